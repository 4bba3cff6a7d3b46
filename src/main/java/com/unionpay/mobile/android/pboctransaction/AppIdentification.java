package com.unionpay.mobile.android.pboctransaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvodex.AppIdentificationCreator;

/**
 * An application on a card: its AID and a second value (label or version).
 */
public final class AppIdentification implements Parcelable {
	public static final Parcelable.Creator<AppIdentification> CREATOR = new AppIdentificationCreator();
	public String aid;
	public String other;

	public AppIdentification(String aid, String other) {
		this.aid = aid;
		this.other = other;
	}

	public AppIdentification(byte b) {
	}

	public static void a(AppIdentification appId, String aid) {
		appId.aid = aid;
	}

	public static void b(AppIdentification appId, String other) {
		appId.other = other;
	}

	/** The AID. */
	public final String a() {
		return aid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(aid);
		out.writeString(other);
	}
}
