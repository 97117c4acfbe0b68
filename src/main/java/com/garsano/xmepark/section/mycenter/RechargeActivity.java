/*
 * Lets the user top up an account balance. It loads preset amounts from the server into a
 * three-column grid, takes an amount either typed or picked from the grid, and places an order
 * through HomeApi.BalancePay with the chosen channel. Channel 2 signs the returned order string
 * and hands it to the Alipay SDK on a worker thread, whose result comes back to the main thread
 * through PayHandler. Channel 1 builds a WeChat PayReq from the server response and sends it
 * through the application's shared API object. The fields money, payType and type are shared by
 * these steps, and an Alipay status of 9000 makes succeed() forward them to
 * RechargeSucceedActivity.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.common.NestedRadioGroup;
import com.garsano.xmepark.other.alipay.SignUtils;
import com.garsano.xmepark.section.Constant;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.mycenter.entity.RechargeSettingEntity;
import com.garsano.xmepark.section.pay.entity.FreightEntity;
import com.garsano.xmepark.section.pay.entity.PayWxModel;
import com.garsano.xmepark.section.vendors.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 余额充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etMoney;
    private Button btnRecharge;
    /**
     * Text of the amount field, captured when the recharge button is pressed; succeed() later
     * parses it as a double for the success screen.
     */
    private String money;
    private CommonRecyclerAdapter<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> adapter;
    /**
     * Created with the activity, on the main thread, so messages posted by the Alipay worker
     * thread are handled on the main looper.
     */
    private PayHandler mHandler = new PayHandler(this);
    /**
     * Channel code sent with the order: 2 selects Alipay and 1 WeChat; it starts at 2 and is
     * changed only by the radio group listener.
     */
    private int payType = 2;
    /**
     * Business type passed to both server calls and to the success screen, where 1 leads back to
     * MyYuEActivity.
     */
    private int type = 1;
    private List<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> mList = new ArrayList<>();
    /**
     * Index of the highlighted preset in the grid; -1 means no preset is highlighted.
     */
    private int selectedPosition = -1;
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Views and the adapter must exist before initData runs, because the settings callback
        // appends to mList and notifies adapter.
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.mycenter_recharge));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        etMoney = findViewById(R.id.etMoney);
        btnRecharge = findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv);
        CommonUtils.setRecyclerManage(this, rv, LinearLayoutManager.HORIZONTAL);
        // Set after the helper call, so the three-column grid is the manager the list ends up
        // with.
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        rv.setLayoutManager(mgr);
        initRecyclerView(rv, mList);
        NestedRadioGroup rg_pay = findViewById(R.id.rg_pay);
        rg_pay.setOnCheckedChangeListener(new NestedRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestedRadioGroup group, int checkedId) {
                // Any other checked id leaves payType unchanged.
                switch (checkedId){
                    case R.id.tbtn_pay_alipay :
                        payType = 2;
                        break;
                    case R.id.tbtn_pay_weixin :
                        payType = 1;
                        break;
                }
            }
        });
    }

    private void initRecyclerView(RecyclerView recyclerView, List<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> list) {
        adapter = new CommonRecyclerAdapter<RechargeSettingEntity.ContentBean.RechargeSettingsListBean>(this, list, R.layout.layout_money_item) {
            @Override
            public void convert(RecycleViewHolder helper, final RechargeSettingEntity.ContentBean.RechargeSettingsListBean item, final int position) {
                // Amounts are shown with a yuan suffix, e.g. a preset of 50 reads 50元.
                helper.setText(R.id.tvMoney, item.getTopUpAmount() + "元");
                RelativeLayout rlMoney = (RelativeLayout) helper.getView(R.id.rlMoney);
                // The background is reset on every bind because rows are recycled; without this, a
                // reused row could keep the checked look of another position.
                rlMoney.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
                if (selectedPosition == position) {
                    rlMoney.setBackgroundResource(R.drawable.radiobutton_background_checked);
                }
                helper.setOnClickListener(R.id.rlMoney, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a preset fills the amount field, so pay() reads typed and picked
                        // amounts the same way; typing afterwards does not clear the highlight.
                        etMoney.setText(String.valueOf(item.getTopUpAmount()));
                        selectedPosition = position;
                        // Rebinds all rows so the old highlight is reset and the new one is drawn.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    private void initData() {
        HomeApi.RechargeSetting(this, type, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // A null object only skips the update; a reply of another type would fail at this
                // cast.
                RechargeSettingEntity entity = (RechargeSettingEntity) object;
                if (entity != null) {
                    // Appends without clearing; initData runs once from onCreate, so the list is
                    // filled once per activity.
                    mList.addAll(entity.getContent().getRechargeSettingsList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(RechargeActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(RechargeActivity.this, msg);
            }
        });
    }

    private void pay() {
        money = etMoney.getText().toString();
        final int payType = this.payType; // 回复按下单时的支付方式处理，下单后改选不影响
        // Only emptiness is checked here; any non-empty text is sent to the server as it is.
        if (TextUtils.isEmpty(money)) {
            ToastUtil.toastShow(this, R.string.please_input_pay);
        } else {
            // The reply type depends on payType: FreightEntity for Alipay and PayWxModel for
            // WeChat, as the casts below expect.
            HomeApi.BalancePay(this, payType, money, type, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    if (payType == 2) { //支付宝
                        FreightEntity entity = (FreightEntity) object;
                        try {
                            // The RSA signature is URL-encoded in UTF-8 before being appended;
                            // every Java runtime supports UTF-8, so the catch branch is not
                            // expected to run.
                            String signEncode = URLEncoder.encode(sign(entity.content), "UTF-8");
                            //带签名的完整订单信息
                            String payInfo = entity.content + "&sign=\"" + signEncode + "\"&" + getSignType();
                            // payInfo has the form order&sign="encoded"&sign_type="RSA".
                            alipayCall(payInfo);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (payType == 1) { //微信
                        // Checked before anything is saved, so a missing or unsupported WeChat app
                        // leaves AccountConfig untouched.
                        if (!isWXAppInstalledAndSupported()) {
                            ToastUtil.toastShow(RechargeActivity.this, getString(R.string.uninstall_wechat));
                        } else {
                            // Type, channel and amount are stored in AccountConfig because the
                            // WeChat result is not delivered through PayHandler; whatever handles
                            // it can read them back from there.
                            AccountConfig.saveWEIXINType(3);
                            AccountConfig.savePayType(payType);
                            AccountConfig.saveMoney(money);
                            PayWxModel model = (PayWxModel) object;
                            PayWxModel.PayWxContent content = model.content;
                            PayReq req = new PayReq();
                            req.appId = content.appid;
                            req.partnerId = content.partnerid;
                            req.prepayId = content.prepayid;
                            req.nonceStr = content.noncestr;
                            req.timeStamp = content.timestamp;
                            // A fixed package value for app payments; the other fields are copied
                            // unchanged from the server's signed response.
                            req.packageValue = "Sign=WXPay";
                            req.sign = content.sign;
                            req.extData = "app data";
                            ZXApplication.getInstance().msgApi.sendReq(req);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                    ToastUtil.toastShow(RechargeActivity.this, msg);
                }

                @Override
                public void onNetworkError(String msg) {
                    ToastUtil.toastShow(RechargeActivity.this, msg);
                }
            });
        }
    }

    private void alipayCall(final String aliString) {
        try {
            //支付使用runnable在子线程里
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(aliString, true);
                    AppLog.redLog("233", "支付宝支付结果： " + result);
                    // The message carries what 2, the only code PayHandler acts on, and the raw
                    // result string as obj.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // PayTask.pay blocks until the user finishes in the Alipay screen, so it must not run
            // on the main thread.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(RechargeActivity.this, "remote_call_failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs with the RSA key held in Constant; pay() URL-encodes the returned signature before
        // use.
        return SignUtils.sign(content, Constant.RSA_PRIVATE, false);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended last, so the signed order string ends with its sign type.
        return "sign_type=\"RSA\"";
    }

    private class PayHandler extends Handler {

        /**
         * A weak reference, so a pending Alipay result does not keep a finished activity alive;
         * once the activity is collected, handleMessage does nothing.
         */
        WeakReference<Activity> mActivityReference;

        PayHandler(Activity activity) {
            this.mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityReference.get();
            if (activity != null) {
                // The result string is parsed for every message before what is checked; only what
                // 2 is acted on.
                Result result = new Result((String) (msg.obj));
                String resultStatus = result.resultStatus;
                switch (msg.what) {
                    case 2:
                        // Status 9000 means paid and opens the success screen; 8000 means the
                        // result is still being confirmed; any other status is reported as a
                        // failure.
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

    private void succeed() {
        // Passes type, the current payType field and the amount to the success screen, then closes
        // this screen so that going back does not return to it.
        Intent intent = new Intent(this, RechargeSucceedActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("payType", payType);
        // money holds the text read in pay(), e.g. "50" becomes 50.0.
        intent.putExtra("payMoney", Double.valueOf(money));
        startActivity(intent);
        finish();
    }

    /**
     * 判断微信是否安装及支持
     */
    private boolean isWXAppInstalledAndSupported() {
        boolean sIsWXAppInstalledAndSupported = false;
        // Builds a separate API object only for this check; the payment request itself goes
        // through ZXApplication's msgApi.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
            sIsWXAppInstalledAndSupported = true;
        }
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnRecharge:
                pay();
                break;
        }
    }
}
