package com.pelvodex.paymentmain.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background pool: requests, store lookups and file writes run here.
 */
public class PaymentThreadPoolManager {
	public static PaymentThreadPoolManager instance;
	public ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized PaymentThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new PaymentThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
