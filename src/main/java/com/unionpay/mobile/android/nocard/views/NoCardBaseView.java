package com.unionpay.mobile.android.nocard.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.MotionEvent;

import com.pelvodex.ButtonDrawableUtils;
import com.pelvodex.DataMarker;
import com.pelvodex.DialogHelper;
import com.pelvodex.DrawableLoader;
import com.pelvodex.NoCardParser;
import com.pelvodex.PayConstants;
import com.pelvodex.PayEngineProvider;
import com.pelvodex.PayState;
import com.pelvodex.PreDrawListener;
import com.pelvodex.ScreenConfig;
import com.pelvodex.ViewFactory;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.UPScrollView;
import com.unionpay.mobile.android.widgets.ItemBar;
import com.unionpay.mobile.android.widgets.JsonItem;
import com.unionpay.mobile.android.widgets.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every bank-card page: a title bar on top and the content in a scroll view below. The
 * pages of one payment share the engine's PayState. Pages stack in their parent: goToPage puts the
 * page the host's ViewFactory makes on top, back takes the top one off, and advance ends the flow
 * with "pay_result" = the state's status.
 */
public class NoCardBaseView extends RelativeLayout implements ItemBar.ClickListener {

    /** The loading dialog of the page. */
    public final class LoadingView {
        public void show(String message) {
            submitEnabled = false;
            dialogHelper.showProgress(message);
        }

        public void hide() {
            submitEnabled = true;
            dialogHelper.dismiss();
        }
    }

    /** Sends the page's input with its pending action to the server. */
    public final class MessageView {
        public void showMessage(String value) {
            send(cardData.actionInfo == null ? "" : cardData.actionInfo.optString("action"), value);
        }
    }

