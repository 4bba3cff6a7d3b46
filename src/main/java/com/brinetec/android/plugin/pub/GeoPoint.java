package com.brinetec.android.plugin.pub;

/**
 * Holds a fix in degrees. Both fields stay 0.0 until set.
 */
public class GeoPoint
{
  public double latitude;
  public double longitude;
}
