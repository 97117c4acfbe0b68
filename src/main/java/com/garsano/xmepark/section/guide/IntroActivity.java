/*
 * Shows a startup image, then moves on to the guide, the home screen or a linked detail screen.
 * onCreate reads the first-open flag, requests the start data and queues message 0 for 4 s. A
 * successful response loads the first start image, queues another message 0 (after 3 s if the
 * image loads, 1 s if it fails) and copies the lead pages. Message 0 saves the flag as false and
 * calls toGuide, which opens GuideActivity on a first open and HomeActivity otherwise. A null
 * result or a failed request goes to toHome, and a tap on the image opens ServicesDetailActivity.
 */
package com.garsano.xmepark.section.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.services.ServicesDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_intro;
    /**
     * Starts empty and is filled only by a successful response. If message 0 fires first,
     * GuideActivity gets an empty list and shows its local drawables.
     */
    private List<GuideEntity.ContentBean.LeadPageBean> leadPage = new ArrayList<>();
    /**
     * Read once in onCreate, with true as the default when the key was never saved, so it holds
     * the value from before this run's message 0 writes false.
     */
    private boolean isFirstTime = false;
    /**
     * Several delayed messages can be queued: 4 s here, plus 1 s or 3 s from the image listener.
     * Only the first toGuide or toHome call that gets past this flag starts a screen.
     */
    private boolean isIntent = false;
    /**
     * A tap on the image clears this, so queued messages no longer start the guide or the home
     * screen.
     */
    private boolean isWaiting = true;
    /**
     * This stays null until a response with at least one start item arrives, so a tap before that
     * passes a null activeLink.
     */
    private String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        isFirstTime = SharedPreferencesUtil.getBoolean("x_is_first_open", true);

        initView();

        initData();

        mMainHandler.sendEmptyMessageDelayed(0, 4000);
    }

    private void initView() {
        iv_intro = (ImageView) findViewById(R.id.iv_intro);
        iv_intro.setOnClickListener(this);
    }

    private void initData() {
        HomeApi.appStartList(this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                GuideEntity entity = (GuideEntity) object;
                if (entity != null) {
                    if (null != entity.getContent().getAppStart() && entity.getContent().getAppStart().size() > 0) {
                        linkUrl = entity.getContent().getAppStart().get(0).getLinkUrl();


                        AsyncImageLoader.setAsynImage(iv_intro, ApiConfig.getImageUrl(entity.getContent().getAppStart().get(0).getImg()), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                mMainHandler.sendEmptyMessageDelayed(0, 1000);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Example: the response comes at 1 s and the image loads at 2 s,
                                // which queues a message for 5 s. The 4 s message fires first and
                                // wins, and the later one finds isIntent already set.
                                mMainHandler.sendEmptyMessageDelayed(0, 3000);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }

                    // Lead pages are copied even when there is no start image.
                    leadPage.addAll(entity.getContent().getLeadPage());

                } else {
                    // A null result skips the guide and does not save the first-open flag.
                    toHome();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // After 1 s, toHome drops the queued message 0. If that message has already opened
                // a screen, isIntent stops toHome from opening another.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toHome();
                    }
                }, 1000);

            }

            @Override
            public void onNetworkError(String msg) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toHome();
                    }
                }, 1000);

            }
        });

    }

    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The flag is saved on every message 0, even when toGuide then starts nothing
                    // because of an earlier tap or start.
                    SharedPreferencesUtil.saveBoolean("x_is_first_open", false);
                    toGuide();
                    break;
                default:
                    break;
            }
        }
    };

    private void toGuide() {
        if (isWaiting) {
            if (!isIntent) {
                isIntent = true;
                Intent intent;
                if (isFirstTime) {
                    intent = new Intent(this, GuideActivity.class);
                    // This extra key matches the one GuideActivity reads, and the list goes in as
                    // a Serializable ArrayList.
                    intent.putExtra("leadPage", (Serializable) leadPage);
                } else {
                    intent = new Intent(this, HomeActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_intro:
                // Clearing isWaiting here stops any later message 0 from starting a second screen
                // after this one.
                isWaiting = false;
                Intent intent = new Intent(this, ServicesDetailActivity.class);
                intent.putExtra("activeLink", linkUrl);
                intent.putExtra("intro", "intro");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Goes home directly, without writing the first-open flag; the pending timed message is dropped,
     * and nothing starts if a timed message already left.
     */
    private void toHome() {
        mMainHandler.removeMessages(0);
        if (!isIntent) {
            isIntent = true;
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
