/*
 * Lists invoice records, each with invoice type, company, number, amount, contact name, email and
 * phone. initView sets up the pull-to-refresh scroll view and the adapter over mList. initData
 * then fills mList with entries built in code and refreshes once. Pull-to-refresh is enabled both
 * ways, but both callbacks only end the refresh, so the list never reloads. The back arrow is the
 * only click handled.
 */
package com.garsano.xmepark.section.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.setting.entity.InvoiceRecordEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**发票记录
 */
public class InvoiceRecordActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
    private TextView tvTitle;
    private ImageView ivBack;
    private PullToRefreshScrollView sv;
    /**
     * Shared with the adapter; written only by initData.
     */
    private List<InvoiceRecordEntity> mList = new ArrayList<>();
    private CommonRecyclerAdapter<InvoiceRecordEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_record);
        initView();
        initData();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        sv = (PullToRefreshScrollView)findViewById(R.id.sv);
        // Both pull directions are on, yet neither changes the data.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvInvoiceRecord);
        CommonUtils.setRecyclerManage(this,rv1,LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mList);
    }

    private void initData(){
        tvTitle.setText(getString(R.string.invoice_record));
        // Adds two records whose fields all hold the same values, set directly on the entity's
        // public fields.
        for(int i=0;i<2;i++){
            InvoiceRecordEntity invoiceRecordEntity = new InvoiceRecordEntity();
            invoiceRecordEntity.invoiceType = "电子发票";
            invoiceRecordEntity.conpany = "厦门******有限公司";
            invoiceRecordEntity.number = "987654321987654321";
            invoiceRecordEntity.price = 610.0;
            invoiceRecordEntity.name = "张三丰";
            invoiceRecordEntity.email = "13800000000@mail.example";
            invoiceRecordEntity.phone = "13800000000";
            mList.add(invoiceRecordEntity);
        }
        // A single refresh after the loop shows both records.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView(RecyclerView recyclerView,
                                 List<InvoiceRecordEntity> list) {
        adapter = new CommonRecyclerAdapter<InvoiceRecordEntity>(
                InvoiceRecordActivity.this, list, R.layout.layout_invoice_record_item) {
            @Override
            public void convert(RecycleViewHolder helper, InvoiceRecordEntity item, final int position) {
                helper.setText(R.id.tvInvoiceType,item.invoiceType);
                helper.setText(R.id.tvConpany,item.conpany);
                helper.setText(R.id.tvNumber,item.number);
                // Formats with two decimals, e.g. 610.0 is shown as "￥610.00".
                helper.setText(R.id.tvPrice,"￥" + new DecimalFormat("#0.00").format(item.price));
                helper.setText(R.id.tvName,item.name);
                helper.setText(R.id.tvEmail,item.email);
                // Each text field is set straight from the entity, with no formatting or empty
                // check.
                helper.setText(R.id.tvPhone, item.phone);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh animation at once; no records are fetched.
        sv.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as pulling down: the list is left unchanged.
        sv.onRefreshComplete();
    }
}
