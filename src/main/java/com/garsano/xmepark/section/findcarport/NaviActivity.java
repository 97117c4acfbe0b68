/*
 * Shows a driving route between two points on an AMap map, with both points taken from intent
 * extras. The route search starts only after the map reports that it has loaded. The asynchronous
 * result adds markers for both points, fitting the camera to them, and draws the first path as an
 * overlay; if there is no route, a toast is shown instead. Each activity lifecycle callback is
 * forwarded to the map view, and the map view's onCreate must receive the saved state before
 * getMap is called.
 */
package com.garsano.xmepark.section.findcarport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.ToastUtil;

import java.util.ArrayList;

import overlay.DrivingRouteOverlay;

/**
 * 路线：在地图上显示起点（longitude、latitude）到终点（elongitude、elatitude）的驾车路线
 */
public class NaviActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextureMapView mapView;
    private AMap aMap;
    private RouteSearch mRouteSearch;
    private double longitude, latitude;//起点
    private double elongitude, elatitude;//终点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        initExtra();
        initView();
        initMap(savedInstanceState);
    }

    private void initExtra() {
        Intent intent = getIntent();
        // A missing extra becomes 0, placing that point at latitude 0, longitude 0 with no error.
        longitude = intent.getDoubleExtra("longitude", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
        elongitude = intent.getDoubleExtra("elongitude", 0);
        elatitude = intent.getDoubleExtra("elatitude", 0);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.find_navi_title));
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (TextureMapView) findViewById(R.id.mapView);
        // The map view must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // The listener is set before onMapLoaded can start a search.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * 地图加载完成（有了尺寸）后再规划路线，镜头才能缩放到起点和终点
     */
    @Override
    public void onMapLoaded() {
        // LatLonPoint takes latitude first, then longitude.
        LatLonPoint startPoint = new LatLonPoint(latitude, longitude);
        LatLonPoint endPoint = new LatLonPoint(elatitude, elongitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // 驾车路径规划，与找车位页面相同：mode 0，无途经点和避让区域
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only rCode 1000 with at least one path is drawn. Any other code, a null result or an
        // empty path list shows the no-result toast.
        if (rCode == 1000 && result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            // 起点和终点都放进视野
            ArrayList<MarkerOptions> markerOptionlist = new ArrayList<MarkerOptions>();
            markerOptionlist.add(new MarkerOptions().position(new LatLng(latitude, longitude)));
            markerOptionlist.add(new MarkerOptions().position(new LatLng(elatitude, elongitude)));
            // Passing true fits the camera to both markers; this needs the map to have a size,
            // which is why the search waits for onMapLoaded.
            aMap.addMarkers(markerOptionlist, true);

            // Only the first returned path is drawn.
            DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    this, aMap, drivePath,
                    result.getStartPos(),
                    result.getTargetPos(), null);
            drivingRouteOverlay.setNodeIconVisibility(false);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
        } else {
            ToastUtil.toastShow(this, R.string.no_result);
        }
    }

    /**
     * Only driving routes are requested, so the bus, walk and ride callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map view is kept in step with the activity lifecycle.
        mapView.onResume();
    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
