/*
 * Downloads one byte range of a URL over HTTP and writes it into a local file at a given offset,
 * so that several instances can fill one file side by side. run() opens a GET connection, adding a
 * Range header when the UrlManager reports multi-thread mode. It checks the status code, the
 * content length and the URL filter, then streams 20480-byte chunks into a RandomAccessFile
 * positioned at writePosition. Progress is kept in curPosition, downloadSize, saveLoadSize and
 * downloadSize_true, and once per 21 writes the file is synced and curPosition is handed to
 * DataStorageManager.resetThreadData so the position is saved. Other threads stop the loop through
 * the volatile isCancle and finished flags; failures end up as error codes on the DownBean or are
 * passed to ExceptionDecision together with the Downloader.
 */
package com.pelvodex.down;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.util.LogManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载具体线程
 */
public class FileDownloadThread implements Runnable {
    // 缓冲区大小
    public static final int BUFFER_SIZE = 20480;//20kb
    // 下载器
    public Downloader downloader;
    //UrlManager
    public UrlManager um;
    //DataStorageManager
    public DataStorageManager dsm;
    /**
     * Shared record for this download: run() adds the resolved ip and error codes to it, and its
     * id and data type identify the rows that DataStorageManager updates.
     */
    public DownBean downBean = null;
    //下载地址
    public URL url;
    // 下载线程当前位置
    public long curPosition;
    // 下载线程开始位置 初始值
    public long startPosition;
    // 下载线程结束位置
    public long endPosition;
    // 开始写入存储卡的位置
    public long writePosition;
    // 缓存文件
    public File file;

    /**
     * Set to true at end of stream, when the range end is passed, on any exception and always in
     * the finally block, so it reads true once run() has returned; volatile so other threads see
     * the change and can also stop the loop.
     */
    public volatile boolean finished = false;//下载线程未完成
    /**
     * Volatile so a pause set from another thread ends the read loop; when it is true the final
     * resetThreadData call after the loop is skipped, and the exception path sets it to true as
     * well.
     */
    public volatile boolean isCancle = false;//下载线程未被取消
    public volatile boolean finishedWord = false;//下载未完成

    /**
     * startPosition and endPosition bound the HTTP request range, while writePosition is the file
     * offset where the bytes land; the two are passed separately and need not be equal.
     */
    public FileDownloadThread(Downloader downloader,UrlManager urlManager,
                              DataStorageManager dataStorageManager,DownBean downBean,
                              int thread_id, URL url, File file,long startPosition,
                              long endPosition,long writePosition) {
        this.downloader = downloader;
        this.um=urlManager;
        this.dsm=dataStorageManager;
        this.downBean=downBean;
        this.thread_id = thread_id;
        this.url = url;
        this.file = file;
        this.startPosition = startPosition;
        // Reading starts at the range start, and curPosition then advances by each chunk read, so
        // it is the value saved for resuming.
        this.curPosition = startPosition;//开始下载的位置 跟开始下载位置一样
        this.endPosition = endPosition;//结束位置
        this.writePosition = writePosition;//开始写入存储卡的位置
    }

    /**
     * 每个线程下载的文件大小
     */
    public long downloadSize = 0;
    /**
     * 真实下载文件大小
     */
    public long  downloadSize_true;
    /**
     * 保存已经从网络上取到的数据大小(从服务器下载的数据,从服务器连上到一次写文件之前的下载的数据)
     */
    public long[] saveLoadSize = new long[1];
    /**
     * 递增变量 用来记录写操作了几次
     */
    public long runTimes = 0;
    /**
     * 下载线程标号
     */
    public int thread_id = 0;
    public boolean isHijacked=false;//是否是劫持地址
    /**
     * http跳转前地址
     */
    public String beforeJumpLink=null;


    public boolean isCancle() {
        return isCancle;
    }

