/*
 * Shows a bottom dialog with seven one-character boxes for entering a car plate one character at a
 * time and hands the joined text to a listener. One TextWatcher, key listener and click listener
 * are shared by all seven boxes, so the handlers do not know which box fired; they rely on
 * cursorPosition, which refreshCursorPosition recomputes as the index of the first empty box.
 * After each refresh only that box stays focusable by touch, which keeps typing and deleting
 * moving strictly left to right. The plate is delivered when the last box's IME send or done
 * action, or Enter, fires.
 */
package com.garsano.xmepark.general.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.util.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐位输入车牌号的dialog
 */
public class DialogButton implements TextWatcher {
    private Dialog dialog;
    /**
     * Boxes in plate order; et_group below holds the same seven in the same order, and every index
     * in this class refers to it.
     */
    private EditText et_carNumber, et_carNumber1, et_carNumber2, et_carNumber3, et_carNumber4, et_carNumber5, et_carNumber6;
    private Context mContext;
    private InputMethodManager imm;
    private View.OnKeyListener onKeyListener;
    /**
     * Index in et_group of the first empty box, from 0 to 6; when all seven are filled it is held
     * at 6 so it still names a real box.
     */
    public int cursorPosition = 0;// 当前光标的位置
    private List<EditText> et_group;


    public DialogButton() {
    }