    /** Hides the system keyboard when a registered view is touched. */
    public final class KeyboardWatcher {
        public void register(View view) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        }
    }

    public int pageId = 0;
    public Context context;
    public PayState cardData;
    public UPPayEngine engine;
    /** Data handed to the next page. */
    public DataMarker pageData;
    public DrawableLoader imageLoader;
    public DialogHelper dialogHelper;
    public LoadingView loadingView = new LoadingView();
    public MessageView messageView = new MessageView();
    public KeyboardWatcher keyboardWatcher = new KeyboardWatcher();
    public boolean submitEnabled = true;
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public ViewGroup container;
    public View measuredView;
    public int measuredHeight;
    public int measuredTop;

    public NoCardBaseView(Context context) {
        super(context);
        this.context = context;
        this.engine = context instanceof PayEngineProvider ? ((PayEngineProvider) context).getEngine() : null;
        this.cardData = engine != null ? engine.payState : new PayState();
        this.imageLoader = DrawableLoader.getInstance(context);
        this.dialogHelper = new DialogHelper(context);
        setBackgroundColor(0xFFF0F0F0);
    }

    public RelativeLayout createRootLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(layout.hashCode());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        addView(layout, params);
        return layout;
    }

    /** The scroll view with the content layout, below the title bar. */
    public void initBase() {
        UPScrollView scroll = new UPScrollView(context);
        contentLayout = new RelativeLayout(context);
        scroll.addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, rootLayout.getId());
        addView(scroll, params);
        measuredView = contentLayout;
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    public void buildLayout() {
        rootLayout = createRootLayout();
        addTitleItem();
        initBase();
        buildContent();
    }

    public void addTitleItem() {
    }

    public void buildContent() {
    }

    public void onConfirm() {
    }

    /**
     * An answer of the server for this page: an "error" shows, otherwise the data go into the
     * state and a "page" named in it comes on top.
     */
    public void onResponse(JSONObject json) {
        hideLoading();
        if (json.has("error")) {
            showError(json.optString("error"));
            return;
        }
        NoCardParser.parse(cardData, json);
        if (json.has("page")) {
            goToPage(json.optInt("page"));
        }
    }

    public void setSubmitEnabled(boolean enabled) {
        submitEnabled = enabled;
    }

    /** The title bar's back arrow. */
    @Override
    public void onClick() {
        back();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        container = (ViewGroup) getParent();
    }

    /** Sends an action with its value through the engine, when the page has one. */
    public final void send(String action, String value) {
        if (engine != null) {
            engine.sendAction(action, value);
        }
    }

    /**
     * Hands a form's buttons on: "get code" asks the server for the SMS code and counts down; a
     * confirmed or refused code goes to codeListener.
     */
    public final void bindFields(InputView input, OnClickListener codeListener) {
        for (JsonItem field : input.fields) {
            if (field instanceof com.unionpay.mobile.android.widgets.ao) {
                ((com.unionpay.mobile.android.widgets.ao) field).listener = new com.unionpay.mobile.android.widgets.ao.CodeListener() {
                    @Override
                    public void a(com.unionpay.mobile.android.widgets.ao sms) {
                        send("sms", "");
                        sms.startCountdown(60);
                    }
                };
            } else if (field instanceof k && codeListener != null) {
                k.c((k) field).add(codeListener);
            }
        }
    }

    /** A text button with the primary (2008) background. */
    public final TextView addButton(ViewGroup parent, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(defaultTextColor());
        button.setBackgroundDrawable(imageLoader.getDrawable(2008));
        button.setOnClickListener(listener);
        parent.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight));
        return button;
    }

    /** A vertical column filling the content layout. */
    public final LinearLayout addColumn() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return column;
    }

    /** Builds the content again from the state. */
    public final void rebuildContent() {
        contentLayout.removeAllViews();
        buildContent();
    }

    /** The saved cards (PayState.bankArray) as list rows: "text1" the name, "text2" the number. */
    public final List<Map<String, Object>> cardRows() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = 0; cardData.bankArray != null && i < cardData.bankArray.length(); i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("text1", cardData.bankArray.optJSONObject(i).optString("name"));
            row.put("text2", cardData.bankArray.optJSONObject(i).optString("number"));
            rows.add(row);
        }
        return rows;
    }

    /** The title bar with the given title; its back arrow goes back. */
    public final void addTitle(String title) {
        rootLayout.addView(new ItemBar(context, title, this));
    }

    public final void hideLoading() {
        loadingView.hide();
    }

    /** A click on submit is ignored while a request runs. */
    public final boolean isBusy() {
        return !submitEnabled;
    }

    public final void dismissDialog() {
        dialogHelper.dismiss();
    }

    /** A dialog with a title, a text and an OK button that closes it. */
    public final void showDialog(String title, String message) {
        dialogHelper.setButtonListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }, null);
        dialogHelper.showOneButton(title, message, PayConstants.strings.okMsg);
    }

    public final void showError(String message) {
        showDialog(PayConstants.strings.alertMsg, message);
    }

    /** Error 2: the server sent no usable data; any other code is a system error. */
    public final void showError(int code) {
        showError(code == 2 ? PayConstants.strings.openFailMsg : PayConstants.strings.sysError);
    }

    public final void goToPage(int id) {
        goToPage(id, pageData);
    }

    public final void goToPage(int id, DataMarker data) {
        ViewGroup stack = container != null ? container : (ViewGroup) getParent();
        if (!(context instanceof ViewFactory) || stack == null) {
            return;
        }
        NoCardBaseView page = ((ViewFactory) context).create(id, data);
        if (page != null) {
            page.container = stack;
            stack.getChildAt(stack.getChildCount() - 1).setVisibility(GONE);
            stack.addView(page);
        }
    }

    /** Takes the top page off; off the first page the flow ends as cancelled. */
    public final void back() {
        ViewGroup stack = container != null ? container : (ViewGroup) getParent();
        if (stack == null || stack.getChildCount() <= 1) {
            cardData.state.status = "cancel";
            advance();
            return;
        }
        stack.removeViewAt(stack.getChildCount() - 1);
        stack.getChildAt(stack.getChildCount() - 1).setVisibility(VISIBLE);
    }

    /** Ends the bank-card flow with the state's status as "pay_result". */
    public final void advance() {
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", cardData.state.status));
            ((Activity) context).finish();
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static View getMeasuredView(NoCardBaseView page) {
        return page.measuredView;
    }

    public static void setMeasuredHeight(NoCardBaseView page, int height) {
        page.measuredHeight = height;
    }

    public static void setMeasuredTop(NoCardBaseView page, int top) {
        page.measuredTop = top;
    }

    public static ColorStateList defaultTextColor() {
        return ButtonDrawableUtils.createColorStateList(-1, -730710, -730710, -6745);
    }
}
