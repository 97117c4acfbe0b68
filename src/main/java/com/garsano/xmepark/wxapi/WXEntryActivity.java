/*
 * Empty subclass, so all WeChat callback handling comes unchanged from the Umeng base activity.
 */
package com.garsano.xmepark.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
