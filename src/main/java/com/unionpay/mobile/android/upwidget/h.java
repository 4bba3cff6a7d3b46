package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ClickListenerBroadcast;
import com.pelvodex.ClickListenerFanout;
import com.pelvodex.TabClickListener;
import com.pelvodex.ViewClickDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over option lists. A tab with a query key asks the server for its list: the query
 * listeners get the tab view tagged with the key while the tab shows a loading text. Confirm
 * takes the pending list as the chosen one.
 */
public final class h extends LinearLayout {
    /** One tab: its content and its query key. */
    public static final class Tab {
        public LinearLayout content;
        public String queryKey;
    }

    public int current = -1;
    public int chosenList = 0;
    public int pendingList = 0;
    public List<Object> lists = new ArrayList<Object>();
    public Tab[] tabs;
    public boolean queryEnabled = true;
    public ArrayList<OnClickListener> confirmListeners = new ArrayList<OnClickListener>();
    public ArrayList<OnClickListener> cancelListeners = new ArrayList<OnClickListener>();
    public ArrayList<OnClickListener> chosenListeners = new ArrayList<OnClickListener>();
    public ArrayList<OnClickListener> queryListeners = new ArrayList<OnClickListener>();
    public LinearLayout body;

    public h(Context context, String[] titles, String[] queryKeys) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        addView(bar);
        body = new LinearLayout(context);
        addView(body);
        tabs = new Tab[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabs[i] = new Tab();
            tabs[i].content = new LinearLayout(context);
            tabs[i].content.setOrientation(VERTICAL);
            tabs[i].queryKey = queryKeys[i];
            lists.add(null);
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setTag(i);
            tab.setOnClickListener(new TabClickListener(this));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout buttons = new LinearLayout(context);
        TextView ok = new TextView(context);
        ok.setText("OK");
        ok.setOnClickListener(new ViewClickDispatcher(this));
        buttons.addView(ok);
        TextView cancel = new TextView(context);
        cancel.setText("X");
        cancel.setOnClickListener(new ClickListenerBroadcast(this));
        buttons.addView(cancel);
        addView(buttons);
        setOnClickListener(new ClickListenerFanout(this));
    }

    public static int a(h view) {
        return view.current;
    }

    /** Shows tab index. */
    public static void a(h view, int index) {
        view.current = index;
        view.body.removeAllViews();
        view.body.addView(view.tabs[index].content);
    }

    public static int b(h view) {
        return view.chosenList;
    }

    public static int c(h view) {
        return view.pendingList;
    }

    public static void b(h view, int index) {
        view.chosenList = index;
    }

    /** Switches to tab index; its list becomes the pending one. */
    public static void c(h view, int index) {
        view.pendingList = index;
        a(view, index);
    }

    public static List<Object> d(h view) {
        return view.lists;
    }

    public static ArrayList<OnClickListener> f(h view) {
        return view.cancelListeners;
    }

    public static ArrayList<OnClickListener> g(h view) {
        return view.confirmListeners;
    }

    public static ArrayList<OnClickListener> k(h view) {
        return view.chosenListeners;
    }

    public static ArrayList<OnClickListener> n(h view) {
        return view.queryListeners;
    }

    public static boolean l(h view) {
        return view.queryEnabled;
    }

    public static Tab[] m(h view) {
        return view.tabs;
    }

    /** Replaces a tab's content by a text, such as the loading text. */
    public static void a(h view, LinearLayout content, String text) {
        content.removeAllViews();
        TextView loading = new TextView(view.getContext());
        loading.setText(text);
        content.addView(loading);
    }

    /** A query went out: no second one until its answer is shown. */
    public static void o(h view) {
        view.queryEnabled = false;
    }
}