    //隐藏dialog
    public void dialogDismiss() {
        // Only a showing dialog is dismissed and dropped; a created but hidden one keeps its
        // reference.
        if (isDialogShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    // 判断当前dialog是否显示
    public boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the context first because refreshCursorPosition needs it to reach the input method
     * service.
     */
    private void createDialog(Context context) {
        mContext = context;
        // Any earlier showing dialog is closed before a new one replaces it.
        dialogDismiss();
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_button_edit);//设置布局文件
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Places the dialog window at the bottom of the screen.
        lp.gravity = Gravity.BOTTOM; //设置在底部
        window.setAttributes(lp);
    }

    /**
     * 显示车牌号输入dialog，输入完成后回调listener
     */
    public void showCarNumberInputDialog(final Activity activity, final DialogOnClickListener listener) {
        createDialog(activity);
        // 取得dialog中的控件
        et_carNumber = (EditText) dialog.findViewById(R.id.et_carNumber);
        et_carNumber1 = (EditText) dialog.findViewById(R.id.et_carNumber1);
        et_carNumber2 = (EditText) dialog.findViewById(R.id.et_carNumber2);
        et_carNumber3 = (EditText) dialog.findViewById(R.id.et_carNumber3);
        et_carNumber4 = (EditText) dialog.findViewById(R.id.et_carNumber4);
        et_carNumber5 = (EditText) dialog.findViewById(R.id.et_carNumber5);
        et_carNumber6 = (EditText) dialog.findViewById(R.id.et_carNumber6);

        // The list order must match the boxes on screen, since cursorPosition is an index into it.
        et_group = new ArrayList<EditText>();
        et_group.add(et_carNumber);
        et_group.add(et_carNumber1);
        et_group.add(et_carNumber2);
        et_group.add(et_carNumber3);
        et_group.add(et_carNumber4);
        et_group.add(et_carNumber5);
        et_group.add(et_carNumber6);
        // Must run after et_group is filled, because it attaches the listeners by walking the
        // list.
        setListener();
        // Opens the soft keyboard once the dialog is on screen and hides it again on dismiss.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                SoftInputUtils.showSoftInput(activity);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SoftInputUtils.hideSoftInput(activity);
            }
        });

        et_carNumber6.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 软键盘完成/发送键提交
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts the send or done action, or a hardware Enter press on key down only, so
                // one key press does not submit twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null)
                        && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    // Joins all seven boxes in order; empty boxes add nothing, so a partly filled
                    // plate comes out shorter than seven characters.
                    String carNumber = et_carNumber.getText().toString()+et_carNumber1.getText().toString()+
                            et_carNumber2.getText().toString()+et_carNumber3.getText().toString()+
                            et_carNumber4.getText().toString()+et_carNumber5.getText().toString()+
                            et_carNumber6.getText().toString();
                    // The dialog stays open after the listener runs; closing it is left to the
                    // caller through dialogDismiss.
                    listener.onClick(carNumber);
                }
                // Returning false lets the editor still do its own handling of the action.
                return false;
            }
        });
        dialog.show();// 显示dialog
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Edits the box at cursorPosition, not the one named by s, which is the focused box since only
     * it stays focusable by touch.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // edittext实时监听文本的变化
        EditText et = et_group.get(cursorPosition);
        // When more than one character arrives, only the first is kept. Example: typing "AB" into
        // box 3 leaves "A"; setText fires this method again with one character, and each pass then
        // moves the cursor on to box 4.
        if (s.length() > 1) {// 输入多个字符时,截取第一个
            CharSequence sequence = s.toString().subSequence(0, 1);
            et.setText(sequence);
            et.setSelection(sequence.length());
        }
        refreshCursorPosition();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Recomputes cursorPosition, moves focus there and then locks the other boxes.
     */
    public void refreshCursorPosition() {
        // All boxes are first made focusable again so the focus request below can land on any of
        // them.
        cursorPosition = 0;
        for (EditText editView : et_group) {
            editView.setFocusableInTouchMode(true);
        }
        // Counts filled boxes from the left and stops at the first empty one: with boxes 0 to 2
        // filled and 3 empty, cursorPosition is 3 even if later boxes hold text.
        for (EditText et : et_group) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                break;
            } else {
                cursorPosition++;
            }
        }
        // With all seven filled the count reaches 7, one past the last index, so it is pulled back
        // to 6.
        if (cursorPosition == 7) {
            cursorPosition = 6;
        }
        // Puts the caret after any text in the chosen box.
        EditText et = et_group.get(cursorPosition);
        et.requestFocus();
        et.setSelection(et.getText().toString().length());
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //输入法激活时切换软键盘
        if (imm.isActive()) {
            // The call toggles the keyboard only while the input method is active.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Must run last, after focus has moved, so every box except the current one loses touch
        // focus.
        setEditViewEnable();
    }

    //将其他输入框设置为false
    public void setEditViewEnable() {
        // Walks et_group with a running index, since the boxes themselves carry no position.
        int i = 0;
        for (EditText et : et_group) {
            if (i != cursorPosition) {
                et.setFocusableInTouchMode(false);
            }
            i++;
        }
    }

    private void setListener() {
        onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down of Delete, so one press clears at most one earlier box.
                if ((keyCode == KeyEvent.KEYCODE_DEL)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {// 删除事件
                    refreshCursorPosition();
                    // At cursorPosition 0 there is no earlier box to clear.
                    if (cursorPosition != 7 && cursorPosition != 0) {
                        EditText et = et_group.get(cursorPosition);
                        // If the current box is already empty, Delete clears the box before it.
                        // Example: boxes 0 to 3 filled and cursor at 4, so box 3 is cleared and
                        // the text change moves the cursor back to 3.
                        if (TextUtils.isEmpty(et.getText().toString())) {
                            EditText editView = et_group.get(cursorPosition - 1);
                            editView.setText("");
                        }
                    }
                }
                // Returning false lets the box still apply its own delete, which removes the
                // character when the current box is the filled last one.
                return false;
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 控件的点击事件处理
                refreshCursorPosition();
            }
        };

        //设置所有控件按钮的事件监听
        for (EditText et : et_group) {
            // This object is added as the TextWatcher of every box, so onTextChanged runs for all
            // seven.
            et.addTextChangedListener(this);
            et.setOnKeyListener(onKeyListener);
            et.setOnClickListener(clickListener);
        }
    }


    public interface DialogOnClickListener {
        void onClick(String carNumber);
    }
}
