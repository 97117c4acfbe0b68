package com.garsano.xmepark.general.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 车牌号键盘：第1位用省份键盘，第2到7位用字母数字键盘（K2）。
 * 按键显示在Activity的 rlkeyboard_view 里的 keyboard_view（layout/keyboard_license）中；7位输完或点确定(sure)时发送应用内（本地）广播
 * "me.kevingo.licensekeyboard.input.comp"，extra "LICENSE" 为拼好的车牌号。
 */
public class LicenseKeyboardUtil implements View.OnClickListener {

    private static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    private static final String INPUT_LICENSE_KEY = "LICENSE";

    // 省份简称
    private static final String[][] PROVINCE_KEYS = {
            {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑"},
            {"湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂"},
            {"甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青"},
            {"藏", "川", "宁", "琼"}
    };
    // 字母和数字，车牌不用 I 和 O
    private static final String[][] LETTER_KEYS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"Z", "X", "C", "V", "B", "N", "M"}
    };
    // The delete key carries this tag; character keys carry their text.
    private static final String KEY_DELETE = "delete";

    private Activity activity;
    private EditText[] edits;
    private int currentEditText;
    private boolean isK2;
    private ViewGroup rlkeyboard_view;
    private LinearLayout keyboardView;

    /**
     * edits are the seven boxes in order; currentEditText (0 to 6) is the box that takes the
     * next key.
     */
    public LicenseKeyboardUtil(Activity activity, EditText[] edits, int currentEditText) {
        this.activity = activity;
        this.edits = edits;
        this.currentEditText = currentEditText;
        this.isK2 = currentEditText > 0;
        rlkeyboard_view = (ViewGroup) activity.findViewById(R.id.rlkeyboard_view);
        keyboardView = (LinearLayout) rlkeyboard_view.findViewById(R.id.keyboard_view);
    }

    public void showKeyboard() {
        showKeys();
        rlkeyboard_view.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        rlkeyboard_view.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return rlkeyboard_view.getVisibility() == View.VISIBLE;
    }

    /**
     * true while the letters and digits keyboard is in use (boxes 2 to 7).
     */
    public boolean isK2() {
        return isK2;
    }

    public void setCurrentEditText(int currentEditText) {
        this.currentEditText = currentEditText;
        this.isK2 = currentEditText > 0;
    }

    /**
     * 确定：把当前输入的车牌号（可能不足7位）广播出去
     */
    public void sure() {
        sendLicense();
    }

    /**
     * Rebuilds the rows of the keyboard that fits the current box, with this instance as the
     * click listener.
     */
    private void showKeys() {
        keyboardView.removeAllViews();
        String[][] keys = isK2 ? LETTER_KEYS : PROVINCE_KEYS;
        for (int i = 0; i < keys.length; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            // Every key is a tenth of the width, so short rows keep the same key size.
            row.setWeightSum(10);
            for (String key : keys[i]) {
                row.addView(createKey(key, key, 1));
            }
            if (i == keys.length - 1) {
                row.addView(createKey(activity.getString(R.string.keyboard_delete), KEY_DELETE, 2));
            }
            keyboardView.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createKey(String text, String tag, float weight) {
        TextView tvKey = new TextView(activity);
        tvKey.setText(text);
        tvKey.setTag(tag);
        tvKey.setGravity(Gravity.CENTER);
        tvKey.setTextColor(Color.parseColor("#333333"));
        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvKey.setBackgroundResource(R.drawable.bg_keyboard_key);
        tvKey.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getDp(42), weight);
        int margin = getDp(2);
        params.setMargins(margin, margin, margin, margin);
        tvKey.setLayoutParams(params);
        return tvKey;
    }

    private int getDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, activity.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (KEY_DELETE.equals(key)) {
            delete();
        } else {
            input(key);
        }
    }

    /**
     * Fills the current box and moves to the next one. The seventh box completes the plate.
     */
    private void input(String key) {
        edits[currentEditText].setText(key);
        if (currentEditText == edits.length - 1) {
            sendLicense();
            return;
        }
        setCurrentEditText(currentEditText + 1);
        showKeys();
        // Focus last: the screen's focus listener may start a new keyboard for the next box.
        edits[currentEditText].requestFocus();
    }

    /**
     * Clears the current box, or when it is empty, steps back and clears the previous one.
     */
    private void delete() {
        if (edits[currentEditText].getText().length() > 0) {
            edits[currentEditText].setText("");
        } else if (currentEditText > 0) {
            setCurrentEditText(currentEditText - 1);
            edits[currentEditText].setText("");
            showKeys();
            edits[currentEditText].requestFocus();
        }
    }

    private void sendLicense() {
        StringBuilder license = new StringBuilder();
        for (EditText edit : edits) {
            license.append(edit.getText().toString());
        }
        Intent intent = new Intent(INPUT_LICENSE_COMPLETE);
        intent.putExtra(INPUT_LICENSE_KEY, license.toString());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
