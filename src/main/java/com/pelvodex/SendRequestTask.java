/*
 * Defers a request until the Runnable is run: it then builds a RequestData from 1, the name and
 * the payload's bytes in the platform default charset, and executes a new NetworkRequest for it.
 */
package com.pelvodex;

/**
 * 请求任务类
 */
public final class SendRequestTask implements Runnable {

    public final String name;

    public final String payload;

    public SendRequestTask(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final RequestData requestData = new RequestData(1, name, payload.getBytes());
        new NetworkRequest(requestData).execute();
    }
}
