/*
 * Bookkeeping for one download worker thread: the thread object, its numeric id, an error count,
 * the previously recorded and current byte positions, and a download counter. The fields are
 * public and only stored, so progress checks and retry decisions are made by callers.
 */
package com.pelvodex.down.bean;

import com.pelvodex.down.FileDownloadThread;

/**
 * 下载线程管理类
 */
public class DownThreadManager {
	public static final int MAX = 8;
	public int id;
	public int errorNumber;//错误次数
	public long oldPosition = 0;//上次记录的下载位置
	public long curPosition = 0;//当前下载位置
	public int downTimes = 0;//下载次数
	public FileDownloadThread downThread;
	/**
	 * Positions and downTimes start at 0. errorNumber comes from the caller, so an existing count
	 * can be carried over.
	 */
	public DownThreadManager(int id,int errorNumber,FileDownloadThread downThread){
		this.id = id;
		this.errorNumber = errorNumber;
		this.downThread = downThread;
	}
	public int getErrorNumber() {
		return errorNumber;
	}
	public void setErrorNumber(int errorNumber) {
		this.errorNumber = errorNumber;
	}
	public long getOldPosition() {
		return oldPosition;
	}
	public void setOldPosition(long oldPosition) {
		this.oldPosition = oldPosition;
	}
	public long getCurPosition() {
		return curPosition;
	}
	public void setCurPosition(long curPosition) {
		this.curPosition = curPosition;
	}
	public int getDownTimes() {
		return downTimes;
	}
	public void setDownTimes(int downTimes) {
		this.downTimes = downTimes;
	}
	public int getId() {
		return id;
	}
	public FileDownloadThread getDownThread() {
		return downThread;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDownThread(FileDownloadThread downThread) {
		this.downThread = downThread;
	}
	
}
