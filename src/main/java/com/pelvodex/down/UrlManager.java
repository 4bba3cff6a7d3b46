/*
 * Classifies one download task's link against host tables supplied by HostManager, rewrites it
 * when retries or hijacking call for it, and opens and validates the HTTP connection. The
 * constructor loads the tables and at once calls restLink, so the bean's link may already differ
 * from what the caller passed in. getHttpURLConnection then opens the current link, records status
 * and IP on the bean, rejects unusable responses with an error type, and stores in isMultiThread
 * whether ranged download is offered. checkHijacked is meant to run after a redirect is known: it
 * swaps in an anti-hijack host and always throws so the caller retries. Every classification
 * depends on the host tables being loaded first.
 */
package com.pelvodex.down;

import android.annotation.SuppressLint;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.listener.ListenerManager;
import com.pelvodex.down.util.LogManager;
import com.pelvodex.down.util.NetWorkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 地址管理类 主要用来过滤下载地址，过滤 各种劫持地址 ，过滤各种需要下载的文件，提供有多备用地址
 */
public class UrlManager {

    // 正常的 http 下载
    public static final int DOWN_TYPE_NORMAL_HTTP = 1;
    // 正常的 https 下载
    public static final int DOWN_TYPE_NORMAL_HTTPS = 2;
    // 一些 cdn 下载地址
    public static final int DOWN_TYPE_CDN = 3;
    // 短地址下载
    public static final int DOWN_TYPE_DOWN = 0;
    // 源站 地址 下载
    public static final int DOWN_TYPE_SOURCE = 4;
    // 反劫持 的域名下载
    public static final int DOWN_TYPE_ANTI_HIJACKING = 5;
    // 未知的下载类型
    public static final int DOWN_TYPE_UNKNOWN = 6;

    // 正常 http 请求地址
    public String[] normalHttpHost = null;
    // 正常 https 请求地址
    public String[] normalHttpsHost = null;

    // 源站 请求的前缀
    public String[] sourceHost = null;
    // cnd请求前缀
    public String[] cdnHost = null;

    //短地址下载前缀
    public String[] shortDownHost = null;

    // 下载被劫持后的域名
    public String[] antiHijackingHost = null;

    // httpURLConn
    public HttpURLConnection httpConnect = null;
    // 是否支持分段请求
    public boolean isMultiThread;
    //需要过滤的文件后缀
    public String[] downFileSuffix = null;
    // 任务bean
    public DownBean downBean;

    // 下载管理类
    public Downloader downloader;

    public ListenerManager listener;

    /**
     * initConfiguration must run before restLink, because restLink classifies the link by looking
     * up its host in the tables that initConfiguration loads.
     */
    public UrlManager(Downloader downloader, DownBean downBean) throws DownException {
        this.downBean = downBean;
        this.downloader = downloader;
        //下载文件类型,只支持apk、mpk格式的文件下载，其他文件不允许下载
        downFileSuffix = new String[2];
        // downUrlFilter compares these entries exactly against the lowercased text after the last
        // dot, so they must stay lowercase and carry no dot.
        downFileSuffix[0] = "apk";
        downFileSuffix[1] = "mpk";
        // 获取配置项
        initConfiguration();
        // 重新设置请求地址
        restLink();
    }

    /**
     * 初始化对象
     */
    private void initConfiguration() throws DownException {
       // Any table may come back null or empty; isContains treats that as no match, so such a
       // table never yields its download type.
       HostManager hostManager = new HostManager(downBean);
       this.normalHttpHost = hostManager.getNormalHttpHost();
       this.normalHttpsHost = hostManager.getNormalHttpsHost();
       this.sourceHost = hostManager.getSourceHost();
       this.cdnHost = hostManager.getCdnHost();
       this.shortDownHost = hostManager.getShortDownHost();
       this.antiHijackingHost = hostManager.getAntiHijackingHost();
    }

