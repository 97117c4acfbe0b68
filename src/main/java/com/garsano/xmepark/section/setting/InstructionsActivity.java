/*
 * Shows a vertical list of operation-guide titles fetched through InfoApi. initView creates the
 * adapter over the empty mList before initData starts the request. That order lets onSuccess
 * append the returned items and refresh an adapter that already exists. Failures and network
 * errors only show the message, and the list stays empty.
 */
package com.garsano.xmepark.section.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.InstructionsEntity;

import java.util.ArrayList;
import java.util.List;

/**使用说明
 */
public class InstructionsActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Filled only by the request's success callback; the adapter reads this same list object.
     */
    private List<InstructionsEntity.ContentBean.OgListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<InstructionsEntity.ContentBean.OgListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initView();
        initData();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.instructions));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rv);
        CommonUtils.setRecyclerManage(this,rv1,LinearLayoutManager.VERTICAL);
        // Must run before initData, since the callback calls adapter.notifyDataSetChanged.
        initRecyclerView(rv1, mList);
    }

    private void initData(){
        InfoApi.GetoperationguideList(this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The callback object is cast to InstructionsEntity. Its guide list is read
                // through getContent().getOgList().
                InstructionsEntity entity = (InstructionsEntity) object;
                // Items are appended, not replaced, so a second request would list every title
                // twice.
                mList.addAll(entity.getContent().getOgList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(InstructionsActivity.this,msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(InstructionsActivity.this,msg);
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView,
                                 List<InstructionsEntity.ContentBean.OgListBean> list) {
        adapter = new CommonRecyclerAdapter<InstructionsEntity.ContentBean.OgListBean>(
                InstructionsActivity.this, list, R.layout.layout_instructions_item) {
            @Override
            public void convert(RecycleViewHolder helper, InstructionsEntity.ContentBean.OgListBean item, final int position) {
                // Each row shows only the item's title. The header listener below has an empty
                // body, so a tap does nothing.
                helper.setText(R.id.tvTitle,item.getTitle());
                helper.setOnClickListener(R.id.llTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; it closes the screen.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
