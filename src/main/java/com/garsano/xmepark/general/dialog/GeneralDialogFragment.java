/*
 * DialogFragment version of the confirmation dialog: onCreateDialog builds it from the
 * dialog_order layout, fills in the stored message and makes the fragment the listener of both
 * buttons. setMessage must be called before show, because the message is read only when the dialog
 * is built; the listener is read at click time.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 确认对话框（DialogFragment）：内容、取消和确定按钮
 */
public class GeneralDialogFragment extends DialogFragment implements View.OnClickListener {
    private String message;
    private OnPositiveClickListener positiveClickListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.positiveClickListener = listener;
    }

    /**
     * A new Dialog is built on every show, so the message and listener set just before show are
     * the ones used.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_confirm);
        dialog.setContentView(R.layout.dialog_order);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv);
        tvContent.setText(message);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        dialog.findViewById(R.id.confirm).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Unlike GeneralDialog, the listener runs before dismiss, so the dialog is still
                // open while the listener runs.
                if (positiveClickListener != null) {
                    positiveClickListener.onClick();
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface OnPositiveClickListener {
        void onClick();
    }
}
