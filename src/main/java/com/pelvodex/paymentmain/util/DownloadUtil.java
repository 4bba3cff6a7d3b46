/*
 * Downloads a file through the system DownloadManager and opens it once the download completes.
 * DownloadFile registers a completion receiver, makes sure the target directory exists, takes the
 * file name from the last URL segment, and enqueues the request. It keeps the manager, the
 * download id and the expected local path in static fields. The receiver matches each completion
 * broadcast against that stored id and, on a match, starts a VIEW intent for the downloaded
 * content with a MIME type chosen from the file extension. Since this state is static, each new
 * DownloadFile call replaces the tracked id and receiver.
 */
package com.pelvodex.paymentmain.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.net.URLDecoder;

public class DownloadUtil {

    public static DownloadManager downManager;
    public static long reference;
    public static String FilePath;
    public static BroadcastReceiver receiver;

    /**
     * fileDir is appended directly to a storage root, so it needs a leading separator, for example
     * "/apk".
     */
    public static void DownloadFile(Context context, String downUrl, String fileDir) {

        receiver = new DownloadCompleteReceiver();
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        String fileAddr = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileAddr = Environment.getExternalStorageDirectory().getPath() + fileDir;
        } else {
            fileAddr = Environment.getDataDirectory().getPath() + fileDir;
        }

        File file = new File(fileAddr);
        if (!file.exists()) {
            // mkdir creates only the last path level, so the parent directories must already
            // exist.
            file.mkdir();
        }

        // The name is the text after the last '/', URL-decoded, so ".../my%20app.apk" gives "my
        // app.apk"; a URL with no '/' keeps the whole string.
        String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
        fileName = URLDecoder.decode(fileName);


        downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request apkRequest = new DownloadManager.Request(Uri.parse(downUrl));
        apkRequest.setShowRunningNotification(true);
        apkRequest.setVisibleInDownloadsUi(true);
        apkRequest.setDestinationInExternalPublicDir(fileDir + "/", fileName);

        FilePath = fileAddr + "/" + fileName;
        // The returned id is what the receiver compares against and what removeDownLoad cancels.
        reference = downManager.enqueue(apkRequest);
    }

    public static void unregisterReceiver(Context context) {
        if (receiver != null) {
            Log.i("DownloadUtil", "取消广播接受者receiver的监听");
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Removes only the most recently enqueued download.
     */
    public static void removeDownLoad() {
        if (downManager != null) {
            downManager.remove(new long[]{reference});
        }
    }

    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == reference) {
                File apkFile = new File(FilePath);
                Intent intent2 = getFileIntent(apkFile);
                Uri uri = downManager.getUriForDownloadedFile(reference);
                if (uri != null) {
                    // The DownloadManager content URI replaces the file URI from getFileIntent
                    // while keeping its MIME type; the read grant lets the viewing app open it. A
                    // null URI starts nothing.
                    intent2.setDataAndType(uri, intent2.getType());
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent2);
                }
            }
        }
    }


    public static Intent getFileIntent(File file) {

        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        /* 依扩展名的类型决定MimeType */
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";

        }
        return type;
    }

}
