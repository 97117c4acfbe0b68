/*
 * Shows an activity poster taken from intent extras and offers either a link or sharing, chosen by
 * the "home" extra. When home equals "home", the title is the theme and tapping the image opens
 * AboutUsActivity with activeLink; otherwise a fixed title and a share button appear. share()
 * opens DialogShare, and choice 0 or 1 sends a web link built from BASE_URL and activityid to
 * WeChat or WeChat Moments through UMeng's ShareAction. onActivityResult passes every result on to
 * UMShareAPI, which reports back to umShareListener.
 */
package com.garsano.xmepark.section.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.dialog.DialogShare;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.section.setting.AboutUsActivity;

public class ServicesDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack, ivRight;//返回、分享
    private ImageView ivServicesDetail;

    private String posterPicture;
    private String activeLink;
    private String theme;
    private String content;
    /**
     * Reads 0 when the extra is missing, and the share link then carries activityId=0.
     */
    private long activityid;
    private DialogShare dialog;
    private Context mContext;
    /**
     * ServicesActivity never puts this extra, so screens opened from the list always take the
     * share branch.
     */
    private String home;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_detail);
        // Kept so the dialog and share callbacks can reach the activity and cast it back to
        // Activity for ShareAction.
        mContext = this;
        // Extras are read before initView because that method branches on home and shows theme.
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        posterPicture = getIntent().getStringExtra("posterPicture");
        activeLink = getIntent().getStringExtra("activeLink");
        theme = getIntent().getStringExtra("theme");
        content = getIntent().getStringExtra("content");
        activityid = getIntent().getLongExtra("ActivityId", 0);
        home = getIntent().getStringExtra("home");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivServicesDetail = (ImageView) findViewById(R.id.ivServicesDetail);
        // A null or empty home falls to the else branch, so only the exact value "home" enables
        // the image link.
        if (!StringUtils.isEmpty(home) && home.equals("home")) {
            // Only in this mode does the image get a click listener, so the ivServicesDetail case
            // in onClick runs only here; the share button stays hidden.
            ivServicesDetail.setOnClickListener(this);
            tvTitle.setText(theme);
        } else {
            tvTitle.setText(getString(R.string.services_detail_title));
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(this);
        }
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        // posterPicture goes through ApiConfig.getImageUrl, the same helper the list uses for
        // cover images.
        AsyncImageLoader.setAsynImage(ivServicesDetail, ApiConfig.getImageUrl(posterPicture));
    }

    private void share() {
        dialog = new DialogShare();
        dialog.setCallBack(new DialogShare.DialogShareCallBack() {
            @Override
            public void handle(int type) {
                // Types 0 and 1 build the same link and differ only in platform; any other type
                // does nothing.
                if (type == 0) {//微信分享
                    UMWeb web = new UMWeb(ApiConfig.BASE_URL + "mobile/after/activityPoster/shareActivity?activityId=" + activityid);
                    web.setTitle(theme);//标题
                    web.setDescription(content);//描述
                    // The thumbnail is the app launcher icon, not the poster image.
                    web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));//设置图片
                    new ShareAction((Activity) mContext)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .share();

                } else if (type == 1) {//微信朋友圈分享
                    UMWeb web = new UMWeb(ApiConfig.BASE_URL + "mobile/after/activityPoster/shareActivity?activityId=" + activityid);
                    web.setTitle(theme);//标题
                    web.setDescription(content);//描述
                    web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));//设置图片
                    new ShareAction((Activity) mContext)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });
        dialog.showDialog(mContext);
    }

    /**
     * Every callback only writes to the log, so the user gets no on-screen result of a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("umengshare", "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("umengshare", "onResult");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("umengshare", "onError");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("umengshare", "onCancel");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base handling so the share SDK can finish its flow and
        // call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRight:
                share();
                break;
            case R.id.ivServicesDetail:
                // With no activeLink the tap is ignored; otherwise the link and type 3 are handed
                // to AboutUsActivity.
                if (!StringUtils.isEmpty(activeLink)) {
                    Intent intent = new Intent(this, AboutUsActivity.class);
                    intent.putExtra("htmlUrl", activeLink);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
                break;
        }
    }

}
