package com.baidu.location;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Keeps two long values in a small file. Each record is written at its own
 * offset as magic int, value, magic int; a record is only accepted on read
 * when both magic ints match.
 */
public class PersistentLongStore {

	public static PersistentLongStore instance = null;
	public String fileName = "firll.dat";
	public int magic = 3164;
	public int primaryOffset = 0;
	/**
	 * Each record takes 16 bytes (int, long, int), so the primary record fills 0–15 and the
	 * secondary at 20 does not overlap it.
	 */
	public int secondaryOffset = 20;

	public static PersistentLongStore getInstance() {
		if (instance == null)
			instance = new PersistentLongStore();
		return instance;
	}

	private void writeRecord(int offset, long v) {
		String filePath = Config.getDataPath();
		if (filePath == null)
			return;
		filePath = filePath + File.separator + fileName;

		try {
			RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
			raf.seek(offset);
			raf.writeInt(magic);
			raf.writeLong(v);
			raf.writeInt(magic);
			raf.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns -1 for no data path, an I/O error, a short file or a guard int other than magic, so
	 * a stored -1 reads the same as a failure.
	 */
	private long readRecord(int offset) {
		String filePath = Config.getDataPath();
		if (filePath == null)
			return -1;
		filePath = filePath + File.separator + fileName;

		long res = -1;

		try {
			// "rw" creates an empty file if none exists; the reads then hit end of file and yield
			// -1.
			RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
			try {
				raf.seek(offset);
				int i1 = raf.readInt();
				long l = raf.readLong();
				int i2 = raf.readInt();

				// Both guard ints must equal the magic value.
				if (i1 == magic && i2 == magic)
					res = l;
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			return -1;
		}

		return res;
	}

	public long readPrimary() {
		return readRecord(this.primaryOffset);
	}

	public void writePrimary(long v) {
		writeRecord(this.primaryOffset, v);
	}

	public long readSecondary() {
		return readRecord(this.secondaryOffset);
	}

	public void writeSecondary(long v) {
		writeRecord(this.secondaryOffset, v);
	}
}
