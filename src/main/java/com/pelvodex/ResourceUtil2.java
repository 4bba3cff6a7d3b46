/*
 * Looks up resource ids by name and type in the app's own package through a static application
 * context, so code can refer to layouts, views and other resources by string.
 */
package com.pelvodex;

import android.content.Context;

public class ResourceUtil2 {

    public static Context appContext = null;

    /**
     * Only the first call stores a context, as its application context, and later calls are
     * ignored; it must run before any lookup, or appContext is null and lookups throw
     * NullPointerException.
     */
    public static void init(Context _appContext) {
        if (appContext == null) {
            appContext = _appContext.getApplicationContext();
        }

    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an error.
     */
    public static int getResourceId(String resName, String resType) {
        return appContext.getResources().getIdentifier(resName, resType,
                getAppPackage());
    }

    public static String getAppPackage() {
        return appContext.getPackageName();
    }

    public static int getLayoutId(String layoutName) {
        return getResourceId(layoutName, "layout");
    }

    public static int getDrawableId(String drawableName) {
        return getResourceId(drawableName, "drawable");
    }

    public static int getAnimId(String animationName) {
        return getResourceId(animationName, "anim");
    }

    public static int getViewId(String viewName) {
        return getResourceId(viewName, "id");
    }

    public static int getId(String viewName) {
        return getViewId(viewName);
    }

    public static int getStringId(String stringName) {
        return getResourceId(stringName, "string");
    }

    public static int getDimenId(String dimeName) {
        return getResourceId(dimeName, "dimen");
    }

    public static int getColorId(String colorName) {
        return getResourceId(colorName, "color");
    }

    public static int getStyleId(String styleName) {
        return getResourceId(styleName, "style");
    }

}
