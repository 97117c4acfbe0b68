/*
 * Screen that pairs a tag cloud with a three-column grid for choosing up to three images. onCreate
 * builds the loading overlay, then the toolbar, the flow layout and the grid, and then starts a
 * delayed load that fills the tags list and switches the overlay to content. Picker results arrive
 * through onActivityResult and are handed to the grid adapter. Permission results are routed by
 * AndPermission to listener, which opens the camera or the gallery through the same adapter.
 */
package com.garsano.xmepark.section.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.PermissionUtils;
import com.garsano.xmepark.general.widget.emptylayout.LoadingAndRetryManager;
import com.garsano.xmepark.general.widget.emptylayout.OnLoadingAndRetryListener;
import com.garsano.xmepark.general.widget.flowlayout.FlowLayout;
import com.garsano.xmepark.general.widget.flowlayout.TagAdapter;
import com.garsano.xmepark.general.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PickImageActivity extends BaseActivity {

    /**
     * This is created in onCreate before initData runs, because initData shows its loading view at
     * once.
     */
    public LoadingAndRetryManager mLoadingAndRetryManager;
    private TagAdapter<String> adapterFlow;
    /**
     * Passed to adapterFlow at construction. initData appends to it and then calls
     * notifyDataChanged, and onTagClick reads it by position, so the positions must line up with
     * the shown tags.
     */
    private List<String> tags = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Handed to the grid adapter by setSelectMax as its selection cap.
     */
    private int MAX_IMAGES = 3;
    /**
     * Replaced, not merged, on each successful pick result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    public ArrayList<String> uploadImagePath = new ArrayList<>();
    private Context mContext;
    private int flag = 0;
    private String imgPath;
    private String uploadPicUrl;
    /**
     * A single handler for delayed work, so that onDestroy can cancel all of it in one call.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        mContext = this;
        // The retry callback is empty, so a retry view has no action on this screen.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(PickImageActivity.this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
            }
        });
        // initUI must run before initData. The delayed task calls adapterFlow.notifyDataChanged,
        // so the adapter from initFlowLayout must already exist.
        initUI();
        initData();
    }

    private void initData() {
        mLoadingAndRetryManager.showLoading();
        // Simulated load. The loading view stays up for 3000 ms, then 10 rounds of 3 tags add 30
        // entries.
        // Posted on mHandler, which onDestroy empties, so a closed screen is not filled in.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    tags.add("老司机");
                    tags.add("带带");
                    tags.add("我");
                }
                adapterFlow.notifyDataChanged();
                mLoadingAndRetryManager.showContent();
            }
        }, 3000);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token drops every pending callback and message on mHandler, including the tag
        // load if it has not run yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initUI() {
        initToolbar();
        initFlowLayout();
        initGridView();
    }

    private void initFlowLayout() {
       final TagFlowLayout flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
         adapterFlow = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(PickImageActivity.this).inflate(R.layout.flowlayout_textview,
                        parent, false);
                tv.setText(s);
                return tv;
            }
        };
        flowlayout.setAdapter(adapterFlow);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes straight into tags. For example, a click on the fourth tag
                // shows "3:" followed by that tag's text.
                Toast.makeText(PickImageActivity.this, position + ":" + tags.get(position), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
    }

    private void initGridView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(PickImageActivity.this);
        // MAX_IMAGES caps the adapter's selection at 3.
        adapter.setSelectMax(MAX_IMAGES);
        recyclerView.setAdapter(adapter);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only PictureConfig.CHOOSE_REQUEST with RESULT_OK is handled. Any other result is ignored.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The adapter gets the freshly parsed list and then a full refresh of every
                    // cell.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the raw system result to AndPermission, which calls back onSucceed or onFailed
        // on listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);

    }


    /**
     * This is a field initialiser, so listener exists before any permission result can arrive.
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

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调，提示用户到设置中授权。
            AndPermission.defaultSettingDialog((Activity) mContext, requestCode).show();
        }
    };


}
