/*
 * Resets a password by phone number or by email, chosen with two tab-like text views that reuse
 * one input field and set the findType string. All taps go through a single onClick, which first
 * drops rapid repeats and then branches on the view id. The get-code tap stores the typed account
 * in account. The submit tap checks the form in a fixed order and compares the entered code and
 * account against the stored pin and account. Switching tabs clears every field, so a value typed
 * in one mode never carries into the other.
 */
package com.garsano.xmepark.section.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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

/**
 * Registers itself as the click listener for both buttons and both mode tabs, so every tap reaches
 * onClick.
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {


    // 密码
    private EditText et_pwd;
    // 确认密码
    private EditText et_repwd;
    // 手机号码
    private EditText et_phonenum;
    // 验证码
    private EditText et_pin;
    // 手机
    private TextView tv_phone;
    // 发送验证码
    private Button btn_getpin;
    // 提交
    private Button btn_regist;
    // 上下文
    private Context mContext;
    // 邮箱找回
    private TextView tv_emailback;
    // 手机找回
    private TextView tv_phoneback;

    // 账号
    private String account = "";
    // 验证码
    private String pin = "";
    // 找回密码类型
    private String findType = "MEMBER_FIND_PASSWORD_MOBILE";

    /**
     * Released in onDestroy through removeCallBack when it has been set; the null check lets
     * destruction go ahead when it was not.
     */
    private CountDownUtil countDownV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);

        initView();
    }

    private void initView() {
        // mContext is set first because the toasts in onClick use it.
        mContext = this;
        this.initToolbar();
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_pin = (EditText) findViewById(R.id.et_pin);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);

        tv_phone = (TextView) findViewById(R.id.tv_phone);

        btn_getpin = (Button) findViewById(R.id.btn_getpin);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        btn_getpin.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The two mode tabs are looked up and wired here, next to the back arrow, rather than in
        // initView.
        tv_phoneback = (TextView) findViewById(R.id.tv_phoneback);
        tv_emailback = (TextView) findViewById(R.id.tv_emailback);
        tv_phoneback.setOnClickListener(this);
        tv_emailback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap, including a tab switch, is dropped with a toast when CommonUtils.isFastClick
        // reports a repeat.
        if (CommonUtils.isFastClick()) {
            ToastUtil.toastShow(mContext, "您操作太频繁，请稍后重试");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_getpin:
                // account is captured at request time, and the submit branch later requires the
                // field to still equal it.
                account = et_phonenum.getText().toString();
                // Only email mode checks the format here; in phone mode any text passes this step.
                if ("MEMBER_FIND_PASSWORD_EMAIL".equals(findType) && !CommonUtils.isEmail(account)) {
                    ToastUtil.toastShow(mContext, "邮箱格式错误");
                    return;
                }


                break;
            case R.id.tv_phoneback:
                // Phone mode clears all four inputs, whitens this tab and dims the other, then
                // restores the phone label, hint and phone keypad.
                et_phonenum.setText("");
                et_pin.setText("");
                et_pwd.setText("");
                et_repwd.setText("");
                tv_phoneback.setTextColor(getResources().getColor(R.color.white));
                tv_emailback.setTextColor(getResources().getColor(R.color.txt_findpwd_white));
                tv_phone.setText("手机");
                et_phonenum.setHint("请输入手机号码");
                et_phonenum.setInputType(InputType.TYPE_CLASS_PHONE);
                // findType decides whether the email format checks run in both the get-code and
                // submit branches.
                findType = "MEMBER_FIND_PASSWORD_MOBILE";
                break;
            case R.id.tv_emailback:
                et_phonenum.setText("");
                et_pin.setText("");
                et_pwd.setText("");
                et_repwd.setText("");
                tv_emailback.setTextColor(getResources().getColor(R.color.white));
                tv_phoneback.setTextColor(getResources().getColor(R.color.txt_findpwd_white));
                tv_phone.setText("邮箱");
                // Email mode switches to a text keyboard with the email-address variation, but the
                // field is still et_phonenum.
                et_phonenum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et_phonenum.setHint("请输入邮箱帐号");
                findType = "MEMBER_FIND_PASSWORD_EMAIL";
                break;
            // 找回密码
            case R.id.btn_regist:
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one toast: empty account, empty code, password rule, mismatched repeat,
                // stale code or account, then email format.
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
                if (!pin.equals(et_pin.getText().toString()) || !account.equals(et_phonenum.getText().toString())) {
                    ToastUtil.toastShow(mContext, "验证码填写错误");
                    return;
                }
                // By this point account equals the field text, so this repeats the get-code email
                // check on the same value.
                if ("MEMBER_FIND_PASSWORD_EMAIL".equals(findType) && !CommonUtils.isEmail(account)) {
                    ToastUtil.toastShow(mContext, "邮箱格式错误");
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
        if (countDownV != null) {
            countDownV.removeCallBack();
        }
    }

}
