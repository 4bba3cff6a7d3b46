/*
 * Callback with one method for becoming visible and one for becoming hidden.
 */
package com.pelvodex;

/**
 * 可视改变监听
 *
 */
public interface VisibilityListener {

	void onShow();

	void onHide();

}