    public void setCancle(boolean isCancle) {
        this.isCancle = isCancle;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public boolean isFinishedWord() {
        return finishedWord;
    }

    public void setFinishedWord(boolean finishedWord) {
        this.finishedWord = finishedWord;
    }

    public long[] getSaveLoadSize() {
        return saveLoadSize;
    }

    public void setSaveLoadSize(long[] saveLoadSize) {
        this.saveLoadSize = saveLoadSize;
    }

    public long getDownloadSize_true() {
        return downloadSize_true;
    }

    public URL getUrl() {
        return url;
    }


    public long getEndPosition() {
        return endPosition;
    }

    public long getCurPosition()
    {
        return curPosition;
    }

    public long getWritePosition() {
        return writePosition;
    }

    public void setWritePosition(long writePosition) {
        this.writePosition = writePosition;
    }

    /**
     * Stays null until run() gets a 200 or 206 response, and remains null if the host lookup
     * fails.
     */
    public String ip=null;

    public String getIp() {
        return ip;
    }

    public String afterJumpLink=null;

    public boolean isHijacked() {
        return isHijacked;
    }

    public String getBeforeJumpLink() {
        return beforeJumpLink;
    }

    public String getAfterJumpLink() {
        return afterJumpLink;
    }

    /**
     * Resolves the URL's host through InetAddress and returns its textual address, or null after
     * logging when the lookup throws for any reason.
     */
    private String getIp(URL url) {
        String ip=null;
        try {
            ip = InetAddress.getByName(url.getHost()).getHostAddress();
        } catch (Exception e) {
            logMessage("获取 ip 地址\ufffd?? 异常");
            logError(e);
        }
        return ip;
    }

    private void logMessage(String message) {
    }

    /**
     * Every caught throwable is passed to LogManager.L.
     */
    private void logError(Throwable message) {
        LogManager.L(message);
    }

    // 线程开始下载
    @Override
    public void run() {
        // Declared outside the try so the finally block can sync and close whichever streams were
        // actually opened.
        BufferedInputStream bis = null;
        RandomAccessFile fos = null;
        byte[] buf = new byte[BUFFER_SIZE];
        HttpURLConnection conn = null;
        try {
            // Keeps the requested URL; conn.getURL() may differ later if the connection follows
            // redirects.
            beforeJumpLink=url.toString();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            conn.setRequestProperty("Accept", "*/*");

            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            // Requests an uncompressed body so that the reported content length can be compared
            // with the byte range below.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (um.isMultiThread()) {// 如果是多线程下载
                // HTTP ranges include both ends, so start 0 and end 999 ask for 1000 bytes.
                conn.setRequestProperty("Range", "bytes=" + startPosition + "-"
                            + endPosition);
            }
         
            conn.setAllowUserInteraction(true);

            int responsecode = conn.getResponseCode();
            logMessage(thread_id + "下载地址 " + conn.getURL().toString()
                        + "  返回的状态码: " + responsecode);
            // Only full (200) or partial (206) responses go on to streaming; any other code is
            // recorded on the bean with the current ip and ends the thread.
            if (responsecode == 200 || responsecode == 206) {
                um.checkHijacked(downBean);
            	Map<String, List<String>> headers = conn.getHeaderFields();
            	Iterator<Map.Entry<String, List<String>>> it = headers.entrySet()
                    .iterator();
            	while (it.hasNext()) {
            		Map.Entry<String, List<String>> entry = it.next();
            		String field = entry.getKey();
            		List<String> value = entry.getValue();
            		logMessage(thread_id + " " + downBean.getId() + ": " + field + " = "
                          + value);
            	}
            	//记录响应Ip
            	ip=getIp(url);
            	downBean.add(ip);
            	logMessage(thread_id + " 响应ip " + ip);
            	String Content_Range = conn.getHeaderField("Content-Range");
            	logMessage(thread_id + " Content_Range " + Content_Range);
            	logMessage(thread_id + " startPosition " + startPosition);
            	logMessage(thread_id + " endPosition " + endPosition);
            	logMessage(thread_id + " 服务返回的数据大\ufffd??  "
                          + conn.getContentLength() + "    \ufffd??要下载的数据大小\ufffd??"
                          + (endPosition - startPosition));
            	// Compares the expected span with the server's length; for start 0 and end 999
            	// with a length of 1000 the distance is |999 - 1000| = 1 and is accepted. An
            	// unknown length of -1 gives 1000 and is rejected.
            	int distance = (int) Math.abs((endPosition - startPosition)
                          - conn.getContentLength());
            	logMessage("数据大小差距 :" + distance);

            		if (distance > 2) {
            			logMessage("数据大小差距 " + distance + " 差太远了，不能使用这份数据\ufffd??");
            			downBean.setErrorType(2010);
            			return;
            		}else{
            			// The filter checks the final URL after any redirect, and the response is
            			// refused only when the filter fails and the bean does not ignore
            			// hijacking.
            			if(!um.downUrlFilter(conn.getURL().toString())
            					&& !downBean.isIgnoreHijacked()){
            				downBean.setErrorType(203);
            				return;
            			}else{
            				//下载流
                			InputStream responseInputStream = conn.getInputStream();
                			if (responseInputStream == null) {
                				downBean.setErrorType(209);
                				return;
                			}
                			// 打开输入流
                			bis = new BufferedInputStream(responseInputStream,
                                      BUFFER_SIZE);
            			}
            		}
            } else {
            	logMessage("下载状\ufffd?\ufffd码返回错误\ufffd??" + beforeJumpLink + "  返回状\ufffd?\ufffd吗\ufffd?? "
                          + responsecode);
            	downBean.addResponseIp("ip=" + ip + "," + "code=" + responsecode);
            	downBean.setErrorType(208);
            	return;
            }
            // RandomAccessFile支持文件的随机读取写入
            logMessage("file = " + file.getAbsolutePath());
            // Mode "rw" creates the file if it is missing; seeking to writePosition keeps this
            // thread's bytes within its own slice of the shared file.
            fos = new RandomAccessFile(file, "rw");// 打开从Index开始写文件
            fos.seek(writePosition);
            // 每次读取BUFFER_SIZE字节:
            int len;
            finished = false;
            logMessage(thread_id + " thread start  " + startPosition + "  ->  "
                        + endPosition + "   " + isCancle);
            // Waits 100 ms, then marks the thread state as 1 for this bean before any data is
            // read.
            Thread.sleep(100);
            // 在这里更新数据库的信息
            dsm.updateThreadState(1,downBean.getId(),downBean.getDataType());

            // Ends when the range end is reached, when another thread sets isCancle, or when
            // finished is set by end of stream or by passing the range end.
            while (curPosition < endPosition && !isCancle && !finished) {
                len = bis.read(buf, 0, BUFFER_SIZE);
                // A read of -1 (end of stream) or 0 bytes is treated as the end of this range.
                if (len == -1 || len == 0) {
                    logMessage(thread_id + " read data size " + len
                                + "   当前读到的位\ufffd??  curPosition=" + curPosition
                                + "   endPosition=" + endPosition);
                    finished = true;
                    break;
                }
                fos.write(buf, 0, len);

                curPosition = curPosition + len;
                // 如果当前读取的位置已经超过结束位置，计算出，超出的数据为
                // curPosition-endPosition
                if (curPosition > endPosition) {
                    downloadSize = downloadSize + len
                                - (curPosition - endPosition);
                    // 更新记录已经下载的字段
                    saveLoadSize[0] = saveLoadSize[0] + len
                                - (curPosition - endPosition);
                    logMessage(thread_id + " 号线程，文件同步\ufffd??\ufffd??");
                    fos.getFD().sync();
                    logMessage(thread_id + " 号线程，文件同步成功");
                    logMessage(thread_id
                                + " 号线程，你这个时候应该\ufffd??出了!! 当前读到的位\ufffd??  curPosition="
                                + curPosition + "   endPosition=" + endPosition);
                    finished = true;
                } else {
                    downloadSize = downloadSize + len;
                    // 更新记录已经下载的字段
                    saveLoadSize[0] = saveLoadSize[0] + len;
                }

                // 执行更新真实文件的写入数量
                if (!isCancle && (runTimes == 20)) {
                    downloadSize_true = downloadSize_true + saveLoadSize[0];
                    logMessage(thread_id + " 号线程，文件同步\ufffd??\ufffd??");
                    fos.getFD().sync();
                    logMessage(thread_id + " 号线程，文件同步成功");
                    logMessage(thread_id + " 号线程，记录线程下载位置\ufffd??  curPosition="
                                + curPosition + "   endPosition=" + endPosition);
                    // 在这里更新数据库的信息
                    dsm.resetThreadData(curPosition,downBean.getId(),downBean.getDataType(),thread_id,this);
                    saveLoadSize[0] = 0;
                    // 重新计算次数
                    runTimes = 0;
                } else {
                    // runTimes counts from 0 to 20, so a checkpoint happens on the 21st, 42nd and
                    // later writes.
                    runTimes++;
                }

            }
            logMessage(thread_id + " 号线程，文件同步\ufffd??\ufffd??");
            // Flushes the writes made after the last checkpoint.
            fos.getFD().sync();
            logMessage(thread_id + " 号线程，文件同步成功");

            logMessage(thread_id + " 号线程，已经\ufffd??出，当前读到的位\ufffd??  curPosition="
                        + curPosition + "   endPosition=" + endPosition);

            // A paused thread keeps its last checkpoint, while a thread that ran to the end or the
            // range end also saves its final position.
            if (!isCancle) {// 如果下载线程不是主动暂停
                // 在这里更新数据库的信息
                dsm.resetThreadData(curPosition,downBean.getId(),downBean.getDataType(),thread_id,this);
                saveLoadSize[0] = 0;
            }
            logMessage(thread_id + " 下载线程是否被主动暂停： " + isCancle);

        } catch (Exception e) {
            logMessage(thread_id + " 号，线程下载异常" + e);
            // Marks the thread as stopped and done so that anyone polling the flags sees it has
            // ended, then lets ExceptionDecision act on the Downloader.
            isCancle = true;
            finished = true;

         
            ExceptionDecision.exceptionDecision(e,downloader);

        } finally {
            // Runs after early returns too; those happen before the file is opened, so fos is null
            // and only the stream is closed.
            try {
                if (fos != null) {
                    logMessage(thread_id + " 号，\ufffd?? finally \ufffd?? 同步数据\ufffd??\ufffd??");
                    fos.getFD().sync();
                    logMessage(thread_id + " 号，\ufffd?? finally \ufffd?? 同步数据成功");
                }
                if (fos != null)
                    fos.close();
                if (bis != null)
                    bis.close();
            } catch (Exception e) {
                e.printStackTrace();
                logMessage(thread_id + " 号，\ufffd?? finally \ufffd?? 线程下载异常" + e);
            }
            // Guarantees the finished flag is set to true on every way out of run().
            finished = true;
        }
    }
}
