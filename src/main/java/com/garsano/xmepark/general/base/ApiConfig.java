package com.garsano.xmepark.general.base;

import android.content.Context;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.util.AppLog;

/**
 * 接口配置
 */
public class ApiConfig {
    private static final String TAG = "ApiConfig";
    /**
     * Set once by init from string resources; null before that, so any code that builds an address
     * from these fields before init would write the text "null" where the host belongs.
     */
    public static  String BASE_URL;
    public static String IMAGE_URL;
    public static String IMAGE_URL_UPLOAD;
    /**
     * Boolean.parseBoolean gives true only when the resource text is "true" in any letter case;
     * any other text, including an empty one, gives false.
     */
    public static Boolean IS_LOG;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信APP_ID

    /**
     * Chooses which base address resource init reads; with false, init reads base_url rather than
     * base_url_test.
     */
    private static boolean isTest = false;

    /**
     * Needs a Context only to read string resources; calling it again simply reloads the same four
     * values.
     */
    public static void init(Context context) {
        BASE_URL = isTest ? context.getString(R.string.base_url_test) : context.getString(R.string.base_url);
        IMAGE_URL = context.getString(R.string.image_url);
        IMAGE_URL_UPLOAD = context.getString(R.string.image_url_upload);//上传文件的URL
        // The flag is read from the log_close resource, so its meaning follows that resource's
        // text and not the field name.
        IS_LOG = Boolean.parseBoolean(context.getString(R.string.log_close));
    }

    /**
     * 获取显示图片的全链接
     *
     * @param beforeUrl 服务端返回的前部URL
     * @return 拼接了host的完成全链接
     */
    public static String getImageUrl(String beforeUrl) {
        // Empty input is turned into null, so callers get one value to test for "no image".
        if (beforeUrl == null || beforeUrl.length() == 0) {
            beforeUrl = null;
        } else if (beforeUrl.indexOf("http://") >= 0 || beforeUrl.indexOf("https://") >= 0) {
            //服务端返回的URL已经包含http的，直接返回
        } else {
            // A missing leading slash is added so host and path are always joined by exactly one
            // "/": "a.png" becomes IMAGE_URL + "/a.png", while "/a.png" becomes IMAGE_URL +
            // "/a.png" through the branch below.
            if (!beforeUrl.startsWith("/")) {
                beforeUrl = IMAGE_URL + "/" + beforeUrl;
            } else {
                beforeUrl = IMAGE_URL + beforeUrl;
            }
        }
        return beforeUrl;
    }
//图片切成长宽
    public static String getImageUrlCut(String beforeUrl,int w,int h) {
        // Same host joining as getImageUrl, then a size suffix is added to every non-empty result,
        // including one that already had its own host.
        if (beforeUrl == null || beforeUrl.length() == 0) {
            beforeUrl = null;
        } else {
            if (beforeUrl == null || (beforeUrl.indexOf("http://") < 0 && beforeUrl.indexOf("https://") < 0)) {
                if (!beforeUrl.startsWith("/")) {
                    beforeUrl = "/" + beforeUrl;
                }
                beforeUrl = IMAGE_URL + beforeUrl;
            }
            // Example: "a.png" with w 100 and h 200 ends as IMAGE_URL + "/a.png@_100w_200h".
            beforeUrl = beforeUrl+"@_"+w+"w_"+h+"h";
            // Logs each built address under the ApiConfig tag.
            AppLog.redLog(TAG,beforeUrl);
        }
        return beforeUrl;
    }



    /**
     * Builds a download address with the same null and full-address rules as getImageUrl, but
     * always inserts "/" between IMAGE_URL and the path: "f.apk" becomes IMAGE_URL + "/f.apk".
     */
    public static String getDownUrl(String beforeUrl) {
        if (beforeUrl == null || beforeUrl.length() == 0) {
            beforeUrl = null;
        } else {
            if (beforeUrl == null || (beforeUrl.indexOf("http://") < 0 && beforeUrl.indexOf("https://") < 0)) {
                StringBuilder sb = new StringBuilder(IMAGE_URL);
                sb.append("/").append(beforeUrl);
                beforeUrl = sb.toString();
            }
        }
        return beforeUrl;
    }

    /**
     * 登录，更改密码
     */
    public static final String GETTOKEN = "mobile/view/token/get-token";//获取验证token
    /**
     * Like GETTOKEN above, every path in this class is relative: none holds a host and none starts
     * with "/", so whatever code sends them must supply the base address.
     */
    public static final String GETCODE = "mobile/code/sendCode";//获取验证码
    public static final String LOGIN = "mobile/view/login/login";//登录
    public static final String GETMYBALANCE = "mobile/view/login/getMyBalance";//查余额和姓名
    public static final String EXITLOGIN = "mobile/view/login/outLogin";//退出登录

