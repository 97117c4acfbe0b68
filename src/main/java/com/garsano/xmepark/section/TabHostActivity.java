/*
 * Hosts a three-tab screen on a FragmentTabHost. Each tab shows HomeFragment under the tags "0",
 * "1" and "2", with its icon and label taken from the parallel arrays draws and texts. The count
 * badge of tab index 1 is looked up once in initView and written through setNum, so setNum works
 * only after onCreate. Back needs two presses within 2000 ms and then finishes only this activity.
 */
package com.garsano.xmepark.section;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.update.Version;
import com.garsano.xmepark.section.home.HomeFragment;

public class TabHostActivity extends BaseActivity {
    private FragmentTabHost tabHost;
    private long exitTime = 0;
    /**
     * Indexed by tab position in getView, so it needs at least as many entries as tabs are added;
     * texts follows the same rule.
     */
    int[] draws = new int[]{R.drawable.sel_tab_home, R.drawable.sel_tab_home, R.drawable.sel_tab_home};
    String[] texts = new String[]{"一", "二", "三"};

    /**
     * Badge inside the indicator view of tab index 1; it stays null until initView runs.
     */
    private TextView tv_num;//通知条数

    public void setNum(int num) {
        // The number is joined to an empty string because an int passed to setText would be read
        // as a resource id.
        tv_num.setText("" + num);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        checkUpdate();
    }

    private void initView() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);//获取FragmentTabHost对象
        // setup must run before addTab; realtabcontent is the container that receives the selected
        // tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //添加选项卡
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator(getView(0)), HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getView(1)), HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(getView(2)), HomeFragment.class, null);

        //设置选项卡切换事件
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.d("tabdev", tabId);
            }
        });
        //获取通知文本对象
        tv_num = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tv_num);
    }

    private void checkUpdate() {
        Version version = new Version(this);
        version.run(1);
    }

    //自定义选项卡布局
    @SuppressLint("InflateParams")
    private View getView(int i) {
        // Inflated without a parent, because the tab widget attaches the indicator view itself.
        View view = getLayoutInflater().inflate(R.layout.tabs_item, null, false);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

        iv_icon.setImageResource(draws[i]);
        tv_text.setText(texts[i]);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super.onKeyDown is skipped for Back, so exitByClickTwice alone decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByClickTwice();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitByClickTwice() {

        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            // A second press within 2000 ms finishes only this activity, unlike the home screen's
            // app-wide exit.
            finish();
        }
    }
}
