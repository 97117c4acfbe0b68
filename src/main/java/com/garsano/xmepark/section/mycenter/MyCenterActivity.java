/*
 * Shows the signed-in member's personal center: avatar, masked phone number, balance and coupon
 * count. These are fetched again from HomeApi.MemberCenter on every resume, so values changed on
 * sub-pages show up on return. Clicks on the rows open the matching activities, and the invite row
 * opens a share dialog that sends a web page through the share SDK. Tapping the avatar starts
 * PickImageUtil, and the picked or captured bitmap comes back through onActivityResult.
 * uploadImage uploads it, then UpdateHeadImg saves the returned address to the member profile and
 * shows the new avatar.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.base.BaseHandler;
import com.garsano.xmepark.general.dialog.DialogShare;
import com.garsano.xmepark.general.dialog.ProgressDialog;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;
import com.garsano.xmepark.general.imageupload.entity.GoodsPictureEntity;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.ImageUploadUtils;
import com.garsano.xmepark.general.util.PickImageUtil;
import com.garsano.xmepark.general.util.StringUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.imageview.CircleImageView;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.MyCenterEntity;
import com.garsano.xmepark.section.mycoupon.MyCouponActivity;
import com.garsano.xmepark.section.parkmonth.ParkMonthActivity;
import com.garsano.xmepark.section.setting.SettingActivity;

import java.text.DecimalFormat;

/**
 * 我的主页
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener {

	private CircleImageView iv_mycenter_avatar;
	// 我的余额
	private LinearLayout llMyYuE;
	// 优惠劵
	private LinearLayout llCoupon;
	// 畅停包月
	private LinearLayout llChinanet;
	// 车牌号管理
	private LinearLayout llPlateNumber;
	// 停车记录
	private LinearLayout llRecord;
	// 预付充值
	private LinearLayout llPrepaid;
	// 邀请有礼
	private LinearLayout llInvite;
	// 设置按钮
	private LinearLayout llSetting;
	//关闭按钮
	private ImageView ivClose;
	//账号
	private TextView tvAccount;
	// 我的余额
	private TextView tvMyYuE;
	//优惠劵
	private TextView tvcoupon;
	//分享页面
	private DialogShare dialog;
	/**
	 * Passed to ParkHistoryActivity as the "from" extra; onClick sets it to 2 just before opening
	 * the parking record page.
	 */
	private int froms;
	/**
	 * Set to this activity in onCreate, so the (Activity) casts in share() hold.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//加载网络数据
		initData();
	}

	/**
	 * Looks up each view once and registers this activity as the click listener on the avatar, the
	 * close button and all eight rows; the three TextViews are filled later by initData.
	 */
	private void initView() {
		//关闭按钮
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(this);
		//头像
		iv_mycenter_avatar = (CircleImageView) findViewById(R.id.iv_mycenter_avatar);
		iv_mycenter_avatar.setOnClickListener(this);
		// 我的余额
		llMyYuE = (LinearLayout) findViewById(R.id.llMyYuE);
		llMyYuE.setOnClickListener(this);
		// 优惠劵
		llCoupon = (LinearLayout) findViewById(R.id.llCoupon);
		llCoupon.setOnClickListener(this);
		// 畅停包月
		llChinanet = (LinearLayout) findViewById(R.id.llChinanet);
		llChinanet.setOnClickListener(this);
		// 车牌号管理
		llPlateNumber = (LinearLayout) findViewById(R.id.llPlateNumber);
		llPlateNumber.setOnClickListener(this);
		// 停车记录
		llRecord = (LinearLayout) findViewById(R.id.llRecord);
		llRecord.setOnClickListener(this);
		// 预付充值
		llPrepaid = (LinearLayout) findViewById(R.id.llPrepaid);
		llPrepaid.setOnClickListener(this);
		// 邀请有礼
		llInvite = (LinearLayout) findViewById(R.id.llInvite);
		llInvite.setOnClickListener(this);
		// 设置按钮
		llSetting = (LinearLayout) findViewById(R.id.llSetting);
		llSetting.setOnClickListener(this);
		//账号
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		// 我的余额
		tvMyYuE = (TextView) findViewById(R.id.tvMyYuE);
		//优惠劵
		tvcoupon = (TextView)findViewById(R.id.tvcoupon);
	}

	/**
	 * 加载网络数据
	 */
	private void initData() {
		HomeApi.MemberCenter(MyCenterActivity.this, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				// The callback gets an untyped object, which is cast to MyCenterEntity; a null
				// entity leaves the previous texts in place. The nested getters are followed
				// without null checks, so content and member are expected to be present.
				MyCenterEntity entity = (MyCenterEntity) object;
				if(entity != null){
					//设置头像
					if(!TextUtils.isEmpty(entity.getContent().getMember().getHeadPortrait())){
						AsyncImageLoader.setAsynAvatarImage(iv_mycenter_avatar,
								ApiConfig.getImageUrl(entity.getContent().getMember().getHeadPortrait()));
					}
					//设置账号,账号隐藏4-7为****
					String mobile = entity.getContent().getMember().getPhoneNo();
					if(!TextUtils.isEmpty(mobile)){
						// Keeps the first three characters and everything from index 7 on, and
						// puts four stars in place of indices 3 to 6. An 11-digit number becomes
						// its first 3 digits, ****, and its last 4. The number needs at least 7
						// characters or substring throws.
						String maskedPhone = mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
						tvAccount.setText(maskedPhone);
					}
					//我的余额
					tvMyYuE.setText(getString(R.string.rmb)+" "+new DecimalFormat("#0.00")
							.format(entity.getContent().getMember().getSurplusMoney()));
					//优惠劵的张数
					tvcoupon.setText(entity.getContent().getCouponNumber()+getString(R.string.zhang));
				}
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				// Failure and network error only show the message; the texts keep whatever they
				// showed before.
				ToastUtil.toastShow(MyCenterActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ToastUtil.toastShow(MyCenterActivity.this, msg);
			}
		});

	}

	/**
	 * 分享页面
	 */
	private void share(){
		// A new dialog is built on each invite click. The callback type picks the target: 0 shares
		// to SHARE_MEDIA.WEIXIN, 1 to WEIXIN_CIRCLE, and any other value does nothing.
		dialog = new DialogShare();
		dialog.setCallBack(new DialogShare.DialogShareCallBack() {
			@Override
			public void handle(int type) {
				//微信好友中分享
				if (type == 0){
					//自定义分享内容
					UMWeb web = new UMWeb(ApiConfig.BASE_URL + "mobile/view/share/share");
					web.setTitle(getString(R.string.share_title));//标题
					web.setDescription(getString(R.string.share_description));//描述
					UMImage image = new UMImage(mContext, R.drawable.ic_launcher);
					web.setThumb(image);  //缩略图
					new ShareAction((Activity)mContext).withMedia(web)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(umShareListener)//回调监听器
							.share();
				}
				//微信朋友圈中分享
				else if(type == 1){
					//自定义分享内容
					UMWeb web = new UMWeb(ApiConfig.BASE_URL + "mobile/view/share/share");
					web.setTitle(getString(R.string.share_title));//标题
					web.setDescription(getString(R.string.share_description));//描述
					UMImage image = new UMImage(mContext, R.drawable.ic_launcher);
					web.setThumb(image);  //缩略图
					new ShareAction((Activity)mContext).withMedia(web)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener)//回调监听器
							.share();
				}
			}
		}) ;
		dialog.showDialog(mContext);
	}

	//友盟分享的回调
	private UMShareListener umShareListener = new UMShareListener() {
		// Each callback only logs, so the share result changes no state of this screen; onError
		// also logs the throwable's message when one is given.
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			Log.e("umengshare", "onStart");
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.e("umengshare", "onResult");
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.e("umengshare", "onError");
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Log.e("umengshare", "onCancel");
		}
	};

	/**
	 * 更新用户头像
	 */
	private void UpdateHeadImg(final String headPortrait) {
		// Saves the uploaded image address to the member profile. On success the avatar loads from
		// IMAGE_URL plus a slash plus the address without waiting for the next initData. Each
		// outcome dismisses the shared ProgressDialog and shows a toast, and the network case uses
		// the fixed net_error string.
		InfoApi.UpdateHeadImg(this, headPortrait, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				ToastUtil.toastShow(MyCenterActivity.this, msg);
				AsyncImageLoader.setAsynAvatarImage(iv_mycenter_avatar,
						ApiConfig.IMAGE_URL + "/" + headPortrait);
				ProgressDialog.getInstance().dismissDialog();
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ProgressDialog.getInstance().dismissDialog();
				ToastUtil.toastShow(MyCenterActivity.this, msg);
			}

			@Override
			public void onNetworkError(String msg) {
				ProgressDialog.getInstance().dismissDialog();
				ToastUtil.toastShow(MyCenterActivity.this, R.string.net_error);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            //优惠券
            case R.id.llCoupon:
				Intent intent1 = new Intent(MyCenterActivity.this, MyCouponActivity.class);
				startActivity(intent1);
				break;
            //畅停包月
			case R.id.llChinanet:
				Intent intent = new Intent(MyCenterActivity.this, ParkMonthActivity.class);
				startActivity(intent);
				break;
			//预付充值页面
			case R.id.llPrepaid:
				Intent intent2 = new Intent(MyCenterActivity.this,PrepaidRefillActivity.class);
				startActivity(intent2);
				break;
			case R.id.ivClose:
				finish();
				break;
			//头像
			case R.id.iv_mycenter_avatar:
				// Cropping is switched on before the picker dialog opens; the result returns
				// through onActivityResult.
				PickImageUtil.setNeedCut(true);
				PickImageUtil.showDialog(MyCenterActivity.this, 0);
				break;
			//我的余额
			case R.id.llMyYuE:
				Intent myYuE = new Intent(MyCenterActivity.this,MyYuEActivity.class);
				startActivity(myYuE);
				break;
			//车牌号管理
			case R.id.llPlateNumber:
				Intent plateManagerIntent = new Intent(MyCenterActivity.this,PlateNumberActivity.class);
				startActivity(plateManagerIntent);
				break;
			//停车记录
			case R.id.llRecord:
				//停车记录
				Intent recordIntent = new Intent(MyCenterActivity.this,ParkHistoryActivity.class);
				// Setting the saved way type to -1 keeps ParkHistoryActivity from preselecting a
				// stored tab. "from" = 2 makes its back handling just finish and return here.
				if (AccountConfig.getWayType() != -1){
					AccountConfig.saveWayType(-1);
				}
				froms = 2;
				recordIntent.putExtra("from",froms);
				startActivity(recordIntent);
				break;
			//邀请有礼
			case R.id.llInvite:
				//分享页面
				share();
				break;
			//设置
			case R.id.llSetting:
				Intent settingIntent = new Intent(MyCenterActivity.this,SettingActivity.class);
				startActivity(settingIntent);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择头像图片的回调
		if (requestCode == 800
				|| requestCode == 300) {
			PickImageUtil.onActivityResult(requestCode, resultCode, data,
					new PickImageUtil.onPickListener() {

						@Override
						public void onPick(final Bitmap bitmap) {
							uploadImage(bitmap);
						}

						@Override
						public void onCapture(final Bitmap bitmap) {
							uploadImage(bitmap);
						}
					});
		}else{
			//友盟分享的回调
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	private void uploadImage(final Bitmap raw){
		// The file name is the current millisecond time plus .jpg, so each upload gets a
		// time-based name.
		String fileName = System.currentTimeMillis() + ".jpg";
		String url = ApiConfig.BASE_URL + "mobile/port/image-upload";
		if(!StringUtils.isEmpty(url)){
			ImageUploadUtils.uploadImg(this, url, fileName, raw, new BaseHandler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The handler receives the upload result in msg.obj. A non-null
					// GoodsPictureEntity carries the stored address, which UpdateHeadImg then
					// saves. A null result shows a failure toast and dismisses the progress dialog
					// here, because UpdateHeadImg is not reached.
					GoodsPictureEntity entity = (GoodsPictureEntity)msg.obj;
					if(entity != null){
						String headPortrait = entity.getContent().getAddress();
						AppLog.redLog("upload", "图片上传返回地址："+headPortrait);
						//上传到自己的服务器
						UpdateHeadImg(headPortrait);
					}else{
						ToastUtil.toastShow(MyCenterActivity.this, "图片上传失败");
						ProgressDialog.getInstance().dismissDialog();
					}


				}
			});
		}
	}
}
