/*
 * Shows the member's account balance, fetched from InfoApi.getMyBalance, with a consumption-detail
 * link on the right of the title bar and a recharge button. Clicks open DealDetailActivity or
 * RechargeActivity, and the back arrow finishes.
 */
package com.garsano.xmepark.section.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.MyBalanceEntity;

import java.text.DecimalFormat;

/**
 * 我的余额
 */
public class MyYuEActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	//消费明细
	private TextView tvRight;
	private TextView tvTitle;
	//金额
	private TextView tvGold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yu_e);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so coming back from RechargeActivity shows the new balance.
		initData();
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		//我的余额
		tvTitle.setText(getString(R.string.mycenter_my_yue));
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		//消费明细
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setText(getString(R.string.mycenter_detail));
		// Made visible here so the title bar's right text serves as this page's detail link.
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);
		//账户余额
		tvGold = (TextView)findViewById(R.id.tvGold);

		//立即充值按钮
		findViewById(R.id.btnRecharge).setOnClickListener(this);
	}

	/**
	 * 加载网络数据
	 */
	private void initData() {
		InfoApi.getMyBalance(this, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				// A null entity leaves the amount unchanged. The balance goes right after the
				// currency string with no space, formatted with #0.00, so 12.5 shows as 12.50;
				// MyCenterActivity formats the same value with a space.
				MyBalanceEntity entity = (MyBalanceEntity)object;
				if(entity != null){
					tvGold.setText(getString(R.string.rmb)+new DecimalFormat("#0.00").format(entity.getContent().getMember().getSurplusMoney()));
				}
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				 // Both error paths only show the message; the last shown balance stays.
				 ToastUtil.toastShow(MyYuEActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ToastUtil.toastShow(MyYuEActivity.this, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回键
			case R.id.ivBack:
				finish();
				break;
			//消费明细
			case R.id.tvRight:
				Intent intent = new Intent(MyYuEActivity.this,DealDetailActivity.class);
				startActivity(intent);
				break;
				//立即充值按钮
			case R.id.btnRecharge:
				Intent rechargeintent = new Intent(this,RechargeActivity.class);
				startActivity(rechargeintent);
				break;
			default:
				break;
		}
	}

}
