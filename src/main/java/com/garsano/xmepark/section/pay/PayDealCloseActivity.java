/*
 * Shows the details of one parking order, which is fetched once when the screen is created.
 * onCreate reads the launch extras and binds every view, then asks HomeApi.DlorderDetail for the
 * order. Its success callback fills in times, photos, amounts, discounts and both payment stages,
 * and only then wires up the scroll-driven title through initListeners. The order status from the
 * response is kept in a field so onScrollChanged can choose the header text later. The photo names
 * are kept so a tapped thumbnail can open in ImageActivity, and the back key and back arrow share
 * one exit routing driven by the from extra and AccountConfig.getWayType().
 */
package com.garsano.xmepark.section.pay;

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
import com.garsano.xmepark.general.widget.ObservableScrollView;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.ImageActivity;
import com.garsano.xmepark.section.mycenter.ParkHistoryActivity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayDealCloseActivity extends BaseActivity implements View.OnClickListener ,ObservableScrollView.ScrollViewListener{

	private String carNo;
	/**
	 * orderId falls back to 0 and carNo to null when the launching intent omits them; both go into
	 * the detail request unchanged, along with orderType.
	 */
	private long orderId;
	private ImageView ivBack,ivImageOne, ivImageTwo, ivImageThree;
	private TextView tvParkName, tvParkNo, tvAdvance, tvBalanceDeduction,
			tvEndTime, tvReality_payment, tvPayType, tvParkingTime,
			tvBalance_deduction, tvCoupons, tvRefund, tvReality_parking_fee,
			tvReality_parking_feeK,tvReality_parking_feeB,tvAdvanceK,tvAdvanceB,tvMonth_discountsB,
			tvBalanceDeductionK,tvCouponsK,tvDiscountsK,tvDiscountK,
			tvStartTime, tvCarNum,tvOrderNo,tvCouponName,tvCouponNameK,
					tv_Title, tvTitle,tvType,
			tvDiscount,tvBalance_deduction1,tvPayType1,tvReality_payment1,tvDiscount1,tvBalanceDeduction1,
			tvBalance_deductionK,tvPayTypeK,tvReality_paymentK,tvFilling_money,tvFilling_moneyK;
	private LinearLayout llCoupon,llDeal,llkuaduan,llCouponK;
	private ObservableScrollView mScrollView;
	private LinearLayout lltitle,llReality_payment,llBalance_deduction,llisbaoyue,llThree,llParkingTime;
	private TextView tvDealClose;
	/**
	 * Photo names from the response's img value, split on commas. This stays null when the order
	 * has no photo, and only its first three entries are ever shown or opened.
	 */
	private String[] img;
	/**
	 * Scroll offset past which the header shows a title. It is 0 until the first layout pass after
	 * the order has loaded, then the title block height minus 50.
	 */
	private int titleHeight;
	private int orderType;
	/** 来源：1时返回直接关闭页面 */
	private int from;
	/** 订单状态：2.待支付,5.已结算  */
	private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_deal_close);
		// Extras must be read first because the request uses orderId, carNo and orderType, and
		// views must be bound before the request callback writes into them.
		initExtra();
		initView();
		initData();
	}

	private void initExtra() {
		Intent intent = getIntent();
		orderId = intent.getLongExtra("orderId", 0);
		carNo = intent.getStringExtra("carNo");
		orderType = intent.getIntExtra("orderType", 0);
		// A missing from extra gives -1, which takes the non-1 branch of the back routing.
		from = intent.getIntExtra("from", -1);
	}
	
	private void initView() {
		mScrollView = (ObservableScrollView) findViewById(R.id.oscroll);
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
		tvAdvanceK = (TextView) findViewById(R.id.tvAdvanceK);
		tvAdvanceB = (TextView) findViewById(R.id.tvAdvanceB);
		tvBalanceDeduction = (TextView) findViewById(R.id.tvBalanceDeduction);
		tvType = (TextView) findViewById(R.id.tvType);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		tvDiscountK = (TextView) findViewById(R.id.tvDiscountK);
		tvBalance_deduction = (TextView) findViewById(R.id.tvBalance_deduction);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvReality_payment = (TextView) findViewById(R.id.tvReality_payment);
		tvReality_parking_fee = (TextView) findViewById(R.id.tvReality_parking_fee);
		tvReality_parking_feeK = (TextView) findViewById(R.id.tvReality_parking_feeK);
		tvReality_parking_feeB = (TextView) findViewById(R.id.tvReality_parking_feeB);
		tvMonth_discountsB=(TextView) findViewById(R.id.tvMonth_discountsB);
		tvDiscountsK = (TextView) findViewById(R.id.tvDiscountsK);
		tvFilling_money = (TextView) findViewById(R.id.tvFilling_money);
		tvFilling_moneyK = (TextView) findViewById(R.id.tvFilling_moneyK);
		tvRefund = (TextView) findViewById(R.id.tvRefund);
		tvCoupons = (TextView) findViewById(R.id.tvCoupons);
		tvCouponsK = (TextView) findViewById(R.id.tvCouponsK);
		tvBalanceDeduction1=(TextView) findViewById(R.id.tvBalanceDeduction1);
		tvBalanceDeductionK=(TextView) findViewById(R.id.tvBalanceDeductionK);
		tvDiscount1=(TextView) findViewById(R.id.tvDiscount1);
		tvBalance_deduction1=(TextView) findViewById(R.id.tvBalance_deduction1);
		tvBalance_deductionK=(TextView) findViewById(R.id.tvBalance_deductionK);
		tvPayType1=(TextView) findViewById(R.id.tvPayType1);
		tvPayTypeK=(TextView) findViewById(R.id.tvPayTypeK);
		tvReality_payment1=(TextView) findViewById(R.id.tvReality_payment1);
		tvReality_paymentK=(TextView) findViewById(R.id.tvReality_paymentK);
		tvCouponName=(TextView) findViewById(R.id.tvCouponName);
		tvCouponNameK=(TextView) findViewById(R.id.tvCouponNameK);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivImageOne = (ImageView) findViewById(R.id.ivImageOne);
		ivImageTwo = (ImageView) findViewById(R.id.ivImageTwo);
		ivImageThree = (ImageView) findViewById(R.id.ivImageThree);
		ivBack.setOnClickListener(this);
		ivImageOne.setOnClickListener(this);
		ivImageTwo.setOnClickListener(this);
		ivImageThree.setOnClickListener(this);

		tvDealClose = (TextView) findViewById(R.id.tvDealClose);
		llDeal = (LinearLayout) findViewById(R.id.llDeal);
		llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
		llCouponK = (LinearLayout) findViewById(R.id.llCouponK);
		lltitle = (LinearLayout) findViewById(R.id.lltitle);
		llReality_payment = (LinearLayout) findViewById(R.id.llReality_payment);
		llBalance_deduction = (LinearLayout) findViewById(R.id.llBalance_deduction);
		llkuaduan = (LinearLayout) findViewById(R.id.llkuaduan);
		llisbaoyue = (LinearLayout)findViewById(R.id.llisbaoyue);
		llThree=(LinearLayout) findViewById(R.id.llThree);
		llParkingTime=(LinearLayout) findViewById(R.id.llParkingTime);
	}

	/**
	 * Waits for the title block to be measured, since getHeight() is 0 before layout. The listener
	 * removes itself on the first callback, so titleHeight is computed once; for example, a
	 * 200-pixel block gives a threshold of 150. The scroll listener is attached only after that.
	 */
	private void initListeners() {
		ViewTreeObserver vto = lltitle.getViewTreeObserver();  
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	        @Override  
	        public void onGlobalLayout() {  
	        	lltitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
	            titleHeight = lltitle.getHeight()-50;  
	            mScrollView.setScrollViewListener(PayDealCloseActivity.this);  
	        }  
	    });  
	}
	
	private void initData() {
		// The whole page fill happens in this callback; a null entity leaves every view as the
		// layout defines it.
		HomeApi.DlorderDetail(this, orderId,carNo, orderType, new BaseApi.RequestCallBack() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				OrderDetailEntity entity = (OrderDetailEntity) object;
				if (entity!=null) {
					status = entity.getContent().getStatus();
					// Only status 5 shows the closing banner and configures the package section;
					// other statuses leave those views as laid out.
					if (status==5) {
						// 已结算状态
						tvDealClose.setVisibility(View.VISIBLE);
						// A null packageType hides the package block. Values 0 to 3 pick the
						// label, and any other value leaves tvType unchanged.
						if (entity.getContent().getPackageType()==null) {
							llisbaoyue.setVisibility(View.GONE);
						}else {
							if (entity.getContent().getPackageType()==0) {
								// 包月停车
								tvType.setText(getString(R.string.pay_month_discounts));
							}else if (entity.getContent().getPackageType()==1) {
								// 包季停车
								tvType.setText(getString(R.string.pay_season_discounts));
							} else if (entity.getContent().getPackageType()==2) {
							// 包半年停车
								tvType.setText(getString(R.string.pay_half_year_discounts));
							} else if (entity.getContent().getPackageType()==3) {
								// 包年停车
								tvType.setText(getString(R.string.pay_year_discounts));
							}
							// With a package, a positive totalAmount shows llkuaduan and hides
							// llisbaoyue; a zero or negative total shows llisbaoyue and hides
							// llkuaduan instead.
							if (entity.getContent().getTotalAmount()>0) {
								llkuaduan.setVisibility(View.VISIBLE);
								llisbaoyue.setVisibility(View.GONE);
							}else{
								llkuaduan.setVisibility(View.GONE);
								llisbaoyue.setVisibility(View.VISIBLE);
							}
						}
					}
					// Called only after a successful load, so onScrollChanged never runs before
					// status holds the response value, and never runs at all if the request fails.
					initListeners();
					tvOrderNo.setText(entity.getContent().getOrderNo());
					tvCarNum.setText(entity.getContent().getCarNum());
					tvParkName.setText(entity.getContent().getParkName());
					tvParkNo.setText(entity.getContent().getParkingSpaceNumber());
					
					// Timestamps are epoch milliseconds, formatted in the device's default time
					// zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					//开始时间
					long startTime = entity.getContent().getStartTime();
					// A start time of 0 or less leaves the start field as laid out, while an end
					// time of 0 or less shows "-".
					if (startTime>0) {
						tvStartTime.setText(sdf.format(new Date(startTime)));
					}
					//结束时间
					long endTime = entity.getContent().getEndTime();
					if (endTime>0) {
						tvEndTime.setText(sdf.format(new Date(endTime)));
					} else {
						tvEndTime.setText("-");
					}
					
					// The duration is end minus start in milliseconds, for example 3,600,000 for
					// one hour, formatted by DateFormatUtils.formatTime. It is not computed when
					// the end time is 0.
					if (endTime!=0) {
						//停车时间
						long parkingTime = endTime - startTime;
						tvParkingTime.setText(DateFormatUtils.formatTime(parkingTime));
					}
					// An empty or null img leaves the thumbnails as laid out. A comma list fills
					// up to three slots, so "a,b" shows two thumbnails, and names past the third
					// are kept in img but never shown.
					if (!TextUtils.isEmpty(entity.getContent().getImg())) {
						ivImageOne.setVisibility(View.VISIBLE);
						if (entity.getContent().getImg().contains(",")) {
							img = entity.getContent().getImg().split(",");
							for (int i = 0; i < img.length; i++) {
								if (i == 0) {//第一张放图片1
									AsyncImageLoader.setAsynImage(ivImageOne, ApiConfig.getImageUrl(img[i]));
								} else if (i == 1) {//第二张放图片2并显示出来
									ivImageTwo.setVisibility(View.VISIBLE);
									AsyncImageLoader.setAsynImage(ivImageTwo, ApiConfig.getImageUrl(img[i]));
								}  else if (i == 2) {//第三张放图片3并显示出来
									ivImageThree.setVisibility(View.VISIBLE);
									AsyncImageLoader.setAsynImage(ivImageThree, ApiConfig.getImageUrl(img[i]));
								} 
							}
						} else {
							// A single name still becomes a one-element array, so onClick reads
							// img[0] the same way in both cases.
							img = new String[1];
							img[0] = entity.getContent().getImg();
							AsyncImageLoader.setAsynImage(ivImageOne, ApiConfig.getImageUrl(img[0]));
						}
					}
					//预付费金额
					tvAdvance.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getAdvanceMoney()));
					// "#0.00" always gives two decimals and at least one integer digit, so 12.5
					// becomes "12.50" and 0 becomes "0.00". The K and B copies receive the same
					// advance amount.
					tvAdvanceK.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getAdvanceMoney()));
					tvAdvanceB.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getAdvanceMoney()));
					//余额抵扣
					if (entity.getContent().getFirstDeduction()>0) {
						// The first deduction is hidden when it is not positive, but its text is
						// still set below.
						tvBalanceDeduction.setVisibility(View.VISIBLE);
					}else{
						tvBalanceDeduction.setVisibility(View.GONE);
					}
					tvBalanceDeduction.setText("("+getString(R.string.rmb) + " "+ new DecimalFormat("#0.00").format(entity.getContent().getFirstDeduction())+")");
					//优惠折扣
					double forecastPayBalanceDiscount = entity.getContent().getForecastPayBalanceDiscount();
					// Whole-number rates drop the decimal. For 8.0, 80 % 10 == 0, so it prints
					// "8折优惠"; for 8.5, 85 % 10 == 5, so it prints "8.5折优惠".
					if ((forecastPayBalanceDiscount * 10 % 10) == 0) {
						tvDiscount.setText((int)forecastPayBalanceDiscount + "折优惠");
					} else {
						tvDiscount.setText(forecastPayBalanceDiscount + "折优惠");
					}
					//余额抵扣实际价格
					double forecastPayBalanceRealAmount = entity.getContent().getForecastPayBalanceRealAmount();

					// Any package hides the first-payment balance row. Without a package, the
					// discount label shows only for a positive rate.
					if (entity.getContent().getPackageType()!=null) {
						llBalance_deduction.setVisibility(View.GONE);
					}else{
						llBalance_deduction.setVisibility(View.VISIBLE);
						if (forecastPayBalanceDiscount>0) {
							tvDiscount.setVisibility(View.VISIBLE);
						}else{
							tvDiscount.setVisibility(View.GONE);
						}
						
					}
					// This text is set whether or not its row is visible, and it uses a literal
					// "-¥ " prefix rather than the rmb string resource.
					tvBalance_deduction.setText("-¥ "+ new DecimalFormat("#0.00").format(forecastPayBalanceRealAmount));
					//支付方式
					if (entity.getContent().getFirstPayType()!=null) {
						// Code 1 selects the WeChat label and 2 the Alipay label; a null or any
						// other code leaves tvPayType as laid out.
						if (entity.getContent().getFirstPayType()==1) {
							// 微信支付
							tvPayType.setText("("+getString(R.string.wechat_pay)+")");
						} else if (entity.getContent().getFirstPayType()==2) {
							// 支付宝支付
							tvPayType.setText("("+getString(R.string.pay_by_alipay)+")");
						}
					}
					//实际支付费用
					double firstMoney = entity.getContent().getFirstMoney();									
					if (entity.getContent().getPackageType()!=null) {
						llReality_payment.setVisibility(View.GONE);
					}else{
						llReality_payment.setVisibility(View.VISIBLE);
					}
					tvReality_payment.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(firstMoney));
					
					//原价
					tvReality_parking_fee.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getParkMoney()));
					// The first fee view shows parkMoney, while the K and B views show
					// parkingAmount.
					tvReality_parking_feeK.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getParkingAmount()));
					tvReality_parking_feeB.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getParkingAmount()));
					// 显示优惠总金额
					double month_discountsB = entity.getContent().getParkingAmount()-entity.getContent().getTotalAmount();
					// The total discount is parkingAmount minus totalAmount. For example, 30.00 -
					// 12.50 is shown as a minus sign, the rmb string and "17.50", and tvDiscountsK
					// receives the same value.
					tvMonth_discountsB.setText("-"+getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(month_discountsB));
					tvDiscountsK.setText("-"+getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(month_discountsB));
					
					// 补缴现金
					double repairMoney = entity.getContent().getRepairMoney();
					// llThree appears only for a positive repairMoney. Note that tvFilling_moneyK
					// shows totalAmount, not repairMoney.
					if (repairMoney>0) {
						llThree.setVisibility(View.VISIBLE);
					}else{
						llThree.setVisibility(View.GONE);
					}
					tvFilling_money.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(repairMoney));
					tvFilling_moneyK.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getTotalAmount()));
					//已退款
					tvRefund.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getBackMoney()));
			
					//优惠券优惠金额
					double coupon = entity.getContent().getCouponMoney();
					// Both coupon rows follow the same positive-amount check; their amount texts
					// are set either way.
					if (coupon>0) {
						llCoupon.setVisibility(View.VISIBLE);
						llCouponK.setVisibility(View.VISIBLE);
					}else{
						llCoupon.setVisibility(View.GONE);
						llCouponK.setVisibility(View.GONE);
					}
					
					tvCoupons.setText( getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(coupon));
					tvCouponsK.setText( getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(coupon));
					//优惠券名称
					String couponName = entity.getContent().getCouponName();
					// An empty or null coupon name leaves both name views as laid out.
					if (!TextUtils.isEmpty(couponName)) {
						tvCouponName.setText(couponName);
						tvCouponNameK.setText(couponName);
					}
					//第二支付余额扣除
					tvBalanceDeduction1.setText("("+getString(R.string.rmb) + " "+ new DecimalFormat("#0.00").format(entity.getContent().getBalanceAmount())+")");
					tvBalanceDeductionK.setText("("+getString(R.string.rmb) + " "+ new DecimalFormat("#0.00").format(entity.getContent().getBalanceAmount())+")");
					//第二支付优惠折扣
					double balanceDiscount = entity.getContent().getBalanceDiscount();
					// Uses the same whole-number check as the first discount, applied to the
					// second-payment rate and written to both views.
					if ((balanceDiscount*10 % 10) == 0) {
						tvDiscount1.setText((int)balanceDiscount + "折优惠");
						tvDiscountK.setText((int)balanceDiscount + "折优惠");
					} else {
						tvDiscount1.setText(balanceDiscount + "折优惠");
						tvDiscountK.setText(balanceDiscount + "折优惠");
					}
					//第二支付余额抵扣实际价格
					double balanceRealAmount = entity.getContent().getBalanceRealAmount();
					// When balanceRealAmount is not positive, the deduction amounts are not
					// written, and the second-payment discount and balance views are hidden.
					if (balanceRealAmount>0) {
						tvBalance_deduction1.setText("-¥ "+ new DecimalFormat("#0.00").format(balanceRealAmount));
						tvBalance_deductionK.setText("-¥ "+ new DecimalFormat("#0.00").format(balanceRealAmount));
					}else{
						tvDiscount1.setVisibility(View.GONE);
						tvDiscountK.setVisibility(View.GONE);
						tvBalanceDeduction1.setVisibility(View.GONE);
						tvBalanceDeductionK.setVisibility(View.GONE);
					}
					// Applies the same 1 and 2 code mapping as the first payment, written to both
					// second-payment views.
					if (entity.getContent().getTwoPayType()!=null) {
						if (entity.getContent().getTwoPayType()==1) {
							// 微信支付
							tvPayType1.setText("("+getString(R.string.wechat_pay)+")");
							tvPayTypeK.setText("("+getString(R.string.wechat_pay)+")");
						} else if (entity.getContent().getTwoPayType()==2) {
							// 支付宝支付
							tvPayType1.setText("("+getString(R.string.pay_by_alipay)+")");
							tvPayTypeK.setText("("+getString(R.string.pay_by_alipay)+")");
						} 		
					}
				
					//支付金额
					tvReality_payment1.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getTwoMoney()));
					// Both second-payment views show twoMoney with the same two-decimal format.
					tvReality_paymentK.setText(getString(R.string.rmb) + " "+new DecimalFormat("#0.00").format(entity.getContent().getTwoMoney()));

				}
			}
			
			@Override
			public void onNetworkError(String msg) {
				// A network error only shows its message, leaving the page at layout defaults.
				ToastUtil.toastShow(PayDealCloseActivity.this, msg);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(PayDealCloseActivity.this, msg);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is routed; repeats of a held key skip
		// straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// When from is 1 the screen just closes. Otherwise wayType 0 or 1 opens
			// ParkHistoryActivity with from=1, and any other wayType opens PayTheFeesActivity;
			// this screen finishes in every branch.
			if (from == 1) {
				finish();
			}  else {
				if (AccountConfig.getWayType()==0 || AccountConfig.getWayType()==1) {
					Intent intent = new Intent(PayDealCloseActivity.this, ParkHistoryActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(PayDealCloseActivity.this, PayTheFeesActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		// The event is still passed to super after the routing above, including for back presses
		// already handled.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Each thumbnail opens ImageActivity with the name stored at its slot index in img, sent
		// as the "image" extra.
		switch (v.getId()) {
		case R.id.ivImageOne:
			Intent intent = new Intent(PayDealCloseActivity.this,ImageActivity.class);
			intent.putExtra("image", img[0]);
			startActivity(intent);
			break;
		case R.id.ivImageTwo:
			Intent intent1 = new Intent(PayDealCloseActivity.this,ImageActivity.class);
			intent1.putExtra("image", img[1]);
			startActivity(intent1);
			break;
		case R.id.ivImageThree:
			Intent intent2 = new Intent(PayDealCloseActivity.this,ImageActivity.class);
			intent2.putExtra("image", img[2]);
			startActivity(intent2);
			break;
		case R.id.ivBack:
			// Uses the same exit routing as the hardware back key in onKeyDown.
			if (from == 1) {
				finish();
			} else {
				if (AccountConfig.getWayType()==0 || AccountConfig.getWayType()==1) {
					Intent intent3 = new Intent(PayDealCloseActivity.this, ParkHistoryActivity.class);
					intent3.putExtra("from", 1);
					startActivity(intent3);
					finish();
				} else {
					Intent intent3 = new Intent(PayDealCloseActivity.this, PayTheFeesActivity.class);
					startActivity(intent3);
					finish();
				}
			}			
			break;

		default:
			break;
		}
	}
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The header stays empty until the scroll passes titleHeight. With a threshold of 150,
		// y=100 clears the title and y=200 shows it.
		if (y <= 0) {//滚动条在顶部
			tvTitle.setText("");
		} else if (y > 0 && y <= titleHeight) {
			tvTitle.setText("");
		} else {//滚动条超过标题
			// Only statuses 2 and 5 set a title; any other status keeps whatever text the header
			// already has.
			if (status==2) {
				tvTitle.setText(getString(R.string.pay_for_the));
			}else if (status==5) {
				tvTitle.setText(getString(R.string.park_deal_close));
			}
			
		}
	}

}
