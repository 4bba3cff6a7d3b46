/*
 * Runs the system mount command, reads its combined output, and keeps the slash-prefixed fields of
 * lines that name vold, a listed filesystem type and rw, skipping asec lines and vold paths.
 * refreshMountPoints copies that set into the static mountPoints array, which stays null until the
 * first call.
 */
package com.pelvodex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public final class MountPointScanner {

	public static String[] mountPoints;

	static {
		new ArrayList<String>();
	}

	public static void refreshMountPoints() {
		HashSet<String> mountPointsSet = parseMountPoints();
		mountPoints = new String[mountPointsSet.size()];
		// HashSet order is unspecified, so the array order is arbitrary.
		mountPointsSet.toArray(mountPoints);
	}

	public static HashSet<String> parseMountPoints() {
		HashSet<String> tempMountPoints = new HashSet<String>();

		// 从进程中获取结果
		String results = "";
		try {
			ProcessBuilder processBuilder = new ProcessBuilder()
					.command("mount").redirectErrorStream(true);
			Process p = null;

			try {
				p = processBuilder.start();
				InputStream is = p.getInputStream();
				byte[] buffer = new byte[1024];

				int count;
				while ((count = is.read(buffer)) != -1) {
					results = results + new String(buffer, 0, count);
				}
				is.close();
				p.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获得有权限读取的mount挂载点
		for (String line : results.split("\n")) {
			if (line.toLowerCase(Locale.US).contains("asec")) {
				continue;
			}

			// Case-insensitive, and the terms must appear in order: vold, then a filesystem type,
			// then rw.
			if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4)"
					+ ".*rw.*")) {
				String[] parts = line.split(" ");
				for (String part : parts) {
					// For example, "/dev/block/vold/x /mnt/sdcard vfat rw" keeps only /mnt/sdcard.
					if (part.startsWith("/"))
						if (!part.toLowerCase(Locale.US).contains("vold"))
							tempMountPoints.add(part);
				}
			}
		}

		// If the command fails, results stays empty and the set is empty.
		return tempMountPoints;
	}

}
