package com.unionpay.mobile.android.views.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.AdapterView;

import com.pelvodex.DensityUtil;
import com.pelvodex.Dimens;
import com.pelvodex.DismissClickListener3;
import com.pelvodex.IntConstants;
import com.pelvodex.OptionAdapter;
import com.pelvodex.OrderViewClickListener;
import com.pelvodex.ScreenConfig;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.UPPopupListView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Method panel that pays with one of a list of rows (saved cards or orders): a row shows the
 * chosen one and opens the list in a popup; the fields of "items" (for example a CVN2) follow.
 */
public final class ListOrderMethod extends AbstractMethod {
	public interface ListListener {
		void onListItemSelected(int index);
	}

	public List<Map<String, Object>> rows;
	public String title;
	public JSONObject orderData;
	public JSONArray items;
	public boolean editable;
	public Drawable rowBackground;
	public Drawable iconOff;
	public Drawable iconOn;
	public Drawable iconArrow;
	public ListListener listListener;
	public int selectedIndex = 1;
	public OptionAdapter adapter;
	public PopupWindow popup;
	public TextView rowText;
	public InputView inputView;

	public ListOrderMethod(Context context, List<Map<String, Object>> rows, String label) {
		super(context);
		this.rows = rows;
		this.label = label;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final void setOrderData(JSONObject data) {
		this.orderData = data;
	}

	public final void setItems(JSONArray items) {
		this.items = items;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final void setRowBackground(Drawable drawable) {
		this.rowBackground = drawable;
	}

	public final void setIcons(Drawable off, Drawable on, Drawable arrow) {
		this.iconOff = off;
		this.iconOn = on;
		this.iconArrow = arrow;
	}

	public final void setListListener(ListListener listener) {
		this.listListener = listener;
	}

	@Override
	public void buildHeader(RelativeLayout layout) {
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(Dimens.textSize);
		layout.addView(titleView);
	}

	@Override
	public void buildContent(RelativeLayout layout) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		layout.addView(column, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		adapter = new OptionAdapter(context, rows, label, "", "", selectedIndex, 0);
		if (iconOff != null) {
			adapter.iconOff = iconOff;
			adapter.iconOn = iconOn;
			adapter.iconArrow = iconArrow;
		}
		if (editable) {
			adapter.toggleEditMode();
		}
		UPPopupListView list = new UPPopupListView(context, adapter);
		list.addItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectedIndex(position);
				popup.dismiss();
			}
		});
		list.addClickListener(new DismissClickListener3(this));
		popup = new PopupWindow(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		rowText = new TextView(context);
		rowText.setTextSize(Dimens.textSize);
		rowText.setGravity(Gravity.CENTER_VERTICAL);
		rowText.setPadding(DensityUtil.dpToPx(context, 10.0f), 0, 0, 0);
		rowText.setBackgroundDrawable(rowBackground);
		rowText.setOnClickListener(new OrderViewClickListener(this));
		column.addView(rowText, new LinearLayout.LayoutParams(-1, ScreenConfig.rowHeight));
		if (items != null) {
			inputView = new InputView(context, items, this);
			column.addView(inputView);
		}
		setSelectedIndex(selectedIndex);
	}

	@Override
	public void buildFooter(RelativeLayout layout) {
	}

	@Override
	public int getMethodIndex() {
		return 0;
	}

	@Override
	public int getMethodType() {
		return IntConstants.FLAG_FIRST;
	}

	@Override
	public String getButtonText() {
		return hint;
	}

	@Override
	public boolean isButtonEnabled() {
		return rows != null && !rows.isEmpty();
	}

	/** The form's result, or the chosen row's index when there is no form. */
	@Override
	public InputView.InputResult getView() {
		if (inputView != null) {
			return inputView.getResult();
		}
		return new InputView.InputResult(true, "\"index\":\"" + (selectedIndex - adapter.getHeaderCount()) + "\"");
	}

	/** Chooses an adapter position (header rows counted). */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		if (adapter == null || rows == null || rows.isEmpty()) {
			return;
		}
		int row = Math.max(0, Math.min(index - adapter.getHeaderCount(), rows.size() - 1));
		selectedIndex = row + adapter.getHeaderCount();
		adapter.setSelectedIndex(selectedIndex);
		rowText.setText(rows.get(row).get("text1") + " " + rows.get(row).get("text2"));
		if (listListener != null) {
			listListener.onListItemSelected(row);
		}
	}

	public static PopupWindow getPopup(ListOrderMethod method) {
		return method.popup;
	}

	public static void showPopup(ListOrderMethod method, View anchor) {
		method.popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
