/*
 * Runs one download task on a background thread and reports each outcome to a ListenerManager.
 * executeTask stores the task and calls executeDown, which marks the downloader busy, records the
 * retry count on the task's DownBean and starts a new WorkThread. The WorkThread resolves the
 * connection, creates the save file, checks local data, starts ThreadAllocation on the shared pool
 * and checks local data again. Success leads to MD5 verification, cancellation to onDownCanceled,
 * and an error may go through ExceptionDecision.reconnect, which calls executeDown again with a
 * count one higher. The isCancel and isBusy flags are read and written by both the caller's thread
 * and the worker.
 */
package com.pelvodex.down;

import android.content.Context;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.listener.ListenerManager;
import com.pelvodex.down.util.LogManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载器
 * 
 * 下载一个网络资源
 * 
 */
public class Downloader {
	/**
	 * 上下文
	 */
	public Context context;
	/**
	 * 任务信息
	 */
	public Task task = null;
	/**
	 * 下载器线程池
	 */
	public ExecutorService pool = null;
	/**
	 * 工作线程
	 */
	public WorkThread workThread = null;
	/**
	 * 下载监听器
	 */
	public ListenerManager listener = null;
	/**
	 * 下载数据管理器
	 */
	public DataStorageManager dsm = null;
	/**
	 * 下载器ID
	 */
	public int id;

	/**
	 * 下载器是否忙碌
	 * 
	 * 下载器开始下载为忙碌
	 * 
	 * 下载成功、下载失败、下载取消，视为不忙碌
	 */
	public boolean isBusy = false;

	/**
	 * 是否取消
	 */
	public boolean isCancel = false;

	/**
	 * 构造方法
	 * 
	 * @param id
	 * @param context
	 */
	public Downloader(int id, Context context) {
		// Created once per Downloader and reused by every attempt, both for the server MD5 lookup
		// and for ThreadAllocation.
		this.pool = Executors.newCachedThreadPool();
		this.workThread = null;
		this.listener = null;
		this.dsm = null;
		this.isCancel = false;

		this.isBusy = false;

		this.id = id;
		this.context = context;
		this.task = null;
		this.dsm = new DataStorageManager(context);
	}

	/**
	 * 初始化
	 */
	private void resetData() {
		// Runs at the start of every attempt, retries included, so isBusy is true before the
		// worker starts and any earlier cancel flag is cleared.
		logMessage(getId() + " 号下载器，初始化");
		// 是否被取消
		this.isCancel = false;
		// 下载器是否正处于忙碌状态
		this.isBusy = true;
	}

	private void logMessage(String message) {
		LogManager.L(message);
	}

	private void logError(Throwable e) {
		LogManager.L(e);
	}

	/**
	 * 获取下载器ID
	 * 
	 * @return 下载器ID
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * 获取下载信息
	 */
	public DownBean getDownBean() {
		// The task stays null until executeTask is called.
		if (this.task == null) {
			return null;
		}
		return this.task.getDownBean();
	}

	/**
	 * 设置接口，用来回调函数的
	 * 
	 * @param listener
	 */
	public void setListener(ListenerManager listener) {
		this.listener = listener;
	}

	/**
	 * 下载器是否正处于忙碌状态
	 * 
	 * @return 忙碌返回为 true ，否则返回为 false
	 */
	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * 执行下载任务 用来初始化数据然后进行下载
	 * 
	 * @param task
	 */
	public void executeTask(Task task) {
		this.task = task;
		// The first attempt always starts with retry count 0; later attempts come in through
		// executeDown from ExceptionDecision.reconnect.
		executeDown(0);
	}

	/**
	 * 取消
	 */
	public void cancel() {
		logMessage(getId() + " 号下载器,开始暂停");
		// The flag is set before the worker is told, so exeDown's own isCancel checks see it even
		// when allocation has not been created yet.
		this.isCancel = true;
		if (workThread != null) {
			workThread.cancle();
		}
	}

