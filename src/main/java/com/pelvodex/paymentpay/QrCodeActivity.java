package com.pelvodex.paymentpay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;

public class QrCodeActivity extends ZeusBaseActivity implements View.OnClickListener {
    public ImageView qrImageView;
    public Button okButton;
    public Bitmap qrBitmap;
    public String weChatPayUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceUtil2.getLayoutId("activity_qr_code"));
        this.setFinishOnTouchOutside(false);
        initViews();
        bindListeners();
        // initViews has to run before showQrCode, because showQrCode writes into qrImageView.
        Bundle bundle = this.getIntent().getExtras();
        weChatPayUrl = bundle.getString("weChatPay");
        showQrCode();
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键，不让用户取消
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initViews() {
        qrImageView = (ImageView) this.findViewById(ResourceUtil2.getViewId("img_qr_code"));
        okButton = (Button) this.findViewById(ResourceUtil2.getViewId("bt_ok_qr_code"));
    }

    public final void bindListeners() {
        okButton.setOnClickListener(this);
    }

    public final void showQrCode() {
        // An empty or missing URL leaves the image view untouched.
        if (!TextUtils.isEmpty(weChatPayUrl)) {
            qrBitmap = createQrBitmap(weChatPayUrl, 400, 400);
            qrImageView.setImageBitmap(qrBitmap);
        }
    }

    public final Bitmap createQrBitmap(String content, int width, int height) {
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE,
                    width, height);
            return bitMatrixToBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // An encoding failure returns null after printing the stack trace.
        return null;
    }

    public final Bitmap bitMatrixToBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row: (x, y) sits at x + y*width. For example, x=2, y=1 in a
        // 400-wide matrix lands at index 402, which matches setPixels with stride width.
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixels[x + (y * width)] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
        // black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
