/*
 * Compares the threads downloading one file and stops the ones that lag behind. checkHighSpeed is
 * meant to be called once per tick with every DownThreadManager. It counts ticks per thread and,
 * every checkHighSpeedTimes ticks, measures each thread's progress since its last checkpoint. A
 * thread that gained fewer than minDownSize bytes is marked finished and cancelled. So is one
 * whose per-tick average is under 60% of the fastest thread, when that 60% figure exceeds
 * minDownSize and the URLs differ. The fastest thread's URL is kept in highSpeedUrl.
 */
package com.pelvodex.down;

import com.pelvodex.down.bean.DownThreadManager;
import com.pelvodex.down.util.LogManager;

import java.util.HashMap;
import java.util.Map;

public class SpeedManager {

	public String highSpeedUrl=null;
	public Map<String, Integer> sizeMap = null;
	/**
	 * Bytes a thread must gain per check window to keep running; also the floor below which the
	 * 60% rule is skipped.
	 */
	public int minDownSize = 2048;
	public int checkHighSpeedTimes = 10;

	public SpeedManager() {
		sizeMap = new HashMap<String, Integer>();
	}

	/**
	 * A thread's rate is curPosition minus writePosition, divided by its downTimes; threads with
	 * zero ticks stay at 0.
	 */
	private long[] getHighSpeed(DownThreadManager[] managers) {
		long size = 0;
		long[] sizes = new long[managers.length];
		for (int j = 0; j < managers.length; j++) {
			int i = managers[j].getDownTimes();
			size = (managers[j].getDownThread().getCurPosition() - managers[j]
					.getDownThread().getWritePosition());
			if (i == 0) {
				continue;
			}
			sizes[j] = size / i;
		}

		return maxSizeAndIndex(sizes);
	}

	/**
	 * Returns {largest value, its index}; strict comparison keeps the first of equal maxima, so
	 * {300, 900, 900} gives {900, 1}, and all values at or below 0 give {0, 0}.
	 */
	private long[] maxSizeAndIndex(long[] sizes) {
		long[] size = new long[2];
		for (int i = 0; i < sizes.length; i++) {
			if (size[0] < sizes[i]) {
				size[0] = sizes[i];
				size[1] = i;
			}
		}
		return size;
	}

	private void logMessage(String msg) {
		LogManager.L(msg);
	}

	private void logException(Throwable e) {
		LogManager.L(e);
	}

	public int getDownSpeed(int i, int downLoadSize) {
		int downSize = 0;
		Integer downLoadiSize = null;
		String key = null;
		try {
			int speedQueueSize = 5;

			// Holds at most five samples keyed by i modulo 5, so sample i overwrites sample i-5.
			key = String.valueOf(i % speedQueueSize);
			sizeMap.put(key, downLoadSize);

			int k = 0;
			// Walks keys mapSize%5 down to 1%5, which covers keys 0 to 4 once the map is full;
			// samples 10, 20, 30, 40 and 50 average to 150/5 = 30, and a missing key counts as 0.
			for (int mapSize = sizeMap.size(); mapSize > 0 && k < 10; mapSize--) {
				key = String.valueOf(mapSize % speedQueueSize);
				downLoadiSize = sizeMap.get(key);
				if (downLoadiSize == null) {
					logMessage("************  ahahaahahahahahahah  ****i="
							+ mapSize + "** times = " + i + "**********" + key);
					downLoadiSize = 0;
				}
				downSize = downSize + downLoadiSize.intValue();
				k++;
			}


			if (k == 0)
				k = 1;
			downSize = downSize / k;
		} catch (Exception e) {
			logMessage("出错的key = " + key);
			logException(e);
			return 0;
		}

		return downSize;
	}