    /**
     * 重新设置请求地址
     */
    private void restLink() {
        // The retry count decides the rewrite. For example, a normal http link with restNumber 4
        // is kept, while restNumber 5 becomes sourceHost[0] plus the absolute path.
        int requestDownType = getRequestDownType(downBean);
        int restNumber = downBean.getRestNumber();
        logMessage(downloader.getId() + " 号下载器,下载地址矫正开始... 重复次数 restNumber = " + restNumber);

        switch (requestDownType) {

            case UrlManager.DOWN_TYPE_NORMAL_HTTP:

                // Retries 0 through 4 keep the original link; from the fifth retry on, the first
                // source host is used.
                if (restNumber < 5) {

                    logMessage(downloader.getId() + " 号下载器,正常的http下载，无需处理 : " + downBean.getLink());

                    return;

                }

                logMessage(downloader.getId() + " 号下载器,正常的http下载异常次数为： " + restNumber + "  地址：" + downBean.getLink() + "   通过源站方案修正为 ： "

                        + sourceHost[0] + downBean.getAbsolutePath());

                // isContains matches table entries as scheme plus host, so the result is a full
                // URL when the absolute path starts with a slash.
                downBean.setLink(sourceHost[0] + downBean.getAbsolutePath());

                return;

            case UrlManager.DOWN_TYPE_NORMAL_HTTPS:

                if (restNumber < 5) {

                    logMessage(downloader.getId() + " 号下载器,正常的https下载，无需处理 : " + downBean.getLink());

                    return;

                }

                logMessage(downloader.getId() + " 号下载器,正常的https下载异常次数为： " + restNumber + "  地址：" + downBean.getLink() + "   通过源站方案修正为 ： "

                        + sourceHost[0] + downBean.getAbsolutePath());

                downBean.setLink(sourceHost[0] + downBean.getAbsolutePath());

                return;

            case UrlManager.DOWN_TYPE_CDN:

                logMessage(downloader.getId() + " 号下载器,cdn下载 ,无需处理: " + downBean.getLink());

                return;

            case UrlManager.DOWN_TYPE_SOURCE:

                logMessage(downloader.getId() + " 号下载器,源站下载，希望它能成功，无需处理： " + downBean.getLink());

                return;

            case UrlManager.DOWN_TYPE_ANTI_HIJACKING:

                logMessage(downloader.getId() + " 号下载器,反劫持域名下载，无需处理： " + downBean.getLink());

                return;

            case UrlManager.DOWN_TYPE_DOWN:

                // A short link is kept on the first attempt, or when no absolute path is known to
                // rebuild from. Any later retry switches it to the first normal http host.
                if (restNumber <= 0 || downBean.getAbsolutePath() == null) {
                    logMessage(downloader.getId() + " 号下载器,正常的短地址下载，无需处理 : " + downBean.getLink());
                    return;
                }
                logMessage(downloader.getId() + " 号下载器,短地址跳转异常: " + downBean.getLink() + "   通过备用地址修正为 ： "
                        + normalHttpHost[0] + downBean.getAbsolutePath());
                // The standby flag is set before the link is replaced, which marks the bean as no
                // longer downloading from its original address.
                downBean.setStandbyDown(true);
                downBean.setLink(normalHttpHost[0] + downBean.getAbsolutePath());
                break;

            case UrlManager.DOWN_TYPE_UNKNOWN:

                logMessage(downloader.getId() + " 号下载器,未知域名下载，无需处理 ： " + downBean.getLink());

                return;

            default:

                logMessage(downloader.getId() + " 号下载器,一切都是未知的，无需处理 ： " + downBean.getLink());

                return;

        }
    }

