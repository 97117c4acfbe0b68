/*
 * Shows the user's coupons in a pull-to-refresh list that loads pages of 20 through
 * InfoApi.CouponList. When opened with the use_coupon extra, it also lets the user pick exactly
 * one coupon and hand it back to the caller. Pulling down resets to page 1 and reloads, pulling up
 * appends the next page, and onResume always does a pull-down reload. Both pulls go through
 * initData, whose callback shares pageNum, isRefresh and mList with them. The pick lives in
 * selectedPosition plus the static checkedCoupons map, which the adapter's convert fills and the
 * checkbox click clears. A redeem code typed into etContact is sent through ExchangeCoupon and, on
 * success, triggers the same full reload.
 */
package com.garsano.xmepark.section.mycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycoupon.entity.CouponListEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Keyed by coupon clId and holds at most the one checked coupon. Because it is static it
     * outlives this activity, so onCreate clears it and each new screen starts with nothing
     * checked.
     */
    public static HashMap<Long, Boolean> checkedCoupons = new HashMap<>();
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvConversion;
    private CommonRecyclerAdapter<CouponListEntity.ContentBean.CouponListBean> adapter;
    private List<CouponListEntity.ContentBean.CouponListBean> mList = new ArrayList<>();

    private PullToRefreshScrollView sv;
    private LinearLayout llData;
    private LinearLayout llInput;
    private RelativeLayout rlEnpty;
    /**
     * 1.可使用 2.已使用 3.已过期
     */
    private String status = "1";
    /**
     * Set from the use_coupon extra, false if absent. True switches the screen to picking mode:
     * the right button confirms, the redeem input is hidden and each row shows its checkbox.
     */
    private Boolean isUse;
    /**
     * Tells the shared callback in initData whether to replace mList (pull down) or append to it
     * (pull up), and whether a failure should roll pageNum back.
     */
    private boolean isRefresh;
    /**
     * Passed unchanged to CouponList; it is null when the starting intent lacks the pageType
     * extra.
     */
    private String pageType = "";
    private int pageSize = 20;
    /**
     * 1-based page index sent to the server. onPullUpToRefresh increments it before the request,
     * so a failed load-more decrements it and the next pull asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Index into mList of the picked row, or -1 for none; the confirm branch of onClick reads
     * mList at this index.
     */
    private int selectedPosition = -1;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        checkedCoupons.clear();
        initExtra();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading starts here rather than in onCreate, so the list is fetched on first show and
        // again each time the user returns. Each of these reloads also drops any pick.
        onPullDownToRefresh(sv);
    }

    private void initExtra() {
        Intent intent = getIntent();
        isUse = intent.getBooleanExtra("use_coupon", false);
        pageType = intent.getStringExtra("pageType");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.coupon));
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvConversion = (TextView) findViewById(R.id.tvConversion);
        tvConversion.setOnClickListener(this);
        rlEnpty = (RelativeLayout) findViewById(R.id.rlEnpty);
        llData = (LinearLayout) findViewById(R.id.llData);
        etContact = (EditText) findViewById(R.id.etContact);
        llInput = (LinearLayout) findViewById(R.id.llInput);
        tvRight.setOnClickListener(this);
        if (isUse) {
            tvRight.setText(getString(R.string.sure));
            llInput.setVisibility(View.GONE);
        } else {
            tvRight.setText(getString(R.string.coupon_history));
        }
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Both directions stay enabled until a page comes back with fewer than pageSize items.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvCoupon);
        CommonUtils.setRecyclerManage(MyCouponActivity.this, rv, LinearLayoutManager.VERTICAL);
        initRecyclerView(rv, mList);

    }

    private void initData() {
        // status is private and never reassigned in this class, so every request asks for status
        // 1.
        InfoApi.CouponList(this, status, pageType, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Each of the three outcomes ends the refresh animation first, so the pull gesture
                // is released whether the request works or not.
                sv.onRefreshComplete();
                CouponListEntity entity = (CouponListEntity) object;
                if (isRefresh) {
                    mList.clear();
                    // 重新加载后行号可能变了，之前的选择作废
                    selectedPosition = -1;
                    checkedCoupons.clear();
                }
                mList.addAll(entity.getContent().getCouponList());
                // A short page means there is nothing further to load. For example, with pageSize
                // 20 a page of 7 coupons turns off pull-up and leaves only pull-down, while a full
                // page of 20 keeps load-more available.
                if (entity.getContent().getCouponList().size() < pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // The empty placeholder is judged on the whole accumulated list, so an empty later
                // page does not hide rows already loaded.
                if (mList == null || mList.size() == 0) {
                    llData.setVisibility(View.GONE);
                    rlEnpty.setVisibility(View.VISIBLE);
                } else {
                    llData.setVisibility(View.VISIBLE);
                    rlEnpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Only load-more undoes its increment here; a refresh had already set pageNum to
                // 1.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(MyCouponActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(MyCouponActivity.this, msg);
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView, List<CouponListEntity.ContentBean.CouponListBean> list) {
        adapter = new CommonRecyclerAdapter<CouponListEntity.ContentBean.CouponListBean>(this, list, R.layout.layout_coupon_item) {

            @Override
            public void convert(RecycleViewHolder helper, final CouponListEntity.ContentBean.CouponListBean item, final int position) {
                final CheckBox cbUseCoupon = (CheckBox) helper.getView(R.id.cbUseCoupon);
                // This only ever shows the box; outside picking mode the layout's own visibility
                // applies.
                if (isUse) {
                    cbUseCoupon.setVisibility(View.VISIBLE);
                }
                LinearLayout llCoupon = (LinearLayout) helper.getView(R.id.llCoupon);
                LinearLayout llCouponInvalid = (LinearLayout) helper.getView(R.id.llCouponInvalid);
                // Times are read as epoch milliseconds and formatted to the minute in the device's
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String start = sdf.format(new Date(item.getEffectiveTime()));
                // Zero marks a coupon with no end date; such a coupon is shown as permanently
                // valid instead of formatting the epoch.
                long notEffectiveTime = item.getNotEffectiveTime();
                String end = sdf.format(new Date(notEffectiveTime));

                // When the map is empty, the row at selectedPosition is checked and its clId is
                // recorded. After that, check state comes from the map, so at most one row is
                // checked at a time.
                if (checkedCoupons.size() == 0 || checkedCoupons == null) {
                    if (selectedPosition == position) {
                        cbUseCoupon.setChecked(true);
                        checkedCoupons.put(item.getClId(), true);
                    } else {
                        cbUseCoupon.setChecked(false);
                    }
                } else {
                    if (checkedCoupons.get(item.getClId()) != null) {
                        cbUseCoupon.setChecked(true);
                    } else {
                        cbUseCoupon.setChecked(false);
                    }
                }

                // Clicking a box that is already checked leaves it checked after the rebind, so
                // the user can change the pick but cannot clear it.
                cbUseCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the map before the rebind sends every row through the
                        // selectedPosition branch above, which records only the newly clicked
                        // coupon's clId.
                        checkedCoupons.clear();
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });

                double deduction = item.getDenomination();
                // Whole amounts drop the decimal part. For example, 5.0 gives 50 % 10 == 0 and
                // shows 5, while 5.5 gives 55 % 10 == 5 and shows 5.5.
                if (deduction * 10 % 10 == 0) {
                    helper.setText(R.id.tvDeduction, getString(R.string.deduction) + (int) deduction + getString(R.string.yuan));
                } else {
                    helper.setText(R.id.tvDeduction, getString(R.string.deduction) + deduction + getString(R.string.yuan));
                }

                // Status 1 uses the normal card; statuses 2 and 3 share the greyed card and differ
                // only in its background drawable.
                if (item.getStatus() == 1) {
                    // Only coupon type 1 writes a type label; for other types the view keeps
                    // whatever text it already holds.
                    if (item.getCouponType() == 1) {
                        helper.setText(R.id.tvCouponType, getString(R.string.pay_coupons_voucher));
                    }
                    llCoupon.setVisibility(View.VISIBLE);
                    llCouponInvalid.setVisibility(View.GONE);
                    // Always two decimals here, unlike the deduction line above; for example, 5
                    // becomes 5.00 and 0.5 becomes 0.50.
                    helper.setText(R.id.tvMoney, new DecimalFormat("#0.00").format(item.getDenomination()));
                    if (notEffectiveTime == 0) {
                        helper.setText(R.id.tvValidity, "永久有效");
                    } else {
                        // Validity reads as the start time, the character 至, then the end time.
                        helper.setText(R.id.tvValidity, start + "至" + end);
                    }
                } else if (item.getStatus() == 2) {
                    llCoupon.setVisibility(View.GONE);
                    llCouponInvalid.setVisibility(View.VISIBLE);
                    llCouponInvalid.setBackgroundResource(R.drawable.coupon_is_used);
                    if (item.getCouponType() == 1) {
                        helper.setText(R.id.tvCouponTypeInvalid, getString(R.string.pay_coupons_voucher));
                    }
                    helper.setText(R.id.tvMoneyInvalid, new DecimalFormat("#0.00").format(item.getDenomination()));
                    if (notEffectiveTime == 0) {
                        helper.setText(R.id.tvValidityInvalid, "永久有效");
                    } else {
                        helper.setText(R.id.tvValidityInvalid, start + "至" + end);
                    }
                } else if (item.getStatus() == 3) {
                    llCoupon.setVisibility(View.GONE);
                    llCouponInvalid.setVisibility(View.VISIBLE);
                    llCouponInvalid.setBackgroundResource(R.drawable.coupon_is_post);
                    if (item.getCouponType() == 1) {
                        helper.setText(R.id.tvCouponTypeInvalid, getString(R.string.pay_coupons_voucher));
                    }
                    helper.setText(R.id.tvMoneyInvalid, new DecimalFormat("#0.00").format(item.getDenomination()));
                    if (notEffectiveTime == 0) {
                        helper.setText(R.id.tvValidityInvalid, "永久有效");
                    } else {
                        helper.setText(R.id.tvValidityInvalid, start + "至" + end);
                    }
                }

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

            case R.id.tvRight:
                if (isUse) {
                    // -1 means no row has been picked since the last reload.
                    if (selectedPosition == -1) {
                        ToastUtil.toastShow(this, getString(R.string.coupons_voucher_isempty));
                        return;
                    }

                    Intent data = new Intent();//返回数据
                    // The result extras carry the picked coupon's clId, denomination and name.
                    // RESULT_OK is set only on this path.
                    data.putExtra("CouponId", mList.get(selectedPosition).getClId());
                    data.putExtra("denomination", mList.get(selectedPosition).getDenomination());
                    data.putExtra("CouponName", mList.get(selectedPosition).getCouponName());
                    setResult(RESULT_OK, data);
                    finish();

                } else {
                    Intent intent = new Intent(this, CouponHistoryActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tvConversion:
                conversionCoupon();
                break;

        }
    }

    /**
     * 兑换优惠券
     */
    public void conversionCoupon() {
        String redeemCode = etContact.getText().toString();
        // An empty code is stopped here with a prompt and never reaches the server. Text made only
        // of spaces is not empty and is sent as typed.
        if (TextUtils.isEmpty(redeemCode)) {
            ToastUtil.toastShow(this, getString(R.string.coupon_redeemcode));
        } else {
            InfoApi.ExchangeCoupon(this, redeemCode, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ToastUtil.toastShow(MyCouponActivity.this, msg);
                    // Reloads so the newly redeemed coupon appears; the reload also resets paging
                    // and clears the current pick.
                    onPullDownToRefresh(sv);
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                    ToastUtil.toastShow(MyCouponActivity.this, msg);
                }

                @Override
                public void onNetworkError(String msg) {
                    ToastUtil.toastShow(MyCouponActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Page and mode are set before the request because the callback reads isRefresh only when
        // the response arrives.
        pageNum = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances to the next page before asking for it; initData's failure paths step this back.
        pageNum++;
        isRefresh = false;
        initData();
    }
}
