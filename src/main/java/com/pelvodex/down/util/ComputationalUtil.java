/*
 * Formats byte counts as short display strings for download speed and file size.
 */
package com.pelvodex.down.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ComputationalUtil {
    /**
     * 计算下载网速的方法
     *
     * @param speedByte 每秒下载字节数
     */
    public static String getDownloadSpeed(long speedByte) {
        String downloadSpeed = "";
        // 1572864 bytes per second exceeds 1048576 and gives "1.50 M/S"; 2048 takes the next
        // branch and, by integer division, gives "2 K/S".
        if (speedByte > 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("#####0.00");
            double MBSize = (double) speedByte / 1024 / 1024;
            downloadSpeed = String.valueOf(df.format(MBSize)) + " M/S";
        } else if (speedByte > 1204) {
            downloadSpeed = String.valueOf(speedByte / 1024) + " K/S";
        } else if (speedByte > 0) {
            downloadSpeed = String.valueOf(speedByte / 1024) + " bit/S";
        } else {
            downloadSpeed = "<1 bit/s";
        }
        return downloadSpeed;
    }

    /* 计算出大小显示 */
    public static String compuKOrM(double fileSize) {
        DecimalFormat df = null;
        String result = "";
        // Zero or negative sizes return an empty string. 1536 gives 1.5 KB and "1.5K"; 512 gives
        // ".5K" because "#.0" drops the leading zero; 2097152 is 2048 KB, above 1024, so it gives
        // "2.00M".
        if (fileSize > 0) {
            df = new DecimalFormat("#.0");
            double resultNumber = fileSize / 1024;
            if (resultNumber > 1024) {
                df = new DecimalFormat("#.00");
                result = df.format(new BigDecimal(resultNumber / 1024))
                        + "M";
            } else {
                result = df.format(new BigDecimal(resultNumber)) + "K";
            }
        }
        return result;
    }
}
