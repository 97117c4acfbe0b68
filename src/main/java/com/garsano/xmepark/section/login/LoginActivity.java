/*
 * Logs a user in with a phone number and a verification code sent by the server. The get-code tap
 * first fetches a token and appends Constant.local_key to the token's MD5 digest. It encrypts that
 * value with an RSA public key and sends it with the number to request the code. The countdown on
 * the code button starts only after this second request succeeds. The login tap sends the number
 * and code, saves the returned LoginEntity through AccountConfig and opens HomeActivity. Leaving
 * this screen by any route, including back, leads to HomeActivity, and a user already logged in is
 * sent there at once.
 */
package com.garsano.xmepark.section.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppHelper;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.MD5;
import com.garsano.xmepark.general.util.RSAUtil;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.util.timer.TimeUtil;
import com.garsano.xmepark.section.Constant;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.AccountApi;
import com.garsano.xmepark.section.home.entity.RequestEntity;
import com.garsano.xmepark.section.login.entity.LoginEntity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etCode;
    private Button btnCode;
    private Button btnLogin;


    private String deviceId;
    /**
     * The nested sendCode call reads this field when the token arrives, not when the tap happened.
     */
    private String mobile;
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initView must run first because initData writes to tvTitle.
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);


        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        btnCode = (Button) findViewById(R.id.btnCode);
        btnCode.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    private String getPhone() {
        return etPhone.getText().toString();
    }

    private void initData() {
        deviceId = AppHelper.getIMEI(this);
        tvTitle.setText(getString(R.string.login));
        // A user already logged in is forwarded to HomeActivity, and this screen finishes.
        if (AccountConfig.isLogin()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and finishes this screen; super.onKeyDown is skipped for this
        // key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            ToastUtil.toastShow(this, "您操作太频繁，请稍后重试");
            return;
        }
        switch (v.getId()) {
            // The toolbar back arrow does the same as the hardware back key.
            case R.id.ivBack:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btnLogin://登录
                login();
                break;
            case R.id.btnCode://获取验证码
                getCode();
                break;
            default:
                break;

        }
    }

    private TimeUtil codeTimer;

    private void getCode() {
        // The timer is created before the phone check, so tapping with an invalid number still
        // replaces the previous timer without starting it.
        codeTimer = new TimeUtil(btnCode, 60, 1);

        mobile = getPhone();
        if (!StringUtils.isPhone(mobile)) {
            ToastUtil.toastShow(this, getString(R.string.login_input_phone_please));
            return;
        }

        // These are two requests in sequence: the token returned by getToken becomes the input for
        // sendCode.
        AccountApi.getToken(this, mobile, new BaseApi.RequestCallBack() {

            @Override
            public void onSuccess(int code, String msg, Object data) {

                // The success data is cast to RequestEntity, and its content string is the token.
                final RequestEntity requestEntity = (RequestEntity) data;
                String token = requestEntity.getContent();
                // The token's MD5 digest with Constant.local_key appended is RSA-encrypted with
                // Constant.ali_public_key and sent alongside the number.
                String RSAvalue = MD5.getMD5ofStr(token) + Constant.local_key;

                AccountApi.sendCode(LoginActivity.this, mobile, RSAUtil.encryptByPublic(RSAvalue, Constant.ali_public_key), new BaseApi.RequestCallBack() {
                    @Override
                    public void onFailure(int code, String msg, Object obj) {
                        // A failure or network error in either request only shows the message it
                        // carries; the code button is left untouched.
                        ToastUtil.toastShow(LoginActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        // The countdown starts only here, so a failure at either step leaves the
                        // button able to request again.
                        codeTimer.start();
                        ToastUtil.toastShow(LoginActivity.this, msg);
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        ToastUtil.toastShow(LoginActivity.this, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, Object obj) {
                //失败 获取token
                ToastUtil.toastShow(LoginActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                //网络
                ToastUtil.toastShow(LoginActivity.this, msg);
            }
        });

    }

    private void login() {
        // onClick has already throttled this tap.
        mobile = getPhone();
        verificationCode = etCode.getText().toString();

        // Uses the same phone check as getCode, then requires a non-empty code; the code's format
        // is not checked on this side.
        if (!StringUtils.isPhone(mobile)) {
            ToastUtil.toastShow(this, getString(R.string.login_input_phone_please));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.toastShow(this, getString(R.string.login_input_code_please));
            return;
        }
        AccountApi.login(this, mobile, verificationCode, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LoginEntity entity = (LoginEntity) data;
                // Login state is saved with the flag true and the entity before HomeActivity opens
                // and this screen finishes.
                AccountConfig.saveLoginData(true, entity);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg, Object obj) {
                // On a rejected login, the screen stays open with the entered values so the user
                // can retry.
                ToastUtil.toastShow(LoginActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(LoginActivity.this, msg);
            }
        });
    }
}
