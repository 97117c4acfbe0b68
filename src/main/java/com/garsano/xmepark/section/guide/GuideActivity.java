/*
 * Shows the first-run intro pages as a non-looping banner. The pages are either image URLs built
 * from the lead-page list passed in the starting intent, or three bundled drawables when that list
 * is missing or empty. onCreate reads the list, initData turns it into netImages, and initBanner
 * picks the banner by the size of netImages, so initData must run first. The screen leaves for
 * HomeActivity by one of two paths: a tap on the last page, or a second scroll callback while on
 * the last page, which is tracked by isEnter. Either path starts HomeActivity and finishes this
 * screen.
 */
package com.garsano.xmepark.section.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.LocalImageHolderView;
import com.garsano.xmepark.general.widget.banner.holder.NetworkImageHolderView;
import com.garsano.xmepark.general.widget.banner.listener.OnItemClickListener;
import com.garsano.xmepark.section.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Both banner fields point at the same R.id.guide view under different element types;
     * initBanner assigns only one of them, and the other stays null.
     */
    private ConvenientBanner<String> bannerNet;

    private ConvenientBanner<Integer> bannerLocal;

    /**
     * Filled by initData before initBanner reads its size. That size picks the banner and sets the
     * last page index used by both listeners.
     */
    private List<String> netImages = new ArrayList<>();

    /**
     * Fallback pages used when netImages is empty.
     */
    private List<Integer> localImages = Arrays.asList(R.drawable.intro1, R.drawable.intro2, R.drawable.intro3);

    private GuideEntity entity;
    /**
     * This is null when the intent had no leadPage extra or the cast failed.
     */
    private List<GuideEntity.ContentBean.LeadPageBean> mList;
    /**
     * 滑到最后一页后的首次滚动回调只做标记，不跳转
     */
    private boolean isEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        try {
            // Swallowing the exception leaves mList null, which sends the screen to the local
            // drawables.
            mList = (List<GuideEntity.ContentBean.LeadPageBean>) getIntent().getSerializableExtra("leadPage");
        } catch (Exception e) {
        }

        // initData must run before initBanner, because initBanner branches on the size of
        // netImages.
        initData();
        initBanner();
    }

    /**
     * Builds URLs only when mList is non-null. Otherwise netImages stays empty and the local
     * drawables are shown.
     */
    private void initData() {
        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                // The URLs keep the order of mList, so page i shows the image of item i.
                netImages.add(ApiConfig.getImageUrl(mList.get(i).getImg()));
            }
        }
    }

    private void initBanner() {
        // For example, three lead pages give a three-page network banner, while a missing or empty
        // list gives the three local drawables.
        if (netImages.size() != 0) {
            bannerNet = (ConvenientBanner) findViewById(R.id.guide);
            if (null != bannerNet) {
                bannerNet.setCanLoop(false);
                bannerNet.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置小按钮的位置
                bannerNet.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, netImages);
                bannerNet.stopTurning();//停止自动翻页
                bannerNet.setOnItemClickListener(this);
            }
        } else {
            bannerLocal = (ConvenientBanner) findViewById(R.id.guide);
            if (null != bannerLocal) {
                bannerLocal.setCanLoop(false);
                bannerLocal.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置小按钮的位置
                bannerLocal.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages);
                bannerLocal.stopTurning();//停止自动翻页
                bannerLocal.setOnItemClickListener(this);
            }
        }


        //滑动到最后一张，进入首页
        ((ConvenientBanner) findViewById(R.id.guide)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first scroll callback on the last page only sets isEnter. A later callback
                // while still on that page, such as a drag past the end, leads to the home screen.
                // Reaching the last page alone does not leave.
                int last = (netImages.size() != 0 ? netImages.size() : localImages.size()) - 1;
                // Example with three local pages: last is 2. The first callback at position 2 sets
                // isEnter, and the next callback at position 2 starts HomeActivity.
                if ((position == last) && !isEnter) {
                    isEnter = true;
                } else {
                    // Going back before the last page clears the mark, so arriving there again
                    // needs the two-step again.
                    if (position < last) {
                        isEnter = false;
                    }
                    if (isEnter) {
                        // These checks compare against the same size - 1 as last, picked by
                        // whether any network images exist.
                        if (netImages.size() != 0) {
                            if (position == netImages.size() - 1) {
                                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            //无网络图片时为本地图片，即netImages.size()==0时
                            if (position == localImages.size() - 1) {
                                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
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
        //点击最后一张图片，进入首页
        if (netImages.size() != 0) {
            // A tap on the last page leaves at once, without the two-step used for scrolling, and
            // taps on other pages do nothing. With four network images, only position 3 leaves.
            if (position == netImages.size() - 1) {
                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            //无网络图片时为本地图片，即netImages.size()==0时
            if (position == localImages.size() - 1) {
                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }
}
