/*
 * Fans each download event out to up to two optional receivers, a DownLoadListener and a
 * DownStatisticsListener, so the download code reports to one object. Each callback null-checks
 * its target, so either receiver may be absent or set later without errors. Not every event
 * reaches both: progress, MD5 checks, errors and queue offers go only to the DownLoadListener,
 * most request-stage events go only to the statistics listener, and first-download, start, cancel,
 * hijack and domain-correction events go to both.
 */
package com.pelvodex.down.listener;

import com.pelvodex.down.Downloader;
import com.pelvodex.down.bean.Task;

public class ListenerManager implements DownStatisticsListener {

    /**
     * Public, so callers may also assign these directly; a null field turns off delivery to that
     * receiver.
     */
    public DownLoadListener downLoadListener = null;
    public DownStatisticsListener statisticsListener = null;

    /**
     * Replacing a receiver takes effect from the next event dispatched, and passing null silences
     * it.
     */
    public void setListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public void setDownStatisticsListener(DownStatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    /**
     * For events sent to both receivers the DownLoadListener is normally called first; nothing
     * catches exceptions, so one thrown by the first receiver keeps the second from being called.
     */
    @Override
    public void onAppDownFirst(Downloader downloader) {
        if (downLoadListener != null) {
            downLoadListener.onAppDownFirst(downloader);
        }
        if (statisticsListener != null) {
            statisticsListener.onAppDownFirst(downloader);
        }
    }

    /**
     * Cancellation carries the Task as well as the Downloader, and both receivers get the same
     * pair.
     */
    @Override
    public void onDownCanceled(Downloader downloader, Task task) {
        if (downLoadListener != null) {
            downLoadListener.onDownCanceled(downloader, task);
        }
        if (statisticsListener != null) {
            statisticsListener.onDownCanceled(downloader, task);
        }
    }

    @Override
    public void onDownStart(Downloader downloader) {
        if (downLoadListener != null) {
            downLoadListener.onDownStart(downloader);
        }
        if (statisticsListener != null) {
            statisticsListener.onDownStart(downloader);
        }
    }

    /**
     * Only the DownLoadListener receives progress; progress, total and speed pass through
     * unchanged, so their units are whatever the caller uses.
     */
    @Override
    public void onDownProgressChange(Downloader downloader,
                                     long progress, long total, long speed) {
        if (downLoadListener != null) {
            downLoadListener.onDownProgressChange(downloader, progress, total, speed);
        }

    }

    /**
     * The three MD5 callbacks go only to the DownLoadListener; the statistics listener never
     * learns of verification results here.
     */
    @Override
    public void onVerifyMd5(Downloader downloader) {
        if (downLoadListener != null) {
            downLoadListener.onVerifyMd5(downloader);
        }
    }

    @Override
    public void onVerifyMd5Success(Downloader downloader) {
        if (downLoadListener != null) {
            downLoadListener.onVerifyMd5Success(downloader);
        }

    }

    @Override
    public void onVerifyMd5Fail(Downloader downloader) {
        if (downLoadListener != null) {
            downLoadListener.onVerifyMd5Fail(downloader);
        }

    }

    /**
     * Errors reach only the DownLoadListener, with the error and state codes passed through
     * uninterpreted.
     */
    @Override
    public void onDownError(Downloader downloader, int error, int state) {
        if (downLoadListener != null) {
            downLoadListener.onDownError(downloader, error, state);
        }
    }

    /**
     * DownService calls this right after queueing a task, so it takes only the Task and no
     * Downloader.
     */
    @Override
    public void onDownQueueOffer(Task task) {
        if (downLoadListener != null) {
            downLoadListener.onDownQueueOffer(task);
        }
    }

    /**
     * This and the request callbacks below go only to the statistics listener.
     */
    @Override
    public void onRequestDownStart(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestDownStart(downloader);
        }
    }

    @Override
    public void onRequestDownSuccess(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestDownSuccess(downloader);
        }
    }

    @Override
    public void onRequestDownError(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestDownError(downloader);
        }
    }

    @Override
    public void onRequestStandbyDownStart(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestStandbyDownStart(downloader);
        }
    }

    @Override
    public void onRequestStandbyDownSuccess(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestStandbyDownSuccess(downloader);
        }
    }

    @Override
    public void onRequestStandbyDownError(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestStandbyDownError(downloader);
        }
    }

    @Override
    public void onRequestSourceStation(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestSourceStation(downloader);
        }
    }

    @Override
    public void onRequestContinueDownStart(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestContinueDownStart(downloader);
        }

    }

    @Override
    public void onRequestContinueDownSuccess(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestContinueDownSuccess(downloader);
        }

    }

    @Override
    public void onRequestContinueDownError(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestContinueDownError(downloader);
        }

    }

    /**
     * Unlike the other events sent to both receivers, here and in onHijackedIsGood the statistics
     * listener is called before the DownLoadListener.
     */
    @Override
    public void onRequestHijacked(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestHijacked(downloader);
        }
        if (downLoadListener != null) {
            downLoadListener.onRequestHijacked(downloader);
        }
    }

    @Override
    public void onRequestIpDown(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onRequestIpDown(downloader);
        }
    }

    @Override
    public void onHijackedIsGood(Downloader downloader) {
        if (statisticsListener != null) {
            statisticsListener.onHijackedIsGood(downloader);
        }
        if (downLoadListener != null) {
            downLoadListener.onHijackedIsGood(downloader);
        }
    }

    /**
     * Back to the usual order, DownLoadListener first and then statistics, both given the same
     * isDnsFlag.
     */
    @Override
    public void onPelvoDexDomainNameCorrection(Downloader downloader,
                                             boolean isDnsFlag) {
        if (downLoadListener != null) {
            downLoadListener.onPelvoDexDomainNameCorrection(downloader,
                    isDnsFlag);
        }
        if (statisticsListener != null) {
            statisticsListener.onPelvoDexDomainNameCorrection(downloader,
                    isDnsFlag);
        }
    }
}
