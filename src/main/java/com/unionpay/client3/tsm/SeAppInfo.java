/*
 * Carries one secure-element application record between processes as a Parcelable and also
 * presents it through the PayOrder interface. readFromParcel and writeToParcel move the same
 * thirteen fields in the same order, with seAppFlags the only int, so the two must change
 * together. The PayOrder getters map onto these fields: the application id is the order number,
 * the name is the title, the flags are the status and seAppStatus is the message.
 */
package com.unionpay.client3.tsm;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvodex.PayOrder;
import com.pelvodex.SeAppInfoCreator;

/** A card application on the secure element, listed by the TSM service; as a card its number is the AID. */
public class SeAppInfo implements Parcelable, PayOrder {
    /**
     * Android looks up this public static field when it rebuilds the object from a parcel; the
     * static block below fills it in.
     */
    public static final Parcelable.Creator<SeAppInfo> CREATOR;
    public String seAppDescription;
    public String seAppDownloadUrl;
    public String seAppExtraData;
    public int seAppFlags;
    public String seAppIconUrl;
    public String seAppId;
    public String seAppName;
    public String seAppPackage;
    public String seAppSignature;
    public String seAppStatus;
    public String seAppToken;
    public String seAppType;
    public String seAppVersion;

    public int describeContents() {
        return 0;
    }

    static {
        CREATOR = new SeAppInfoCreator();
    }

    public SeAppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public SeAppInfo() {
    }

    public String getSeAppId() {
        return this.seAppId;
    }

    public String getSeAppToken() {
        return this.seAppToken;
    }

    public String getOrderNo() {
        return seAppId;
    }

    /**
     * Writes seAppId, so getSeAppId and getOrderNo both return the new value afterwards.
     */
    public void setOrderNo(String orderNo) {
        seAppId = orderNo;
    }

    public String getTitle() {
        return seAppName;
    }

    public int getStatus() {
        return seAppFlags;
    }

    /**
     * No retry count is kept, so this is always zero.
     */
    public int getRetryCount() {
        return 0;
    }

    public String getMessage() {
        return seAppStatus;
    }

    /**
     * Reads must follow writeToParcel's order exactly. The int flags come ninth, between the icon
     * URL and the token, and reading anything out of place would misalign every later field.
     */
    public void readFromParcel(Parcel parcel) {
        this.seAppId = parcel.readString();
        this.seAppName = parcel.readString();
        this.seAppVersion = parcel.readString();
        this.seAppType = parcel.readString();
        this.seAppSignature = parcel.readString();
        this.seAppPackage = parcel.readString();
        this.seAppDescription = parcel.readString();
        this.seAppIconUrl = parcel.readString();
        this.seAppFlags = parcel.readInt();
        this.seAppToken = parcel.readString();
        this.seAppDownloadUrl = parcel.readString();
        this.seAppExtraData = parcel.readString();
        this.seAppStatus = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.seAppId);
        parcel.writeString(this.seAppName);
        parcel.writeString(this.seAppVersion);
        parcel.writeString(this.seAppType);
        parcel.writeString(this.seAppSignature);
        parcel.writeString(this.seAppPackage);
        parcel.writeString(this.seAppDescription);
        parcel.writeString(this.seAppIconUrl);
        parcel.writeInt(this.seAppFlags);
        parcel.writeString(this.seAppToken);
        parcel.writeString(this.seAppDownloadUrl);
        parcel.writeString(this.seAppExtraData);
        parcel.writeString(this.seAppStatus);
    }
}
