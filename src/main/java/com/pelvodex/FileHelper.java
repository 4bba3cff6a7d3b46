package com.pelvodex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
	public static FileHelper instance = new FileHelper();

	public static FileHelper getInstance() {
		return instance;
	}

	/** Makes dir and the empty file name in it when missing; true when the file is there. */
	public boolean createFile(String dir, String name) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		return file.exists() || file.createNewFile();
	}

	public void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
