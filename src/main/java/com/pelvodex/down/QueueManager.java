/*
 * Runs one dispatcher thread that moves download and cancel tasks from two queues onto at most
 * DOWNLOADER_MAX Downloader objects. Callers add work through addTask, which also wakes the
 * thread. Each pass of run removes duplicate entries, applies all cancels, then hands queued
 * downloads to idle or newly created downloaders. When both queues are empty the thread waits on
 * its own monitor; otherwise it tries again after a second. Once running is false the loop ends,
 * and clear marks leftover downloads as cancels and cancels busy downloaders.
 */
package com.pelvodex.down;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.bean.Task;
import com.pelvodex.down.listener.ListenerManager;
import com.pelvodex.down.service.DownService;
import com.pelvodex.down.util.LogManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

public class QueueManager extends Thread {

	public ConcurrentLinkedQueue<Task> downQueue = null;
	public ConcurrentLinkedQueue<Task> cancelQueue = null;
	/**
	 * Slots are created lazily in exeDownTask. The array is sized from DOWNLOADER_MAX in the
	 * constructor and the loops index by DOWNLOADER_MAX, so the two must stay equal.
	 */
	public Downloader[] downloader = null;
	public int DOWNLOADER_MAX = 3;

	public boolean running = false;

	public DownService downService = null;
	/**
	 * Handed to each Downloader when it is created, so setListener must come before the first task
	 * is dispatched.
	 */
	public ListenerManager listener = null;

	public QueueManager(DownService downService) {
		downQueue = new ConcurrentLinkedQueue<Task>();
		cancelQueue = new ConcurrentLinkedQueue<Task>();
		downloader = new Downloader[DOWNLOADER_MAX];
		this.downService = downService;
	}

	private void filerQueue() {
		if (downQueue != null && !downQueue.isEmpty()) {
			// Keeps one copy of each equal entry, so the same task queued twice is dispatched
			// once.
			deleteDuplicates(downQueue);
		}
		if (cancelQueue != null && !cancelQueue.isEmpty()) {
			deleteDuplicates(cancelQueue);
		}
	}

	private void exeCancelTask() {
		if (cancelQueue != null && !cancelQueue.isEmpty()) {
			Task cancelTask = null;
			while (cancelQueue.peek() != null) {
				cancelTask = cancelQueue.poll();
				final DownBean bean = cancelTask.getDownBean();
				if (downQueue != null && !downQueue.isEmpty()
						&& downQueue.removeIf(new Predicate<Task>() {
							@Override
							public boolean test(Task t) {
								return bean.equals(t.getDownBean());
							}
						})) {
					LogManager.L(cancelTask.getDownBean().getId()
							+ " 还在下载等待队列中，  已经被取消");
				}
				// A task can be both waiting and running, so the downloaders are checked even
				// after a queue removal.
				int index = getDownLoaderIndex(cancelTask.getDownBean());
				if (index != -1) {
					downloader[index].cancel();
					LogManager.L(cancelTask.getDownBean().getId() + " 在 "
							+ index + " 中， 已通知该下载器取消该任务");
				}
				if (index == -1
						&& (downQueue == null || downQueue.isEmpty())) {
					LogManager.L(cancelTask.getDownBean().getId()
							+ " 在下载器 和 下载队列中，均未发现该任务，直接取消");
				}
			}
		}
	}

	private void exeDownTask() {
		if (downQueue != null && !downQueue.isEmpty()) {
			Task downTask = null;
			while (downQueue.peek() != null) {
				for (int i = 0; i < DOWNLOADER_MAX; i++) {
					downTask = downQueue.peek();
					// A task already running in some downloader is never handed to a second one.
					int index = getDownLoaderIndex(downTask.getDownBean());
					if (index != -1) {
						if (downloader[index].isCancel) {
							return; // still stopping after a pause: the task waits in the queue until it has stopped
						}
						downQueue.poll();
						LogManager.L(downTask.getDownBean().getId()
								+ " 任务,已经在  " + index
								+ " 号下载器中下载，改任务无需分配新下载器，只退出下载任务队列");
						break;
					} else {
						// Example: with slot 0 busy and slot 1 null, the head task goes to a new
						// downloader in slot 1.
						if (downloader[i] == null) {
							downloader[i] = new Downloader(i, downService);
							downloader[i].setListener(listener);
							Task task = downQueue.poll();
							downloader[i].executeTask(task);
							LogManager.L("创建 " + i + " 下载器，下载 "
									+ task.getDownBean().getId() + " 任务");
							break;
						} else {
							if (!downloader[i].isBusy()) {
								Task task = downQueue.poll();
								downloader[i].executeTask(task);
								LogManager.L(i + " 下载器 空闲中，分配去下载 "
										+ task.getDownBean().getId() + " 任务");
								break;
							} else {
								continue;
							}
						}
					}
				}
				// This is an identity check; if the head is still the task peeked above, no slot
				// accepted it.
				if (downQueue.peek() == downTask) {
					return; // every downloader is busy: the run loop comes back after handling cancels
				}
			}
		}
	}


