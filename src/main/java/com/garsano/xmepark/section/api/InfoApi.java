/*
 * Wraps the app's account, balance, coupon, plate, order, guide, feedback and logout server calls
 * as static helpers that keep no state between calls. Each method appends a fixed path to
 * ApiConfig.BASE_URL, builds an xUtils RequestParams for that URL and adds the form fields the
 * endpoint takes. It then hands the URL, the params, the caller's callback and an entity class to
 * the inherited post or postNoLoading. Calls that only change data pass the shared RequestEntity,
 * while list and detail calls name their own entity, and results reach the caller only through the
 * RequestCallBack.
 */
package com.garsano.xmepark.section.api;

import android.content.Context;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.section.home.entity.RequestEntity;
import com.garsano.xmepark.section.mycenter.entity.DealListEntity;
import com.garsano.xmepark.section.mycenter.entity.InstructionsEntity;
import com.garsano.xmepark.section.mycenter.entity.MyBalanceEntity;
import com.garsano.xmepark.section.mycenter.entity.OrderListEntity;
import com.garsano.xmepark.section.mycenter.entity.PlateNumberEntity;
import com.garsano.xmepark.section.mycenter.entity.RechargeDetailEntity;
import com.garsano.xmepark.section.mycoupon.entity.CouponListEntity;

import org.xutils.http.RequestParams;

public class InfoApi extends BaseApi {
    /**
     * 更新头像
     */
    public static void UpdateHeadImg(Context context, String img, RequestCallBack callBack) {
        // The URL string is built once and given both to RequestParams and, separately, to post,
        // so both see the same address.
        String url = ApiConfig.BASE_URL + "mobile/member/person/update-headImg";
        RequestParams params = new RequestParams(url);
        // The image value is sent as the headPortrait field exactly as the caller passes it; no
        // encoding or check happens here.
        params.addParameter("headPortrait", img);
        post(context, url, params, callBack, RequestEntity.class);
    }

    /**
     * 「查看余额」
     *
     */
    public static void getMyBalance(Context context, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/view/login/getMyBalance";
        RequestParams requestParams = new RequestParams(url);
        // No form fields are added; the endpoint is picked by its path alone.
        post(context, url, requestParams, callBack, MyBalanceEntity.class);
    }

    /**
     * 「充值」充值列表
     *
     * @param pageNum  第几页
     * @param pageSize 每页显示条数
     */
    public static void rechargeList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {

        String url = ApiConfig.BASE_URL + "mobile/view/login/recharge-list";
        RequestParams params = new RequestParams(url);
        // Page values go in as int objects here, while CouponList, licenseList and OrderList
        // convert theirs with String.valueOf first.
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);

        // This is the only call in this class that goes through postNoLoading instead of post; the
        // reply is tied to DealListEntity.
        postNoLoading(context, url, params, callBack, DealListEntity.class);
    }

    /**
     * 「充值」充值详情查看
     *
     * @param balanceId
     * @param callBack
     */
    public static void rechargeDetail(Context context, long balanceId, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/view/login/recharge-detail";
        RequestParams params = new RequestParams(url);

        // balanceId is added as a long value, the same way unBind sends carId.
        params.addParameter("balanceId", balanceId);
        post(context, url, params, callBack, RechargeDetailEntity.class);

    }

    /**
     * 获取优惠券列表
     */
    public static void CouponList(Context context, String status, String pageType, int pageNum, int pageSize, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/after/coupon/coupon-list";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("status", status);
        requestParams.addParameter("pageType", pageType);
        // Page number and size are sent as strings, while status and pageType are forwarded
        // unchanged.
        requestParams.addParameter("pageNum", String.valueOf(pageNum));
        requestParams.addParameter("pageSize", String.valueOf(pageSize));
        post(context, url, requestParams, callBack, CouponListEntity.class);
    }

    /**
     * 兑换优惠券
     *
     * @param context
     * @param code
     * @param callBack
     */
    public static void ExchangeCoupon(Context context, String code, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/after/coupon/exchange-coupon";
        RequestParams requestParams = new RequestParams(url);
        // The caller's code is sent under the field name redeemCode, not code.
        requestParams.addParameter("redeemCode", code);
        post(context, url, requestParams, callBack, RequestEntity.class);
    }

    /**
     * 车牌列表
     *
     * @param callBack
     */
    public static void licenseList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/member/license/license-list";
        RequestParams requestParams = new RequestParams(url);
        // This uses the same paging pair as CouponList, sent as strings, with the reply tied to
        // PlateNumberEntity.
        requestParams.addParameter("pageNum", String.valueOf(pageNum));
        requestParams.addParameter("pageSize", String.valueOf(pageSize));
        post(context, url, requestParams, callBack, PlateNumberEntity.class);
    }

    /**
     * 车牌绑定
     *
     * @param context
     * @param carNum
     * @param callBack
     */
    public static void bind(Context context, String carNum, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/member/license/bind";
        RequestParams requestParams = new RequestParams(url);
        // Binding sends the plate text under carNum, while unBind identifies the plate by its
        // numeric carId.
        requestParams.addParameter("carNum", carNum);
        post(context, url, requestParams, callBack, RequestEntity.class);
    }

    /**
     * 车牌解绑
     *
     * @param context
     * @param carId
     * @param callBack
     */
    public static void unBind(Context context, long carId, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/member/license/unbind";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("carId", carId);
        post(context, url, requestParams, callBack, RequestEntity.class);
    }

    /**
     * 查看订单列表
     *
     * @param context
     * @param carNo
     * @param pageNum
     * @param pageSize
     * @param type
     * @param callBack
     */
    public static void OrderList(Context context, String carNo, int pageNum, int pageSize, int type, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/member/parkingrecord/order-list";
        RequestParams requestParams = new RequestParams(url);
        // carNo is forwarded as given, while pageNum, pageSize and type go through String.valueOf,
        // so a type of 3 is sent as "3".
        requestParams.addParameter("carNo", carNo);
        requestParams.addParameter("pageNum", String.valueOf(pageNum));
        requestParams.addParameter("pageSize", String.valueOf(pageSize));
        requestParams.addParameter("type", String.valueOf(type));
        post(context, url, requestParams, callBack, OrderListEntity.class);
    }


    /**
     * 操作指南列表
     *
     * @param context
     * @param callBack
     */
    public static void GetoperationguideList(Context context, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/after/operationguide/operationguide-list";
        RequestParams requestParams = new RequestParams(url);
        // The parameter set is sent empty, and the reply is tied to InstructionsEntity.
        post(context, url, requestParams, callBack, InstructionsEntity.class);
    }


    /**
     * 意见反馈提交
     *
     * @param context
     * @param content
     * @param img
     * @param callBack
     */
    public static void feedBackSave(Context context, String content, String img, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/member/feedback/feedback-save";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("content", content);
        // content and img are both sent as plain string fields in one request; img is not attached
        // as a file here.
        requestParams.addParameter("img", img);
        post(context, url, requestParams, callBack, RequestEntity.class);
    }

    /**
     * 退出登录
     */
    public static void exitLogin(Context context, RequestCallBack callBack) {
        String url = ApiConfig.BASE_URL + "mobile/view/login/outLogin";
        RequestParams requestParams = new RequestParams(url);
        // The type field is always the fixed string "0", and callers cannot change it.
        requestParams.addParameter("type", "0");
        post(context, url, requestParams, callBack, RequestEntity.class);
    }
}
