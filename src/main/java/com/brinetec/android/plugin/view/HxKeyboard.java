/*
 * Full-screen popup number pad that builds a string from its keys and passes it to a callback on
 * confirm. In spaced mode it groups the digits in blocks of four, separated by spaces. The
 * constructor inflates the portrait or landscape layout, wires the ten digit keys and the X key to
 * digitListener, and fills the input field with the initial text. digitListener and backspace edit
 * inputText and copy it into passwordField; submit checks the digit count against minLength before
 * calling the callback and closing. A failed check gives the field a red background, which stays
 * until the next digit press.
 */
package com.brinetec.android.plugin.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DisplayUtil;
import com.brinetec.android.plugin.util.ResourceUtil;
import com.brinetec.android.plugin.util.StringUtil;

/**
 * 数字键盘
 */
public class HxKeyboard extends PopupWindow implements OnClickListener {

    public View rootView;
    public EditText passwordField;
    
    public Context context;
    public HxKeyboardCallback callback;
    
    public int minLength; // 数据最小长度
    public int maxLength; // 数据最大长度
    public int orientation; // 方向或方位
    /**
     * Set by showError; the next digit press clears it and restores the normal field background.
     */
    public boolean errorShown;
    public boolean spaced; // 是否用空格分隔
    /**
     * Holds the entered text; the field is always rewritten from it and never read back.
     */
    public String inputText; // 输入的内容
    public String hint; // 输入框提示
    public String initialText; // 输入框初始内容
    public boolean xButtonEnabled; // 键盘X按钮是否可用
    
    
    public HxKeyboard(Context context, int minLength, int maxLength, int orientation,
            String hint, String initialText, boolean xButtonEnabled, boolean spaced) {
        super(context);
        
        this.context = context;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.orientation = orientation;
        this.hint = hint;
        this.initialText = initialText;
        this.xButtonEnabled = xButtonEnabled;
        this.spaced = spaced;
        
        // initLayout must run before bindViews because it inflates rootView, which bindViews
        // searches; digitListener, a field initializer, is already assigned after super(context),
        // so the digit keys get a non-null listener.
        initLayout();
        bindViews();
    }
    
    
    /**
     * 初始化布局
     */
    private void initLayout() {
        final String layoutName;
        // Any orientation other than portrait, including undefined, selects the landscape layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutName = "brinetec_plugin_hxkeyboard";
        } else {
            layoutName = "brinetec_plugin_hxkeyboard_land";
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
        passwordField = (EditText) rootView.findViewById(ResourceUtil.getId(context, "brinetec_keyboard_password_hx"));
        
        View okButton = rootView.findViewById(ResourceUtil.getId(context, "brinetec_digit_ok_hx"));
        okButton.setOnClickListener(this);
        
        View pickButton = rootView.findViewById(ResourceUtil.getId(context, "keyboard_invisable"));
        pickButton.setOnClickListener(this);
        
        // 设置字号
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DisplayUtil.spToPx(context, 10));
        // hint must not be null, since its length sets the span that draws the whole hint at 10
        // sp.
        SpannableString sHint = new SpannableString(hint);
        sHint.setSpan(ass, 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        
        passwordField.setHint(sHint);
        passwordField.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        // A null or empty initial text becomes an empty string; the initial text is not checked
        // against maxLength or the spacing rule.
        inputText = StringUtil.isEmpty(initialText) ? "" : initialText;
        passwordField.setText(inputText);
        moveCursorToEnd(passwordField);
    }
    
    
    /**
     * 绑定数字按键
     */
    private void bindDigitButtons() {
        // Expects keys named brinetec_digit_0_hx to brinetec_digit_9_hx; the appended character
        // comes from each key's label.
        for (int i = 0; i < 10; i++) {
            String digitStr = "brinetec_digit_" + i + "_hx";
            Button digitBtn = (Button) rootView.findViewById(ResourceUtil.getId(context, digitStr));
            digitBtn.setOnClickListener(digitListener);
        }
        
        Button dotBtn = (Button) rootView.findViewById(ResourceUtil.getId(context, "brinetec_digit_x_hx"));
        dotBtn.setOnClickListener(digitListener);
        // The X key shares digitListener, so when enabled it appends its label like a digit.
        dotBtn.setEnabled(xButtonEnabled);
        
        View backButton = rootView.findViewById(ResourceUtil.getId(context, "keyboard_back"));
        backButton.setOnClickListener(this);
    }
    
    
    /**
     * 数字按钮事件监听器
     */
    public OnClickListener digitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (errorShown) {
                if (passwordField != null) {
                    int bgId = ResourceUtil.getDrawableId(context, "brinetec_plugin_editbg");
                    passwordField.setBackgroundResource(bgId);
                    errorShown = false;
                }
            }
            
