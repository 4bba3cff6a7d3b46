/*
 * Holds one app entry in a game listing together with its download state and the progress bar and
 * tip label that display that state, so code updating a download can reach the matching widgets
 * through this object. Every field is public and also has a plain getter or setter with no checks
 * or conversion.
 */
package com.pelvodex.paymentmain.vo;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvodex.down.bean.DownBean;

/**
 * 游戏更多详情
 **/
public class GameInfoVo {
	/**
	 * 应用图标 URL
	 */
	public String appIconUrl;
	/**
	 * 应用名称
	 */
	public String appName;
	/**
	 * 应用大小
	 */
	public String appSize;
	/**
	 * 应用下载次数
	 */
	public int downCounter;
	/**
	 * Stored as given; the setters accept any int, and no constants for these values are defined
	 * here.
	 */
	public int installState;
	public int softID;
	/*** 进度条 */
	public ProgressBar progressBar;
	/*** 下载提示 */
	public TextView tvDownTip;
	public String softPack; // 包名
	/* 应用简介 */
	public String appIntroduction;
	/* 应用路径 */
	public String appUrl;
	public int position;
	/**
	 * Both sizes are int, so neither can exceed Integer.MAX_VALUE, and no relation between them is
	 * enforced.
	 */
	public int downSize;// 下载大小
	public int fileSize;// 文件大小
	public int downStatus;
	/**
	 * setDownBean stores the reference it is given, so changes made to that DownBean elsewhere are
	 * seen through this field.
	 */
	public DownBean  downBean;
	public String getAppIconUrl() {
		return appIconUrl;
	}
	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppSize() {
		return appSize;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	public int getDownCounter() {
		return downCounter;
	}
	public void setDownCounter(int downCounter) {
		this.downCounter = downCounter;
	}
	public String getAppIntroduction() {
		return appIntroduction;
	}
	public void setAppIntroduction(String appIntroduction) {
		this.appIntroduction = appIntroduction;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getSoftPack() {
		return softPack;
	}
	public void setSoftPack(String softPack) {
		this.softPack = softPack;
	}
	public int getInstallState() {
		return installState;
	}
	public void setInstallState(int installState) {
		this.installState = installState;
	}
	public int getSoftID() {
		return softID;
	}
	public void setSoftID(int softID) {
		this.softID = softID;
	}

	@Override
	public String toString() {
		// Joins package, name and id with commas, and null strings appear as "null", giving
		// "null,null,0" for a fresh object.
		return softPack+","+appName+","+softID;
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	public TextView getTvDownTip() {
		return tvDownTip;
	}
	public void setTvDownTip(TextView tvDownTip) {
		this.tvDownTip = tvDownTip;
	}
	public void setPosition(int mPosition) {
		this.position = mPosition;
	}
	public int getPosition() {
		return position;
	}

	public int getDownSize() {
		return downSize;
	}

	public void setDownSize(int downSize) {
		this.downSize = downSize;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getDownStatus() {
		return downStatus;
	}
	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public DownBean getDownBean() {
		return downBean;
	}

	public void setDownBean(DownBean downBean) {
		this.downBean = downBean;
	}

}
