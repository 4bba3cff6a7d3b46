/*
 * Provides a form row for picking an identity document type from a popup list. A static block
 * builds two parallel lists of display labels and codes. The constructor turns the labels into
 * adapter rows, registers the popup view's listeners, and builds a clickable row that holds a
 * fixed caption, the current choice and an arrow. selectedIndex counts adapter positions, header
 * rows included, and subtracting adapter.getHeaderCount() turns it into an index into both lists.
 * In read-only mode the row shows the label for the stored code and cannot be tapped. Otherwise it
 * starts on position 1, and showPopup creates the PopupWindow on first use and reuses it
 * afterwards.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.Dimens;
import com.pelvodex.DensityUtil;
import com.pelvodex.DialogDismissClickListener;
import com.pelvodex.DrawableLoader;
import com.pelvodex.OptionAdapter;
import com.pelvodex.PayConstants;
import com.pelvodex.ScreenConfig;
import com.pelvodex.WidgetClickListener4;
import com.pelvodex.WidgetItemClickListener;
import com.unionpay.mobile.android.upwidget.UPPopupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下拉选择控件，用于【证件类型】.
 * 
 */
public final class PopupSelectField extends JsonItem {

	/**
	 * Parallel lists: entry i of one matches entry i of the other, and codeToLabel and
	 * getInputValue rely on this, so both must be edited together.
	 */
	public static List<String> certTypeLabels;
	public static List<String> certTypeCodes;
	/**点击展示的布局*/
	public RelativeLayout container;
	/**点击展示的布局里的展示TextView*/
	public TextView displayText;
	/**已选序号*/
	public int selectedIndex = 1;
	/**弹窗*/
	public PopupWindow popup;
	/**popup View*/
	public UPPopupListView popupView;
	/**数据*/
	public List<Map<String, Object>> items;
	/**适配器*/
	public OptionAdapter adapter;
	/**弹窗文字大标题*/
	public String hint;
	
	
	//构建证件类型
	static {
		// Capacity 8 equals the eight labels and eight codes added below.
		certTypeLabels = new ArrayList<String>(8);
		certTypeLabels.add(PayConstants.texts.idCardType);
		certTypeLabels.add(PayConstants.texts.officerCardType);
		certTypeLabels.add(PayConstants.texts.passportType);
		certTypeLabels.add(PayConstants.texts.homeReturnPermitType);
		certTypeLabels.add(PayConstants.texts.taiwanPermitType);
		certTypeLabels.add(PayConstants.texts.policeCardType);
		certTypeLabels.add(PayConstants.texts.soldierCardType);
		certTypeLabels.add(PayConstants.texts.otherIdType);
		certTypeCodes = new ArrayList<String>(8);
		certTypeCodes.add("01");
		certTypeCodes.add("02");
		certTypeCodes.add("03");
		certTypeCodes.add("04");
		certTypeCodes.add("05");
		certTypeCodes.add("06");
		certTypeCodes.add("07");
		certTypeCodes.add("99");
	}

	
	/**PopupSelectField构造函数*/
	public PopupSelectField(Context context, 
			JSONObject jsonObject) {
		super(context, jsonObject);
		hint = PayConstants.texts.selectIdTypePrompt;
		List<Map<String, Object>> items = null;
		// If the label list is empty, items stays null and that null is what the adapter receives.
		if(certTypeLabels != null && certTypeLabels.size() > 0) {
			items = new ArrayList<Map<String, Object>>(certTypeLabels.size());
			for (int i = 0; i < certTypeLabels.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Each row holds the label under text1, an empty text2 and editable false, and the
				// whole list is handed to OptionAdapter.
				map.put("text1", certTypeLabels.get(i));
				map.put("text2", "");
				map.put("editable", Boolean.FALSE);
				items.add(map);
			}
		}
		this.items = items;
		// The adapter gets the prompt as its hint and starts with selectedIndex, which is 1 at
		// this point.
		this.adapter = new OptionAdapter(context, items, hint, 
				"", "", selectedIndex, 0); 
		popupView = new UPPopupListView(this.context, adapter);
		// Both listener fields are field initializers, so Java has already set them after super
		// returned and before this body runs.
		popupView.addItemClickListener(itemClickListener);
		popupView.addClickListener(clickListener);
		
		//点击的主布局
		RelativeLayout contentLayout = this.contentView;
		Drawable fdDrawable = DrawableLoader.getInstance(this.context).getDrawable(2014);
		container = new RelativeLayout(this.context);
		container.setBackgroundDrawable(fdDrawable);
		// Taps anywhere on the row go to WidgetClickListener4, which is built with this field.
		container.setOnClickListener(
				new WidgetClickListener4(this));
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight);
		contentParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		contentLayout.addView(container, contentParams);
		
