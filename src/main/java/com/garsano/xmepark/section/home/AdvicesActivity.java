/*
 * Shows the user's notices in a pull-to-refresh list and pages through them from
 * HomeApi.NoticeList. Pull-down sets pageNum to 1 and isRefresh, pull-up advances pageNum, and
 * initData sends the request: its reply replaces or extends mList, the one list the adapter holds,
 * and switches between the list and the empty view. onResume runs a pull-down refresh, so the list
 * reloads each time the screen returns. Binding each row also sends a request through markRead
 * that marks that notice read on the server.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.garsano.xmepark.section.home.entity.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息
 */

public class AdvicesActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    private LinearLayout ll_rvMessage;
    private RelativeLayout rl_mesEnpty;
    private TextView tvTitle;//编辑标题
    private ImageView ivBack;//返回
    /**
     * This same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<MessageEntity.ContentBean.InfoListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<MessageEntity.ContentBean.InfoListBean> adapter;
    private PullToRefreshScrollView sv;
    /**
     * A reply shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * A 1-based page index, advanced before a pull-up request is sent.
     */
    private int pageNum = 1;
    /**
     * When true, the reply replaces mList; when false, it is appended.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advices);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the foreground, as well as after
        // onCreate.
        onPullDownToRefresh(sv);
    }

    private void initView() {
        ll_rvMessage = (LinearLayout) findViewById(R.id.ll_rvMessage);
        rl_mesEnpty = (RelativeLayout) findViewById(R.id.rl_mesEnpty);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.advices_title));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Only pull-down is allowed at first; pull-up is turned on once a full page arrives.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv.setOnRefreshListener(this);
        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvMessage);
        CommonUtils.setRecyclerManage(this, rv1, LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mList);


    }

    private void initData() {
        HomeApi.NoticeList(this, pageSize, pageNum, new BaseApi.RequestCallBack<MessageEntity>() {
            @Override
            public void onSuccess(int code, String msg, MessageEntity entity) {
                sv.onRefreshComplete();
                // Old rows are cleared only when the reply arrives, so they stay on screen while
                // the request runs.
                if (isRefresh) {
                    mList.clear();
                }
                // With pageSize 20, a reply of 20 items turns on BOTH so pull-up can fetch page
                // pageNum+1, and a reply of 7 items turns pull-up off.
                if (entity.getContent().getInfoList().size() < pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent().getInfoList());
                // The empty view depends on the whole accumulated list, not just this page.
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
            public void onFailure(int code, String msg, MessageEntity object) {
                sv.onRefreshComplete();
                // A failed pull-up leaves pageNum on the last page loaded, so the next one asks again.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(AdvicesActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                // Network errors roll back pageNum the same way as server failures.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(AdvicesActivity.this, msg);
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView, final List<MessageEntity.ContentBean.InfoListBean> list) {
        adapter = new CommonRecyclerAdapter<MessageEntity.ContentBean.InfoListBean>(this, list
                , R.layout.layout_message_item) {
            @Override
            public void convert(RecycleViewHolder helper, MessageEntity.ContentBean.InfoListBean item, final int position) {
                String messageType = null;
                // Message types 1 to 5 each set a title string and an icon. Any other value sets a
                // null title and no icon.
                if (item.getMessageType() == 1) {
                    messageType = getString(R.string.message_enter);
                    helper.setImageResource(R.id.ivPicture, R.drawable.approach);
                } else if (item.getMessageType() == 2) {
                    messageType = getString(R.string.message_out);
                    helper.setImageResource(R.id.ivPicture, R.drawable.appearance);
                } else if (item.getMessageType() == 3) {
                    messageType = getString(R.string.message_settle);
                    helper.setImageResource(R.id.ivPicture, R.drawable.message_image);
                } else if (item.getMessageType() == 4) {
                    messageType = getString(R.string.message_refund);
                    helper.setImageResource(R.id.ivPicture, R.drawable.message_image);
                } else if (item.getMessageType() == 5) {
                    messageType = getString(R.string.message_advance_refund);
                    helper.setImageResource(R.id.ivPicture, R.drawable.message_image);
                }
                helper.setText(R.id.tvMesTitle, messageType);
                // Every bound item marks its own notice read.
                markRead(position, item.getMessageId());

                // getSendTime is read as epoch milliseconds and shown in the device's default time
                // zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(item.getSendTime());
                String time = simpleDateFormat.format(date);
                helper.setText(R.id.tvMesTime, time);
                helper.setText(R.id.tvMesDetail, item.getContent());
                helper.setOnClickListener(R.id.llEnter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 改变已读状态
     */
    private void markRead(int position, long messageId) {
        // Marks one message as read on the server. Failures just show the server message.
        HomeApi.UnreadToRead(this, messageId, new BaseApi.RequestCallBack<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(AdvicesActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(AdvicesActivity.this, msg);
            }
        });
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
        // Starts over at page 1; the reply clears the list because isRefresh is true.
        pageNum = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Increments pageNum before the request; onFailure and onNetworkError undo it.
        pageNum++;
        isRefresh = false;
        initData();
    }
}
