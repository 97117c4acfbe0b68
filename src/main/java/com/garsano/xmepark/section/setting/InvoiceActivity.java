/*
 * Lists parking entries, each with location, time range and price. The right title button opens
 * InvoiceRecordActivity, and the bottom button opens InvoiceInfoActivity. initData fills the list
 * with entries built in code rather than from a request. initView must run first, because initData
 * uses tvTitle and adapter. Pull-to-refresh is enabled both ways, but each callback only ends the
 * refresh, so pulling never changes the list.
 */
package com.garsano.xmepark.section.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.garsano.xmepark.section.setting.entity.InvoiceEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**发票
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private Button btnNext;
    private PullToRefreshScrollView sv;
    /**
     * Shared with the adapter; it changes only in initData.
     */
    private List<InvoiceEntity> mList = new ArrayList<>();
    private CommonRecyclerAdapter<InvoiceEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();
        initData();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        // The right title slot starts hidden in the layout handling, so it is shown here and
        // turned into the record entry.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.record));
        tvRight.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        sv = (PullToRefreshScrollView)findViewById(R.id.sv);
        // BOTH allows pulling down and pulling up. Both callbacks end at once.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvInvoice);
        CommonUtils.setRecyclerManage(this,rv1,LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mList);
    }

    private void initData(){
        tvTitle.setText(getString(R.string.invoice));
        // Adds ten entries with the same location, time text and price of 5.0.
        for(int i=0;i<10;i++){
            InvoiceEntity invoiceEntity = new InvoiceEntity();
            invoiceEntity.location = "软件园南门停车场";
            invoiceEntity.time = "08月06日 13:52 至 08月06日 17:52";
            invoiceEntity.price = 5.0;
            mList.add(invoiceEntity);
        }
        // One refresh after the loop redraws all ten rows at once.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView(RecyclerView recyclerView,
                                 List<InvoiceEntity> list) {
        adapter = new CommonRecyclerAdapter<InvoiceEntity>(
                InvoiceActivity.this, list, R.layout.layout_invoice_item) {
            @Override
            public void convert(RecycleViewHolder helper, InvoiceEntity item, final int position) {
                helper.setText(R.id.tvLocation,item.location);
                helper.setText(R.id.tvTime,item.time);
                // "#0.00" always prints two decimals and at least one whole digit, e.g. 5.0
                // becomes "￥5.00" and 0.5 becomes "￥0.50".
                helper.setText(R.id.tvPrice,"￥" + new DecimalFormat("#0.00").format(item.price));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each button starts its screen without extras; this screen stays on the back stack.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvRight:
                Intent intent = new Intent(this,InvoiceRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.btnNext:
                Intent intentNext = new Intent(this,InvoiceInfoActivity.class);
                startActivity(intentNext);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh animation at once; no data is reloaded.
        sv.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as pulling down: the list is left unchanged.
        sv.onRefreshComplete();
    }
}
