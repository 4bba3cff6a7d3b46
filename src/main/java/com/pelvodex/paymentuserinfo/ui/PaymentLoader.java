/*
 * Ties one list row (button, progress bar and game info) to the shared download service and to the
 * system package installer. Each loader registers itself by package name in a static map, creates
 * the shared PaymentConstants collections if they are missing, and the first loader registers a
 * process-wide install receiver. downloadOrBind either binds the service first, whose connection
 * callback then calls queueDownload, or queues directly. queueDownload refuses packages already in
 * SOFT_INSTALLING; otherwise it records the package, and startDownload submits a DownBean tagged
 * with this loader along with a fresh LoaderDownListener. Static getters let the listener and
 * click classes reach a loader's views and data.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.service.DownService;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.GameInfoVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载安装类
 */
public class PaymentLoader {
	public Context context;
	public Handler handler;
	public ProgressBar progressBar;
	public Button button;
	/**
	 * Fixed to the download folder under external storage; both the DownBean's save path and the
	 * install file are built from it.
	 */
	public String savePath;
	public GameInfoVo gameInfo;
	/**
	 * Static, so only the first loader creates and registers it, using that loader's context.
	 */
	public static MyInstalledReceiver installReceiver;
	public static ServiceConnection downServiceConnection;
	public MyListView listView;
	/**
	 * Maps package name to the most recently built loader for it, so a later row with the same
	 * package replaces the earlier entry. The install receiver uses this map to find the row to
	 * relabel.
	 */
	private static final HashMap<String, PaymentLoader> loaders = new HashMap<>();
	
	public PaymentLoader(Context context, GameInfoVo gameInfo, View button,FineGameView.GameAdapter gameAdapter,MyListView listView){
		this.context=null;
		this.context=context;
		this.savePath = Environment.getExternalStorageDirectory()+"/download/";
		this.gameInfo=null;
		this.gameInfo=gameInfo;
		this.progressBar =gameInfo.getProgressBar();
		this.listView=listView;
		loaders.put(gameInfo.getSoftPack(), this);
		// Bound to the context's main looper, so runnables posted by the download callbacks can
		// touch views.
		handler=new Handler(context.getMainLooper());
		NotificationManager mNotificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.button = (Button) button;
		
		// The shared collections are created only when missing, so every loader sees the same
		// instances.
		if (PaymentConstants.SOFT_INSTALLING == null) {
			PaymentConstants.SOFT_INSTALLING = new HashMap<String, GameInfoVo>();
		}
		if (PaymentConstants.SOFT_INSTALLED_MAP == null) {
			PaymentConstants.SOFT_INSTALLED_MAP = new HashMap<>();
		}
		if (PaymentConstants.NOTIFY_ID_LIST == null) {
			PaymentConstants.NOTIFY_ID_LIST = new ArrayList<Integer>();
		}
		if (installReceiver == null) {
			registerInstallReceiver();
		}
	}
	
	public void downloadIfGameSet() {
		if (gameInfo != null) {
			downloadOrBind();
		}
	}
	
