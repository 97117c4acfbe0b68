/*
 * Picks between a first-run guide and a splash screen, then sends the user to HomeActivity.
 * onCreate reads a stored first-open flag, which a version-code comparison with AccountConfig can
 * override, and inflates one of two layouts. The guide path fills a non-looping banner with server
 * guide images, or with local drawables when none arrive, and leaves after a swipe past or a tap
 * on the last page. The splash path loads a server image, shows a countdown on the skip view and
 * posts a delayed handler message that leads to toHome. toHome clears the flag and starts
 * HomeActivity at most once, guarded by isHomeStarted.
 */
package com.garsano.xmepark.section.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.util.AppHelper;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.general.util.timer.CountDownUtil;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.LocalImageHolderView;
import com.garsano.xmepark.general.widget.banner.holder.NetworkImageHolderView;
import com.garsano.xmepark.general.widget.banner.listener.OnItemClickListener;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.setting.AboutUsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {


    /**
     * Only one of bannerNet and bannerLocal is ever assigned; both are cast from the same
     * R.id.guide view, chosen by whether netImages is empty.
     */
    private ConvenientBanner<String> bannerNet;
    private ImageView iv_intro;
    private CountDownUtil countDownUtil;
    private TextView mTvGuideSkip;
    /**
     * Set by the first toHome call so later calls from the timer, skip tap or last page cannot
     * start HomeActivity twice.
     */
    private boolean isHomeStarted;
    /**
     * Armed by a scroll report on the last guide page and cleared by any report on an earlier
     * page; see the page listener in initBanner.
     */
    private boolean isEnter;
    /**
     * Created only in initView, so it exists only on the splash path; message what 0 means go
     * home.
     */
    private Handler mMainHandler;
    private List<String> netImages = new ArrayList<>();
    private ConvenientBanner<Integer> bannerLocal;
    /**
     * Fallback guide pages used when the request yields no guide image URLs.
     */
    private List<Integer> localImages = Arrays.asList(R.drawable.intro1, R.drawable.intro2, R.drawable.intro3);
    /**
     * linkUrl and linkType come from the first appStart entry; only linkType 2 makes the splash
     * image open linkUrl.
     */
    private String linkUrl;
    private int linkType;
    /**
     * Set when the splash image opens the link page, so a pending handler message no longer goes
     * home.
     */
    private boolean isSkip;
    private boolean isFirstTime = false;
    private boolean isIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the key was never saved, so a fresh install shows the guide.
        isFirstTime = SharedPreferencesUtil.getBoolean("x_is_first_open", true);
        // A code of -1 means none is stored and the saved flag decides. Otherwise the version
        // check replaces it: installed 5 against stored 4 gives the guide, and installed 5 against
        // stored 5 gives the splash even if the flag is still true.
        if (AccountConfig.getCode() != -1){
            if (AppHelper.getVersionCode(this) > AccountConfig.getCode()){
                    isFirstTime = true;
            }
            else{
                isFirstTime = false;
            }
        }
        // The guide path never calls initView, so iv_intro, mTvGuideSkip and mMainHandler stay
        // null there.
        if (isFirstTime) {
            setContentView(R.layout.activity_guide);
            initData();
        } else {
            setContentView(R.layout.activity_splash);
            initView();
            initRequestData();
        }
    }

    private void initView() {
        mMainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // isSkip is checked here because the delayed message may still arrive after the
                // link page was opened.
                if (msg.what == 0 && isSkip == false){
                    toHome();
                }
            }
        };
        iv_intro = (ImageView) findViewById(R.id.iv_intro);
        iv_intro.setOnClickListener(this);
        mTvGuideSkip = (TextView) findViewById(R.id.tv_guide_skip);
        mTvGuideSkip.setOnClickListener(this);

    }

    /**
     * 获取数据
     */
    private void initData() {
        // Fills netImages with full image URLs for the guide pages. initBanner runs once the reply
        // is in and chooses its branch from netImages.size().
        HomeApi.appStartList(this, new BaseApi.RequestCallBack<GuideEntity>() {
            @Override
            public void onSuccess(int code, String msg, GuideEntity entity) {
                if (entity != null) {
                    // Adds one full URL per lead page, in server order, through
                    // ApiConfig.getImageUrl.
                    for (int i = 0; i < entity.getContent().getLeadPage().size(); i++) {
                        netImages.add(ApiConfig.getImageUrl((entity.getContent().getLeadPage().get(i).getImg())));
                    }
                }
                initBanner();
            }

            @Override
            public void onFailure(int code, String msg, GuideEntity object) {
                // A failed request still builds the guide, and the empty netImages makes
                // initBanner use the local drawables.
                initBanner();
            }

            @Override
            public void onNetworkError(String msg) {
                initBanner();
            }
        });

    }

    /**
     * Calls the same endpoint as initData but uses only the first appStart entry, for the splash
     * image and its link.
     */
    private void initRequestData() {
        HomeApi.appStartList(this, new BaseApi.RequestCallBack<GuideEntity>() {
            @Override
            public void onSuccess(int code, String msg, GuideEntity entity) {
                if (entity != null) {
                    if (entity.getContent().getAppStart() != null || entity.getContent().getAppStart().size() > 0) {
                        linkUrl = entity.getContent().getAppStart().get(0).getLinkUrl();
                        linkType = entity.getContent().getAppStart().get(0).getType();
                    }
                    AsyncImageLoader.setAsynImage(iv_intro, ApiConfig.getImageUrl(entity.getContent().getAppStart().get(0).getImg()), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // When the image fails to load, the app goes home after 1000 ms
                            // instead of waiting the full 3000 ms.
                            mMainHandler.sendEmptyMessageDelayed(0, 1000);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mTvGuideSkip.setVisibility(View.VISIBLE);
                            countDownUtil = new CountDownUtil();
                            // The skip view becomes visible only once the image is shown;
                            // onDestroy removes this countdown's callbacks.
                            countDownUtil.startCountingDown3(mTvGuideSkip, 4, null);
                            // Goes home after 3 seconds. A skip tap can reach toHome earlier, and
                            // toHome's isHomeStarted guard stops a second start.
                            mMainHandler.sendEmptyMessageDelayed(0, 3000);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // With no entity, the bundled welcome image is shown instead of a server
                    // image.
                    iv_intro.setImageResource(R.drawable.welcome);
                }

            }

            @Override
            public void onFailure(int code, String msg, GuideEntity object) {
                // A failed request goes home after 1000 ms, the same as a failed image load.
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onNetworkError(String msg) {
                mMainHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_skip:
                toHome();
                break;
            case R.id.iv_intro:
                // Any other link type ignores the tap, and the pending handler message still goes
                // home.
                if (linkType == 2) {
                    isSkip = true;
                    Intent intent = new Intent(this, AboutUsActivity.class);
                    intent.putExtra("htmlUrl", linkUrl);
                    // Passes the link as htmlUrl with type 1 to AboutUsActivity.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    // Finishing keeps Back from returning to the splash screen.
                    finish();
                }
                break;
        }
    }

    private void toHome() {
        // The flag is saved on every call, even when home was already started, so the next launch
        // shows the splash unless the version check chooses the guide.
        SharedPreferencesUtil.saveBoolean("x_is_first_open", false);
        if (!isHomeStarted) {
            isHomeStarted = true;
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownUtil is null on the guide path and whenever the splash image never loaded, so
        // this step is skipped there.
        if (countDownUtil != null) {
            countDownUtil.removeCallBack();
            countDownUtil = null;
        }
    }

    /**
     * 轮播图
     */

    private void initBanner() {
        // Chooses the page source: server URLs when any arrived, otherwise localImages.
        if (netImages.size() != 0) {
            bannerNet = (ConvenientBanner<String>) findViewById(R.id.guide);
            if (bannerNet != null) {
                // Looping is off so the last index is a real end, which the scroll listener and
                // onItemClick rely on.
                bannerNet.setCanLoop(false);
                bannerNet.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                bannerNet.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, netImages);
                // Pages never turn by themselves; the user swipes through the guide.
                bannerNet.stopTurning();
                bannerNet.setOnItemClickListener(this);
            }
        } else {
            //本地图片例子
            bannerLocal = (ConvenientBanner<Integer>) findViewById(R.id.guide);
            if (bannerLocal != null) {
                bannerLocal.setCanLoop(false);
                bannerLocal.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                bannerLocal.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages);
                bannerLocal.stopTurning();
                bannerLocal.setOnItemClickListener(this);
            }
        }

        ((ConvenientBanner) findViewById(R.id.guide)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first scroll report at the last index only arms isEnter. A later report at
                // the last index while armed goes home, and any report below it disarms it. With
                // the three local images the last index is 2: arriving on the final page stays
                // there, and swiping on from it leaves.
                int last = (netImages.size() != 0 ? netImages.size() : localImages.size()) - 1;
                if (position != last || isEnter == true) {
                    if (position < last) {
                        isEnter = false;
                    }
                    if (isEnter) {
                        if (netImages.size() != 0) {
                            if (position == netImages.size() - 1) {
                                toHome();
                            }
                        } else {
                            if (position == localImages.size() - 1) {
                                toHome();
                            }
                        }
                    }
                } else {
                    isEnter = true;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Only a tap on the last page goes home. With the three local images, that is position 2;
        // taps on 0 and 1 do nothing.
        if (netImages.size() != 0) {
            if (position == netImages.size() - 1) {
                toHome();
            }
        } else {
            if (position == localImages.size() - 1) {
                toHome();
            }
        }

    }


}
