/*
 * Small file helpers over java.io: an existence check, whole-file read and write, and delete.
 */
package com.brinetec.android.plugin.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	public static boolean exists2(String path){
		return new File(path).exists();
	}	
	
	/**
	 * Returns null when the file is missing and otherwise the whole content, so callers must tell
	 * the two apart before use.
	 */
	public static byte[] readBytes(String filePath) throws IOException {
		File src = new File(filePath);
		if (!src.exists()) {
			return null;
		}

		byte[] ret;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			is = new BufferedInputStream(new FileInputStream(src));

			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) > 0) {
				baos.write(buffer, 0, count);
			}
			baos.flush();
			ret = baos.toByteArray();
		} finally {
			if (baos != null)
				baos.close();
			if (is != null)
				is.close();
		}
		return ret;
	}

	public static void writeBytes(String filePath, byte[] data) throws IOException {
		File file = new File(filePath);
		// A missing file is created first; if creation fails the method returns without writing or
		// throwing. An existing file is truncated by FileOutputStream and then overwritten.
		if (!file.exists() && !file.createNewFile()) {
			return;
		}

		OutputStream bos = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(data);
			bos.flush();
		} finally {
			if (bos != null)
				bos.close();
		}
	}

	public static boolean delete(String filePath) {
		File src = new File(filePath);
		// Returns true when the file is already gone or was deleted, so deleting a missing path
		// counts as success.
		return !src.exists() || src.delete();
	}
}
