package com.pelvodex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** The record rows PinnedSectionAdapter wraps; PinnedSectionAdapter draws them itself. */
public class RecordDataSource extends BaseAdapter {
	public final List<RecordItem> items;

	public RecordDataSource(List<RecordItem> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
