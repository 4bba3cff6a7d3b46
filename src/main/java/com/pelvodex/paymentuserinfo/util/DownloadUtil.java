package com.pelvodex.paymentuserinfo.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadUtil {
    public static String downloadPath;
    public static Intent createOpenIntent(File file){
        Uri uri = Uri.fromFile(file); //文件的公共Uri
        String mimeType = getMimeType(file); //获取文件所对应的mime类型
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, mimeType);
        return intent ;
    }

    /**获取用系统是什么待开启方式打开文件
         * @param file
         * @return
         */
    public static String getMimeType(File file){
        String type = "" ;
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".")+1, name.length()).toLowerCase();
        if(end.equals("pdf")){
            type = "application/pdf"; //PDF文档
        }else if(end.equals("m4a") ||end.equals("mp3") ||end.equals("mid")
                ||end.equals("xmf") ||end.equals("ogg") ||end.equals("wav")){
            type = "audio/*"; //音频
        }else if(end.equals("3gp") ||end.equals("mp4")){
            type = "video/*"; //视频
        }else if(end.equals("jpg") ||end.equals("gif") ||end.equals("png")
                ||end.equals("jpeg") ||end.equals("bmp")){
            type = "image/*"; //图像
        }else if(end.equals("apk")){
            type = "application/vnd.android.package-archive"; //APP
        }else{
            type = "*/*"; //未知
        }
        return type ;
    }

    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                Intent openIntent = createOpenIntent(new File(downloadPath));
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = dm.getUriForDownloadedFile(id);
                if (uri != null) {
                    openIntent.setDataAndType(uri, openIntent.getType());
                    openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(openIntent);
                }
            }
        }
    }
}
