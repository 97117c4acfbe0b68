/*
 * Confirmation dialog built on a plain Dialog with the dialog_order layout; the constructor finds
 * the content, cancel and confirm views once. The instance is the click listener of both buttons:
 * cancel only closes the dialog, while confirm closes it and then runs the listener set through
 * sure. The text and cancelability setters work directly on the views and the dialog, so they can
 * be called before or after showDialog.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 通用确认dialog：内容、取消和确定按钮（layout/dialog_order）
 */
public class GeneralDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSure;
    private View.OnClickListener sureListener;

    public GeneralDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_confirm);
        dialog.setContentView(R.layout.dialog_order);
        tvContent = (TextView) dialog.findViewById(R.id.tv);
        tvCancel = (TextView) dialog.findViewById(R.id.cancel);
        tvSure = (TextView) dialog.findViewById(R.id.confirm);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * false: neither Back nor a tap outside closes the dialog.
     */
    public void setCancel(boolean cancel) {
        // Back press and outside taps are set together, so the dialog can be closed either both
        // ways or only through its buttons.
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * The dialog has no title; its one caller hides it anyway.
     */
    public void setTitleVisible(int visibility) {
    }

    public void setSureText(String text) {
        tvSure.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * 确定按钮的点击事件
     */
    public void sure(View.OnClickListener listener) {
        this.sureListener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Dismissed before the listener runs, so a listener that finishes the activity
                // leaves no window behind.
                dialog.dismiss();
                // Without a call to sure, confirm behaves like cancel and only closes the dialog.
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }
}
