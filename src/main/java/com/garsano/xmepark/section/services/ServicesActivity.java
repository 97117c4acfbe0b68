/*
 * Shows a paged list of activity posters fetched by HomeApi.GetActivityPosterList in a
 * RecyclerView inside a pull-to-refresh scroll view. Pulling down resets pageNum to 1 and sets
 * isRefresh, so the success callback clears mList before adding the new page; pulling up advances
 * pageNum and appends. A page shorter than pageSize switches the view to pull-from-start only,
 * which stops further load-more. Tapping an item that has a poster picture opens
 * ServicesDetailActivity with the item's fields as extras.
 */
package com.garsano.xmepark.section.services;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.services.entity.ServicesEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 服务列表
 */
public class ServicesActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private TextView tvTitle;
    private ImageView ivBack;//返回
    private PullToRefreshScrollView sv;
    private RelativeLayout rl_servicesEnpty;
    /**
     * The list handed to the adapter in initRecyclerView; every change to it is followed by
     * notifyDataSetChanged in the success callback.
     */
    private List<ServicesEntity.ContentBean.ActivityPosterListBean> mList = new ArrayList();//活动列表数据
    private CommonRecyclerAdapter<ServicesEntity.ContentBean.ActivityPosterListBean> adapter;
    private LinearLayout ll_rvServices;

    /**
     * A page with fewer items than this counts as the last one, so it must match the size sent
     * with the request.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    /**
     * Stays false for the first load and for pull-up, so those replies append instead of clearing.
     */
    private boolean isRefresh;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        // initView must run first because the request callbacks touch sv, adapter and the two
        // layouts it sets up.
        initView();
        initData();
    }

    private void initView() {
        ll_rvServices = (LinearLayout) findViewById(R.id.ll_rvServices);
        rl_servicesEnpty = (RelativeLayout) findViewById(R.id.rl_servicesEnpty);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.services_title));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Starts with both gestures enabled; the first reply narrows this if it is short.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvServices);
        CommonUtils.setRecyclerManage(this, rv, LinearLayoutManager.VERTICAL);
        initRecyclerView(rv, mList);
    }

    private void initData() {
        HomeApi.GetActivityPosterList(this, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Called first on every outcome so the pull indicator never stays spinning.
                sv.onRefreshComplete();
                ServicesEntity servicesEntity = (ServicesEntity) object;

                // Clearing inside the callback keeps the old items on screen until the new first
                // page arrives.
                if (isRefresh)
                    mList.clear();
                // For example, a reply of 20 items keeps BOTH, while 7 items switches to
                // PULL_FROM_START and pull-up is disabled until a pull-down restores it. The
                // content and poster list are read without a null check, so the reply must carry
                // them.
                if (servicesEntity.getContent().getActivityPosterList().size() < pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(servicesEntity.getContent().getActivityPosterList());

                // Toggles between the list and the empty view based on the total after appending,
                // not on this page alone.
                if (mList.size() > 0) {
                    ll_rvServices.setVisibility(View.VISIBLE);
                    rl_servicesEnpty.setVisibility(View.GONE);
                } else {
                    ll_rvServices.setVisibility(View.GONE);
                    rl_servicesEnpty.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // A failed pull-up leaves pageNum on the last page loaded, so the next one asks again.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(ServicesActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if (!isRefresh) pageNum--;
                // Shows the message only when items are already listed; with an empty list no
                // toast appears.
                if (mList.size() != 0)
                    ToastUtil.toastShow(ServicesActivity.this, msg);
            }
        });
    }

    /**
     * 活动列表，点击进入活动详情
     *
     * @param recyclerView
     * @param list
     */
    private void initRecyclerView(RecyclerView recyclerView, final List<ServicesEntity.ContentBean.ActivityPosterListBean> list) {
        adapter = new CommonRecyclerAdapter<ServicesEntity.ContentBean.ActivityPosterListBean>(this, list, R.layout.layout_services_item) {
            @Override
            public void convert(RecycleViewHolder helper, final ServicesEntity.ContentBean.ActivityPosterListBean item, int position) {
                ImageView ivServices = helper.getView(R.id.ivServices);

                AsyncImageLoader.setAsynAvatarImage(ivServices, ApiConfig.getImageUrl(item.getCoverPicture()));

                // Both times are read as epoch milliseconds by Date and shown as year-month-day,
                // joined by " 至 " after the label string.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String startTime = sf.format(new Date(item.getStartTime()));
                String endTime = sf.format(new Date(item.getEndTime()));

                helper.setText(R.id.tvTime, getString(R.string.services_time) + startTime + " 至 " + endTime);

                helper.setOnClickListener(R.id.cvServices, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing when the poster picture is empty, because the detail
                        // screen has only that image to show.
                        if (!TextUtils.isEmpty(item.getPosterPicture())) {
                            Intent intent = new Intent(ServicesActivity.this, ServicesDetailActivity.class);
                            intent.putExtra("posterPicture", item.getPosterPicture());
                            intent.putExtra("activeLink", item.getActiveLink());
                            intent.putExtra("theme", item.getTheme());
                            intent.putExtra("content", item.getContent());
                            // The detail screen reads this key with getLongExtra and default 0, so
                            // it has to be stored as a long for the id to arrive.
                            intent.putExtra("ActivityId", item.getActivityId());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener, so any other view id falls through.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Both values are set before initData because the callbacks read isRefresh and the request
        // uses pageNum.
        pageNum = 1;
        isRefresh = true;

        initData();
    }

    /**
     * 加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page is advanced before the request, and the failure and network-error callbacks
        // step it back.
        ++pageNum;
        isRefresh = false;
        initData();
    }
}
