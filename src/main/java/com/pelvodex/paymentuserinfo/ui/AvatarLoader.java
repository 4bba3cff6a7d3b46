/*
 * Fetches the signed-in user's avatar on a worker thread and hands the bitmap to the main looper
 * for display. It reads the shared login user, adds a type parameter to the avatar address, and
 * loads the image through ImageUtil. Only when a bitmap comes back does it post an AvatarSetter;
 * failures are logged and nothing is shown.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.pelvodex.ImageUtil;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.UserBean;

/**
 * 图像加载器
 */
public class AvatarLoader implements Runnable {

	/** 外部类的成员 */
	public final UsercenterLayout layout;

	public AvatarLoader(UsercenterLayout layout) {
		this.layout = layout;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Bitmap bmp = null;
		try {
			// A null login user throws here and is caught below, so the icon simply keeps its
			// current image.
			UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
			// The parameter is joined with "&", so the stored avatar address must already have a
			// query string for it to parse as one.
			String avatarUrl = userBean.getAvator() + "&type=sdk";
			ImageUtil imageUtil = ImageUtil.getInstance();
			bmp = imageUtil.loadHeadImage(avatarUrl);
			if (bmp != null) {
				// 将加载的图片显示
				Handler mHandler = new Handler(
						UsercenterLayout.contextOf(this.layout)
								.getMainLooper());
				mHandler.post(new AvatarSetter(this, bmp));
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("UsercenterLayout", e);
		}
	}
}
