/*
 * Lets the user find a parking spot by keyword and returns its coordinates to the caller. On
 * start, the saved history is loaded from AccountConfig and shown. A search fetches the spot list
 * from HomeApi, keeps the entries whose name or address contains the trimmed keyword, and replaces
 * the history with the results. Both lists use the same row layout and click handler. Choosing a
 * row from either list moves it to the front of the saved history and finishes with RESULT_OK
 * carrying longitude and latitude.
 */
package com.garsano.xmepark.section.findcarport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.findcarport.entity.DestinationListEntity;
import com.garsano.xmepark.section.findcarport.entity.HistorySearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索停车点：按名称或地址在停车点列表里查找，选中后把经纬度（longitude、latitude）返回给上一页，
 * 选中过的停车点记入搜索历史
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvCity, tvSearch;
    private EditText etSearch;
    private LinearLayout llHistory;
    private RecyclerView rvResult;
    private int type;//类型（1：搜索车位2：搜索目的地）
    private String nowCity;
    /**
     * The results list is refilled in place on each successful search.
     */
    private List<HistorySearchEntity> mList = new ArrayList<>();//搜索结果
    /**
     * The history list is shown on screen and is also the list written back to storage on each
     * choice.
     */
    private List<HistorySearchEntity> historyList = new ArrayList<>();//搜索历史
    private CommonRecyclerAdapter<HistorySearchEntity> adapter;
    private CommonRecyclerAdapter<HistorySearchEntity> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initExtra();
        initView();
        initHistory();
    }

    private void initExtra() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        nowCity = intent.getStringExtra("nowCity");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvCity = (TextView) findViewById(R.id.tvCity);
        // If nowCity was not passed it is null, and the field shows empty.
        tvCity.setText(nowCity);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(this);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        etSearch = (EditText) findViewById(R.id.etSearch);
        // 软键盘的搜索键
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs the query; returning false leaves other actions to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                    return true;
                }
                return false;
            }
        });

        rvResult = (RecyclerView) findViewById(R.id.rvResult);
        CommonUtils.setRecyclerManage(this, rvResult, LinearLayoutManager.VERTICAL);
        // initAdapter also attaches each adapter to its RecyclerView.
        adapter = initAdapter(rvResult, mList);
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.rvHistory);
        CommonUtils.setRecyclerManage(this, rvHistory, LinearLayoutManager.VERTICAL);
        historyAdapter = initAdapter(rvHistory, historyList);
    }

    private void initHistory() {
        List<HistorySearchEntity> list = AccountConfig.getHistoryBranch();
        // If no history is stored, the list stays empty.
        if (list != null) {
            historyList.addAll(list);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 取停车点列表（经纬度传0即不按位置筛选，与定位前的找车位请求相同），留下名称或地址含关键字的
     */
    private void initData() {
        final String keyword = etSearch.getText().toString().trim();
        // An empty or whitespace-only keyword sends no request and shows the history again.
        if (keyword.length() == 0) {
            llHistory.setVisibility(View.VISIBLE);
            rvResult.setVisibility(View.GONE);
            return;
        }
        // The keyword filter runs locally on the whole returned list.
        HomeApi.DotmanagementList(this, 0, 0, type, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                DestinationListEntity itemList = (DestinationListEntity) object;
                // The list is cleared only on success, so a failed search leaves the previous
                // screen unchanged.
                mList.clear();
                for (DestinationListEntity.ContentBean.ParkingLotListBean item : itemList.getContent().getParkingLotList()) {
                    // The match is a case-sensitive substring test. For example, "Park" matches
                    // "Central Park Lot" but not "central park lot".
                    if (contains(item.getDotName(), keyword) || contains(item.getDotAddress(), keyword)) {
                        HistorySearchEntity entity = new HistorySearchEntity();
                        entity.setName(item.getDotName());
                        entity.setAddress(item.getDotAddress());
                        entity.setLongitude(item.getLongitude());
                        entity.setLatitude(item.getLatitude());
                        mList.add(entity);
                    }
                }
                adapter.notifyDataSetChanged();
                llHistory.setVisibility(View.GONE);
                rvResult.setVisibility(View.VISIBLE);
                // With no matches, the empty result list is still shown, along with a toast.
                if (mList.size() == 0) {
                    ToastUtil.toastShow(SearchActivity.this, R.string.no_result);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(SearchActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(SearchActivity.this, msg);
            }
        });
    }

    private boolean contains(String text, String keyword) {
        // A null name or address counts as no match.
        return text != null && text.contains(keyword);
    }

    private CommonRecyclerAdapter<HistorySearchEntity> initAdapter(RecyclerView recyclerView, List<HistorySearchEntity> list) {
        CommonRecyclerAdapter<HistorySearchEntity> commonAdapter = new CommonRecyclerAdapter<HistorySearchEntity>(this, list, R.layout.layout_search_item) {
            @Override
            public void convert(RecycleViewHolder helper, final HistorySearchEntity item, int position) {
                helper.setText(R.id.tvName, item.getName());
                helper.setText(R.id.tvAddress, item.getAddress());
                // Both adapters share this handler, so history rows and result rows behave the
                // same.
                helper.setOnClickListener(R.id.llItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choose(item);
                    }
                });
            }
        };
        recyclerView.setAdapter(commonAdapter);
        return commonAdapter;
    }

    /**
     * 选中一个停车点：记入历史（放在最前面，同名的去掉），把经纬度返回给上一页
     */
    private void choose(HistorySearchEntity item) {
        // Looping backward lets remove(i) drop every entry with the same name without skipping the
        // element that shifts into slot i.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            HistorySearchEntity history = historyList.get(i);
            // Entries with a null name never match and are kept; a chosen item with a null name
            // removes nothing.
            if (history.getName() != null && history.getName().equals(item.getName())) {
                historyList.remove(i);
            }
        }
        // An item chosen from the history is first removed by name, then reinserted at the front.
        historyList.add(0, item);
        // The whole updated list is saved before the result is returned.
        AccountConfig.saveHistoryBranch(historyList);

        Intent intent = new Intent();
        // Both coordinates are put into the result as double extras.
        intent.putExtra("longitude", item.getLongitude());
        intent.putExtra("latitude", item.getLatitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                initData();
                break;
        }
    }
}
