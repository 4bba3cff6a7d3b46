/*
 * A single-line text field for forms: an optional title on the left, an EditText, a clear button,
 * and a right-hand slot for extra views, all built in code in the constructor. Callers reach the
 * EditText through wrapper setters that check for null, and the static accessors let outside
 * helpers read its private parts. The `editable` flag is cleared by setReadOnly. After that,
 * shouldShowClear returns false and setOnEditorActionListener ignores new listeners. Edit clicks
 * and clears go to the registered EditCallback. Focus changes go through the focus listener
 * attached to the EditText.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.ButtonClickListener;
import com.pelvodex.Dimens;
import com.pelvodex.DensityUtil;
import com.pelvodex.FieldFocusListener;
import com.pelvodex.ScreenConfig;
import com.pelvodex.VisibilityTextWatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClearableInput extends LinearLayout implements View.OnClickListener {
	public Context context = null;
	public EditText editText = null;
	public ImageView clearButton = null;
	/**
	 * Starts true and only setReadOnly sets it false; it gates editor-action listeners and
	 * shouldShowClear.
	 */
	public boolean editable = true;
	public EditCallback editCallback = null;
	public FocusCallback focusCallback = null;
	public TextView titleView = null;
	public LinearLayout rightContainer = null;
	public Drawable background;

	/**
	 * Field initializers run before the constructor body, so these three listeners already exist
	 * when the constructor attaches them to the clear button and the EditText.
	 */
	public OnClickListener clickListener = new ButtonClickListener(this);
	public TextWatcher textWatcher = new VisibilityTextWatcher(this);
	public OnFocusChangeListener focusListener = new FieldFocusListener(this);

	/**
	 * EditCallback extends FocusCallback, so one object can receive edit clicks, clear events and
	 * focus changes.
	 */
	public interface EditCallback extends FocusCallback {
		void onEditClick();

		void onClear();
	}

	public interface FocusCallback {
		void onFocusChanged(boolean hasFocus);
	}

	public ClearableInput(Context context) {
		super(context);
	
		this.context = context;

		setOrientation(HORIZONTAL);
		int rowHeight = ScreenConfig.rowHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setFocusable(true);

		// title
		this.titleView = new TextView(this.context);
		this.titleView.setPadding(DensityUtil.dpToPx(this.context, 10.0f), 0, 0, 0);
		this.titleView.setEms(4);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		this.addView(this.titleView, lp);
		this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.titleView.setTextSize(Dimens.textSize);
		this.titleView.setTextColor(0xFF333333);
		// The title stays hidden until setTitle gets a non-empty string.
		this.titleView.setVisibility(View.GONE);
		// 按钮
		RelativeLayout rightLayout = new RelativeLayout(this.context);
		rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(rightLayout, lp);
		//右边可增加其他按钮
		LinearLayout rightLayout1 = new LinearLayout(this.context);
		rightLayout1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The id comes from hashCode so the RelativeLayout rules below can refer to this container
		// by id.
		rightLayout1.setId(rightLayout1.hashCode());
		RelativeLayout.LayoutParams	relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		relativeLayoutParams.rightMargin = DensityUtil.dpToPx(this.context, 10.0f);
		// The container stays hidden until addRightView puts a view into it.
		rightLayout1.setVisibility(GONE);
		rightLayout.addView(rightLayout1, relativeLayoutParams);
		this.rightContainer = rightLayout1;
		// RelativeLayout
		RelativeLayout.LayoutParams relativeLayoutParams1 ;
		RelativeLayout rightLayout2 = new RelativeLayout(this.context);
		rightLayout2.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);		
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);		
		// The edit area is laid out to the left of the right container, so views added there
		// narrow the edit area instead of overlapping it.
		relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, rightLayout1.getId());
		relativeLayoutParams.rightMargin = DensityUtil.dpToPx(this.context, 10.0f);
		rightLayout.addView(rightLayout2, relativeLayoutParams);		
		this.clearButton = new ImageView(this.context);
		this.clearButton.setId(this.clearButton.hashCode());
		this.clearButton.setBackgroundDrawable(this.background);
		this.clearButton.setOnClickListener(this.clickListener);
		// The clear button starts hidden; setReadOnly also hides it.
		this.clearButton.setVisibility(View.GONE);
		this.clearButton.setId(this.clearButton.hashCode());
		this.clearButton.setAdjustViewBounds(true);
		// The clear button is a fixed 30dp square pinned to the right edge of the edit area.
		int paddingSize = DensityUtil.dpToPx(this.context, 30);
		relativeLayoutParams1 = new RelativeLayout.LayoutParams(paddingSize, paddingSize);
		relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		relativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		rightLayout2.addView(this.clearButton, relativeLayoutParams1);
		this.editText = new EditText(this.context);
		this.editText.setSingleLine();
		this.editText.setTextSize(Dimens.textSize);
		this.editText.setTextColor(0xFF666666);
		this.editText.setHintTextColor(0xFF999999);
		// A null background removes the default EditText frame, so only the parent's styling
		// shows.
		this.editText.setBackgroundDrawable(null);
		this.editText.setGravity(Gravity.CENTER_VERTICAL);
		this.editText.setPadding(DensityUtil.dpToPx(this.context, 10.0f), 0, 0, 0);
		this.editText.addTextChangedListener(this.textWatcher);
		if (this.editable == true) {
			this.editText.setOnFocusChangeListener(this.focusListener);
		}
		relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The text takes the width left of the clear button, so long input never runs under it.
		relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, this.clearButton.getId());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rightLayout2.addView(this.editText, relativeLayoutParams);
	}

	public void setInputType(int type) {
		if (this.editText != null) {
			this.editText.setInputType(type);
		}
	}


	/**
	 * Appends rather than replaces, keeping existing filters and their order; with two filters
	 * present, a new array of three is built and the new filter goes at index 2.
	 */
	public void addInputFilter(InputFilter filter) {
		InputFilter[] filters = null;
		if (this.editText != null) {
			filters = this.editText.getFilters();
			if (filters == null) {
				filters = new InputFilter[1];
				filters[0] = filter;
				this.editText.setFilters(filters);
			} else {
				int length = filters.length;
				InputFilter[] newFilters = new InputFilter[length + 1];
				System.arraycopy(filters, 0, newFilters, 0, length);
				newFilters[length] = filter;
				this.editText.setFilters(newFilters);
			}
		}
	}

	public void setTextWatcher(TextWatcher watcher) {
		if (this.editText != null && watcher != null) {
			this.editText.addTextChangedListener(watcher);
		}
	}

	public void addRightView(View view, LinearLayout.LayoutParams params) {
		if (view != null && rightContainer != null) {
			rightContainer.addView(view, params);
			rightContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null or empty title leaves the view as it was: hidden, or showing its earlier text. The
	 * view is returned so callers can style it further.
	 */
	public TextView setTitle(String title) {
		if (titleView != null) {
			if (!TextUtils.isEmpty(title)) {
				this.titleView.setVisibility(View.VISIBLE);
				this.titleView.setText(title);
			}
		}

		return this.titleView;
	}

	/**
	 * A null drawable is ignored. The method returns this so calls can be chained.
	 */
	public ClearableInput setClearBackground(Drawable background) {
		if (background != null) {
			this.clearButton.setBackgroundDrawable(background);
		}

		return this;
	}

	public void setHint(String hint) {
		if (this.editText != null && hint != null) {
			this.editText.setHint(hint);
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		// Once the field is read-only, new editor-action listeners are silently dropped.
		if ((this.editText != null) && (this.editable == true)) {
			this.editText.setOnEditorActionListener(listener);
		}
	}

	public void setFocusCallback(FocusCallback callback) {
		this.focusCallback = callback;
	}

	/**
	 * The widget itself becomes the EditText's click listener, so taps reach onClick and then
	 * onEditClick. This only takes effect when a callback is set through this method.
	 */
	public void setEditCallback(EditCallback callback) {
		this.editCallback = callback;

		if (this.editText != null) {
			this.editText.setOnClickListener(this);
		}
	}

	/**
	 * Removing the key listener blocks typing and making the view unfocusable blocks the cursor;
	 * the text can still be changed through setText.
	 */
	public void setReadOnly() {
		this.editable = false;

		if (this.editText != null) {
			this.editText.setKeyListener(null);
			this.editText.setFocusable(false);
			if (this.clearButton != null && this.clearButton.getVisibility() == View.VISIBLE) {
				this.clearButton.setVisibility(View.GONE);
			}
		}
	}

	public void setText(String text) {
		if ((this.editText != null) && (text != null)) {
			this.editText.setText(text);
		}
	}

	public Editable getEditable() {
		if (this.editText != null) {
			return this.editText.getText();
		}

		return null;
	}

	public String getText() {
		String text = null;
		if (this.editText != null) {
			text = this.editText.getText().toString();
		}
		return text;
	}

	/**
	 * setText("") fires the attached text watchers first, and only then is onClear called.
	 */
	public void clear() {
		if (this.editText != null) {
			this.editText.setText("");
			if (this.editCallback != null) {
				this.editCallback.onClear();
			}
		}
	}

	public void setSelection(int index) {
		if (this.editText != null) {
			this.editText.setSelection(index);
		}
	}

	public void disableLongClick() {
		if (this.editText != null) {
			this.editText.setLongClickable(false);
		}
	}

	/**
	 * 屏蔽输入键盘
	 */
	public void disableSoftKeyboard() {

		((Activity) this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The window call above requires an Activity context; any other Context makes the cast
		// throw ClassCastException.
		String methodName;
		// The EditText method that turns off the keyboard on focus has one name from API 16 and
		// another on API 14–15. Below 14 neither name is used.
		if (Build.VERSION.SDK_INT >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= 14) {
			methodName = "setSoftInputShownOnFocus";
		} else {
			methodName = null;
		}

		// With no method to call, input type 0 (TYPE_NULL) keeps the keyboard from opening but
		// also leaves the field without a text input type.
		if (methodName == null) {
			// 4.0 以下
			this.editText.setInputType(0);
			return;
		}

		try {
			// This looks up the public method that takes a primitive boolean and calls it with
			// false, so focusing the field no longer opens the keyboard.
			Method method = EditText.class.getMethod(methodName, Boolean.TYPE);
			method.setAccessible(true);
			method.invoke(ClearableInput.this.editText, false);
		} catch (NoSuchMethodException e) {
			this.editText.setInputType(0);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This receives EditText clicks once setEditCallback has registered the widget as the click
	 * listener.
	 */
	@Override
	public void onClick(View view) {
		if (this.editCallback != null) {
			this.editCallback.onEditClick();
		}
	}

	/**
	 * Touch listeners go to the inner EditText, not to this layout, so touches on the title or the
	 * padding do not reach them.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		if (this.editText != null) {
			this.editText.setOnTouchListener(listener);
		}
	}

	public static EditText getEditText(ClearableInput clearableInput) {
		return clearableInput.editText;
	}
	public static ImageView getClearButton(ClearableInput clearableInput) {
		return clearableInput.clearButton;
	}

	/**
	 * Returns true only when the field exists, holds at least one character, and is still
	 * editable. For example, "12" on a read-only field gives false.
	 */
	public static boolean shouldShowClear(ClearableInput clearableInput) {
		boolean result = false;
		if(clearableInput.editText != null ){
			if(clearableInput.getText().length()!=0 && clearableInput.editable ==true) {
				result = true;
			}
		}
		return result;
	}

	public static EditCallback getEditCallback(ClearableInput clearableInput) {
		return clearableInput.editCallback;
	}
	public static FocusCallback getFocusCallback(ClearableInput clearableInput) {
		return clearableInput.focusCallback;
	}

	public static void doNothing() {

	}
}
