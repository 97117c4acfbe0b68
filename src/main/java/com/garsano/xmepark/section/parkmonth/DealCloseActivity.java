/*
 * Shows the result of a completed monthly parking payment. onCreate reads an order id from the
 * launching intent, binds the views and a list, then asks HomeApi for that order's details. The
 * success callback fills the text fields and appends names from getDotNameList to the list. The
 * back arrow and the hardware back key both reopen ParkMonthActivity with the pay type the server
 * returned, then close this screen.
 */
package com.garsano.xmepark.section.parkmonth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.parkmonth.entity.MonthDealCloseEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 包月缴费：缴费成功
 */
public class DealCloseActivity extends BaseActivity {

    /**
     * Two title views, tvTitle and tv_title, both receive the same caption in initView.
     */
    private TextView tvSequentialNum,tvCarNum,tvStartTime,tvStopTime,tvPayBalance,
            tvDiscount,tvAmount,tvYueDikou,tvDuePay,tvPayType,tvPrice,tvTitle,tv_title;
    private LinearLayout llPayType;
    /**
     * Read from the "month_orderId" extra; it is null when the extra is absent and is passed to
     * HomeApi as it is.
     */
    private String orderId;
    private CommonRecyclerAdapter<String> adapter;
    /**
     * The adapter is built on this same list object, so appending to it and then calling
     * notifyDataSetChanged is enough to update the display.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Stays 0 until the request succeeds, so leaving this screen before the response arrives sends
     * 0 to ParkMonthActivity.
     */
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_close);
        // The order matters: orderId must be set before initData sends it, and the views and
        // adapter must exist before the callback writes to them.
        initExtra();
        initView();
        initData();
    }

    private void initExtra() {
        orderId=getIntent().getStringExtra("month_orderId");
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.park_deal_closing));
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.park_deal_closing));
        tvSequentialNum=(TextView) findViewById(R.id.tvSequentialNum);
        tvCarNum=(TextView)findViewById(R.id.tvCarNum);
        tvStartTime=(TextView)findViewById(R.id.tvStartTime);
        tvStopTime=(TextView)findViewById(R.id.tvStopTime);
        tvPayBalance=(TextView)findViewById(R.id.tvPayBalance);
        tvDiscount=(TextView)findViewById(R.id.tvDiscount);
        tvAmount=(TextView)findViewById(R.id.tvAmount);
        tvYueDikou=(TextView)findViewById(R.id.tvYueDikou);
        tvDuePay=(TextView)findViewById(R.id.tvDuePay);
        llPayType=(LinearLayout)findViewById(R.id.llPayType);
        tvPayType=(TextView)findViewById(R.id.tvPayType);
        tvPrice=(TextView)findViewById(R.id.tvPrice);
        ImageView ivBack= (ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the back-key branch in onKeyDown, so both exits carry payType
                // back.
                Intent intent =new Intent(DealCloseActivity.this,ParkMonthActivity.class);
                intent.putExtra("payType",payType);
                startActivity(intent);
                finish();
            }
        });
        RecyclerView rv1= (RecyclerView) findViewById(R.id.rv);
        CommonUtils.setRecyclerManage(this, rv1, 1);
        initRecyclerView(rv1, mList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held key reopens the page, not its
        // auto-repeats; super.onKeyDown still runs for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent =new Intent(this,ParkMonthActivity.class);
            intent.putExtra("payType",payType);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initRecyclerView(RecyclerView recyclerView,List<String> list) {
        // Each string is written into tvStorageNameOne of one layout_baoyue_item row.
        adapter=new CommonRecyclerAdapter<String>(this,list,R.layout.layout_baoyue_item) {
            @Override
            public void convert(RecycleViewHolder helper, String item, int position) {
                helper.setText(R.id.tvStorageNameOne, item);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        HomeApi.ParkmonthlySuccess(this,orderId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The cast expects HomeApi to deliver a MonthDealCloseEntity; the null check
                // covers only the entity, not getContent() or getMonthlyOrder().
                MonthDealCloseEntity entity = (MonthDealCloseEntity)object;
                if(entity!=null){
                    payType=entity.getContent().getMonthlyOrder().getPayType();//返回包月页面时带回支付类型
                    tvSequentialNum.setText(entity.getContent().getMonthlyOrder().getOrderId());
                    tvCarNum.setText(entity.getContent().getMonthlyOrder().getCarNumber());
                    // new Date(long) reads the times as milliseconds since the epoch and formats
                    // them in the device's default time zone.
                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String startTime = format.format(new Date(entity.getContent().getMonthlyOrder().getBeginTime()));
                    String stopTime = format.format(new Date(entity.getContent().getMonthlyOrder().getEndTime()));
                    tvStartTime.setText(startTime);
                    tvStopTime.setText(stopTime);
                    // The balance shown is payBalance times count, formatted with "#0.00":
                    // payBalance 100 and count 0.8 give "-", the rmb string, a space, then
                    // "80.00".
                    tvPayBalance.setText("-"+getString(R.string.rmb)+" "+ new DecimalFormat("#0.00").format(entity.getContent().getMonthlyOrder().getPayBalance()*entity.getContent().getCount()));
                    double count = entity.getContent().getCount();
                    // A count below 1 is scaled by 10 and truncated, so 0.85 becomes (int) 8.5 = 8
                    // and shows "8折优惠". From 1 up, a whole number such as 8.0 shows as "8", while
                    // 8.5 fails the modulo test (85 % 10 = 5) and prints as "8.5".
                    if (count<1){
                        tvDiscount.setText((int)(count*10)+"折优惠");
                    }else {
                        if ((count*10)%10==0){
                            tvDiscount.setText((int)count+"折优惠");
                        }else {
                            tvDiscount.setText(count+"折优惠");
                        }
                    }
                    tvAmount.setText(getString(R.string.rmb)+" "+ new DecimalFormat("#0.00").format(entity.getContent().getMonthlyOrder().getTotalMoney()));
                    tvYueDikou.setText("-"+getString(R.string.rmb)+" "+ new DecimalFormat("#0.00").format(entity.getContent().getMonthlyOrder().getPayBalance()));
                    // For any payWay other than 0, 1 or 2, the pay-type row keeps whatever the
                    // layout holds.
                    if (entity.getContent().getMonthlyOrder().getPayWay()==0) {
                        tvPayType.setText(getString(R.string.wechat_pay));//支付方式为微信
                    } else if (entity.getContent().getMonthlyOrder().getPayWay()==1) {
                        tvPayType.setText(getString(R.string.pay_by_alipay));//支付方式为支付宝
                    } else if (entity.getContent().getMonthlyOrder().getPayWay()==2) {
                        llPayType.setVisibility(View.GONE);
                    }
                    // tvPrice and tvDuePay both show payMoney.
                    tvPrice.setText(getString(R.string.rmb)+" "+ new DecimalFormat("#0.00").format(entity.getContent().getMonthlyOrder().getPayMoney()));
                    tvDuePay.setText(getString(R.string.rmb)+" "+ new DecimalFormat("#0.00").format(entity.getContent().getMonthlyOrder().getPayMoney()));
                    // addAll appends to the list; initData runs once per onCreate, so the list
                    // starts out empty.
                    mList.addAll(entity.getContent().getDotNameList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // On failure only a toast with the server message appears; every field keeps its
                // layout text.
                ToastUtil.toastShow(DealCloseActivity.this,msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(DealCloseActivity.this,msg);
            }
        });
    }
}
