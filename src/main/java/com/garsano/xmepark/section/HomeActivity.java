/*
 * Drives the home screen: it wires the head image, message area and shortcut tiles to one click
 * handler, and reloads the ad banner and notice badge from HomeApi on every resume and on each
 * pull-down. setData is the only loader. Its callback ends the pull refresh on every outcome and
 * rebuilds mList and networkImages together, so banner position i maps to mList entry i. It then
 * calls initBanner before initData, because initData configures the banner that initBanner looks
 * up. Most tiles require a login, and Back exits the app only on a second press.
 */
package com.garsano.xmepark.section;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.update.Version;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.NetworkImageHolderView;
import com.garsano.xmepark.general.widget.banner.listener.OnItemClickListener;
import com.garsano.xmepark.general.widget.common.SystemBarTintManager;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.findcarport.FindCarportActivity;
import com.garsano.xmepark.section.home.AdvicesActivity;
import com.garsano.xmepark.section.home.entity.HomeEntity;
import com.garsano.xmepark.section.login.LoginActivity;
import com.garsano.xmepark.section.mycenter.MyCenterActivity;
import com.garsano.xmepark.section.mycenter.PrepaidRefillActivity;
import com.garsano.xmepark.section.mycenter.RechargeActivity;
import com.garsano.xmepark.section.parkmonth.ParkMonthActivity;
import com.garsano.xmepark.section.pay.PayTheFeesActivity;
import com.garsano.xmepark.section.services.ServicesActivity;
import com.garsano.xmepark.section.services.ServicesDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ImageView ivHead;//头像
    private Button btnFindCar;//寻找车位
    private LinearLayout llChinanet;//月卡
    private LinearLayout llRecharge;
    private LinearLayout llServices;//服务类型
    private LinearLayout llPrepaid;//预付
    private LinearLayout llPay;//缴费
    /**
     * Start-page code passed to PayTheFeesActivity under the key "from"; only the pay tile sets
     * it, always to 8.
     */
    private int from;
    /**
     * Assigned only in initBanner, so it stays null until the first successful ad load; initData
     * depends on that order.
     */
    private ConvenientBanner<String> banner;
    private RelativeLayout rL_home_message;//消息中心
    private ImageView ivMmessage;
    //网络图片
    private List<String> networkImages = new ArrayList<>();
    private PullToRefreshScrollView sv;
    /**
     * Ad entries from the latest response, kept index-aligned with networkImages so a banner click
     * position can find its poster, link and title.
     */
    private List<HomeEntity.ContentBean.AdListBean> mList = new ArrayList<>();

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the window flag is already set when the layout is first
        // applied.
        setStatusBar();
        setContentView(R.layout.activity_home);
        initView();
        // The version check runs once per creation, while ad data is loaded from onResume so it
        // refreshes on every return to this screen.
        checkUpdate();
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, the first level above JELLY_BEAN_MR2
        // (18); older devices keep the default status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Create our manager
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // Set a tint color. 16进制颜色值可自行修改
            tintManager.setTintColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //500毫秒后 处理任务
        Handler handler = new Handler();
        // A new Handler is created on each resume, so leaving and returning within 500 ms queues a
        // second setData, and each call sends its own request.
        handler.postDelayed(new Runnable() {
            public void run() {
                setData();
            }
        }, 500);
    }

    private void checkUpdate() {
        Version version = new Version(this);
        version.run(1);
    }


    private void initView() {
        ivMmessage = (ImageView) findViewById(R.id.ivMmessage);

        ivHead = (ImageView) findViewById(R.id.ivHead);
        // Every clickable view registers this activity as its listener; onClick tells them apart
        // by view id.
        ivHead.setOnClickListener(this);

        rL_home_message = (RelativeLayout) findViewById(R.id.rL_home_message);
        rL_home_message.setOnClickListener(this);

        btnFindCar = (Button) findViewById(R.id.btnFindCar);
        btnFindCar.setOnClickListener(this);

        llServices = (LinearLayout) findViewById(R.id.llServices);
        llServices.setOnClickListener(this);

        llChinanet = (LinearLayout) findViewById(R.id.llChinanet);
        llChinanet.setOnClickListener(this);

        llRecharge = (LinearLayout) findViewById(R.id.llRecharge);
        llRecharge.setOnClickListener(this);

        llPrepaid = (LinearLayout) findViewById(R.id.llPrepaid);
        llPrepaid.setOnClickListener(this);

        llPay = (LinearLayout) findViewById(R.id.llPay);
        llPay.setOnClickListener(this);

        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        sv.setOnRefreshListener(this);
        // Only pulling from the top is enabled, so onPullDownToRefresh is the refresh path that is
        // meant to fire.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    /**
     * Chooses banner behaviour by image count. With two or more images the banner loops, shows a
     * centred dot indicator and turns every 3000 ms; with zero or one image, looping and turning
     * stop. It reads the banner field, so it must run after initBanner.
     */
    private void initData() {
        //多于一张图片时自动轮播
        if (networkImages.size() > 1) {
            banner.setCanLoop(true);
            banner.setPageIndicator(new int[]{R.drawable.ic_indicator_default, R.drawable.ic_indicator_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.startTurning(3000);
        } else {
            banner.setCanLoop(false);
            banner.stopTurning();
        }
        // Redraws the pages from networkImages once the loop setting has changed.
        banner.notifyDataSetChanged();
    }

    private void setData() {
        //查询首页广告
        HomeApi.GetappadPosition(HomeActivity.this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int resultCode, String retMsg, Object response) {
                // Ends the pull-to-refresh spinner first; onFailure and onNetworkError do the
                // same, so the spinner clears whatever the outcome.
                sv.onRefreshComplete();
                HomeEntity entity = (HomeEntity) response;
                //根据公告条数显示提示
                if (entity != null) {
                    // A notice count above zero shows the message dot and zero or less hides it;
                    // for example, 3 shows it and 0 hides it.
                    if (entity.getContent().getNoticeNum() > 0) {
                        ivMmessage.setVisibility(View.VISIBLE);
                    } else {
                        ivMmessage.setVisibility(View.GONE);
                    }
                    // Both lists are cleared before refilling, so repeated resumes and pulls
                    // replace the ads instead of appending duplicates.
                    mList.clear();
                    networkImages.clear();
                    mList.addAll(entity.getContent().getAdList());
                    for (int i = 0; i < mList.size(); i++) {
                        // Each ad's logo path becomes a full URL through ApiConfig.getImageUrl, at
                        // the same index as its entry in mList.
                        networkImages.add(ApiConfig.getImageUrl(mList.get(i).getAdLogo()));
                    }
                    if (networkImages != null || networkImages.size() > 0) {
                        // initBanner has to come first because it assigns the banner field and its
                        // pages, which initData then configures.
                        initBanner();
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String retMsg, Object response) {
                sv.onRefreshComplete();
                // Shows the returned message as-is; the banner and badge keep whatever the
                // previous load set.
                ToastUtil.toastShow(HomeActivity.this, retMsg);
            }

            @Override
            public void onNetworkError(String error) {
                sv.onRefreshComplete();
                ToastUtil.toastShow(HomeActivity.this, error);
            }
        });


    }

    /**
     * 初始化广告轮播
     */
    private void initBanner() {


        // Looked up and given a new page creator and click listener on every load, so each refresh
        // rebuilds the pages from the current networkImages.
        banner = (ConvenientBanner) findViewById(R.id.banner);
        if (banner != null) {
            banner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, networkImages);
        }

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ads without a poster picture do nothing on click; for the others, the detail
                // screen receives the poster, link and title, plus "home" under the key "home".
                if (!StringUtils.isEmpty(mList.get(position).getPosterPicture())) {
                    Intent intent = new Intent(HomeActivity.this, ServicesDetailActivity.class);
                    intent.putExtra("posterPicture", mList.get(position).getPosterPicture());
                    intent.putExtra("activeLink", mList.get(position).getAdUrl());
                    intent.putExtra("theme", mList.get(position).getTitle());
                    intent.putExtra("home", "home");
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Every id except btnFindCar checks AccountConfig.isLogin first and, when logged out,
        // opens the login screen instead of the target.
        switch (v.getId()) {
            case R.id.ivHead:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, MyCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rL_home_message:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, AdvicesActivity.class);
                    startActivity(intent);
                }
                break;
            // Finding a carport is the one target opened without a login check.
            case R.id.btnFindCar:
                intent = new Intent(this, FindCarportActivity.class);
                startActivity(intent);
                break;
            case R.id.llServices:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, ServicesActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llChinanet:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, ParkMonthActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llRecharge:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, RechargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llPrepaid:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    intent = new Intent(this, PrepaidRefillActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llPay:
                if (AccountConfig.isLogin() == false) {
                    toLogin();
                } else {
                    //设置起始页面
                    from = 8;
                    intent = new Intent(HomeActivity.this, PayTheFeesActivity.class);
                    intent.putExtra("from", from);
                    // Resets any stored way type to -1 before the pay screen opens, skipping the
                    // write when it is already -1.
                    if (AccountConfig.getWayType() != -1) {
                        AccountConfig.saveWayType(-1);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * finish runs right after starting login, so this home screen leaves the back stack and Back
     * from login does not return to it.
     */
    private void toLogin() {
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Time of the last Back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false without calling super stops the default Back handling from closing
            // the screen, so exit alone decides.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window; a press within it exits the whole app. For example, presses at t=10000 and
        // t=11500 exit, while t=10000 and t=12500 only show the hint twice.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.toastShow(this, R.string.exit);
            exitTime = System.currentTimeMillis();
        } else {
            ZXApplication.getInstance().exit();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reuses the same loader as onResume, so both paths share its list and banner
        // handling.
        setData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

}
