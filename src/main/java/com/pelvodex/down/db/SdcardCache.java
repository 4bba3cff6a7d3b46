/*
 * Decides whether a task's saved file can be reused by comparing its length on disk with the
 * expected size and the finish state in the database. When the file is oversized or the task type
 * is 3, it resets the row and the file. checkLocalData returns 1 only for a complete file that is
 * recorded as finished, and -1 otherwise. createFile makes the directory and an empty file.
 */
package com.pelvodex.down.db;

import com.pelvodex.down.DownException;
import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.util.LogManager;

import java.io.File;

public class SdcardCache {

    public static SdcardCache mSdcardCache;

    /**
     * Created on the first call, and later calls return the same object.
     */
    public static SdcardCache getInstance() {
        if (mSdcardCache == null) {
            mSdcardCache = new SdcardCache();
        }
        return mSdcardCache;
    }

    private void log(String str) {
        LogManager.L(str);
    }

    public int checkLocalData(Task task, DBAdapter adapter) throws DownException {
        DownBean bean = task.getDownBean();
        File saveFile = bean.getSaveFile();
        // Returns 0 when the file is absent.
        long reallocallSize = saveFile.length();
        long fileSize = bean.getSize();

        int code = -1;

        // 如果本地文件存在，并且文件大小就是真实大小。
        if ((fileSize == reallocallSize) && (reallocallSize > 0)
                && adapter.isDownFinish(bean.getId(), bean.getDataType())
                && task.getType() != 3) {
            log(bean.getId() + "   " + "本地已经存在，该文件：" + saveFile.getAbsolutePath());
            code = 1;
        } else if ((task.getType() == 3) || reallocallSize > fileSize) {
            // 如果本地文件错误的存在
            log(bean.getId() + "   " + "本地是一个错误的存在，执行 清楚数据库记录和本地文件 → " + saveFile.getAbsolutePath()
                    + "\n" + "task.getType() = " + task.getType() + "    reallocallSize = "
                    + reallocallSize + "   fileSize = " + fileSize);
            task.setType(1);
            adapter.resetData(bean.getId(), bean.getDataType());
            // 删除本地文件
            saveFile.delete();
            // 初始化文件
            File mFile = createFile(bean);
            bean.setSaveFile(mFile);
            reallocallSize = mFile.length();

        }

        // Covers both a missing file and a file just recreated, so in the second case the row is
        // reset twice.
        if (reallocallSize == 0) {
            log(bean.getId() + "   " + "本地文件不存在，执行 清楚数据库记录");
            adapter.resetData(bean.getId(), bean.getDataType());
        }

        return code;
    }

    public File createFile(DownBean bean) throws DownException {
        File mFile = new File(bean.getSavePath());
        mFile.mkdirs();
        mFile = new File(mFile, bean.getSaveFileName());

        // An existing file is returned unchanged, with its content.
        if (!mFile.exists()) {
            try {
                boolean createNewFile = mFile.createNewFile();
                if (!createNewFile) {
                    throw new Exception("文件创建失败： createNewFile() 结果为  " + createNewFile);
                }
            } catch (Exception e) {
                // Any creation failure is wrapped as DownException code 4.
                throw new DownException(4, e);
            }
        }
        return mFile;
    }

}
