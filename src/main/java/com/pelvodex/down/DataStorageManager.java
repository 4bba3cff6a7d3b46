/*
 * Front for download bookkeeping that pairs a DBAdapter, opened as soon as the manager is built,
 * with the shared SdcardCache instance. Record lookups, finish checks, stored download positions
 * and thread state go to the database, while file creation and local-cache checks go to the cache,
 * which is handed the database for its check. Records are keyed by business id and config id
 * together, so callers must pass both consistently.
 */
package com.pelvodex.down;

import android.content.Context;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.db.DBAdapter;
import com.pelvodex.down.db.SdcardCache;
import com.pelvodex.down.util.LogManager;

import java.io.File;

/**
 * 下载数据存储管理类
 */

public class DataStorageManager {
	/**
	 * Opened in the constructor and held for the manager's lifetime; nothing here closes it.
	 */
	public DBAdapter db = null;
	public SdcardCache sd = null;

	/**
	 * The context is used only to build the DBAdapter.
	 */
	public DataStorageManager(Context context) {
		db = new DBAdapter(context);
		db.open();
		sd = SdcardCache.getInstance();
	}

	/**
	 * 返回本地缓存存储状态
	 * 
	 * @param task
	 * @throws DownException
	 */
	public int checkLocalData(Task task) throws DownException {
		// The cache decides the local state from both the task and this manager's database.
		return sd.checkLocalData(task, db);
	}

	/**
	 * 创建文件
	 * 
	 * @param db
	 * @throws DownException
	 */
	public File createFile(DownBean db) throws DownException {
		// The parameter named db is a DownBean and hides the DBAdapter field inside this method.
		return sd.createFile(db);
	}

	/**
	 * 查询数据库中是否存在此条记录
	 * 
	 * @param id
	 * @param appid
	 */
	public boolean isExist(String id, String appid) {
		return db.isExist(id, appid);
	}

	/**
	 * 该业务是否下载完成
	 * 
	 * @param id
	 *            业务id
	 * @param appid
	 *            配置id
	 */
	public boolean isDownFinish(String id, String appid) {
		return db.isDownFinish(id, appid);
	}

	/**
	 * 通过业务id,配置id 获得在数据库中存储的下载坐标
	 * 
	 * @param id
	 * @param appid
	 */
	public long[] getDownloadPositionById(String id, String appid) {
		return db.getDownloadPositionById(id, appid);
	}

	/**
	 * 修改下载状态
	 * 
	 * @param downState
	 *            下载状态
	 * @param id
	 *            业务id
	 * @param appid
	 *            配置id
	 */
	public boolean updateThreadState(int downState, String id, String appid) {
		return db.updateThreadState(downState, id, appid);
	}

	/**
	 * 重新重置线程数据
	 * 
	 * @param totalSize
	 *            文件总长度
	 * @param id
	 *            业务id
	 * @param appid
	 *            配置 id
	 * @param downNum
	 *            线程个数
	 * @param thread
	 *            下载线程
	 */
	public boolean resetThreadData(long totalSize, String id, String appid,
			int downNum, FileDownloadThread thread) {
		// Total size, thread count and the thread object go to the database together in one reset.
		return db.resetThreadData(totalSize, id, appid, downNum, thread);
	}

	/**
	 * 重置下载状态
	 * 
	 * @param id
	 * @param appid
	 */
	private void resetData(String id, String appid) {
		db.resetData(id, appid);
	}

	private void logMessage(String msg) {
		LogManager.L(msg);
	}
}