    /**
     * 获取正常的连接
     */
    private HttpURLConnection getDownHttpURLConnection(DownBean down) throws DownException, IOException {

        HttpURLConnection conn = null;
        logMessage(downloader.getId() + " 号下载器," + down.getId() + ": " + "请求下载地址：" + down.getLink());
        try {
            conn = NetWorkUtil.getNetWorkConnect(down.getLink());
        } catch (Exception e) {
            // The error type tells a failed short-link request (204) from any other failed open
            // (2013). Both are wrapped as DownException code 3.
            if (getDownURLType(down.getLink()) == DOWN_TYPE_DOWN) {
                down.setErrorType(204);
            } else {
                down.setErrorType(2013);
            }
            try {
                int code = conn.getResponseCode();
                String ip = getIp(conn.getURL());
                down.addResponseIp("ip=" + ip + ",code=" + code);
            } catch (Exception e2) {
                logThrowable(e);
            }
            throw new DownException(3, e);
        }
        // The response status, the redirected URL and the resolved IP are read from the connection
        // after any redirects it followed.
        int code = conn.getResponseCode();
        long length = conn.getContentLength();
        String urlPath = conn.getURL().toString();
        String ip = getIp(conn.getURL());
        String contentLength = conn.getHeaderField("Content-Length");
        logMessage(downloader.getId() + " 号下载器," + down.getId() + "      响应的ip：" + ip);
        logMessage(downloader.getId() + " 号下载器," + down.getId() + "      服务器放回状态码：" + code);
        logMessage(downloader.getId() + " 号下载器," + down.getId() + "      跳转后的地址：" + urlPath);
        logMessage(downloader.getId() + " 号下载器," + down.getId() + "     Content-Length：" + contentLength);

        // getContentLength returns -1 when the header is missing or exceeds int range. For
        // example, a value of 3000000000 gives -1 there, but parsing the raw header recovers it. A
        // missing or unparsable header becomes 0, which then fails the length check below.
        if (length < 0) {
            try {
                length = Long.parseLong(contentLength);
            } catch (Exception e) {
                length = 0;
            }
        }

        // A connection is accepted only with status 200, a positive length and a redirected URL
        // that ends in an allowed suffix. For example, ".../game.APK" passes and ".../index.html"
        // does not. When the bean ignores hijacking, the suffix check is skipped.
        if (code == HttpURLConnection.HTTP_OK && length > 0 && (downUrlFilter(urlPath) || (down.isIgnoreHijacked()))) {
            return conn;
        } else if (conn.getURL().getPath().contains("404.html") || code == HttpURLConnection.HTTP_NOT_FOUND) {
            // 404 错误类型
            down.addResponseIp("ip=" + ip + ",code=" + HttpURLConnection.HTTP_NOT_FOUND);
            // A redirect to a path containing 404.html counts as not found even if it answered
            // 200, so the IP is recorded with code 404 rather than the real status.
            down.setErrorType(201);
            throw new DownException(2,
                    downloader.getId() + " 号下载器," + down.getId() + ": " + "请求地址：" + down.getLink() + "\n 跳转后的地址："
                            + conn.getURL() + " \n 返回状态码：" + code + "数据长度：" + length);
        } else {
            // The remaining failures are split by the original link: 203 when the link itself
            // lacks an allowed suffix, 208 when it had one but the response was unusable.
            if (!downUrlFilter(down.getLink())) {
                down.addResponseIp("ip=" + ip + ",code=" + code);
                down.setErrorType(203);
            } else {
                down.addResponseIp("ip=" + ip + ",code=" + code);
                down.setErrorType(208);
            }
            throw new DownException(2,
                    downloader.getId() + " 号下载器," + down.getId() + ": " + "请求地址：" + down.getLink() + "\n 跳转后的地址："
                            + conn.getURL() + " \n 返回状态码：" + code + "数据长度：" + length);
        }

    }

    /**
     * 获取对方的ip 地址
     *
     */
    private String getIp(URL url) {
        // The IP comes from a separate DNS lookup of the URL's host, not from the socket. A lookup
        // failure is logged and yields null, which then appears as "ip=null" in the bean's record.
        String ip = null;
        try {
            InetAddress address = InetAddress.getByName(url.getHost());
            ip = address.getHostAddress();
        } catch (Exception e) {
            logMessage(downloader.getId() + " 号下载器,获取 ip 地址时 异常");
            logThrowable(e);
        }
        return ip;
    }

