/*
 * Pull-to-refresh scroll view wrapping a vertical list, fed from the mData list through a common
 * adapter. onCreate builds the loading overlay, then the view and the adapter, and then starts a
 * delayed load of 20 entries. Pulling in either direction appends 20 more after a delay and then
 * ends the refresh. Every change goes through mData followed by adapter.notifyDataSetChanged, so
 * the adapter must exist before any delayed task runs.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseEntity;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.widget.emptylayout.LoadingAndRetryManager;
import com.garsano.xmepark.general.widget.emptylayout.OnLoadingAndRetryListener;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecycleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * This is created first in onCreate because initData shows its loading state at once.
     */
    public LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Given to the adapter in initRecyclerView, and appended to by initData and by both refresh
     * callbacks.
     */
    private List<BaseEntity> mData = new ArrayList<>();
    private CommonRecyclerAdapter adapter;
    private PullToRefreshScrollView sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle);
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(RecycleActivity.this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {

            }
        });
        getExtra();
        initView();
        // initView comes before initData, so adapter is set by the time the delayed task calls
        // notifyDataSetChanged.
        initData();
    }

    private void getExtra() {
        getIntent();

    }

    private void initData() {
        mLoadingAndRetryManager.showLoading();
        // After 1000 ms this adds entries "msg 0" to "msg 19". The Handler is created on the main
        // thread in onCreate, so the task runs there and may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    BaseEntity entity = new BaseEntity();
                    entity.setMsg("msg " + i );
                    mData.add(entity);
                }
               adapter.notifyDataSetChanged();
               mLoadingAndRetryManager.showContent();
              // Checked after showContent, so an empty list would replace the content view with
              // the empty state.
              if(mData.size()<=0){
                  mLoadingAndRetryManager.showEmpty();
              }
            }
        },1000);
    }

    private void initView() {
        initToolbar();
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through this listener.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);

        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rv1);
         CommonUtils.setRecyclerManage(this,rv1,LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mData);
        rv1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);// 返回键
        actionBar.setDisplayShowTitleEnabled(false);// 不显示标题
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void initRecyclerView(RecyclerView recyclerView, List<BaseEntity> list) {
        // Built over the mData field itself, so rows follow that field. Each row shows a fixed
        // name rather than the item's msg.
        adapter = new CommonRecyclerAdapter<BaseEntity>(RecycleActivity.this, mData, R.layout.list_item_folder) {
            @Override
            public void convert(RecycleViewHolder helper, BaseEntity item, final int position) {

                helper.setText(R.id.name, "smith");
                // position is captured as final on each bind, so a row's click toast shows the
                // position from its last bind.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(RecycleActivity.this, "点击了" + position, Toast.LENGTH_SHORT).show();
                    }
                });
                // A tap on the cover view gets its own toast, separate from the whole-row click.
                helper.setOnClickListener(R.id.cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(RecycleActivity.this, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // This appends rather than replaces: starting from 20 rows, one pull-down leaves 40.
        // onRefreshComplete runs after the notify, so the refresh state ends only once the new
        // rows are in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    BaseEntity entity = new BaseEntity();
                    entity.setMsg("msg " + i);
                    mData.add(entity);
                }
                adapter.notifyDataSetChanged();
                sv.onRefreshComplete();

            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same append of 20 entries as the pull-down path, and then the pull-up refresh state
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    BaseEntity entity = new BaseEntity();
                    entity.setMsg("msg " + i);
                    mData.add(entity);
                }
                adapter.notifyDataSetChanged();
                sv.onRefreshComplete();

            }
        }, 1000);
    }
}
