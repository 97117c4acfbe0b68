/*
 * Dialog that shows a title, a progress bar and info text from its own layout; setTitle writes
 * into that layout, and setInfo updates the bar and the text together.
 */
package com.garsano.xmepark.general.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 带进度条的对话框：标题、进度条、提示文字
 */
public class ProgressBarDialog extends Dialog {

    private TextView tvTitle;
    private ProgressBar pbProgress;
    private TextView tvInfo;

    public ProgressBarDialog(Activity context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.util_dialog_progress_bar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
    }

    /**
     * 标题显示在布局自己的tvTitle里，不依赖窗口主题是否带标题栏
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setInfo(String aTips, int aPercent) {
        // aPercent goes straight to setProgress, so it is measured against the bar's max.
        pbProgress.setProgress(aPercent);
        tvInfo.setText(aTips);
    }
}
