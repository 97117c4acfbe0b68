/*
 * Screen with a share action in the toolbar and a button that toggles a text countdown. The
 * button's own text holds the toggle state: one label stops the countdown, and the other starts a
 * five-day countdown shown in tv_count_down. onDestroy drops the countdown callback if a countdown
 * was ever started.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.dialog.DialogShare;
import com.garsano.xmepark.general.util.timer.CountDownUtil;

import java.util.concurrent.TimeUnit;

public class TimerActivity extends BaseActivity implements View.OnClickListener{
    private  TextView tvRight;
    private LinearLayout container;
    private Button btn_down;
    private TextView tv_count_down;
    private DialogShare dialogShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        initUI();
    }

    private void initUI() {
        initToolbar();
        container = (LinearLayout) findViewById(R.id.container);
        btn_down = (Button) findViewById(R.id.btn_down);
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        btn_down.setOnClickListener(this);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);// 返回键
        actionBar.setDisplayShowTitleEnabled(false);// 不显示标题
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The right-hand toolbar text is the share trigger, and it reaches onClick the same way as
        // the countdown button.
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setText("分享");
        tvRight.setOnClickListener(this);
    }

    /**
     * This is set only on the first countdown button click, so it may still be null in onDestroy.
     */
    private CountDownUtil countDownV;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownV!=null){
            countDownV.removeCallBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // One dialog instance is reused across clicks, and its callback is set again each
                // time before it is shown.
                if (dialogShare==null) {
                    dialogShare = new DialogShare();
                }
                dialogShare .setCallBack(new DialogShare.DialogShareCallBack() {
                    @Override
                    public void handle(int type) {
                        // Shows the chosen share type as a number.
                        Toast.makeText(TimerActivity.this,type+"",Toast.LENGTH_SHORT).show();
                    }
                });
                dialogShare.showDialog(this);
                break;
            case R.id.btn_down:
                countDownV = CountDownUtil.getInstance();
                // Compares against the label set in the else branch, so the state follows the
                // text. A click while the button shows that label stops counting and restores the
                // other label.
                if (btn_down.getText().equals("结束")) {
                    countDownV.removeCallBack();
                    btn_down.setText("开始");
                } else {
                    btn_down.setText("结束");
                    countDownV.setCountDownText("还有", "活动结束！活动结束！活动结束！活动结束！活动结束！活动结束！活动结束！活动结束！活动结束！");
                    // Five days is 5 × 86400 = 432000 seconds. All three listener hooks are empty.
                    countDownV.startCountingDown(tv_count_down, TimeUnit.DAYS.toSeconds(5), new CountDownUtil.OnCountDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onRun(long time) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
                break;
        }
    }

}
