package com.pelvodex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentConstants;

import java.util.List;

/**
 * 选项卡切换.
 */
public class TabSelector {

	static {
		// 读取支付标志，结果未使用
		int flag = PaymentConstants.TAB_PAY_FLAG;
	}

	/**
	 * Listener notified when a tab is clicked.
	 */
	public interface OnTabClickListener {

		/**
		 * On tab click.
		 * 
		 * @param index
		 *            the index
		 * @param view
		 *            the view
		 */
		public void onTabClick(int index, View view);
	}

	/** The tab views. */
	public TextView[] tabViews = null;

	/** The listener. */
	public OnTabClickListener listener = null;

	/** The container. */
	public View container = null;

	/** The titles. */
	public List<String> titles = null;

	/** The selected text color. */
	public int selectedTextColor = -1;

	/** The selected background. */
	public int selectedBackground = -1;

	/** The normal text color. */
	public int normalTextColor = -1;

	/**
	 * Instantiates a new tab selector.
	 * 
	 * @param context
	 *            the context
	 * @param container
	 *            the container
	 * @param names
	 *            the names
	 * @param normalTextColor
	 *            the normal text color
	 * @param selectedTextColor
	 *            the selected text color
	 * @param selectedBackground
	 *            the selected background
	 * @param normalBackground
	 *            not used
	 */
	public TabSelector(Context context, View container, List<String> names,
			int normalTextColor, int selectedTextColor, int selectedBackground,
			int normalBackground) {

		this.container = container;
		this.titles = names;

		this.selectedTextColor = context.getResources().getColor(selectedTextColor);
		this.selectedBackground = selectedBackground;
		this.normalTextColor = context.getResources().getColor(normalTextColor);

		// Must run after the fields above are set, since initTabs reads titles, container and the
		// colors.
		initTabs(context);
	}

	/**
	 * Select tab.
	 * 
	 * @param index
	 *            the index
	 */
	public void selectTab(int index) {
		// Every tab is reset first, so only this one keeps the selected style; index must be below
		// the number of titles.
		resetTabStyles();

		tabViews[index].setTextColor(selectedTextColor);
		tabViews[index].setBackgroundResource(selectedBackground);
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Find tab view.
	 * 
	 * @param resId
	 *            the res id
	 * @return the view
	 */
	public final View findTabView(int resId) {
		return container.findViewById(resId);
	}

	/**
	 * Inits the tabs.
	 * 
	 * @param context
	 *            the context
	 */
	public final void initTabs(Context context) {

		// Only seven view ids exist, so more than seven titles index past resIds and throw.
		int[] allResIds = { ResourceUtil2.getViewId("rb_1"),
				ResourceUtil2.getViewId("rb_2"),
				ResourceUtil2.getViewId("rb_3"),
				ResourceUtil2.getViewId("rb_4"),
				ResourceUtil2.getViewId("rb_5"),
				ResourceUtil2.getViewId("rb_6"),
				ResourceUtil2.getViewId("rb_7"), };
		int[] resIds = allResIds;

		// One view per title; tabs beyond titles.size() are left untouched.
		tabViews = new TextView[titles.size()];
		for (int index = 0; index < titles.size(); index++) {
			tabViews[index] = (TextView) findTabView(resIds[index]);
			tabViews[index].setVisibility(View.VISIBLE);
		}

		setTitles(titles);

		// Starts with no tab selected; the caller picks one with selectTab.
		resetTabStyles();
	}

	/**
	 * Reset tab styles.
	 */
	public final void resetTabStyles() {
		for (int index = 0; index < tabViews.length; index++) {
			tabViews[index].setTextColor(normalTextColor);
			tabViews[index].setBackgroundResource(ResourceUtil2
					.getDrawableId("pay_tab_unpress"));

			// Listeners are recreated on every reset, so each selectTab replaces all of them; each
			// keeps its own fixed index.
			tabViews[index].setOnClickListener(new TabClickListener(index));
		}
	}

	/**
	 * Sets the titles.
	 * 
	 * @param titles
	 *            the new titles
	 */
	public final void setTitles(List<String> titles) {
		// The given list must not be longer than tabViews, or this throws.
		for (int index = 0; index < titles.size(); index++) {
			tabViews[index].setText(titles.get(index));
		}
	}

	/**
	 * Click listener of a single tab: selects it and notifies the listener.
	 */
	public class TabClickListener implements View.OnClickListener {

		/** The index. */
		public int index = 0;

		/**
		 * Instantiates a new tab click listener.
		 * 
		 * @param index0
		 *            the index0
		 */
		public TabClickListener(int index0) {
			index = index0;
		}

		@Override
		public void onClick(View view) {

			// The style changes before the listener is told, so the listener sees the tab already
			// selected.
			selectTab(index);

			if (listener != null) {
				listener.onTabClick(index, view);
			}
		}
	}
}
