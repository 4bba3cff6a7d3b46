/*
 * A mutable, serializable record for one file download: the source and resolved links, where the
 * file is saved, size and progress, a state code, MD5 values, retry counters and lists of server
 * addresses. Every field is public and also has accessors, so both routes change the same state.
 * The constructor sets the default suffix, state and data type and creates the address list.
 * Identity comes only from savePath and saveFileName, so two beans that target the same file are
 * equal even if their id, link or progress differ. Task relies on this when it compares tasks.
 */
package com.pelvodex.down.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serialization also writes the File, the collections, the StringBuilder and both Object tags.
 * Serializing fails with NotSerializableException if a tag holds an object that is not
 * Serializable.
 */
public class DownBean implements Serializable{

    /**
     * Streams written with one value of this constant are rejected with InvalidClassException if
     * it is changed.
     */
    public static final long serialVersionUID = 1L;
    /**
     * The state codes are plain ints stored in downState and are not contiguous (there is no 3 or
     * 5). Compare against the named constants, since a range check could match undeclared values.
     */
    public static final int DOWN_DEFAULT = 0;// 默认
    public static final int DOWN_FINISH = 1;// 下载完成
    public static final int DOWN_ERROR = 2;// 下载失败
    public static final int DOWN_CANCLE = 4;// 下载取消
    public static final int DOWN_VERIFY_FINISH = 6;// 校验完成
    /** 请求超时 */
    public static final int DOWN_REQUEST_TIME_OUT = 7;
    /** 建立不到连接 */
    public static final int DOWN_ESTABLISH_CONNECTION = 8;
    public static final int DWON_SUSPENDEDING = 9;// 挂起中

    /**其他线程/请求的剩余次数*/
    public static final int REST_NUMBER_MAX = 5;
    /**无网络环境剩余次数*/
    public static final int NOT_NET_WORK_REST_NUMBER_MAX = 5;

    /**下载id*/
    public String id = null;
    public String appid = null;
    public String title = null;
    public String packageName = null;
    public String link = null; // 下载原地址
    public String full_link = null; // 真实下载地址
    public String afterJumpLink = null; //跳转之后的地址
    /**
     * savePath and saveFileName are the only inputs to equals and hashCode.
     */
    public String savePath = null; // 文件保存路径,不包括文件名
    public String postfix = null; // 文件后缀
    public String saveFileName = null; // 文件保存名字
    public long size = 0L; // 文件大小
    public long progress = 0L; // 下载进度
    public int downloadSpeed = 0;// 每次统计时间内下载速度
    public int downState = 0;// 下载状态
    public File saveFile = null;// 下载文件
    /**
     * This counter starts at 1 rather than 0, so the first missed-progress check already reads 1.
     */
    public int notDownDataTimes = 1;// 没有下载进度.默认为1
    public int goldenEggsState = 0;// 彩蛋状态
    public int errorType = 0;//错误类型
    /**
     * Because this is a HashSet, adding the same address again keeps one copy, and iteration order
     * is not insertion order.
     */
    public Set<String> responseIp = new HashSet<String>();//服务器的ip地址
    public String localMd5 = null;//本地的md5的值
    public String serverMd5 = null;//服务器的md5的值
    public String predictFileMd5 = null;//预测的文件的md5的值
    public String absolutePath = null;//绝对文件路径
    public String absoluteMd5 = null;//绝对MD5值

    public String dataType = null;//数据类型

    public boolean isEgg = false;// 是否是彩蛋，默认不是

    public Object tag1 = null;
    public Object tag2 = null;
    public int restNumber = 0;//其他线程下载的次数
    public int notNetWorkrestNumber = 0;//当前为无网络连接状态的次数
    /**
     * The initializer leaves this null and the constructor replaces it with an empty list. add()
     * depends on that order.
     */
    public List<String> downIpList = null;//下载地址
    public boolean isIgnoreHijacked  = false;//是否忽略hash不一致
    public boolean isStandbyDown = false;//是否为备用信道下载,false为不是,true为备用信道下载

    /**
     * No accessor exists for this field, and toString prints "null" while it is unset.
     */
    public StringBuilder exception = null;//异常

    /**
     * Field initializers run before this body, so the ".apk" suffix, data type "1" and the list
     * overwrite the null values declared above. downState is set to DOWN_DEFAULT, which is already
     * 0.
     */
    public DownBean() {
        this.postfix = ".apk";
        this.downState = DOWN_DEFAULT;
        this.dataType = "1";
        this.downIpList = new ArrayList<String>();
    }

    /**
     * Appends to downIpList in insertion order and keeps duplicates, unlike addResponseIp. It
     * always returns true because the list is an ArrayList, and it throws NullPointerException if
     * the public field has been set to null.
     */
    public boolean add(String e) {
    	return downIpList.add(e);
    }

    public String getId() {
        return id;
    }

    public String getLocalMd5() {
        return localMd5;
    }

