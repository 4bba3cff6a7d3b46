/*
 * Backs a list of text choices, each row a radio button and a label, and reports a pick to the
 * owner's Handler. checkedType, fixed at construction, decides the message: 102 and 103 send that
 * code with the text as obj, and 104 also puts the row position in arg1. Any other type leaves
 * what at 0. A tap that checks an unchecked button posts from both listeners.
 */
package com.pelvodex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 单选列表 adapter，选中项通过 handler 发送
 */
public class PrepaidChoiceAdapter extends BaseAdapter{
	
	public Context context = null;
	public int checkedType = -1;
	public List<String> items = null;
	public Handler handler = null;
	
	class ViewHolder {
		private RadioButton radioButton;
		private TextView textView;
		public RadioButton setRadioButton(RadioButton radioButton) {
			this.radioButton = radioButton;
			return radioButton;
		}
		public TextView setTextView(TextView textView) {
			this.textView = textView;
			return textView;
		}
		public TextView getTextView() {
			return textView;
		}
		public RadioButton getRadioButton() {
			return radioButton;
		}
	}
	
	public PrepaidChoiceAdapter(Context context, int type, List<String> items, Handler handler){
		this.context = context;
		this.checkedType = type;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder vh = null;
		// Rows are recycled through the ViewHolder kept in the view tag, so inflation and
		// findViewById run only for newly created rows.
		if (contentView == null) {
			vh = new ViewHolder();
			contentView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(ResourceUtil2.getLayoutId("paycenter_item_choice"), null);
			vh.setRadioButton((RadioButton) contentView.findViewById(ResourceUtil2.getViewId("ck_prepaid_choice")));
			vh.setTextView((TextView) contentView.findViewById(ResourceUtil2.getViewId("tv_prepaid_value")));
				
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}
		
		final String text = items.get(position);
		vh.getTextView().setText(text);
		final RadioButton radioButton = vh.getRadioButton();
		// Listeners are replaced on every bind, so a recycled row always reports its current
		// position and text rather than those of the row it showed before.
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Message message = Message.obtain();
				if (getCheckedType(PrepaidChoiceAdapter.this) == 102) {
					message.what = 102;
				} else if (getCheckedType(PrepaidChoiceAdapter.this) == 103) {
					message.what = 103;
				} else if (getCheckedType(PrepaidChoiceAdapter.this) == 104) {
					message.what = 104;
					message.arg1 = position;
				}
				message.obj = text;
				getHandler(PrepaidChoiceAdapter.this).sendMessage(message);
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking here first triggers onCheckedChanged if the button was unchecked, and
				// that posts its own message before this one.
				radioButton.setChecked(true);
				Message message = Message.obtain();
				if (getCheckedType(PrepaidChoiceAdapter.this) == 102) {
					message.what = 102;
				} else if (getCheckedType(PrepaidChoiceAdapter.this) == 103) {
					message.what = 103;
				} else if (getCheckedType(PrepaidChoiceAdapter.this) == 104) {
					message.what = 104;
					message.arg1 = position;
				}
				message.obj = text;
				getHandler(PrepaidChoiceAdapter.this).sendMessage(message);
			}
		});
		
		return contentView;
	}
	
	/**
	 * Static accessors that the anonymous listeners use to read the adapter's fields.
	 */
	public static int getCheckedType(PrepaidChoiceAdapter adapter) {
		return adapter.checkedType;
	}
	
	public static Handler getHandler(PrepaidChoiceAdapter adapter) {
		return adapter.handler;
	}
}
