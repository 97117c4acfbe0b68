/*
 * Shows the details of one balance record, chosen by the balanceId extra that the transaction list
 * passes. onCreate reads the extra, binds the views, then issues a single rechargeDetail request.
 * The success callback fills in the amount, category, time, payment method and order number.
 * Failures only show a toast and leave the views as laid out.
 */
package com.garsano.xmepark.section.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.RechargeDetailEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消费详情
 */
public class ExpendDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * 0 when the caller gave no balanceId extra; the request is still sent with that value.
     */
    private long balanceId;
    private TextView tvExpendMoney;
    private TextView tvGoods;
    private TextView tvPayMoney;
    private TextView tvNowState;
    private TextView tvPayType;
    private TextView tvPayTime;
    private TextView tvDealNumber;
    private TextView tvPayTypeName;
    private TextView tvTitleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expend_detail);
        // The order matters: the id must be read before initData sends it, and initView must bind
        // the views before the callback writes to them.
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        balanceId = getIntent().getLongExtra("balanceId", 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvPayTypeName = (TextView) findViewById(R.id.tvPayTypeName);
        // The screen title is fixed here, while tvTitleType carries the transaction category.
        tvTitle.setText(getString(R.string.mycenter_detail_information));
        tvTitleType = (TextView) findViewById(R.id.tvTitleType);
        tvExpendMoney = (TextView) findViewById(R.id.tvExpendMoney);
        tvGoods = (TextView) findViewById(R.id.tvGoods);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        tvNowState = (TextView) findViewById(R.id.tvNowState);
        tvPayTime = (TextView) findViewById(R.id.tvPayTime);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        tvDealNumber = (TextView) findViewById(R.id.tvDealNumber);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        InfoApi.rechargeDetail(this, balanceId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                RechargeDetailEntity entity = (RechargeDetailEntity) object;
                if (entity != null) {
                    // The same amount fills both the expense total and the paid amount, unsigned,
                    // after the currency string and a space; for example, 12.5 shows as 12.50.
                    double rechargeMoney = entity.getContent().getBalance().getRechargeMoney();
                    tvExpendMoney.setText(getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(rechargeMoney));
                    tvPayMoney.setText(getString(R.string.rmb) + " " + new DecimalFormat("#0.00").format(rechargeMoney));
                    // Type codes map to the same labels as the list rows. Only code 4 also changes
                    // the payment-method caption. Codes outside 1 to 4 leave both texts unset.
                    if (entity.getContent().getBalance().getType() == 1) {
                        tvTitleType.setText(getString(R.string.mycenter_park_money));
                        tvGoods.setText(getString(R.string.mycenter_park_money));
                    } else if (entity.getContent().getBalance().getType() == 2) {
                        tvTitleType.setText(getString(R.string.mycenter_balance_pay));
                        tvGoods.setText(getString(R.string.mycenter_balance_pay));
                    } else if (entity.getContent().getBalance().getType() == 3) {
                        tvTitleType.setText(getString(R.string.mycenter_cost_pay));
                        tvGoods.setText(getString(R.string.mycenter_cost_pay));
                    } else if (entity.getContent().getBalance().getType() == 4) {
                        tvTitleType.setText(getString(R.string.mycenter_refund));
                        tvGoods.setText(getString(R.string.mycenter_refund));
                        tvPayTypeName.setText(getString(R.string.mycenter_refund_money));
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // Epoch milliseconds, formatted in the device's default time zone.
                    Date date = new Date(entity.getContent().getBalance().getDealFinishTime());
                    String time = simpleDateFormat.format(date);
                    tvPayTime.setText(time);
                    // payWay codes 1 to 4 choose the payment-method text; any other value leaves
                    // tvPayType as laid out.
                    if (entity.getContent().getBalance().getPayWay() == 1) {
                        tvPayType.setText(getString(R.string.wechat_pay));
                    } else if (entity.getContent().getBalance().getPayWay() == 2) {
                        tvPayType.setText(getString(R.string.pay_by_alipay));
                    } else if (entity.getContent().getBalance().getPayWay() == 3) {
                        tvPayType.setText(getString(R.string.pay_by_balance));
                    } else if (entity.getContent().getBalance().getPayWay() == 4) {
                        tvPayType.setText(getString(R.string.pay_by_card));
                    }
                    tvDealNumber.setText(entity.getContent().getBalance().getDealOrderNo());

                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // There is no retry, and the fields keep their layout defaults.
                ToastUtil.toastShow(ExpendDetailActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(ExpendDetailActivity.this, msg);
            }
        });
    }
}
