package com.garsano.xmepark.general.http.async;

/**
 * 网络请求回调
 */

public abstract class HttpCallback {

   //回调http请求结果
   public abstract void onSuccess(String result);

   //网络异常
   public abstract void onNetworkError();

   //上传进度
   public abstract void onProgress(int total, int current);
}
