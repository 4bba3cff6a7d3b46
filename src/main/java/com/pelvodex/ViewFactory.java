/*
 * Contract for building a NoCardBaseView from a view id and a DataMarker location.
 */
package com.pelvodex;

import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
public interface ViewFactory {

    /**
     * 创建控件
     *
     * @param view_id  控件ID
     */
    public NoCardBaseView create(int view_id, DataMarker location);
}
