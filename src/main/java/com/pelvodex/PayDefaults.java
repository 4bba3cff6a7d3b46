package com.pelvodex;

/**
 * Pay type and channel a new PayState starts with.
 */
public final class PayDefaults {
    public static Integer payTypeId = 1;
    public static Integer payChannelId = 0;
}
