/*
 * Declares card engine operations: setup with a listener and context, byte transformation by mode,
 * card queries, and start, stop and release.
 */
package com.pelvodex;

import android.content.Context;

import java.util.ArrayList;

public interface CardEngineContract {

    void initialize();

    void configure(VisibilityListener listener, Context context);

    byte[] transform(byte[] input, int mode);

    ArrayList<PayOrder> queryCards(EngineRequest request);

    void start();

    void stop();

    void release();
}