    /**
     * 判断 需要 下载的地址，是否在备用域名表中 检测一个地址是不是正常的http或者 https地址
     */
    private boolean isContains(String[] downLodHosts, String link, String prefix) {
        boolean flag = false;
        try {
            URL urlClient = new URL(link);
            String host = urlClient.getHost();
            String newURL = prefix + host;
            if (downLodHosts == null || downLodHosts.length <= 0)
                return flag;
            for (String s : downLodHosts) {
                if (s.equals(newURL)) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
            logThrowable(e);
        }
        return flag;
    }

    private boolean isContains(String[] downLodHosts, String link) {
        return isContains(downLodHosts, link, "http://");
    }

    /**
     * 获取多请求地址 增加下载请求的多样性 保证 下载源质量
     */
    private String[] getMoreDownURLByLocallHost(String[] downLodHosts, String linkURL) {
        int downSize = downLodHosts.length;
        int normalSize = 0;
        String[] hosts = new String[downSize];
        String tempURL = linkURL.substring(linkURL.indexOf("/", 10), linkURL.length());

        for (int i = 0; i < downSize; i++) {
            hosts[i] = downLodHosts[i].toString().trim() + tempURL;
            if (hosts[i].equals(linkURL)) {
                normalSize = i;
            }
        }

        // 把自定义的连接放到首位
        if (normalSize != 0) {
            String temp = hosts[normalSize];
            hosts[normalSize] = hosts[0];
            hosts[0] = temp;
        }
        return hosts;
    }

    /**
     * 检测支不支持多线程下载 就是看请求头中有没有 bytes
     */
    private boolean checkConnMultiThread(URLConnection urlConn, DownBean downBean) {
        // Every header, the status-line entry included, is logged until the first value list whose
        // text contains "bytes". That is usually Accept-Ranges, but a Content-Range value would
        // also count.
        Map<String, List<String>> the = urlConn.getHeaderFields();
        Set<Entry<String, List<String>>> sets = the.entrySet();
        String key = null;
        List<String> value = null;
        Iterator<Entry<String, List<String>>> it = sets.iterator();
        while (it.hasNext()) {
            Entry<String, List<String>> en = it.next();
            key = en.getKey();
            value = en.getValue();
            logMessage(downloader.getId() + " 号下载器," + downBean.getId() + ": " + key + " = " + value);
            if (value != null && value.toString().contains("bytes")) {
                logMessage(downloader.getId() + " 号下载器," + downBean.getId() + ": " + downBean.getAfterJumpLink()
                        + "  支持分断数据包下载");
                return true;
            }
        }
        // 不支持分断数据包下载
        return false;
    }

    /**
     * 日志记录
     *
     * @param log 日志信息
     */
    private void logMessage(String log) {
        LogManager.L(log);
    }

    /**
     * 异常堆栈信息记录
     *
     * @param throwable 异常
     */
    private void logThrowable(Throwable throwable) {
        LogManager.L(throwable);
    }

    /**
     * 设置监听器
     */
    public void setListener(ListenerManager listener) {
        this.listener = listener;
    }

    /**
     * 获取一个可用链接
     */
    public HttpURLConnection getHttpURLConnection() throws DownException, IOException {
        // isMultiThread is updated only when a connection is accepted; a thrown DownException
        // leaves the previous value.
        HttpURLConnection connection = getDownHttpURLConnection(downBean);
        isMultiThread = checkConnMultiThread(connection, downBean);
        return connection;
    }

    /**
     * @return 判断当前链接是否支持多线程
     */
    public boolean isMultiThread() {
        return isMultiThread;
    }

    /**
     * 设置是否支持多线程
     */
    public void setMultiThread(boolean isMultiThread) {
        this.isMultiThread = isMultiThread;
    }

    /**
     * 获取请求连接类型
     * type = 0 短地址下载
     * type = 1 正常的http下载
     * type = 2 正常的https下载
     * type = 3 cdn下载
     * type = 4 源站下载
     * type = 5 反劫持域名下载
     * type = 6 未知域名下载
     */
    public int getRequestDownType(DownBean down) {
        // The bean's current link is classified, which restLink or checkHijacked may already have
        // rewritten.
        String downUrl = down.getLink();
        return getDownURLType(downUrl);
    }

    /**
     * 判断地址类型：按地址的域名依次在各类域名表中查找，都不在时为未知类型
     */
    public int getDownURLType(String downLodURL) {

        // 检测 源地址是否为正常的http下载地址
        if (isContains(normalHttpHost, downLodURL)) {
            return DOWN_TYPE_NORMAL_HTTP;
        }

        // 检测源地址是否为正常的 https 下载地址
        if (isContains(normalHttpsHost, downLodURL, "https://")) {
            return DOWN_TYPE_NORMAL_HTTPS;
        }

        // 检测是否为源站 下载地址
        if (isContains(sourceHost, downLodURL)) {
            return DOWN_TYPE_SOURCE;
        }

        // 检测是否为 cdn下载 地址
        if (isContains(cdnHost, downLodURL)) {
            return DOWN_TYPE_CDN;
        }

        // 检测是否为 反劫持 下载地址
        if (isContains(antiHijackingHost, downLodURL)) {
            return DOWN_TYPE_ANTI_HIJACKING;
        }

        // 检测是否为短地址下载
        if (isContains(shortDownHost, downLodURL)) {
            return DOWN_TYPE_DOWN;
        }

        // The tables are tried in a fixed order and the first match wins. For example, a host
        // listed in both normalHttpHost and cdnHost is typed as NORMAL_HTTP. UNKNOWN covers no
        // match, null tables and links that fail to parse.
        return DOWN_TYPE_UNKNOWN;

    }

    /**
     * 检测是否被劫持
     */
    public void checkHijacked(DownBean downBean) throws DownException {
        String hijackMessage = null;

        // Any redirected host found in some table counts as not hijacked, so only UNKNOWN hosts
        // trigger the switch.
        if (getDownURLType(downBean.getAfterJumpLink()) != DOWN_TYPE_UNKNOWN || downBean.isIgnoreHijacked()) {
            return;
        }

        hijackMessage = downloader.getId() + " 号下载器,下载被劫持，劫持后的地址为：" + downBean.getAfterJumpLink();
        logMessage(hijackMessage);

        if (downBean.getAbsolutePath() == null || antiHijackingHost == null || antiHijackingHost.length <= 0) {
            logMessage(downloader.getId() + " 号下载器,资源缺失，无法完成反劫持处理  absolutePath = " + downBean.getAbsolutePath());
        } else {
            // The retry count rotates through the anti-hijack hosts. For example, with 3 hosts and
            // restNumber 4, index 4 % 3 = 1 is used, so each retry tries a different host.
            downBean.setLink(antiHijackingHost[downBean.getRestNumber() % antiHijackingHost.length] + downBean.getAbsolutePath());
            hijackMessage = hijackMessage + " 修正后的地址为：" + downBean.getLink() + "  ";
            downBean.setStandbyDown(true);
            logMessage(hijackMessage);
        }
        // The exception is thrown even when no substitute could be built, so a hijacked download
        // never continues on the redirected link.
        downBean.setErrorType(207);
        throw new DownException(5, hijackMessage);
    }

    /**
     * Links on the normal http, normal https or anti-hijack hosts expand to one URL per host in
     * that table, with the original first. Every other type yields only the link itself.
     */
    public String[] getDownURL(String url) {
        String[] downURLS = null;

        switch (getDownURLType(url)) {

            case UrlManager.DOWN_TYPE_NORMAL_HTTP:

                // 正常的http下载,生成多个url

                downURLS = getMoreDownURLByLocallHost(normalHttpHost, url);

                break;

            case UrlManager.DOWN_TYPE_NORMAL_HTTPS:
                // 正常的https下载,生成多个url

                downURLS = getMoreDownURLByLocallHost(normalHttpsHost, url);

                break;

            case UrlManager.DOWN_TYPE_CDN:
                // cdn下载

                downURLS = new String[1];
                downURLS[0] = url;
                break;

            case UrlManager.DOWN_TYPE_SOURCE:
                // 源站下载

                downURLS = new String[1];
                downURLS[0] = url;
                break;

            case UrlManager.DOWN_TYPE_ANTI_HIJACKING:
                // 反劫持域名下载

                downURLS = getMoreDownURLByLocallHost(antiHijackingHost, url);

                break;

            case UrlManager.DOWN_TYPE_DOWN:

                downURLS = new String[1];

                downURLS[0] = url;

                break;

            case UrlManager.DOWN_TYPE_UNKNOWN:
                // 未知域名下载

                downURLS = new String[1];

                downURLS[0] = url;

                break;

            default:
                downURLS = new String[1];

                downURLS[0] = url;

                break;
        }
        return downURLS;
    }

    /**
     * 对下载文件进行过滤 可以设置文件后缀名
     */
    @SuppressLint("DefaultLocale")
	public boolean downUrlFilter(String urlPath) {
        // Only the text after the last dot is compared, so a query string changes the result. For
        // example, "x.apk?t=1" yields "apk?t=1" and fails, while "X.APK" yields "apk" and passes.
        // A path with no dot compares its whole text.
        String suffix = urlPath.substring(urlPath.lastIndexOf(".") + 1, urlPath.length()).toLowerCase();
        boolean flag = false;
        for (int i = 0; i < downFileSuffix.length; i++) {

            if (suffix.equals(downFileSuffix[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
