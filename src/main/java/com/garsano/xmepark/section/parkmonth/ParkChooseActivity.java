/*
 * Lets the user pick parking sites for a pass and sends the picks on to a pay screen. Rows come
 * from HomeApi.MonthlyList one page of pageSize at a time, filtered by the chosen period type and
 * the search word. A pull down reloads page 1 and a pull up appends the next page. Each row's tick
 * lives in the row object and is mirrored by monthly id in checksMap; the counter text and the
 * select-all box are recomputed from mList after each tap. Changing the period, editing the search
 * word or resuming the activity clears the picks and starts a reload.
 */
package com.garsano.xmepark.section.parkmonth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.garsano.xmepark.section.parkmonth.entity.ParkChooseEntity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择包月停车地点
 */
public class ParkChooseActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,TextWatcher {
    private RelativeLayout rlBack;
    private Button btnNext;
    private TextView tvCancel;
    private TextView tvResult;
    /**
     * llList is the dropdown of the four period options; rlBack is shown with it, and a tap on
     * rlBack hides both.
     */
    private LinearLayout llList;
    private TextView tvMonth, tvSeason, tvHalfAYear, tvYear;
    private EditText etDestination;
    private TextView tvChecked;
    private CheckBox iv_all_check;
    private RelativeLayout rl_mesEnpty;
    private LinearLayout llData;
    private PullToRefreshScrollView sv;
    /**
     * The adapter wraps mList itself, so every load changes what it shows once
     * notifyDataSetChanged runs.
     */
    private CommonRecyclerAdapter<ParkChooseEntity.ContentBean.MonthlyListBean> adapter;
    private List<ParkChooseEntity.ContentBean.MonthlyListBean> mList=new ArrayList<ParkChooseEntity.ContentBean.MonthlyListBean>();
    /**
     * Rebuilt from mList on each tap of the next button; this is the list handed to the pay
     * screen.
     */
    private List<ParkChooseEntity.ContentBean.MonthlyListBean> mIsCheckedList=new ArrayList<ParkChooseEntity.ContentBean.MonthlyListBean>();
    private List<String> parkType=new ArrayList<String>();
    /**
     * 1-based; raised before a load-more request and lowered again if that request fails.
     */
    private int pageNum=1;
    private int pageSize=20;
    /**
     * Number of ticked rows in mList, counted again from scratch on each row tap.
     */
    private int checkedCount;
    /**
     * Period code sent with each request and passed to the pay screen as "picker": the dropdown
     * sets 0 for month, 1 for season, 2 for half year and 3 for year.
     */
    private int type=0;
    /**
     * Copied from the latest successful reply and forwarded unchanged to the pay screen.
     */
    private double surplusMoney, acount;
    private String word;
    /**
     * False until the user taps a row's box. While false, rows are bound from their own checked
     * flag; once true, they are bound from checksMap.
     */
    private boolean isChoose;
    /**
     * True for a page-1 reload, false for a load-more; initData copies it when the request is
     * made.
     */
    private boolean isRefresh;
    /**
     * Keyed by monthly id, so two rows with the same id share one entry.
     */
    private Map<Long,Boolean> checksMap=new HashMap<>();//选中结果集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_choose);
        // Must run before onResume's init, which reads etDestination and refreshes through sv.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Runs on every resume, so returning from the pay screen starts with no selection, the
     * search box's word and a fresh first page.
     */
    private void init() {
        mIsCheckedList.clear();
        checksMap.clear();
        isChoose=false;
        checkedCount=0;
        word=etDestination.getText().toString();
        // Going through onPullDownToRefresh resets pageNum to 1 and sets isRefresh before the
        // request.
        onPullDownToRefresh(sv);
    }

    private void initView() {
        llData = (LinearLayout) findViewById(R.id.llData);
        rl_mesEnpty = (RelativeLayout) findViewById(R.id.rl_mesEnpty);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        iv_all_check = (CheckBox) findViewById(R.id.iv_all_check);
        iv_all_check.setOnClickListener(this);

        /*******************下拉选择********************************/
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvResult.setOnClickListener(this);
        llList = (LinearLayout) findViewById(R.id.llList);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvMonth.setOnClickListener(this);
        tvSeason = (TextView) findViewById(R.id.tvSeason);
        tvSeason.setOnClickListener(this);
        tvHalfAYear = (TextView) findViewById(R.id.tvHalfAYear);
        tvHalfAYear.setOnClickListener(this);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvYear.setOnClickListener(this);

        etDestination = (EditText) findViewById(R.id.etDestination);
        etDestination.addTextChangedListener(this);

        tvChecked = (TextView) findViewById(R.id.tvChecked);

        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Both pull directions start enabled; initData narrows this to pull-down only once a reply
        // holds fewer than pageSize rows.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvChoose);
        CommonUtils.setRecyclerManage(this, rv1, 1);
        // The adapter is built over mList once here; later loads change that same list.
        initRecyclerView(rv1, mList);
    }