    public String getServerMd5() {
        return serverMd5;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets only tag1. tag2 has no accessor and is reachable only through the public field.
     */
    public void setTag(Object tag1) {
        this.tag1 = tag1;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setLocalMd5(String localMd5) {
        this.localMd5 = localMd5;
    }

    public void setServerMd5(String serverMd5) {
        this.serverMd5 = serverMd5;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns tag1, the same slot setTag writes.
     */
    public Object getTag() {
        return tag1;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLink() {
        return link;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getPostfix() {
        return postfix;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getFull_link() {
        return full_link;
    }

    public void setFull_link(String full_link) {
        this.full_link = full_link;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
    }

    public int getNotDownDataTimes() {
        return notDownDataTimes;
    }

    public void setNotDownDataTimes(int notDownDataTimes) {
        this.notDownDataTimes = notDownDataTimes;
    }

    public int getGoldenEggsState() {
        return goldenEggsState;
    }

    public void setGoldenEggsState(int goldenEggsState) {
        this.goldenEggsState = goldenEggsState;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * Each of saveFileName and savePath is folded in with multiplier 31, and a null contributes 0.
     * With both null: 31*1+0 = 31, then 31*31+0 = 961. Changing either field while the bean is a
     * HashSet element or HashMap key leaves it under the wrong bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((saveFileName == null) ? 0 : saveFileName.hashCode());
        result = prime * result + ((savePath == null) ? 0 : savePath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DownBean other = (DownBean) obj;
        if (saveFileName == null) {
            if (other.saveFileName != null)
                return false;
        } else if (!saveFileName.equals(other.saveFileName))
            return false;
        if (savePath == null) {
            if (other.savePath != null)
                return false;
        } else if (!savePath.equals(other.savePath))
            return false;
        return true;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsoluteMd5() {
        return absoluteMd5;
    }

    public void setAbsoluteMd5(String aboluteMd5) {
        this.absoluteMd5 = aboluteMd5;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isEgg() {
        return isEgg;
    }

    public void setEgg(boolean isEgg) {
        this.isEgg = isEgg;
    }

    public String getAfterJumpLink() {
        return afterJumpLink;
    }

    public void setAfterJumpLink(String afterJumpLink) {
        this.afterJumpLink = afterJumpLink;
    }

    public int getRestNumber() {
        return restNumber;
    }

    public void setRestNumber(int restNumber) {
        this.restNumber = restNumber;
    }

    public int getNotNetWorkrestNumber() {
        return notNetWorkrestNumber;
    }

    public void setNotNetWorkrestNumber(int notNetWorkrestNumber) {
        this.notNetWorkrestNumber = notNetWorkrestNumber;
    }

    /**
     * Returns the live list itself, so changes the caller makes show up in the bean and in
     * toString.
     */
    public List<String> getDownIpList() {
        return downIpList;
    }

    public String getPredictFileMd5() {
        return predictFileMd5;
    }

    public void setPredictFileMd5(String predictFileMd5) {
        this.predictFileMd5 = predictFileMd5;
    }

    public boolean isIgnoreHijacked() {
        return isIgnoreHijacked;
    }

    public void setIgnoreHijacked(boolean isIgnoreHijacked) {
        this.isIgnoreHijacked = isIgnoreHijacked;
    }

    /**
     * Returns the live set, as getDownIpList does with its list.
     */
    public Set<String> getResponseIp() {
        return responseIp;
    }

    public void addResponseIp(String ip) {
    	responseIp.add(ip);
    }

    public boolean isStandbyDown() {
        return isStandbyDown;
    }

    public void setStandbyDown(boolean isStandbyDown) {
        this.isStandbyDown = isStandbyDown;
    }

    @Override
    public String toString() {
        // Lists every field, including tag2 and exception, which have no getters. Collections and
        // the File are shown through their own toString, and null fields appear as "null".
        return "DownBean [id=" + id + ", appid=" + appid + ", title=" + title + ", packageName=" + packageName + ", link=" + link + ", full_link=" + full_link + ", afterJumpLink=" + afterJumpLink + ", savePath=" + savePath + ", postfix=" + postfix + ", saveFileName=" + saveFileName + ", size=" + size + ", progress=" + progress + ", downloadSpeed=" + downloadSpeed + ", downState=" + downState + ", saveFile=" + saveFile + ", notDownDataTimes=" + notDownDataTimes + ", goldenEggsState=" + goldenEggsState + ", errorType=" + errorType + ", responseIp=" + responseIp + ", localMd5=" + localMd5 + ", serverMd5=" + serverMd5 + ", predictFileMd5=" + predictFileMd5 + ", absolutePath=" + absolutePath + ", absoluteMd5=" + absoluteMd5 + ", dataType=" + dataType + ", isEgg=" + isEgg + ", tag1=" + tag1 + ", tag2=" + tag2 + ", restNumber=" + restNumber + ", notNetWorkrestNumber=" + notNetWorkrestNumber + ", downIpList=" + downIpList + ", isIgnoreHijacked=" + isIgnoreHijacked + ", isStandbyDown=" + isStandbyDown + ", exception=" + exception + "]";
    }

}
