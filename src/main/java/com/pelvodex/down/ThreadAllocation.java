/*
 * Splits one download into contiguous byte ranges, runs each range as a FileDownloadThread on the
 * supplied executor, then supervises those workers from the calling thread. Resume offsets come
 * from the DataStorageManager, so a restarted task continues where each range stopped. Once per
 * second the supervisor totals progress, restarts workers that stopped early, and passes speed and
 * progress to the SpeedManager, the DownBean and the listener. It returns when every range is
 * marked finished or the task is cancelled, and throws on repeated failures or a long stall. Call
 * setListener before startDown; cancel is meant to be called from another thread while startDown
 * blocks.
 */
package com.pelvodex.down;

import android.content.Context;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.DownThreadManager;
import com.pelvodex.down.listener.ListenerManager;
import com.pelvodex.down.util.ComputationalUtil;
import com.pelvodex.down.util.LogManager;
import com.pelvodex.down.util.NetWorkUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class ThreadAllocation {
    public Context context;
    public UrlManager um;
    public DataStorageManager dsm;
    public DownBean downBean;
    /**
     * Thread count for files of 9 MB or more; smaller files get 1 or 3.
     */
    public final int maxThreadNum = 5;
    /**
     * Set only by cancel. The monitor checks it at the top of each pass, before restarting a
     * worker and after reporting progress, and then stops all workers.
     */
    public boolean isCancle = false;
    public ListenerManager listener;
    public SpeedManager sm;
    public Downloader downloader;

    public ThreadAllocation(Context context, UrlManager um, DataStorageManager dsm, SpeedManager sm, Downloader downloader, DownBean downBean) {
        this.um = um;
        this.dsm = dsm;
        this.downBean = downBean;
        this.context = context;
        this.sm = sm;
        this.downloader = downloader;
    }

    public void cancel() {
        isCancle = true;
    }

    private boolean isCancel() {
        return isCancle;
    }

    /**
     * Ceiling division, so threadNumber blocks always cover the whole file. For example, 10 bytes
     * over 3 threads gives 10 / 3 = 3 with remainder 1, so the block is 4. threadNumber is at
     * least 1 here because getThreadNum only returns 1, 3 or 5.
     */
    private long getblockSize(String downURL, int threadNumber, long fileSize) {
        /*
         * 计算每个线程要下载的分块数据大小
		 */
        long mod = fileSize % threadNumber;
        long blockSize = fileSize / threadNumber;
        return mod == 0 ? blockSize : blockSize + 1;
    }

    /**
     * Stays single-threaded unless the UrlManager enables multi-threading. The result sizes both
     * the block split and the worker array.
     */
    public int getThreadNum(String downURL, long fileSize) {
        int threadNumber = 1;
        if (um.isMultiThread()) {
            threadNumber = getDownThreadNumber(downURL, fileSize);
        }
        return threadNumber;
    }

    private int getDownThreadNumber(String downURL, long fileSize) {
        int threadNumber = -1;
        // Integer division truncates, so 8.9 MB counts as 8 and gets 3 threads, while 9 MB or more
        // gets maxThreadNum.
        Long fileMBSize = fileSize / 1024 / 1024; // 转换为MB
        if (1 > fileMBSize) {
            threadNumber = 1;
        } else if (9 > fileMBSize) {
            threadNumber = 3;
        } else {
            threadNumber = maxThreadNum;
        }
        return threadNumber;
    }

    private void logMessage(String msg) {
        LogManager.L(msg);
    }

    private void logThrowable(Throwable tx) {

        LogManager.L(tx);

    }

    /**
     * 获取每个线程的开始节点、结束节点
     */
    private DownThreadManager[] allocationDataDown(Downloader d, ExecutorService threadPool, long fileSize, int threadNumber, long blockSize, String[] url_list) throws MalformedURLException {

        // A random offset (0 to 99) into the URL list lets threads and separate runs start on
        // different sources. With 3 URLs and offset 7, threads 0, 1 and 2 use URLs 1, 2 and 0.
        Random random = new Random();
        int initStartUrlIndex = random.nextInt(100);

        // 获取数据库中的位置信息
        long[] loglength = dsm.getDownloadPositionById(downBean.getId(), downBean.getDataType());
        logMessage(d.getId() + " 号下载器," + downBean.getId() + "  " + "本次任务为：" + threadNumber + "线程下载");
        DownThreadManager[] downThreadManagers = new DownThreadManager[threadNumber];
        // Thread 0 starts at 0, and thread i starts at i*blockSize+1 and ends at (i+1)*blockSize.
        // For a 10 byte file with block 4, the ranges are 0-4, 5-8 and 9-10.
        for (int i = 0; i < downThreadManagers.length; i++) {
            long tem_startPosition = 0;
            long startPosition = 0;
            //配置开始位置
            if (i == 0) {
                // The unresumed start is kept only so the log below can show how much of this
                // range was already saved.
                tem_startPosition = 0;
            } else {
                tem_startPosition = i * blockSize + 1;
            }
            if (i == 0) {
                startPosition = 0;
            } else {
                startPosition = i * blockSize + 1;
            }
            // A saved position replaces the start only when it is at or past the fresh start, so a
            // zero or lower entry never moves the range backwards.
            if (loglength[i] >= startPosition) {
                startPosition = loglength[i];
            }

            /**
             *  每个线程的结束位置
             */
            long endPosition = (i + 1) * blockSize;
            if (endPosition > fileSize) {
                endPosition = fileSize;
            }
            if (i == downThreadManagers.length - 1) {// 最后一个线程直接下载到文件末尾
                endPosition = fileSize;
            }

            logMessage(d.getId() + " 号下载器," + downBean.getId() + "   " + i + " 号，线程" + "下载到的数据大小为 -> " + (startPosition - tem_startPosition) + "  " + "tem_startPosition = " + tem_startPosition + "  " + "startPosition =  " + startPosition + "    " + "endPosition = " + endPosition);

            // url_list must not be empty, because a modulo by length zero throws
            // ArithmeticException.
            String url = url_list[(i + initStartUrlIndex) % url_list.length];

            FileDownloadThread fot = new FileDownloadThread(d, um, dsm, downBean, i, new URL(url), downBean.getSaveFile(), startPosition, endPosition, startPosition);

            downThreadManagers[i] = new DownThreadManager(i, 0, fot);
            // A range whose resumed start already reaches its end is not scheduled. Marking it
            // finished lets the completion check pass and keeps the monitor from restarting it.
            if (endPosition > startPosition) {
                downThreadManagers[i].setOldPosition(startPosition);
                threadPool.execute(downThreadManagers[i].getDownThread());
            } else {
                downThreadManagers[i].getDownThread().setFinishedWord(true);
            }
            logMessage(d.getId() + " 号下载器," + downBean.getId() + "   " + i + "号线程，数据源  \n-> " + url + "\n");
        }
        return downThreadManagers;
    }

    /**
     * Polls the workers once per second until all ranges are finished or the task is cancelled. It
     * restarts workers that stopped early and throws after too many failures of one slot or 15
     * passes without progress.
     */
    private void monitorDownThread(long fileSize, int threadNumber, long blockSize, String[] url_list, DownThreadManager[] downThreadManagers, ExecutorService threadPool) throws Exception {
        boolean completed = false;
        long getl_cache = 0;
        long baseLength = fileSize % threadNumber; // 每次统计下载量的起始值
        int elapsedTimeSecond = 0; // 流失时间（秒为单位）
        int oneScondConuntFileSize = 0; // seconds in a row without data

        Random random = new Random();
        while (!completed && !isCancel()) {
            elapsedTimeSecond++;
            long downloadedLength = baseLength;
            // 获得此时总的下载量
            for (int i = 0; i < downThreadManagers.length; i++) {
                if (i == 0) {
                    FileDownloadThread f = downThreadManagers[i].getDownThread();
                    downloadedLength += (f.getCurPosition() - 0);
                    downThreadManagers[i].setCurPosition(f.getCurPosition());
                } else {
                    downloadedLength += (downThreadManagers[i].getDownThread().getCurPosition() - downThreadManagers[i - 1].getDownThread().getEndPosition());
                    downThreadManagers[i].setCurPosition(downThreadManagers[i].getDownThread().getCurPosition());
                }

                if (!isCancel()) {
                    // A worker that is finished but not marked finishedWord stopped before
                    // completing its range; only that case triggers a restart.
                    if (downThreadManagers[i].getDownThread().isFinished() && !downThreadManagers[i].getDownThread().isFinishedWord()) {
                        // Without a usable network nothing is restarted. Error type 205 is
                        // recorded and the slot is retried on the next pass.
                        if (NetWorkUtil.checkDownloadNetWork(context)) {
                            // 如果下载失败,再重新下载
                            long loglength[] = dsm.getDownloadPositionById(downBean.getId(), downBean.getDataType());

                            // The slot is found through the worker's own id, which
                            // allocationDataDown sets to its array index.
                            int i_mumWatch = downThreadManagers[i].getDownThread().getThread_id();
                            downThreadManagers[i_mumWatch].setErrorNumber(downThreadManagers[i_mumWatch].getErrorNumber() + 1);
                            // Once a slot's error count exceeds 8, every worker is stopped and the
                            // task fails with code 6.
                            if (downThreadManagers[i_mumWatch].getErrorNumber() > 8) {
                                stopWorkers(downThreadManagers);
                                throw new DownException(6, downBean.getId() + "   " + i_mumWatch + " 号线程，错误次数太多了，算了吧，放弃！！等待整个任务重启!\n引用的下载地址：" + downThreadManagers[i_mumWatch].getDownThread().getUrl().toString());
                            }

                            // The restart range is computed as in allocationDataDown, but from
                            // freshly read stored positions. The last end is clamped to fileSize,
                            // which the ceiling block size always reaches.
                            long startPosition;
                            //配置开始位置
                            if (i_mumWatch == 0) {
                                startPosition = 0;
                            } else {
                                startPosition = i_mumWatch * blockSize + 1;
                            }
                            if (loglength[i_mumWatch] >= startPosition) {
                                startPosition = loglength[i_mumWatch];
                            }

                            /**
                             *  每个线程的结束位置
                             */
                            long endPosition = (i_mumWatch + 1) * blockSize;
                            if (endPosition > fileSize) {
                                endPosition = fileSize;
                            }

                            if (startPosition < endPosition) {// 判断此线程是否已完成下载任务，如果完成则不重启线程
                                logMessage(downloader.getId() + " 号下载器," + downBean.getId() + "   " + i_mumWatch + "号线程，错误次数： " + downThreadManagers[i_mumWatch].getErrorNumber() + " 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");

                                String tem_url = downThreadManagers[i_mumWatch].getDownThread().getUrl().toString();
                                String allUrl[] = url_list;
                                // A high-speed URL from the SpeedManager is preferred when it is
                                // non-empty and differs from the failed worker's URL. Otherwise a
                                // random source is used, picked as 0 to 10 modulo the list length.
                                int rand = random.nextInt(11);
                                String randomUrl = allUrl[rand % allUrl.length];
                                String hightSpeedUrl = sm.getHighSpeedUrl();
                                if (hightSpeedUrl != null && hightSpeedUrl.length() > 0 && !tem_url.equals(hightSpeedUrl)) {
                                    logMessage(i_mumWatch + "号线程，使用高速地址...\n");
                                } else {
                                    hightSpeedUrl = randomUrl;
                                }
                                logMessage(downloader.getId() + " 号下载器," + downBean.getId() + "   " + i_mumWatch + "号线程，数据源 \n-> " + hightSpeedUrl + "\n");
                                FileDownloadThread fot = new FileDownloadThread(downloader, um, dsm, downBean, i_mumWatch, new URL(hightSpeedUrl), downBean.getSaveFile(), startPosition, endPosition, startPosition);
                                downThreadManagers[i_mumWatch].setOldPosition(startPosition);
                                // The new worker replaces the old one in the slot, so later passes
                                // read progress from it.
                                downThreadManagers[i_mumWatch].setDownThread(fot);
                                downThreadManagers[i_mumWatch].setDownTimes(0);
                                threadPool.execute(downThreadManagers[i_mumWatch].getDownThread());
                            } else {
                                // The stored position already reached the range end, so the slot
                                // is marked done instead of restarted.
                                downThreadManagers[i].getDownThread().setFinishedWord(true);
                            }
                        } else {
                            downBean.setErrorType(205);
                        }
                    }
                }
            }
            // The task is complete only when every slot is finishedWord. Thread state 2 is then
            // stored and the loop exits without a final progress report.
            completed = true;
            for (int i = 0; i < downThreadManagers.length; i++) {// 循环判断所有线程
                if (!downThreadManagers[i].getDownThread().isFinishedWord()) {
                    completed = false;
                    break;
                }
            }
            if (completed) {// 下载完成
                dsm.updateThreadState(2, downBean.getId(), downBean.getDataType());
                break;
            }

            // 第一秒以当前下载量作为速度计算的起点
            if (elapsedTimeSecond == 1) {
                // The first pass has no earlier sample, so its speed is 0 and it counts as one
                // stalled second.
                getl_cache = downloadedLength;
            }

            // 本秒下载的数据量，没有数据时记为 0
            int speedLength = (int) (downloadedLength - getl_cache);
            // oneScondConuntFileSize counts consecutive passes with no growth; any progress resets
            // it to 0.
            if (speedLength <= 0) {
                speedLength = 0;
                oneScondConuntFileSize++;
            } else {
                oneScondConuntFileSize = 0;
            }

            int sps = sm.getDownSpeed(elapsedTimeSecond, speedLength);
            sm.checkHighSpeed(downThreadManagers);
            logMessage(downloader.getId() + " 号下载器," + downBean.getId() + "下载进度：" + (downloadedLength * 100 / fileSize) + "  " + "下载速度：  " + ComputationalUtil.getDownloadSpeed(sps));
            downBean.setDownloadSpeed(sps);
            downBean.setProgress(downloadedLength);
            // The listener must be set by this point, or this call throws NullPointerException.
            listener.onDownProgressChange(downloader, sps, downloadedLength, fileSize);
            if (isCancel()) {
                break;
            }

            // After 15 consecutive stalled passes, error type 2012 is set, workers are stopped and
            // code 7 is thrown. Otherwise the loop waits one second and uses the current total as
            // the next pass's baseline.
            if (oneScondConuntFileSize < 15) {
                Thread.sleep(1000);// 每秒
                getl_cache = downloadedLength;
            } else {
                downBean.setErrorType(2012);
                stopWorkers(downThreadManagers);
                throw new DownException(7, downBean.getId() + "连续15秒" + " 没有任何的数据");
            }

        }

        // Reached on completion or cancellation; in both cases every worker is told to stop.
        stopWorkers(downThreadManagers);
        logMessage(downloader.getId() + " 号下载器," + downBean.getId() + ": 消耗了：" + elapsedTimeSecond + "秒");
        if (!completed && !isCancel()) {
            throw new Exception(downBean.getId() + " 检测到下载已经结束，但是任务却没有完成!!");
        }
    }

    /**
     * Only sets each worker's cancel flag. It neither waits for the workers to exit nor shuts down
     * the pool.
     */
    private static void stopWorkers(DownThreadManager[] downThreadManagers) {
        for (int i = 0; i < downThreadManagers.length; i++) {
            downThreadManagers[i].getDownThread().setCancle(true);
        }
    }

    /**
     * Blocks the caller until monitoring ends. A malformed URL or a DownException from monitoring
     * propagates to the caller.
     */
    public void startDown(ExecutorService threadPool) throws Exception {
        long fileSize = downBean.getSize(); // 文件大小
        int threadNumber = getThreadNum(downBean.getLink(), downBean.getSize()); // 线程数
        long blockSize = getblockSize(downBean.getLink(), threadNumber, fileSize); // 分块数据大小
        String[] url_list = um.getDownURL(downBean.getLink());

        DownThreadManager[] downThreadManagers = allocationDataDown(downloader, threadPool, fileSize, threadNumber, blockSize, url_list);
        monitorDownThread(fileSize, threadNumber, blockSize, url_list, downThreadManagers, threadPool);
    }

    public void setListener(ListenerManager listener) {
        this.listener = listener;
    }
}
