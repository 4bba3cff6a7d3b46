/*
 * Builds a reusable dialog body as a LinearLayout: the constructor inflates a framework layout
 * looked up by name through ResourceUtil2, attaches it, and then binds the icon, title, content
 * area and three buttons from it. Callers then fill the dialog through the setters, which write
 * straight into those bound views. Any child passed to addView(View) is placed in the middle
 * content area rather than beside the framework. The positive and negative helpers share button3
 * and button1 with setButton_3 and setButton_1, so whichever call runs last decides that button's
 * text and listener.
 */
package com.pelvodex.paymentmain.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;

/**
 * @description 自定义对话框视图
 **/
public class MyDialogContentView extends LinearLayout {
    /**整个框架*/
    public View rootView=null;
    /**顶部布局*/
    public LinearLayout topLayout;
    /**图标*/
    public ImageView iconView;
    /**标题*/
    public TextView titleView;
    /**布局，放置自定义的各种View*/
    public LinearLayout contentLayout;
    /**按钮布局*/
    public View buttonLayout=null;
    /**
     * button1 serves both setNegativeButton and setButton_1, and button3 serves both
     * setPositiveButton and setButton_3; button2 is reachable only through setButton_2 and
     * setButtonStyle(2, ...).
     */
    public Button button1;
    public Button button2;
    public Button button3=null;
    public LinearLayout bottomLayout;
    /** 创建 MyDialogContentView 对象
     * @param context 上下文
     * */
    public MyDialogContentView(Context context) {
        super(context);
        Context mContext = context;
        // 加载整个框架的layout
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root element's own layout parameters, which is
        // why the next line supplies MATCH_PARENT width and WRAP_CONTENT height explicitly.
        rootView= inflater.inflate(ResourceUtil2.getLayoutId("paycenter_dialog_framework"), null);
        // Uses the width/height overload, which the single-argument addView override does not
        // intercept, so the framework becomes a direct child of this LinearLayout instead of going
        // into contentLayout, which is still null here; it must be attached before initViews runs
        // because findViewById only searches views already under this one.
        this.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 初始化各个View
        initViews(mContext);
    }

    /**
     * 设置按钮布局是否显示
     * @param i			表示按钮布局显示/隐藏
     */
    public void setAllButtonVisibility(int i){
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE and shows or hides the whole button
        // row at once, leaving each button's own visibility as it was.
        buttonLayout.setVisibility(i);
    }
    /**
     * 设置自定义对话框视图图标
     * @param resId R文件内的图片id
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Only the icon changes, whereas setTitleVisible hides or shows the whole top layout.
     */
    public void setIconVisible(int visibility){
        iconView.setVisibility(visibility);
    }

    /**
     * 设置自定义对话框视图图标
     * @param drawable 图标
     */
    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * 设置自定义对话框视图标题
     * @param resId	R文件内的字符串id
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置自定义对话框视图标题
     * @param text 标题
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * 设置顶部布局是否显示
     * @param visibility 是否显示
     */
    public void setTitleVisible(int visibility){
        topLayout.setVisibility(visibility);
    }

    /**
     * 设置确定按钮
     * @param text 文本
     * @param l 单击监听器
     */
    public void setPositiveButton(String text, final OnClickListener l){
        // Each button setter sets the text, makes the button VISIBLE and attaches the listener, so
        // a button keeps whatever visibility the layout gave it until one of its setters is
        // called.
        button3.setText(text);
        button3.setVisibility(View.VISIBLE);
        button3.setOnClickListener(l);
    }

    /**
     * 设置取消按钮
     * @param text 文本
     * @param l 单击监听器
     */
    public void setNegativeButton(String text, final OnClickListener l){
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(l);
    }

    /**
     * 设置确定按钮
     * @param resId 文本
     * @param l 单击监听器
     */
    public void setPositiveButton(int resId, final OnClickListener l){
        button3.setText(resId);
        button3.setVisibility(View.VISIBLE);
        button3.setOnClickListener(l);
    }

    /**
     * 设置取消按钮
     * @param resId 文本
     * @param l 单击监听器
     */
    public void setNegativeButton(int resId, final OnClickListener l){
        button1.setText(resId);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(l);
    }

    /**
     * 设置自定义对话框视图按钮
     * @param text 按钮标题
     * @param l OnClickListener
     */
    public void setButton_1(String text, final OnClickListener l) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(l);
    }

    public void setButton_2(String text, final OnClickListener l) {
        button2.setText(text);
        button2.setOnClickListener(l);
        button2.setVisibility(View.VISIBLE);
    }

    public void setButton_3(String text, final OnClickListener l) {
        button3.setText(text);
        button3.setVisibility(View.VISIBLE);
        button3.setOnClickListener(l);
    }

    /**
     * 设置自定义对话框视图按钮
     * @param resId			按钮标题Id
     * @param l				OnClickListener
     */
    public void setButton_1(int resId, OnClickListener l) {
        button1.setText(resId);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(l);
    }

    public void setButton_2(int resId, OnClickListener l) {
        button2.setText(resId);
        button2.setOnClickListener(l);
        button2.setVisibility(VISIBLE);
    }

    public void setButton_3(int resId, OnClickListener l) {
        button3.setText(resId);
        button3.setVisibility(View.VISIBLE);
        button3.setOnClickListener(l);
    }

    /**
     * 参数 child 放置整个对话框提示内容
     * 对话框内容
     * @param child 内容
     */
    @Override
    public void addView(View child) {
        // Redirects plain addView calls into contentLayout, which is how callers supply the
        // dialog's message or custom views; it needs initViews to have bound contentLayout first.
        contentLayout.addView(child);
    }

    /**
     * 设置按钮样式
     * @param i 1:表示左边按钮 2:表示中间按钮 3:表示右边按钮
     * @param resId			样式Id
     */
    public void setButtonStyle(int i,int resId){
        // Only 1, 2 and 3 map to a button, and any other index changes nothing; for example
        // setButtonStyle(2, id) sets the background of the middle button only.
        switch (i) {
            case 1:
                button1.setBackgroundResource(resId);
                break;
            case 2:
                button2.setBackgroundResource(resId);
                break;
            case 3:
                button3.setBackgroundResource(resId);
                break;
            default:
                break;
        }
    }
    /**
     * 初始化自定义对话框视图
     * @param context    应用程序上下文环境
     */
    public final void initViews(Context context) {
        // 图标、标题
        iconView = (ImageView) findViewById(ResourceUtil2.getViewId("iv_paycenter_dialog_icon"));
        // Each lookup resolves an id by name at runtime and casts the result, so a layout missing
        // an id leaves that field null and its setters throw NullPointerException, while a view of
        // another type makes the cast throw ClassCastException.
        titleView = (TextView) findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_title"));

        // 中间主体内容
        contentLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_content"));

        // 底部按钮
        button1 = (Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_1"));
        button2 = (Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_2"));
        button3 = (Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_3"));
        buttonLayout = findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_button_layout"));
        topLayout=(LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_top"));
        bottomLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_bttom"));
    }
}
