package com.baidu.location;

/**
 * What a LocationClient asks for. The scan span is the time in ms between two fixes.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType;
    public int scanSpan = 0;
    public boolean isNeedAddress = false;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }
}
