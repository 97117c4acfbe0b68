package com.garsano.xmepark.general.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garsano.xmepark.general.base.PictureEntity;
import com.garsano.xmepark.general.imageupload.entity.GoodsPictureEntity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片上传：把Bitmap存成JPEG，以 multipart 的 "file" 字段 POST 到 url。
 * 结果经 handler 回到主线程：成功时 what 为 1、obj 为解析出的实体，失败时 what 为 0、obj 为 null。
 */
public class ImageUploadUtils {

    private static final String TAG = "ImageUploadUtils";
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;

    /**
     * obj is a GoodsPictureEntity, or null on failure.
     */
    public static void uploadImg(Context context, String url, String fileName, Bitmap bitmap, Handler handler) {
        upload(context, url, 0, fileName, bitmap, handler, GoodsPictureEntity.class);
    }

    /**
     * what == 1 with obj a PictureEntity on success; arg1 carries index.
     */
    public static void uploadImg(Context context, String url, int index, String fileName, Bitmap bitmap, Handler handler) {
        upload(context, url, index, fileName, bitmap, handler, PictureEntity.class);
    }

    private static void upload(Context context, String url, final int index, String fileName, Bitmap bitmap,
                               final Handler handler, final Class<? extends PictureEntity> clazz) {
        File file = saveBitmap(context, fileName, bitmap);
        if (file == null) {
            sendResult(handler, index, null);
            return;
        }
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("file", file, "image/jpeg", fileName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppLog.redLog(TAG, result);
                PictureEntity entity = null;
                try {
                    entity = new Gson().fromJson(result, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Codes 1 and 2 count as success, as in BaseApi, and the address must be present.
                if (entity != null && (entity.getCode() == 1 || entity.getCode() == 2)
                        && entity.getContent() != null) {
                    sendResult(handler, index, entity);
                } else {
                    sendResult(handler, index, null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppLog.redLog(TAG, throwable.getMessage());
                sendResult(handler, index, null);
            }

            @Override
            public void onCancelled(CancelledException e) {
                sendResult(handler, index, null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void sendResult(Handler handler, int index, PictureEntity entity) {
        Message msg = handler.obtainMessage();
        msg.what = entity == null ? FAILURE : SUCCESS;
        msg.arg1 = index;
        msg.obj = entity;
        handler.sendMessage(msg);
    }

    /**
     * Writes the bitmap as JPEG into a new file in the cache dir (several uploads under one
     * fileName may be in flight at once); null when bitmap is null or the write fails.
     */
    private static File saveBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
