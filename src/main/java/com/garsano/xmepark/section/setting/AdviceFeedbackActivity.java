/*
 * Collects feedback text plus up to three photos and sends them to the server. Each photo is
 * uploaded as soon as it is picked or captured, and the address the server returns is stored in
 * mList. The horizontal list shows thumbnails from mList, and the submit step reads the same list,
 * so it always holds server addresses rather than local files. The flow runs from a tap on the add
 * tile to PickImageUtil's dialog, then onActivityResult, uploadImage, a new mList entry and an
 * adapter refresh. On submit, the text is checked, the addresses are joined and
 * InfoApi.feedBackSave sends both.
 */
package com.garsano.xmepark.section.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.base.BaseHandler;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.imageupload.entity.GoodsPictureEntity;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ImageUploadUtils;
import com.garsano.xmepark.general.util.PickImageUtil;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.home.ImageActivity;

import java.util.ArrayList;
import java.util.List;

/**建议反馈
 */
public class AdviceFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private ImageView ivBack;
    private EditText et_advice;
    private Button btn_sure;
    /**
     * Addresses of uploaded photos, in upload order; the adapter gets this same list object, so
     * changes show after notifyDataSetChanged.
     */
    private List<String> mList = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;
    private LinearLayout llPhoto;
    private TextView tvUploadNum;
    /**
     * Comma-joined addresses, rebuilt on every submit and only read inside AdviceFeedback.
     */
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feedback);
        initView();
        initData();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.advice_feedback));
        tvUploadNum = (TextView) findViewById(R.id.tvUploadNum);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        et_advice =  (EditText) findViewById(R.id.et_advice);
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        llPhoto.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvPhotograph);
        CommonUtils.setRecyclerManage(this,rv1,LinearLayoutManager.HORIZONTAL);
        // The adapter must exist before uploadImage's handler calls notifyDataSetChanged on it.
        initRecyclerView(rv1, mList);
    }

    private void initRecyclerView(RecyclerView recyclerView,
                                 final List<String> list) {
        adapter = new CommonRecyclerAdapter<String>(
                AdviceFeedbackActivity.this, list, R.layout.layout_photo_item) {
            @Override
            public void convert(RecycleViewHolder helper, final String item, final int position) {
                // The add tile is updated whenever a row binds. It hides at three photos and shows
                // a count for one or two, e.g. two photos give "2/3". With no rows nothing binds,
                // so the delete handler below resets the label itself.
                if(list.size() == 3){
                    llPhoto.setVisibility(View.GONE);
                }else if(list.size()>0 && list.size()<3){
                    llPhoto.setVisibility(View.VISIBLE);
                    tvUploadNum.setText(list.size() + "/3");
                }else{
                    llPhoto.setVisibility(View.VISIBLE);
                    tvUploadNum.setText(getString(R.string.addphoto));
                }

                ImageView ivCardIn = helper.getView(R.id.ivCardIn);
                // Stored addresses are only relative to ApiConfig's image URL, so they are
                // expanded here before loading.
                String path = ApiConfig.getImageUrl(item);
                AsyncImageLoader.setAsynImage(ivCardIn,path);
                helper.setOnClickListener(R.id.ivDELCardIn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // list is mList, so a deleted thumbnail is also left out of the next
                        // submit.
                        list.remove(position);
                        if (list.isEmpty()) tvUploadNum.setText(getString(R.string.addphoto)); // 没有行再绑定
                        notifyDataSetChanged();
                    }
                });
                helper.setOnClickListener(R.id.ivCardIn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AdviceFeedbackActivity.this,
                                ImageActivity.class);
                        // Sends the stored address, not the expanded URL, under the "image" extra.
                        intent.putExtra("image", list.get(position));
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPhoto:
                // Turns cropping off before the dialog opens, so the returned bitmap is uploaded
                // as picked.
                PickImageUtil.setNeedCut(false);
                PickImageUtil.showDialog(this,0);
                break;
            case R.id.btn_sure:
                AdviceFeedback();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void AdviceFeedback(){
        String content = et_advice.getText().toString();
        // Whitespace-only text is not empty to TextUtils.isEmpty and is submitted. Photos alone
        // are rejected.
        if(TextUtils.isEmpty(content)){
            ToastUtil.toastShow(this,getString(R.string.advice_feedback_yours_input_please));
        }else{
            // Addresses are joined with commas, e.g. ["a","b"] gives "a,b"; past three only the
            // first three go. With no images img is "", never null.
            if(mList.size() == 1){
                img = mList.get(0);
            }else if(mList.size()==2){
                img = mList.get(0) + "," + mList.get(1);
            }else if(mList.size()>=3){
                img = mList.get(0) + "," + mList.get(1) + "," + mList.get(2);
            }else{
                img = "";
            }
            // Success shows the server message and closes the screen. Failure or a network error
            // only shows the message, so the text and photos stay for another try.
            InfoApi.feedBackSave(this, content, img, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ToastUtil.toastShow(AdviceFeedbackActivity.this,msg);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                    ToastUtil.toastShow(AdviceFeedbackActivity.this,msg);
                }

                @Override
                public void onNetworkError(String msg) {
                    ToastUtil.toastShow(AdviceFeedbackActivity.this,msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PickImageUtil handles the request and result codes. Gallery picks and camera captures
        // both go to the same upload path.
        PickImageUtil.onActivityResult(requestCode, resultCode, data, new PickImageUtil.onPickListener() {
            @Override
            public void onPick(Bitmap bitmap) {
                uploadImage(bitmap);
            }

            @Override
            public void onCapture(Bitmap bitmap) {
                uploadImage(bitmap);
            }
        });
    }

    //上传图片
    private void uploadImage(Bitmap raw) {
        // A millisecond timestamp gives each upload its own file name, of the form <millis>.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        String url = ApiConfig.IMAGE_URL_UPLOAD + "mobile/port/image-upload";
        if (!StringUtils.isEmpty(url)) {
            ImageUploadUtils.uploadImg(this, url, fileName, raw, new BaseHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The handler gets a GoodsPictureEntity in msg.obj. When it is null nothing is
                    // added, so the list and the add tile stay as they were.
                    GoodsPictureEntity entity = (GoodsPictureEntity) msg.obj;
                    if (entity != null) {
                        String address = entity.getContent().getAddress();
                        AppLog.redLog("upload", "图片上传返回地址：" + address);
                        // The address is appended without a count check. The tile hides at three
                        // photos, and submit sends at most the first three.
                        mList.add(address);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
