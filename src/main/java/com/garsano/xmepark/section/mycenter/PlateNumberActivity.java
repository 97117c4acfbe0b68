/*
 * Lets the user view, add and remove the car plate numbers bound to their account, using a paged
 * list and a seven-box plate entry panel. The list is loaded page by page through
 * InfoApi.licenseList and pull-to-refresh, and is reloaded from page one on every resume and after
 * each bind or unbind. Input goes into seven EditText boxes driven by a custom LicenseKeyboardUtil
 * rather than the system keyboard. A completed plate comes back as a local broadcast, which is
 * then sent to InfoApi.bind. Long-pressing a list row asks for confirmation and calls
 * InfoApi.unBind with that row's id.
 */
package com.garsano.xmepark.section.mycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.adapter.CommonRecyclerAdapter;
import com.garsano.xmepark.general.adapter.RecycleViewHolder;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.dialog.DialogConfirm;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.util.LicenseKeyboardUtil;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshBase;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.mycenter.entity.PlateNumberEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header and panel buttons, focus listener for the seven
 * input boxes, and refresh listener for the scroll view, so the callbacks below share the fields
 * of this instance.
 */
public class PlateNumberActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private RelativeLayout rl_plateEnpty;
    private ImageView ivBack, ivRight;
    private RelativeLayout rlInput;
    private TextView tvTitle, tvDialog, tvSure;
    private LinearLayout llPlate;
    /**
     * The same list instance is handed to the adapter in initRecyclerView, so the adapter shows
     * any change made here once notifyDataSetChanged is called.
     */
    private List<PlateNumberEntity.ContentBean.ListBean> mList = new ArrayList<>();
    private CommonRecyclerAdapter<PlateNumberEntity.ContentBean.ListBean> adapter;
    private LinearLayout rlkeyboard_view;
    private EditText inputbox1; // 车牌号第一位输入框
    private EditText inputbox2; // 车牌号第二位输入框
    private EditText inputbox3; // 车牌号第三位输入框
    private EditText inputbox4; // 车牌号第四位输入框
    private EditText inputbox5; // 车牌号第五位输入框
    private EditText inputbox6; // 车牌号第六位输入框
    private EditText inputbox7; // 车牌号第七位输入框
    private LicenseKeyboardUtil keyboardUtil; // 汽车键盘
    private AccessibilityNodeInfo et_input_batch_num_in;
    private BroadcastReceiver receiver;
    private LinearLayout boxesContainer;
    private PullToRefreshScrollView sv;
    /**
     * Set by the two pull callbacks before each request and read in the response callbacks: true
     * means replace the list and keep pageNum, false means append and roll pageNum back on error.
     */
    private boolean isRefresh;
    /**
     * Page size sent to the server, and also the threshold for deciding whether another page may
     * exist.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_number);
        initView();
        // The receiver is registered once here and removed in onDestroy, so completed plates are
        // received for the whole life of the activity.
        registerLicenseReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in place of a manual first load, so the list is fetched from page one both after
        // onCreate and each time the screen returns to the foreground.
        onPullDownToRefresh(sv);
    }

    //初始化界面
    private void initView() {
        llPlate = (LinearLayout) findViewById(R.id.llPlate);
        rl_plateEnpty = (RelativeLayout) findViewById(R.id.rl_plateEnpty);
        rlInput = (RelativeLayout) findViewById(R.id.rlInput);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.mycenter_plate_number));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.plate_add);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);
        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Both pull directions start enabled; initData narrows this to pull-from-start once a
        // short page shows there is nothing more to load.
        sv.setMode(PullToRefreshBase.Mode.BOTH);
        sv.setOnRefreshListener(this);
        RecyclerView rv1 = (RecyclerView) findViewById(R.id.rvPlate);
        CommonUtils.setRecyclerManage(this, rv1, LinearLayoutManager.VERTICAL);
        initRecyclerView(rv1, mList);
        tvDialog = (TextView) findViewById(R.id.tvDialog);
        tvDialog.setOnClickListener(this);
        rlkeyboard_view = (LinearLayout) findViewById(R.id.rlkeyboard_view);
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
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                this.et_input_batch_num_in.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // Keeps the system soft keyboard hidden when the window gains focus, since plate
            // characters come from the custom keyboard.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                // 禁止输入框获取焦点时弹出系统软键盘
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                // setShowSoftInputOnFocus is looked up by reflection and applied with false to all
                // seven boxes, so focusing a box does not open the system keyboard. Any exception
                // is only printed, and the boxes then keep the default behaviour.
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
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
        // Container of the seven boxes, shown by the add button and hidden by the receiver once a
        // full plate arrives.
        boxesContainer = (LinearLayout) findViewById(R.id.ll_car_license_inputbox_content);
    }

    private void initData() {
        // Requests the page in pageNum; the callbacks run after the response, so pageNum and
        // isRefresh must already be set by the caller.
        InfoApi.licenseList(this, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                sv.onRefreshComplete();
                PlateNumberEntity entity = (PlateNumberEntity) object;
                // The old rows are cleared only on a successful refresh, so a failed refresh
                // leaves the previous list on screen.
                if (isRefresh)
                    mList.clear();
                // A page shorter than pageSize is treated as the last one: with pageSize 20, a
                // reply of 13 rows turns off pull-up, while a full 20 rows keeps both directions
                // on.
                if (entity.getContent().getList().size() < pageSize) {
                    sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    sv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mList.addAll(entity.getContent().getList());
                // Switches between the list and the empty placeholder based on the merged list,
                // not on the latest page alone.
                if (mList == null || mList.size() == 0) {
                    llPlate.setVisibility(View.GONE);
                    rl_plateEnpty.setVisibility(View.VISIBLE);
                } else {
                    llPlate.setVisibility(View.VISIBLE);
                    rl_plateEnpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                sv.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh: if loading page 3 fails, pageNum
                // goes back to 2, so the next pull-up asks for page 3 again. A refresh already
                // used page 1 and needs no rollback.
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                sv.onRefreshComplete();
                if (!isRefresh) pageNum--;
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }
        });
    }

    private void registerLicenseReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // with this action reach the receiver.
        IntentFilter finishFilter = new IntentFilter("me.kevingo.licensekeyboard.input.comp");


        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra("LICENSE");
                // A plate counts as complete only at exactly seven characters; then the boxes, the
                // custom keyboard and the input panel are hidden before binding.
                if (null != license && license.length() == 7) {
                    boxesContainer.setVisibility(View.GONE);
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                    rlInput.setVisibility(View.GONE);
                }
                // Anything null or not seven characters long leaves the panel open and only shows
                // a prompt to enter the plate number.
                if (license == null || license.length() != 7) {
                    ToastUtil.toastShow(PlateNumberActivity.this, getString(R.string.enter_input_car_number_please));
                } else {
                    bind(license);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, finishFilter);
    }

    /**
     * 添加车牌号
     *
     * @param carNum 车牌号
     */
    private void bind(String carNum) {
        // Sends the plate to the server; on success the boxes are emptied and the list is reloaded
        // from page one so the new plate shows up. On failure the typed characters stay for
        // another try.
        InfoApi.bind(this, carNum, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                clearCarNum();
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
                onPullDownToRefresh(sv);
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }
        });
    }

    /**
     * 删除车牌号
     *
     * @param carId 车牌号id
     */
    private void unBind(long carId) {
        // Deletes the plate with the given server id, then reloads the list from page one on
        // success; errors only show the server or network message.
        InfoApi.unBind(this, carId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
                onPullDownToRefresh(sv);
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                ToastUtil.toastShow(PlateNumberActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

    }

    // 车牌列表
    private void initRecyclerView(RecyclerView recyclerView, final List<PlateNumberEntity.ContentBean.ListBean> list) {
        // Each row shows the plate split into seven single-character views, one per position.
        adapter = new CommonRecyclerAdapter<PlateNumberEntity.ContentBean.ListBean>(this, list, R.layout.layout_plate_item) {
            @Override
            public void convert(RecycleViewHolder helper, final PlateNumberEntity.ContentBean.ListBean item, int position) {
                // Reads positions 0 through 6, so every plate number from the server is expected
                // to have at least seven characters.
                helper.setText(R.id.tvFirst, String.valueOf(item.getLicensePlateNumber().charAt(0)));
                helper.setText(R.id.tvSecond, String.valueOf(item.getLicensePlateNumber().charAt(1)));
                helper.setText(R.id.tvthird, String.valueOf(item.getLicensePlateNumber().charAt(2)));
                helper.setText(R.id.tvFourthly, String.valueOf(item.getLicensePlateNumber().charAt(3)));
                helper.setText(R.id.tvFifth, String.valueOf(item.getLicensePlateNumber().charAt(4)));
                helper.setText(R.id.tvSixth, String.valueOf(item.getLicensePlateNumber().charAt(5)));
                helper.setText(R.id.tvSeventh, String.valueOf(item.getLicensePlateNumber().charAt(6)));
                helper.setOnLongClickListener(R.id.cvPlate, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new DialogConfirm(PlateNumberActivity.this, getString(R.string.is_unbind))
                                .setOnPositiveListener(new DialogConfirm.OnPositiveListener() {
                                    @Override
                                    public void onClick() {
                                        unBind(item.getId());
                                    }
                                })
                                .show();
                        // Returning false leaves the long press unconsumed, so other touch
                        // handling on the row still runs after the dialog is shown.
                        return false;
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the add icon, the cancel text and the confirm text.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDialog:
                // Cancel hides the input panel, closes the custom keyboard if it is open, and
                // empties all seven boxes.
                rlInput.setVisibility(View.GONE);
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                clearCarNum();
                break;
            case R.id.ivRight:
                // Opening the panel also re-shows the box row, which the receiver hides after a
                // completed plate.
                rlInput.setVisibility(View.VISIBLE);
                boxesContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSure:
                // Hands the typed characters to the keyboard utility, then hides the keyboard
                // view.
                keyboardUtil.sure();
                rlkeyboard_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets all seven boxes to empty, used after a successful bind and when the panel is
     * cancelled.
     */
    private void clearCarNum() {
        inputbox1.setText("");
        inputbox2.setText("");
        inputbox3.setText("");
        inputbox4.setText("");
        inputbox5.setText("");
        inputbox6.setText("");
        inputbox7.setText("");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A refresh always restarts from page one and marks the request as a replace, not an
        // append.
        pageNum = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances to the next page before the request; initData's error callbacks step it back if
        // the load fails.
        pageNum++;
        isRefresh = false;
        initData();
    }

    // 输入车牌号控件焦点变换监听事件
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, each box shows the keyboard area and builds a new LicenseKeyboardUtil
        // over all seven boxes, passing the focused box's index from 0 to 6 so typing starts
        // there. Loss of focus does nothing, and the previous utility object is replaced.
        switch (v.getId()) {
            case R.id.et_car_license_inputbox1:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 0);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox2:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 1);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox3:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 2);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox4:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 3);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox5:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 4);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox6:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 5);
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox7:
                if (hasFocus) {
                    rlkeyboard_view.setVisibility(View.VISIBLE);
                    keyboardUtil = new LicenseKeyboardUtil(this,
                            new EditText[]{inputbox1, inputbox2, inputbox3,
                                    inputbox4, inputbox5, inputbox6, inputbox7}, 6);
                    keyboardUtil.showKeyboard();
                }
                break;
            default:
                break;
        }
    }
}
