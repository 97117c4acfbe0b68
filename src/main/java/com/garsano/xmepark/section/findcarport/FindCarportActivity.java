/*
 * Shows nearby parking lots on an AMap map and drives a detail bar, route drawing and navigation
 * from the selected lot. Two location sources fill the device coordinates. The map's own location
 * client feeds the blue dot and, on its first good fix, centers the camera and loads lots, while
 * the GaoDeMapUtils listener also records the city used by search. initData fetches lots for those
 * coordinates into mList, setMarker draws one marker per lot in the same order into markerList,
 * and pos picks the lot shown in the bar. Each selection starts an asynchronous drive-route
 * search, and its callback redraws the markers and the route overlay.
 */
package com.garsano.xmepark.section.findcarport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi.RequestCallBack;
import com.garsano.xmepark.general.util.GaoDeMapUtils;
import com.garsano.xmepark.general.util.GaoDeMapUtils.GaoDeLocationListener;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.util.timer.CountDownUtil;
import com.garsano.xmepark.general.util.timer.CountDownUtil.OnCountDownListener;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.findcarport.entity.DestinationListEntity;
import com.garsano.xmepark.section.findcarport.entity.DestinationListEntity.ContentBean.ParkingLotListBean;

import java.util.ArrayList;
import java.util.List;

import overlay.DrivingRouteOverlay;

