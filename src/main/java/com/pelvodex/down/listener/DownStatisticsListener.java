package com.pelvodex.down.listener;

import com.pelvodex.down.Downloader;

/**
 * The download events plus the request stages, for statistics.
 */
public interface DownStatisticsListener extends DownLoadListener {

    void onRequestDownStart(Downloader downloader);

    void onRequestDownSuccess(Downloader downloader);

    void onRequestDownError(Downloader downloader);

    void onRequestStandbyDownStart(Downloader downloader);

    void onRequestStandbyDownSuccess(Downloader downloader);

    void onRequestStandbyDownError(Downloader downloader);

    void onRequestSourceStation(Downloader downloader);

    void onRequestContinueDownStart(Downloader downloader);

    void onRequestContinueDownSuccess(Downloader downloader);

    void onRequestContinueDownError(Downloader downloader);

    void onRequestIpDown(Downloader downloader);
}
