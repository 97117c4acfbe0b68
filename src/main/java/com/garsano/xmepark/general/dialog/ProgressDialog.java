/*
 * Process-wide holder of a single loading dialog: createLoadingDialog shows it on a context,
 * dismissDialog closes it, and HttpUtils calls the two around requests that ask for loading.
 * mContext records which context owns the current dialog, so a repeat call from the same screen is
 * ignored and a call from another screen replaces the dialog.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.garsano.xmepark.R;

/**
 * 加载框（单例），同一时间只显示一个
 */
public class ProgressDialog {

    private static ProgressDialog mInstance = null;
    private Dialog loadingDialog;
    private Context mContext;

    public static ProgressDialog getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressDialog();
        }
        return mInstance;
    }

    /**
     * 显示加载框。同一个界面已经在显示时直接沿用，不会叠加
     */
    public void createLoadingDialog(Context context) {
        // For example, two requests from one activity show a single dialog, while a request from a
        // second activity first closes the dialog still showing on the first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (mContext == context) {
                return;
            }
            dismissDialog();
        }
        // 正在关闭的界面上无法显示dialog
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mContext = context;
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.util_dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog; back press is left at the Dialog default.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载框，没有显示时什么也不做
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所在界面已经销毁
                e.printStackTrace();
            }
        }
        // Both references are cleared even when dismiss threw, so no destroyed activity stays
        // referenced and the next create starts fresh.
        loadingDialog = null;
        mContext = null;
    }
}
