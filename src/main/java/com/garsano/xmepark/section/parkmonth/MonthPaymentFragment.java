/*
 * Lists monthly order records one page at a time inside a pull-to-refresh scroll view, for the
 * record type given through setType. Pulling down resets to page 1 and replaces the list, and
 * pulling up requests the next page and appends it. Both go through initData, whose callback turns
 * off pull-up when a page returns fewer than pageSize rows, and switches between the list and an
 * empty-state panel. isViewCreated and isUIVisible let setUserVisibleHint start a refresh once the
 * view exists and the fragment becomes visible. type is read each time a request is sent, so
 * setType affects only later requests.
 */
package com.garsano.xmepark.section.parkmonth;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.base.BaseFragment;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.parkmonth.entity.ParkEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 包月订单记录列表
 */
public class MonthPaymentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;
    private View view;
    /**
     * isViewCreated is set in onCreateView and isUIVisible in setUserVisibleHint; init refreshes
     * only when both are true, then clears both.
     */
    private boolean isViewCreated, isUIVisible;
    private RelativeLayout rl_mesEnpty;
    private LinearLayout llData;
    private PullToRefreshScrollView sv;
    private List<ParkEntity.ContentBean.MonthlyOrderRecordListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<ParkEntity.ContentBean.MonthlyOrderRecordListBean> adapter;
    /**
     * True for a page-1 refresh, so the list is replaced; false for pull-up, so rows are appended
     * and a failed request rolls pageNum back.
     */
    private boolean isRefresh;
    /**
     * Rows asked for per request, and also the limit: a reply with fewer rows is treated as the
     * last page.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewCreated = true;
        // The inflated view is kept across calls, but initView still runs every time, finding the
        // views again and building a new adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_month_payment, container, false);
        }
        // initView itself sends one request with the current pageNum, and onPullDownToRefresh then
        // sends a page-1 refresh.
        initView();
        onPullDownToRefresh(sv);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before onCreateView; init then does nothing, because isViewCreated is
        // still false.
        if (isVisibleToUser) {
            isUIVisible = true;
            init();
        } else {
            isUIVisible = false;
        }
    }

    public void init(){
        // Both flags are cleared, so later visibility changes do not refresh again until
        // onCreateView sets isViewCreated.
        if (isViewCreated && isUIVisible) {
            onPullDownToRefresh(sv);
            //数据只加载一次
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    private void initView() {
        llData= (LinearLayout) view.findViewById(R.id.llData);
        rl_mesEnpty= (RelativeLayout) view.findViewById(R.id.rl_mesEnpty);
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        RecyclerView rv1= (RecyclerView) view.findViewById(R.id.rvMonth);
        CommonUtils.setRecyclerManage(getActivity(), rv1, 1);
        initRecyclerView(rv1, mList);
        initData();
    }

    private void initData() {
        HomeApi.MonthlyOrderRecordList(getActivity(),type,pageNum,pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                sv.onRefreshComplete();
                ParkEntity entity = (ParkEntity)object;
                // The list is cleared only on a refresh, so pull-up pages add to the rows already
                // shown.
                if (isRefresh) {
                    mList.clear();
                }
                // For example, a reply of 20 rows keeps Mode.BOTH, while 7 rows leaves only
                // pull-down. After a full last page, the next pull-up returns 0 rows and turns
                // pull-up off.
                if(entity.getContent().getMonthlyOrderRecordList().size()<pageSize){
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent().getMonthlyOrderRecordList());
                // mList is never null here; the test that matters is the size after appending,
                // which decides whether the list or the empty panel shows.
                if (mList == null || mList.size() == 0) {
                    llData.setVisibility(View.GONE);
                    rl_mesEnpty.setVisibility(View.VISIBLE);
                } else {
                    llData.setVisibility(View.VISIBLE);
                    rl_mesEnpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // onPullUpToRefresh already incremented pageNum, so stepping it back makes the
                // next pull-up ask for the same page again. A failed refresh leaves pageNum at 1
                // and the list unchanged.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(), msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(), msg);
            }
        });
    }

    public void setType(int type){
        this.type=type;
    }

    private void initRecyclerView(RecyclerView recyclerView,List<ParkEntity.ContentBean.MonthlyOrderRecordListBean> list) {
        adapter=new CommonRecyclerAdapter<ParkEntity.ContentBean.MonthlyOrderRecordListBean>(getActivity(),list,R.layout.layout_park_item) {
            @Override
            public void convert(RecycleViewHolder helper, ParkEntity.ContentBean.MonthlyOrderRecordListBean item, int position) {
                helper.setText(R.id.tvLocation,item.getDotName());
                helper.setText(R.id.tvAddress,item.getDotAddress());
                // Begin and end times are read as epoch milliseconds and formatted in the device's
                // default time zone.
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = format.format(new Date(item.getBeginTime()));
                String stopTime = format.format(new Date(item.getEndTime()));
                helper.setText(R.id.tvStart,getString(R.string.park_use_time)+" "+startTime+" — "+stopTime);
                helper.setText(R.id.tvStop,getString(R.string.park_use_carno)+" "+item.getCarNumber());
                // The amount follows the rmb string with no space; a money value of 150 shows
                // "150.00".
                helper.setText(R.id.tvPrice,getString(R.string.rmb)+new DecimalFormat("#0.00").format(item.getMoney()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets paging so the reply replaces everything from page 1.
        pageNum = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances the page before sending the request; if the request fails, the failure
        // callbacks undo this.
        pageNum++;
        isRefresh = false;
        initData();
    }
}