    /**
     * 首页，车牌，支付，充值
     */
    public static final String APPSTARTLIST = "mobile/view/appstart/appstart-list";//app启动广告图
    public static final String GETAPPADPOSITION = "mobile/view/index/getAppAdPosition";//首页广告位
    public static final String ARRERARSORDERLIST = "mobile/member/dlorder/arrerars-order-list";//欠费订单列表
    public static final String UPDATE = "mobile/update/update-soft";//检查版本更新
    public static final String MEMBERINFO = "mobile/member/dlorder/get-member-info";//用户信息
    public static final String RECHARGE_LIST = "mobile/view/login/recharge-list";//充值套餐列表
    public static final String RECHARGE_DETAIL = "mobile/view/login/recharge-detail";//充值套餐详情
    public static final String COUPON_LIST = "mobile/after/coupon/coupon-list";//优惠券列表
    public static final String EXCHANGE_COUPON = "mobile/after/coupon/exchange-coupon";//兑换优惠券
    public static final String LICENSE_LIST = "mobile/member/license/license-list";//车牌列表
    public static final String BIND = "mobile/member/license/bind";//绑定/替换车牌
    public static final String UNBIND = "mobile/member/license/unbind"; // 解绑车牌
    public static final String MEMBERCENTER = "mobile/member/license/member-center";//会员中心
    public static final String APPFORECASTPAYEXECUTEMEMBER = "mobile/view/pay/app-forecast-pay-execute-member";//预约支付
    public static final String APPPAYEXECUTEMEMBER = "mobile/view/pay/app-pay-execute-member";//支付(会员车)
    public static final String APPPAYEXECUTE = "mobile/view/payckorder/app-pay-execute";//支付(非会员车)
    public static final String APPMEMBERAPPBALANCE = "mobile/view/pay/app-member-app-balance";//支付(余额支付)
    public static final String UPDATEHEADIMG = "mobile/member/person/update-headImg";//修改头像
    public static final String IMAGE_UPLOAD = "mobile/port/image-upload";//图片上传
    public static final String FEEDBACKSAVE = "mobile/member/feedback/feedback-save";//意见反馈
    /**
     * The only path here under "weixin/" instead of "mobile/".
     */
    public static final String ABOUT_US = "weixin/view/about/about-us";//关于我们
    public static final String MONTHLYLIST = "mobile/after/monthly/monthlyList";//月租套餐
    public static final String MONTHLYPAY = "mobile/after/monthly/monthly-pay";//月租套餐支付
    public static final String MONTHLYORDERRECORDLIST = "mobile/after/monthly/monthlyOrderRecordList";//月租记录列表
    public static final String SHARE = "mobile/view/share/share";//分享
    public static final String RECHARGESETTING = "mobile/after/balance/recharge-setting";//充值赠送查询
    public static final String BALANCEWXRECHARGE = "mobile/after/balance/balance-wx-recharge";//微信充值
    public static final String BALANCEZFBRECHARGE = "mobile/after/balance/balance-zfb-recharge";//支付宝充值
    public static final String PAYFORPHONE = "mobile/after/balance/pay-for-phone";//抵用现金的二维码
    public static final String PARKMONTHLYSUCCESS = "mobile/after/monthly/parkmonthly-success";//月租套餐购买支付结果拉取
    public static final String GETNEWESTORDER = "mobile/member/dlorder/get-newest-order";//支付时结果的拉取
    public static final String NOTICELIST = "mobile/member/notice/notice-list";//通知列表
    public static final String UNREADTOREAD = "mobile/member/notice/unread-to-read";//标为已读
    public static final String DLORDERDETAIL = "mobile/member/dlorder/get-dlorder-detail";//dl订单详情
    public static final String CLORDERDETAIL = "mobile/member/ckorder/get-ckorder-detail";//ck订单详情
    public static final String ORDERLIST = "mobile/member/parkingrecord/order-list";//停车记录列表
    public static final String DOTMANAGEMENTLIST = "mobile/member/dotmanagement/dotmanagement-list";//营销点列表
    public static final String DOTMANAGEMENTDETAIL = "mobile/member/dotmanagement/dotmanagement-detail";//营销点详情
    public static final String GETACTIVITYPOSTERLIST = "mobile/after/activityPoster/getActivityPosterList";//商家活动列表
    public static final String SHAREACTIVITY = "mobile/after/activityPoster/shareActivity";//商家活动分享
    public static final String GETOPERATIONGUIDELIST = "mobile/after/operationguide/operationguide-list";//操作指南
}
