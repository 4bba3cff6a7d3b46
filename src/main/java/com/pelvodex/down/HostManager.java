/*
 * Builds the lists of host URLs a download can be fetched from, chosen by the bean's data type.
 * The constructor first tries to fill the static serviceIpList from a remote JSON list, and only
 * then builds the per-instance arrays. That order lets the type "1" anti-hijacking hosts use the
 * fetched list when there is one and two configurable fallback addresses otherwise. For type "2"
 * several arrays stay null, so callers must check before iterating.
 */
package com.pelvodex.down;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.util.HTTPTools;
import com.pelvodex.down.util.LogManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostManager {

	/**
	 * Shared by all instances; once a fetch fills it, no later construction fetches again.
	 */
	public static String[] serviceIpList;

	public String[] normalHttpHost = null;
	public String[] normalHttpsHost = null;
	public String[] cdnHost = null;
	public String[] sourceHost = null;
	public String[] shortDownHost = null;
	public String[] antiHijackingHost = null;

	/**
	 * updateService must run first, because the type "1" branch reads serviceIpList.
	 */
	public HostManager(DownBean downBean) throws DownException {
		updateService();
		initConfiguration(downBean);
	}

	private void initConfiguration(DownBean downBean) throws DownException {

		if (downBean.getDataType().equals("1")) {
			normalHttpHost = new String[] { "http://apk.downhost.example",
					"http://apka.downhost.example", "http://apkb.downhost.example",
					"http://apkc.downhost.example", "http://apkd.downhost.example" };

			normalHttpsHost = new String[] { "https://apk.downhost.example",
					"https://apka.downhost.example", "https://apkb.downhost.example",
					"https://apkc.downhost.example", "https://apkd.downhost.example" };

			sourceHost = new String[] { "http://apke.downhost.example" };
			shortDownHost = new String[] { "http://down.downhost.example" };
			antiHijackingHost = (serviceIpList != null && serviceIpList.length > 0) ? serviceIpList
					: new String[] { "http://" + System.getProperty("pelvodex.down.ip1", "203.0.113.165"),
							"http://" + System.getProperty("pelvodex.down.ip2", "203.0.113.167") };
			cdnHost = new String[] { "http://apkegg.downhost.example",
					"http://apku.downhost.example" };

		} else if (downBean.getDataType().equals("2")) {
			normalHttpHost = new String[] { "http://mpka.downhost.example",
					"http://mpkb.downhost.example" };

			normalHttpsHost = null;

			shortDownHost = new String[] { "http://down.downhost.example" };
			// Shares the same array object as normalHttpHost, so a change to one shows in the
			// other.
			antiHijackingHost = normalHttpHost;
			cdnHost = null;
			sourceHost = null;

		} else {
			// Any data type other than "1" or "2" aborts construction with error code 8.
			throw new DownException(8, "downBean dataType 属于未定义的类型");
		}

	}

	private void updateService() {

		// A failed or empty fetch leaves the field null, so the next construction tries the
		// network again.
		if (serviceIpList != null && serviceIpList.length > 0)
			return;

		String data;
		String _ip = "http://xml.downhost.example/v18/iplist_for_hijacking.txt";
		try {
			data = HTTPTools.getInstance().sendGetRegData(_ip);
			logMessage("开始更新服务器端ip下载列表:" + data);
			// Expects an object holding an "iplist" array of bare host strings.
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("iplist");
			int length = array.length();
			if (length > 0) {
				String[] ipArray = new String[length];
				for (int i = 0; i < length; i++) {
					ipArray[i] = "http://" + array.getString(i);
					logMessage("更新服务器ip下载列表:" + ipArray[i]);
				}
				serviceIpList = ipArray;
			}
		} catch (Exception e) {
			// A failed fetch or parse is only logged, so construction goes on with the fallback
			// addresses.
			logException(e);
		}
	}

	private void logMessage(String msg) {
		LogManager.L(msg);
	}

	private void logException(Throwable e) {
		LogManager.L(e);
	}

	public String[] getNormalHttpHost() {
		return normalHttpHost;
	}

	public String[] getNormalHttpsHost() {
		return normalHttpsHost;
	}

	public String[] getCdnHost() {
		return cdnHost;
	}

	public String[] getSourceHost() {
		return sourceHost;
	}

	public String[] getShortDownHost() {
		return shortDownHost;
	}

	public String[] getAntiHijackingHost() {
		return antiHijackingHost;
	}

}
