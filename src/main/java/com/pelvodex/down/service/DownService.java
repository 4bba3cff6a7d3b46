/*
 * Android Service that owns the download queue and a ListenerManager, and hands itself to clients
 * through its binder so they call its methods directly. Requests become Task objects added to the
 * queue. The fields stay null until onCreate, so calls made before it throw.
 */
package com.pelvodex.down.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelvodex.down.QueueManager;
import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.listener.DownLoadListener;
import com.pelvodex.down.listener.DownStatisticsListener;
import com.pelvodex.down.listener.ListenerManager;

public class DownService extends Service {

    public QueueManager mQueueManager = null;
    public ListenerManager listener = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and each binder only returns this service instance.
        return new DownServiceBinder();
    }

    @Override
    public void onCreate() {
        // The manager is attached before start so that events produced once the queue runs reach
        // it.
        mQueueManager = new QueueManager(this);
        listener = new ListenerManager();
        mQueueManager.setListener(listener);
        mQueueManager.start();
        super.onCreate();
    }

    public int getDowningNumber() {
        return mQueueManager.getDowningNumber();
    }

    public void down(DownBean b) {
        // Queued with type 1; onDownQueueOffer fires only after addTask, so the listener sees a
        // task that is already queued.
        Task task = new Task(b, 1);
        mQueueManager.addTask(task);
        listener.onDownQueueOffer(task);
    }

    public void downAadClear(DownBean b) {
        Task task = new Task(b, 3);
        mQueueManager.addTask(task);
        listener.onDownQueueOffer(task);
    }


    public void cancelDown(DownBean b) {
        // Cancellation is itself queued as a type 2 Task and, unlike down, raises no queue-offer
        // event.
        mQueueManager.addTask(new Task(b, 2));
    }

    public void cancelDownAll() {
        mQueueManager.clear();
    }

    public void setListener(DownLoadListener listener) {
        this.listener.setListener(listener);
    }

    public void setDownStatisticsListener(DownStatisticsListener listener) {
        this.listener.setDownStatisticsListener(listener);
    }

    @Override
    public void onDestroy() {
        // The queue thread ends once it is woken with running false; clear cancels the downloads.
        mQueueManager.running = false;
        mQueueManager.clear();
        super.onDestroy();
    }

    public class DownServiceBinder extends Binder {
        public DownService getDownService() {
            return DownService.this;
        }
    }

}
