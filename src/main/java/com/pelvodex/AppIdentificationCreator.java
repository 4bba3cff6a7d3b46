/*
 * Rebuilds AppIdentification objects from a Parcel by reading two strings in order and handing
 * them to the class's static a and b calls.
 */
package com.pelvodex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.mobile.android.pboctransaction.AppIdentification;

public final class AppIdentificationCreator implements Parcelable.Creator<AppIdentification>
{

	@Override
	public AppIdentification createFromParcel( Parcel in )
	{
		AppIdentification appid = new AppIdentification( (byte) 0 );

		// Parcel reads are positional, so this must be the string written first.
		AppIdentification.a( appid, in.readString() );
		AppIdentification.b( appid, in.readString() );

		return appid;
	}

	@Override
	public AppIdentification[] newArray( int size )
	{
		return new AppIdentification[size];
	}
}
