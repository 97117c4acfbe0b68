/*
 * Shows the details of one parking or payment order and sends the user to other screens depending
 * on the order's status. onCreate reads the launch extras and binds the views. It then either
 * shows the empty layout when no order id was passed, or requests the order detail through
 * HomeApi. The success callback fills the views and stores status, parkId, orderNo, carNo and the
 * cached amounts, which the pay button later forwards to PaymentActivity. Pull-down refresh reruns
 * the same request, and onScroll swaps the header text once the scroll passes titleHeight, which
 * is measured once after the first layout.
 */
package com.garsano.xmepark.section.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.ImageActivity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class OrderStatusActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollChanged, PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    
    /**
     * Pull-to-refresh container; its inner scroll view reports offsets to onScroll, and a pull
     * down reruns initData.
     */
    private PullToRefreshScrollViewNew sv;
    /**
     * Header text driven by onScroll, which is separate from the in-page title tv_title.
     */
    private TextView tvTitle;
    /**
     * rlEmpty and rlFull are shown one at a time; onCreate picks one by whether orderId is 0.
     */
    private RelativeLayout rlEmpty;
    private RelativeLayout rlFull;
    /**
     * In-page title; its measured height sets titleHeight, and initData writes the status text
     * into it.
     */
    private TextView tv_title;
    private TextView tvType;
    private TextView tvOrderNo;
    private TextView tvCarNum;
    private TextView tvParkName;
    private TextView tvParkNo;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvParkingTime;
    private TextView tvFilling_moneyK;
    private TextView tvMonth_discountsK; //减免抵扣
    private TextView tvReality_parking_feeK; //计费
    private TextView tvAdvanceK; //预付费
    //预缴停车费
    private TextView tvParking_fares;
    //逃费金额
    private TextView tvAdvanceSum;
    //逃费数量
    private TextView tvAdvanceNum;
    //预缴费用明细
    private TextView tvAdvance;
    private TextView tvBalanceDeduction; //原价抵扣余额
    private TextView tvDiscount; //提供余额折扣
    
    private TextView tvBalance_deduction;//支付掉余额
    private TextView tvPayType;
    private TextView tvReality_payment;//实际支付
    private TextView tvReality_parking_fee;//实际停车费
    private TextView tvFilling_money;//补缴停车费
    
    private TextView tvRefund;//退款金额
    private ImageView ivBack;
    //图片
    private ImageView ivImageOne;
    private ImageView ivImageTwo;
    private ImageView ivImageThree;
    private Button btn_pay;
    private LinearLayout llHistory;
    private LinearLayout llOrderType;
    private LinearLayout llParkingTime;
    private LinearLayout ll_subscription;
    private LinearLayout llWaitPay;
    private LinearLayout llParkNo;
    //待支付   
    private LinearLayout llWaitPayK;
    
    /**
     * Image names taken from the order's img field; onClick reads slots 0 to 2, which match the
     * three image views.
     */
    private String[] img;
    
    /**
     * Zero when the extra is absent, which onCreate treats as having no pending order.
     */
    private long orderId;
    private String carNo;
    private long parkId;
    /**
     * Values 1 and 2 select separate status branches in initData and decide which cached amount
     * the pay button sends.
     */
    private int orderType;
    private String orderNo;
    /**
     * Amounts cached from the last successful response so onClick can pick one later; each stays
     * 0.0 until a response sets it.
     */
    private double totalAmount,advanceMoney,parkMoney,repairMoney;
    /**
     * from is -1 when the extra is absent; 0 or 1 makes back only finish, and any other value
     * opens PayTheFeesActivity first. status holds the last status received.
     */
    private int from,status;
    /**
     * tv_title height minus 50 px; it stays 0 until the first global layout pass sets it.
     */
    private int titleHeight;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance);
        // initExtra must run before the orderId check, and initView before any visibility change,
        // because the view fields are null until they are bound.
        initExtra();
        initView();
        if(orderId == 0){
            rlEmpty.setVisibility(View.VISIBLE);
            rlFull.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.pay_no_wait));
        }else{
            rlEmpty.setVisibility(View.GONE);
            rlFull.setVisibility(View.VISIBLE);
            initData();
            
        }
        initListeners();
    }
    
    private void initExtra() {
        Intent intent = getIntent();
        // Missing extras default to 0 for orderId and orderType and -1 for from; carNo stays null
        // if it was not passed.
        orderId = intent.getLongExtra("orderId", 0);
        orderType = intent.getIntExtra("orderType",0);
        carNo = intent.getStringExtra("carNo");
        from = intent.getIntExtra("from",-1);
    }

    @SuppressLint("NewApi")
    private void initView() {
        sv = (PullToRefreshScrollViewNew) findViewById(R.id.sv);
        sv.setOnRefreshListener(this);
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下啦刷新
        // Lets onScroll receive the inner scroll view's offsets, which drive the header text.
        sv.getRefreshableView().setOnScrollChanged(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        rlFull = (RelativeLayout) findViewById(R.id.rlFull);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvType = (TextView) findViewById(R.id.tvType);
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        tvParkName = (TextView) findViewById(R.id.tvParkName);
        tvParkNo = (TextView) findViewById(R.id.tvParkNo);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvParkingTime = (TextView) findViewById(R.id.tvParkingTime);
        tvFilling_moneyK = (TextView) findViewById(R.id.tvFilling_moneyK);
        tvMonth_discountsK = (TextView) findViewById(R.id.tvMonth_discountsK);
        tvReality_parking_feeK = (TextView) findViewById(R.id.tvReality_parking_feeK);
        tvAdvanceK = (TextView) findViewById(R.id.tvAdvanceK);
        tvParking_fares = (TextView) findViewById(R.id.tvParking_fares);
        tvAdvanceSum = (TextView) findViewById(R.id.tvAdvanceSum);
        tvAdvanceNum = (TextView) findViewById(R.id.tvAdvanceNum);
        tvAdvance = (TextView) findViewById(R.id.tvAdvance);
        tvBalanceDeduction = (TextView) findViewById(R.id.tvBalanceDeduction);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvBalance_deduction = (TextView) findViewById(R.id.tvBalance_deduction);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvReality_payment = (TextView) findViewById(R.id.tvReality_payment);
        tvReality_parking_fee = (TextView) findViewById(R.id.tvReality_parking_fee);
        tvFilling_money = (TextView) findViewById(R.id.tvFilling_money);
        tvRefund = (TextView) findViewById(R.id.tvRefund);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivImageOne = (ImageView) findViewById(R.id.ivImageOne);
        ivImageTwo = (ImageView) findViewById(R.id.ivImageTwo);
        ivImageThree = (ImageView) findViewById(R.id.ivImageThree);
        // Every click is routed through onClick, which switches on the view id.
        ivBack.setOnClickListener(this);
        ivImageOne.setOnClickListener(this);
        ivImageTwo.setOnClickListener(this);
        ivImageThree.setOnClickListener(this);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        llHistory.setOnClickListener(this);
        llOrderType = (LinearLayout) findViewById(R.id.llOrderType);
        llParkingTime = (LinearLayout) findViewById(R.id.llParkingTime);
        ll_subscription = (LinearLayout) findViewById(R.id.ll_subscription);
        llWaitPay = (LinearLayout) findViewById(R.id.llWaitPay);
        llParkNo = (LinearLayout) findViewById(R.id.llParkNo);
        llWaitPayK = (LinearLayout) findViewById(R.id.llWaitPayK);
    }
    
    private void initListeners() {
        ViewTreeObserver vto = tv_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so titleHeight is measured only
                // once; for example, a 120 px title gives a titleHeight of 70.
                tv_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = tv_title.getHeight() - 50;
            }
        });
    }
    
    private void initData() {
        // Runs asynchronously with orderId, carNo and orderType; every callback path ends the
        // refresh spinner before doing anything else.
        HomeApi.DlorderDetail(this,orderId,carNo,orderType,new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                sv.onRefreshComplete();
                OrderDetailEntity entity = (OrderDetailEntity)object;
                // A null entity leaves all views and cached fields as they were.
                if(entity != null){
                    // For orderType 1, status 1 shows the advance payment and hides the
                    // parking-time row, status 3 shows parkMoney, and any other status hands off
                    // to ForTheActivity.
                    if(orderType==1){
                        if(entity.getContent().getStatus()==1){
                            tvType.setText(getString(R.string.pay_advance));
                            tv_title.setText(getString(R.string.pay_advance));
                            advanceMoney = entity.getContent().getAdvanceMoney();
                            llParkingTime.setVisibility(View.GONE);
                            tvParking_fares.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(advanceMoney));
                        }else if(entity.getContent().getStatus()==3){
                            tv_title.setText(getString(R.string.wait_pay));
                            parkMoney = entity.getContent().getParkMoney();
                            tvParking_fares.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(parkMoney));
                            // For status 3, no package type shows llWaitPay. With a package type,
                            // a positive totalAmount shows llWaitPayK and anything else shows
                            // llWaitPay; llOrderType is hidden in every case.
                            if(entity.getContent().getPackageType() == null){
                                llWaitPayK.setVisibility(View.GONE);
                                llOrderType.setVisibility(View.GONE);
                                llWaitPay.setVisibility(View.VISIBLE);
                            }else{
                                if(entity.getContent().getTotalAmount() > 0.00){
                                    llWaitPayK.setVisibility(View.VISIBLE);
                                    llOrderType.setVisibility(View.GONE);
                                    llWaitPay.setVisibility(View.GONE);
                                }else{
                                    llWaitPayK.setVisibility(View.GONE);
                                    llOrderType.setVisibility(View.GONE);
                                    llWaitPay.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            Intent  intent = new Intent(OrderStatusActivity.this,ForTheActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderType",orderType);	
                            startActivity(intent);
                            finish();
                            // Returning here skips the common field filling below for this order
                            // type.
                            return;
                        }
                    }else if(orderType==2){
                        llParkNo.setVisibility(View.GONE);
                        if(entity.getContent().getStatus()==2){
                            tv_title.setText(getString(R.string.wait_pay));
                            tvType.setText(getString(R.string.pay_parking_fares));
                            totalAmount = entity.getContent().getTotalAmount();
                            tvParking_fares.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(totalAmount));
                            // The pay button is shown when there is no package type, or when a
                            // package order has a positive totalAmount; a package order with zero
                            // total hides it.
                            if(entity.getContent().getPackageType() == null){
                                btn_pay.setVisibility(View.VISIBLE);
                            }else{
                                if(entity.getContent().getTotalAmount() > 0.00){
                                    btn_pay.setVisibility(View.VISIBLE);
                                }else{
                                    btn_pay.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            Intent  intent = new Intent(OrderStatusActivity.this,CompletionOfPaymentActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderType",orderType);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Runs for every orderType not returned above, including types other than 1 or
                    // 2, and stores the values that onClick and onScroll read.
                    status = entity.getContent().getStatus();
                    parkId = entity.getContent().getParkId();
                    orderNo = entity.getContent().getOrderNo();
                    tvOrderNo.setText(orderNo);
                    carNo = entity.getContent().getCarNum();
                    tvCarNum.setText(carNo);
                    tvParkName.setText(entity.getContent().getParkName());
                    tvParkNo.setText(entity.getContent().getParkingSpaceNumber());
                    // Timestamps are in milliseconds; a start or end time is shown only when it is
                    // positive, and a non-positive end shows "-".
                    String pattern = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat simpleTime = new SimpleDateFormat(pattern);
                    long start = entity.getContent().getStartTime();
                    if(start > 0){
                        tvStartTime.setText(simpleTime.format(new Date(start)));
                    }
                    long end = entity.getContent().getEndTime();
                    if(end > 0){
                        tvEndTime.setText(simpleTime.format(new Date(end)));
                    }else{
                    	tvEndTime.setText("-");
                    }
                    // Computed without the positivity checks above; for example, a start of
                    // 1,000,000 and an end of 4,600,000 pass 3,600,000 ms to formatTime.
                    long parkingTime = end - start; 
                    tvParkingTime.setText(DateFormatUtils.formatTime(parkingTime));
                    // A null or empty img leaves the image views unchanged. A comma list loads at
                    // most the first three entries, so "a,b" shows views one and two; split also
                    // drops trailing empty entries.
                    if(!TextUtils.isEmpty(entity.getContent().getImg())){
                        ivImageOne.setVisibility(View.VISIBLE);
                        if(entity.getContent().getImg().contains(",")){
                            img = entity.getContent().getImg().split(",");
                            for(int i=0;i<img.length;i++){
                               if(i==0){
                                   AsyncImageLoader.setAsynImage(ivImageOne,ApiConfig.getImageUrl(img[i]));
                                }else if(i==1){
                                    ivImageTwo.setVisibility(View.VISIBLE);
                                    AsyncImageLoader.setAsynImage(ivImageTwo,ApiConfig.getImageUrl(img[i]));
                                }else if(i==2){
                                    ivImageThree.setVisibility(View.VISIBLE);
                                    AsyncImageLoader.setAsynImage(ivImageThree,ApiConfig.getImageUrl(img[i]));
                                }
                            }
                        }else{
                            img = new String[1];
                            img[0] = entity.getContent().getImg();
                            AsyncImageLoader.setAsynImage(ivImageOne,ApiConfig.getImageUrl(img[0]));
                        }
                    }
                    
                    // "#0.00" always prints two decimals and at least one integer digit, so 5
                    // becomes "5.00" and 0.5 becomes "0.50".
                    tvAdvanceK.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getAdvanceMoney()));//预付费
                    tvReality_parking_feeK.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getParkingAmount()));//应计费
                    // The reduction is parkingAmount minus totalAmount, so 20.00 and 15.00 display
                    // as "-", the rmb string, and then " 5.00".
                    double month_discounts = entity.getContent().getParkingAmount() - entity.getContent().getTotalAmount();//减免抵扣
                    tvMonth_discountsK.setText("-"+getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(month_discounts));
                    tvFilling_moneyK.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getTotalAmount()));//应补缴停车费
                    tvAdvance.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getAdvanceMoney()));//预缴停车费
                    double balanceDeduction = entity.getContent().getFirstDeduction();
                    // An exact zero hides both the deduction and the discount views; their text is
                    // still set below.
                    if(balanceDeduction == 0.00){
                    	tvBalanceDeduction.setVisibility(View.GONE);
                    	tvDiscount.setVisibility(View.GONE);
                    }
                    tvBalanceDeduction.setText("("+getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(balanceDeduction)+")");//余额抵扣
                    double discount = entity.getContent().getForecastPayBalanceDiscount();//折扣
                    // Negative values are multiplied by ten and truncated, so -0.5 gives -5. A
                    // whole value drops its decimals, so 8.0 gives 8 because 80 % 10 is 0, while
                    // 8.5 is printed as is.
                    if(discount<0){
                    	tvDiscount.setText((int)(discount*10)+"折优惠");
                    }else if(discount*10%10 == 0){
                        tvDiscount.setText((int)discount+"折优惠");
                    }else{
                        tvDiscount.setText(discount+"折优惠");
            		}
                        
                    
                    double balance_deduction = entity.getContent().getForecastPayBalanceRealAmount();
                    // Only a positive amount is written; otherwise the view keeps its existing
                    // text.
                    if(balance_deduction>0){
                    	tvBalance_deduction.setText("-"+getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(balance_deduction));
                    }
                    // Pay type 1 is WeChat and 2 is Alipay; null or any other code leaves the text
                    // unchanged.
                    if(entity.getContent().getFirstPayType()!= null){
                        if(entity.getContent().getFirstPayType() == 1){
                            tvPayType.setText("("+getString(R.string.wechat_pay)+")");
                        }else if(entity.getContent().getFirstPayType() == 2){
                            tvPayType.setText("("+getString(R.string.pay_by_alipay)+")");
                        }
                    }
                    
                    tvReality_payment.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getFirstMoney()));//实际支付
                    tvReality_parking_fee.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getParkMoney()));//实际停车费
                    
                    // Cached for the pay button, which sends it for orderType 1 when the status is
                    // not 1.
                    repairMoney = entity.getContent().getRepairMoney();    
                    tvFilling_money.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(repairMoney));//补缴停车费
                    
                    tvRefund.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(entity.getContent().getBackMoney()));//退款金额
                    //逃费金额
                    double arrerarsMoney = entity.getContent().getArrerarsMoney();
                    int arrerarsNum = entity.getContent().getArrerarsNum();//逃费数量
                    // The arrears history row is visible only when the status is 1 and the arrears
                    // count is above zero.
                    if(status==1 && arrerarsNum > 0){
                    	llHistory.setVisibility(View.VISIBLE);
                    }else{
                    	llHistory.setVisibility(View.GONE);
                    }
                    tvAdvanceSum.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00").format(arrerarsMoney));
                    tvAdvanceNum.setText(String.valueOf(arrerarsNum));
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // The error message comes from the server; previously displayed data stays on
                // screen.
                sv.onRefreshComplete();
                ToastUtil.toastShow(OrderStatusActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                ToastUtil.toastShow(OrderStatusActivity.this, msg);
            }
        });
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts; the event is still passed to super
        // afterwards.
        if (keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(from==0 || from==1){
                finish();
            }else{
                Intent intent = new Intent(this,PayTheFeesActivity.class);	
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageOne:
                // Views two and three only become visible when the split produced those entries,
                // which keeps the img index in step with the view.
                Intent  intent1 = new Intent(this,ImageActivity.class);
                intent1.putExtra("image",img[0]);
                startActivity(intent1);
                break;
            case R.id.ivImageTwo:
                Intent  intent2 = new Intent(this,ImageActivity.class);
                intent2.putExtra("image",img[1]);
                startActivity(intent2);
                break;
            case R.id.ivImageThree:
                Intent  intent3 = new Intent(this,ImageActivity.class);
                intent3.putExtra("image",img[2]);
                startActivity(intent3);
                break;  
            case R.id.btn_pay:
                // The new request runs asynchronously, so the intent below is built from the
                // fields cached by the previous response, not from this one.
                initData();
                Intent  intent = new Intent(this,PaymentActivity.class);
                intent.putExtra("status",status);
                intent.putExtra("parkId",parkId);
                intent.putExtra("orderType",orderType);
                double money = 0;
                // For orderType 1, status 1 sends advanceMoney and any other status sends
                // repairMoney; every other type sends totalAmount, so orderType 2 with 12.5 sends
                // 12.5.
                if(orderType==1){
                    if(status==1)
                        money = advanceMoney;
                    else
                        money = repairMoney;
                }else{
                    money = totalAmount;
                }
                intent.putExtra("parkMoney",money);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break; 
            case R.id.llHistory:
            	// carNo is the value from the latest response if one arrived, otherwise the launch
            	// extra.
            	Intent  intent5 = new Intent(this,ArrearageHistoryActivity.class);
            	intent5.putExtra("carNo",carNo);
            	startActivity(intent5);
            	break;
            case R.id.ivBack:
                // Mirrors the back-key handling in onKeyDown.
                if(from==0 || from==1){
                    finish();
                }else{
                    Intent intent4 = new Intent(this,PayTheFeesActivity.class);	
                    startActivity(intent4);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Reloads the same order; the success and failure callbacks both stop the spinner.
        initData();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
    }
    
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // t is the vertical offset. At or below titleHeight the header is cleared; above it,
        // status 1 or 3 picks the text, and other statuses keep the current text. With titleHeight
        // 70, t 40 clears it and t 100 with status 3 shows wait_pay.
        if(t<=0){
            tvTitle.setText("");
        }else if(t>0&&t<=titleHeight){
            tvTitle.setText("");
        }else{
            if(status==1){
                tvTitle.setText(getString(R.string.pay_advance));
            }else if(status==3){
                tvTitle.setText(getString(R.string.wait_pay));
            }
        }
    }
}
