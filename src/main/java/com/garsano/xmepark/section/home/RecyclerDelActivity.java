/*
 * Shows twenty demo strings, each row with a delete button. onCreate builds the adapter over mData
 * in initView, then initData fills the list and notifies the adapter. A delete removes the row's
 * string from mData and refreshes the whole list.
 */
package com.garsano.xmepark.section.home;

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
import com.garsano.xmepark.general.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可删除的列表：点击一行的删除按钮删掉这一行
 */
public class RecyclerDelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private List<String> mData = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_del);
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.find_demo_recycle_delete));

        RecyclerView rvDel = (RecyclerView) findViewById(R.id.rvDel);
        CommonUtils.setRecyclerManage(this, rvDel, LinearLayoutManager.VERTICAL);
        // The click handler reads the adapter field, which is assigned before any row can be bound
        // or clicked.
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.layout_del_item) {
            @Override
            public void convert(RecycleViewHolder helper, final String item, int position) {
                helper.setText(R.id.tvName, item);
                helper.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 按内容删除，删掉前面的行后 position 会变
                        mData.remove(item);
                        // A full refresh rebinds every row, so each row's handler and position
                        // match the shorter list.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rvDel.setAdapter(adapter);
    }

    private void initData() {
        for (int i = 0; i < 20; i++) {
            // The items are "msg 0" to "msg 19", all distinct, so removing by value deletes
            // exactly the tapped row.
            mData.add("msg " + i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
