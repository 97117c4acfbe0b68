/*
 * Shows the user's coupons in a pull-to-refresh list that pages through results and can be
 * filtered by status. A pull down, a resume or a filter change resets to page one and asks
 * InfoApi.CouponList for the first page; a pull up asks for the next page. The shared fields
 * pageNum, isRefresh and status are set before each request and read when its callback runs, which
 * either replaces or extends mList and then refreshes the adapter. Each row is drawn by the
 * adapter's convert method according to the coupon's status.
 */
package com.garsano.xmepark.section.mycoupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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
import java.util.List;

public class CouponHistoryActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>,
		RadioGroup.OnCheckedChangeListener{

	private ImageView ivBack;
	private RadioGroup radioGroup1;
	private PullToRefreshScrollView sv;
	private LinearLayout llData;
	private RelativeLayout rlEnpty;
	private List<CouponListEntity.ContentBean.CouponListBean> mList = new
			ArrayList<CouponListEntity.ContentBean.CouponListBean>();
	private CommonRecyclerAdapter<CouponListEntity.ContentBean.CouponListBean> adapter;
	/**
	 * True for a first-page load, false for a next-page load; the callbacks use it to decide
	 * whether to clear mList and whether to undo the page increment.
	 */
	private boolean isRefresh;
	/**
	 * Empty means no status filter; onCheckedChanged sets it to "1", "2" or "3".
	 */
	private String status = "";
	private String pageType = "";

	private int pageSize = 20;
	/**
	 * One-based; onPullDownToRefresh resets it to 1 and onPullUpToRefresh increments it before the
	 * request.
	 */
	private int pageNum = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_history);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page every time the screen returns to the foreground, including right
		// after onCreate, so initView must already have set up sv and the adapter.
		onPullDownToRefresh(sv);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		rlEnpty = (RelativeLayout) findViewById(R.id.rlEnpty);
		llData = (LinearLayout) findViewById(R.id.llData);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(this);

		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		// Both directions start enabled; onSuccess narrows this to pull-from-start once a short
		// page shows there is nothing more to load.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(this);

		RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvCoupon);
		CommonUtils.setRecyclerManage(this, rv1, LinearLayoutManager.VERTICAL);
		initRecyclerView(rv1, mList);
	}

	private void initData() {
		InfoApi.CouponList(this, status, pageType, pageNum, pageSize, new BaseApi.RequestCallBack() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				sv.onRefreshComplete();
				CouponListEntity entity = (CouponListEntity) object;
				if (isRefresh) {
					mList.clear();
				}
				// New items are appended after the optional clear, so a first-page load replaces
				// the list and a next-page load extends it.
				mList.addAll(entity.getContent().getCouponList());
				// A page shorter than pageSize is treated as the last: with pageSize 20, a reply
				// of 12 coupons turns off pull-up, while a full 20 keeps it on.
				if (entity.getContent().getCouponList().size() < pageSize) {
					sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					sv.setMode(PullToRefreshBase.Mode.BOTH);
				}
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
				// Undoes the increment from onPullUpToRefresh so the same page is requested on the
				// next pull up; a first-page load leaves pageNum at 1.
				if (!isRefresh) pageNum--;
				ToastUtil.toastShow(CouponHistoryActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				sv.onRefreshComplete();
				if (!isRefresh) pageNum--;
				ToastUtil.toastShow(CouponHistoryActivity.this, msg);
			}
		});
	}

	private void initRecyclerView(RecyclerView recyclerView, List<CouponListEntity.ContentBean.CouponListBean>
			list) {
		adapter = new CommonRecyclerAdapter<CouponListEntity.ContentBean.CouponListBean>(this, list, R.layout.layout_coupon_item) {

			@Override
			public void convert(RecycleViewHolder helper, CouponListEntity.ContentBean.CouponListBean item, int
					position) {

				LinearLayout llCoupon = helper.getView(R.id.llCoupon);
				LinearLayout llCouponInvalid = helper.getView(R.id.llCouponInvalid);
				// Both dates are formatted from the coupon's long values through Date, in the
				// device's default time zone.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String startTime = simpleDateFormat.format(new Date(item.getEffectiveTime()));
				long notEffectiveTime = item.getNotEffectiveTime();
				String endTime = simpleDateFormat.format(new Date(notEffectiveTime));
				double denomination = item.getDenomination();
				// Drops the decimal part when the tenths digit is zero: 5.0 gives 50 % 10 == 0 and
				// shows 5, while 5.5 gives 55 % 10 == 5 and shows 5.5.
				if (denomination * 10 % 10 == 0) {
					helper.setText(R.id.tvDeduction, getString(R.string.deduction) + (int) denomination + getString(R.string
							.yuan));
				} else {
					helper.setText(R.id.tvDeduction, getString(R.string.deduction) + denomination + getString(R.string.yuan));
				}

				// Status 1 uses the normal layout; statuses 2 and 3 use the invalid layout with
				// different backgrounds, matching the filter values set in onCheckedChanged.
				if (item.getStatus() == 1) {
					if (item.getCouponType() == 1) {
						helper.setText(R.id.tvCouponType, getString(R.string.pay_coupons_voucher));
					}
					llCoupon.setVisibility(View.VISIBLE);
					llCouponInvalid.setVisibility(View.GONE);

					helper.setText(R.id.tvMoney, new DecimalFormat("#0.00").format(item.getDenomination()));
					// A zero end time means no expiry, so the permanent-validity text is shown
					// instead of a date range.
					if (notEffectiveTime == 0) {
						helper.setText(R.id.tvValidity, "永久有效");
					} else {
						helper.setText(R.id.tvValidity, startTime + "至" + endTime);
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
						helper.setText(R.id.tvValidityInvalid, startTime + "至" + endTime);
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
						helper.setText(R.id.tvValidityInvalid, startTime + "至" + endTime);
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
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum = 1;
		isRefresh = true;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum++;
		isRefresh = false;
		initData();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioButtonId = group.getCheckedRadioButtonId();
		// The checked button is identified by comparing its label with string resources, so the
		// mapping follows those strings rather than view ids.
		RadioButton rb = (RadioButton) findViewById(radioButtonId);
		if (rb.getText().toString().equals(getString(R.string.all))) {
			status = "";
			// Each branch clears the old rows so coupons from the previous filter are not shown
			// while the new request is pending.
			mList.clear();
		} else if (rb.getText().toString().equals(getString(R.string.usable))) {
			status = "1";
			mList.clear();
		} else if (rb.getText().toString().equals(getString(R.string.used))) {
			status = "2";
			mList.clear();
		} else if (rb.getText().toString().equals(getString(R.string.lose_efficacy))) {
			status = "3";
			mList.clear();
		}
		adapter.notifyDataSetChanged();
		// Reloads from page one with the new status; if no label matched, status keeps its
		// previous value and that filter is reloaded.
		onPullDownToRefresh(sv);
	}
}
