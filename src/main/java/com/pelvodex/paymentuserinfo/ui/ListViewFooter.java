package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Load-more footer of PinnedHeaderListView and MyListView: state 0 normal, 1 release to load, 2 loading. */
public class ListViewFooter extends LinearLayout {
	public final LinearLayout content;
	public final ProgressBar progressBar;
	public final TextView hintText;

	public ListViewFooter(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		content.setPadding(0, pad, 0, pad);
		progressBar = new ProgressBar(context);
		content.addView(progressBar, new LayoutParams(3 * pad, 3 * pad));
		hintText = new TextView(context);
		content.addView(hintText);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(0);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
		hintText.setText(state == 2 ? "正在加载..." : state == 1 ? "松开载入更多" : "查看更多");
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
