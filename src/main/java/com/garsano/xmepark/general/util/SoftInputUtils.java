/*
 * Shows or hides the soft keyboard for an Activity by calling InputMethodManager directly, without
 * needing a focused view.
 */
package com.garsano.xmepark.general.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法相关工具类
 */
public class SoftInputUtils {


    /**
     * 强制显示输入法
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling this while the keyboard
        // is already showing hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 强制隐藏输入法
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The decor view's window token covers the whole window, so the keyboard is hidden
        // whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

}
