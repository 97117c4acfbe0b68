/*
 * Shows one parking order that is waiting for payment. Reads the order id, order type, plate
 * number and origin from the launching Intent, requests the order detail through HomeApi, and
 * fills the text and image views from the returned entity. The success callback also stores the
 * status, park id, order number, repair amount and split image names in fields; onClick later
 * reads them to start PaymentActivity or ImageActivity. onCreate runs initExtra before initData
 * because the request uses the extras, and initView before initData because the callback writes
 * into the views.
 */
package com.garsano.xmepark.section.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.ImageActivity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 待支付页
 * 
 */
public class WaitPayActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivBack;
	private TextView tvOrderNo;
	private TextView tvCarNum;
	private TextView tvParkName;
	private TextView tvParkNo;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvParkingTime;
	private TextView tvAdvance;
	private TextView tvAdvanceK;
	private TextView tvBalanceDeduction;
	private TextView tvDiscount;
	private TextView tvBalance_deduction;
	private TextView tvReality_payment;
	private TextView tvReality_parking_fee;
	private TextView tvReality_parking_feeK;
	private TextView tvMonth_discountsK;
	private TextView tvFilling_money;
	private TextView tvFilling_moneyK;
	private TextView tvRefund;
	private TextView tvAdvanceSum;
	private TextView tvAdvanceNum;
	private TextView tvPayType;
	private TextView tvTitle;
	private TextView tv_title;
	private ImageView ivImageOne;
	private ImageView ivImageTwo;
	private ImageView ivImageThree;
	private LinearLayout ll_subscription;
	private LinearLayout llWaitPayK;
	/**
	 * Falls back to 0 when the launching Intent has no "orderId" extra; it is sent both in the
	 * detail request and, unchanged, to PaymentActivity.
	 */
	private long orderId;
	private LinearLayout llHistory;
	private LinearLayout llWaitPay;
	private int orderType;
	private String carNo;
	/**
	 * Set from the "from" extra, defaulting to -1; only the value 1 makes the back button just
	 * close this screen.
	 */
	private int from;

	/**
	 * Copied from the order detail in the success callback and forwarded to PaymentActivity; it
	 * stays 0 until that callback has run.
	 */
	private int status;
	private long parkId;
	private double parkMoney;
	private String orderNo;
	private double repairMoney;

	/**
	 * Holds the image names taken from the order detail, one entry per comma-separated part. It is
	 * null until the callback finds a non-empty image string, and each thumbnail click reads the
	 * entry at its own index.
	 */
	private String[] img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
		// Extras must be read first, because initData sends orderId, carNo and orderType with the
		// request.
		initExtra();
		initView();
		initData();
	}

	private void initExtra() {
		Intent intent = getIntent();
		this.orderId = intent.getLongExtra("orderId", 0);
		this.orderType = intent.getIntExtra("orderType", 0);
		this.carNo=intent.getStringExtra("carNo");
		this.from=intent.getIntExtra("from", -1);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvCarNum = (TextView) findViewById(R.id.tvCarNum);
		tvParkName = (TextView) findViewById(R.id.tvParkName);
		tvParkNo = (TextView) findViewById(R.id.tvParkNo);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvParkingTime = (TextView) findViewById(R.id.tvParkingTime);
		tvAdvance = (TextView) findViewById(R.id.tvAdvance);
		tvAdvanceK = (TextView) findViewById(R.id.tvAdvanceK);
		tvBalanceDeduction = (TextView) findViewById(R.id.tvBalanceDeduction);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		tvBalance_deduction = (TextView) findViewById(R.id.tvBalance_deduction);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvReality_payment = (TextView) findViewById(R.id.tvReality_payment);
		tvReality_parking_fee = (TextView) findViewById(R.id.tvReality_parking_fee);
		tvReality_parking_feeK = (TextView) findViewById(R.id.tvReality_parking_feeK);
		tvFilling_money = (TextView) findViewById(R.id.tvFilling_money);
		tvFilling_moneyK = (TextView) findViewById(R.id.tvFilling_moneyK);
		tvMonth_discountsK = (TextView) findViewById(R.id.tvMonth_discountsK);
		tvRefund = (TextView) findViewById(R.id.tvRefund);
		tvAdvanceSum = (TextView) findViewById(R.id.tvAdvanceSum);
		tvAdvanceNum = (TextView) findViewById(R.id.tvAdvanceNum);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivImageOne = (ImageView) findViewById(R.id.ivImageOne);
		ivImageTwo = (ImageView) findViewById(R.id.ivImageTwo);
		ivImageThree = (ImageView) findViewById(R.id.ivImageThree);

		ivBack.setOnClickListener(this);
		ivImageOne.setOnClickListener(this);
		ivImageTwo.setOnClickListener(this);
		ivImageThree.setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		ll_subscription = (LinearLayout) findViewById(R.id.ll_subscription);
		llWaitPayK = (LinearLayout) findViewById(R.id.llWaitPayK);
		llHistory = (LinearLayout) findViewById(R.id.llHistory);
		llHistory.setOnClickListener(this);
		llWaitPay=(LinearLayout) findViewById(R.id.llWaitPay);
	}

	private void initData() {
		// Runs asynchronously; every view update and field assignment happens inside the callback.
		// If the callback delivers a null entity, nothing on the screen changes.
		HomeApi.DlorderDetail(this, orderId, carNo, orderType,
				new BaseApi.RequestCallBack() {
					@Override
					public void onSuccess(int code, String msg, Object object) {
						OrderDetailEntity entity = (OrderDetailEntity) object;
						if (entity != null) {
							status = entity.getContent().getStatus();
							// Only status 3 swaps both titles to the wait-pay text; any other
							// status keeps the titles set in the layout.
							if (status == 3) {
								tvTitle.setText(getString(R.string.wait_pay));
								tv_title.setText(getString(R.string.wait_pay));
							}
							parkId = entity.getContent().getParkId();
							orderNo = entity.getContent().getOrderNo();
							tvOrderNo.setText(orderNo);
							tvCarNum.setText(entity.getContent().getCarNum());
							tvParkName
									.setText(entity.getContent().getParkName());
							tvParkNo.setText(entity.getContent()
									.getParkingSpaceNumber());
							SimpleDateFormat sfd = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							long startTime = entity.getContent().getStartTime();
							// A start time of zero or less leaves the start view as the layout set
							// it. A missing end time shows "-" instead.
							if (startTime > 0) {
								tvStartTime.setText(sfd
										.format(new Date(startTime)));
							}
							long endTime = entity.getContent().getEndTime();
							if (endTime > 0) {
								tvEndTime.setText(sfd.format(new Date(endTime)));
							} else {
								tvEndTime.setText("-");
							}
							// The duration is simply end minus start in milliseconds. For example,
							// 09:00:00 to 10:30:00 gives 5,400,000 ms, which DateFormatUtils turns
							// into display text.
							long parkingTime = endTime - startTime;
							tvParkingTime.setText(DateFormatUtils
									.formatTime(parkingTime));
							if (!TextUtils.isEmpty(entity.getContent().getImg())) {
								ivImageOne.setVisibility(View.VISIBLE);
								// "a.jpg,b.jpg" splits into two entries, so the first and second
								// thumbnails are shown. A name with no comma is wrapped in a
								// one-entry array for the first thumbnail. Entries past the third
								// are kept in img but never displayed.
								if(entity.getContent().getImg().contains(",")){
								img=entity.getContent().getImg().split(",");
								for (int i = 0; i < img.length; i++) {
									if(i==0){
									AsyncImageLoader.setAsynImage(ivImageOne,
											ApiConfig.getImageUrl(img[i]));
									}else if(i==1){
										ivImageTwo.setVisibility(View.VISIBLE);
										AsyncImageLoader.setAsynImage(ivImageTwo,
												ApiConfig.getImageUrl(img[i]));

									}else if(i==2){
										ivImageThree.setVisibility(View.VISIBLE);
										AsyncImageLoader.setAsynImage(ivImageThree,
												ApiConfig.getImageUrl(img[i]));
									}
								}
								}else{
									img=new String[1];
									img[0]=entity.getContent().getImg();
									AsyncImageLoader.setAsynImage(ivImageOne,
												ApiConfig.getImageUrl(img[0]));
								}
							}

							// A null package type shows the llWaitPay block and hides llWaitPayK;
							// any non-null package type does the reverse.
							if (entity.getContent().getPackageType() == null) {
								llWaitPayK
										.setVisibility(View.GONE);
								llWaitPay.setVisibility(View.VISIBLE);
							} else {
								llWaitPayK
										.setVisibility(View.VISIBLE);
								llWaitPay.setVisibility(View.GONE);
							}
							
							// Each amount is formatted with "#0.00", so 3.5 becomes "3.50" and 0
							// becomes "0.00". The text is prefixed by the currency string and a
							// space.
							tvAdvance
									.setText(
											getString(R.string.rmb)
													+ " "
													+ new DecimalFormat("#0.00")
															.format(entity
																	.getContent()
																	.getAdvanceMoney()));
							tvAdvanceK
							.setText(
									getString(R.string.rmb)
											+ " "
											+ new DecimalFormat("#0.00")
													.format(entity
															.getContent()
															.getAdvanceMoney()));
							double firstDeduction=entity.getContent()
									.getFirstDeduction();
							// When the first deduction is exactly 0, both the deduction and the
							// discount labels are hidden. Their text is still set below, so it
							// appears if they are made visible again.
							if(firstDeduction==0){
								tvBalanceDeduction.setVisibility(View.GONE);
								tvDiscount.setVisibility(View.GONE);
							}
							tvBalanceDeduction.setText("("
									+ getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(firstDeduction)
									+ ")");
							
							
							
							double discount=entity
									.getContent()
									.getForecastPayBalanceDiscount();
							// Whole discounts lose the decimal point. For example, 8.0 gives 80 %
							// 10 == 0 and shows "8折优惠", while 8.5 gives 85 % 10 == 5 and shows
							// "8.5折优惠".
							if(10*discount%10==0){
								tvDiscount
								.setText((int)discount
										+ "折优惠");
							}else{
							tvDiscount
							.setText(discount
									+ "折优惠");
							}
							double  deduction=entity
									.getContent()
									.getForecastPayBalanceRealAmount();
							// The balance deduction line is written only for a positive amount; a
							// zero or negative amount leaves the layout's own text.
							if (deduction>0) {
								tvBalance_deduction
										.setText("-"
												+ getString(R.string.rmb)
												+ " "
												+ new DecimalFormat("#0.00")
														.format(deduction));
							}
							// The pay way is a boxed value, so it is null-checked before
							// comparing. The value 1 shows the WeChat label and 2 shows the Alipay
							// label; any other value leaves the label untouched.
							if (entity.getContent().getPayWay() != null) {
								if (entity.getContent().getPayWay() == 1) {
									tvPayType.setText("("
											+ getString(R.string.wechat_pay)
											+ ")");
								} else if (entity.getContent().getPayWay() == 2) {
									tvPayType.setText("("
											+ getString(R.string.pay_by_alipay)
											+ ")");
								}
							}
							tvReality_payment.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getFirstMoney()));
							tvReality_parking_fee
									.setText(getString(R.string.rmb)
											+ " "
											+ new DecimalFormat("#0.00")
													.format(entity.getContent()
															.getParkMoney()));
							tvReality_parking_feeK
							.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(entity.getContent()
													.getParkingAmount()));
							// The month discount is the parking amount minus the total amount. For
							// example, 20.00 − 15.00 = 5.00 is shown as "-" plus the currency
							// string and " 5.00".
							double month_discount=entity.getContent()
									.getParkingAmount()
									-entity.getContent()
									.getTotalAmount();
							tvMonth_discountsK
							.setText("-"+getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(month_discount));
							tvFilling_moneyK.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getTotalAmount()));
							// Kept in a field because the pay button forwards it to
							// PaymentActivity.
							repairMoney = entity.getContent().getRepairMoney();
							tvFilling_money.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(repairMoney));
							tvRefund.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00").format(entity
											.getContent().getBackMoney()));
							double  arrearsMoney=entity.getContent().getArrerarsMoney();
							int arrearsNum=entity.getContent().getArrerarsNum();
							tvAdvanceSum.setText(getString(R.string.rmb)
									+ " "
									+ new DecimalFormat("#0.00")
											.format(arrearsMoney));
							tvAdvanceNum.setText(String.valueOf(arrearsNum));
						}
					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						// Both the failure and the network-error paths only show the message as a
						// toast and leave the views as they are.
						ToastUtil.toastShow(WaitPayActivity.this, msg);
					}

					@Override
					public void onNetworkError(String msg) {
						ToastUtil.toastShow(WaitPayActivity.this, msg);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each thumbnail opens ImageActivity with the img entry at its own index: 0, 1 or 2.
		case R.id.ivImageOne:
			Intent intent1 = new Intent(WaitPayActivity.this,
					ImageActivity.class);
			intent1.putExtra("image", img[0]);
			startActivity(intent1);
			break;
		case R.id.ivImageTwo:
			Intent intent2 = new Intent(WaitPayActivity.this,
					ImageActivity.class);
			intent2.putExtra("image", img[1]);
			startActivity(intent2);
			break;
		case R.id.ivImageThree:
			Intent intent3 = new Intent(WaitPayActivity.this,
					ImageActivity.class);
			intent3.putExtra("image", img[2]);
			startActivity(intent3);
			break;
		// Passes the values gathered by the detail callback to PaymentActivity, along with the
		// order id and type from the launching Intent.
		case R.id.btn_pay:
			Intent intent = new Intent(WaitPayActivity.this,
					PaymentActivity.class);
			intent.putExtra("status", status);
			intent.putExtra("parkId", parkId);
			intent.putExtra("parkMoney", parkMoney);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("parkMoney", repairMoney);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderType", orderType);
			startActivity(intent);
			break;
		// Opens the arrears history for the same plate number that came in the launching Intent.
		case R.id.llHistory:
			Intent intent4 = new Intent(WaitPayActivity.this,
					ArrearageHistoryActivity.class);
			intent4.putExtra("carNo", carNo);
			startActivity(intent4);
			break;
		case R.id.ivBack:
			// Opened with from == 1, back just finishes this screen. Any other origin first starts
			// PayTheFeesActivity and then finishes.
			if(from==1){
				finish();
			}else{
			Intent intent5=new Intent(WaitPayActivity.this,PayTheFeesActivity.class);
			startActivity(intent5);
			finish();
			}

		default:
			break;
		}

	}

}
