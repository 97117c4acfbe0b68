/*
 * Shows the details of a paid parking order. onCreate reads the order id, plate number, order type
 * and source page from the launching Intent, binds the views, then requests the order detail
 * through HomeApi.DlorderDetail. The success callback fills the views, and the order's status,
 * package type, amounts, balance discount, payment way and coupon decide which rows are shown. Up
 * to three comma-separated image names from the order are loaded into thumbnails and kept in img,
 * which the click handler reads to open a full image. The back icon and the back key share one
 * rule: finish, or open ParkHistoryActivity or PayTheFeesActivity, depending on from and
 * AccountConfig.getWayType().
 */
package com.garsano.xmepark.section.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.ImageActivity;
import com.garsano.xmepark.section.mycenter.ParkHistoryActivity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 缴费完成
 */
public class CompletionOfPaymentActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tvTitle, tv_Title, tvSequentialNumber, tvCarNum, tvParkName, tvStartTime, tvEndTime, tv_TitleC;   //车位信息
    private TextView tvParkingTime, tvDiscounts, tvType;    //停车信息
    private TextView tvFilling_money, tvCoupons;    //应付金额
    private TextView tvBalanceDeduction, tvDiscount, tvBalance_deduction;    //账户余额抵扣
    private TextView tvPayType, tvReality_payment, tvCouponName;    //实付金额
    private LinearLayout llDiscounts, llisNo, llBalanceDeduction;
    private LinearLayout llWaitOut, llCoupon;
    private ImageView ivBack;
    private ImageView ivImageOne, ivImageTwo, ivImageThree;
    /**
     * Defaults to 0 when the launching Intent has no "orderId" extra.
     */
    private long orderId;  //订单ID
    /**
     * Filled by initData's success callback only when the order has an image string. Thumbnails
     * two and three are made visible only when img has an entry at that index.
     */
    private String[] img;
    private String carNo;   //车牌
    private int orderType;  //订单类型
    /**
     * Is -1 when the extra is absent. Only 0 makes back a plain finish; any other value opens
     * another screen.
     */
    private int from;   //页面来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_of_payment);
        // The order matters. initData sends the fields set by initExtra, and its callback writes
        // to the views bound by initView.
        initExtra();
        initView();
        initData();
    }

    /**
     * Reads the extras into fields. A missing carNo stays null, and a missing orderType falls back
     * to 0.
     */
    private void initExtra() {
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        carNo = intent.getStringExtra("carNo");
        orderType = intent.getIntExtra("orderType", 0);
        from = intent.getIntExtra("from", -1);
    }

    /**
     * Binds every view the callback writes to, and routes the back icon and the three thumbnails
     * to onClick.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_TitleC = (TextView) findViewById(R.id.tv_TitleC);
        tvSequentialNumber = (TextView) findViewById(R.id.tvSequentialNumber);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        tvParkName = (TextView) findViewById(R.id.tvParkName);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvParkingTime = (TextView) findViewById(R.id.tvParkingTime);
        tvDiscounts = (TextView) findViewById(R.id.tvDiscounts);
        tvType = (TextView) findViewById(R.id.tvType);
        tvFilling_money = (TextView) findViewById(R.id.tvFilling_money);
        tvCoupons = (TextView) findViewById(R.id.tvCoupons);
        tvBalanceDeduction = (TextView) findViewById(R.id.tvBalanceDeduction);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvBalance_deduction = (TextView) findViewById(R.id.tvBalance_deduction);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvReality_payment = (TextView) findViewById(R.id.tvReality_payment);
        tvCouponName = (TextView) findViewById(R.id.tvCouponName);
        llWaitOut = (LinearLayout) findViewById(R.id.llWaitOut);
        llDiscounts = (LinearLayout) findViewById(R.id.llDiscounts);
        llisNo = (LinearLayout) findViewById(R.id.llisNo);
        llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
        llBalanceDeduction = (LinearLayout) findViewById(R.id.llBalanceDeduction);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivImageOne = (ImageView) findViewById(R.id.ivImageOne);
        ivImageTwo = (ImageView) findViewById(R.id.ivImageTwo);
        ivImageThree = (ImageView) findViewById(R.id.ivImageThree);
        ivBack.setOnClickListener(this);
        ivImageOne.setOnClickListener(this);
        ivImageTwo.setOnClickListener(this);
        ivImageThree.setOnClickListener(this);
    }

    /**
     * Sends one request keyed by orderId, carNo and orderType. All view updates happen in the
     * callback, so the screen shows layout defaults until it returns.
     */
    private void initData() {
        HomeApi.DlorderDetail(this, orderId, carNo, orderType, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Casts the response object to an OrderDetailEntity; a null entity leaves the
                // whole screen untouched.
                OrderDetailEntity entity = (OrderDetailEntity) object;
                if (entity != null) {
                        // Status 3 only reveals llWaitOut. Status 4 reveals the title and picks
                        // the discount rows. Any other status skips both branches but still fills
                        // the fields below.
                        if (entity.getContent().getStatus() == 3) {
                            llWaitOut.setVisibility(View.VISIBLE);
                        } else if (entity.getContent().getStatus() == 4) {
                            tv_Title.setVisibility(View.VISIBLE);
                            // getPackageType is a reference value, so this null check keeps the ==
                            // comparisons below from unboxing null. Package types outside 0 to 3
                            // leave tvType unchanged.
                            if (entity.getContent().getPackageType() != null) {
                                if (entity.getContent().getPackageType() == 0) {   //月消费优惠
                                    tvType.setText(getString(R.string.pay_month_discounts));
                                } else if (entity.getContent().getPackageType() == 1) {    //季消费优惠
                                    tvType.setText(getString(R.string.pay_season_discounts));
                                } else if (entity.getContent().getPackageType() == 2) {    //半年消费优惠
                                    tvType.setText(getString(R.string.pay_half_year_discounts));
                                } else if (entity.getContent().getPackageType() == 3) {    //年消费优惠
                                    tvType.setText(getString(R.string.pay_year_discounts));
                                }
                                // A positive totalAmount hides llDiscounts and shows llisNo.
                                // llDiscounts is set again at the parkingAmount check below, so
                                // only llisNo keeps this choice.
                                if(entity.getContent().getTotalAmount() > 0){
                                    llDiscounts.setVisibility(View.GONE);
                                    llisNo.setVisibility(View.VISIBLE);
                                }else {
                                    llDiscounts.setVisibility(View.VISIBLE);
                                    llisNo.setVisibility(View.GONE);
                                }
                            } else {
                                llDiscounts.setVisibility(View.GONE);
                                llisNo.setVisibility(View.VISIBLE);
                            }
                        }
                        tvSequentialNumber.setText(entity.getContent().getOrderNo());
                        tvCarNum.setText(entity.getContent().getCarNum());
                        tvParkName.setText(entity.getContent().getParkName());
                        // Start and end are epoch milliseconds and are formatted in the device's
                        // default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long startTime = entity.getContent().getStartTime();
                        // A start time of 0 or less leaves tvStartTime with its layout text, while
                        // a missing end time shows "-".
                        if (startTime > 0) {
                            tvStartTime.setText(sdf.format(new Date(startTime)));
                        }
                        long endTime = entity.getContent().getEndTime();
                        if (endTime > 0) {
                            tvEndTime.setText(sdf.format(new Date(endTime)));
                        } else {
                            tvEndTime.setText("-");
                        }
                        // The duration is the raw millisecond difference. For example, start
                        // 1,000,000 and end 4,600,000 give 3,600,000 ms for
                        // DateFormatUtils.formatTime.
                        long parkingTime = entity.getContent().getEndTime() - entity.getContent().getStartTime();
                        tvParkingTime.setText(DateFormatUtils.formatTime(parkingTime));
                        if (!TextUtils.isEmpty(entity.getContent().getImg())) {
                            ivImageOne.setVisibility(View.VISIBLE);
                            // Only indices 0 to 2 are loaded, and any further names are kept in
                            // img but never shown. For example, "a.jpg,b.jpg" gives img of length
                            // 2 and shows thumbnails one and two.
                            if(entity.getContent().getImg().contains(",")){
                                img = entity.getContent().getImg().split(",");
                                for (int i=0;i<img.length;i++){
                                    if(i == 0){
                                        AsyncImageLoader.setAsynImage(ivImageOne,ApiConfig.getImageUrl(img[i]));
                                    }else  if(i == 1){
                                        ivImageTwo.setVisibility(View.VISIBLE);
                                        AsyncImageLoader.setAsynImage(ivImageTwo,ApiConfig.getImageUrl(img[i]));
                                    }else  if(i == 2){
                                        ivImageThree.setVisibility(View.VISIBLE);
                                        AsyncImageLoader.setAsynImage(ivImageThree,ApiConfig.getImageUrl(img[i]));
                                    }
                                }
                            }else{
                                // Wraps the single name in an array so onClick can read img[0] the
                                // same way in both cases.
                                img = new String[]{entity.getContent().getImg()};
                                AsyncImageLoader.setAsynImage(ivImageOne,ApiConfig.getImageUrl(img[0]));
                            }
                        }
                        // A zero parkingAmount hides the discount row whatever the status 4 branch
                        // chose.
                        if (entity.getContent().getParkingAmount() == 0) {
                            llDiscounts.setVisibility(View.GONE);
                        } else {
                            llDiscounts.setVisibility(View.VISIBLE);
                        }
                        tvFilling_money.setText(getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(entity.getContent().getTotalAmount()));
                        // The discount shown is parkingAmount minus totalAmount. For example,
                        // 20.00 and 15.00 display as "-" plus the rmb string and "5.00".
                        double month_discountsB = entity.getContent().getParkingAmount() - entity.getContent().getTotalAmount();
                        tvDiscounts.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(month_discountsB));  //月消费优惠
                        //账户余额抵扣
                        tvBalanceDeduction.setText("(" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(entity.getContent().getBalanceAmount()) + ")");
                        double balanceDiscount = entity.getContent().getBalanceDiscount();
                        // Values below 1 are taken as a fraction and scaled by ten, then
                        // truncated: 0.85 gives 8.5, cast to 8, so "8折优惠".
                        if (balanceDiscount < 1) {
                            tvDiscount.setText(((int) (10 * balanceDiscount)) + "折优惠");
                        } else {
                            // Values of 1 or more are taken as already on the ten scale. 9.0 gives
                            // 90 % 10 == 0, so it shows "9折优惠", while 8.5 gives 85 % 10 == 5, so
                            // it shows "8.5折优惠".
                            if ((10 * balanceDiscount) % 10 == 0) {
                                tvDiscount.setText(((int) balanceDiscount) + "折优惠");
                            } else {
                                tvDiscount.setText(balanceDiscount + "折优惠");
                            }
                        }
                        double balanceRealAmount = entity.getContent().getBalanceRealAmount();
                        // With no positive balance deduction, the balance label, the discount text
                        // and the deduction row are all hidden.
                        if (balanceRealAmount > 0) {
                            tvBalance_deduction.setText("-¥ " + new DecimalFormat("#0.00").format(balanceRealAmount));     //账户余额抵扣
                            llBalanceDeduction.setVisibility(View.VISIBLE);
                        } else {
                            tvBalanceDeduction.setVisibility(View.GONE);
                            tvDiscount.setVisibility(View.GONE);
                            llBalanceDeduction.setVisibility(View.GONE);
                        }
                        // Same unboxing guard as for the package type. Payment ways other than 1
                        // and 2 leave tvPayType with its layout text.
                        if (entity.getContent().getPayWay() != null) {
                            if (entity.getContent().getPayWay() == 1) {
                                tvPayType.setText("(" + getString(R.string.wechat_pay) + ")");
                            } else if (entity.getContent().getPayWay() == 2) {
                                tvPayType.setText("(" + getString(R.string.pay_by_alipay) + ")");
                            }
                        }
                        String couponName = entity.getContent().getCouponName();
                        // The string "0" is treated like an empty name, so the layout text stays.
                        if (!TextUtils.isEmpty(couponName) && !couponName.equals("0")) {
                            tvCouponName.setText(couponName);
                        }
                        // A zero couponAmount hides the coupon row, but tvCoupons is still filled
                        // on the next line.
                        if (entity.getContent().getCouponAmount() == 0) {
                            llCoupon.setVisibility(View.GONE);
                        } else {
                            llCoupon.setVisibility(View.VISIBLE);
                        }
                        tvCoupons.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(entity.getContent().getCouponAmount()));
                        double payAmountOnline = entity.getContent().getPayAmountOnline();
                        // The actual payment comes from payAmountOnline, not from the other
                        // amounts shown above.
                        tvReality_payment.setText(getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(payAmountOnline));
                    }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // Shows the message returned with the failure and leaves the fields at their
                // layout defaults.
                ToastUtil.toastShow(CompletionOfPaymentActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                // Network errors are handled like request failures: the message is shown as a
                // toast.
                ToastUtil.toastShow(CompletionOfPaymentActivity.this, msg);
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        // Each branch is matched by view id, and views without a case fall through to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                // With from 0 this activity only finishes. Otherwise way type 0 or 1 opens
                // ParkHistoryActivity and any other type opens PayTheFeesActivity, and this
                // activity finishes in both cases.
                if (from == 0) {
                    finish();
                } else {
                    if (AccountConfig.getWayType() == 0 || AccountConfig.getWayType() == 1) {
                        Intent intent = new Intent(this, ParkHistoryActivity.class);
                        startActivity(intent);
                        this.finish();
                    } else {
                        Intent intent = new Intent(this, PayTheFeesActivity.class);
                        startActivity(intent);
                        this.finish();
                    }
                }
                break;
            case R.id.ivImageOne:
                Intent intent1 = new Intent(this, ImageActivity.class);
                // Passes the raw image name from the order, not the URL built by
                // ApiConfig.getImageUrl.
                intent1.putExtra("image", img[0]);
                startActivity(intent1);
                break;
            case R.id.ivImageTwo:
                Intent intent2 = new Intent(this, ImageActivity.class);
                intent2.putExtra("image", img[1]);
                startActivity(intent2);
                break;
            case R.id.ivImageThree:
                Intent intent3 = new Intent(this, ImageActivity.class);
                intent3.putExtra("image", img[2]);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the back icon's navigation rule so the hardware back key behaves the same way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes holding the key trigger the navigation only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (from == 0) {
                finish();
            } else {
                if (AccountConfig.getWayType() == 0 || AccountConfig.getWayType() == 1) {
                    Intent intent = new Intent(this, ParkHistoryActivity.class);
                    startActivity(intent);
                    this.finish();
                } else {
                    Intent intent = new Intent(this, PayTheFeesActivity.class);
                    startActivity(intent);
                    this.finish();
                }
            }

        }
        // The event is still passed to the superclass rather than returned as handled here.
        return super.onKeyDown(keyCode, event);
    }
}
