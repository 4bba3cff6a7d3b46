/*
 * Keeps one shared instance that carries a listener for patch results, a main-looper handler that
 * turns message codes into listener calls, and an MD5 helper for files. Message code 0 reads the
 * new file path from the message bundle under "newApkPath" and reports success; code 1 reports
 * failure.
 */
package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class PatchUtils {

    public static PatchUtils instance;
    public PatchListener listener;


    /**
     * 静态方式创建PatchUtils
     *
     * @param mcont android.content
     * @return PatchUtils 工具类
     */
    public static PatchUtils getInstance(Context mcont) {

        // Only the first caller's context is used; later calls ignore their argument and return
        // the existing instance.
        if (instance == null) {
            instance = new PatchUtils(mcont);
        }

        return instance;
    }

    public PatchUtils(Context mcont) {

        new UpdateHandler(mcont.getMainLooper());
    }

    public interface PatchListener {
        void onPatchSuccess(String newFilePath);

        void onPatchFailed();
    }

    /**
     * Runs on the looper it is given, here the main looper, so listener callbacks happen on the UI
     * thread.
     */
    public class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0: {

                    /** 合并成功 */

                    Bundle bundle = msg.getData();

                    String newFilePath = bundle.getString("newApkPath");

                    if (listener != null) {

                        listener.onPatchSuccess(newFilePath);
                    }

                    break;
                }

                case 1: {

                    /** 合并失败*/

                    if (listener != null) {

                        listener.onPatchFailed();
                    }

                    break;
                }

                // Any code other than 0 or 1 is also reported as a failure.
                default: {

                    listener.onPatchFailed();

                    break;
                }
            }
        }

    }

    /**
     * Returns null when the path is not a regular file or when reading or digesting throws; the
     * file is read in 1024-byte chunks.
     */
    public String getFileMd5(String path) {

        File file = new File(path);

        if (!file.isFile()) {

            return null;
        }

        MessageDigest digest;

        FileInputStream in;

        byte buffer[] = new byte[1024];

        int len;

        try {

            digest = MessageDigest.getInstance("MD5");

            in = new FileInputStream(file);

            while ((len = in.read(buffer, 0, 1024)) != -1) {

                digest.update(buffer, 0, len);
            }

            in.close();

        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }

        // Sign 1 keeps the value positive, and %032x zero-pads it, so a digest that starts with a
        // zero byte still gives 32 hex digits instead of 30.
        BigInteger bigInt = new BigInteger(1, digest.digest());

        return String.format("%032x", bigInt);
    }

}