		ImageView arrow = new ImageView(this.context);
		// Ids taken from hashCode let displayText be anchored RIGHT_OF the caption and LEFT_OF
		// this arrow.
		arrow.setId(arrow.hashCode());
		arrow.setBackgroundDrawable(
				DrawableLoader.getInstance(this.context).getDrawable(1002));
		int arrowSize = DensityUtil.dpToPx(this.context, 15);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		arrowParams.rightMargin = DensityUtil.dpToPx(this.context, 10); 
		container.addView(arrow, arrowParams);
		
		TextView title = new TextView(this.context);
		title.setId(title.hashCode());
		title.setTextSize(Dimens.fieldTextSize);
		//注意文字太长要处理
		title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		title.setSingleLine(true);
		// setEms(4) fixes the caption at about four ems wide, and longer text is cut in the
		// middle.
		title.setEms(4);
		title.setText(PayConstants.texts.idTypeLabel);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		titleParams.leftMargin = DensityUtil.dpToPx(this.context, 10);
		container.addView(title, titleParams);
		
		displayText = new TextView(this.context);
		displayText.setTextSize(Dimens.fieldTextSize);
		displayText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		displayText.setSingleLine(true);
		displayText.setTextColor(0xff666666);
		
		RelativeLayout.LayoutParams displayParams = new RelativeLayout.LayoutParams(
				-1, RelativeLayout.LayoutParams.WRAP_CONTENT);
		displayParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		displayParams.addRule(RelativeLayout.RIGHT_OF, title.getId());
		displayParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
		container.addView(displayText, displayParams);
		
		// The read-only branch never calls setSelection, so selectedIndex stays 1 and the adapter
		// keeps its initial selection; an unknown stored code shows as empty text.
		if (PopupSelectField.this.readonly) {
			displayText.setText(codeToLabel(getValue()));
			arrow.setVisibility(View.GONE);
			container.setClickable(false);
		} else {
			//设置默认的选中
			setSelection(1);
		}
	}

	/**
	 * In read-only mode this returns the stored value unchanged. Otherwise it maps the adapter
	 * position to a code; for example, if getHeaderCount() returned 1, selectedIndex 1 gives index
	 * 0 and code "01". A negative index returns "".
	 */
	@Override
	public final String getInputValue() {
		String ret = ""; 
		int index = selectedIndex - adapter.getHeaderCount();
		if (readonly) {
			ret = getValue();
		} else {
			if(index >= 0 && index <= certTypeLabels.size()) {
				ret = certTypeCodes.get(index);
			}
		}
		return ret;
	}

	
	/**
	 * Both checks accept any state, since the row always holds either a stored value or a
	 * selection.
	 */
	@Override
	public final boolean isValid() {
		return true;
	}

	@Override
	public final boolean isComplete() {
		return true;
	}
	
	/**根据弹窗ID设置选中的索引和数值*/
	@Override
	public final void setSelection(int id) {
		// The adapter is told the raw position so it can mark the row, and the header offset is
		// removed only for the label lookup. For example, with one header row, selectId 3 shows
		// the third label. displayText already exists when the constructor calls this.
		selectedIndex = id;
		int index = selectedIndex - adapter.getHeaderCount();
		adapter.setSelectedIndex(selectedIndex);
		if(displayText != null && certTypeLabels != null) {
			displayText.setText(certTypeLabels.get(index));
		}
	}
	/**
	 * This is a linear scan in which a later match would overwrite an earlier one; a null or
	 * unknown code matches nothing and gives "".
	 */
	public static String codeToLabel(String code) {
		String ret = "";
		for (int i = 0; i < certTypeCodes.size(); i++) {
			if (certTypeCodes.get(i).equals(code)) {
				ret = certTypeLabels.get(i);
			}
		}
		return ret;
	}
	
	/**
	点击事件
	*/
	public final AdapterView.OnItemClickListener itemClickListener = new WidgetItemClickListener(
			PopupSelectField.this);
	
	/**
	 * Like itemClickListener, this field is set before the constructor body runs, which is why the
	 * constructor can register it.
	 */
	public final View.OnClickListener clickListener = new DialogDismissClickListener(
			PopupSelectField.this);
	
	/**取得popup */
	public static PopupWindow getPopup(PopupSelectField id) {
		// Returns null until showPopup has run at least once.
		return id.popup;
	}
	
	 /**根据选中ID更新title*/
	public static void selectItem(PopupSelectField id, int selectId) {
		// Static form of setSelection for callers that hold the field.
		id.setSelection(selectId);
	}

	/**弹出popup-window*/
	public static void showPopup(
			PopupSelectField id, View parent) {
		// The popup is created once, full screen and focusable (the last argument is true), over a
		// semi-transparent black background, and every later call reuses it.
		if(id.popup == null){
			id.popup = new PopupWindow(id.popupView,RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			id.popup.setBackgroundDrawable(dw);
			id.popup.update();
		}
		// Shows the popup in the window of the given parent view, at the bottom with zero offsets.
		id.popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
