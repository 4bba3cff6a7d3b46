/*
 * Returns the default display's width in pixels; the context must be an Activity, since it is cast
 * to one.
 */
package com.pelvodex;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {


    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }
}
