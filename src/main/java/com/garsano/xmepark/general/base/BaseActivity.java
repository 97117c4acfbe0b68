/*
 * Activity base class that closes the screen when the action bar's Up button is pressed and
 * consumes that event; other menu items go to AppCompatActivity as usual.
 */
package com.garsano.xmepark.general.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * 界面基类
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //标题栏返回
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