	public final void registerInstallReceiver() {
		installReceiver = new MyInstalledReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_PACKAGE_ADDED);
		f.addAction(Intent.ACTION_PACKAGE_REMOVED);
		f.addDataScheme("package");
		context.registerReceiver(installReceiver, f);
	}
	
	public final void downloadOrBind() {
		if (PaymentCenterInstance.downService == null) {
			bindDownService();
		} else {
			queueDownload();
		}
	}

	/**
	 * Starts the service as well as binding it. Because the connection field is static, a later
	 * bind overwrites the earlier reference. The connection hands the loader that bound to
	 * onServiceBound, so it is that row's download that gets queued once the binder arrives.
	 */
	public final void bindDownService() {
		Intent intent = new Intent(context, DownService.class);
		context.startService(intent);
		downServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				PaymentCenterInstance.downService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				System.out.println("绑定下载成功");
				PaymentCenterInstance.downService = ((DownService.DownServiceBinder) service)
						.getDownService();
				onServiceBound(PaymentLoader.this);
			}
		};
		context.bindService(intent, downServiceConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	public static void onServiceBound(PaymentLoader loader) {
		loader.queueDownload();
	}
	
	/**
	 * In effect, hasInstalling is true only when SOFT_INSTALLING exists and already holds this
	 * package. In that case the duplicate request is blocked and a 正在下载中 (downloading) toast is
	 * shown instead.
	 */
	public final void queueDownload() {
		boolean hasInstalling = false;
		if (PaymentConstants.SOFT_INSTALLING != null && !PaymentConstants.SOFT_INSTALLING.containsKey(gameInfo.getSoftPack())) {
			hasInstalling = false;
		}

		if (PaymentConstants.SOFT_INSTALLING != null && PaymentConstants.SOFT_INSTALLING.containsKey(gameInfo.getSoftPack())) {
			hasInstalling = true;
		}

		if (!hasInstalling) {
			gameInfo.setInstallState(0);
			if (PaymentConstants.SOFT_INSTALLING != null) {
				PaymentConstants.SOFT_INSTALLING.put(gameInfo.getSoftPack(), gameInfo);
			}
			startDownload();
		} else {
			Toast.makeText(context, gameInfo.getAppName() + "正在下载中...", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Does nothing while the service is unbound. For soft ID 42 and app name Foo, the title is
	 * Foo_42 and the file is Foo_42.apk under savePath. The listener is set before down(db) so
	 * this submission reports to a listener for this loader, and the bean is then stored on
	 * gameInfo for the click handler.
	 */
	public final void startDownload() {
		if (PaymentCenterInstance.downService != null) {
			System.out.println("softId:" + gameInfo.getSoftID());
			DownBean db = new DownBean();
			db.setDataType("1");
			db.setId(String.valueOf(gameInfo.getSoftID()));
			db.setPackageName(gameInfo.getSoftPack());
			db.setPostfix(".apk");
			db.setSavePath(savePath);
			db.setTitle(gameInfo.getAppName()+"_"+gameInfo.getSoftID());
			db.setLink(gameInfo.getAppUrl());
			db.setSaveFileName(db.getTitle() + db.getPostfix());
			// 不填的参数：
			db.setPredictFileMd5("");
			// 以下设置子游戏信息
			db.setTag(this);// 子游戏参数对象,下载完成后,可以用downbean得到它
			setDownListener();
			// 提交下载任务
			PaymentCenterInstance.downService.down(db);
			this.gameInfo.setDownBean(db);
		}
	}
	
	public final void setDownListener() {
		PaymentCenterInstance.downService.setListener(new LoaderDownListener(this));
	}
	
	public static ProgressBar getProgressBar(PaymentLoader loader) {
		return loader.progressBar;
	}
	
	public static Button getButton(PaymentLoader loader) {
		return loader.button;
	}
	
	public static String getSavePath(PaymentLoader loader) {
		return loader.savePath;
	}
	
	public static void installApk(PaymentLoader loader, File fileUrl,
			DownBean downBean) {
		loader.installApk(fileUrl, downBean);
	}
	
	/**
	 * The APK is exposed through a FileProvider URI whose authority is the app's package name plus
	 * .FileProvider, so a provider with that authority must be declared or getUriForFile throws.
	 * Read permission is granted to the installer, and NEW_TASK lets startActivity run from a
	 * non-activity context.
	 */
	public final void installApk(File fileUrl, DownBean db) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", fileUrl),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}


	/**
	 * Only package-added broadcasts are handled. The data URI has the form package:<name>, so its
	 * scheme-specific part is the key into the loaders map. Unknown packages are ignored, and a
	 * matching row gets a plain green 已安装 (installed) label and install state 1.
	 */
	public class MyInstalledReceiver extends BroadcastReceiver {
		public final PaymentLoader loader;

		public MyInstalledReceiver() {
			loader = PaymentLoader.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 如果捕捉到的action是ACTION_PACKAGE_ADDED，也就是安装action
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				Uri data = intent.getData();
				PaymentLoader target = data == null ? null : loaders.get(data.getSchemeSpecificPart());
				if (target == null) {
					return;
				}
				getButton(target).setBackgroundDrawable(null);
				int id=ResourceUtil2.getColorId("paycenter_green");
				int color = context.getResources().getColor(id);
				getButton(target).setTextColor(color);
				getButton(target).setText("已安装");
				PaymentLoader.getGameInfo(target).setInstallState(1);
			}
		}
	}
	
	public static GameInfoVo getGameInfo(PaymentLoader loader){
		return loader.gameInfo;
	}
	
	public static Handler getHandler(PaymentLoader loader){
		return loader.handler;
	}
	
	public static Context getContext(PaymentLoader loader){
		return loader.context;
	}
	
	public static MyListView getListView(PaymentLoader loader){
		return loader.listView;
	}
}
