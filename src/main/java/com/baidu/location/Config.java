package com.baidu.location;

import java.io.File;

public class Config implements LocationConstants {
    /**
     * Delay in ms between two scans while charging; a started client sets its option's scan span.
     */
    public static long scanInterval = 60 * 1000;

    /**
     * The temporary data directory, made when missing; null when it cannot be made.
     */
    public static String getDataPath() {
        File dir = new File(TEMP_DATA_PATH);
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }
}
