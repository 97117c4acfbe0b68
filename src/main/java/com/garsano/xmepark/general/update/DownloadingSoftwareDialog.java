/*
 * A progress dialog that downloads a software package when it is shown. It reports progress in its
 * text and title, and it closes itself when the download ends. Callers set the URL and success
 * callback first, and call isMustUpdate if needed, then call show. The download runs through the
 * shared DownloadingSoftwareUtils instance, which reports back through mDownloadCallBack.
 */
package com.garsano.xmepark.general.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class DownloadingSoftwareDialog extends ProgressBarDialog {

    private Context mContext;
    String mSoftwareUrl = null;
    String fileName = null;
    DownloadSuccessCallBack downSucessBack;
    private String title;
    private int isMustUpdate;

    public DownloadingSoftwareDialog(Activity context, String title) {
        super(context);
        mContext = context;
        this.title = title;
        setTitle(title);
    }

    public DownloadingSoftwareDialog(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        super((Activity) context);
        mContext = context;
        title = "下载";
        setTitle(title);
    }

    public void setDownloadUrl(String aSoftwareUrl, String fileName, DownloadSuccessCallBack downSucessBack) {
        mSoftwareUrl = aSoftwareUrl;
        this.fileName = fileName;
        this.downSucessBack = downSucessBack;
    }

    public void setDownloadUrl(String aSoftwareUrl, DownloadSuccessCallBack downSucessBack) {
        mSoftwareUrl = aSoftwareUrl;
        this.downSucessBack = downSucessBack;
    }

    @Override
    public void show() {
        super.show();
        // Showing starts the download only when a non-empty URL has been set. Otherwise the dialog
        // appears with no download behind it.
        if (mSoftwareUrl != null && mSoftwareUrl.length() > 0) {
            DownloadingSoftwareUtils.getInstance().startDownload(mSoftwareUrl, mDownloadCallBack);
        }
    }

    public void stopDownload() {
        DownloadingSoftwareUtils.getInstance().stopDownload();
    }

    DownloadingSoftwareUtils.DownloadCallBack mDownloadCallBack = new DownloadingSoftwareUtils.DownloadCallBack() {
        @Override
        public void onDownloadStart() {
            setInfo("开始下载", 0);
        }

        @Override
        public void onDownloading(int percent, String tips) {
            setInfo(tips, percent);
            // Puts the percentage in the title. For example, with title "下载" and percent 42, the
            // title becomes "下载(42%)".
            setTitle(DownloadingSoftwareDialog.this.title + "(" + percent + "%)");
        }

        @Override
        public void onDownloadSuccess() {
            // Opens the downloaded package, closes the dialog, and only then notifies
            // downSucessBack, if one was set.
            DownloadingSoftwareUtils.getInstance().openDownloadSoftware(mContext);
            cancel();
            if (downSucessBack != null) {
                downSucessBack.onSuccess();
            }
        }

        @Override
        public void onDownloadFailed() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a 500 ms delay, a value of 1 ends the whole process. Any other value,
                    // including the default 0, just closes the dialog.
                    if (isMustUpdate == 1) {
                        System.exit(0);
                    } else {
                        cancel();
                    }
                }
            }, 500);
        }

        @Override
        public void onDownloadStop() {
            cancel();
        }
    };

    public interface DownloadSuccessCallBack {
        void onSuccess();
    }

    /**
     * Only the value 1 changes behaviour, and only when a download fails.
     */
    public void isMustUpdate(int isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }
}
