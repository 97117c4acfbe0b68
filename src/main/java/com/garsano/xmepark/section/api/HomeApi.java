/*
 * Wraps the app's home, parking, order, monthly-rent, balance and payment endpoints as static
 * calls built on BaseApi. Each method appends a path to ApiConfig.BASE_URL, fills xUtils
 * RequestParams and calls post, or postNoLoading for the startup list, with the entity class to
 * parse the reply into, so results reach the caller through its RequestCallBack. Several methods
 * use one int flag to choose both the endpoint path and the response class, so a caller's flag
 * must match the reply type its callback expects. checkUpdate also records the version code in
 * AccountConfig.
 */
package com.garsano.xmepark.section.api;

import android.content.Context;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.AppHelper;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.findcarport.entity.DestinationListEntity;
import com.garsano.xmepark.section.findcarport.entity.DotmanagementDetailEntity;
import com.garsano.xmepark.section.guide.GuideEntity;
import com.garsano.xmepark.section.home.entity.HomeEntity;
import com.garsano.xmepark.section.home.entity.MessageEntity;
import com.garsano.xmepark.section.home.entity.RequestEntity;
import com.garsano.xmepark.section.home.entity.UpdataSoftEntity;
import com.garsano.xmepark.section.mycenter.entity.MyCenterEntity;
import com.garsano.xmepark.section.mycenter.entity.RechargeSettingEntity;
import com.garsano.xmepark.section.parkmonth.entity.BalancePayEntity;
import com.garsano.xmepark.section.parkmonth.entity.FreightsEntity;
import com.garsano.xmepark.section.parkmonth.entity.MonthDealCloseEntity;
import com.garsano.xmepark.section.parkmonth.entity.ParkChooseEntity;
import com.garsano.xmepark.section.parkmonth.entity.ParkEntity;
import com.garsano.xmepark.section.pay.entity.ArrearageHistoryEntity;
import com.garsano.xmepark.section.pay.entity.FreightEntity;
import com.garsano.xmepark.section.pay.entity.GetOrderIdEntity;
import com.garsano.xmepark.section.pay.entity.MemberInfoEntity;
import com.garsano.xmepark.section.pay.entity.OrderDetailEntity;
import com.garsano.xmepark.section.pay.entity.PayWxModel;
import com.garsano.xmepark.section.services.entity.ServicesEntity;

import org.xutils.http.RequestParams;

public class HomeApi extends BaseApi {

    /*引导页 广告*/
    public static void appStartList(Context ctx, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/view/appstart/appstart-list";
        RequestParams params = new RequestParams(url);
        params.addParameter("clientType", "1");
        // This is the only call in the class that uses postNoLoading instead of post; clientType
        // is fixed at "1".
        postNoLoading(ctx, url, params, callBack, GuideEntity.class);
    }
    /*检查更新*/
    public static void checkUpdate(Context ctx, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/update/update-soft";
        RequestParams params = new RequestParams(url);
        // The version code is saved before the request is sent, so AccountConfig.getCode reflects
        // it even if the request fails.
        AccountConfig.saveCode(AppHelper.getVersionCode(ctx));
        // The version is added as an int, not a string; appType is fixed at "1".
        params.addParameter("version", AppHelper.getVersionCode(ctx));
        params.addParameter("appType", "1");
        post(ctx, url, params, callBack, UpdataSoftEntity.class);
    }

    /*首页广告*/
    public static void GetappadPosition(Context ctx, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/view/index/getAppAdPosition";
        RequestParams params = new RequestParams(url);
        post(ctx, url, params, callBack, HomeEntity.class);
    }

      /*消息*/
    public static void NoticeList(Context ctx, int pageSize,int pageNum, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/notice/notice-list";
        RequestParams params = new RequestParams(url);
        // Unlike the other list calls, the page size comes before the page number. Swapping the
        // arguments swaps them on the wire.
        params.addParameter("pageSize",pageSize);
        params.addParameter("pageNum", pageNum);
        post(ctx, url, params, callBack, MessageEntity.class);
    }
    /*置为已读*/
    public static void UnreadToRead(Context ctx, long messageId,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/notice/unread-to-read";
        RequestParams params = new RequestParams(url);
        params.addParameter("messageId",messageId);
        post(ctx, url, params, callBack, RequestEntity.class);
    }

    //目的地和停车点
    public static void DotmanagementList(Context ctx, double lng, double lat,int type,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/dotmanagement/dotmanagement-list";
        RequestParams params = new RequestParams(url);
        // Coordinates go out as decimal text from String.valueOf, for example 118.1 becomes
        // "118.1".
        params.addParameter("longlitude",String.valueOf(lng));
        params.addParameter("latitude",String.valueOf(lat));
        post(ctx, url, params, callBack, DestinationListEntity.class);
    }

    //地图停车点详情
    public static void DotmanagementDetail(Context ctx, long parkId,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/dotmanagement/dotmanagement-detail";
        RequestParams params = new RequestParams(url);
        params.addParameter("parkId",parkId);
        post(ctx, url, params, callBack, DotmanagementDetailEntity.class);
    }

