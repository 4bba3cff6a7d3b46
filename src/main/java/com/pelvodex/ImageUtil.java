/*
 * Bitmap helpers for rounding corners by masking, decoding byte arrays with a sample size, and
 * downloading an image URL into a Bitmap. loadHeadImage rejects blank URLs, logs the URL and calls
 * downloadBitmap. downloadBitmap fetches the bytes through the HttpApi obtained from
 * HttpApiFactory.getHttpApi(1) in the constructor and decodes them via decodeSampledBitmap. Any
 * failure on that path yields null. getInstance creates a shared instance on first use.
 */
package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.factory.HttpApiFactory;
import com.pelvodex.paymentmain.util.PaymentLog;

public class ImageUtil {

    public static ImageUtil instance;

    public HttpApi httpApi = null;

    /**
     * Creates the instance when the field is still null and returns the stored one on later calls.
     */
    public static ImageUtil getInstance() {
        if (instance == null) {
            synchronized (ImageUtil.class) {
                instance = new ImageUtil();
            }
        }
        return instance;

    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @param pixels 圆角的度数，数值越大，圆角越大
     * @return 处理后的圆角位图
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the output to fully transparent so that only the masked area ends up opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        // The red rounded rectangle serves only as a mask: with SRC_IN next, the source bitmap is
        // kept only where the mask has alpha, so the red never shows.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Decodes in two passes, first reading only the bounds into options, then decoding pixels with
     * the computed inSampleSize; the method is synchronized, so decodes run one at a time across
     * callers.
     */
    public static synchronized Bitmap decodeSampledBitmap(byte[] img, int reqWidth,
                                                          int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(img, 0, img.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeByteArray(img, 0, img.length, options);
    }

    /**
     * Example: a 4000x3000 image with a 1000x500 request is wider, so inSampleSize =
     * round(3000/500) = 6; 12,000,000/36 ≈ 333,333 is within the 1,000,000 cap, so 6 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Zero or negative requested sizes, or an image already within both bounds, keep 1, which
        // means full size.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            // The starting factor comes from the ratio of the shorter side.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // The factor then grows until the decoded pixel count is at most twice the requested
            // area.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据URL获得头像Bitmap
     */
    public Bitmap loadHeadImage(String url) {
        Bitmap drawable = null;
        // Null or blank URLs return null without any request.
        if (null != url && url.trim().length() > 0) {
            if (url.equals("")) {
                return drawable;
            }
            PaymentLog.getInstance().d("头像URL：" + url);
            drawable = downloadBitmap(url);
        }

        return drawable;
    }

    public ImageUtil() {
        httpApi = HttpApiFactory.getHttpApi(1);
    }

    public final Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            byte[] arr = httpApi.getUrlContentByte(url);
            // Passing 0,0 makes calculateInSampleSize return 1, so the image decodes at full size.
            bitmap = ImageUtil.decodeSampledBitmap(arr, 0, 0);
        } catch (Exception e1) {
            // Any exception, such as a NullPointerException when arr is null, is logged and turned
            // into a null result.
            PaymentLog.getInstance().E("PaymentImageUtil", e1);
            bitmap = null;
        }
        return bitmap;
    }
}
