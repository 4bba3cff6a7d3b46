/*
 * Receives download-service callbacks and mirrors them into the list UI. Each callback finds its
 * row's PaymentLoader through the DownBean's tag, which startDownload sets to the loader that
 * queued the download. View work is posted to a loader's main-looper handler. Progress updates
 * feed the row's progress bar only while that row is on screen, and a start switches the button to
 * its pause look. Completion after the MD5 check launches the installer, and errors release the
 * package's in-progress entry.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.down.Downloader;
import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.listener.DownLoadListener;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentToast;

import java.io.File;

/**
 * 下载回调类
 */
public class LoaderDownListener implements DownLoadListener{

	/**
	 * This loader is the one the listener was created for. Progress and start callbacks use only
	 * its handler and list view, while row data comes from the bean's tag.
	 */
	public final PaymentLoader loader;
	
	public LoaderDownListener(PaymentLoader loader) {
		this.loader = loader;
	}
	@Override
	public void onDownProgressChange(Downloader downloader,
			final long downProgress, final long downSize, final long fileSize) {
		System.out.println("正在下载。。。"+downProgress);
		DownBean downBean = downloader.getDownBean();
		// The bean id is the soft ID written as a string in startDownload, so Integer.valueOf
		// throws NumberFormatException if it is not numeric. Each id is added to the shared
		// notification list only once.
		int busId = Integer.valueOf(downBean.getId());
		if (PaymentConstants.NOTIFY_ID_LIST != null && !PaymentConstants.NOTIFY_ID_LIST.contains(busId)) {
			PaymentConstants.NOTIFY_ID_LIST.add(busId);
		}
		final PaymentLoader tag=(PaymentLoader) downBean.getTag();
		// Sizes are narrowed to int here and for the progress bar, so values above
		// Integer.MAX_VALUE (about 2 GB) wrap.
		PaymentLoader.getGameInfo(tag).setFileSize((int)fileSize);
		PaymentLoader.getGameInfo(tag).setDownSize((int)downSize);
		PaymentLoader.getGameInfo(tag).setDownStatus(1);
		PaymentLoader.getHandler(loader).post(new Runnable() {
			@Override
			public void run() {
				int position;
				int visibleFirstPos=((ListView)PaymentLoader.getListView(loader)).getFirstVisiblePosition();
					// Converts the adapter position to a child index; for example, row 7 with
					// first visible position 5 gives child 2. A negative index or a missing child
					// means the row is off screen, so the bar is left alone.
					position= PaymentLoader.getGameInfo(tag).getPosition()- visibleFirstPos;
					System.out.println("offset:"+position+",visiblePos:"+visibleFirstPos);
					if (position < 0) {
						// item is not visible
						return;
					}
					View downloadHeaderView = ((ListView)PaymentLoader.getListView(loader)).getChildAt(position);
					if (downloadHeaderView == null) {
						// item is not visible
						return;
					}
					ProgressBar progress=(ProgressBar)downloadHeaderView.findViewById(ResourceUtil2.getViewId("progressbar"));
					progress.setMax((int)fileSize);
					progress.setProgress((int)downSize);
			}
		});
	}

	@Override
	public void onVerifyMd5Success(final Downloader downloader) {
		// Resets the tagged row's progress bar to 0, then posts the relabel to 安装 and the
		// installer launch to that row's main-thread handler.
		PaymentLoader.getProgressBar((PaymentLoader)((DownBean) downloader.getDownBean()).getTag()).setProgress(0);
		final DownBean downBean = (DownBean) downloader.getDownBean();
		final PaymentLoader loader = (PaymentLoader) downBean.getTag(); // this bean's row, not the last listener's
		final String saveFileName = (downBean).getSaveFileName();
		final File fileUrl = new File(PaymentLoader.getSavePath(loader), saveFileName);
		PaymentLoader.getHandler(loader).post(new Runnable() {
			@Override
			public void run() {
					PaymentLoader.getButton((loader)).setText("安装");
					PaymentLoader.installApk(loader,fileUrl, downBean);
			}
		});
		// After 60000*5 ms (five minutes), the package is dropped from SOFT_INSTALLING so
		// queueDownload will accept it again, unless SOFT_INSTALLED_MAP already lists it.
		PaymentLoader.getHandler(loader).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (PaymentConstants.SOFT_INSTALLED_MAP != null && PaymentLoader.getGameInfo(loader) != null
						&& !PaymentConstants.SOFT_INSTALLED_MAP.containsKey(PaymentLoader.getGameInfo(loader).getSoftPack())) {
					PaymentConstants.SOFT_INSTALLING.remove(PaymentLoader.getGameInfo(loader).getSoftPack());
				}
			}
		}, 60000*5L);
	}

	@Override
	public void onAppDownFirst(Downloader downloader) {
		
	}
	@Override
	public void onVerifyMd5Fail(Downloader downloader) {
		
	}

	@Override
	public void onDownError(Downloader downloader, int errorCode, int errorType) {
		int error=errorType;
		System.out.println("错误类型："+error);
		DownBean downBean=downloader.getDownBean();
		PaymentLoader loader = (PaymentLoader) downBean.getTag();
		downBean.getErrorType();
		// Every error releases the package from SOFT_INSTALLING so a later queueDownload can retry
		// it. Only errorType 205 also shows a network-failure toast on the main thread.
		if (PaymentConstants.SOFT_INSTALLING != null && PaymentConstants.SOFT_INSTALLING.get(PaymentLoader.getGameInfo(loader).getSoftPack())!= null) {
			PaymentConstants.SOFT_INSTALLING.remove(PaymentLoader.getGameInfo(loader).getSoftPack());
		}
		if (error == 205) {
			PaymentLoader.getHandler(loader).post(new Runnable() {
				
				@Override
				public void run() {
				
					PaymentToast.ToastLong(PaymentLoader.getContext(loader), "下载失败,请检查网络连接!");
				}
			});
			
		} 

	}

	@Override
	public void onPelvoDexDomainNameCorrection(Downloader downloader, boolean corrected) {
		
	}

	@Override
	public void onVerifyMd5(Downloader downloader) {
		
	}

	@Override
	public void onDownCanceled(Downloader downloader, Task task) {
		
	}

	@Override
	public void onDownQueueOffer(Task task) {
		
	}

	@Override
	public void onRequestHijacked(Downloader downloader) {
		
	}

	@Override
	public void onHijackedIsGood(Downloader downloader) {
		
	}

	@Override
	public void onDownStart(Downloader downloader) {
		// The runnable is posted on this listener's handler but updates the row named by the
		// bean's tag.
		PaymentLoader tag=(PaymentLoader)downloader.getDownBean().getTag();
		PaymentLoader.getHandler(loader).post(new DownStartRunnable(LoaderDownListener.this,tag, downloader));
	}

}