    /**
     * 获取数据
     */
    private void initData(String word) {
        // A reload resets the counter to 0; loading more keeps the count of the rows already
        // checked. Select all is cleared either way, as the new rows come unchecked.
        if(isRefresh){
            tvChecked.setText("(" + getString(R.string.park_checked) +"0"+
                    getString(R.string.park_unit_tiao) + ")");
        }
        iv_all_check.setChecked(false);
        // Taken now, so each reply replaces or appends as its own request asked.
        final boolean refresh=isRefresh;
        // Period and page are read from the type and pageNum fields, so they must be set before
        // this call.
        HomeApi.MonthlyList(this, type, word, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Each outcome ends the pull animation, whether or not the reply is used.
                sv.onRefreshComplete();
                ParkChooseEntity entity=(ParkChooseEntity)object;
                // A null entity leaves the list, the page number and the views as they were.
                if(entity!=null){
                    if(refresh){
                        // The old list and its ticks are cleared only when the reply arrives, so
                        // they stay on screen while a refresh is pending.
                        mList.clear();
                        checksMap.clear();
                    }
                    //如果返回值数目小于pageSize时，只有下拉刷新效果，反之有上拉加载效果
                    if(entity.getContent().getMonthlyList().size()<pageSize){
                        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        sv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    surplusMoney=entity.getContent().getSurplusMoney();
                    acount=entity.getContent().getAcount();
                    mList.addAll(entity.getContent().getMonthlyList());
                    // Visibility depends on the whole list after the add, so a load-more that
                    // returns no rows keeps the rows already shown.
                    if(mList==null||mList.size()==0){
                        llData.setVisibility(View.GONE);
                        rl_mesEnpty.setVisibility(View.VISIBLE);
                    }else{
                        llData.setVisibility(View.VISIBLE);
                        rl_mesEnpty.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // A failed load-more undoes the page step from onPullUpToRefresh, so the next pull
                // up asks for the same page again; a failed refresh leaves pageNum at 1.
                if(!refresh) pageNum--;
                ToastUtil.toastShow(ParkChooseActivity.this,msg);
            }
            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if(!refresh) pageNum--;
                ToastUtil.toastShow(ParkChooseActivity.this,msg);
            }
        });
    }

    /**
     * Builds the adapter that binds each row's tick, dot name, address and price, and wires the
     * tick so that each tap updates the row, checksMap, the counter and the select-all box.
     */
    private void initRecyclerView(RecyclerView recyclerView, final List<ParkChooseEntity.ContentBean.MonthlyListBean> list) {
        adapter = new CommonRecyclerAdapter<ParkChooseEntity.ContentBean.MonthlyListBean>(this, list, R.layout.layout_choosepark_item) {
            @Override
            public void convert(RecycleViewHolder helper, final ParkChooseEntity.ContentBean.MonthlyListBean item, final int position) {
                final CheckBox iv_check = (CheckBox) helper.getView(R.id.iv_check);
                // After the first tap the map decides the tick; rows it has not seen yet, such as
                // a newly loaded page, take their own flag and are recorded.
                if(isChoose){
                    Boolean checked=checksMap.get(item.getMonthlyId());
                    //新加载的条目尚未记录选中状态
                    if(checked==null){
                        checked=item.isChecked();
                        checksMap.put(item.getMonthlyId(),checked);
                    }
                    iv_check.setChecked(checked);
                }else{
                    // Before any tap, the row's flag decides the tick and the map only records it.
                    checksMap.put(item.getMonthlyId(),item.isChecked());
                    iv_check.setChecked(mList.get(position).isChecked());
                }
                // A new listener is set on each bind because views are reused; it captures this
                // bind's item and position.
                iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isChoose=true;
                        // The CheckBox has already toggled itself when the click arrives, so its
                        // new state is copied into the row.
                        if(iv_check.isChecked()){
                            mList.get(position).setChecked(true);
                            iv_check.setChecked(true);
                        }else{
                            mList.get(position).setChecked(false);
                            iv_check.setChecked(false);
                        }
                        // The count is rebuilt over all of mList rather than changed by one. With
                        // 5 rows loaded and 4 ticked, ticking the fifth gives 5, which equals the
                        // size, so select all becomes ticked; unticking any row drops the count to
                        // 4 and clears it.
                        checkedCount=0;

                        checksMap.put(item.getMonthlyId(),mList.get(position).isChecked());
                        for(int i=0;i<mList.size();i++){
                            if(mList.get(i).isChecked()){
                                checkedCount=checkedCount+1;
                            }
                        }
                        if(checkedCount!=mList.size()){
                            iv_all_check.setChecked(false);
                        }else{
                            iv_all_check.setChecked(true);
                        }
                        tvChecked.setText("(" + getString(R.string.park_checked) +checkedCount+
                                getString(R.string.park_unit_tiao) + ")");
                    }
                });

