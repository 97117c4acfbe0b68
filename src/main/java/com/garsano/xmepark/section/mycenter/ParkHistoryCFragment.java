/*
 * Lists parking orders of list type 0 in a pull-to-refresh scroll view, twenty per page,
 * optionally filtered by plate number. Pull-down and search reset to page 1 and replace the rows,
 * while pull-up asks for the next page and appends. Both go through initData, whose callbacks read
 * the shared isRefresh and pageNum to decide whether to clear the list, whether more pages may
 * follow and whether to roll back the page counter. The adapter is bound to mList by reference, so
 * the callbacks only change that list and notify. Tapping a row saves way type 0 and opens a
 * status or completion screen for that order.
 */
package com.garsano.xmepark.section.mycenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.base.BaseFragment;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.OrderListEntity;
import com.garsano.xmepark.section.pay.CompletionOfPaymentActivity;
import com.garsano.xmepark.section.pay.OrderStatusActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParkHistoryCFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Inflated only on the first onCreateView; later calls reuse the same view, and initView then
     * binds a new adapter to the existing mList.
     */
    private View view;
    private boolean isViewCreated; // 界面是否已创建完成
    private boolean isUIVisible; // 是否对用户可见
    private PullToRefreshScrollView sv;
    private RelativeLayout rl_mesEnpty;
    private LinearLayout ll_rvMessage;
    /**
     * Shared with the adapter by reference; initData clears and appends to it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<OrderListEntity.ContentBean.ParkingListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<OrderListEntity.ContentBean.ParkingListBean> adapter;
    /**
     * Set by the pull handlers before each request and read in the callbacks when the response
     * arrives, so it reflects the last pull started: true makes success clear mList and makes
     * failure skip the page rollback.
     */
    private boolean isRefresh;
    /**
     * Page index starting at 1; onPullUpToRefresh increments it before the request and the failure
     * callbacks decrement it again.
     */
    private int pageNum = 1;
    /**
     * A page shorter than this is taken to be the last one, which turns pull-up loading off.
     */
    private int pageSize = 20;
    /**
     * List type sent to InfoApi.OrderList; orderType and from below are used only as intent extras
     * for the detail screens.
     */
    private int type = 0;
    private String carNo;
    private int orderType = 2;
    private int from = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the first load so that a later visible hint can trigger init, which clears it
        // again after one refresh.
        isViewCreated = true;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_park_history_c, container, false);
        }
        // Must run before the refresh below, because the request callbacks use sv, adapter and the
        // two containers looked up here.
        initView();
        // Loads page 1 as soon as the view exists, independently of the visibility path through
        // setUserVisibleHint.
        onPullDownToRefresh(sv);
        return view;
    }

    private void initView() {
        ll_rvMessage = (LinearLayout) view.findViewById(R.id.ll_rvMessage);
        rl_mesEnpty = (RelativeLayout) view.findViewById(R.id.rl_mesEnpty);
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        RecyclerView rv1 = (RecyclerView) view.findViewById(R.id.rvParkHistory);
        CommonUtils.setRecyclerManage(getActivity(), rv1, LinearLayoutManager.VERTICAL);
        // The adapter gets mList itself, so later notifyDataSetChanged calls show whatever
        // initData has put into it.
        initRecyclerView(rv1, mList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible lets init decide whether a refresh is due; becoming hidden only clears
        // the flag.
        if (isVisibleToUser) {
            isUIVisible = true;
            init();
        } else {
            isUIVisible = false;
        }
    }

    public void init() {
        // Refreshes only when the view has been created and the fragment is visible, then clears
        // both flags so further visibility changes do not reload until onCreateView sets
        // isViewCreated again.
        if (isViewCreated && isUIVisible) {
            onPullDownToRefresh(sv);
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    /** 按车牌搜索：从第一页重新加载，替换已显示的记录 */
    public void search(String carNo) {
        // Stored first because onPullDownToRefresh passes the field, not an argument, on to
        // initData.
        this.carNo = carNo;
        onPullDownToRefresh(sv);
    }

    /**
     * Sends one request for the page in pageNum; callers must set pageNum and isRefresh
     * beforehand. The argument also overwrites the carNo field, so later pulls keep the same
     * filter.
     */
    public void initData(String carNo) {
        this.carNo = carNo;
        InfoApi.OrderList(getActivity(), carNo, pageNum, pageSize, type, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Stops the pull indicator first, as the failure paths below also do.
                sv.onRefreshComplete();
                OrderListEntity entity = (OrderListEntity) object;
                if (isRefresh) {
                    mList.clear();
                }
                // Example: 7 rows with pageSize 20 leaves only pull-down; exactly 20 keeps both
                // directions, so one more pull-up may return an empty page.
                if (entity.getContent().getParkingList().size() < pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent().getParkingList());
                // Tests the accumulated list, not the returned page, so an empty later page keeps
                // existing rows on screen; only an empty total shows the placeholder.
                if (mList == null || mList.size() == 0) {
                    ll_rvMessage.setVisibility(View.GONE);
                    rl_mesEnpty.setVisibility(View.VISIBLE);
                } else {
                    ll_rvMessage.setVisibility(View.VISIBLE);
                    rl_mesEnpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so the same page is asked for again:
                // a failed page 3 leaves pageNum at 2, and the next pull-up requests 3. A refresh
                // keeps pageNum at 1.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(), msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                // Same page rollback as in onFailure, here for a network error.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(), msg);
            }
        });
    }


    /**
     * Builds the row binder over the given list and attaches it; each bind fills the row from its
     * item and sets a click handler that captures that same item.
     */
    private void initRecyclerView(RecyclerView recyclerView, List<OrderListEntity.ContentBean.ParkingListBean> list) {
        adapter = new CommonRecyclerAdapter<OrderListEntity.ContentBean.ParkingListBean>(getActivity(), list, R.layout.layout_park_history_item) {
            @Override
            public void convert(RecycleViewHolder helper, final OrderListEntity.ContentBean.ParkingListBean item, int position) {
                helper.setText(R.id.tvCarNumber, item.getCarNum());
                helper.setText(R.id.tvLocation, item.getParkName());
                TextView tvPayState = (TextView) helper.getView(R.id.tvPayState);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // getCreatedTime is used as epoch milliseconds and formatted in the device's
                // default time zone; for example, 0 prints 1970-01-01 00:00:00 when that zone is
                // UTC.
                String createdTime = simpleDateFormat.format(new Date(item.getCreatedTime()));
                // Statuses 2 and 3 get red labels and status 4 a gray one; all three show the time
                // and totalAmount formatted with #0.00, so 5 prints as 5.00 and 0.5 as 0.50.
                if (item.getStatus() == 2) {
                    tvPayState.setText(getString(R.string.wait_pay));
                    tvPayState.setTextColor(Color.RED);
                    helper.setText(R.id.tvInfo, getString(R.string.time) + createdTime + "  |  " + getString(R.string.cost) + new DecimalFormat("#0.00").format(item.getTotalAmount()));
                } else if (item.getStatus() == 3) {
                    tvPayState.setText(getString(R.string.wait_output));
                    tvPayState.setTextColor(Color.RED);
                    helper.setText(R.id.tvInfo, getString(R.string.time) + createdTime + "  |  " + getString(R.string.cost) + new DecimalFormat("#0.00").format(item.getTotalAmount()));
                } else if (item.getStatus() == 4) {
                    tvPayState.setText(getString(R.string.park_deal_closing));
                    tvPayState.setTextColor(Color.GRAY);
                    helper.setText(R.id.tvInfo, getString(R.string.time) + createdTime + "  |  " + getString(R.string.cost) + new DecimalFormat("#0.00").format(item.getTotalAmount()));
                }

                //包月图标类型：0-月；1-季度；2-半年；3-年
                final ImageView ivMonth = (ImageView) helper.getView(R.id.ivMonth);
                final ImageView ivSeason = (ImageView) helper.getView(R.id.ivSeason);
                final ImageView ivHalfAYear = (ImageView) helper.getView(R.id.ivHalfAYear);
                final ImageView ivYear = (ImageView) helper.getView(R.id.ivYear);
                // Shows exactly one of the four icons for package types 0 to 3 and hides all of
                // them for null; these branches set all four views because a recycled row may
                // still show the previous item's icon.
                if (item.getPackageType() != null) {
                    if (item.getPackageType() == 0) {
                        ivMonth.setVisibility(View.VISIBLE);
                        ivSeason.setVisibility(View.GONE);
                        ivHalfAYear.setVisibility(View.GONE);
                        ivYear.setVisibility(View.GONE);
                    } else if (item.getPackageType() == 1) {
                        ivMonth.setVisibility(View.GONE);
                        ivSeason.setVisibility(View.VISIBLE);
                        ivHalfAYear.setVisibility(View.GONE);
                        ivYear.setVisibility(View.GONE);
                    } else if (item.getPackageType() == 2) {
                        ivMonth.setVisibility(View.GONE);
                        ivSeason.setVisibility(View.GONE);
                        ivHalfAYear.setVisibility(View.VISIBLE);
                        ivYear.setVisibility(View.GONE);
                    } else if (item.getPackageType() == 3) {
                        ivMonth.setVisibility(View.GONE);
                        ivSeason.setVisibility(View.GONE);
                        ivHalfAYear.setVisibility(View.GONE);
                        ivYear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivMonth.setVisibility(View.GONE);
                    ivSeason.setVisibility(View.GONE);
                    ivHalfAYear.setVisibility(View.GONE);
                    ivYear.setVisibility(View.GONE);
                }

                helper.setOnClickListener(R.id.llWaitPay, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Way type 0 is saved before either screen is started, whatever the
                        // status.
                        AccountConfig.saveWayType(0);
                        // Status 2 opens OrderStatusActivity; any other status, including 3 and 4,
                        // opens CompletionOfPaymentActivity. Both get the same extras: the row's
                        // orderId, orderType 2 and from 0.
                        if (item.getStatus() == 2) {
                            Intent intent = new Intent(getActivity(), OrderStatusActivity.class);
                            intent.putExtra("orderId", item.getOrderId());
                            intent.putExtra("orderType", orderType);
                            intent.putExtra("from", from);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CompletionOfPaymentActivity.class);
                            intent.putExtra("orderId", item.getOrderId());
                            intent.putExtra("orderType", orderType);
                            intent.putExtra("from", from);
                            startActivity(intent);
                        }
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Back to page 1, marked as a refresh so that success replaces mList instead of appending
        // to it.
        pageNum = 1;
        isRefresh = true;
        initData(carNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances the page before the request; the failure callbacks undo this if loading fails.
        pageNum++;
        isRefresh = false;
        initData(carNo);
    }

}
