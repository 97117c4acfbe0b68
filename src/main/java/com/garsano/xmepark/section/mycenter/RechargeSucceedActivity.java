/*
 * Shows a confirmation after a balance top-up. The intent's type, payType and payMoney extras are
 * read first; then the views are bound and filled with the channel name and the amount. The finish
 * button picks the next screen by type and closes this one.
 */
package com.garsano.xmepark.section.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.section.HomeActivity;

import java.text.DecimalFormat;

/**
 * 充值成功
 */
public class RechargeSucceedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Button btnFinish;
    private TextView tvTitle, tvPayMoney, tvPayType;
    private int type, payType;
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_succeed);
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        // Missing extras read as -1, which matches none of the type or payType branches below.
        type = getIntent().getIntExtra("type", -1);
        payType = getIntent().getIntExtra("payType", -1);
        money = getIntent().getDoubleExtra("payMoney", -1);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.recharge_succeed));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
    }

    private void initData() {
        // Channel codes follow RechargeActivity, with 1 for WeChat and 2 for Alipay; 0 means
        // balance payment, and any other value leaves the text as laid out.
        if (payType == 1) {
            tvPayType.setText(getString(R.string.wechat_pay));
        } else if (payType == 2) {
            tvPayType.setText(getString(R.string.pay_by_alipay));
        } else if (payType == 0) {
            tvPayType.setText(getString(R.string.pay_by_balance));
        }
        // The pattern keeps at least one integer digit and exactly two decimals, e.g. 50.0 shows
        // as 50.00 and 0.5 as 0.50, after the currency string.
        tvPayMoney.setText(getString(R.string.rmb) + new DecimalFormat("#0.00").format(money));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFinish:
                Intent intent = null;
                // Type 0 goes to HomeActivity; RechargeActivity sends type 1, which leads to
                // MyYuEActivity.
                if (type == 0) {
                    intent = new Intent(this, HomeActivity.class);
                } else if (type == 1) {
                    intent = new Intent(this, MyYuEActivity.class);
                }
                startActivity(intent);
                finish();
                break;
        }
    }
}
