/*
 * Runs a mobile top-up screen. It loads the account balance and a list of preset amounts from
 * HomeApi and shows the amounts as a three-column grid of tiles. The user enters a phone number,
 * either by typing it or by picking a contact, and chooses how to pay: from the balance, through
 * WeChat, through Alipay, or a mix. The grid click handler, the checkbox listener and the pay
 * methods share selection fields: the tapped tile sets topUpAmount and rechargeMoney, the server
 * sets surplusMoney, and the checkboxes set payType. The recharge button sends a balance-only
 * request when only the balance box is ticked; otherwise the server response is turned into an
 * Alipay or WeChat payment, and a success opens RechargeSucceedActivity.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值界面
 */

public class PrepaidRefillActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText etPhone;
    private Button btnRecharge;
    private LinearLayout llPay;
    private TextView tvTitle, tvBalance, tvPayOut;
    private ImageView ivBack, ivPhone;
    private CheckBox cbBalance, cbWeixin, cbAlipay;
    private CommonRecyclerAdapter<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> adapter;
    /**
     * Created together with the activity, so it handles messages on the main thread; the worker
     * thread in alipayCall posts the Alipay result string here.
     */
    private PayHandler mHandler = new PayHandler(this);
    /**
     * payType is 0 when no third-party box is ticked, 1 for WeChat and 2 for Alipay, as set in
     * onCheckedChanged. In the shown code type is never changed from 0, yet it is sent with each
     * request and to the success screen. topUpAmount holds the tapped preset amount.
     */
    private int payType = 0, type = 0, topUpAmount;
    /**
     * rechargeMoney copies topUpAmount as a double and stays 0 until a tile is tapped; pay and
     * balancePay use that 0 to refuse the request. surplusMoney is the balance from the settings
     * response, and payBalance is the balance part computed in pay.
     */
    private double rechargeMoney = 0, payBalance, surplusMoney;
    private boolean isAlipay, isWeChat, isSelect;
    private List<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> mList = new ArrayList<>();
    /**
     * Last phone number read from the chosen contact.
     */
    private String usernumber;
    /**
     * Index of the highlighted tile; -1 matches no position, so no tile starts out checked.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_refill);
        // initView has to run first, because it creates the adapter that the callback in initData
        // notifies.
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvPayOut = (TextView) findViewById(R.id.tvPayOut);
        tvTitle.setText(getResources().getString(R.string.mycenter_prepaid));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.etPhone);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);

        // The grid manager set right after this replaces any layout manager set here, so the
        // amounts show three per row.
        CommonUtils.setRecyclerManage(this, rv, LinearLayoutManager.HORIZONTAL);
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        rv.setLayoutManager(mgr);

        // The adapter is bound to mList itself, so initData only has to add to that list and
        // notify the adapter.
        initRecyclerView(rv, mList);

        btnRecharge = (Button) findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(this);
        llPay = (LinearLayout) findViewById(R.id.llPay);
        cbBalance = (CheckBox) findViewById(R.id.cbBalance);
        cbWeixin = (CheckBox) findViewById(R.id.cbWeixin);
        cbAlipay = (CheckBox) findViewById(R.id.cbAlipay);

        cbBalance.setOnCheckedChangeListener(this);
        cbWeixin.setOnCheckedChangeListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnRecharge:
                // Balance ticked with neither third-party box ticked pays from the balance alone.
                // Every other mix, including nothing ticked, goes through pay; there, payType 0
                // matches neither branch of the success callback.
                if (cbBalance.isChecked() && (!cbAlipay.isChecked() && !cbWeixin.isChecked())) {
                    balancePay();
                } else {
                    pay();
                }
                break;
            case R.id.ivPhone:
                // Opens the contacts picker with request code 0; onActivityResult reads the
                // numbers of the chosen contact.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Builds the adapter that draws each preset amount as a tile and keeps the selection fields in
     * step with the tile that was tapped.
     */
    private void initRecyclerView(RecyclerView recyclerView, List<RechargeSettingEntity.ContentBean.RechargeSettingsListBean> list) {

        adapter = new CommonRecyclerAdapter<RechargeSettingEntity.ContentBean.RechargeSettingsListBean>(this, list, R.layout.layout_money_item) {
            @Override
            public void convert(RecycleViewHolder helper, final RechargeSettingEntity.ContentBean.RechargeSettingsListBean item, final int position) {
                helper.setText(R.id.tvMoney, item.getTopUpAmount() + "元");
                RelativeLayout rlMoney = (RelativeLayout) helper.getView(R.id.rlMoney);
                // Each bind first resets the background to unchecked, because row views are
                // reused; only the row at selectedPosition then gets the checked background.
                rlMoney.setBackgroundResource(R.drawable.radiobutton_background_unchecked);
                if (selectedPosition == position) {
                    rlMoney.setBackgroundResource(R.drawable.radiobutton_background_checked);
                }
                helper.setOnClickListener(R.id.rlMoney, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position;
                        // Example with a balance of 30 and the balance box ticked: a 50 tile shows
                        // 30.00 in tvPayOut and keeps llPay visible for the remaining 20. A 20
                        // tile shows 20.00 and hides llPay, because the balance covers the whole
                        // amount.
                        topUpAmount = item.getTopUpAmount();
                        rechargeMoney = topUpAmount;
                        if (cbBalance.isChecked()) {
                            if (surplusMoney < topUpAmount) {
                                tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(surplusMoney));
                                llPay.setVisibility(View.VISIBLE);
                            } else {
                                tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(topUpAmount));
                                llPay.setVisibility(View.GONE);
                            }
                        } else {
                            tvPayOut.setText("-" + getString(R.string.rmb) + "0.00");
                            llPay.setVisibility(View.VISIBLE);
                        }
                        // Rebinds every tile, so the old tile loses the checked background and the
                        // new one gains it.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Fetches the balance and the preset amounts. mList starts empty, so no amount can be
        // chosen until this call succeeds.
        HomeApi.RechargeSetting(this, type, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                RechargeSettingEntity entity = (RechargeSettingEntity) object;
                if (entity != null) {
                    surplusMoney = entity.getContent().getSurplusMoney();
                    // Each response adds its amounts to the list the adapter holds and refreshes
                    // the grid.
                    tvBalance.setText(getString(R.string.pay_balance) + " (" + getString(R.string.rmb) + new DecimalFormat("#0.00").format(surplusMoney) + ")");
                    mList.addAll(entity.getContent().getRechargeSettingsList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }
        });
    }

    /**
     * Checks the number and the amount, then asks the server to create an order. The response is
     * read according to payType: 2 expects a FreightEntity whose content is an Alipay order
     * string, and 1 expects a PayWxModel carrying WeChat pay parameters.
     */
    private void pay() {
        String mobile = etPhone.getText().toString();
        if (!StringUtils.isPhone(mobile)) {
            ToastUtil.toastShow(this, getString(R.string.login_input_phone_please));
            return;
        }
        if (rechargeMoney == 0) {
            ToastUtil.toastShow(this, getString(R.string.login_input_money));
            return;
        }
        // The balance part is capped by both the balance and the amount. A balance of 30 with an
        // amount of 50 gives 30, and a balance of 80 with 50 gives 50; with the box unticked it is
        // 0.
        payBalance = cbBalance.isChecked() ? Math.min(surplusMoney, rechargeMoney) : 0;
        HomeApi.BalanceRecharge(this, payType, type, rechargeMoney, payBalance, mobile, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                if (payType == 2) {
                    FreightEntity entity = (FreightEntity) object;
                    try {
                        // The order string is signed with RSA and the signature is URL-encoded.
                        // The result is sent as content&sign="..."&sign_type="RSA" to the Alipay
                        // SDK.
                        String sign = URLEncoder.encode(sign(entity.content), "UTF-8");
                        String info = entity.content + "&sign=\"" + sign
                                + "\"&" + getSignType();
                        alipayCall(info);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (payType == 1) {
                    // Checks through ZXApplication that WeChat is installed and supported before
                    // building the request; otherwise only a toast is shown.
                    if (!ZXApplication.isWXAppInstalledAndSupported(getApplicationContext())) {
                        ToastUtil.toastShow(PrepaidRefillActivity.this, getString(R.string.uninstall_wechat));
                    } else {
                        // The kind, payType and amount are saved in AccountConfig before the
                        // hand-off; no code in this activity receives the WeChat result.
                        AccountConfig.saveWEIXINType(4);
                        AccountConfig.savePayType(payType);
                        AccountConfig.saveMoney(String.valueOf(rechargeMoney));
                        PayWxModel wxModel = (PayWxModel) object;
                        PayWxModel.PayWxContent model = wxModel.content;
                        // Copies the server's prepay fields one to one into the SDK request;
                        // packageValue is the fixed value that WeChat app payment expects.
                        PayReq request = new PayReq();
                        request.appId = model.appid;
                        request.partnerId = model.partnerid;
                        request.prepayId = model.prepayid;
                        request.nonceStr = model.noncestr;
                        request.timeStamp = model.timestamp;
                        request.packageValue = "Sign=WXPay";
                        request.sign = model.sign;
                        request.extData = "app data";
                        ZXApplication.getInstance().msgApi.sendReq(request);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }
        });
    }


    /**
     * Balance-only payment: both the int amount and its double copy are sent, and success opens
     * the result screen at once. succeed then passes payType 0, because this path runs only when
     * both third-party boxes are clear.
     */
    private void balancePay() {
        String mobile = etPhone.getText().toString();
        if (!StringUtils.isPhone(mobile)) {
            ToastUtil.toastShow(this, getString(R.string.login_input_phone_please));
            return;
        }
        if (rechargeMoney == 0) {
            ToastUtil.toastShow(this, getString(R.string.login_input_money));
            return;
        }

        HomeApi.PayForPhone(this, topUpAmount, rechargeMoney, mobile, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
                succeed();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(PrepaidRefillActivity.this, msg);
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * string goes back through mHandler with what set to 2.
     */
    private void alipayCall(final String aliString) {
        try {
            // aliString 为已签名的完整订单信息
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PrepaidRefillActivity.this);
                    // 调用支付接口
                    String result = alipay.pay(aliString, true);

                    AppLog.redLog("233", "支付宝支付结果： " + result);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "remote_call_failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbBalance:

                // Uses the same display rule as a tile click, but reads topUpAmount, which is 0
                // before any tile is chosen. Ticking the box at that point shows 0.00 and hides
                // llPay.
                if (isChecked) {
                    if (surplusMoney < topUpAmount) {
                        tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(surplusMoney));
                        llPay.setVisibility(View.VISIBLE);
                    } else {
                        tvPayOut.setText("-" + getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(topUpAmount));
                        llPay.setVisibility(View.GONE);
                    }
                } else {
                    tvPayOut.setText("-" + getString(R.string.rmb) + "0.00");
                    llPay.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.cbWeixin:
                // setChecked with the state the box already has does not call the listener again.
                // Ticking WeChat while Alipay is ticked clears Alipay; that re-enters this method
                // with false and sets payType to 0, and the next line then sets it to 1.
                cbWeixin.setChecked(isChecked);
                if (isChecked) {
                    cbAlipay.setChecked(!isChecked);
                    payType = 1;
                } else {
                    payType = 0;
                }
                break;
            case R.id.cbAlipay:
                // Mirrors the WeChat case: clearing WeChat briefly sets payType to 0 before it
                // becomes 2.
                cbAlipay.setChecked(isChecked);

                if (isChecked) {
                    cbWeixin.setChecked(!isChecked);
                    payType = 2;
                } else {
                    payType = 0;
                }
                break;
        }

    }

    /**
     * Passes the stored type, payType and rechargeMoney (a double) to the success screen.
     */
    private void succeed() {
        Intent intent = new Intent(this, RechargeSucceedActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("payType", payType);
        intent.putExtra("payMoney", rechargeMoney);
        startActivity(intent);
    }

    /**
     * Reads the activity through a weak reference and ignores the message once it is gone. The
     * result string is parsed into Result, and only messages whose what is 2 act on it.
     */
    private class PayHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        PayHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                Result result = new Result((String) msg.obj);
                String resultStatus = result.resultStatus;
                switch (msg.what) {
                    case 2:

                        // Status 9000 opens the success screen. 8000 shows a "payment result being
                        // confirmed" toast, and any other status shows "payment failed".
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
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Signs the order string through SignUtils with the RSA key held in Constant; getSignType
     * supplies the sign_type field that pay appends after the signature.
     */
    public String sign(String content) {
        return SignUtils.sign(content, Constant.RSA_PRIVATE, false);
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code that returns RESULT_OK; only the contacts picker uses one
        // here. The _id of the contact is read from the returned row and used to query that
        // contact's phone rows.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor phone = contentResolver.query(
                    Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + " = " + contactId, null,
                    null);

            // Each phone row overwrites both the field and etPhone, so when a contact has several
            // numbers the last one read stays.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone
                        .getColumnIndex(Phone.NUMBER));
                etPhone.setText(usernumber);
            }
            phone.close();
        }
    }
}