	/**
	 * 准备下载
	 * 
	 * 设置重连次数，启动工作线程
	 * 
	 * @param restNumber
	 */
	public void executeDown(int restNumber) {
		resetData();
		// For example, reconnect passes 1 on the first retry and at most 5 on the last.
		task.getDownBean().setRestNumber(restNumber);
		this.workThread = new WorkThread(task.getDownBean());
		// Each attempt gets a new plain Thread, not a pool thread; the pool is left for the work
		// started inside exeDown.
		new Thread(this.workThread).start();
		logMessage(getId() + " 号下载器,开始下载");
	}

	/**
	 * 判断是否取消
	 * 
	 * @return 如果取消返回为 true ，否则返回为 false
	 */
	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * 下载器的工作线程类
	 * 
	 */
	public class WorkThread implements Runnable {

		public DownBean downBean;
		/**
		 * Stays null until exeDown reaches the download step, which is why cancle checks it before
		 * use.
		 */
		public ThreadAllocation allocation;

		// 成功
		public final int DOWN_STATE_SUCCESS = 1;
		// 取消
		public final int DOWN_STATE_CANCEL = 2;
		// 错误
		public final int DOWN_STATE_ERROR = 3;
		// 默认值
		public final int DOWN_STATE_DEFAULT = -1;

		// MD5校验
		public DataVerify dv = null;

		public WorkThread(DownBean downBean) {
			this.downBean = downBean;
			this.dv = new DataVerify(downBean);
		}

		private void down() {
			try {
				// Turns exeDown's state into listener calls; every ending except a started retry
				// clears isBusy.
				listener.onDownStart(Downloader.this);
				int state = exeDown();
				switch (state) {
				case DOWN_STATE_SUCCESS:
					// 开始 MD5 校验
					listener.onVerifyMd5(Downloader.this);
					if (dv.checkMd5(context, downBean,
							downBean.getSaveFile())) {
						// MD5 校验成功
						listener.onVerifyMd5Success(Downloader.this);
					} else {
						// MD5 检验失败
						listener.onVerifyMd5Fail(Downloader.this);
					}
					break;
				case DOWN_STATE_CANCEL:
					listener.onDownCanceled(Downloader.this, task);
					logMessage(getId() + " 下载器已经取消 ： "
							+ task.getDownBean().getId() + " 任务 ，"
							+ "该认为结束时为：正常");
					break;
				case DOWN_STATE_ERROR:
					logMessage("下载错误类型： " + downBean.getErrorType());
					listener.onDownError(Downloader.this,
							downBean.getRestNumber(), downBean.getErrorType());

					// An error that happens after a cancel is reported twice, first as an error
					// and then as a cancellation, and no retry is tried.
					if (isCancel()) {
						listener.onDownCanceled(Downloader.this, task);

						logMessage(getId()
								+ " 下载器已经取消 ： "
								+ task.getDownBean().getId()
								+ " 任务，"
								+ " 该任务结束时为： 异常恢复时");

					} else {
						// 是否进行重连
						if (ExceptionDecision.reconnect(Downloader.this)) {
							// Leaves isBusy untouched because executeDown has already set it true
							// for the new attempt.
							return;
						}
					}
					break;
				default:
					// 未知状态，保持忙碌状态不变
					return;
				}

				// Reached after success, cancellation, or an error for which no retry was started.
				isBusy = false;
			} catch (Exception e) {
				isBusy = false;
				logMessage("down() 下载异常！ ");
				logError(e);
				// Error type 0 marks an exception thrown inside down itself rather than in
				// exeDown.
				downBean.setErrorType(0);
				listener.onDownError(Downloader.this,
						downBean.getRestNumber(), downBean.getErrorType());
			}
		}