	public void checkHighSpeed(DownThreadManager[] downThreadManager) {
		for (int i = 0; i < downThreadManager.length; i++) {

			// Read before the increment below, so the check uses the count from earlier ticks.
			int times = downThreadManager[i].getDownTimes();
			if (!downThreadManager[i].getDownThread().isFinishedWord()) {
				downThreadManager[i].setDownTimes(downThreadManager[i]
						.getDownTimes() + 1);
			}

			logMessage("检查高速下载地址，当前下载  downTimes = " + times + " 限定检查时间 checkHighSpeedTimes = "
					+ checkHighSpeedTimes);
			// With checkHighSpeedTimes at 10 the check fires at times 10, 20, 30 and so on.
			if (times != 0 && times % checkHighSpeedTimes == 0) {

				long curPosition = downThreadManager[i].getCurPosition();


				long[] speedArray = null;
				long tempDownSize = curPosition
						- downThreadManager[i].getOldPosition();
				logMessage(i + " 号，下载时间已到 检测的时间  tempDownSize = "
						+ tempDownSize);

				if (tempDownSize < minDownSize) {
					logMessage(i + " 号，下载速度不及格,未达到最小数据要求，暂停 → 来自每10秒的速度检测");
					downThreadManager[i].getDownThread().setFinished(true);
					downThreadManager[i].getDownThread().setCancle(true);
					downThreadManager[i].setDownTimes(0);
					speedArray = getHighSpeed(downThreadManager);
					int index = (int) speedArray[1];
					DownThreadManager manager = downThreadManager[index];
					String realUrl = manager.getDownThread().getUrl()
							.toString();
					logMessage(index + " 号下载最快，下载数据为：" + speedArray[0]
							+ "  数据源：" + realUrl);
					highSpeedUrl = realUrl;
					continue;
				}

				speedArray = getHighSpeed(downThreadManager);

				int index = (int) speedArray[1];
				long size = speedArray[0];

				DownThreadManager dtm = downThreadManager[index];
				String realHighSpeedUrl = dtm.getDownThread().getUrl()
						.toString();
				logMessage(index + " 号下载最快，下载数据为：" + speedArray[0] + "  数据源："
						+ realHighSpeedUrl);

				String realUrl = downThreadManager[i].getDownThread().getUrl()
						.toString();
				highSpeedUrl = realHighSpeedUrl;

				// When this thread is the fastest, only its checkpoint moves forward.
				if (index == i) {
					downThreadManager[i].setOldPosition(curPosition);
					continue;
				}

				// Example: times 10 and tempDownSize 20000 give 2000 per tick; a fastest rate of
				// 10000 gives onFiveSize 6000, above both 2000 and 2048, so the thread stops
				// unless it already uses the fastest URL.
				int homogeneousSpeed = (int) (tempDownSize / times);
				int onFiveSize = (int) (0.6 * size);
				logMessage("size * 0.6 = " + onFiveSize + "     "
						+ homogeneousSpeed);

				if ((onFiveSize > homogeneousSpeed) && onFiveSize > minDownSize
						&& !realHighSpeedUrl.equals(realUrl)) {
					logMessage(i
							+ " 号，下载速度不及格,平均速度小于最快线程的60%，暂停 → 来自每10秒的速度检测");
					downThreadManager[i].getDownThread().setFinished(true);
					downThreadManager[i].getDownThread().setCancle(true);
					// Besides stopping, this case lowers the manager's error count by one and
					// leaves oldPosition where it was.
					downThreadManager[i].setErrorNumber(downThreadManager[i]
							.getErrorNumber() - 1);
					downThreadManager[i].setDownTimes(0);

				} else {
					if (realHighSpeedUrl.equals(realUrl) == true) {
						logMessage(i
								+ " 号，下载速度不及格,平均速度小于最快线程的60%，但是已经使用了最快的地址，无需暂停 → 来自每10秒的速度检测");
						downThreadManager[i].setOldPosition(curPosition);
						continue;
					} else if (minDownSize > onFiveSize) {
						logMessage(i
								+ " 号，下载速度不及格,平均速度小于最快线程的60%，但是大家下载其实都很慢，算了吧，继续下载");
						downThreadManager[i].setOldPosition(curPosition);
						continue;
					} else {
						downThreadManager[i].setOldPosition(curPosition);
					}
				}
			}
		}
	}

	public String getHighSpeedUrl() {
		return highSpeedUrl;
	}

}
