/*
 * Lets the user confirm and pay for the monthly parking slots picked on the previous screen,
 * charging account balance, WeChat or Alipay. Launch extras feed initData, which sums the slot
 * prices, joins their ids and works out how much balance the discount lets it cover. The balance
 * checkbox and the pay-method radio group then keep payBalance, payMoney and payWay in step. A
 * custom plate keyboard fills seven boxes and sends the plate back through a local broadcast into
 * carNum. pay() sends all of this to the server and, from the reply, starts the chosen payment or
 * opens DealCloseActivity.
 */
package com.garsano.xmepark.section.parkmonth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.CountUtils;
import com.garsano.xmepark.general.util.LicenseKeyboardUtil;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.common.NestedRadioGroup;
import com.garsano.xmepark.other.alipay.SignUtils;
import com.garsano.xmepark.section.Constant;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.parkmonth.entity.BalancePayEntity;
import com.garsano.xmepark.section.parkmonth.entity.FreightsEntity;
import com.garsano.xmepark.section.parkmonth.entity.ParkChooseEntity;
import com.garsano.xmepark.section.pay.entity.PayWxModel;
import com.garsano.xmepark.section.vendors.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ParkPayDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private TextView tvTitle, tvSure, tvPicker, tvCount, tvBalance, tvAmount, tvDeduction, tvPay, tvDiscount, tvAmountPayable;
    private CheckBox iv_all_check;
    private Button btnPay;
    private ImageView ivBack;
    private LinearLayout llPay;

    private RelativeLayout rlkeyboard_view;
    private BroadcastReceiver receiver;
    private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5,
            inputbox6, inputbox7;
    private AccessibilityNodeInfo et_input_batch_num_in;
    private LicenseKeyboardUtil keyboardUtil;


    /**
     * Replaced in initExtra by the list passed in the launch intent; the same list object backs
     * the RecyclerView adapter.
     */
    private List<ParkChooseEntity.ContentBean.MonthlyListBean> mList = new ArrayList<>();
    private int picker; //0月，1季，2半年，3一年
    /**
     * carNum is set only by the keyboard broadcast; monthlyIds is the comma-joined id string built
     * in initData.
     */
    private String carNum, monthlyIds;
    private double totalMoney;//总计开通甘仓金额
    private double surplusmoney;//余额
    private double payMoney;//支付金额
    private int payWay = 2;   // 1 为支付宝   0  为微信    2   为余额
    private double payBalance, balanceUsed;  // payBalance使用余额的金额，balanceUsed打折后扣除的余额
    /**
     * Holds the intent value times ten, so acount * 0.1 is the price multiplier; a passed 0.85
     * gives 8.5 and a multiplier of 0.85.
     */
    private double acount;//（折扣）
    private CommonRecyclerAdapter<ParkChooseEntity.ContentBean.MonthlyListBean> adapter;
    /**
     * Filled from the server reply of whichever payment path ran, then handed to DealCloseActivity
     * by succeed().
     */
    private String orderId;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread;
     * it receives the Alipay result from the worker thread.
     */
    private PayHandler mHandler = new PayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init steps must run in this order: initView reads mList from initExtra, and
        // initData writes to views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_pay_detail);
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        Intent intent = getIntent();
        // The caller must supply this list; without the extra, mList becomes null and the loop in
        // initData fails.
        mList = (List<ParkChooseEntity.ContentBean.MonthlyListBean>) intent.getSerializableExtra("MonthlyListBeanList");
        picker = intent.getIntExtra("picker", 0);
        surplusmoney = intent.getDoubleExtra("surplusMoney", 0);
        // Scaled by ten so the later checks can compare it with whole numbers such as 1 and 10.
        acount = intent.getDoubleExtra("acount", 0) * 10;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.park_title));

        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        iv_all_check = (CheckBox) findViewById(R.id.iv_all_check);
        iv_all_check.setOnCheckedChangeListener(this);

        tvPicker = (TextView) findViewById(R.id.tvPicker);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvDeduction = (TextView) findViewById(R.id.tvDeduction);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvAmountPayable = (TextView) findViewById(R.id.tvAmountPayable);
        llPay = (LinearLayout) findViewById(R.id.llPay);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);


        rlkeyboard_view = (RelativeLayout) findViewById(R.id.rlkeyboard_view);
        inputbox1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        inputbox1.setOnFocusChangeListener(this);
        inputbox2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        inputbox2.setOnFocusChangeListener(this);
        inputbox3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        inputbox3.setOnFocusChangeListener(this);
        inputbox4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        inputbox4.setOnFocusChangeListener(this);
        inputbox5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        inputbox5.setOnFocusChangeListener(this);
        inputbox6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        inputbox6.setOnFocusChangeListener(this);
        inputbox7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        inputbox7.setOnFocusChangeListener(this);
        if (Build.VERSION.SDK_INT <= 10) {
            if (Build.VERSION.SDK_INT >= 19) {
                // Only reached when the SDK level is both at most 10 and at least 19.
                et_input_batch_num_in.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // Keeps the system keyboard hidden so that only the custom plate keyboard is shown for
            // the seven boxes.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // Looked up by reflection and run on each box so focusing a box does not pop up
                // the system keyboard; if the lookup or a call throws, the trace is printed and
                // setup goes on.
                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", new Class<?>[]{boolean.class});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputbox1, false);
                setShowSoftInputOnFocus.invoke(inputbox2, false);
                setShowSoftInputOnFocus.invoke(inputbox3, false);
                setShowSoftInputOnFocus.invoke(inputbox4, false);
                setShowSoftInputOnFocus.invoke(inputbox5, false);
                setShowSoftInputOnFocus.invoke(inputbox6, false);
                setShowSoftInputOnFocus.invoke(inputbox7, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //初始化车位选择
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvChoose);
        // Sets up the list's layout manager before the adapter is attached.
        CommonUtils.setRecyclerManage(this, rv, 1);
        initRecyclerView(rv, mList);

        // Registered here and unregistered in onDestroy, so carNum can only be set while this
        // activity exists.
        registerLicenseReceiver();
        NestedRadioGroup rg_pay = (NestedRadioGroup) this.findViewById(R.id.rg_pay);
        rg_pay.setOnCheckedChangeListener(new NestedRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestedRadioGroup group, int checkedId) {
                // Ids other than these two leave payWay unchanged; balance payment (2) is never
                // chosen here, only by initData, onCheckedChanged and pay().
                switch (checkedId) {
                    case R.id.tbtn_pay_weixin:
                        payWay = 0;
                        break;
                    case R.id.tbtn_pay_alipay:
                        payWay = 1;
                        break;
                }
            }
        });
    }

    private void initData() {
        // Adds up the slot prices and joins the monthly ids without a trailing comma: ids 3, 5, 9
        // give "3,5,9". monthlyIds starts null, which TextUtils.isEmpty treats as empty.
        totalMoney = 0;
        for (int i = 0; i < mList.size(); i++) {
            totalMoney += mList.get(i).getMoney();

            // The last item gets no comma after it; every earlier item does.
            if (i + 1 == mList.size()) {
                if (!TextUtils.isEmpty(monthlyIds))
                    monthlyIds += mList.get(i).getMonthlyId();
                else
                    monthlyIds = String.valueOf(mList.get(i).getMonthlyId());
            } else {
                if (!TextUtils.isEmpty(monthlyIds))
                    monthlyIds += mList.get(i).getMonthlyId() + ",";
                else
                    monthlyIds = mList.get(i).getMonthlyId() + ",";
            }
        }

        tvCount.setText(String.valueOf(mList.size()));
        if (picker == 0)
            tvPicker.setText(getString(R.string.park_month) + getString(R.string.park_changku));
        else if (picker == 1)
            tvPicker.setText(getString(R.string.park_season) + getString(R.string.park_changku));
        else if (picker == 2)
            tvPicker.setText(getString(R.string.park_half_a_year) + getString(R.string.park_changku));
        else if (picker == 3)
            tvPicker.setText(getString(R.string.park_year) + getString(R.string.park_changku));
        // Prices and balances are shown with two decimals, so 12.5 is shown as "12.50".
        tvBalance.setText("(" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusmoney) + ")");

        tvAmount.setText(getString(R.string.rmb) + new DecimalFormat("#0.00").format(totalMoney));

        // Label from acount: 0.5 gives "5折优惠" through the first branch, 8.0 gives "8折优惠", 8.5
        // gives "8.5折优惠".
        if (acount < 1)
            tvDiscount.setText((int) (acount * 10) + "折优惠");
        else if ((acount * 10) % 10 == 0)
            tvDiscount.setText((int) acount + "折优惠");
        else
            tvDiscount.setText(acount + "折优惠");
        // A zero discount is shown first by the label above and then turned into 10, a multiplier
        // of 1, for every later calculation, including onCheckedChanged.
        if (acount == 0) {
            payBalance = surplusmoney;
            acount = 10;//0折时按不打折计算
        } else {
            // Full-price amount the balance can cover at the discount, rounded half-up to cents:
            // balance 85 at acount 8.5 gives 85 / 0.85 = 100.00.
            payBalance = new BigDecimal(surplusmoney / (acount * 0.1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // If the balance covers less than the total, an external method is needed and the pay row
        // is shown; otherwise the balance pays everything.
        if (payBalance < totalMoney) {   //判断余额不足为支付宝支付 否则为余额支付
            tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusmoney));
            llPay.setVisibility(View.VISIBLE);
            payWay = 1;
        } else {
            // Covered case: total 80 at acount 8.5 takes 68 from the balance, and payBalance
            // becomes 68 / 0.85 = 80.00, the full-price amount this settles.
            balanceUsed = totalMoney * (acount * 0.1);//打折后的总价
            tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(balanceUsed));
            payBalance = new BigDecimal(balanceUsed / (acount * 0.1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            llPay.setVisibility(View.GONE);
            payWay = 2;
        }
        // The deduction shows full-price value, while tvPay shows the actual balance taken.
        tvDeduction.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(payBalance));


        // Whether the box starts checked depends on the layout, because its listener does not fire
        // for the starting state.
        if (iv_all_check.isChecked()) {
            // With payBalance at least the total, this gives 0, which pay() then turns into a
            // balance payment.
            payMoney = CountUtils.subtract(totalMoney, payBalance);
            tvAmountPayable.setText(getString(R.string.park_amount_pay)
                    + getString(R.string.rmb) + new DecimalFormat("#0.00").format(payMoney));
            if (payBalance < totalMoney) {   //判断余额不足为支付宝支付 否则为余额支付
                tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusmoney));
                llPay.setVisibility(View.VISIBLE);
                payWay = 1;
            } else {
                balanceUsed = totalMoney * (acount * 0.1);//打折后的总价
                tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(balanceUsed));
                payBalance = new BigDecimal(balanceUsed / (acount * 0.1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                llPay.setVisibility(View.GONE);
                payWay = 2;
            }
        } else {
            // Balance unchecked: the whole total goes to Alipay until the radio group or checkbox
            // changes payWay.
            llPay.setVisibility(View.VISIBLE);
            payMoney = totalMoney;
            tvAmountPayable.setText(getString(R.string.park_amount_pay)
                    + getString(R.string.rmb) + new DecimalFormat("#0.00").format(totalMoney));
            payWay = 1;
        }
    }

    private void pay() {
        // carNum stays empty until the keyboard broadcast delivers a plate, and a plate must have
        // exactly seven characters.
        if (TextUtils.isEmpty(carNum) || carNum.length() != 7) {
            ToastUtil.toastShow(this, getString(R.string.enter_input_car_number_please));
            return;
        }
        if (iv_all_check.isChecked()) {
            // When the balance covers everything, balance payment is forced even if a radio button
            // was chosen.
            if (payMoney == 0) {
                payWay = 2;
            }
        }
        // Catches balance mode with money still owed, for example after state changed outside the
        // paths that reset payWay.
        if (payWay == 2 && payMoney > 0) {   //余额支付但仍有待付金额，余额不足
            ToastUtil.toastShow(this, getString(R.string.park_balance_is_insufficient));
            return;
        }

        // The server is sent the gross total, the full-price part settled by balance, the method
        // code and the amount still owed for the chosen period.
        HomeApi.MonthlyPay(ParkPayDetailActivity.this, carNum, monthlyIds, totalMoney,
                payBalance, payWay, payMoney, picker, new BaseApi.RequestCallBack() {

                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        // The reply is cast by payWay as read when it arrives, so payWay must
                        // still match the method sent or the cast fails.
                        if (payWay == 0) {
                            // The order id is also saved through AccountConfig, because sendReq
                            // only passes the request to WeChat and this activity gets no result
                            // back here.
                            AccountConfig.saveWEIXINType(1);
                            PayWxModel payWxModel = (PayWxModel) object;
                            PayWxModel.PayWxContent payWxContent = payWxModel.content;
                            PayReq req = new PayReq();
                            req.appId = payWxContent.appid;         //api_id
                            req.partnerId = payWxContent.partnerid; //微信支付商户号
                            req.prepayId = payWxContent.prepayid;   //预付款交易会话id
                            req.nonceStr = payWxContent.noncestr;  //随机字符串
                            req.timeStamp = payWxContent.timestamp; //当前时间
                            // Fixed package value that the WeChat pay request takes; the other
                            // fields come straight from the server's prepay reply.
                            req.packageValue = "Sign=WXPay";
                            req.sign = payWxContent.sign;
                            req.extData = "app data"; // optional
                            orderId = payWxContent.orderId;
                            AccountConfig.saveMonthOrderId(orderId);
                            ZXApplication.getInstance().msgApi.sendReq(req);
                        } else if (payWay == 1) {
                            FreightsEntity freightsEntity = (FreightsEntity) object;
                            try {
                                orderId = freightsEntity.getContent().getOrderId();
                                // The server's order string is signed, the signature URL-encoded
                                // as UTF-8, and both appended in quoted key="value" form with the
                                // sign type.
                                String sign = URLEncoder.encode(sign(freightsEntity.getContent().getSParaTemp()), "UTF-8");
                                String aliString = freightsEntity.getContent().getSParaTemp() + "&sign=" + "\"" + sign + "\"&"
                                        + getSignType();
                                alipayCall(aliString);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (payWay == 2) {
                            BalancePayEntity balancePayEntity = (BalancePayEntity) object;
                            orderId = balancePayEntity.getContent().getOrderId();
                            // No external step is needed: a successful server reply means the
                            // balance payment is done.
                            succeed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                        ToastUtil.toastShow(ParkPayDetailActivity.this, msg);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        ToastUtil.toastShow(ParkPayDetailActivity.this, msg);
                    }
                });
    }

    private void registerLicenseReceiver() {
        // Only this action string is heard, and only through LocalBroadcastManager, so broadcasts
        // from other apps are not received.
        IntentFilter finishFilter = new IntentFilter(
                "me.kevingo.licensekeyboard.input.comp");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra("LICENSE");
                // Empty or missing plates are ignored, and carNum keeps its earlier value.
                if (license != null && (license.length() > 0)) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    carNum = license;
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, finishFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in registerLicenseReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initRecyclerView(RecyclerView rv, List<ParkChooseEntity.ContentBean.MonthlyListBean> list) {
        adapter = new CommonRecyclerAdapter<ParkChooseEntity.ContentBean.MonthlyListBean>
                (this, list, R.layout.layout_parklocation_item) {
            @Override
            public void convert(RecycleViewHolder helper, ParkChooseEntity.ContentBean.MonthlyListBean item, int position) {
                helper.setText(R.id.tvLocation, item.getDotName());
                // Each row shows the slot's dot name and its price to two decimals.
                helper.setText(R.id.tvPrice, "￥" + new DecimalFormat("#0.00").format(item.getMoney()));
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnPay:
                pay();
                break;
            case R.id.tvSure:
                // Confirms keyboard input and hides the keyboard panel; keyboardUtil is first
                // created in onFocusChange, when a plate box gains focus.
                keyboardUtil.sure();
                rlkeyboard_view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            // Box 1 always creates a new keyboard helper at index 0, and its panel is made visible
            // even when focus is lost.
            case R.id.et_car_license_inputbox1:
                rlkeyboard_view.setVisibility(View.VISIBLE);
                if (hasFocus) {
                    keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                            inputbox2, inputbox3, inputbox4, inputbox5,
                            inputbox6, inputbox7}, 0);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox2:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    // Boxes 2 to 7 reuse the helper only when isK2() is true, moving its cursor to
                    // their own index; otherwise a new helper starts at that index.
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 1);
                    } else {
                        keyboardUtil.setCurrentEditText(1);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox3:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 2);
                    } else {
                        keyboardUtil.setCurrentEditText(2);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox4:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 3);
                    } else {
                        keyboardUtil.setCurrentEditText(3);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox5:
                // As with box 1, box 5 shows the panel before checking hasFocus.
                rlkeyboard_view.setVisibility(View.VISIBLE);
                if (hasFocus) {
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 4);
                    } else {
                        keyboardUtil.setCurrentEditText(4);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox6:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 5);
                    } else {
                        keyboardUtil.setCurrentEditText(5);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox7:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if ((keyboardUtil == null) || (!keyboardUtil.isK2())) {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1,
                                inputbox2, inputbox3, inputbox4, inputbox5,
                                inputbox6, inputbox7}, 6);
                    } else {
                        keyboardUtil.setCurrentEditText(6);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on each toggle of the balance checkbox and repeats initData's balance maths, except
        // that payWay follows the radio group rather than always going to Alipay.
        if (isChecked) {

            // initData has already replaced 0 with 10 before any toggle, so toggles go to the else
            // branch.
            if (acount == 0) {
                payBalance = surplusmoney;
                acount = 10;//0折时按不打折计算
            } else {
                // Capped at the total: balance 85, acount 8.5 and total 120 give min(120, 100.00)
                // = 100, leaving payMoney 20.
                payBalance = Math.min(totalMoney, new BigDecimal(surplusmoney / (acount * 0.1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }

            tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusmoney));
            tvDeduction.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(payBalance));

            payMoney = CountUtils.subtract(totalMoney, payBalance);
            tvAmountPayable.setText(getString(R.string.park_amount_pay)
                    + getString(R.string.rmb) + new DecimalFormat("#0.00").format(payMoney));
            if (payBalance < totalMoney) {   //判断余额不足为所选的微信或支付宝支付 否则为余额支付
                tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusmoney));
                llPay.setVisibility(View.VISIBLE);
                // The balance is short, so payWay goes to WeChat if its radio is checked and to
                // Alipay otherwise.
                payWay = ((CompoundButton) findViewById(R.id.tbtn_pay_weixin)).isChecked() ? 0 : 1;
            } else {
                // Unlike initData, this uses CountUtils.multiply for the discounted total taken
                // from the balance.
                balanceUsed = CountUtils.multiply(totalMoney, acount * 0.1);//打折后的总价
                tvPay.setText("-" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(balanceUsed));
                payBalance = new BigDecimal(balanceUsed / (acount * 0.1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                llPay.setVisibility(View.GONE);
                payWay = 2;
            }
        } else {

            // Unchecked means no balance is used: the full total is owed through the radio group's
            // method.
            payBalance = 0;
            tvPay.setText("-" + getString(R.string.rmb) + "0.00");
            tvDeduction.setText("-" + getString(R.string.rmb) + "0.00");

            llPay.setVisibility(View.VISIBLE);
            payMoney = totalMoney;
            tvAmountPayable.setText(getString(R.string.park_amount_pay)
                    + getString(R.string.rmb) + new DecimalFormat("#0.00").format(payMoney));
            payWay = ((CompoundButton) findViewById(R.id.tbtn_pay_weixin)).isChecked() ? 0 : 1;
        }
    }

    /**
     * 支付宝支付
     *
     * @param aliString
     */
    private void alipayCall(final String aliString) {
        try {
            // PayTask.pay blocks while the Alipay flow runs, so it is called on a new thread and
            // its result string is passed back through mHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ParkPayDetailActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(aliString, true);
                    AppLog.redLog("233", "支付宝支付结果： " + result);
                    Message msg = new Message();
                    // The handler only acts on code 2; other codes do nothing.
                    msg.what = 2;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ParkPayDetailActivity.this, "remote_call_failed", Toast.LENGTH_SHORT).show();
        }
    }

    public String sign(String content) {
        // Signs with the RSA key held in Constant, passing false as SignUtils' third argument.
        return SignUtils.sign(content, Constant.RSA_PRIVATE, false);
    }

    public String getSignType() {
        // Result is sign_type="RSA", the same quoted style that pay() uses for the sign field.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * An inner class, so handleMessage can call succeed() on the enclosing activity.
     */
    private class PayHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        PayHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the result is dropped without any toast.
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                // Parses the raw Alipay result string so its status code can be compared.
                Result result = new Result((String) msg.obj);
                String resultStatus = result.resultStatus;
                switch (msg.what) {
                    case 2: {
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            succeed();
                            //交易成功
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.toastShow(activity, "支付结果确认中");
                            } else {
                                // 其他值判断为支付失败
                                ToastUtil.toastShow(activity, "支付失败");
                            }
                        }
                    }
                    // Case 2 has no break, so it falls into default, which does nothing.
                    default:
                        break;
                }
            }
        }
    }

    private void succeed() {
        // Opens the result screen with the order id from whichever path finished, then closes this
        // one so a back press cannot repeat the payment.
        Intent intent = new Intent(this, DealCloseActivity.class);
        intent.putExtra("month_orderId", orderId);
        startActivity(intent);
        finish();
    }
}
