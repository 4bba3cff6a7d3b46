/*
 * A vertical layout that stacks an optional payment block above a panel of other methods, and the
 * block's kind is picked by mode when build runs. When mode is FLAG_FIRST, build makes a
 * ListOrderMethod; when it is FLAG_SECOND, build makes a UserLoginMethod; in either case it then
 * adds a CViewMethods panel. Fields set before build (title, items, rows, label, editable, the
 * data objects) shape what build creates. The data setters, setIcon, setListener and
 * setContentIndex also reach the views that already exist, so they take effect only after build.
 * One OrderListener is shared by the block and the panel.
 */
package com.unionpay.mobile.android.views.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.pelvodex.Dimens;
import com.pelvodex.DrawableLoader;
import com.pelvodex.IntConstants;
import com.pelvodex.PayConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderView extends LinearLayout {
	public Context context;
	public Drawable icon;
	public String title;
	public JSONArray items;
	public List<Map<String, Object>> rows;
	public JSONObject primaryData;
	public JSONObject secondaryData;
	public JSONObject extraData;
	public Drawable backgroundImage;
	public boolean editable;
	/**
	 * Picks the block that build creates; any value other than FLAG_FIRST or FLAG_SECOND leaves
	 * only the methods panel.
	 */
	public int mode = IntConstants.FLAG_NONE;
	/**
	 * Handed to the methods panel as its flags; build first clears the bit equal to the chosen
	 * mode.
	 */
	public int flagBits = IntConstants.FLAG_NONE;

	public String label;
	public AbstractMethod content;
	public CViewMethods methodsView;

	/**
	 * Joins all four callback types so that setListener can pass one object to both the block and
	 * the panel.
	 */
	public interface OrderListener extends AbstractMethod.ResultListener, AbstractMethod.ValueChangeListener, 
										CViewMethods.ItemClickListener, ListOrderMethod.ListListener {
	}

	public OrderView(Context context) {
		super(context);

		this.context = context;

		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Does not call build, so the view stays empty until the caller sets fields and calls build.
	 */
	public static OrderView createWithIcon(Context context, Drawable icon) {
		OrderView ov = new OrderView(context);
		ov.icon = icon;
		return ov;
	}

	/**
	 * Sets mode and flagBits to the same flag; build then removes that bit from what the panel
	 * receives.
	 */
	public static OrderView createStyled(Context context, Drawable icon, Drawable bgImage) {
		OrderView ov = new OrderView(context);
		ov.backgroundImage = bgImage;

		ov.mode = IntConstants.FLAG_SECOND;
		ov.flagBits = IntConstants.FLAG_SECOND;
		ov.icon = icon;
		ov.build();
		return ov;
	}

	/**
	 * rows and label must be set before build because the ListOrderMethod constructor takes them.
	 */
	public static OrderView createList(Context context, JSONArray items, List<Map<String, Object>> rows, Drawable icon, Drawable bgImage, String labelTitle) {
		OrderView ov = new OrderView(context);
		ov.backgroundImage = bgImage;

		ov.mode = IntConstants.FLAG_FIRST;
		ov.flagBits = IntConstants.FLAG_FIRST;
		ov.icon = icon;
		ov.items = items;
		ov.rows = rows;
		ov.label = labelTitle;
		ov.build();
		return ov;
	}

	public final int getMode() {
		return mode;
	}

	public final OrderView setFlagBits(int bits) {
		flagBits = bits;
		return this;
	}

	public final OrderView setBackgroundImage(Drawable ivRight) {
		backgroundImage = ivRight;
		return this;
	}

	/**
	 * Reaches only children that exist now, so it must be called after build; a list block also
	 * gets the list callbacks.
	 */
	public final OrderView setListener(OrderListener listener) {
		if (content != null) {
			content.setMethodListener((AbstractMethod.ValueChangeListener)listener);
			content.setResultListener((AbstractMethod.ResultListener)listener);

			if (content instanceof ListOrderMethod) {
				((ListOrderMethod)content).setListListener((ListOrderMethod.ListListener)listener);
			}
		}

		if (methodsView != null) {
			methodsView.setListener(listener);
		}
		return this;
	}

	public final OrderView setTitle(String title) {
		this.title = title;
		return this;
	}

	public final OrderView setItems(JSONArray items) {
		this.items = items;
		return this;
	}

	public final OrderView setRows(List<Map<String, Object>> rows) {
		this.rows = rows;
		return this;
	}

	/**
	 * The value is kept for a later build and pushed straight into a list block that already
	 * exists; a login block ignores it.
	 */
	public final OrderView setPrimaryData(JSONObject data) {
		primaryData = data;

		if (content != null) {
			if (content instanceof ListOrderMethod) {
				((ListOrderMethod)content).setOrderData(data);
			}
		}
		return this;
	}

	public final OrderView setEditable(boolean editable) {
		this.editable = editable;
		return this;
	}

	public final OrderView setMode(int mode) {
		this.mode = mode;
		return this;
	}

	/**
	 * Only restyles the existing block's button; the icon field that build gives to the panel
	 * items is not changed.
	 */
	public final OrderView setIcon(Drawable icon) {
		if (content != null) {
			content.setButtonBackground(icon);
		}
		return this;
	}

	public final OrderView setSecondaryData(JSONObject data) {
		secondaryData = data;

		if (content != null) {
			if (content instanceof UserLoginMethod) {
				((UserLoginMethod)content).setLeftLabel(data);
			}
		}
		return this;
	}

	public final OrderView setLabel(String label) {
		this.label = label;
		return this;
	}

	/**
	 * Returns null unless the block is a login block.
	 */
	public final String getContentText() {
		if (content != null) {
			if (content instanceof UserLoginMethod) {
				return ((UserLoginMethod)content).getUserName();
			}
		}
		return null;
	}

	public final OrderView setExtraData(JSONObject data) {
		extraData = data;

		if (content != null) {
			if (content instanceof UserLoginMethod) {
				((UserLoginMethod)content).setRightLabel(data);
			}
		}
		return this;
	}

	public final void build() {
		// Reset so that a mode matching neither branch leaves content null and skips the block
		// entirely.
		content = null;

		if (mode == IntConstants.FLAG_FIRST) {
			// Clearing the shown method's bit keeps the panel from offering that same method
			// again.
			flagBits &= ~IntConstants.FLAG_FIRST;
			ListOrderMethod order = new ListOrderMethod(context, rows, label);
			order.setTitle(PayConstants.instance.listOrderTitle);
			order.setHint(PayConstants.instance.confirmPayName);
			order.setOrderData(primaryData);
			order.setItems(items);
			order.setEditable(editable);

			order.setRowBackground(DrawableLoader.getInstance(context).getDrawable(2014));
			DrawableLoader dl = DrawableLoader.getInstance(context);
			order.setIcons(dl.getDrawable(1015),
						dl.getDrawable(1016),
						dl.getDrawable(1002));
			content = order;
		} else if (mode == IntConstants.FLAG_SECOND) {
			flagBits &= ~IntConstants.FLAG_SECOND;
			UserLoginMethod order = new UserLoginMethod(context);
			order.setTitle(PayConstants.instance.loginPayName);
			order.setHint(PayConstants.instance.loginLabel);
			order.setLeftLabel(secondaryData);
			order.setRightLabel(extraData);
			content = order;
		}

		if (content != null) {
			// Views are initialised before the block is added to this layout.
			content.initViews();

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Only the block gets the top margin; the panel below is added without one.
			params.topMargin = Dimens.blockTopMargin;
			addView(content, params);
		}

		methodsView = new CViewMethods(context);
		methodsView.setItemBackground(icon);
		methodsView.setFlags(flagBits);
		// Texts are keyed by flag, and FLAG_THIRD takes the caller's title, so setTitle has to
		// come before build.
		HashMap<Integer, String> texts = new HashMap<Integer, String>();
		texts.put(IntConstants.FLAG_FIRST, PayConstants.instance.listOrderTitle);
		texts.put(IntConstants.FLAG_THIRD, title);
		texts.put(IntConstants.FLAG_FOURTH, PayConstants.instance.fourthMethodTitle);
		texts.put(IntConstants.FLAG_SECOND, PayConstants.instance.loginPayName);
		methodsView.setItemTexts(texts);
		HashMap<Integer, Drawable> icons = new HashMap<Integer, Drawable>();
		// All four flags share the same backgroundImage.
		icons.put(IntConstants.FLAG_FIRST, backgroundImage);
		icons.put(IntConstants.FLAG_THIRD, backgroundImage);
		icons.put(IntConstants.FLAG_FOURTH, backgroundImage);
		icons.put(IntConstants.FLAG_SECOND, backgroundImage);
		methodsView.setItemIcons(icons);
		// setTitle returns the panel, so buildViews runs after its texts, icons and flags are in
		// place.
		methodsView.setTitle(PayConstants.instance.otherPayName).buildViews();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(methodsView, params);
	}

	/**
	 * Has an effect only when the block is a list block.
	 */
	public final void setContentIndex(int index) {
		if (content != null) {
			if (content instanceof ListOrderMethod) {
				((ListOrderMethod)content).setSelectedIndex(index);
			}
		}
	}
}
