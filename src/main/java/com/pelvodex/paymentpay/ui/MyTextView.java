/*
 * Turns an EditText into read-only text that copies whatever the user selects by touch. Dragging a
 * finger marks a range, and lifting it copies that range to the clipboard and shows a toast. Touch
 * positions are mapped to character offsets through the text layout, and selectionStart and
 * selectionEnd carry the range between touch events.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Selection;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

public class MyTextView extends EditText {

	public Context context;
	public int selectionEnd;
	public int selectionStart;

	public MyTextView(Context context) {
		super(context);
		this.context = context;
		configureView();
	}

	public MyTextView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		configureView();
	}

	public MyTextView(Context context, AttributeSet set, int res) {
		super(context, set, res);
		this.context = context;
		configureView();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
	}

	/**
	 * Returning false makes the text non-editable while selection still works.
	 */
	public boolean getDefaultEditable() {
		return false;
	}

	/**
	 * Arrow-key movement keeps a movable cursor and selection even though editing is off.
	 */
	public MovementMethod getDefaultMovementMethod() {
		return ArrowKeyMovementMethod.getInstance();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		Layout layout = getLayout();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// The scroll offset is added to the touch y to find the line, and the x position
			// within that line gives the character offset. Start and end are set to the same
			// offset, so a plain tap selects nothing.
			selectionStart = layout.getOffsetForHorizontal(layout.getLineForVertical(getScrollY() + (int) event.getY()), (int) event.getX());
			selectionEnd = selectionStart;
			Selection.setSelection(getEditableText(), selectionStart);
			break;
		case MotionEvent.ACTION_MOVE:
			selectionEnd = layout.getOffsetForHorizontal(layout.getLineForVertical(getScrollY() + (int) event.getY()), (int) event.getX());
			Selection.setSelection(getEditableText(), selectionStart, selectionEnd);
			break;
		case MotionEvent.ACTION_UP:
			CharSequence selectedChars = null;

			// A drag to the left leaves selectionEnd before selectionStart, so the bounds are
			// swapped. For example, start 8 and end 3 copy characters 3 through 7.
			if (selectionEnd > selectionStart) {
				selectedChars = getEditableText().subSequence(selectionStart, selectionEnd);
			} else if (selectionEnd == selectionStart) {
				selectedChars = null;
			} else {
				selectedChars = getEditableText().subSequence(selectionEnd, selectionStart);
			}

			ClipboardManager clipboardMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (selectedChars != null) {
				clipboardMgr.setText(selectedChars);
				Toast.makeText(getContext(), "复制成功!", Toast.LENGTH_LONG).show();
			}

			break;
		}
		// Every event still goes through EditText's own handling after the selection is updated.
		return super.onTouchEvent(event);
	}

	/**
	 * 描述：初始化.
	 **/
	public final void configureView() {
		// Places the text at the top of the view instead of EditText's default vertical centring.
		setGravity(Gravity.TOP);
	}

}
