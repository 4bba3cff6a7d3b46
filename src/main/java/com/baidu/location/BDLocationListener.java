package com.baidu.location;

/**
 * Receives the fixes of a started LocationClient.
 */
public interface BDLocationListener {
    public void a(BDLocation location);
}
