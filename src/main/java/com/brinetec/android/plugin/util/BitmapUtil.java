/*
 * Decodes byte-array images at reduced size and turns bitmaps into Base64 JPEG text; decodeSampled
 * reads the bounds first and relies on calculateInSampleSize for the reduction factor.
 */
package com.brinetec.android.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static Bitmap decodeSampled(byte[] data, int width, int height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight without allocating pixels; the second
		// pass decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options); 
		options.inSampleSize = calculateInSampleSize(options, width, height); 
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options); 
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始Bitmap大小
		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		int inSampleSize = 1;

		// A requested size of zero means no limit, so the image keeps its full size.
		if (reqHeight == 0 || reqWidth == 0) {
			return inSampleSize;
		}

		// 将采样比率调整为计算结果，主要是为节约空间
		if (actualHeight > reqHeight || actualWidth > reqWidth) {
			final int heightRatio = Math.round((float) actualHeight / (float) reqHeight);
			final int widthRatio = Math.round((float) actualWidth / (float) reqWidth);
			// The smaller rounded ratio keeps the larger side of the image: 2000x1000 into 500x500
			// gives ratios 4 and 2, so 2. A result of 0, as for 1000x100 into 500x500, acts like 1
			// in BitmapFactory.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static String encodeToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG at quality 100, so any alpha is dropped. Closing a ByteArrayOutputStream
				// has no effect, so toByteArray still works after close; a null bitmap gives null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
