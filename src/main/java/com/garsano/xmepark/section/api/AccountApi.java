/*
 * Builds the login-flow requests against ApiConfig.BASE_URL and passes each to BaseApi.post
 * together with the entity class the reply is parsed into, so results come back through the
 * caller's RequestCallBack. sendCode asks for a verification code for a mobile number, login
 * submits that number and a code along with the device IMEI, and getToken requests a token for the
 * number.
 */
package com.garsano.xmepark.section.api;

import android.content.Context;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppHelper;
import com.garsano.xmepark.section.home.entity.RequestEntity;
import com.garsano.xmepark.section.login.entity.LoginEntity;
import com.garsano.xmepark.section.login.entity.VerificationEntity;

import org.xutils.http.RequestParams;

public class AccountApi extends BaseApi{
    /*登录*/
    public static void login(Context ctx,String phone,String code,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/view/login/login";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", phone);
        params.addParameter("code", code);
        // Login and sendCode both send a fixed type of "0".
        params.addParameter("type", "0");
        // The device id comes from AppHelper.getIMEI with the caller's Context, so the Context
        // passed in must be able to supply it.
        params.addParameter("deviceId", AppHelper.getIMEI(ctx));
        post(ctx, url, params, callBack, LoginEntity.class);
    }
    /*获取token*/
    public static void getToken(Context ctx,String phone,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/view/token/get-token";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", phone);
        // The token reply is parsed into the generic RequestEntity, not a token-specific type.
        post(ctx, url, params, callBack, RequestEntity.class);
    }

    /*发送验证码*/
    public static void sendCode(Context ctx,String mobile,String verify,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/code/sendCode";
        RequestParams params = new RequestParams(url);
        params.addParameter("mobile", mobile);
        params.addParameter("type", "0");
        params.addParameter("verify", verify);
        post(ctx, url, params, callBack, VerificationEntity.class);
    }
}
