/*
 * Converts between byte arrays, strings and input streams; readString builds on readBytes, which
 * drains a stream through buffers of the shared bufferSize.
 */
package com.brinetec.android.plugin.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	/**
	 * Static and mutable, so a change affects every later readBytes call.
	 */
	public static int bufferSize = 2048;

	public static InputStream toInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	public static InputStream toInputStream(String string) {
		// getBytes uses the platform default charset.
		return new ByteArrayInputStream(string.getBytes());
	}

	public static String readString(InputStream in, String charset) {
		try {
			// 未指定编码时使用默认编码
			if (charset == null) {
				return new String(readBytes(in));
			}
			return new String(readBytes(in), charset);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an unknown charset name, returns an empty string, so it
			// cannot be told apart from an empty stream.
			return "";
		}
	}

	public static String readString(InputStream in) {
		return readString(in, null);
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		byte[] buff = new byte[bufferSize];
		BufferedInputStream bis = new BufferedInputStream(is, bufferSize);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);

		try {
			int length;
			while ((length = bis.read(buff)) != -1) {
				baos.write(buff, 0, length);
			}
		} finally {
			// The caller's stream is closed here as well, so it cannot be reused after the call.
			bis.close();
			baos.close();
			if (is != null) {
				is.close();
			}
		}

		return baos.toByteArray();
	}

}
