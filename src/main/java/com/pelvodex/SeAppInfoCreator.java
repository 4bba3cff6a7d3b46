/*
 * Rebuilds SeAppInfo from a Parcel through its Parcel constructor, and makes arrays of the
 * requested size.
 */
package com.pelvodex;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.client3.tsm.SeAppInfo;

public class SeAppInfoCreator implements Parcelable.Creator<SeAppInfo>
{
    public SeAppInfo createFromParcel(Parcel in)
    {
        return new SeAppInfo(in);
    }

    public SeAppInfo[] newArray(int size)
    {
        // The elements of the new array start as null.
        return new SeAppInfo[size];
    }
}