public class FindCarportActivity extends BaseActivity implements
		OnMarkerClickListener, AMapLocationListener,
		OnCameraChangeListener, OnMapLoadedListener, OnInfoWindowClickListener,
		LocationSource, OnClickListener, OnMapClickListener, InfoWindowAdapter,
		OnRouteSearchListener {

	private ImageView ivBack;
	private TextView tvSearch;
	private ImageView ivList;

	private AMap aMap;
	private Context mContext;
	private TextureMapView mapView;
	private UiSettings mUiSettings;
	/**
	 * Device longitude and latitude, written by both onLocationChanged and the GaoDeMapUtils
	 * listener; they stay 0 until one of them reports, and the route start points, list requests
	 * and outgoing intents all read them.
	 */
	private double longlitude;
	private double latitude;

	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private OnLocationChangedListener mListener;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private GeocodeSearch geocoderSearch;
	private Marker geoMarker;
	private LatLonPoint latLonPoint;
	private CountDownUtil countDownV;
	/**
	 * Gates whether each tick of the ten-second countdown reloads the lot list.
	 */
	private boolean isNeedTenSecondRefresh = true;

	private ProgressDialog progDialog = null;
	private ImageView ivNavi;
	private RouteSearch mRouteSearch;
	private DriveRouteResult mDriveRouteResult;
	private final int ROUTE_TYPE_DRIVE = 2;
	/**
	 * Markers drawn by the last setMarker call, where index i stands for mList entry i; null until
	 * the first setMarker, and replaced on every redraw.
	 */
	private ArrayList<Marker> markerList = null;
	private ArrayList<MarkerOptions> markerOptionlist = new ArrayList<MarkerOptions>();
	private LatLonPoint mStartPoint;
	private LatLonPoint mEndPoint;
	private ImageView ivLocation;
	/**
	 * Index of the selected lot into both mList and markerList; reset to 0 on each reload and set
	 * by onMarkerClick.
	 */
	private int pos = 0;
	private List<ParkingLotListBean> mList = new ArrayList<DestinationListEntity.ContentBean.ParkingLotListBean>();
	private RelativeLayout rlDetail;
	private TextView tvLocation;
	private TextView tvAddress;
	private TextView tvCarportNum;
	/**
	 * Holds the single plain marker for a point chosen on the search or list screen.
	 */
	private ArrayList<MarkerOptions> searchMarkerOptionlist = new ArrayList<MarkerOptions>();
	/**
	 * onLocationChanged centers and loads only while both flags are true; isFirstMoveCenter is
	 * cleared after the first good fix, so that happens once.
	 */
	private boolean isFirstLocation = true;
	private boolean isFirstMoveCenter = true;
	/**
	 * Parking type sent with each list request; it keeps the value 1 in this class.
	 */
	private int type = 1;
	/**
	 * City handed to the search and list screens; it keeps this initial value until the
	 * GaoDeMapUtils listener reports a city.
	 */
	private String nowCity = "全国";
	private ImageView ivUpDate;
	private String[] strMsg;

	/**
	 * 选择回调或者定位定位
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110) {// 搜索页面跳转到地图页面 如果是在经纬度间跳转，定位marker到指点位置
			if (data != null) {
				// Missing extras read as 0. The camera recenters without changing zoom, then the
				// lots are redrawn with an extra default marker at the chosen point.
				double longlitude = data.getDoubleExtra("longitude", 0);
				double latitude = data.getDoubleExtra("latitude", 0);
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						latitude, longlitude)));
				searchMarker(latitude, longlitude);
			}
		} else if (requestCode == 111) {// 列表页面跳转到地图页面
			if (data != null) {
				double longlitude = data.getDoubleExtra("longitude", 0);
				double latitude = data.getDoubleExtra("latitude", 0);
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
						latitude, longlitude)));
				searchMarker(latitude, longlitude);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_carport);
		mContext = getApplicationContext();
		// initView runs before initMap, so the RouteSearch built in initMap is the one kept;
		// initGaoDeMapLocation comes last and fills coordinates and city asynchronously.
		initView();
		initMap(savedInstanceState);
		initGaoDeMapLocation();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivNavi = (ImageView) findViewById(R.id.ivNavi);
		ivNavi.setOnClickListener(this);
		ivUpDate = (ImageView) findViewById(R.id.ivUpDate);
		ivUpDate.setOnClickListener(this);
		ivLocation = (ImageView) findViewById(R.id.ivLocation);
		ivLocation.setOnClickListener(this);
		ivList = (ImageView) findViewById(R.id.ivList);
		ivList.setOnClickListener(this);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(this);
		rlDetail = (RelativeLayout) findViewById(R.id.rlDetail);
		rlDetail.setOnClickListener(this);
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
		tvCarportNum = (TextView) findViewById(R.id.tvCarportNum);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		// 车位数字体
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/DINCond-Bold.otf");
		tvCarportNum.setTypeface(tf);
	}

	/**
	 * 根据经纬度以及停车类型请求服务器数据
	 */
	private void initData() {
		// The request uses whatever coordinates are current, which are 0 before any fix; failure
		// and network errors only toast the server message and leave the map unchanged.
		HomeApi.DotmanagementList(this, longlitude, latitude, type,
				new RequestCallBack() {

					@Override
					public void onSuccess(int code, String msg, Object object) {
						DestinationListEntity entity = (DestinationListEntity) object;
						// A refresh replaces mList and the map's markers, and setMarker draws every
						// entry it holds.
						mList.clear();
						mList.addAll(entity.getContent().getParkingLotList());
						// Clearing the map removes the old markers, any search marker and the
						// route overlay before setMarker redraws, so markerList holds only live
						// markers.
						aMap.clear();
						setMarker();
						// A reload always selects the first lot; an empty list leaves the bar
						// showing the previous selection's text.
						pos = 0;
						if (mList != null && mList.size() > 0) {
							mStartPoint = new LatLonPoint(latitude, longlitude);
							mEndPoint = new LatLonPoint(mList.get(0)
									.getLatitude(), mList.get(0).getLongitude());
							// Mode 0 goes into the drive query unchanged; the route is drawn later
							// in onDriveRouteSearched.
							searchRouteResult(mStartPoint, mEndPoint,
									ROUTE_TYPE_DRIVE, 0);
							tvLocation.setText(mList.get(0).getDotName()); // 停车点名
							tvAddress.setText(mList.get(0).getDotAddress());// 停车点地址
							tvCarportNum.setText(mList.get(0)
									.getSurplusCount() + "");
						}
					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						ToastUtil.toastShow(FindCarportActivity.this, msg);
					}

					@Override
					public void onNetworkError(String msg) {
						ToastUtil.toastShow(FindCarportActivity.this, msg);
					}
				});
	}

	/**
	 * 初始化地图
	 * 
	 * @param savedInstanceState
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView = (TextureMapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(this);
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);// 显示隐藏缩放按钮
		mUiSettings.setLogoBottomMargin(-50);// 隐藏logo
		mUiSettings.setRotateGesturesEnabled(false);// 地图旋转手势
		mUiSettings.setTiltGesturesEnabled(false);// 地图倾斜手势
		// 地图定位设置
		aMap.setLocationSource(this);// 设置定位监听
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_group));
		myLocationStyle.radiusFillColor(getResources().getColor(
				R.color.transparent));
		myLocationStyle.strokeColor(getResources().getColor(
				R.color.transparent));
		myLocationStyle.strokeWidth(0);
		myLocationStyle.myLocationType(5);
		myLocationStyle.interval(2000);// 设置定位刷新时间间隔
		aMap.setMyLocationStyle(myLocationStyle);
		// Enabling my-location makes the map call activate with its listener, which starts the
		// location client configured by getDefaultOption.
		aMap.setMyLocationEnabled(true);
		// Replaces the RouteSearch made in initView with one on the application context; the
		// listener is set again because it belongs to the new instance.
		mRouteSearch = new RouteSearch(mContext);
		mRouteSearch.setRouteSearchListener(this);
	}

	/**
	 * 在地图上添加marker
	 */
	private void setMarker() {
		if (markerOptionlist != null) {
			markerOptionlist.clear();
		}
		// Options are built in list order, so marker i in the returned markerList stands for mList
		// entry i; onMarkerClick and the navigation button rely on that pairing.
		for (int i = 0; i < mList.size(); i++) {// 服务器返回的数据
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(new LatLng(mList.get(i).getLatitude(), mList
					.get(i).getLongitude()));
			/**
			 * 停车点类型：1：地上 2：地下
			 */
			if (mList.get(i).getType() == 2) {// 室内停车
				markerOptions.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(),
								R.drawable.indoor_parking)));
			} else if (mList.get(i).getType() == 1) {// 室外停车
				markerOptions.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(),
								R.drawable.outdoor_parking)));
			}
			// Every lot gets a marker, including types other than 1 or 2, which get no icon call
			// and keep the default marker.
			markerOptionlist.add(markerOptions);
		}
		// false leaves the camera where it is; the returned list is kept for matching clicks.
		markerList = aMap.addMarkers(markerOptionlist, false);
	}

	/**
	 * 搜索之后添加marker
	 * 
	 * @param latitude
	 * @param longtitude
	 */
	private void searchMarker(double latitude, double longtitude) {
		aMap.clear();// 先清空原有marker
		setMarker();
		if (searchMarkerOptionlist != null) {
			searchMarkerOptionlist.clear();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(latitude, longtitude));
		searchMarkerOptionlist.add(markerOptions);
		// This marker is not put into markerList, so onMarkerClick returns false for it; true asks
		// the map to move to it.
		aMap.addMarkers(searchMarkerOptionlist, true);
	}

	/**
	 * 点击某个marker时，在appbar展示对应的数据，并根据用户当前位置和停车场位置规划路线
	 */
	private void showMarkDetail() {
		// Expects pos to be a valid index into mList; onMarkerClick sets it from markerList, which
		// was built from the same list.
		mStartPoint = new LatLonPoint(latitude, longlitude);
		mEndPoint = new LatLonPoint(mList.get(pos).getLatitude(), mList.get(pos)
				.getLongitude());
		// The bar text below updates at once, while the route arrives later through the search
		// callback.
		searchRouteResult(mStartPoint, mEndPoint, ROUTE_TYPE_DRIVE, 0);
		tvLocation.setText(mList.get(pos).getDotName()); // 停车点名
		tvAddress.setText(mList.get(pos).getDotAddress());// 停车点地址
		tvCarportNum.setText(mList.get(pos).getSurplusCount() + "");

	}

	/**
	 * 此方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 开启10秒倒计时，仅供更新marker数据使用
	 */
	@SuppressWarnings("unused")
	private void startCountTenSec() {
		// 获取单例对象
		countDownV = CountDownUtil.getInstance();
		countDownV.setTimesSecond(10);
		countDownV.startCountingUseTime(null, 0, new OnCountDownListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onRun(long time) {
				if (isNeedTenSecondRefresh) {
					initData();
				}
			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * 此方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 此方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 此方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Stops and destroys the map's location client, then the GaoDeMapUtils singleton's
		// location, so neither keeps reporting to this finished activity.
		deactivate();
		GaoDeMapUtils.getInstance().destroyLocation();
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Matches by equality against the markers of the last redraw; a hit selects that lot and
		// returns true to consume the click, while any other marker, such as a search marker,
		// returns false.
		for (int i = 0; i < markerList.size(); i++) {
			if (marker.equals(markerList.get(i))) {
				pos = i;// 获取到marker的pos值，用以在appbar中展示相关数据
				showMarkDetail();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:// 返回
			finish();
			break;
		case R.id.tvSearch:// 搜索
			// Request code 110 is the one onActivityResult treats as a search result.
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("nowCity", nowCity);
			startActivityForResult(intent, 110);
			break;
		case R.id.ivList:// 切换为列表
			// Request code 111 routes the list screen's choice back to onActivityResult.
			Intent listIntent = new Intent(this, DestinationListActivity.class);
			listIntent.putExtra("longitude", longlitude);
			listIntent.putExtra("latitude", latitude);
			listIntent.putExtra("nowCity", nowCity);
			startActivityForResult(listIntent, 111);
			break;
		case R.id.rlDetail:
			// Before a list has loaded, or when it holds no lot, there is nothing to open.
			if (mList.isEmpty())
				break;
			Intent detailIntent = new Intent(this, CarportDetailActivity.class);
			detailIntent.putExtra("parkId", mList.get(pos).getId());
			startActivity(detailIntent);
			break;
		case R.id.ivNavi:// 导航
			// markerList is built with mList, so it too has no lot to route to until then.
			if (mList.isEmpty())
				break;
			Intent navi = new Intent(this, NaviActivity.class);
			navi.putExtra("longitude", longlitude);
			navi.putExtra("latitude", latitude);
			// The end point comes from the selected marker, which sits at the coordinates of mList
			// entry pos.
			navi.putExtra("elongitude", markerList.get(pos).getPosition().longitude);
			navi.putExtra("elatitude", markerList.get(pos).getPosition().latitude);
			startActivity(navi);
			break;
		case R.id.ivUpDate:// 更新
			// Reloads for the current coordinates and resets the selection to the first lot.
			initData();
			break;
		case R.id.ivLocation:// 重新定位
			// Recenters on the last known device position without changing zoom.
			location(latitude, longlitude);
			break;
		default:
			break;
		}
	}

	private void location(double latitude, double longlitude) {
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
				latitude, longlitude)));
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Each route result first wipes the map and redraws the lot markers, dropping the previous
		// route and any search marker; markerList then points at the new markers.
		aMap.clear();
		setMarker();
		// 1000 is taken as success; any other code goes straight to ToastUtil.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mDriveRouteResult = result;
					// Only the first of the returned paths is drawn, with node icons hidden.
					final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							mContext, aMap, drivePath,
							mDriveRouteResult.getStartPos(),
							mDriveRouteResult.getTargetPos(), null);
					drivingRouteOverlay.setNodeIconVisibility(false);
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
				} else {
					ToastUtil.toastShow(mContext, R.string.no_result);
				}
			} else {
				ToastUtil.toastShow(mContext, R.string.no_result);
			}
		} else {
			ToastUtil.toastShow(getApplicationContext(), rCode);
		}

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint mStartPoint,
			LatLonPoint mEndPoint, int routeType, int mode) {
		// A null start point toasts and returns; a null end point toasts but does not return.
		if (mStartPoint == null) {
			ToastUtil.toastShow(mContext, "定位中，稍后再试...");
			return;
		}
		if (mEndPoint == null) {
			ToastUtil.toastShow(mContext, "终点未设置");
		}
		final FromAndTo fromAndTo = new FromAndTo(mStartPoint, mEndPoint);
		// Only the drive type is handled; any other route type builds the endpoints and then does
		// nothing.
		if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
			// No waypoints, no avoid areas and an empty avoid-road are sent; the result comes back
			// through onDriveRouteSearched.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, mode, null, null, "");
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The client is built once; a later activate while it exists only swaps the listener.
		mListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(mContext);
			locationOption = getDefaultOption();
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 设置定位监听
			locationClient.setLocationListener(this);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Nulling the client lets a later activate build a fresh one.
		locationClient = null;
	}

	/**
	 * 配置定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Asks for a fix every 2000 ms with GPS first, a 30000 ms network timeout, address lookup,
		// Wi-Fi scanning and cached fixes.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		mOption.setGpsFirst(true);// 设置gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(2000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置返回逆地理地址信息
		// setLocationProtocol is static, so it sets the protocol for every location client in the
		// process, not only this option.
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);// 设置网络请求的协议
		mOption.setSensorEnable(false);// 不使用传感器
		mOption.setWifiScan(true); // 开启wifi扫描
		mOption.setLocationCacheEnable(true); // 使用缓存定位
		return mOption;
	}

	private void initGaoDeMapLocation() {
		GaoDeMapUtils.getInstance().initLocation(mContext, new GaoDeLocationListener() {
			
			@Override
			public void onSuccess(AMapLocation aMapLocation, long locationTime) {
				// The city only feeds the search and list screens; the coordinates here are the
				// same fields onLocationChanged writes.
				nowCity = aMapLocation.getCity();
				latitude = aMapLocation.getLatitude();
				longlitude = aMapLocation.getLongitude();
				
				// 搜索功能所需 城市格式化
				if (nowCity.endsWith("市")) {
					// A trailing 市 is dropped, so a three-character name ending in it becomes two
					// characters for the search screen.
					nowCity = nowCity.substring(0, nowCity.length() - 1);
				}
			}
			
			@Override
			public void onFail() {
				
			}
		});
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes count only while the map's location source is active; error code 0 means success.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				latitude = amapLocation.getLatitude();
				longlitude = amapLocation.getLongitude();
				// 获取位置信息成功
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				// Only the first good fix moves the camera to zoom 15.7 and loads lots; later
				// fixes just update the coordinates and the blue dot.
				if (isFirstLocation && isFirstMoveCenter) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							latitude, longlitude), 15.7f));
					isFirstMoveCenter = false;
					initData();
				}
				
			} else {
				// A failed fix is only logged and leaves the previous coordinates in place.
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 数据清除
	 */
	private void dataClear() {
		dataClearRefreshMode();
	}

	private void dataClearRefreshMode() {
		markerList.clear();
	}


}
