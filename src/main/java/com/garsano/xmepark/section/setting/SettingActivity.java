/*
 * Settings screen that binds its rows and buttons in onCreate and routes every click through one
 * onClick switch on the view id. Most rows open another screen, passing a page address built from
 * ApiConfig.BASE_URL where one is needed. The cache row wipes app storage on a worker thread and
 * reports back on the main thread through mHandler. The logout button asks for confirmation, then
 * calls the server, and only on success clears the login flag and returns to LoginActivity.
 * initView must run before initData, because initData writes into views that initView looks up.
 */
package com.garsano.xmepark.section.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.dialog.GeneralDialog;
import com.garsano.xmepark.general.dialog.ProgressDialog;
import com.garsano.xmepark.general.update.Version;
import com.garsano.xmepark.general.util.AppHelper;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.DataCleanManager;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.login.LoginActivity;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	
	private String TAG = "SettingActivity";
	
    private TextView tvTitle;
    private TextView tvCode;
    private ImageView ivBack;
    private Button btn_exit_login;   //退出登录
    private LinearLayout ll_invoice; //开发票
    private LinearLayout ll_instructions; //帮助与说明
    private LinearLayout ll_clear_cache; //清除缓存
    private LinearLayout ll_versions_update; //版本更新
    private LinearLayout ll_about_us; //关于我们
    private LinearLayout ll_advice_feedback; //意见反馈
    /**
     * Overwritten on each help or about click just before it goes into the intent, so it only
     * holds the last page chosen.
     */
    private String htmlUrl; //要跳转的页面
    private ProgressDialog progressDialog;
    private GeneralDialog dialog;   //退出登录提示
    /**
     * Created during field initialization on the thread building the activity, normally the main
     * thread, so runnables posted to it from the cleanup thread run where views and toasts may be
     * touched.
     */
    private Handler mHandler = new Handler();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
	}
	
	/**
	 * 初始化Layout
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCode = (TextView) findViewById(R.id.tvCode);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // Each clickable view gets this activity as its listener, so a new row needs both a
        // listener here and a matching case in onClick.
        ivBack.setOnClickListener(this);
        btn_exit_login = (Button) findViewById(R.id.btn_exit_login);
        btn_exit_login.setOnClickListener(this);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        ll_invoice.setOnClickListener(this);
        ll_instructions = (LinearLayout) findViewById(R.id.ll_instructions);
        ll_instructions.setOnClickListener(this);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_clear_cache.setOnClickListener(this);
        ll_versions_update = (LinearLayout) findViewById(R.id.ll_versions_update);
        ll_versions_update.setOnClickListener(this);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        ll_advice_feedback = (LinearLayout) findViewById(R.id.ll_advice_feedback);
        ll_advice_feedback.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		tvTitle.setText(getString(R.string.setting_title));
		// Shows the installed version name prefixed with "v", so a version name of "2.1.0" is
		// displayed as "v2.1.0".
		tvCode.setText("v" + AppHelper.getVersionName(this));
	}
	
	/**
	 * 清除缓存
	 */
	private void cleanCache() {
        // The catch only covers creating and starting the thread; an exception thrown inside run
        // is not caught here, and the result runnable is then never posted.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DataCleanManager.cleanExternalCache(SettingActivity.this);
                    DataCleanManager.cleanInternalCache(SettingActivity.this);
                    DataCleanManager.cleanFiles(SettingActivity.this);
                    DataCleanManager.cleanLog(SettingActivity.this);
                    // Posting back makes the result step run only after all four deletions have
                    // returned, and on mHandler's thread rather than on the worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cleanCacheDealResult();
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private void cleanCacheDealResult() {
        // The toast is shown whether or not anything remains; the three scans below only log, once
        // per leftover non-directory file, the path and name of the directory that still holds it,
        // so two remaining files in the cache directory produce two identical log lines.
        ToastUtil.toastShow(this, "已清除缓存");
        // Each directory getter is called again for every check instead of being stored, and the
        // null, exists and isDirectory tests come before listing so that a missing directory is
        // skipped.
        if (null != getExternalCacheDir() && getExternalCacheDir().exists() && getExternalCacheDir().isDirectory()) {
            for (File f : getExternalCacheDir().listFiles()) {
                if (!f.isDirectory()) {
                    AppLog.redLog(TAG, getExternalCacheDir().getAbsolutePath() + "___2__>" + getExternalCacheDir().getName());
                }
            }
        }

        if (null != getCacheDir() && getCacheDir().exists() && getCacheDir().isDirectory()) {
            for (File f : getCacheDir().listFiles()) {
                if (!f.isDirectory()) {
                    AppLog.redLog(TAG, getCacheDir().getAbsolutePath() + "____2__>" + getCacheDir().getName());
                }
            }
        }
        if (null != getFilesDir() && getFilesDir().exists() && getFilesDir().isDirectory()) {
            for (File f : getFilesDir().listFiles()) {
                if (!f.isDirectory()) {
                    AppLog.redLog(TAG, getFilesDir().getAbsolutePath() + "__3__>" + getFilesDir().getName());
                }
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.ll_invoice:  //开发票
			Intent intent1 = new Intent(this, InvoiceActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_instructions: //帮助与说明
			// The help page passes type 2 along with its address, while the about page below sends
			// only the address, so AboutUsActivity gets no type extra for it.
			htmlUrl = ApiConfig.BASE_URL + "mobile/after/operationguide/operationguide-list";
			Intent intent2 = new Intent(this, AboutUsActivity.class);
			intent2.putExtra("htmlUrl", htmlUrl);
			intent2.putExtra("type", 2);
			startActivity(intent2);
			break;
		case R.id.ll_clear_cache: //清除缓存
			cleanCache();
			break;
		case R.id.ll_versions_update: //版本更新
			checkUpdate();
			break;
		case R.id.ll_about_us: //关于我们
			htmlUrl = ApiConfig.BASE_URL + "weixin/view/about/about-us";
			Intent intent3 = new Intent(this, AboutUsActivity.class);
			intent3.putExtra("htmlUrl", htmlUrl);
			startActivity(intent3);
			break;
		case R.id.ll_advice_feedback: //意见反馈
			Intent intent4 = new Intent(this, AdviceFeedbackActivity.class);
			startActivity(intent4);
			break;
		case R.id.btn_exit_login:
			exitLogin();
			break;
		}
	}
	
	private void checkUpdate() {
		// The whole check is handed to a new Version bound to this activity, with the argument 2
		// passed to it as is.
		new Version(this).run(2);
	}
	
	 /**
	  * 退出登录
	  */
	 private void exitLogin() {
		 dialog = new GeneralDialog(this);
		 // The dialog is made non-cancelable before it is shown, and the cancel button gets no
		 // listener here, so only the sure button starts the logout request.
		 dialog.setCancel(false);
		 dialog.setContent("确定退出当前账号吗？");
		 dialog.setTitleVisible(View.GONE);
		 dialog.setSureText("确定");
		 dialog.setCancelText("取消");
		 dialog.sure(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoApi.exitLogin(SettingActivity.this, new BaseApi.RequestCallBack() {
					
					@Override
					public void onSuccess(int code, String msg, Object obj) {
						// The flag is cleared only after the server confirms logout; then
						// LoginActivity is started and this screen finished. On a network error or
						// a failure the message is toasted and the user stays logged in locally.
						SharedPreferencesUtil.saveBoolean("x_is_login", false);
						Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
					
					@Override
					public void onNetworkError(String errorMsg) {
						ToastUtil.toastShow(SettingActivity.this, errorMsg);
					}
					
					@Override
					public void onFailure(int code, String msg, Object obj) {
						ToastUtil.toastShow(SettingActivity.this, msg);
					}
				});
			}
		});
		dialog.showDialog();
	 }
}
