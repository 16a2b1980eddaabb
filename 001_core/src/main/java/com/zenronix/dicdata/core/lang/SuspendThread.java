/*
 * Thread subclass whose close() only raises a volatile flag for run code to poll through
 * isClose().
 */
package com.zenronix.dicdata.core.lang;

/**
 * Description:线程操作抽象类，方便管理的管理
 */
public abstract class SuspendThread extends Thread {

    protected String control = "";

    private volatile boolean close = false;

    public boolean isClose() {
        return close;
    }

    public void close() {
        this.close = true;
    }
}
