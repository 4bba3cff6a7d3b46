/*
 * An EditText that acts as read-only text and copies a dragged selection to the clipboard.
 * getDefaultEditable returns false, and arrow-key movement keeps the text selectable. On touch
 * down, the touched character offset becomes both ends of the selection; moves extend the end; on
 * release, the text between the two offsets is copied and a toast is shown. Every touch event is
 * still passed on to EditText afterwards.
 */
package com.pelvodex.paymentuserinfo.ui;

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

/**
 * 可复制的textview
 */
public class MyTextView extends EditText {
    // 选择起始位置
    public int selectionStart;
    // 用户选择位置
    public int selectionEnd;

    public MyTextView(Context context) {
        super(context);
        initGravity();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGravity();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGravity();
    }

    public boolean getDefaultEditable() {
        return false;
    }

    public MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu){
        super.onCreateContextMenu(menu);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        Layout layout = getLayout();
        // Touches are turned into character offsets: the line comes from the y position plus the
        // vertical scroll, and the offset comes from the x position within that line.
        switch (action) {
            // touch事件
            case MotionEvent.ACTION_DOWN:
                // 触摸的行数
                int line = layout.getLineForVertical(getScrollY() + (int) motionEvent.getY());
                // 起始位置
                selectionStart = layout.getOffsetForHorizontal(line, (int) motionEvent.getX());
                selectionEnd = selectionStart;
                Selection.setSelection(getEditableText(), selectionStart);
                break;
            case MotionEvent.ACTION_MOVE:
                // 选择行数
                int line2 = layout.getLineForVertical(getScrollY() + (int) motionEvent.getY());
                // 选择的位置
                selectionEnd = layout.getOffsetForHorizontal(line2, (int) motionEvent.getX());
                // The start stays fixed at the down position while the end follows the finger, so
                // the selection can run backwards.
                Selection.setSelection(getEditableText(), selectionStart, selectionEnd);
                break;
            case MotionEvent.ACTION_UP:
                // Handles dragging in either direction: a start of 10 and an end of 4 copy the
                // characters from 4 up to 9.
                CharSequence selectedTxt = null;
                // 复制内容
                if (selectionStart < selectionEnd) {
                    selectedTxt = getEditableText().subSequence(selectionStart, selectionEnd);
                } else if (selectionStart == selectionEnd) {
                    // A tap without a drag leaves both offsets equal, so nothing is copied and no
                    // toast appears.
                    selectedTxt = null;
                } else {
                    selectedTxt = getEditableText().subSequence(selectionEnd, selectionStart);
                }
                // Uses the older android.text.ClipboardManager, which takes plain text through
                // setText.
                ClipboardManager cbm = (ClipboardManager) getContext().getSystemService("clipboard");
                if (selectedTxt != null) {
                    cbm.setText(selectedTxt);
                    Toast.makeText(getContext(), "复制成功!", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Passing the event on lets EditText run its own handling after the custom selection has
        // been set.
        return super.onTouchEvent(motionEvent);
    }

    public final void initGravity() {
        // Each constructor calls this so the text sits at the top of the view.
        setGravity(Gravity.TOP);
    }
}
