/*
 * Download screen that fetches the app package from the address in the update_url string resource
 * and mirrors the progress in a bar and a text line. onCreate looks up the views before starting
 * the download, because the callback's setInfo writes into them. On success the downloaded package
 * is opened and the screen closes; when isMustUpdate is true, back presses are ignored and a
 * failed download exits the app.
 */
package com.garsano.xmepark.section.update;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.update.DownloadingSoftwareUtils;

public class UpdateActivity extends BaseActivity {
    private ProgressBar pb;
    private TextView tv;
    private boolean isMustUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
        initData();
    }

    private void initData() {
        String url = getString(R.string.update_url);
        DownloadingSoftwareUtils.getInstance().startDownload(url, mDownloadCallBack);
    }

    private void initView() {
        pb = (ProgressBar) findViewById(R.id.progress);
        tv = (TextView) findViewById(R.id.tv);
    }

    /**
     * Sets the bar straight to the given percent and the label to the given tips, so
     * onDownloading(40, tips) leaves the bar at 40.
     */
    public void setInfo(String aTips, int aPercent) {
        pb.setProgress(aPercent);
        tv.setText(aTips);
    }

    DownloadingSoftwareUtils.DownloadCallBack mDownloadCallBack = new DownloadingSoftwareUtils.DownloadCallBack() {
        @Override
        public void onDownloadStart() {
            setInfo("开始下载", 0);
        }

        @Override
        public void onDownloading(int aPercent, String tips) {
            setInfo(tips, aPercent);
        }

        @Override
        public void onDownloadSuccess() {
            DownloadingSoftwareUtils.getInstance().openDownloadSoftware(UpdateActivity.this);
            finish();
        }

        @Override
        public void onDownloadStop() {

        }

        @Override
        public void onDownloadFailed() {
            // The Handler binds to the Looper of the thread that calls onDownloadFailed, so the
            // exit check runs later on that thread, after the callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isMustUpdate) {
                        ZXApplication.getInstance().exit();
                    }
                }
            });
        }
    };

    @Override
    public void onBackPressed() {
        if (!isMustUpdate)
            super.onBackPressed();
    }
}
