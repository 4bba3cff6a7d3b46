package com.pelvodex;

/** One charge/consume record row; groupTitle (the year) groups the rows into sections. */
public class RecordItem {
	public final AccountInfo2 record;
	public final String groupTitle;

	public RecordItem(AccountInfo2 record, String groupTitle) {
		this.record = record;
		this.groupTitle = groupTitle;
	}
}
