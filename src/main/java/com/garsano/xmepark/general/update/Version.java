/*
 * Asks the server whether a new app version exists and, when the update service is on, prompts the
 * user to download it. run stores the caller's from code and calls HomeApi.checkUpdate. The
 * success result is copied into an InfoVersionEntity and passed to prompt, which shows a
 * recommended or forced DialogConfirm. Confirming opens a non-cancelable DownloadingSoftwareDialog
 * with the entity's URL and update mode. A toast for no update or for a failed check appears only
 * when from is 2.
 */
package com.garsano.xmepark.general.update;

import android.app.Activity;
import android.content.Context;

import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.dialog.DialogConfirm;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.entity.UpdataSoftEntity;

public class Version {

    private Context context;
    private DialogConfirm dialog;
    /**
     * Caller code: 2 reports "already latest" and failure messages by toast, while any other value
     * keeps them silent.
     */
    private int from;
    private InfoVersionEntity entity;
    private DownloadingSoftwareDialog progressDialog;

    public Version(Context context) {
        this.context = context;
    }

    public void run(int from) {
        this.from = from;
        checkUpdate();
    }

    private void checkUpdate() {
        HomeApi.checkUpdate(context, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                UpdataSoftEntity us = (UpdataSoftEntity) object;
                entity = new InfoVersionEntity();
                entity.isUpdate = us.getContent().getIsUpdate();
                entity.isOpen = us.getContent().getIsOpen();
                entity.url = us.getContent().getUrl();
                //isOpen=1开启版本更新服务
                if (entity.isOpen == 0) {
                    if (from == 2) {
                        ToastUtil.toastShow(context, "已经是最新版本");
                    }
                } else {
                    prompt(entity.isUpdate,entity);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                if (from == 2) {
                    ToastUtil.toastShow(context, msg);
                }
            }

            // Network errors are ignored, even when from is 2.
            @Override
            public void onNetworkError(String msg) {

            }
        });
    }

    private void prompt(int isMustUpdate, final InfoVersionEntity entity) {
        //isUpdate=0表示推荐升级;isUpdate=1表示强制升级
        if (isMustUpdate == 0) {
            dialog = new DialogConfirm(context, "检测到新版本，是否马上更新？");
            dialog.show();
        } else if (isMustUpdate == 1) {
            dialog = new DialogConfirm(context, "检测到新版本，需要更新后才能使用");
            dialog.goneCancel();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            return;
        }
        dialog.setOnPositiveListener(new DialogConfirm.OnPositiveListener() {
            @Override
            public void onClick() {
                // A new progress dialog is built on each confirm, and its success callback does
                // nothing here.
                progressDialog = new DownloadingSoftwareDialog(context);
                progressDialog.isMustUpdate(entity.isUpdate);
                progressDialog.setDownloadUrl(entity.url, new DownloadingSoftwareDialog.DownloadSuccessCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                });
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });

        dialog.setOnNegativeListener(new DialogConfirm.OnNegativeListener() {
            @Override
            public void onClick() {
                if (isMustUpdate == 2) {
                    ((Activity)context).finish();
                    ZXApplication.getInstance().exit();
                }
            }
        });
    }

}
