/*
 * Lets the user pick up to three images into a grid. Tapping submit uploads each image, then shows
 * the joined list of returned addresses. Picking runs through the grid adapter and the permission
 * listener. onActivityResult then replaces selectList. onClick starts one upload per selected
 * image. Each upload reports on a main-thread handler, and only after the last success does submit
 * build the result string.
 */
package com.garsano.xmepark.general.image.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.FullyGridLayoutManager;
import com.garsano.xmepark.general.adapter.GridImageAdapter;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.PictureEntity;
import com.garsano.xmepark.general.dialog.ProgressDialog;
import com.garsano.xmepark.general.util.ImageUploadUtils;
import com.garsano.xmepark.general.util.PermissionUtils;
import com.garsano.xmepark.general.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Passed to the adapter as its selection limit.
     */
    private int MAX_IMAGES = 3;
    private static final int CAREMA = 100;
    private static final int STROAGE = 200;
    private List<LocalMedia> selectList = new ArrayList<>();
    public ArrayList<String> uploadImagePath = new ArrayList<>();
    private int uploadedCount = 0;          // 链接后台上传图片的次数
    private String uploadPicUrl;        //图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        mContext = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Lays the picked images out as a vertical grid with 4 columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this);
        adapter.setSelectMax(MAX_IMAGES);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * A granted camera request opens the camera and a granted storage request opens the
     * gallery. Other codes do nothing on success.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION_CAMERA) {
                adapter.openCamera(mContext);
            }
            if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION_STORAGE) {
                adapter.openGallery(mContext);
            }
        }

        // A denial opens a dialog pointing the user to the app settings for that request code.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            AndPermission.defaultSettingDialog((Activity) mContext, requestCode).show();
        }
    };

    /**
     * Hands the system result to AndPermission, which calls listener.onSucceed or
     * listener.onFailed with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 系统回调。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful image-picker result replaces the selection. Cancelled results and
        // other request codes leave selectList as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void uploadImage() {
        // Resets the counters on every tap, so a second submit uploads the whole selection again
        // instead of resuming. With an empty selection, uploadedCount 0 equals size 0 and submit
        // runs at once with an empty result.
        uploadedCount = 0;
        uploadImagePath.clear();
        // 上传图片
        if (uploadedCount != selectList.size()) {
            //此处做一个循环上传
            for (int i = uploadedCount; i < selectList.size(); i++) {
                Bitmap bitmap = ImageUtils.File2Bitmap(GridImageAdapter.getLocalMediaPath(selectList.get(i)).replace("sdcard://", ""));
                // Uploads start back to back without waiting. With three images, three requests
                // are in flight, each tagged with its index.
                uploadImg(bitmap, i);
            }
        } else {
            submit();
        }
    }

    public void uploadImg(Bitmap bitmap, int index) {
        // Called once per image, so each upload asks the shared ProgressDialog for a loading
        // dialog.
        ProgressDialog.getInstance().createLoadingDialog(UploadImageActivity.this);
        // The handler uses the main looper, so callbacks run on the UI thread and uploadedCount
        // and uploadImagePath are only touched from that thread.
        ImageUploadUtils.uploadImg(this, ApiConfig.IMAGE_URL_UPLOAD, index, "car.jpeg", bitmap, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("umengsocial", msg.toString());
                // what == 1 marks a success, with a PictureEntity in obj. Addresses are appended
                // in the order responses arrive, not in index order.
                if (msg.what == 1) {
                    Log.e("umengsocial", "上传成功");
                    uploadedCount++;
                    PictureEntity entity = (PictureEntity) msg.obj;
                    uploadImagePath.add(entity.getContent().getAddress());
                    //判断是否全部完成上传
                    if (uploadedCount == selectList.size()) {
                        ProgressDialog.getInstance().dismissDialog();
                        submit();
                    }
                } else {
                    ToastUtil.toastShow(UploadImageActivity.this, "图片上传失败");
                    ProgressDialog.getInstance().dismissDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        uploadImage();
    }

    private void submit() {
        // Appends each address with a trailing comma, then drops the last character. For example,
        // ["a","b"] gives "a,b," and then "a,b". An empty list gives "".
        final StringBuffer picUrl = new StringBuffer();
        if (uploadImagePath.size() > 0) {
            for (int i = 0; i < uploadImagePath.size(); i++) {
                picUrl.append(uploadImagePath.get(i) + ",");
                Log.e("umengsocial", picUrl.toString());
            }
            uploadPicUrl = picUrl.substring(0, picUrl.length() - 1);
        } else {
            uploadPicUrl = "";
        }
        ((TextView) findViewById(R.id.tv_path)).setText("上传成功:" + uploadPicUrl);
        Toast.makeText(this, "上传成功:" + uploadPicUrl, Toast.LENGTH_SHORT).show();
    }
}
