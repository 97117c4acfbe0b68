/*
 * Lists parking lots for a given location, showing each lot's free and total spaces with buttons
 * to navigate or open details. Coordinates and city arrive as intent extras. Each onResume and
 * each pull-down sets isRefresh and calls initData, which asks HomeApi.DotmanagementList with the
 * current coordinates and type, then refills mList and refreshes the adapter bound to it. Search
 * opens SearchActivity for a result and passes the chosen coordinates straight back to this
 * screen's caller. The map icon returns RESULT_OK with no data.
 */
package com.garsano.xmepark.section.findcarport;

import android.content.Intent;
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
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.findcarport.entity.DestinationListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目的地
 */
public class DestinationListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private TextView tvSearch;
    private ImageView ivBack, ivMap;
    /**
     * Shared with the adapter created in initRecyclerView, so it is changed in place and never
     * reassigned.
     */
    private List<DestinationListEntity.ContentBean.ParkingLotListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<DestinationListEntity.ContentBean.ParkingLotListBean> adapter;
    private PullToRefreshScrollView sv;
    /**
     * Set true before every load in this class and never reset here, so each successful reply
     * clears the list before adding to it.
     */
    private boolean isRefresh;
    /**
     * Start point for both the list query and navigation; these stay 0 when the extras are missing
     * and are overwritten by coordinates returned from search or under code 5100.
     */
    private double longlitude, latitude;
    private int type = 2;//类型（1：搜索车位2：搜索目的地）
    private String nowCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_list);

        initExtra();
        initView();
    }

    private void initExtra() {
        Intent intent = getIntent();
        longlitude = intent.getDoubleExtra("longitude", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
        // nowCity is null if the caller supplied no such extra; it is only forwarded to
        // SearchActivity.
        nowCity = getIntent().getStringExtra("nowCity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the full list is reloaded, so replace instead of appending
        isRefresh = true;
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(this);
        ivMap = (ImageView) findViewById(R.id.ivMap);
        ivMap.setOnClickListener(this);
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Only pulling from the top triggers a refresh, so this view does not call
        // onPullUpToRefresh.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv.setOnRefreshListener(this);
        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvDestination);
        // The list view gets its layout manager before initRecyclerView attaches the adapter.
        CommonUtils.setRecyclerManage(this, rv1, LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mList);
    }

    private void initData() {
        HomeApi.DotmanagementList(this, longlitude, latitude, type, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // onRefreshComplete runs in all three callbacks, so the pull indicator ends
                // whatever the outcome.
                sv.onRefreshComplete();
                DestinationListEntity itemList = (DestinationListEntity) object;
                if (isRefresh) {
                    mList.clear();
                }
                // Adds the server's lot list; because isRefresh is true the list was just emptied,
                // so it ends up holding exactly this reply.
                mList.addAll(itemList.getContent().getParkingLotList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                ToastUtil.toastShow(DestinationListActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                ToastUtil.toastShow(DestinationListActivity.this, msg);
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView, List<DestinationListEntity.ContentBean.ParkingLotListBean> list) {
        adapter = new CommonRecyclerAdapter<DestinationListEntity.ContentBean.ParkingLotListBean>(this, list, R.layout.layout_destination_item) {
            @Override
            public void convert(RecycleViewHolder helper, final DestinationListEntity.ContentBean.ParkingLotListBean item, int position) {
                helper.setText(R.id.tvLocation, item.getDotName());
                // Shows the label followed by the free and total counts, so 5 free of 30 becomes
                // the label plus "5/30".
                helper.setText(R.id.tvNumber, getString(R.string.map_surplus_parking_space) + item.getSurplusCount() + "/" + item.getParkingCount());
                helper.setOnClickListener(R.id.ivNavi, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation starts from this screen's coordinates and ends at the item's,
                        // which are passed under the elongitude and elatitude keys.
                        Intent intent = new Intent(DestinationListActivity.this, NaviActivity.class);
                        intent.putExtra("longitude", longlitude);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("elongitude", item.getLongitude());
                        intent.putExtra("elatitude", item.getLatitude());
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.llDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DestinationListActivity.this, CarportDetailActivity.class);
                        // The lot id goes under parkId, the key CarportDetailActivity reads.
                        intent.putExtra("parkId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                Intent intent = new Intent(this, SearchActivity.class);
                // SearchActivity gets the same type and city used here, and its reply comes back
                // under request code 111.
                intent.putExtra("type", type);
                intent.putExtra("nowCity", nowCity);
                startActivityForResult(intent, 111);
                break;
            case R.id.ivMap:
                // Returns to the caller with RESULT_OK and no intent, unlike the search path,
                // which also returns coordinates.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether data is present is checked; resultCode is not examined on either branch.
        if (requestCode == 5100) {
            if (data != null) {
                longlitude = data.getDoubleExtra("longitude", 0);
                latitude = data.getDoubleExtra("latitude", 0);
                // Reloads through the pull-down path, so the new coordinates replace the current
                // list.
                onPullDownToRefresh(sv);
            }
        } else if (requestCode == 111) {
            if (data != null) {
                longlitude = data.getDoubleExtra("longitude", 0);
                latitude = data.getDoubleExtra("latitude", 0);
                // The picked coordinates are copied into a new intent for this screen's caller
                // instead of reloading the list here, and this screen then closes.
                Intent intent = new Intent();
                intent.putExtra("longitude", longlitude);
                intent.putExtra("latitude", latitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        isRefresh = true;
        initData();
    }

    /**
     * Left empty; the scroll view's pull-from-start mode keeps pulling up from reaching it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
