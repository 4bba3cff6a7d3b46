/*
 * Writes the given bytes to a fixed APK file in a folder under external storage, returning true
 * when the write finishes and false, after logging, when any IOException is raised.
 */
package com.pelvodex;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ApkFileWriter {

	public static boolean writeApk(byte[] data) {
        File dir = new File(Environment.getExternalStorageDirectory(), "UPPay");
        // The result of mkdir is not checked; if the folder cannot be made, the later file calls
        // throw and the method returns false.
        dir.mkdir();

        File apkFile = new File(dir, "UPPayPluginEx.apk");
        try {
            apkFile.createNewFile();
            // FileOutputStream truncates an existing file, so an earlier APK at this path is
            // replaced.
            OutputStream stream = new FileOutputStream(apkFile);
            stream.write(data);
            stream.close();

            return true;
        } catch (IOException e) {
            Logger.debug("uppay", "write2file error!!!!");
            e.printStackTrace();
        }

        return false;
    }
}