	/**
	 * Uses the elements' equals and hashCode; the first occurrence is kept and later ones are
	 * removed through the iterator.
	 */
	private void deleteDuplicates(ConcurrentLinkedQueue<?> set) {
		Set<Object> items = new HashSet<Object>();
		Iterator<?> it = set.iterator();
		while (it.hasNext()) {
			if (!items.add(it.next()))
				it.remove();
		}
	}

	/**
	 * Returns the last non-busy index or -1, and every slot must already be non-null.
	 */
	private int getFreeDownloaderIndex(Downloader[] downLoaders) {
		int index = -1;
		Downloader downLoader = null;
		for (int i = 0; i < downLoaders.length; i++) {
			downLoader = downLoaders[i];
			if (!downLoader.isBusy()) {
				index = i;
			} else {
				continue;
			}
		}
		return index;
	}

	private void logMessage(String msg) {
		LogManager.L(msg);
	}

	public void setListener(ListenerManager listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		running = true;
		while (running) {
			try {
				filerQueue();
				exeCancelTask();
				exeDownTask();

				// With both queues empty the thread blocks until addTask notifies; otherwise the
				// one-second sleep retries tasks held back by busy downloaders.
				if (cancelQueue != null && cancelQueue.isEmpty() && downQueue != null && downQueue.isEmpty()) {
					synchronized (this) {
						if (cancelQueue.isEmpty() && downQueue.isEmpty()) // a task added since the check above has notified already
							wait();
					}
				} else {
					sleep(1000);
				}

			} catch (Exception e) {
				// An exception in one pass is logged and the loop goes on, including an
				// InterruptedException from wait or sleep.
				LogManager.L(e);
			}
		}
		clear();
	}

	public void addTask(Task task) {
		// Types 1 and 3 both queue a download and type 2 queues a cancel; any other type is
		// dropped, though the thread is still woken.
		switch (task.getType()) {
		case 1:
			downQueue.offer(task);
			break;
		case 2:
			cancelQueue.offer(task);
			logMessage(task.getDownBean().getId() + " 任务，已经添加到队列");
			break;
		case 3:
			downQueue.offer(task);
			break;
		}
		synchronized (this) {
			notify();
		}

	}

	public void clear() {

		if (downQueue != null) {
			while (downQueue.peek() != null) {
				Task task = downQueue.poll();
				// Type 2 is the cancel type used in addTask; the drained tasks are not queued
				// again.
				task.setType(2);
			}
		}

		synchronized (this) {
			this.notify();
		}

		for (int i = 0; i < downloader.length; i++) {
			if (downloader[i] != null && downloader[i].isBusy()) {
				downloader[i].cancel();
			}
		}
	}

	/**
	 * Only busy downloaders count, so an idle one that last held this bean gives -1; the first
	 * match wins.
	 */
	public int getDownLoaderIndex(DownBean downBean) {
		int index = -1;
		DownBean openDownBean = null;
		for (int i = 0; i < DOWNLOADER_MAX; i++) {
			if (downloader[i] != null) {
				openDownBean = downloader[i].getDownBean();
				if (downloader[i].isBusy() && downBean != null
						&& openDownBean.equals(downBean)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public int getDowningNumber() {
		int number = 0;
		for (Downloader downloader : this.downloader) {
			if (downloader != null && downloader.isBusy()) {
				number++;
			}
		}
		return number;
	}

}
