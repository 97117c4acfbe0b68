/*
 * Runs the payment screen for a parking order: it reads the order from the launching Intent, loads
 * member data (coupon, balance, discount) from the server, and shows how much the balance covers.
 * Checkbox listeners and the coupon picker's result all recompute the shared fields denomination,
 * money and payOut and refresh the labels tvPayOut, tvDeduction and llisShow. The confirm button
 * calls pay(), which sends the coupon, balance flag and payment type to the server. The reply
 * either finishes at once (code 2), starts Alipay on a worker thread whose result comes back
 * through PayHandler, or sends a WeChat PayReq. After a successful payment, succeed() opens a
 * result screen chosen by orderType.
 */
package com.garsano.xmepark.section.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.other.alipay.SignUtils;
import com.garsano.xmepark.section.Constant;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.mycoupon.MyCouponActivity;
import com.garsano.xmepark.section.pay.entity.FreightEntity;
import com.garsano.xmepark.section.pay.entity.MemberInfoEntity;
import com.garsano.xmepark.section.pay.entity.PayWxModel;
import com.garsano.xmepark.section.vendors.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 *
 * @Description: 支付
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox cbUseCoupon, cbBalance, cbWeixin, cbAlipay;
	private LinearLayout llCoupon, llisShow, llUseCoupon;
	private ImageView ivBack, ivCouponEnpty;
	private TextView tvTitle, tvPrice, tvCouponType, tvBalance, tvDiscount, tvDeduction, tvPayOut, tvCouponTypeEmpty;
	/**
	 * Order total from the Intent; every calculation subtracts the coupon denomination from it and
	 * compares the rest with the balance.
	 */
	private double parkMoney;
	private String orderNo, couponName;
	/**
	 * couponId is the coupon sent to the server; clId holds the coupon id from the member data or,
	 * after a pick, from the coupon picker; it is -1 if the picker returned no id.
	 */
	private long parkId, orderId, couponId, clId;
	/**
	 * discount is a tenths factor: the charge is money * discount * 0.1, so discount 8 charges
	 * 80%. pickedDenomination stays 0 until a coupon is picked and is -1 when the picker sends no
	 * value; only a value above 0 replaces the server's denomination.
	 */
	private double balance, denomination, discount, money, payOut, pickedDenomination;
	private int status, orderType;
	private MemberInfoEntity entity;
	private Boolean isOutput;
	/**
	 * Request code for the coupon picker, matched in onActivityResult.
	 */
	private int REQUESTCODE = 1001;
	/**
	 * True once the picker has returned; pay() then uses clId instead of re-reading the id from
	 * entity.
	 */
	private boolean isReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initExtra must run first: initView formats parkMoney and checks status, and initData
		// sends orderId and orderType.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		initExtra();
		initView();
		initData();
	}

	// 获取数据
	private void initExtra() {
		Intent intent = getIntent();
		status = intent.getIntExtra("status", 0);
		parkId = intent.getLongExtra("parkId", 0);
		parkMoney = intent.getDoubleExtra("parkMoney", 0);
		orderNo = intent.getStringExtra("orderNo");
		orderId = intent.getLongExtra("orderId", 0);
		orderType = intent.getIntExtra("orderType", 0);
		// The order id and type are saved through AccountConfig each time this screen starts.
		AccountConfig.saveOrderId(orderId);
		AccountConfig.saveOrderType(orderType);
	}

	// 初始化布局
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.pay_pay));
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		// Two fixed decimals, e.g. 12.5 shows as "12.50".
		tvPrice.setText(new DecimalFormat("#0.00").format(parkMoney));
		cbUseCoupon = (CheckBox) findViewById(R.id.cbUseCoupon);
		cbBalance = (CheckBox) findViewById(R.id.cbBalance);
		cbWeixin = (CheckBox) findViewById(R.id.cbWeixin);
		cbAlipay = (CheckBox) findViewById(R.id.cbAlipay);
		cbUseCoupon.setOnCheckedChangeListener(this);
		cbBalance.setOnCheckedChangeListener(this);
		cbWeixin.setOnCheckedChangeListener(this);
		cbAlipay.setOnCheckedChangeListener(this);
		llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
		llisShow = (LinearLayout) findViewById(R.id.llisShow);
		llUseCoupon = (LinearLayout) findViewById(R.id.llUseCoupon);
		ivCouponEnpty = (ImageView) findViewById(R.id.ivCouponEnpty);
		tvDeduction = (TextView) findViewById(R.id.tvDeduction);
		tvCouponTypeEmpty = (TextView) findViewById(R.id.tvCouponTypeEmpty);
		tvCouponType = (TextView) findViewById(R.id.tvCouponType);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		tvPayOut = (TextView) findViewById(R.id.tvPayOut);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		// With status 1 the coupon row is hidden, and the calculations below treat the coupon as
		// 0.
		if (status == 1) {
			llCoupon.setVisibility(View.GONE);
		}
	}

	private void initData() {
		HomeApi.MemberInfo(this, orderId, orderType, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				// Only the success path sets entity; later code that reads entity.getContent()
				// assumes this call has already succeeded.
				entity = (MemberInfoEntity) object;
				isReturn = false;
				if (entity != null) {
					// Only these status/orderType pairs use the server's coupon value. The balance
					// box is ticked only when the coupon leaves something to pay, e.g. coupon 5 on
					// a total of 20.
					if (status == 3 || (orderType == 2 && status == 2)) {
						denomination = entity.getContent().getDenomination();
						if (denomination < parkMoney) {
							// Ticking fires onCheckedChanged before balance and discount are read
							// below; the block further down recomputes the labels once they are
							// loaded.
							cbBalance.setChecked(true);
						} else {
							cbBalance.setChecked(false);
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
							tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
						}
					} else if (status == 1) {
						denomination = 0;
					}
					// A non-empty coupon name shows the coupon, ticks its box and makes the row
					// open the coupon picker; with no name the row shows the empty state and stays
					// unclickable.
					couponName = entity.getContent().getCouponName();
					if (!TextUtils.isEmpty(couponName)) {
						tvCouponType.setVisibility(View.VISIBLE);
						tvCouponTypeEmpty.setVisibility(View.GONE);
						tvCouponType.setText(couponName);
						cbUseCoupon.setChecked(true);
						cbUseCoupon.setVisibility(View.VISIBLE);
						ivCouponEnpty.setVisibility(View.GONE);
						llUseCoupon.setOnClickListener(PaymentActivity.this);
					} else {
						tvCouponType.setVisibility(View.GONE);
						tvCouponTypeEmpty.setVisibility(View.VISIBLE);
						cbUseCoupon.setVisibility(View.GONE);
						ivCouponEnpty.setVisibility(View.VISIBLE);
					}
					// These values come from the server's member data and are used by all later
					// recalculations.
					clId = entity.getContent().getClId();
					balance = entity.getContent().getBalance();
					tvBalance.setText(getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
					discount = entity.getContent().getDiscount();
					// Label example: 0.85 gives (int)8.5 = "8"; 8.0 gives 80 % 10 == 0, so "8";
					// 8.5 gives 85 % 10 == 5, so "8.5".
					if (discount != 0) {
						if (discount < 1) {
							tvDiscount.setText((int)(discount * 10) + getString(R.string.pay_for_coupon));
						} else {
							if (discount * 10 % 10 == 0) {
								tvDiscount.setText((int) discount + getString(R.string.pay_for_coupon));
							} else {
								tvDiscount.setText(discount + getString(R.string.pay_for_coupon));
							}
						}
					} else {
						// A zero discount becomes 1 so that balance / (discount * 0.1) below never
						// divides by zero, and the label is hidden.
						discount = 1;
						tvDiscount.setVisibility(View.GONE);
					}
					if (cbBalance.isChecked()) {
						money = parkMoney - denomination;
						if (money > 0) {
							// balance / factor is how much of the bill the balance can cover.
							// Example: total 20, coupon 5, money 15, discount 8, balance 10 gives
							// 10 / 0.8 = 12.5 < 15, so the whole balance (10) goes out, 12.5 is
							// deducted, and llisShow appears because a remainder is left to pay.
							if (balance / (discount * 0.1) < money) {
								tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
								tvDeduction.setText(
										"-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance / (discount * 0.1)));
								llisShow.setVisibility(View.VISIBLE);
							} else {
								// The balance covers everything. With balance 20 in the example
								// above, payOut = 15 * 0.8 = 12 and the deduction shown is 12 /
								// 0.8 = 15.
								payOut = money * (discount * 0.1);
								tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
								tvDeduction.setText(
										"-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
								llisShow.setVisibility(View.GONE);
							}
						} else {
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
							tvDeduction
									.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
							llisShow.setVisibility(View.GONE);
						}
					} else {
						// 2 tells the server not to use the balance; 1 is set when the balance box
						// is ticked.
						balanceDeduction = 2;
						tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
						tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
						if (parkMoney > denomination) {
							llisShow.setVisibility(View.VISIBLE);
						} else {
							llisShow.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}
		});
	}

	// 停车缴费余额支付
	private void balancePay() {
		HomeApi.AppMemberAppBalance(this, orderNo, couponId, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}
		});
	}

	/**
	 * 0 means no external method, 1 is WeChat, 2 is Alipay; the cbWeixin and cbAlipay listeners
	 * keep it in step with the boxes.
	 */
	private int payType = 0;
	private int balanceDeduction = 1;

	// 支付
	private void pay() {
		// After a pick the chosen id (clId) is sent; otherwise the id comes from the member data;
		// an unticked box sends 0.
		if (cbUseCoupon.isChecked()) {
			if(isReturn){
				couponId = clId;	
			}else{
				couponId = entity.getContent().getClId();
			}
		} else {
			couponId = 0;
		}
		// The server decides the outcome: in every branch below, code 2 goes straight to
		// succeed(), and code 1 carries the data for an external payment.
		HomeApi.AppPayExecuteMember(this, orderType,status, orderNo, couponId, balanceDeduction, payType, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				if (payType == 2) {
					if (code == 1) {
						FreightEntity entity = (FreightEntity) object;
						String sign;
						try {
							// The order string from the server is RSA-signed, the signature is
							// URL-encoded as UTF-8, and both are appended in quoted key="value"
							// form with the sign type.
							sign = URLEncoder.encode(sign(entity.content), "UTF-8");
							final String aliString = entity.content + "&sign=\"" + sign + "\"&" + getSignType();
							alipayCall(aliString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Success is reported later through PayHandler once the Alipay task
						// finishes.
						return;
					} else if (code == 2) {
						succeed();
					}
				} else if (payType == 1) {
					// WeChat needs the app; without it only a toast is shown, even when the server
					// returned code 2.
					if (!ZXApplication.isWXAppInstalledAndSupported(getApplicationContext())) {
						ToastUtil.toastShow(PaymentActivity.this, getString(R.string.uninstall_wechat));
					} else {
						if (code == 1) {
							// Records a WeChat payment type in AccountConfig before the request is
							// sent.
							AccountConfig.saveWEIXINType(2);
							PayWxModel model = (PayWxModel) object;
							PayWxModel.PayWxContent content = model.content;
							PayReq req = new PayReq();
							// The PayReq fields are copied from the server's prepay data;
							// packageValue is the fixed "Sign=WXPay" the WeChat SDK expects.
							req.appId = content.appid;
							req.partnerId = content.partnerid;
							req.prepayId = content.prepayid;
							req.nonceStr = content.noncestr;
							req.timeStamp = content.timestamp;
							req.packageValue = "Sign=WXPay";
							req.sign = content.sign;
							req.extData = "app data";
							// The result arrives through the WeChat SDK's callback rather than
							// this activity.
							ZXApplication.getInstance().msgApi.sendReq(req);
						} else if (code == 2) {
							succeed();
						}
					}
				} else {
					// With no external method chosen, only a code 2 reply moves on.
					if (code == 2) {
						succeed();
					}
				}

			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ToastUtil.toastShow(PaymentActivity.this, msg);
			}
		});
	}

	/**
	 * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and posts
	 * the result string to mHandler as message 2.
	 */
	private void alipayCall(final String aliString) {
		try {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PaymentActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(aliString, true);
					AppLog.redLog("233", "支付宝支付结果： " + result);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result;
					// Handing off to the Handler moves result handling back to the thread that
					// created mHandler (the main thread, since it is a field initializer).
					mHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(PaymentActivity.this, "remote_call_failed", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbUseCoupon:
			if (isChecked) {
				// A picked coupon (value above 0) wins over the server's default coupon.
				if (pickedDenomination > 0) {
					couponId = clId;
					denomination = pickedDenomination;
				} else {
					couponId = entity.getContent().getClId();
					denomination = entity.getContent().getDenomination();
				}
				// Same split as in initData: coupon covers all, balance covers part, or balance
				// covers the rest; llisShow appears only when something is still left to pay.
				money = parkMoney - denomination;
				if (money > 0) {
					if (cbBalance.isChecked()) {
						if (balance / (discount * 0.1) < money) {
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
							tvDeduction.setText(
									"-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance / (discount * 0.1)));
							llisShow.setVisibility(View.VISIBLE);
						} else {
							payOut = money * (discount * 0.1);
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
							tvDeduction
									.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
							llisShow.setVisibility(View.GONE);
						}
					} else {
						tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
						tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
						llisShow.setVisibility(View.VISIBLE);
					}
				} else {
					tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
					tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
					llisShow.setVisibility(View.GONE);
				}
			} else {
				// Unticking drops the coupon, so money becomes the full total; the money < 0
				// branch is reached only when parkMoney is negative.
				couponId = 0;
				denomination = 0;
				money = parkMoney - denomination;
				if (money > 0 || money == 0) {
					if (cbBalance.isChecked()) {
						if (balance / (discount * 0.1) < money) {
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
							tvDeduction.setText(
									"-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance / (discount * 0.1)));
							llisShow.setVisibility(View.VISIBLE);
						} else {
							payOut = money * (discount * 0.1);
							tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
							tvDeduction
									.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
							llisShow.setVisibility(View.GONE);
						}
					} else {
						tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
						tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
						llisShow.setVisibility(View.VISIBLE);
					}
				} else {
					payOut = money * (discount * 0.1);
					tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
					tvDeduction.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
					llisShow.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.cbBalance:
			// Recomputes the coupon value from the current coupon box and status, so ticking the
			// balance shows the amount actually taken from it.
			if (isChecked) {
				balanceDeduction = 1;
				if (status != 1) {
					if (cbUseCoupon.isChecked()) {
						if (pickedDenomination > 0) {
							denomination = pickedDenomination;
						} else {
							denomination = entity.getContent().getDenomination();
						}
					} else {
						denomination = 0;
					}
				} else {
					denomination = 0;
				}
				money = parkMoney - denomination;
				if (money > 0) {
					if (balance / (discount * 0.1) < money) {
						tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
						tvDeduction
								.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance / (discount * 0.1)));
						llisShow.setVisibility(View.VISIBLE);
					} else {
						payOut = money * (discount * 0.1);
						tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
						tvDeduction.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
						llisShow.setVisibility(View.GONE);
					}
				} else {
					tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
					tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
					llisShow.setVisibility(View.GONE);
				}
			} else {
				// With the balance off, nothing is deducted; llisShow shows whenever the total is
				// still above the coupon value.
				if (status != 1) {
					if (cbUseCoupon.isChecked()) {
						if (pickedDenomination > 0) {
							denomination = pickedDenomination;
						} else {
							denomination = entity.getContent().getDenomination();
						}
					} else {
						denomination = 0;
					}
				} else {
					denomination = 0;
				}
				balanceDeduction = 2;
				tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
				tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
				if (parkMoney > denomination) {
					llisShow.setVisibility(View.VISIBLE);
				} else {
					llisShow.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.cbAlipay:
			// Setting the same state again fires no new event. Unticking the other box calls this
			// listener, which sets payType to 0, so payType must be assigned after that call.
			cbAlipay.setChecked(isChecked);
			if (isChecked) {
				cbWeixin.setChecked(!isChecked);
				payType = 2;
			} else {
				payType = 0;
			}
			break;
		case R.id.cbWeixin:
			cbWeixin.setChecked(isChecked);
			if (isChecked) {
				cbAlipay.setChecked(!isChecked);
				payType = 1;
			} else {
				payType = 0;
			}
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so its messages are handled on the main thread.
	 */
	private PayHandler mHandler = new PayHandler(this);

	private class PayHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		PayHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity is reached through a weak reference; if it has been collected, the
			// message is ignored.
			final Activity activity = mActivityReference.get();
			if (activity != null) {
				Result result = new Result((String) msg.obj);
				String resultStatus = result.resultStatus;
				switch (msg.what) {
				case 2:
					// Result parses the Alipay string: "9000" moves on to succeed(), "8000" shows
					// a confirming-result toast, and any other status shows a failure toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						succeed();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							ToastUtil.toastShow(activity, "支付结果确认中");
						} else {
							ToastUtil.toastShow(activity, "支付失败");
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Signs with the RSA private key from Constant; the result is URL-encoded by pay().
	 */
	public String sign(String content) {
		return SignUtils.sign(content, Constant.RSA_PRIVATE, false);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 支付成功，跳转界面
	 */
	private void succeed() {
		// orderType 1 and 2 open different result screens with the same extras; any other type
		// stays on this screen.
		if (orderType == 1) {
			Intent intent = new Intent(this, ForTheActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderType", orderType);
			this.startActivity(intent);
			this.finish();
		} else if (orderType == 2) {
			Intent intent = new Intent(this, CompletionOfPaymentActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderType", orderType);
			this.startActivity(intent);
			this.finish();
		}
	}

	// 确定
	private void sure() {
		// Payment goes ahead only if a method is chosen or the coupon covers the whole total, e.g.
		// coupon 20 on total 20.
		if (cbBalance.isChecked() || cbAlipay.isChecked() || cbWeixin.isChecked() || denomination > parkMoney || denomination == parkMoney) {
			pay();
		} else {
			ToastUtil.toastShow(PaymentActivity.this, getString(R.string.park_pay_please));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			sure();
			break;
		case R.id.ivBack:
			this.finish();
			break;
		// The coupon row gets this listener only when the member data has a coupon name.
		case R.id.llUseCoupon:
			Intent intent = new Intent(this, MyCouponActivity.class);
			intent.putExtra("use_coupon", true);
			intent.putExtra("pageType","2");
			startActivityForResult(intent, REQUESTCODE);			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On any result for this request the coupon row and totals are redrawn; with null data the
		// previous coupon name and values are kept.
		if (requestCode == REQUESTCODE) {
			if (data != null) {
				// Missing extras default to -1; pickedDenomination -1 fails the > 0 checks, so the
				// server's coupon value is used instead.
				pickedDenomination = data.getDoubleExtra("denomination", -1);
				clId = data.getLongExtra("CouponId", -1);
				couponName = data.getStringExtra("CouponName");
				isReturn = true;
			}
			if (!TextUtils.isEmpty(couponName)) {
				tvCouponType.setVisibility(View.VISIBLE);
				tvCouponTypeEmpty.setVisibility(View.GONE);
				tvCouponType.setText(couponName);
				cbUseCoupon.setChecked(true);
				cbUseCoupon.setVisibility(View.VISIBLE);
				ivCouponEnpty.setVisibility(View.GONE);
			} else {
				tvCouponType.setVisibility(View.GONE);
				tvCouponTypeEmpty.setVisibility(View.VISIBLE);
				cbUseCoupon.setVisibility(View.GONE);
				ivCouponEnpty.setVisibility(View.VISIBLE);
			}
			// Same rule as the checkbox listener: a picked value above 0 replaces the server's
			// denomination.
			if (cbUseCoupon.isChecked()) {
				denomination = pickedDenomination > 0 ? pickedDenomination : entity.getContent().getDenomination();
			} else {
				denomination = 0;
			}
			money = parkMoney - denomination;
			if (money > 0) {
				// The balance is ticked when something remains after the coupon and unticked when
				// the coupon covers it all; either change fires the listener, and the labels are
				// then set again here.
				cbBalance.setChecked(true);
				if (balance / (discount * 0.1) < money) {
					tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance));
					tvDeduction
							.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(balance / (discount * 0.1)));
					llisShow.setVisibility(View.VISIBLE);
				} else {
					payOut = money * (discount * 0.1);
					tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut));
					tvDeduction.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payOut / (discount * 0.1)));
					llisShow.setVisibility(View.GONE);
				}
			} else {
				cbBalance.setChecked(false);
				tvPayOut.setText("-" + getString(R.string.rmb) + " " + "0.00");
				tvDeduction.setText("-" + getString(R.string.rmb) + " " + "0.00");
				llisShow.setVisibility(View.GONE);
			}

		}
	}
}
