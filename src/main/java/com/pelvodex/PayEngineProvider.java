/*
 * Contract for objects that hand out a UPPayEngine instance.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

/**
 * 获取引擎
 */
public interface PayEngineProvider {
    public UPPayEngine getEngine();
}
