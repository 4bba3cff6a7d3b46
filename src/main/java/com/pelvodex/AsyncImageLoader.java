/*
 * Loads images off the UI thread and hands them back on the thread that created the loader's
 * Handler. loadAsync starts one thread per request, which first waits on lock while ready is false
 * and then calls loadImage. loadImage serves a live drawable from a soft-reference cache keyed by
 * URL, or calls loadDrawable, and posts onLoaded or onFailed through handler. loadDrawable keeps a
 * file copy under external storage named by icid and reads images back from it. The public flags
 * ready, loadEnabled, visibleMin and visibleMax are read by every worker thread.
 */
package com.pelvodex;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步图像加载工具类
 */
public class AsyncImageLoader {
    /**
     * Workers that find ready false wait on this monitor, and they resume only when some caller
     * notifies it.
     */
    public Object lock = new Object();
    /**
     * While false, new workers block before loading and already posted onLoaded callbacks are
     * dropped; onFailed is still delivered.
     */
    public boolean ready = true;
    public boolean loadEnabled = true;
    /**
     * visibleMin and visibleMax form an inclusive index range; a ready worker whose index falls
     * inside it calls loadImage whether or not loadEnabled is set.
     */
    public int visibleMin = 0;
    public int visibleMax = 0;

    /**
     * Handler() binds to the constructing thread's Looper, so that thread must have one, and every
     * Callback method runs on it.
     */
    public final Handler handler = new Handler();
    /**
     * Soft references can be cleared under memory pressure, in which case the next request for
     * that URL loads again.
     */
    public HashMap<String, SoftReference<Drawable>> cache =
            new HashMap<String, SoftReference<Drawable>>();

    /**
     * Both methods are invoked through handler, never on the worker thread.
     */
    public static interface Callback {
        public void onLoaded(Integer index, Drawable result);
        public void onFailed(Integer index);
    }

    public void loadAsync(final Integer index,
                          final String url, final Callback callback, final String icid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    synchronized (lock) {
                        try {
                            // An interrupt only prints the trace and falls through to the ready
                            // checks below.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (ready && loadEnabled) {
                    loadImage(url, index, callback, icid);
                }

                if (ready && (index <= visibleMax && index >= visibleMin)) {
                    loadImage(url, index, callback, icid);
                }
            }
        }).start();
    }

    public final void loadImage(final String url, final Integer index,
                           final Callback callback, final String icid) {

        // A hit with a live drawable posts it and returns; a cleared reference falls through to a
        // fresh load.
        if (cache.containsKey(url)) {
            SoftReference<Drawable> ref = cache.get(url);
            final Drawable result = ref.get();
            if (null != result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            callback.onLoaded(index, result);
                        }
                    }
                });
                return;
            }
        }

        try {
            final Drawable result = loadDrawable(url, icid);
            // A null drawable is not cached but is still delivered through onLoaded.
            if (null != result) {
                cache.put(url, new SoftReference<Drawable>(result));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ready) {
                        callback.onLoaded(index, result);
                    }
                }
            });
        } catch (IOException e) {
            // Only IOException reaches onFailed; any other exception ends the worker thread
            // without a callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(index);
                }
            });
            e.printStackTrace();
        }
    }

    public static Drawable loadDrawable(String url, String icid) throws IOException {
        // With external storage mounted, images go through the file copy; otherwise each call
        // decodes straight from the URL stream.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String usercenter = Environment.getExternalStorageDirectory()
                    + "/usercenter/cache";

            File fd = new File(usercenter);

            if (fd.exists() == false) {
                fd.mkdirs();
            }

            // The name is appended with no separator, so icid 42 yields
            // <external>/usercenter/cache42.jpg.
            usercenter = usercenter + icid + ".jpg";

            File f = new File(usercenter);
            if (f.exists()) {
                FileInputStream is = new FileInputStream(f);
                return Drawable.createFromStream(is, "src");
            } else {
                // The response is copied into the file in 1024-byte chunks until read returns -1.
                InputStream is = (InputStream) new URL(url).getContent();
                DataInputStream dis = new DataInputStream(is);
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buff = new byte[1024];

                int len = 0;
                while ((len = dis.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                }
                dis.close();
                fos.close();

                Drawable.createFromStream(is, "src");
                // 文件已缓存，重新调用以从缓存文件读取
                return loadDrawable(url, icid);
            }
        } else {

            InputStream is = (InputStream) new URL(url).getContent();
            return Drawable.createFromStream(is, "src");
        }
    }
}
