/*
 * Holds shared constants for the location SDK: a service name, a temporary data directory under
 * external storage, a 12-second timeout, a buffer size and a set of plain integers. As interface
 * fields they are implicitly public, static and final. TEMP_DATA_PATH is computed once, from
 * Environment.getExternalStorageDirectory(), when the interface is first initialized. The other
 * fields are compile-time constants that callers inline.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * Baidu定位sdk所需的各种常量值
 *
 */
public interface LocationConstants {

    /**
     * 服务名称
     */
    public static final String SERVICE_NAME = "baidu_location_service";

    /**
     * 临时数据目录
     */
    public static final String TEMP_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/baidu" + "/tempdata";

    /**
     * 超时的毫秒数
     */
    public static final int TIMEOUT_MS = 12000;

    /**
     * VALUE_ONE holds the same value as VALUE_1. Changing any constant here requires recompiling
     * every class that reads it, because inlined copies keep the old value.
     */
    public static final int VALUE_ONE = 1;

    public static final int VALUE_2 = 2;

    public static final int VALUE_3 = 3;

    public static final int VALUE_4 = 4;

    /**
     * 5120 equals 5 × 1024.
     */
    public static final int BUFFER_SIZE = 5120;

    /**
     * Each VALUE_ name spells out its own number, so changing a value without renaming the field
     * would make the two disagree.
     */
    public static final int VALUE_0 = 0;

    public static final int VALUE_1 = 1;

    /**
     * VALUE_11 through VALUE_15 form a consecutive run.
     */
    public static final int VALUE_11 = 11;

    public static final int VALUE_12 = 12;

    public static final int VALUE_13 = 13;

    public static final int VALUE_14 = 14;

    public static final int VALUE_15 = 15;

    public static final int VALUE_21 = 21;

    public static final int VALUE_22 = 22;

    public static final int VALUE_23 = 23;

    public static final int VALUE_24 = 24;

    public static final int VALUE_25 = 25;

    public static final int VALUE_26 = 26;

    public static final int VALUE_27 = 27;

    public static final int VALUE_28 = 28;

    public static final int VALUE_31 = 31;

    public static final int VALUE_41 = 41;

    public static final int VALUE_42 = 42;

    public static final int VALUE_43 = 43;

    public static final int VALUE_51 = 51;

    public static final int VALUE_52 = 52;

    public static final int VALUE_53 = 53;

    public static final int VALUE_54 = 54;

    public static final int VALUE_55 = 55;

    public static final int VALUE_56 = 56;

    public static final int VALUE_57 = 57;

    public static final int VALUE_61 = 61;

    public static final int VALUE_62 = 62;

    public static final int VALUE_63 = 63;

    public static final int VALUE_64 = 64;

    public static final int VALUE_65 = 65;

    public static final int VALUE_71 = 71;

    public static final int VALUE_81 = 81;

    public static final int VALUE_91 = 91;

    public static final int VALUE_92 = 92;

    public static final int VALUE_101 = 101;

    public static final int VALUE_110 = 110;

    public static final int VALUE_111 = 111;

    /**
     * VALUE_201 through VALUE_209 form a consecutive run from 201 to 209.
     */
    public static final int VALUE_201 = 201;

    public static final int VALUE_202 = 202;

    public static final int VALUE_203 = 203;

    public static final int VALUE_204 = 204;

    public static final int VALUE_205 = 205;

    public static final int VALUE_206 = 206;

    public static final int VALUE_207 = 207;

    public static final int VALUE_208 = 208;

    public static final int VALUE_209 = 209;
}
