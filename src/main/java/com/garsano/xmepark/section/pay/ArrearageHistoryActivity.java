/*
 * Shows a paged list of a car's unpaid parking orders and opens the payment screen for a tapped
 * row. onCreate reads the plate from the intent, builds the pull-to-refresh view and the
 * RecyclerView adapter over mList, then starts a load; onResume reloads page 1 each time the
 * screen returns. Pull-down resets pageNum to 1 and sets isRefresh, while pull-up advances pageNum
 * and clears it. Both then call initData, whose callbacks read isRefresh to decide whether to
 * clear mList or to roll pageNum back on error. The success callback also switches the view
 * between pull-down only and both directions, based on the size of the returned page.
 */
package com.garsano.xmepark.section.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.pay.entity.ArrearageHistoryEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 欠费记录
 */
public class ArrearageHistoryActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private TextView tvTitle;//标题
    private ImageView ivBack;//返回

    //车牌
    private String carNo;
    //停车费用列表
    private PullToRefreshScrollView sv;

    /**
     * Built once in initRecyclerView over mList itself, so new rows reach the screen by mutating
     * mList and calling notifyDataSetChanged; assigning a new list to mList would detach it from
     * the adapter.
     */
    private CommonRecyclerAdapter<ArrearageHistoryEntity.ContentBean> adapter;
    private List<ArrearageHistoryEntity.ContentBean> mList = new ArrayList<>();
    /**
     * One-based page index sent with each request, with 20 rows asked per page.
     */
    private int pageNum=1;
    private int pageSize=20;
    /**
     * True for a page-1 reload and false for a load-more; the request callbacks read it.
     */
    private boolean isRefresh;
    /**
     * Fixed at 1 and forwarded to WaitPayActivity with each tapped order.
     */
    private int orderType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrearage_history);
        // initView must run before initData because the response callback uses sv and adapter,
        // which initView creates.
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        carNo = getIntent().getStringExtra("carNo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, e.g. after WaitPayActivity closes, so the list
        // is reloaded from page 1.
        onPullDownToRefresh(sv);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.pay_arrearage_history));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rvArrearage);
        CommonUtils.setRecyclerManage(this, rv, 1);
        initRecyclerView(rv, mList);
    }

    private void initData() {
        HomeApi.ArrerarsOrderList(this, carNo, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                sv.onRefreshComplete();
                ArrearageHistoryEntity entity = (ArrearageHistoryEntity) object;
                if(isRefresh) {
                    mList.clear();
                }
                // A short page is taken as the end of the data. With pageSize 20, a response of 12
                // rows disables pull-up, while exactly 20 keeps it on even if the next page turns
                // out empty.
                if(entity.getContent().size()<pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so that a retry asks for the same
                // page: if loading page 3 fails, pageNum returns to 2 and the next pull-up
                // requests 3 again.
                if(!isRefresh) pageNum--;
                ToastUtil.toastShow(ArrearageHistoryActivity.this,msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if(!isRefresh) pageNum--;
                ToastUtil.toastShow(ArrearageHistoryActivity.this,msg);
            }
        });

    }

    private void initRecyclerView(RecyclerView recyclerView, List<ArrearageHistoryEntity.ContentBean> list) {
        adapter = new CommonRecyclerAdapter<ArrearageHistoryEntity.ContentBean>(this,
                list, R.layout.layout_arrearage_item) {
            @Override
            public void convert(RecycleViewHolder helper, final ArrearageHistoryEntity.ContentBean item, int position) {
                helper.setText(R.id.tvCarNum, item.getCarNum());
                helper.setText(R.id.tvAddress, item.getParkName());
                // The creation time is treated as milliseconds since the epoch and shown in the
                // device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(item.getCreatedTime());
                String time = simpleDateFormat.format(date);
                helper.setText(R.id.tvTime,getString(R.string.time)+time);
                // "#0.00" prints two decimals and at least one integer digit: 5 becomes "5.00" and
                // 0.5 becomes "0.50".
                helper.setText(R.id.tvPrice,getString(R.string.cost)+new DecimalFormat("#0.00").format(item.getTotalAmount()));

                helper.setOnClickListener(R.id.ll_arrearageHistory, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final item captured by this listener is the row bound at this
                        // position, so the tap sends that row's order id.
                        Intent intent = new Intent(ArrearageHistoryActivity.this,WaitPayActivity.class);
                        intent.putExtra("orderId",item.getOrderId());
                        intent.putExtra("orderType",orderType);
                        intent.putExtra("carNo",carNo);
                        startActivity(intent);
                    }
                });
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
        // Resetting pageNum before the call is what makes the reload ask for the first page.
        pageNum = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNum++;
        isRefresh = false;
        initData();
    }
}
