/*
 * Shows one parking lot's details: its name, address, free and total spaces, fee rules and a
 * picture carousel. onCreate reads parkId from the launching intent and binds the views and the
 * banner. initData then configures the banner and asks HomeApi.DotmanagementDetail for the lot,
 * and the success callback fills the text views and appends image URLs to networkImages. The
 * banner was given that same list in initBanner, so new pictures are followed only by
 * notifyDataSetChanged. The call order in onCreate matters because initData and its callback use
 * the banner and text views that initView looks up.
 */
package com.garsano.xmepark.section.findcarport;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.NetworkImageHolderView;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.findcarport.entity.DotmanagementDetailEntity;
import com.garsano.xmepark.section.findcarport.entity.PictureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位详情
 *
 */
public class CarportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carousel that initBanner gives networkImages; the detail callback later adds URLs to that
     * same list and then calls notifyDataSetChanged.
     */
    private ConvenientBanner<String> banner;
    /**
     * Holds full image URLs built with ApiConfig.getImageUrl; the list starts empty and is only
     * ever appended to.
     */
    private List<String> networkImages = new ArrayList<>();
    private long parkId;
    /**
     * Pictures parsed from the last successful detail reply; only their img values are used.
     */
    private List<PictureEntity> pictures;

    private TextView tvTitle, tvParkName, tvAddress, tvOne, tvTwo, tvThree, tvFour, tvFive, tvLeft, tvSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_detail);

        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        Intent intent = getIntent();
        // Falls back to 0 when the caller put no parkId extra, and that 0 is then sent as the lot
        // id.
        parkId = intent.getLongExtra("parkId", 0L);
    }

    private void initView() {
        initBanner();
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.map_detail));
        tvParkName = (TextView) findViewById(R.id.tvParkName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        // The digit font is loaded from assets on each creation, and only the free-space count in
        // tvLeft uses it.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/DINCond-Bold.otf");
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvLeft.setTypeface(fontFace);
        tvSum = (TextView) findViewById(R.id.tvSum);
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        tvThree = (TextView) findViewById(R.id.tvThree);
        tvFour = (TextView) findViewById(R.id.tvFour);
        tvFive = (TextView) findViewById(R.id.tvFive);
    }

    private void initBanner() {
        banner = (ConvenientBanner) findViewById(R.id.banner);
        // Page setup is skipped if the layout yields no banner view.
        if (banner != null) {
            banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages);
        }
    }

    private void initData() {

        // This check runs before the request, while networkImages has no entries yet, so the else
        // branch is taken and looping is off with auto-turning stopped; images added later in the
        // callback are followed only by notifyDataSetChanged.
        if (networkImages.size() > 1) {
            banner.setCanLoop(true);
            banner.setPageIndicator(new int[]{R.drawable.ic_indicator_default, R.drawable.ic_indicator_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Advances the carousel every 3000 milliseconds while it has more than one page.
            banner.startTurning(3000);

        } else {
            banner.setCanLoop(false);
            banner.stopTurning();
        }
        banner.notifyDataSetChanged();

        HomeApi.DotmanagementDetail(this, parkId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                DotmanagementDetailEntity detail = (DotmanagementDetailEntity) object;
                // Every field comes from detail.getContent(); a null reply leaves the screen as
                // laid out.
                if (detail != null) {
                    tvParkName.setText(detail.getContent().getDotName());
                    tvAddress.setText(detail.getContent().getLocalAddress());
                    // The remaining count goes in tvLeft and the total goes in tvSum with a "/ "
                    // prefix, so a lot with 12 free of 40 gives "12" and "/ 40".
                    tvLeft.setText(String.valueOf(detail.getContent().getSurplusCount()));
                    tvSum.setText("/ " + detail.getContent().getParkingCount());
                    // Fee type 1 fills all five rule lines: the free minutes, separate day and
                    // night windows, a free window, and a cap for continuous parking.
                    if (detail.getContent().getType() == 1) {//第一种收费标准：
                        tvOne.setText("1、停车时长小于" + detail.getContent().getFreeParkingTime() + "分钟（含）免费");
                        tvTwo.setText("2、白天时段" + detail.getContent().getDayTime() + "至" + detail.getContent().getDayTimeEnd() + "驶入，" + detail.getContent().getChargeTime() + "小时内（含）收费" + detail.getContent().getOneHourPrice() + "元，不足一小时按1小时计算；" + detail.getContent().getChargeOverTime() + "小时以后每" + detail.getContent().getMinutes() + "分钟加收" + detail.getContent().getMinutesPrice() + "元，超出白天时段的时间按夜间收费标准");
                        tvThree.setText("3、夜间时段" + detail.getContent().getNightTime() + "至" + detail.getContent().getNightTimeEnd() + "驶入，" + detail.getContent().getNightChargeTime() + "小时内（含）收费" + detail.getContent().getNightOneHourPrice() + "元，不足一小时按1小时计算；" + detail.getContent().getNightChargeOverTime() + "小时以后每" + detail.getContent().getNightMinutes() + "分钟加收" + detail.getContent().getNightMinutesPrice() + "元，超夜间时段的时间按白天收费标准");
                        tvFour.setText("4、免费时段" + detail.getContent().getFreeParkingTimeStart() + "至" + detail.getContent().getFreeParkingTimeEnd());
                        tvFive.setText("5、连续停放" + detail.getContent().getMaxHour() + "小时，收费" + detail.getContent().getMaxPrice() + "元");
                    } else if (detail.getContent().getType() == 2) {//第二种收费标准：
                        tvOne.setText("1、临时停放" + detail.getContent().getFreeParkingTime() + "分钟（含）免费");
                        tvTwo.setText("2、临时停车" + detail.getContent().getChargeTime() + "小时内收费" + detail.getContent().getOneHourPrice() + "元/车位（含）；" + detail.getContent().getChargeOverTime() + "小时以后每小时加收" + detail.getContent().getOneHourOverPrice() + "元,不足1小时按1小时收费");
                        tvThree.setText("3、连续停放" + detail.getContent().getMaxHour() + "小时最高收费不超过" + detail.getContent().getMaxPrice() + "元");
                        tvFour.setText("4、超过" + detail.getContent().getResetChargeTime() + "小时重新计费");
                    }

                    // dotPicture holds a JSON array string that Gson turns into PictureEntity
                    // objects; an empty or null string skips the pictures entirely.
                    String picture = detail.getContent().getDotPicture();
                    if (!TextUtils.isEmpty(picture)) {
                        Gson gson = new Gson();
                        pictures = gson.fromJson(picture, new TypeToken<List<PictureEntity>>() {
                        }.getType());
                        for (int i = 0; i < pictures.size(); i++) {
                            // Each img value is turned into a full URL through
                            // ApiConfig.getImageUrl before it is added for the banner.
                            networkImages.add(ApiConfig.getImageUrl(pictures.get(i).getImg()));
                        }
                        banner.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // Both failure paths only show the message text, so the views keep their layout
                // content and no retry is made.
                ToastUtil.toastShow(CarportDetailActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(CarportDetailActivity.this, msg);
            }
        });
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
