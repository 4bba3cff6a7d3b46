package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Context;

/**应用程序上下文*/
public class AppContextHolder {

    public static Context appContext;
    public static Activity activity;

    /**
     * 初始化application
     */
    public static void init(Context context){
        appContext = context.getApplicationContext();
        if(context instanceof Activity){
            activity = (Activity) context;
        }
    }

    public static Context getAppContext(){
        return appContext;
    }
    public static Activity getActivity() { return activity; }
    public static void clearActivity() { if(activity != null) activity = null; }

}