    //获取订单id
    public static void GetNewestOrder(Context ctx,String carNum,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/dlorder/get-newest-order";
        RequestParams params = new RequestParams(url);
        params.addParameter("carNum",carNum);
        post(ctx, url, params, callBack, GetOrderIdEntity.class);
    }

    //停车详情
    public static void DlorderDetail(Context ctx, long orderId, String carNo, int orderType,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL;
        // Only orderType 1 selects the dlorder detail path; any other value, such as 0, 2 or -1,
        // selects the ckorder path, and both replies are parsed into OrderDetailEntity.
        if(orderType==1) url+="mobile/member/dlorder/get-dlorder-detail";
        else url+="mobile/member/ckorder/get-ckorder-detail";
        RequestParams params = new RequestParams(url);
        params.addParameter("orderId",orderId);
        params.addParameter("carNo",carNo);
        post(ctx, url, params, callBack, OrderDetailEntity.class);
    }

    //活动
    public static void GetActivityPosterList(Context ctx,int pageNum,int pageSize, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/activityPoster/getActivityPosterList";
        RequestParams params = new RequestParams(url);
        // Paging values are sent as strings here, whereas NoticeList adds them as ints.
        params.addParameter("pageNum",String.valueOf(pageNum));
        params.addParameter("pageSize",String.valueOf(pageSize));
        post(ctx, url, params, callBack, ServicesEntity.class);
    }

    //停车场list
    public static void MonthlyOrderRecordList(Context ctx,int type,int pageNum,int pageSize, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/monthly/monthlyOrderRecordList";
        RequestParams params = new RequestParams(url);
        params.addParameter("type",String.valueOf(type));
        params.addParameter("pageNum",String.valueOf(pageNum));
        params.addParameter("pageSize",String.valueOf(pageSize));
        post(ctx, url, params, callBack, ParkEntity.class);
    }

    //月租车位
    public static void MonthlyList(Context ctx,int type,String word,int pageNum,int pageSize, RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/monthly/monthlyList";
        RequestParams params = new RequestParams(url);
        params.addParameter("type",String.valueOf(type));
        params.addParameter("word",word);
        params.addParameter("pageNum",String.valueOf(pageNum));
        params.addParameter("pageSize",String.valueOf(pageSize));
        post(ctx, url, params, callBack, ParkChooseEntity.class);
    }

    //支付月租车的钱
    public static void MonthlyPay(Context ctx, String carNum, String monthlyIds, double totalMoney,double payBalance,Integer payWay,double payMoney,Integer picker,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/monthly/monthly-pay";
        RequestParams params = new RequestParams(url);
        params.addParameter("carNum",carNum);
        params.addParameter("monthlyIds",monthlyIds);
        // Each double is turned into text with String.valueOf, so 10 becomes "10.0" and 12.5
        // becomes "12.5".
        params.addParameter("totalMoney",String.valueOf(totalMoney));
        params.addParameter("payBalance",String.valueOf(payBalance));
        params.addParameter("payMoney",String.valueOf(payMoney));
        params.addParameter("picker",picker);
        params.addParameter("payWay",payWay);
        // The response class follows payWay: 2 gives BalancePayEntity, 0 gives PayWxModel and any
        // other value, such as 1, gives FreightsEntity; since payWay is an Integer, a null value
        // makes these comparisons throw a NullPointerException on unboxing.
        post(ctx, url, params, callBack, payWay==2 ?BalancePayEntity.class:payWay==0?PayWxModel.class: FreightsEntity.class);
    }

    //查询月租是否支付成功
    public static void ParkmonthlySuccess(Context ctx, String orderId,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/monthly/parkmonthly-success";
        RequestParams params = new RequestParams(url);
        // The order id is sent as a string, matching AccountConfig's monthly order id, not the
        // long used for parking orders.
        params.addParameter("orderId",orderId);
        post(ctx, url, params, callBack, MonthDealCloseEntity.class);
    }

    //金额限制
    public static void RechargeSetting(Context ctx,int type,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/balance/recharge-setting";
        RequestParams params = new RequestParams(url);
        params.addParameter("type",type);
        post(ctx, url, params, callBack, RechargeSettingEntity.class);
    }

    //微信/支付宝充值
    public static void BalancePay(Context ctx, int type,String money,int action,RequestCallBack callBack){


        String url = ApiConfig.BASE_URL;

        // A type of 1 selects the WeChat recharge path and PayWxModel; any other value selects the
        // zfb path and FreightEntity.
        if(type==1)  url+="mobile/after/balance/balance-wx-recharge";
        else  url+="mobile/after/balance/balance-zfb-recharge";

        RequestParams params = new RequestParams(url);
        // Because money is already a String, String.valueOf returns the same text, and a null
        // value is sent as the text "null".
        params.addParameter("money",String.valueOf(money));
        // The server's "type" parameter carries the action argument, not the type argument that
        // chose the endpoint.
        params.addParameter("type",String.valueOf(action));

        post(ctx, url, params, callBack, type==1?PayWxModel.class: FreightEntity.class);
    }

