package com.pelvodex.down.listener;

import com.pelvodex.down.Downloader;
import com.pelvodex.down.bean.Task;

/**
 * Events of the download service that a caller such as PaymentLoader receives.
 */
public interface DownLoadListener {

    void onAppDownFirst(Downloader downloader);

    void onDownCanceled(Downloader downloader, Task task);

    void onDownStart(Downloader downloader);

    void onDownProgressChange(Downloader downloader, long speed, long downloaded, long fileSize);

    void onVerifyMd5(Downloader downloader);

    void onVerifyMd5Success(Downloader downloader);

    void onVerifyMd5Fail(Downloader downloader);

    void onDownError(Downloader downloader, int restNumber, int errorType);

    void onDownQueueOffer(Task task);

    void onRequestHijacked(Downloader downloader);

    void onHijackedIsGood(Downloader downloader);

    void onPelvoDexDomainNameCorrection(Downloader downloader, boolean isDnsFlag);
}
