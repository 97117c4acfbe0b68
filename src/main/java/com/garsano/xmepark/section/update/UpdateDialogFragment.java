/*
 * Asks whether to update now; the confirm button starts UpdateActivity, which performs the
 * download, while the cancel button has no listener and only closes the dialog.
 */
package com.garsano.xmepark.section.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class UpdateDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("检测到新版本，是否马上更新？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The intent is built from the fragment's context, so the fragment must
                        // still be attached when the button is pressed.
                        Intent intent = new Intent(UpdateDialogFragment.this.getContext(), UpdateActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null);
        return builder.create();
    }
}
