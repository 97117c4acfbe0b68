/*
 * Static helpers for linear RecyclerView layouts, dp-to-pixel conversion, click throttling and
 * email format checks; only isFastClick keeps state, in one static timestamp.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 两次点击的最小间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 给RecyclerView设置线性布局
     *
     * @param orientation LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)
     */
    public static void setRecyclerManage(Context context, RecyclerView recyclerView, int orientation) {
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * dp转px
     */
    public static int convertDipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 是否快速点击：距上一次被放行的调用不足1秒时返回true
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // The timestamp is shared by every caller, so calls at 0, 400 and 1200 ms return false,
        // true and false; the blocked call at 400 does not move the window.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * 是否邮箱
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }
}
