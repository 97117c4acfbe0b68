/*
 * Shows a paged list of order records fetched through HomeApi.MonthlyOrderRecordList for the value
 * in type, inside a pull-to-refresh scroll view, and switches to an empty-state layout when
 * nothing is returned. Pull gestures only change pageNum and isRefresh and then call initData. Its
 * callback replaces or extends mList, the list the adapter renders, and then notifies the adapter.
 * Failed requests undo the page advance so the same page is asked for again.
 */
package com.garsano.xmepark.section.parkmonth;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class SemesterPaymentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Created in initRecyclerView around mList, so changes to mList appear after
     * notifyDataSetChanged.
     */
    private CommonRecyclerAdapter<ParkEntity.ContentBean.MonthlyOrderRecordListBean> adapter;

    /**
     * Shared with the adapter; cleared only when a page-1 response succeeds, otherwise only
     * appended to.
     */
    private List<ParkEntity.ContentBean.MonthlyOrderRecordListBean> mList = new ArrayList<>();
    private PullToRefreshScrollView sv;
    /**
     * Used both as the request size and as the threshold below which a page counts as the last.
     */
    private int pageSize=20;
    /**
     * Reset to 1 by pull-down and advanced by one for each pull-up.
     */
    private int pageNum=1;
    /**
     * Kept so repeated onCreateView calls return the same inflated layout.
     */
    private View view;
    //是否执行刷新方法
    private boolean isRefresh;
    /**
     * Passed as the filter argument of each request; it must be set before onCreateView for the
     * first load to use it.
     */
    private int type;

    //是否视图被创建
    private boolean isViewCreated;
    /**
     * Paired with isViewCreated to allow init to refresh once after the view exists and the page
     * is shown.
     */
    private boolean isUIVisible;

    private RelativeLayout rl_mesEnpty;
    private LinearLayout llData;

    /**
     * Flags the view as created and binds widgets. initView itself sends one request with the
     * current paging state; the pull-down call that follows resets to page 1 in replace mode and
     * sends another.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isViewCreated=true;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_month_payment, container, false);
        }
        initView();
        onPullDownToRefresh(sv);
        return view;
    }

    /**
     * Visibility true triggers the gated refresh in init; false just clears the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isUIVisible = true;
            init();
        }else{
            isUIVisible = false;
        }
    }
    /**
     * Both flags are cleared after refreshing, so the refresh happens once per view creation
     * rather than on every return to visibility.
     */
    public void init(){
        if(isViewCreated && isUIVisible){
            onPullDownToRefresh(sv);
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    /**
     * Called from each onCreateView, including when the cached view is reused, so widgets and the
     * adapter are bound again.
     */
    private void initView() {

        llData = (LinearLayout) view.findViewById(R.id.llData);
        rl_mesEnpty = (RelativeLayout) view.findViewById(R.id.rl_mesEnpty);
        sv = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        // Pull-up starts out enabled and is switched off once a short page arrives.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv1 = (RecyclerView) view.findViewById(R.id.rvMonth);
        CommonUtils.setRecyclerManage(getActivity(), rv1, 1);
        initRecyclerView(rv1,mList);
        initData();
    }

    private void initData() {

        HomeApi.MonthlyOrderRecordList(getActivity(), type, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Ends the pull animation before the data is processed.
                sv.onRefreshComplete();
                ParkEntity entity= (ParkEntity) object;
                // The flag is read at response time and reflects the latest pull gesture.
                if(isRefresh){
                    mList.clear();
                }
                // Fewer than pageSize records means no further page, so only pull-down stays; 20
                // records keeps both directions.
                if(entity.getContent().getMonthlyOrderRecordList().size()<pageSize){
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent().getMonthlyOrderRecordList());

                // With no records at all, the list container is hidden and the empty-state layout
                // is shown.
                if(mList==null||mList.size()==0){
                    llData.setVisibility(View.GONE);
                    rl_mesEnpty.setVisibility(View.VISIBLE);
                }else{
                    llData.setVisibility(View.VISIBLE);
                    rl_mesEnpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Only a pull-up is rolled back: pageNum 5 after a failed load returns to 4, so
                // the next pull-up retries page 5.
                if(!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(),msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if(!isRefresh) pageNum--;
                ToastUtil.toastShow(getActivity(),msg);
            }
        });
    }


    /**
     * Only requests sent after this call use the new value.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Renders each record into layout_park_item.
     */
    private void initRecyclerView(RecyclerView recyclerView,List<ParkEntity.ContentBean.MonthlyOrderRecordListBean> list) {

        adapter = new CommonRecyclerAdapter<ParkEntity.ContentBean.MonthlyOrderRecordListBean>(getActivity(), list, R.layout.layout_park_item) {

            @Override
            public void convert(RecycleViewHolder helper, ParkEntity.ContentBean.MonthlyOrderRecordListBean item, int position) {
                helper.setText(R.id.tvLocation,item.getDotName());
                helper.setText(R.id.tvAddress,item.getDotAddress());
                // Builds a formatter for every bound row; the pattern is 24-hour and uses the
                // default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //24小时制
                String startTime=simpleDateFormat.format(new Date(item.getBeginTime()) );
                String endTime=simpleDateFormat.format(new Date(item.getEndTime()) );
                helper.setText(R.id.tvStart,getString(R.string.park_use_time)+" "+startTime+" — "+endTime);
                helper.setText(R.id.tvStop,getString(R.string.park_use_carno)+" "+item.getCarNumber());
                // Always two decimals with no grouping separator, for example 0.5 becomes "0.50".
                helper.setText(R.id.tvPrice,"￥"+new DecimalFormat("#0.00").format(item.getMoney()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts over at page 1; existing rows stay until a successful response clears them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNum=1;
        isRefresh=true;
        initData();
    }

    /**
     * Moves on to the next page and appends its rows; onFailure reverses the increment if the
     * request fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageNum++;
        isRefresh=false;
        initData();
    }


}
