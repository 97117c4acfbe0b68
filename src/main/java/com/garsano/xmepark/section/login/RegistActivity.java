/*
 * Registers an account from a phone number, a verification code, a password and a repeated
 * password. A single onClick drops rapid repeat taps and then branches on the view id. The
 * get-code tap stores the typed number in phoneNum. The register tap checks the form in a fixed
 * order and requires the code and number to match the stored pin and phoneNum. The toolbar gets a
 * right-hand login link that closes this screen.
 */
package com.garsano.xmepark.section.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.util.timer.CountDownUtil;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    // 验证码获取
    private Button btn_getpin;
    // 注册
    private Button btn_regist;

    // 密码
    private EditText et_pwd;
    // 确认密码
    private EditText et_repwd;
    // 手机号码
    private EditText et_phonenum;
    // 验证码
    private EditText et_pin;

    private Context mContext;
    // 验证码
    private String pin = "";
    /**
     * This is the number captured at the get-code tap; register compares the field against it, so
     * changing the number after requesting a code fails the check.
     */
    private String phoneNum = "";


    private CountDownUtil countDownV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        this.initView();

    }

    private void initView() {
        // initToolbar runs before mContext is assigned, which is harmless because toasts only
        // happen later in onClick.
        this.initToolbar();
        mContext = this;

        btn_getpin = (Button) findViewById(R.id.btn_getpin);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_pin = (EditText) findViewById(R.id.et_pin);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        btn_getpin.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);

        TextView tvRight = (TextView) findViewById(R.id.tvRight);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("注册");
        tvRight.setText("登录");
        // The right-hand text is made visible and labelled as a login link; tapping it finishes
        // this screen.
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap is dropped with a toast when CommonUtils.isFastClick reports a repeat.
        if (CommonUtils.isFastClick()) {
            ToastUtil.toastShow(mContext, "您操作太频繁，请稍后重试");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_getpin:
                phoneNum = et_phonenum.getText().toString();
                break;
            case R.id.tvRight:
                // Finishing returns to whichever screen opened registration.
                finish();
                break;
            case R.id.btn_regist:
                // The checks stop at the first failure in this order: empty number, empty code,
                // password rule, mismatched repeat, then stale code or number.
                if (StringUtils.isEmpty(et_phonenum.getText().toString())) {
                    ToastUtil.toastShow(mContext, "帐号不能为空");
                    return;
                }
                if (StringUtils.isEmpty(et_pin.getText().toString())) {
                    ToastUtil.toastShow(mContext, "验证码不能为空");
                    return;
                }
                // The form is rejected when StringUtils.isPassWord returns true for the entered
                // password.
                if (StringUtils.isPassWord(et_pwd.getText().toString())) {
                    ToastUtil.toastShow(mContext, "密码不能是纯数字、纯字母，长度为6-20位");
                    return;
                }
                if (!et_pwd.getText().toString()
                        .equals(et_repwd.getText().toString())) {
                    ToastUtil.toastShow(mContext, "两次密码不一致");
                    return;
                }
                // Example: a code requested for 13800000000 stores phoneNum as that number.
                // Editing the field to 13900000000 then fails here even when the code matches.
                if (!pin.equals(et_pin.getText().toString()) || !phoneNum.equals(et_phonenum.getText().toString())) {
                    ToastUtil.toastShow(mContext, "验证码填写错误");
                    return;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallBack runs only when a countdown has been set, so destruction goes ahead
        // without one.
        if (countDownV != null) {
            countDownV.removeCallBack();
        }
    }

}