    public static void MemberInfo(Context ctx, long orderId,int orderType,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/dlorder/get-member-info";
        RequestParams params = new RequestParams(url);
        // Both ids are converted to strings, so an orderType of 1 is sent as "1".
        params.addParameter("orderId",String.valueOf(orderId));
        params.addParameter("orderType",String.valueOf(orderType));
        post(ctx, url, params, callBack, MemberInfoEntity.class);
    }

    public static void ArrerarsOrderList(Context ctx, String carNo,int pageNum, int pageSize,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/dlorder/arrerars-order-list";
        RequestParams params = new RequestParams(url);
        params.addParameter("carNo",carNo);
        params.addParameter("pageNum",String.valueOf(pageNum));
        params.addParameter("pageSize",String.valueOf(pageSize));
        post(ctx, url, params, callBack, ArrearageHistoryEntity.class);
    }

    /**
     * The orderId argument is sent under the name "orderNo", and a couponId of 0 is sent as "0".
     */
    public static void AppMemberAppBalance(Context ctx,String orderId,long couponId,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/view/pay/app-member-app-balance";
        RequestParams params = new RequestParams(url);
        params.addParameter("orderNo",orderId);
        params.addParameter("couponId",String.valueOf(couponId));
        post(ctx, url, params, callBack, RequestEntity.class);
    }

    public static void AppPayExecuteMember(Context ctx,int orderType,int isForecast,String orderNo,long couponId,int isBalance,int payType,RequestCallBack callBack){

        String url = ApiConfig.BASE_URL;
        // The isForecast flag only matters when orderType is 1: for example, orderType 1 with
        // isForecast 1 uses the forecast path, orderType 1 with isForecast 0 uses
        // app-pay-execute-member, and orderType 2 uses payckorder regardless of isForecast.
        if(orderType==1){
            if(isForecast==1) url+="mobile/view/pay/app-forecast-pay-execute-member";
            else url+="mobile/view/pay/app-pay-execute-member";
        }
        else   url+="mobile/view/payckorder/app-pay-execute";
        RequestParams params = new RequestParams(url);
        params.addParameter("orderNo",orderNo);
        params.addParameter("couponId",String.valueOf(couponId));
        // The isBalance flag goes out as balanceDeduction in text form, for example 1 becomes "1".
        params.addParameter("balanceDeduction",String.valueOf(isBalance));
        // A payType of 0 leaves payType out of the request entirely; any other value is sent, for
        // example 2 as "2".
        if(payType!=0) params.addParameter("payType",String.valueOf(payType));
        // The response class matches the payType branch: 0 gives RequestEntity, 1 gives PayWxModel
        // and anything else gives FreightEntity.
        post(ctx, url, params, callBack, payType ==0?RequestEntity.class: payType==1?PayWxModel.class: FreightEntity.class);
    }

    /*获取会员信息*/
    public static void MemberCenter(Context ctx,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/member/license/member-center";
        RequestParams params = new RequestParams(url);
        // No parameters are added; the request carries only what BaseApi.post adds.
        post(ctx, url, params, callBack, MyCenterEntity.class);
    }

    //充费充值
    public static void BalanceRecharge (Context ctx,int payType,int type,double money,double payBalance,String mobile,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL;



        // This uses the same two recharge paths as BalancePay and the same payType 1 rule, but
        // sends type, rechargeMoney, payBalance and mobile instead of money and type.
        if(payType==1)  url+="mobile/after/balance/balance-wx-recharge";
        else  url+="mobile/after/balance/balance-zfb-recharge";
        RequestParams params = new RequestParams(url);
        params.addParameter("type",String.valueOf(type));
        params.addParameter("rechargeMoney",String.valueOf(money));
        params.addParameter("payBalance",String.valueOf(payBalance));
        // String.valueOf on the mobile String sends the text "null" when mobile is null.
        params.addParameter("mobile",String.valueOf(mobile));
        post(ctx, url, params, callBack, payType==1?PayWxModel.class: FreightEntity.class);
    }

    //支付手机费
    public  static void PayForPhone(Context ctx,double money,double payMoney,String mobile,RequestCallBack callBack){
        String url = ApiConfig.BASE_URL+"mobile/after/balance/pay-for-phone";
        RequestParams params = new RequestParams(url);
        params.addParameter("money",String.valueOf(money));
        params.addParameter("payBalance",String.valueOf(money));
        // The payMoney argument is sent under the name rechargeMoney, and the reply is parsed into
        // the generic RequestEntity.
        params.addParameter("rechargeMoney",String.valueOf(payMoney));
        params.addParameter("mobile",String.valueOf(mobile));
        post(ctx, url, params, callBack, RequestEntity.class);
    }
}
