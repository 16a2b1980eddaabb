package com.zenronix.dicdata.core.lang;

/**
 * Description:可休眠的线程管理
 */
public abstract class SuspendRunable implements Runnable{

	protected String control = "";
	protected volatile boolean running = false;

    /**
     * Starts the worker thread at most once while running is true; init() runs on the caller's
     * thread before the worker starts.
     */
    public synchronized void start() {
    	if(!running) {
    		init();
        	Thread t = new Thread(this);
            // As a daemon thread, the worker does not keep the JVM alive on its own.
            t.setDaemon(true);
            running = true;
            t.start();
            // This hook is added once for each start of the worker; at JVM exit it clears running
            // so the run loop can end.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                	close();
                }
            });
    	}
    }
    
    protected void init() {
    	// 初始化动作，子类按需覆盖
    }

    /**
     * Only clears the flag; subclasses must check running or closed() to stop.
     */
    public synchronized void close() {
        if (running) {
            running = false;
        }
    }

    public boolean closed() {
        return !running;
    }
}