		/**
		 * Returns SUCCESS when local data checks as complete, either before or after downloading,
		 * CANCEL when the flag is seen, and ERROR otherwise or on any exception.
		 */
		private int exeDown() {
			int downState = DOWN_STATE_DEFAULT;
			int checkResult = -1;
			try {
				/**
				 * 构造地址管理器
				 * 
				 */
				UrlManager urlManager = new UrlManager(Downloader.this, downBean);
				urlManager.setListener(listener);

				/**
				 * 获取连接
				 */
				HttpURLConnection conn = urlManager.getHttpURLConnection();

				/**
				 * 判断是否已经取消
				 */
				if (isCancel()) {
					downState = DOWN_STATE_CANCEL;
					return downState;
				}

				/**
				 * 获取请求后的真实地址
				 */
				URL al = conn.getURL();

				/**
				 * 获取下载大小
				 */
				long length = getContentLength(conn);

				String link = al.toString();
				String filePath = al.getPath();

				// The link is replaced with the URL after redirects, so a retry starts from that
				// address.
				downBean.setSize(length);
				downBean.setAfterJumpLink(link);
				downBean.setLink(link);

				logMessage(downBean.getId() + "  " + "得到的长地址路径："
						+ filePath);
				logMessage(downBean.getId() + "  " + "得到的长地址: " + link);
				logMessage(downBean.getId() + "  " + "得到的数据大小："
						+ length);

				/** 创建文件 专门用来保存数据用 */

				File saveFile = dsm.createFile(downBean);
				downBean.setSaveFile(saveFile);

				/**
				 * 数据库已经存在的校验 1：数据库已经存在
				 */
				checkResult = dsm.checkLocalData(task);
				// A result of 1 means the local data is already complete, so the download is
				// skipped and MD5 verification follows.
				if (checkResult == 1) {
					downState = DOWN_STATE_SUCCESS;
					return downState;
				}

				/**
				 * 检查地址是否被劫持
				 */
				urlManager.checkHijacked(downBean);

				/**
				 * 获取服务器上MD5值
				 */
				dv.getServerMD5(pool);

				/**
				 * 创建速度管理器
				 */
				SpeedManager speedManager = new SpeedManager();
				allocation = new ThreadAllocation(context, urlManager, dsm,
						speedManager, Downloader.this, downBean);
				allocation.setListener(listener);

				/**
				 * 开始下载
				 */
				allocation.startDown(pool);
				// Checked only once startDown returns; the data check below is skipped for a
				// cancelled run.
				if (isCancel()) {
					downState = DOWN_STATE_CANCEL;
					return downState;
				}

				/**
				 * 数据库已经存在的校验 1：数据库已经存在
				 */
				checkResult = dsm.checkLocalData(task);
				if (checkResult == 1) {
					downState = DOWN_STATE_SUCCESS;
					return downState;
				}
				// Finishing startDown without complete local data counts as an error, which can
				// lead to a retry.
				downState = DOWN_STATE_ERROR;
			} catch (Exception e) {
				downState = DOWN_STATE_ERROR;
				e.printStackTrace();
				logError(e);
			}

			return downState;
		}

		/**
		 * 获取下载数据大小
		 * 
		 * @param conn
		 *            http连接
		 * @return 下载的数据长度
		 */
		private long getContentLength(HttpURLConnection conn) {
			// Example: with no Content-Length header, getContentLength gives -1 and
			// parseLong(null) throws, so the size is 0; for a header of 3000000000, which is too
			// large for an int, getContentLength also gives -1 and the header is parsed to
			// 3000000000.
			String lg = conn.getHeaderField("Content-Length");
			long length = conn.getContentLength();
			if (length < 0) {
				try {
					length = Long.parseLong(lg);
				} catch (Exception e) {
					length = 0;
				}
			}
			return length;
		}

		@Override
		public void run() {
			// 该软件第一次下载
			if (!dsm.isExist(downBean.getId(), downBean.getDataType())) {
				listener.onAppDownFirst(Downloader.this);
			}
			down();
		}

		public void cancle() {
			logMessage(getId()
							+ " 号下载器,WorkThread 开始暂停");
			// Sets the outer downloader's flag, so a cancel sent straight to the worker is also
			// seen by isCancel and reconnect.
			isCancel = true;
			if (allocation != null) {
				allocation.cancel();
				logMessage(getId()
								+ " 号下载器,ThreadAllocation 开始暂停");
			}

		}
	}
}
