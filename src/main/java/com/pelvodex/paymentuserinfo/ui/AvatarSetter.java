/*
 * Runs on the main thread after AvatarLoader posts it. It rounds the corners of the loaded bitmap
 * and puts the result into the layout's icon view. The image work happens here rather than on the
 * loader's worker thread because views may only be touched on the main thread.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.graphics.Bitmap;

import com.pelvodex.ImageUtil;

/**
 * 将加载到的头像显示到用户中心
 */
public class AvatarSetter implements Runnable {

	/** 位图数据 */
	public final Bitmap bitmap;
	/** 外部类的成员 */
	public final AvatarLoader loader;

	public AvatarSetter(AvatarLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Bitmap roundBmp = ImageUtil.toRoundedCorners(this.bitmap, 90.0F);
		UsercenterLayout.iconOf(this.loader.layout).setImageBitmap(roundBmp);
	}

}
