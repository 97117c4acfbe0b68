/*
 * Builds, in code, a full-width bottom choice dialog styled after iOS: a column of item rows above
 * a separate red cancel row. setTitles must be called before show, since show builds a new Dialog
 * and its view from the list each time. Every row, the cancel row and the transparent outer area
 * send clicks to the same onClick, which tells them apart by view id: an item row's id is its list
 * index, while the outer area and cancel use fixed ids.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;

import java.util.List;

/**
 * 仿iOS样式的底部选择dialog
 */

public class DialogiOS implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    /**
     * Text size in sp for every row, cancel included; 16 unless setTextSize changes it.
     */
    private int sp = 16;
    private int textColor;
    private List<String> list;
    private OnItemClickListener listener;
    /**
     * Fixed ids for the outer area, the cancel row and the item column; since item rows use their
     * list index as id, the list must stay shorter than 1024 entries to keep those ids apart.
     */
    private final static @IdRes
    int OUTER = 1024, CANCEL = 2048, LINEAR = 3072;

    /**
     * Row text color starts as #333333.
     */
    public DialogiOS(Context context) {
        this.context = context;
        textColor = Color.parseColor("#333333");
    }

    public DialogiOS setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public DialogiOS setTextSize(@IntRange(from = 1) int sp) {
        this.sp = sp;
        return this;
    }

    public DialogiOS setTitles(List<String> list) {
        this.list = list;
        return this;
    }

    /**
     * Reads from the list given to setTitles, so a position outside it throws.
     */
    public String getItem(int position){
        return list.get(position);
    }

    public DialogiOS setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new Dialog(context, R.style.Dialog);
        // The width is set after the content view, through the window's layout attributes.
        dialog.setContentView(getView());
        setMatchWidth();
        dialog.show();
    }

    private View getView() {
        // The outer layout fills the window and, being transparent and clickable, takes taps
        // outside the rows and closes the dialog.
        RelativeLayout parent = new RelativeLayout(context);
        parent.setId(OUTER);
        parent.setOnClickListener(this);
        parent.setBackgroundColor(Color.TRANSPARENT);
        // Example: on a screen with density 2.0, the 12 dp side padding is 24 px and the 6 dp
        // bottom padding is 12 px.
        parent.setPadding(getDp(12), 0, getDp(12), getDp(6));
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout linear = new LinearLayout(context);
        linear.setId(LINEAR);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER);
        linear.setBackgroundResource(R.drawable.shape_rec_coner);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each item row takes its list index as id, which onClick later maps back to the position.
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(context);
            tv.setId(i);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(getDp(16), getDp(16), getDp(16), getDp(16));
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setText(list.get(i));
            tv.setBackgroundResource(R.drawable.shape_rec_coner);
            tv.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tv.setLayoutParams(params);
            linear.addView(tv);
            // A separator goes only between rows, so n items get n - 1 lines.
            if (i < list.size() - 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#c6c6c6"));
                // applyDimension with a pixel unit returns the value unchanged, so each line is 1
                // px high on every screen.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1F, context.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
                param.weight = 0;
                line.setLayoutParams(param);
                linear.addView(line);
            }
        }
        TextView tvCancel = new TextView(context);
        tvCancel.setId(CANCEL);
        tvCancel.setOnClickListener(this);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(getDp(16), getDp(16), getDp(16), getDp(16));
        tvCancel.setTextColor(Color.RED);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tvCancel.setText("取消");
        tvCancel.setBackgroundResource(R.drawable.shape_rec_coner);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel is pinned to the bottom, and the item column is placed above it with a 6 dp gap.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelParams.topMargin = getDp(6);
        tvCancel.setLayoutParams(cancelParams);


        // The item column is positioned relative to the cancel row by its CANCEL id.
        linearParams.addRule(RelativeLayout.ABOVE, CANCEL);
        linear.setLayoutParams(linearParams);

        parent.addView(tvCancel);
        parent.setLayoutParams(parentParams);
        parent.addView(linear);
        return parent;
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 16 dp at density 1.5 gives 24
     * px.
     */
    private int getDp(@IntRange(from = 1) int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 设置Dialog的大小跟手机屏幕一样宽
     */
    private void setMatchWidth() {
        // The context must be an Activity, since it is cast to one to reach the window manager.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the dialog width in pixels to the width of the default display.
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 条目点击回调 {@link OnItemClickListener}，点击外部或取消时关闭dialog
     */
    @Override
    public void onClick(View v) {
        // An item tap calls the listener and closes the dialog only when a listener is set;
        // without one, item taps do nothing.
        for (int i = 0; i < list.size(); i++) {
            if (v.getId() == i && listener != null) {
                listener.onItemClick(i, ((TextView) v).getText().toString());
                dialog.dismiss();
                break;
            }
        }
        // Taps on the outer area or cancel close the dialog without calling the listener.
        if (v.getId() == OUTER || v.getId() == CANCEL) {
            dialog.dismiss();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, String content);
    }
}
