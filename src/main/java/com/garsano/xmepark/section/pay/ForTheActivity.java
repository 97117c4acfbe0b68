/*
 * Shows the detail of one parking payment order and routes the user onward when leaving. The order
 * id, plate number and order type arrive as intent extras and go to HomeApi.DlorderDetail. Its
 * success callback picks which sections to show from the order status and package fields, fills
 * the text views with two-decimal amounts, and loads up to three image thumbnails. The callback
 * stores status, img and, through a one-shot layout listener, titleHeight; onScroll and onClick
 * read them later. Pull-down refresh reruns the same request, and the back key and back button
 * share one routing rule.
 */
package com.garsano.xmepark.section.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.util.DateFormatUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.MyScrollView;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollViewNew;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.ImageActivity;
import com.garsano.xmepark.section.mycenter.ParkHistoryActivity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 已经缴费页面
 * 
 * @ClassName ForTheActivity
 */
@SuppressLint("NewApi")
public class ForTheActivity extends BaseActivity implements View.OnClickListener,
		MyScrollView.OnScrollChanged, PullToRefreshBase.OnRefreshListener2<MyScrollView> {

	/**
	 * Pull-to-refresh container; its inner MyScrollView reports scroll offsets to onScroll, and
	 * pulling down from the top calls onPullDownToRefresh.
	 */
	private PullToRefreshScrollViewNew sv;
	private LinearLayout llForThe;
	private LinearLayout llDealClose;
	private TextView tvDealClose;
	/**
	 * orderId, carNo and orderType are read once from the launching intent and passed unchanged
	 * both to the detail request and to OrderStatusActivity.
	 */
	private long orderId;
	private String carNo;
	private int orderType;
	private TextView tvTitle, tvOrderNo, tvCarNum, tvParkName, tvParkNo,
			tvStartTime, tvEndTime, tvParkingTime, tvAdvance, tvBalanceDeduction,
			tvType, tvDiscount, tvBalance_deduction, tvPayType,
			tvReality_payment, tvReality_parking_fee, tvFilling_money,
			tvRefund, tvCoupons, tvBalanceDeduction1, tvDiscount1, tvPayType1,
			tvReality_payment1, tv_Title, tvCouponName, tvAdvanceK, tvDiscountK,
			tvPayTypeK, tvReality_paymentK, tvCouponNameK, tvAdvanceB,
			tvReality_parking_feeB, tvMonth_discountsB, tvReality_parking_feeK,
			tvCouponsK, tvFilling_moneyK, tvBalanceDeductionK, tvDiscountsK,
			tvBalance_deduction1, tvBalance_deductionK,tvType1;
	private ImageView ivImageOne, ivImageTwo, ivImageThree, ivBack;
	/**
	 * titleHeight is measured from lltitle after layout. status holds the value from the latest
	 * successful response and is 0 until one arrives. from comes from the intent and picks the
	 * back routing.
	 */
	private int titleHeight,status,from;
	private LinearLayout lltitle, llReality_payment, llBalance_deduction,
			llThree, llCoupon,llCouponK, llkuaduan, llisbaoyue, llParkingTime,llDeal;
	/**
	 * Image names from the latest response. Set only when the response has a non-empty image
	 * string; onClick reads it by thumbnail index.
	 */
	private String[] img;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: extras must be read before the request uses orderId, and views must
		// be bound before the callback writes to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_the);
		initExtra();
		initView();
		initData();
	}

	private void initExtra() {
		Intent intent = getIntent();
		// Missing extras fall back to orderId 0 and orderType 0. from falls back to -1, which
		// sends back navigation through the getWayType routing rather than a plain finish.
		orderId = intent.getLongExtra("orderId", 0);
		carNo = intent.getStringExtra("carNo");
		orderType = intent.getIntExtra("orderType", 0);
		from = intent.getIntExtra("from", -1);
		
	}

	@SuppressLint("NewApi")
	private void initView() {
		sv = (PullToRefreshScrollViewNew) findViewById(R.id.sv);
		sv.setOnRefreshListener(this);
		// PULL_FROM_START enables only the pull-down gesture, so onPullUpToRefresh, which is
		// empty, is not reached through the gesture.
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		sv.getRefreshableView().setOnScrollChanged(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvCarNum = (TextView) findViewById(R.id.tvCarNum);
		tvParkName = (TextView) findViewById(R.id.tvParkName);
		tvParkNo = (TextView) findViewById(R.id.tvParkNo);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvParkingTime = (TextView) findViewById(R.id.tvParkingTime);
		tvAdvance = (TextView) findViewById(R.id.tvAdvance);
		tvAdvanceK= (TextView) findViewById(R.id.tvAdvanceK);
		tvAdvanceB = (TextView) findViewById(R.id.tvAdvanceB);
		tvBalanceDeduction = (TextView) findViewById(R.id.tvBalanceDeduction);
		tvType = (TextView) findViewById(R.id.tvType);
		tvType1 = (TextView) findViewById(R.id.tvType1);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		tvDiscountK = (TextView) findViewById(R.id.tvDiscountK);
		tvBalance_deduction = (TextView) findViewById(R.id.tvBalance_deduction);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvReality_payment = (TextView) findViewById(R.id.tvReality_payment);
		tvReality_parking_fee = (TextView) findViewById(R.id.tvReality_parking_fee);
		tvReality_parking_feeK = (TextView) findViewById(R.id.tvReality_parking_feeK);
		tvReality_parking_feeB = (TextView) findViewById(R.id.tvReality_parking_feeB);
		tvMonth_discountsB = (TextView) findViewById(R.id.tvMonth_discountsB);
		tvDiscountsK = (TextView) findViewById(R.id.tvDiscountsK);
		tvFilling_money = (TextView) findViewById(R.id.tvFilling_money);
		tvFilling_moneyK = (TextView) findViewById(R.id.tvFilling_moneyK);
		tvRefund = (TextView) findViewById(R.id.tvRefund);
		tvCoupons = (TextView) findViewById(R.id.tvCoupons);
		tvCouponsK = (TextView) findViewById(R.id.tvCouponsK);
		tvBalanceDeduction1 = (TextView) findViewById(R.id.tvBalanceDeduction1);
		tvBalanceDeductionK = (TextView) findViewById(R.id.tvBalanceDeductionK);
		tvDiscount1 = (TextView) findViewById(R.id.tvDiscount1);
		tvBalance_deduction1 = (TextView) findViewById(R.id.tvBalance_deduction1); 
		tvBalance_deductionK = (TextView) findViewById(R.id.tvBalance_deductionK); 
		tvPayType1 = (TextView) findViewById(R.id.tvPayType1);
		tvPayTypeK = (TextView) findViewById(R.id.tvPayTypeK);
		tvReality_payment1 = (TextView) findViewById(R.id.tvReality_payment1);
		tvReality_paymentK = (TextView) findViewById(R.id.tvReality_paymentK);
		tvCouponName = (TextView) findViewById(R.id.tvCouponName);
		tvCouponNameK = (TextView) findViewById(R.id.tvCouponNameK);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivImageOne = (ImageView) findViewById(R.id.ivImageOne);
		ivImageTwo = (ImageView) findViewById(R.id.ivImageTwo);
		ivImageThree = (ImageView) findViewById(R.id.ivImageThree);
		ivBack.setOnClickListener(this);
		ivImageOne.setOnClickListener(this);
		ivImageTwo.setOnClickListener(this);
		ivImageThree.setOnClickListener(this);
		tvDealClose = (TextView) findViewById(R.id.tvDealClose);
		llForThe = (LinearLayout) findViewById(R.id.llForThe);
		llDealClose = (LinearLayout) findViewById(R.id.llDealClose);
		llDeal=(LinearLayout) findViewById(R.id.llDeal);
		llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
		llCouponK= (LinearLayout) findViewById(R.id.llCouponK);
		lltitle = (LinearLayout) findViewById(R.id.lltitle);
		llReality_payment = (LinearLayout) findViewById(R.id.llReality_payment);
		llBalance_deduction = (LinearLayout) findViewById(R.id.llBalance_deduction);
		llkuaduan = (LinearLayout) findViewById(R.id.llkuaduan);
		llisbaoyue = (LinearLayout) findViewById(R.id.llisbaoyue);
		llThree = (LinearLayout) findViewById(R.id.llThree);
		llParkingTime = (LinearLayout) findViewById(R.id.llParkingTime);
	}

	private void initListeners() {
		// Adds a listener that removes itself on the first layout pass, so lltitle's height is
		// read once per call, after it has been measured. It runs from every successful
		// non-redirect response, so each refresh adds one more one-shot listener.
		ViewTreeObserver vto = lltitle.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lltitle.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				// The title text appears only after scrolling 50 px less than the header's height;
				// for example a 250 px header gives a threshold of 200.
				titleHeight = lltitle.getHeight() - 50;
			}
		});
	}

	private void initData() {
		// All three callbacks call onRefreshComplete, so the refresh indicator stops on success,
		// server failure and network error alike.
		HomeApi.DlorderDetail(ForTheActivity.this, orderId, carNo, orderType,
				new BaseApi.RequestCallBack() {
					@Override
					public void onSuccess(int code, String msg, Object object) {
						sv.onRefreshComplete();
						OrderDetailEntity entity = (OrderDetailEntity) object;
						if (entity != null) {
							// Status 2 shows the paid layout and status 5 the closed layout.
							// Status 3 hands off to OrderStatusActivity. Any other value keeps
							// whatever visibility the views already had, while all the fields
							// below are still filled.
							status = entity.getContent().getStatus();
							//支付成功
							if (status == 2) {
								llForThe.setVisibility(View.VISIBLE);
								tvDealClose.setVisibility(View.GONE);
								llParkingTime.setVisibility(View.GONE);
								llDealClose.setVisibility(View.VISIBLE);
								llisbaoyue.setVisibility(View.GONE);
								llDeal.setVisibility(View.GONE);
							//订单关闭
							} else if (status == 5) {
								llForThe.setVisibility(View.GONE);
								tvDealClose.setVisibility(View.VISIBLE);
								llParkingTime.setVisibility(View.VISIBLE);
								llDealClose.setVisibility(View.GONE);
								llDeal.setVisibility(View.VISIBLE);
								//判断套餐类型(包月/季/年)
								if(entity.getContent().getPackageType()==null){
									llDealClose.setVisibility(View.VISIBLE);
									llisbaoyue.setVisibility(View.GONE);
								//包月、包季、包半年、包年
								}else{
									//包月
									if(entity.getContent().getPackageType()==0){
										tvType.setText(getString(R.string.pay_month_discounts));
										tvType1.setText(getString(R.string.pay_month_discounts));
									//包季
									}else if(entity.getContent().getPackageType()==1){
										tvType.setText(getString(R.string.pay_season_discounts));
										tvType1.setText(getString(R.string.pay_season_discounts));
									//包半年
									}else if(entity.getContent().getPackageType()==2){
										tvType.setText(getString(R.string.pay_half_year_discounts));
										tvType1.setText(getString(R.string.pay_half_year_discounts));
									//包年
									}else if(entity.getContent().getPackageType()==3){
										tvType.setText(getString(R.string.pay_year_discounts));
										tvType1.setText(getString(R.string.pay_year_discounts));
									}
                                    //大于0跨断交易
									if(entity.getContent().getTotalAmount()>0){
										llkuaduan.setVisibility(View.VISIBLE);
										llDealClose.setVisibility(View.GONE);
										llisbaoyue.setVisibility(View.GONE);
									//否则月包
									}else{
										llkuaduan.setVisibility(View.GONE);
										llDealClose.setVisibility(View.GONE);
										llisbaoyue.setVisibility(View.VISIBLE);
									}
								}
							} else if (status == 3) {
								// 跳转到订单状态页面
								Intent intent = new Intent(
										ForTheActivity.this,
										OrderStatusActivity.class);
								// The handoff passes the same three extras, then finishes and
								// returns at once, so no fields are filled and no layout listener
								// is added.
								intent.putExtra("orderId", orderId);
								intent.putExtra("carNo", carNo);
								intent.putExtra("orderType", orderType);
								startActivity(intent);
								finish();
								return;
							}
							// Registered before the fields are filled, so the listener measures
							// the header after the visibility changes above have taken effect in
							// layout.
							initListeners();
							tvOrderNo.setText(entity.getContent().getOrderNo());
							tvCarNum.setText(entity.getContent().getCarNum());
							tvParkName.setText(entity.getContent()
									.getParkName());
							tvParkNo.setText(entity.getContent()
									.getParkingSpaceNumber());
							// 毫秒时间转换
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							long startTime = entity.getContent().getStartTime();
							// A start time of zero or less leaves tvStartTime with its previous
							// text. An end time of zero or less shows "-" instead.
							if (startTime > 0) {
								tvStartTime.setText(simpleDateFormat
										.format(new Date(startTime)));
							}
							long endTime = entity.getContent().getEndTime();
							if (endTime > 0) {
								tvEndTime.setText(simpleDateFormat
										.format(new Date(endTime)));
							} else {
								tvEndTime.setText("-");
							}
							if (endTime != 0) {
								// Computed whenever endTime is nonzero; for example start
								// 1,000,000 and end 4,600,000 give 3,600,000 ms, which
								// DateFormatUtils.formatTime renders.
								long parkingTime = endTime - startTime;
								tvParkingTime.setText(DateFormatUtils
										.formatTime(parkingTime));
							}
							// Image names arrive comma-separated. Only the first three get
							// thumbnails, and each view is shown only when its index exists.
							// "a,b" fills one and two and hides three.
							ivImageOne.setVisibility(View.GONE);
							ivImageTwo.setVisibility(View.GONE);
							ivImageThree.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(entity.getContent().getImg())) {
								ivImageOne.setVisibility(View.VISIBLE);
								if (entity.getContent().getImg().contains(",")) {
									img = entity.getContent().getImg()
											.split(",");
									for (int i = 0; i < img.length; i++) {
										if (i == 0) {
											AsyncImageLoader.setAsynImage(
													ivImageOne,
													ApiConfig.getImageUrl(img[i]));
										} else if (i == 1) {
											ivImageTwo.setVisibility(View.VISIBLE);
											AsyncImageLoader.setAsynImage(
													ivImageTwo,
													ApiConfig.getImageUrl(img[i]));
										} else if (i == 2) {
											ivImageThree.setVisibility(View.VISIBLE);
											AsyncImageLoader
													.setAsynImage(
															ivImageThree,
															ApiConfig.getImageUrl(img[i]));
										}
									}
								} else {
									// A single name without a comma is wrapped in a one-element
									// array, so img[0] is valid when the first thumbnail is
									// clicked.
									img = new String[] { entity.getContent()
											.getImg() };
									AsyncImageLoader.setAsynImage(ivImageOne,
											ApiConfig.getImageUrl(img[0]));
								}

							}
							// Every amount uses the "#0.00" pattern: 0.5 becomes "0.50" and 12
							// becomes "12.00". The same advance money is written to the three
							// variants of the layout.
							tvAdvance.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getAdvanceMoney()));
							tvAdvanceK.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getAdvanceMoney()));
							tvAdvanceB.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getAdvanceMoney()));
							//提前金额抵扣
							if (entity.getContent().getFirstDeduction() > 0) {
								tvBalanceDeduction.setVisibility(View.VISIBLE);
							} else {
								tvBalanceDeduction.setVisibility(View.GONE);
							}
							tvBalanceDeduction.setText("("
									+ getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getFirstDeduction())
									+ ")");
							//折扣优惠
							double forecastPayBalanceDiscount = entity
									.getContent().getForecastPayBalanceDiscount();
							// Values below 1 are scaled by ten and truncated, so 0.85 gives
							// "8折优惠". Whole values keep their integer part, so 8.0 gives "8折优惠".
							// Other values print as a double, so 8.5 gives "8.5折优惠".
							if (forecastPayBalanceDiscount < 1) {
								tvDiscount.setText((int) (forecastPayBalanceDiscount * 10)
										+ "折优惠");
							} else {
								if ((forecastPayBalanceDiscount * 10) % 10 == 0) {
									tvDiscount.setText((int) forecastPayBalanceDiscount
											+ "折优惠");
								} else {
									tvDiscount.setText(forecastPayBalanceDiscount
											+ "折优惠");
								}
							}
							double forecastPayBalanceRealAmount = entity
									.getContent()
									.getForecastPayBalanceRealAmount();
							//判断按次、包月、包季、包半年、包年剩余金额抵扣
							if (entity.getContent().getPackageType() != null) {
								llBalance_deduction.setVisibility(View.GONE);
							} else {
								llBalance_deduction.setVisibility(View.VISIBLE);
								//按次
								if(forecastPayBalanceDiscount>0){
									tvDiscount.setVisibility(View.VISIBLE);
								}else{
									tvDiscount.setVisibility(View.GONE);
								}
							}
							// Runs for every order type, and its outcome is the final visibility
							// of both the first-deduction label and the discount label.
							if (forecastPayBalanceRealAmount > 0) {
								tvBalanceDeduction.setVisibility(View.VISIBLE);
								tvDiscount.setVisibility(View.VISIBLE);
							} else {
								tvBalanceDeduction.setVisibility(View.GONE);
								tvDiscount.setVisibility(View.GONE);
							}
							tvBalance_deduction.setText("-\u00A5 "
									+ new DecimalFormat("#0.00")
											.format(forecastPayBalanceRealAmount));
							//第一次支付方式
							if (entity.getContent().getFirstPayType() != null) {
								//微信支付
								if (entity.getContent().getFirstPayType() == 1) {
									tvPayType.setText("("
											+ getString(R.string.wechat_pay)
											+ ")");
									//支付宝支付
								} else if (entity.getContent()
										.getFirstPayType() == 2) {
									tvPayType.setText("("
											+ getString(R.string.pay_by_alipay)
											+ ")");
								}
							}
							double firstMoney = entity.getContent()
									.getFirstMoney();
							//判断第一次支付金额
							if (entity.getContent().getPackageType() != null) {
								// The first-payment row appears only for per-visit orders, but its
								// amount text is filled either way.
								llReality_payment.setVisibility(View.GONE);
							} else {
								llReality_payment.setVisibility(View.VISIBLE);
							}
							tvReality_payment.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(firstMoney));
										
							//包月、包季、包半年、包年停车费
							tvReality_parking_fee.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getParkMoney()));
							//原价
							tvReality_parking_feeK.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
									.format(entity.getContent()
											.getParkingAmount()));
							//原价
							tvReality_parking_feeB.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getParkingAmount()));
							//折扣优惠
							double month_discountsB= entity.getContent().getParkingAmount()-entity.getContent().getTotalAmount();
							tvMonth_discountsB.setText("-"+getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(month_discountsB));
							tvDiscountsK.setText("-"+getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(month_discountsB));
							//补款金额
							double repairMoney = entity.getContent()
									.getRepairMoney();
							// The top-up row appears only for a positive repairMoney.
							// tvFilling_moneyK, in the other layout, shows totalAmount instead.
							if (repairMoney > 0) {
								llThree.setVisibility(View.VISIBLE);
							} else {
								llThree.setVisibility(View.GONE);
							}
							tvFilling_money.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(repairMoney));
							tvFilling_moneyK.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getTotalAmount()));
							//退款金额
							tvRefund.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getBackMoney()));
							//优惠券
							double coupon = entity.getContent()
									.getCouponMoney();
							
							// The coupon rows in both layouts are toggled together, and both
							// amount texts are set even when the rows are hidden.
							if (coupon > 0) {
								llCoupon.setVisibility(View.VISIBLE);
								llCouponK.setVisibility(View.VISIBLE);
							} else {
								llCoupon.setVisibility(View.GONE);
								llCouponK.setVisibility(View.GONE);
							}
							tvCoupons
									.setText(getString(R.string.rmb)
											+ " "
											+ new DecimalFormat("#0.00")
													.format(coupon));
							tvCouponsK
							.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(coupon));
							//优惠券名称
							String couponName = entity.getContent()
									.getCouponName();
							// An empty or null coupon name leaves both name views with their
							// previous text.
							if (!TextUtils.isEmpty(couponName)) {
								tvCouponName.setText(couponName);
								tvCouponNameK.setText(couponName);
							}
							
							//跨断后继续缴费余额抵扣----------------------------------
							//余额抵扣金额
							tvBalanceDeduction1.setText("("
									+ getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getBalanceAmount())
									+ ")");
							tvBalanceDeductionK.setText("("
									+ getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getBalanceAmount())
									+ ")");
							//折扣优惠
							double balanceDiscount = entity
							.getContent().getBalanceDiscount();
							// Uses the same discount formatting rule as above, applied to
							// balanceDiscount and written to both the tvDiscount1 and tvDiscountK
							// views.
							if (balanceDiscount < 1) {
								tvDiscount1.setText((int) (balanceDiscount * 10)
										+ "折优惠");
								
								tvDiscountK.setText((int) (balanceDiscount * 10)
										+ "折优惠");
							} else {
								if ((balanceDiscount * 10) % 10 == 0) {
									tvDiscount1.setText((int) balanceDiscount
											+ "折优惠");
									tvDiscountK.setText((int) balanceDiscount
											+ "折优惠");
								} else {
									tvDiscount1.setText(balanceDiscount
											+ "折优惠");
									
									tvDiscountK.setText(balanceDiscount
											+ "折优惠");
								}
							}
							double balanceRealAmount = entity.getContent()
									.getBalanceRealAmount();
							
							// A positive balanceRealAmount fills both deduction texts. Otherwise
							// the two discount labels and the two balance-amount labels are
							// hidden, and nothing in this method makes them visible again.
							if (balanceRealAmount > 0) {
								tvBalance_deduction1.setText("-\u00A5 "
										+ new DecimalFormat("#0.00")
												.format(balanceRealAmount));
								tvBalance_deductionK.setText("-\u00A5 "
										+ new DecimalFormat("#0.00")
												.format(balanceRealAmount));
							}else{
								tvDiscount1.setVisibility(View.GONE);
								tvDiscountK.setVisibility(View.GONE);
								tvBalanceDeduction1.setVisibility(View.GONE);
								tvBalanceDeductionK.setVisibility(View.GONE);
							}
							
							//第二次支付方式
							if (entity.getContent().getTwoPayType() != null) {
								//微信支付
								if (entity.getContent().getTwoPayType() == 1) {
									tvPayType1.setText("("
											+ getString(R.string.wechat_pay)
											+ ")");
									tvPayTypeK.setText("("
											+ getString(R.string.wechat_pay)
											+ ")");
									//支付宝支付
								} else if (entity.getContent()
										.getTwoPayType() == 2) {
									tvPayType1.setText("("
											+ getString(R.string.pay_by_alipay)
											+ ")");
									tvPayTypeK.setText("("
											+ getString(R.string.pay_by_alipay)
											+ ")");
								}
							}
							
							tvReality_payment1.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getTwoMoney()));
							tvReality_paymentK.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getTwoMoney()));
						}
					}
					@Override
					public void onFailure(int code, String msg, Object object) {
						// On failure only the message is toasted; the views keep whatever the last
						// successful response put in them.
						sv.onRefreshComplete();
						ToastUtil.toastShow(ForTheActivity.this, msg);
					}
					@Override
					public void onNetworkError(String msg) {
						sv.onRefreshComplete();
						ToastUtil.toastShow(ForTheActivity.this, msg);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, because auto-repeat events are skipped. With from
		// equal to 1 the screen just finishes. Otherwise a getWayType other than 0 or 1 opens
		// PayTheFeesActivity, and 0 or 1 opens ParkHistoryActivity with from set to 1. The event
		// is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(from==1){
				finish();
			}else{
				if (AccountConfig.getWayType() != 0
						&& AccountConfig.getWayType() != 1) {
					Intent intent = new Intent(ForTheActivity.this,
							PayTheFeesActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(ForTheActivity.this,
							ParkHistoryActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// A thumbnail click passes the raw image name at that index, not the built URL, to
		// ImageActivity under "image". The second and third thumbnails are visible only when that
		// index exists in img.
		switch (v.getId()) {
		case R.id.ivImageOne:
			Intent i = new Intent(ForTheActivity.this, ImageActivity.class);
			i.putExtra("image", img[0]);
			startActivity(i);
			break;
		case R.id.ivImageTwo:
			Intent i1 = new Intent(ForTheActivity.this, ImageActivity.class);
			i1.putExtra("image", img[1]);
			startActivity(i1);
			break;
		case R.id.ivImageThree:
			Intent i2 = new Intent(ForTheActivity.this, ImageActivity.class);
			i2.putExtra("image", img[2]);
			startActivity(i2);
			break;
		case R.id.ivBack:
			// Uses the same routing as the back key.
			if(from==1){
				finish();
			}else{
				if (AccountConfig.getWayType() != 0
						&& AccountConfig.getWayType() != 1) {
					Intent intent = new Intent(ForTheActivity.this,
							PayTheFeesActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(ForTheActivity.this,
							ParkHistoryActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		// Reruns the full request, so every visibility and text value is recomputed from the new
		// response.
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
	}

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		// t is the vertical scroll offset. For example, with titleHeight 200, offsets of 200 or
		// less clear the title and 201 shows the text for status 2 or 5. Any other status keeps
		// the current title. Before the first measurement titleHeight is 0, so any positive offset
		// shows the title.
		if (t <= 0) {
			tvTitle.setText("");
		} else if (t > 0 && t <= titleHeight) {
			tvTitle.setText("");
		} else {
			if (status==2) {
				tvTitle.setText(getString(R.string.pay_for_the));
			} else if (status==5){
				tvTitle.setText(getString(R.string.park_deal_close));
			}

		}
	}

}
