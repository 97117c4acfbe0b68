/*
 * Single-choice group for RadioButtons at any depth. After inflation it walks the tree once,
 * records the checked button's id and puts one shared listener on every button. When a button
 * turns on, that listener turns the recorded button off by id, stores the new id and notifies the
 * group's listener.
 */
package com.garsano.xmepark.general.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与RadioGroup相同，但RadioButton可以嵌套在任意层级的子布局里
 */
public class NestedRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * True only while the old button is being unchecked, so the callback fired by that unchecking
     * returns at once.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked events are ignored; only the button that turned on drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // 取消上一个选中的按钮
            mProtectFromCheckedChange = true;
            // Checking the button that is already recorded does not uncheck it.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRadioButtons(this);
    }

    /**
     * 找出所有层级里的RadioButton并监听其选中状态
     */
    private void bindRadioButtons(ViewGroup group) {
        // Depth-first walk, done only for buttons present when inflation ends. Buttons need
        // distinct ids because the old one is found by id. If several start checked, the last one
        // visited becomes mCheckedId. Any listener already set on a button is replaced.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    mCheckedId = button.getId();
                }
                button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; a missing id or a
        // view of another type is skipped.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 选中项变化回调
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestedRadioGroup group, int checkedId);
    }
}
