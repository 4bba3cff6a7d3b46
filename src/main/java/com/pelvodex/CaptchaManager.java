package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** Local image captcha for CaptchaDialog: each getCaptchaImage() draws a new code, getAnswer() is the last one drawn. */
public class CaptchaManager {
	public static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
	public static CaptchaManager instance;
	public final Random random = new Random();
	public String answer = "";

	public static synchronized CaptchaManager getInstance() {
		if (instance == null) {
			instance = new CaptchaManager();
		}
		return instance;
	}

	public int getLength() {
		return 4;
	}

	public String getAnswer() {
		return answer;
	}

	public Bitmap getCaptchaImage() {
		int w = 240, h = 80;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(56);
		paint.setFakeBoldText(true);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < getLength(); i++) {
			String c = String.valueOf(CHARS.charAt(random.nextInt(CHARS.length())));
			code.append(c);
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			canvas.save();
			canvas.rotate(random.nextInt(40) - 20, 40 + i * 55, h / 2);
			canvas.drawText(c, 20 + i * 55, 58, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 6; i++) { // noise lines
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h), paint);
		}
		answer = code.toString();
		return bitmap;
	}
}
