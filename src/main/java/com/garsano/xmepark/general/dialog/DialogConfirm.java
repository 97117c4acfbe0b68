/*
 * Shows a confirm dialog with a message and two buttons. Each button runs its optional listener
 * and then closes the dialog; clicks are told apart by the view id in onClick.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 *  确认dialog
 */

public class DialogConfirm implements View.OnClickListener {
    private Dialog dialog;
    private OnNegativeListener negativeListener;
    private OnPositiveListener positiveListener;

    /**
     * Setters return this so they can be chained; listeners are read only at click time, so they
     * may be set after the dialog is built.
     */
    public DialogConfirm setOnPositiveListener(OnPositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }
    public DialogConfirm setOnNegativeListener(OnNegativeListener negativeListener){
        this.negativeListener = negativeListener;
        return this;
    }
    private TextView cancel;

    /**
     * Builds the dialog at once from the dialog_order layout; show must be called to display it.
     */
    public DialogConfirm(Context context, String message) {
        dialog = new Dialog(context, R.style.Dialog_confirm);
        dialog.setContentView(R.layout.dialog_order);
        // Both the back key and a tap outside close it by default, and neither calls the negative
        // listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true); //点击dialog外可取消
        TextView tv = (TextView) dialog.findViewById(R.id.tv);
        tv.setText(message);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
    public void show(){
        dialog.show();
    }

    public void setCancelable(boolean f){
        dialog.setCancelable(f);
    }
    /**
     * Hides only the cancel button, leaving confirm as the single way to answer.
     */
    public void goneCancel(){
        cancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                // The listener runs before dismiss, so a missing listener still lets the button
                // close the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
                dialog.dismiss();
                break;
            case R.id.cancel:
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
                dialog.dismiss();
                break;
        }
    }

    public interface OnNegativeListener{
        void onClick();
    }
    public interface OnPositiveListener {
        void onClick();
    }
}
