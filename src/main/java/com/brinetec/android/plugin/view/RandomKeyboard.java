/*
 * Full-screen popup number pad whose ten digit keys get a new random order each time a keyboard is
 * constructed. Digits are appended directly to passwordField, whose length filter caps input at
 * maxLength. The clear key removes the last character, and the cancel key closes the popup without
 * a result. On confirm, input shorter than minLength gets a red field background and a toast;
 * otherwise the popup closes and the callback receives the text. The field's text is the only
 * input state; no separate copy is kept.
 */
package com.brinetec.android.plugin.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinetec.android.plugin.util.ResourceUtil;

import java.security.SecureRandom;

/**
 * 随机数字键盘控件
 */
public class RandomKeyboard extends PopupWindow implements OnClickListener {
    
    public Context context;
    public KeyboardCallback callback;
    
    /**
     * Also the limit of the field's LengthFilter, so a value of 0 blocks every digit.
     */
    public int maxLength = 0; // 密码框数据最大长度
    public int minLength = 0; // 密码框数据最小长度
    public EditText passwordField;
    public int orientation; // 方向或方位
    
    public View rootView;
    
    
    public RandomKeyboard(Context context, int minLength, int maxLength, int orientation) {
        super(context);
        
        this.context = context;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.orientation = orientation;
        
        // initLayout creates rootView and must run before bindViews looks up the field in it;
        // digitListener, a field initializer, is already assigned by then, so the digit keys get a
        // non-null listener.
        initLayout();
        bindViews();
    }
    
    
    /**
     * 初始化布局
     */
    private void initLayout() {
        final String layoutName;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutName = "brinetec_plugin_keyboard";
        } else {
            layoutName = "brinetec_plugin_keyboard_land";
        }
        
        rootView = ResourceUtil.inflateLayout(context, layoutName);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so the popup does not take input focus from the window beneath it.
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());
        update();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        bindDigitButtons();
    }
    
    
    /**
     * 关联控件
     */
    private void bindViews() {
        passwordField = (EditText) rootView.findViewById(ResourceUtil.getId(context, "brinetec_keyboard_password"));
        // Filters also apply to setText, so digits appended past maxLength are dropped rather than
        // stored.
        passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        
        View confirmButton = rootView.findViewById(ResourceUtil.getId(context, "brinetec_confirm_keyboard"));
        confirmButton.setOnClickListener(this);
    }
    
    
    /**
     * 移动光标到目标末端
     */
    private void moveCursorToEnd(EditText editText) {
        Editable text = editText.getText();
        editText.setSelection(text.length());
    }
    
    
    /**
     * 绑定数字按键
     */
    private void bindDigitButtons() {
        // Button ids stay brinetec_digit_0 to 9, but their labels are reshuffled every time a
        // keyboard is constructed.
        final int nCount = 10; // 组成数字键盘的按键个数
        int[] randArr = generateShuffledDigits(nCount);
        
        for (int i = 0; i < nCount; i++) {
            String digitStr = "brinetec_digit_" + i;
            Button digitBtn = (Button) rootView.findViewById(ResourceUtil.getId(context, digitStr));
            // Key i shows randArr[i], so the label, not the key's id, decides which digit is
            // typed.
            digitBtn.setText(String.valueOf(randArr[i]));
            digitBtn.setOnClickListener(digitListener);
        }
        
        View clearButton = rootView.findViewById(ResourceUtil.getId(context, "brinetec_digit_clear"));
        clearButton.setOnClickListener(this);
        
        View cancelButton = rootView.findViewById(ResourceUtil.getId(context, "brinetec_keyborad_cancel"));
        cancelButton.setOnClickListener(this);
    }
    
    
    /**
     * 按Fisher-Yates算法把数字序列搅乱
     * 
     * @param length 数字序列中有多少个值
     */
    private int[] generateShuffledDigits(int length) {
        // Each step picks an index p among the length - i values still unused, takes tmpArr[p],
        // and moves the last unused value into slot p, so every value appears exactly once; for
        // length 3, p = 1 gives 1 and tmpArr becomes [0, 2, 2], then p = 0 gives 0 and tmpArr
        // becomes [2, 2, 2], and the last pick gives 2, for a result of [1, 0, 2].
        int[] result = new int[length];
        int[] tmpArr = new int[length];
        for (int i = 0; i < tmpArr.length; i++) {
            tmpArr[i] = i;
        }
        
        // SecureRandom draws from a cryptographically strong generator.
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < length; i++) {
            int p = rand.nextInt(length - i);
            result[i] = tmpArr[p];
            tmpArr[p] = tmpArr[length - 1 - i];
        }
        
        return result;
    }
    
    
    /**
     * 数字按钮事件监听器
     */
    public OnClickListener digitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int bgid = ResourceUtil.getDrawableId(context, "brinetec_plugin_editbg");
            // Each digit press restores the normal background, clearing any red error state.
            passwordField.setBackgroundResource(bgid);
            
            Button pressedButton = (Button) v;
            pressedButton.setPressed(true);
            String newPwd = passwordField.getText().toString() + pressedButton.getText().toString();
            
            passwordField.setText(newPwd);
            moveCursorToEnd(passwordField);
        }
    };
    
    
    /**
     * 点击确认按钮
     */
    private void submit() {
        String editNumber = passwordField.getText().toString();
        // With minLength 0, any input, even empty, is accepted.
        if (editNumber.length() < minLength) { // 长度不足minLength，报错
            int bgid = ResourceUtil.getDrawableId(context, "brinetec_keyboard_red_bg");
            passwordField.setBackgroundResource(bgid);
            
            String tipStr = String.format(
                    ResourceUtil.getString2(context, "brinetec_tip_pwdtooshort"), minLength);
            Toast.makeText(context, tipStr, Toast.LENGTH_LONG).show();
        } else {
            // The popup is dismissed before the callback runs, and the callback gets the text as
            // shown in the field.
            dismiss();
            if (callback != null) {
                callback.callBack(editNumber);
            }
        }
    }
    
    
    /**
     * 点击退格按钮
     */
    private void backspace() {
        String editNumber = passwordField.getText().toString();
        
        // With one character or none, the field is simply emptied.
        if (editNumber.length() > 1) {
            editNumber = editNumber.substring(0, editNumber.length() - 1);
            passwordField.setText(editNumber);
        } else {
            passwordField.setText(null);
        }
        
        moveCursorToEnd(passwordField);
    }
    
    
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        
        // Ids are looked up by name on each click; cancel closes the popup without calling the
        // callback.
        if (viewId == ResourceUtil.getId(context, "brinetec_confirm_keyboard")) {
            submit();
        } else if (viewId == ResourceUtil.getId(context, "brinetec_digit_clear")) {
            backspace();
        } else if (viewId == ResourceUtil.getId(context, "brinetec_keyborad_cancel")) {
            dismiss();
        }
    }
    
    
    /**
     * 设置软键盘回调接口
     */
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }
    
    
    /**
     * 软键盘回调接口
     */
    public interface KeyboardCallback {
        void callBack(String pwdNumber);
    }
    
}
