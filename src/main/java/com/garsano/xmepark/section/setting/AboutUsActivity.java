/*
 * Shows a web page in a WebView. onCreate runs initExtra, initView and initData in that order:
 * initExtra reads the page address and a type from the intent, initView picks the title by type
 * and sets up the WebView, and initData loads the address. The order matters because the title
 * depends on type and loading needs the WebView. The back icon finishes the activity.
 */
package com.garsano.xmepark.section.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.StringUtils;

/**
 * 网页：加载 htmlUrl。type 1：启动页图片的链接；2：帮助与说明；3：活动海报的链接；没有 type：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private WebView webView;
    private String htmlUrl;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        // Defaults to 0 when the extra is absent, which falls through to the about-us title.
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (type == 1) {
            tvTitle.setText(getString(R.string.find_web_detail));
        } else if (type == 2) {
            tvTitle.setText(getString(R.string.find_web_help));
        } else if (type == 3) {
            tvTitle.setText(getString(R.string.services_detail_title));
        } else {
            tvTitle.setText(getString(R.string.find_web_about_us));
        }
        webView = (WebView) findViewById(R.id.webView);
        // 链接在本页打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
    }

    private void initData() {
        // Only an address that StringUtils judges non-empty is loaded; otherwise the page stays
        // blank.
        if (!StringUtils.isEmpty(htmlUrl)) {
            webView.loadUrl(htmlUrl);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
