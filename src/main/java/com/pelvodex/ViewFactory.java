package com.pelvodex;

public interface ViewFactory {

    /**
     * 创建控件
     *
     * @param view_id  控件ID
     */
    public com.unionpay.mobile.android.nocard.views.b create(int view_id, DataMarker location);
}
