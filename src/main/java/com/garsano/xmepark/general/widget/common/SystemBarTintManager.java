/*
 * Colors the status bar area by adding a View the height of the status bar to the top of the
 * window's decor view. The window's FLAG_TRANSLUCENT_STATUS is read once, in the constructor, and
 * both setters do nothing when it was off. The view starts hidden until
 * setStatusBarTintEnabled(true).
 */
package com.garsano.xmepark.general.widget.common;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色：在DecorView顶部加一个状态栏高度的View，给它设置颜色。
 * 需先给窗口设置FLAG_TRANSLUCENT_STATUS，否则不生效。
 */
public class SystemBarTintManager {

    private boolean mStatusBarAvailable;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // Read only here, so the flag must already be on when this object is built.
        mStatusBarAvailable = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mStatusBarTintView);
    }

    private int getStatusBarHeight(Resources res) {
        // getIdentifier returns 0 when the system dimen is not found, which gives a view of zero
        // height.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否显示状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏颜色
     */
    public void setTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }
}
