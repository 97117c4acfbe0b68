package com.garsano.xmepark.general.dialog;

import android.content.Context;

import com.garsano.xmepark.R;

import java.util.Arrays;

/**
 * 分享选择dialog：0 微信好友，1 微信朋友圈
 */
public class DialogShare {
    private DialogShareCallBack callBack;

    public void setCallBack(DialogShareCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * context must be an Activity, because DialogiOS sizes itself from its window.
     */
    public void showDialog(Context context) {
        new DialogiOS(context)
                .setTitles(Arrays.asList(context.getString(R.string.dialog_share_wechat),
                        context.getString(R.string.dialog_share_moments)))
                .setOnItemClickListener(new DialogiOS.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String content) {
                        // The item index is the share type.
                        if (callBack != null) {
                            callBack.handle(position);
                        }
                    }
                })
                .show();
    }

    public interface DialogShareCallBack {
        void handle(int type);
    }
}
