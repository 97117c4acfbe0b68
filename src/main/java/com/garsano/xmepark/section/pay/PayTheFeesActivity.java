/*
 * Lets the user enter a seven-character vehicle plate on a custom license keyboard spread over
 * seven input boxes, or pick a previously used plate, then asks the server for that plate's newest
 * order and opens OrderStatusActivity with the result. Plate history is stored per account through
 * AccountConfig, reloaded into mList on every resume and shown newest first, and each row can be
 * reopened or deleted. The keyboard reports a finished plate through a local broadcast that sets
 * carNumber, and the confirm button passes carNumber to sure(). The "from" extra decides whether
 * back and the back icon just finish (value 8) or open HomeActivity first.
 */
package com.garsano.xmepark.section.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.LicenseKeyboardUtil;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.pay.entity.GetOrderIdEntity;
import com.garsano.xmepark.section.pay.entity.PlateNumberHistoryEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PayTheFeesActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvSure;
    private RelativeLayout rlkeyboard_view;
    private LinearLayout llData;
    private Button btn_sure;
    /**
     * Read once from the launching intent and defaults to 0; only the value 8 changes navigation,
     * making back and the back icon finish without opening HomeActivity.
     */
    private int from;
    private RecyclerView rv1;
    private CommonRecyclerAdapter<PlateNumberHistoryEntity> adapter;
    private List<PlateNumberHistoryEntity> mList = new ArrayList<>();
    private LinearLayout boxesContainer;
    private EditText inputbox1;
    private EditText inputbox2;
    private EditText inputbox3;
    private EditText inputbox4;
    private EditText inputbox5;
    private EditText inputbox6;
    private EditText inputbox7;
    private BroadcastReceiver receiver;
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * Set only by the license broadcast receiver; it stays null until a non-empty plate arrives
     * and keeps the last plate afterwards, since clearing the boxes does not reset it.
     */
    private String carNumber;
    private AccessibilityNodeInfo et_input_batch_num_in;
    /**
     * Stored into each new history entry by saveHistory and overwritten only by a successful order
     * lookup, so an entry gets the id from the previous successful lookup because saving happens
     * before the request.
     */
    private long orderId =726;
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_the_fees);
        // The extras must be read before initView so that "from" is set before any click or key
        // can read it.
        initExtra();
        initView();
    }

    private void initExtra() {
        from = getIntent().getIntExtra("from", 0);
    }


    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.pay_the_fees));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);
        rlkeyboard_view = (RelativeLayout) findViewById(R.id.rlkeyboard_view);
        llData = (LinearLayout) findViewById(R.id.llData);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        boxesContainer = (LinearLayout) findViewById(R.id.ll_car_license_inputbox_content);
        inputbox1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        inputbox1.setOnFocusChangeListener(this);

        inputbox2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        inputbox2.setOnFocusChangeListener(this);
        inputbox3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        inputbox3.setOnFocusChangeListener(this);

        inputbox4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        inputbox4.setOnFocusChangeListener(this);
        inputbox5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        inputbox5.setOnFocusChangeListener(this);

        inputbox6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        inputbox6.setOnFocusChangeListener(this);
        inputbox7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        inputbox7.setOnFocusChangeListener(this);
        // The branch taken is chosen by SDK_INT alone; from level 11 upward the else branch hides
        // the window's soft input.
        if (Build.VERSION.SDK_INT <= 10) {
            if (Build.VERSION.SDK_INT >= 19) {
                et_input_batch_num_in.setInputType(InputType.TYPE_NULL);
            }
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Suppress the system soft keyboard; the license keyboard is used instead
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                // getMethod finds only public methods; if lookup or invocation throws, the
                // exception is printed and ignored, so the boxes keep their default focus
                // behaviour for any box not yet reached.
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(inputbox1, false);
                setSoftInputShownOnFocus.invoke(inputbox2, false);
                setSoftInputShownOnFocus.invoke(inputbox3, false);
                setSoftInputShownOnFocus.invoke(inputbox4, false);
                setSoftInputShownOnFocus.invoke(inputbox5, false);
                setSoftInputShownOnFocus.invoke(inputbox6, false);
                setSoftInputShownOnFocus.invoke(inputbox7, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        rv1 = (RecyclerView) findViewById(R.id.rvChoose);
        CommonUtils.setRecyclerManage(this, rv1, 1);

        // Registered once here and removed in onDestroy, so the receiver lives for the whole
        // activity lifetime, not just while it is visible.
        registerLicenseReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate rebuilds the history list and clears the boxes
        // each time the user comes back, for example from OrderStatusActivity.
        initData();
    }
    /**
     * Only boxes 3 to 7 are emptied; boxes 1 and 2 keep their characters between visits.
     */
    private void clearData() {
        inputbox3.setText("");
        inputbox4.setText("");
        inputbox5.setText("");
        inputbox6.setText("");
        inputbox7.setText("");
    }
    private void initData() {
        //历史记录
        mList.clear();
        clearData();

        // A null result means the account has no saved history, and mList then stays empty so the
        // history panel is hidden.
        if(AccountConfig.getPlateNum(String.valueOf(AccountConfig.getAccountId()))!=null){

            mList.addAll(AccountConfig.getPlateNum(String.valueOf(AccountConfig.getAccountId())));

        }
        if(mList!=null&&mList.size()!=0){
            llData.setVisibility(View.VISIBLE);
        }else{
            llData.setVisibility(View.GONE);
        }
        // A new adapter is built on every resume, bound to mList itself, so later edits to mList
        // through deletion or saveHistory are what the rows read.
        initRecyclerView(rv1,mList);
    }

    private void registerLicenseReceiver() {
        // Only local broadcasts carrying exactly this action string reach the receiver; the plate
        // travels in the "LICENSE" extra.
        IntentFilter finishFilter = new IntentFilter("me.kevingo.licensekeyboard.input.comp");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra("LICENSE");
                // A missing or empty plate is ignored, leaving both the keyboard and the previous
                // carNumber as they were.
                if (license != null && license.length() > 0) {
                    //收起键盘
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    carNumber=license;
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, finishFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    private void initRecyclerView(RecyclerView recyclerView,List<PlateNumberHistoryEntity> list) {

        // Rows read from the list argument rather than item, so the reversed index below decides
        // which plate each row shows.
        adapter = new CommonRecyclerAdapter<PlateNumberHistoryEntity>(this, list, R.layout.layout_payhistory_item) {
            @Override
            public void convert(RecycleViewHolder helper, PlateNumberHistoryEntity item, int position) {
                // Newest entries are shown first
                final int pos = list.size()-position-1;
                String plateNumber = list.get(pos).getPlateNumber();
                helper.setText(R.id.tvPlateNumber, plateNumber);
                helper.setOnClickListener(R.id.llPlateDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row bypasses the input boxes and carNumber and sends the
                        // stored plate straight to the lookup.
                        sure(list.get(pos).getPlateNumber());

                    }
                });
                helper.setOnClickListener(R.id.ivClose, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos is the reversed index of the tapped row, so this removes exactly the
                        // plate that row displayed before the list is saved and the rows redrawn.
                        mList.remove(pos);
                        if (mList ==null||mList.size()==0){
                            llData.setVisibility(View.GONE);
                        }

                        AccountConfig.savePlateNum(String.valueOf(AccountConfig.getAccountId()), mList);
                        notifyDataSetChanged();
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends the plate as the newest entry after dropping matching older entries, then writes the
     * whole list back under the current account id.
     */
    private void saveHistory(String carNumber) {

        // The plate given to sure(), typed or tapped in the history list.
        if(!TextUtils.isEmpty(carNumber)){
           for(int i = 0;i<mList.size();i ++){
               if(carNumber.equals(mList.get(i).getPlateNumber())){
                   mList.remove(i);
               }
           }
            PlateNumberHistoryEntity entity = new PlateNumberHistoryEntity();
            entity.setPlateNumber(carNumber);
            entity.setOrderId(orderId);
            // Appending at the end is what makes this plate appear at the top of the reversed
            // list.
            mList.add(entity);

            AccountConfig.savePlateNum(String.valueOf(AccountConfig.getAccountId()),mList);
            AccountConfig.saveWayType(2);
        }

    }
    private void sure( final String carNumber) {

        // Only a non-empty plate of exactly seven characters, one per input box, is looked up;
        // anything else, including a null carNumber, shows the prompt toast.
        if(!TextUtils.isEmpty(carNumber)&&carNumber.length()==7){
            // History is saved before the request, so the plate is remembered even if the lookup
            // fails or the network is down.
            saveHistory(carNumber);
            HomeApi.GetNewestOrder(this, carNumber, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    GetOrderIdEntity entity = (GetOrderIdEntity) object;
                    // The returned order id and type replace the fields and are forwarded with the
                    // plate to the status screen.
                    orderId = entity.getContent().getOrderId();
                    orderType = entity.getContent().getOrderType();
                    Intent intent = new Intent(PayTheFeesActivity.this,OrderStatusActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("carNo",carNumber);
                    intent.putExtra("orderType",orderType);
                    startActivity(intent);

                }

                @Override
                public void onFailure(int code, String msg, Object object) {

                    // On a server failure the status screen is still opened, but with no orderId,
                    // carNo or orderType extras.
                    Intent intent = new Intent(PayTheFeesActivity.this,OrderStatusActivity.class);
                    startActivity(intent);

                }


                @Override
                public void onNetworkError(String msg) {
                    // A network error only shows the message; no screen is opened.
                    ToastUtil.toastShow(PayTheFeesActivity.this,msg);
                }
            });


        }else{
            ToastUtil.toastShow(this,getString(R.string.enter_input_car_number_please));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled, so a held key does not start HomeActivity
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if(from ==8){
                finish();
            }else{
                Intent intent = new Intent(this,HomeActivity.class);
                startActivity(intent);
                finish();
            }

        }
        // The super call still runs after the navigation above, so the default back handling also
        // receives the event.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Uses the plate last delivered by the keyboard broadcast, not the current text of
                // the input boxes.
                sure(carNumber);

                break;
            case R.id.ivBack:
                if(from ==8){
                    finish();
                }else{
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.tvSure:
                // Asks the keyboard helper to confirm its input and then hides the keyboard panel.
                keyboardUtil.sure();
                rlkeyboard_view.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Box 1 always builds a fresh keyboard helper over all seven boxes starting at index 0;
        // boxes 2 to 7 reuse the current helper and move it to their own index when it reports
        // isK2(), and otherwise build a new one starting there.
        switch (v.getId()) {
            case R.id.et_car_license_inputbox1:
                // For box 1, and likewise box 5, the panel is made visible on any focus change,
                // including when focus leaves the box.
                rlkeyboard_view.setVisibility(View.VISIBLE);
                if (hasFocus) {
                    keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 0);
                    keyboardUtil.showKeyboard();
                }

                break;

            case R.id.et_car_license_inputbox2:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    // Index 1 here is the box's zero-based position in the array handed to the
                    // helper, matching inputbox2.
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(1);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 1);
                    }
                    keyboardUtil.showKeyboard();
                }

                break;
            case R.id.et_car_license_inputbox3:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(2);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 2);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox4:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(3);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 3);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox5:
                rlkeyboard_view.setVisibility(View.VISIBLE);
                if (hasFocus) {
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(4);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 4);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox6:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(5);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 5);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox7:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    if (keyboardUtil != null && keyboardUtil.isK2()) {
                        keyboardUtil.setCurrentEditText(6);
                    } else {
                        keyboardUtil = new LicenseKeyboardUtil(this, new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7}, 6);
                    }
                    keyboardUtil.showKeyboard();
                }
                break;
        }
    }


}