            Button pressedButton = (Button) v;
            pressedButton.setPressed(true);
            String newStr = pressedButton.getText().toString();
            
            // Only digits count toward maxLength; in spaced mode the separating spaces are not
            // counted.
            if (spaced) {
                if (inputText.replace(" ", "").length() >= maxLength) {
                    return;
                }
            } else {
                if (inputText.length() >= maxLength) {
                    return;
                }
            }
            
            // In spaced mode a space goes before every fifth digit: "1234" has length 4 and 4 + 1
            // is divisible by 5, so pressing 5 gives "1234 5"; the same happens at length 9, so
            // "1234 5678" plus 9 gives "1234 5678 9".
            if (spaced
                    && (inputText.length() != 0 && (inputText.length() + 1) % 5 == 0)) {
                inputText = inputText + " " + newStr;
            } else {
                inputText = inputText + newStr;
            }
            passwordField.setText(inputText);
            moveCursorToEnd(passwordField);
        }
    };
    
    
    /**
     * 点击确认按钮
     */
    private void submit() {
        // A minLength of 0 or less skips the check, so even empty input is passed on.
        if (minLength > 0) {
            int lenth = 0;
            if (spaced) {
                lenth = inputText.replace(" ", "").length();
            } else {
                lenth = inputText.length();
            }
            if (lenth < minLength) { // 长度不足minLength，报错
                // The format string receives minLength as its only argument.
                String tipStr = String.format(
                        ResourceUtil.getString2(context, "brinetec_tip_inputtooshort"), minLength);
                showError(tipStr);
                return;
            }
        }
        
        // The callback runs before the popup is dismissed and receives inputText with any spaces.
        if (callback != null) {
            callback.callBack(inputText);
        }
        dismiss();
    }
    
    
    /**
     * 点击退格按钮
     */
    private void backspace() {
        if (inputText.length() > 0) {
            // In spaced mode, when the length is a multiple of 5, two characters are removed at
            // once, otherwise one; empty input is left unchanged.
            if (spaced && inputText.length() % 5 == 0) {
                inputText = inputText.substring(0, inputText.length() - 2);
            } else {
                inputText = inputText.substring(0, inputText.length() - 1);
            }
            passwordField.setText(inputText);
            moveCursorToEnd(passwordField);
        }
    }
    
    
    /**
     * 弹出错误提示框
     */
    private void showError(String msg) {
        // Toast plus red field background; errorShown lets the next digit press undo the
        // background.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        int bgId = ResourceUtil.getDrawableId(context, "brinetec_keyboard_red_bg");
        passwordField.setBackgroundResource(bgId);
        errorShown = true;
    }
    
    
    /**
     * 移动光标到目标末端
     */
    private void moveCursorToEnd(EditText editText) {
        Editable text = editText.getText();
        // Puts the cursor after the last character so the field shows the end of long input.
        editText.setSelection(text.length());
    }
    
    
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        
        // Ids are looked up by name on each click; keyboard_invisable closes the popup without
        // calling the callback.
        if (viewId == ResourceUtil.getId(context, "keyboard_invisable")) {
            dismiss();
        } else if (viewId == ResourceUtil.getId(context, "brinetec_digit_ok_hx")) {
            submit();
        } else if (viewId == ResourceUtil.getId(context, "keyboard_back")) {
            backspace();
        }
    }
    
    
    /**
     * 设置数字键盘回调接口
     */
    public void setCallback(HxKeyboardCallback callback) {
        this.callback = callback;
    }
    
    
    /**
     * 数字键盘回调接口
     */
    public interface HxKeyboardCallback {
        void callBack(String inputText);
    }
    
}
