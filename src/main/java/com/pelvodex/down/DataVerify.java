/*
 * Checks that a downloaded file is intact by comparing its MD5 with a predicted hash from the
 * DownBean and with a hash fetched from a server. The server hash is requested in the background
 * and stored in serviceMd5, so checkMd5 sees it only if that request finished earlier. When no
 * usable hash exists, the check falls back on the file type.
 */
package com.pelvodex.down;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.util.HTTPTools;
import com.pelvodex.down.util.LogManager;
import com.pelvodex.down.util.MD5Util;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * 资源文件完整性验证
 */
public class DataVerify {

	/**
	 * Stays null until a reply with status 1 has been parsed.
	 */
	public String serviceMd5;
	public DownBean downBean;

	public DataVerify(DownBean downBean) {
		this.downBean = downBean;
	}

	public String getServerMD5(ExecutorService service) {
		// A cached non-blank hash is returned at once; otherwise a request is queued and null
		// comes back, so callers poll again.
		if (serviceMd5 != null && serviceMd5.trim().length() > 0)
			return serviceMd5;
		service.execute(new Runnable() {
			@Override
			public void run() {
				getMd5(downBean, downBean.getLink());
			}
		});
		return null;
	}

	/**
	 * 下载文件md5验证
	 * 
	 * @param db
	 * @param file
	 * @return false 不通过 true 通过
	 */
	public boolean checkMd5(Context context, DownBean db, File file) {
		String fileMd5 = null;
		fileMd5 = MD5Util.GetFileMD5(file.getAbsolutePath());
		db.setLocalMd5(fileMd5);
		db.setServerMd5(serviceMd5);
		logMessage(db.getId()
				+ "predictFileMd5 = "
				+ db.getPredictFileMd5()
				+ "\nabsoluteMd5 ="
				+ db.getAbsoluteMd5()
				+ "\nserverMd5 = "
				+ serviceMd5
				+ "\n"
				+ "fileMd5 = "
				+ fileMd5
				+ "\n "
				);
		
		// Passes on a case-insensitive match with the predicted or server hash, or when the
		// predicted hash is present but empty.
		if ((fileMd5 != null && db.getPredictFileMd5() != null && fileMd5
				.toLowerCase().equals(db.getPredictFileMd5().toLowerCase()))
				|| (serviceMd5!=null && fileMd5!=null && fileMd5.toLowerCase().equals(serviceMd5.toLowerCase()))
				
				|| db.getPredictFileMd5()!=null && db.getPredictFileMd5().equals("")
				) {
			return true;
		} else if ((db.getAbsoluteMd5() != null && fileMd5 != null && db
				.getAbsoluteMd5().toLowerCase().equals(fileMd5.toLowerCase()))
				|| serviceMd5!=null){
			return false;
		} else {
			logMessage("该文件：" + file.getAbsolutePath() + "\n,无法获取服务端，md5值仅做简单 apk验证");
			// An .apk passes only if it parses as a package, an .mpk always passes, and any other
			// postfix fails.
			boolean md5Pass = false;
			// apk文件做简单校验，mpk文件直接通过
			if(db.getPostfix().equals(".apk")){
				md5Pass = isApk(context, file);
			}
			if(db.getPostfix().equals(".mpk")) 
				return true;
			return md5Pass;
		}
	}

	/**
	 * 向服务端请求文件md5，失败时最多重试5次
	 * 
	 * @param db
	 * @param url
	 * @return 服务端md5，获取失败返回null
	 */
	public String getMd5(DownBean db, String url) {
		String filePath = "http://md5.downloads.example/md5.php";

		String[] changeData = null;
		String[] datas = null;
		JSONObject jsDate;
		String md5 = null;
		// Only exceptions cause a retry; for example, a timeout followed by a status 0 reply stops
		// after two tries and returns null.
		for (int i = 0; i < 5; i++) {
			try {
				changeData = new String[] { "id", "appid", "url" };
				datas = new String[] { db.getId(), db.getAppid(), url };
				logMessage("请求获取服务端md5");
				for (int j = 0; j < changeData.length; j++) {
					logMessage("请求md5值：" + changeData[j] + " → " + datas[j]);
				}
				String json = HTTPTools.getInstance().sendPostRegData(
						filePath, changeData, datas);
				logMessage(db.getId() + ": appid → " + db.getAppid()
						+ "   获取服务端md5,结果：" + json);
				jsDate = new JSONObject(json);
				if (jsDate.getInt("status") == 1) {
					jsDate = jsDate.getJSONObject("data");
					md5 = jsDate.getString("md5");
					serviceMd5 = md5;
				}
				break;
			} catch (Exception e) {
				logThrowable(e);
			}
		}
		return md5;
	}

	/**
	 * 如何在不安装程序的情况下判断是否是apk文件呢？
	 * 
	 * @param context
	 * @param file
	 *            文件地址 − 完整路径
	 */
	private boolean isApk(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_ACTIVITIES);
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package.
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			logThrowable(e);
		}
		return false;
	}

	private void logMessage(String msg) {
		LogManager.L(msg);
	}

	private void logThrowable(Throwable e) {
		LogManager.L(e);
	}
}
