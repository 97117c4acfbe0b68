/*
 * Keeps the signed-in account and in-progress order and payment values in shared preferences
 * through SharedPreferencesUtil, as static save and get pairs that only work together when both
 * use the exact same key string. saveLoginData writes the login flag and account fields in one go,
 * and clearLoginData hands off to SharedPreferencesUtil.clearData. Each getter passes a fixed
 * default (false, -1 or an empty string) that it returns when nothing has been saved under its
 * key. HomeApi.checkUpdate writes the app version code here through saveCode.
 */
package com.garsano.xmepark.section.account;

import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.section.findcarport.entity.HistorySearchEntity;
import com.garsano.xmepark.section.login.entity.LoginEntity;
import com.garsano.xmepark.section.pay.entity.PlateNumberHistoryEntity;

import java.util.List;

public class AccountConfig {

    /**
     * Returns the default false until saveLoginData has stored a value under x_is_login.
     */
    public static boolean isLogin (){
        return SharedPreferencesUtil.getBoolean("x_is_login", false);

    }

    /**
     * Both x_account and x_mobile receive the same getMobile value, so getAccount returns the
     * phone number; the random value later read by getAccountRandom also comes from this login
     * response.
     */
    public static void saveLoginData(boolean isLogin, LoginEntity entity){
        // entity must not be null. If it carries no ContentBean, nothing is written and any
        // earlier login data stays.
        LoginEntity.ContentBean userInfo = entity.getContent();
        if (userInfo!=null){
            SharedPreferencesUtil.saveBoolean("x_is_login",isLogin);//保存登录状态
            SharedPreferencesUtil.saveString("x_account", userInfo.getMobile());//保存用户账号
            // This key ends with a space and getAccountId reads the same spaced string; changing
            // either side alone makes getAccountId fall back to its default of -1.
            SharedPreferencesUtil.saveLong("x_accountId ", userInfo.getAccountId());//保存用户id
            SharedPreferencesUtil.saveString("x_mobile ", userInfo.getMobile());//保存用户手机号
            SharedPreferencesUtil.saveString("x_random", userInfo.getRandom());//保存随机数
        }
    }

    public static void clearLoginData(){
       SharedPreferencesUtil.clearData();
    }

    public static long getAccountId(){
        return SharedPreferencesUtil.getLong("x_accountId ",-1);
    }

    public static String getAccountRandom(){
        return SharedPreferencesUtil.getString("x_random","");
    }

    public static String getAccount(){
        return SharedPreferencesUtil.getString("x_account","");
    }

    /**
     * The caller supplies the key, so separate keys hold separate plate lists, and getPlateNum
     * only finds a list when given the same key.
     */
    public static void savePlateNum(String key, List<PlateNumberHistoryEntity> datalist){
        SharedPreferencesUtil.setDataList(key, datalist);
    }

    public static List<PlateNumberHistoryEntity> getPlateNum(String key){
      return   SharedPreferencesUtil.getDataList(key);
    }

    public static void saveHistoryBranch(List<HistorySearchEntity> datalist){
        // Uses a fixed key with a trailing space, matched character for character by
        // getHistoryBranch.
        SharedPreferencesUtil.setBranchList("x_historyList ", datalist);
    }

    public static List<HistorySearchEntity> getHistoryBranch(){
        return   SharedPreferencesUtil.getBranchList("x_historyList ");
    }

    public static void saveOrderId(long orderId){
        SharedPreferencesUtil.saveLong("x_OrderId", orderId);
    }

    /**
     * If a caller passes the -1 default straight into HomeApi.DlorderDetail, that value is not 1,
     * so the ckorder endpoint is chosen.
     */
    public static long getOrderId(){
        return   SharedPreferencesUtil.getLong("x_OrderId", -1);
    }

    public static void saveOrderType(int orderType){
        SharedPreferencesUtil.saveInt("x_orderType", orderType);
    }

    public static int getOrderType(){
        return   SharedPreferencesUtil.getInt("x_orderType", -1);
    }

    public static void saveWEIXINType(int weChatType){
        SharedPreferencesUtil.saveInt("x_weixinType", weChatType);
    }

    public static int getWEIXINType(){
        return   SharedPreferencesUtil.getInt("x_weixinType", -1);
    }


    //*******************月租相关***********************

    public static void saveMonthOrderId(String orderId){
        // Monthly order ids are kept as strings, unlike saveOrderId's long, so the unset default
        // here is an empty string rather than -1.
        SharedPreferencesUtil.saveString("x_MonthOrderId", orderId);
    }

    public static String getMonthOrderId(){
        return   SharedPreferencesUtil.getString("x_MonthOrderId","");
    }

    public static void savePayType(int payType){
        SharedPreferencesUtil.saveInt("x_payType", payType);
    }

    public static int getPayType(){
        return   SharedPreferencesUtil.getInt("x_payType", -1);
    }


    public static void saveMoney(String money){
        SharedPreferencesUtil.saveString("x_money", money);
    }

    public static String getMoney(){
        return   SharedPreferencesUtil.getString("x_money","");
    }

    public static void saveWayType(int wayType){
        SharedPreferencesUtil.saveInt("x_wayType", wayType);
    }

    public static int getWayType(){
        return   SharedPreferencesUtil.getInt("x_wayType", -1);
    }

    /**
     * HomeApi.checkUpdate writes the app version code here before it posts, so the value is stored
     * even if that request then fails; getCode returns -1 until then.
     */
    public static void saveCode(int code){
        SharedPreferencesUtil.saveInt("x_code", code);
    }

    public static int getCode(){
        return   SharedPreferencesUtil.getInt("x_code", -1);
    }

}