                helper.setText(R.id.tvLocation,item.getDotName());
                helper.setText(R.id.tvAddress,item.getLocalAddress());
                // "#0.00" always prints two decimals and at least one whole digit, so 5 becomes
                // 5.00 and 0.5 becomes 0.50, after the rmb string.
                helper.setText(R.id.tvPrice,getString(R.string.rmb)+new DecimalFormat("#0.00").format(item.getMoney()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext://下一步
                // The picks are gathered from the row flags in mList, not from checksMap, so only
                // rows loaded so far can be sent.
                mIsCheckedList.clear();
                for(int i=0;i<mList.size();i++){
                    if(mList.get(i).isChecked()){
                        mIsCheckedList.add(mList.get(i));
                    }
                }

                if(mIsCheckedList==null||mIsCheckedList.size()==0){
                    ToastUtil.toastShow(this,"请选择停车网点");
                }else{
                    Intent intent = new Intent(this, ParkPayDetailActivity.class);
                    // mIsCheckedList is an ArrayList, so the cast to Serializable holds.
                    intent.putExtra("MonthlyListBeanList", (Serializable) mIsCheckedList);
                    // The period code travels under the key "picker".
                    intent.putExtra("picker", type);
                    intent.putExtra("surplusMoney", surplusMoney);
                    intent.putExtra("acount", acount);
                    startActivity(intent);
                }
                break;
            case R.id.tvResult://弹出下拉列表
                llList.setVisibility(View.VISIBLE);
                rlBack.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.iv_all_check:
                // The box has already toggled on click, so its new state is applied to every
                // loaded row, and the counter shows mList.size() or 0 to match.
                if(iv_all_check.isChecked()){
                    tvChecked.setText("(" + getString(R.string.park_checked) +mList.size()+
                            getString(R.string.park_unit_tiao) + ")");
                }else{
                    tvChecked.setText("(" + getString(R.string.park_checked) +"0"+
                            getString(R.string.park_unit_tiao) + ")");
                }
                for(int i=0;i<mList.size();i++){
                    mList.get(i).setChecked(iv_all_check.isChecked());
                    checksMap.put(mList.get(i).getMonthlyId(),mList.get(i).isChecked());
                }
                // A full rebind redraws every tick from the updated flags.
                adapter.notifyDataSetChanged();
                break;
            case R.id.rlBack://点击其他布局收起下拉列表
                llList.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                break;
            // Each period option drops the picks and reloads page 1 for its type; the four cases
            // differ only in the type code and the label copied to tvResult.
            case R.id.tvMonth:
                type=0;
                isChoose=false;
                mIsCheckedList.clear();
                checksMap.clear();
                tvResult.setText(tvMonth.getText().toString());
                llList.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                onPullDownToRefresh(sv);
                break;
            case R.id.tvSeason:
                type=1;
                isChoose=false;
                mIsCheckedList.clear();
                checksMap.clear();
                tvResult.setText(tvSeason.getText().toString());
                llList.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                onPullDownToRefresh(sv);
                break;
            case R.id.tvHalfAYear:
                type=2;
                isChoose=false;
                mIsCheckedList.clear();
                checksMap.clear();
                tvResult.setText(tvHalfAYear.getText().toString());
                llList.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                onPullDownToRefresh(sv);
                break;
            case R.id.tvYear:
                type=3;
                isChoose=false;
                mIsCheckedList.clear();
                checksMap.clear();
                tvResult.setText(tvYear.getText().toString());
                llList.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                onPullDownToRefresh(sv);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Page 1 with isRefresh set makes initData clear the list when the reply arrives.
        pageNum=1;
        isRefresh=true;
        initData(word);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The next page is requested with isRefresh off, so the reply is appended to mList.
        pageNum=pageNum+1;
        isRefresh=false;
        initData(word);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke starts a new page-1 request with the whole current text.
        word=s.toString();
        onPullDownToRefresh(sv);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
