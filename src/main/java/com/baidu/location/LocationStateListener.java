/*
 * Declares a start and stop pair for switchable components.
 */
package com.baidu.location;

public interface LocationStateListener {
    public void start();
    public void stop();
}
