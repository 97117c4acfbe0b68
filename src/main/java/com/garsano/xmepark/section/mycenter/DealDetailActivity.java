/*
 * Shows a paged list of account transactions and lets the user open each one. Every resume reloads
 * page one through the pull-down handler, and pulling up asks for the next page. initData sends
 * pageNum and pageSize to InfoApi.rechargeList. Its callback either replaces or extends mList,
 * which the adapter renders directly, then switches between the empty view and the data view. A
 * short page leaves only pull-down enabled. Scrolling past a height measured from the first row's
 * header decides whether the toolbar title text is shown.
 */
package com.garsano.xmepark.section.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.MyScrollView;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollViewNew;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.DealListEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交易明细
 */
@SuppressLint("NewApi")
public class DealDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollChanged, PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    /**
     * Built on mList itself, so new pages reach the screen by changing mList and then calling
     * notifyDataSetChanged.
     */
    private CommonRecyclerAdapter<DealListEntity.ContentBean.RechargeListBean> adapter;
    /**
     * Shared by the adapter and the request callback; it is cleared only when a refresh response
     * arrives, otherwise appended to.
     */
    private List<DealListEntity.ContentBean.RechargeListBean> mList = new ArrayList<>();
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Set by the pull handlers before each request; it tells the callback whether to clear the
     * list and whether a failure must undo a page increment.
     */
    private boolean isRefresh;
    private PullToRefreshScrollViewNew sv;
    /**
     * Page index starting at 1 that is sent with each request; reset to 1 on refresh and
     * incremented on pull-up.
     */
    private int pageNum = 1;
    /**
     * Also serves as the last-page test: a response with fewer rows than this disables pulling up.
     */
    private int pageSize = 20;
    private RelativeLayout rlEmpty;
    private LinearLayout llData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches from page one on every return to the foreground, including the first one after
        // onCreate, so onCreate itself makes no request.
        onPullDownToRefresh(sv);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        llData = (LinearLayout) findViewById(R.id.llData);

        sv = (PullToRefreshScrollViewNew) findViewById(R.id.sv);
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        // The inner scroll view's offset drives onScroll, which toggles the toolbar title.
        sv.getRefreshableView().setOnScrollChanged(this);


        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvDeal);
        CommonUtils.setRecyclerManage(this, rv1, LinearLayoutManager.VERTICAL);
        // Must run before the first request so that adapter is set when the callback calls
        // notifyDataSetChanged.
        initRecyclerView(rv1, mList);

    }

    /**
     * Scroll offset in pixels above which the toolbar title is shown; it stays 0 until the first
     * row's header is laid out, so until then any positive scroll shows the title.
     */
    private int titleHeight;

    /**
     * Measures the list header once laid out to know when the toolbar title should appear.
     */
    private void initListeners(final TextView tvTitle) {
        ViewTreeObserver vto = tvTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the height is read once per registration.
                tvTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: a 130-pixel header gives 80, so the title appears once the view has
                // scrolled more than 80 pixels.
                titleHeight = tvTitle.getHeight() - 50;
            }
        });

    }

    private void initData() {
        InfoApi.rechargeList(this, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                sv.onRefreshComplete();

                DealListEntity entity = (DealListEntity) object;
                if (entity != null) {
                    // Old rows are dropped only once new data has arrived, so the previous list
                    // stays visible while a refresh loads or if it fails.
                    if (isRefresh)
                        mList.clear();
                    // Example: with pageSize 20, a reply of 12 rows means no further page, so
                    // pull-up is disabled; a full 20 rows turns it back on.
                    if (entity.getContent().getRechargeList().size() < pageSize)
                        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    else
                        sv.setMode(PullToRefreshBase.Mode.BOTH);
                    mList.addAll(entity.getContent().getRechargeList());
                    // Empty only when a refresh returns no rows; in that case the placeholder
                    // replaces the data block.
                    if (mList == null || mList.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        llData.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        llData.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Rolls back the pull-up increment so the next pull-up asks for the same page
                // again; a refresh leaves pageNum at 1.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(DealDetailActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(DealDetailActivity.this, msg);
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView, List<DealListEntity.ContentBean.RechargeListBean> list) {

        adapter = new CommonRecyclerAdapter<DealListEntity.ContentBean.RechargeListBean>(this, list, R.layout.layout_dealdetaile_item) {
            @Override
            public void convert(RecycleViewHolder helper, final DealListEntity.ContentBean.RechargeListBean item, int position) {
                TextView tv_title = (TextView) helper.getView(R.id.tv_title);
                TextView tvPrice = (TextView) helper.getView(R.id.tvPrice);
                // Only the first row shows the section header, and that header is the view
                // measured for the title threshold.
                if (position == 0) {
                    tv_title.setVisibility(View.VISIBLE);
                    initListeners(tv_title);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
                // Codes 1 and 3 are shown in red with a minus sign and codes 2 and 4 in green with
                // a plus sign; any other code sets neither the label nor the amount.
                if (item.getType() == 1) {
                    helper.setText(R.id.tvCostType, getString(R.string.mycenter_park_money));
                    tvPrice.setTextColor(Color.RED);
                    // The pattern #0.00 keeps at least one integer digit and two decimals, so 5.5
                    // becomes 5.50 and 0.3 becomes 0.30.
                    tvPrice.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(item.getRechargeMoney()));
                } else if (item.getType() == 2) {
                    helper.setText(R.id.tvCostType, getString(R.string.mycenter_balance_pay));
                    tvPrice.setTextColor(Color.GREEN);
                    tvPrice.setText("+" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(item.getRechargeMoney()));
                } else if (item.getType() == 3) {
                    helper.setText(R.id.tvCostType, getString(R.string.mycenter_cost_pay));
                    tvPrice.setTextColor(Color.RED);
                    tvPrice.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(item.getRechargeMoney()));
                } else if (item.getType() == 4) {
                    helper.setText(R.id.tvCostType, getString(R.string.mycenter_refund));
                    tvPrice.setTextColor(Color.GREEN);
                    tvPrice.setText("+" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(item.getRechargeMoney()));
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // The value is read as epoch milliseconds and formatted in the device's default
                // time zone.
                Date date = new Date(item.getDealFinishTime());
                String time = simpleDateFormat.format(date);
                helper.setText(R.id.tvTime, time);
                helper.setOnClickListener(R.id.llDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DealDetailActivity.this, ExpendDetailActivity.class);
                        // ExpendDetailActivity reads this under the same key to choose which
                        // record to load.
                        intent.putExtra("balanceId", item.getBalanceId());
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
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        pageNum = 1;
        isRefresh = true;
        initData();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Advanced before the request is sent; the failure handlers roll it back.
        pageNum++;
        isRefresh = false;
        initData();
    }


    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // The title stays empty until the offset passes titleHeight; the first two branches both
        // clear it.
        if (t <= 0) {
            tvTitle.setText("");
        } else if (t > 0 && t <= titleHeight) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(getString(R.string.deal_detail));
        }
    }
}
