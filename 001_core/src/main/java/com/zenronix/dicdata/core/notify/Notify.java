/*
 * Base for workers that queue Meta messages and deliver them on a daemon thread. send appends to a
 * concurrent deque and wakes the thread through the control monitor; run waits while the deque is
 * empty and then calls the subclass's sendNotify, which takes what it needs from queue. connect is
 * called once from init when start runs.
 */
package com.zenronix.dicdata.core.notify;

import com.zenronix.dicdata.core.lang.SuspendRunable;
import com.zenronix.dicdata.core.model.Meta;
import com.zenronix.dicdata.core.util.config.ServerLoader;

import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.log4j.Logger;

/**
 * Description:同步通知管理抽象类
 */
public abstract class Notify extends SuspendRunable {

    protected Logger logger = null;
    
    //通知消息队列
    protected ConcurrentLinkedDeque<Meta> queue = null;
    
    /*本机名称*/
    protected String hostname = null;

    protected Notify() throws Exception{
	if (null == logger) {
	    logger = Logger.getLogger(this.getClass());
	}
	queue = new ConcurrentLinkedDeque<Meta>();
	try {
	    hostname = ServerLoader.getHostName();
	} catch (Exception e) {
	    logger.error("notify get hostname error:", e);
	    throw e;
	} catch (Throwable e) {
	    logger.error("notify get hostname error:", e);
	    throw e;
	}
    }

    @Override
    protected void init() {
	super.init();
	try {
	    this.connect();
	} catch (Exception e) {
	    logger.error("notify connect error:", e);
	    throw new RuntimeException(e);
	} catch (Throwable e) {
	    logger.error("notify connect error:", e);
	    throw new RuntimeException(e);
	}
    }
    
    //异步连接
    protected abstract void connect() throws Exception;
    
    //同步信息抽象方法
    protected abstract void sendNotify() throws Exception;
    
    //将信息添加进队列
    public void send(Meta meta){
	queue.addLast(meta);
	synchronized (this.control) {
	    this.control.notifyAll();
	}
    }
    
    @Override
    public void run() {
	// Waits only while the queue is empty, checked under control so that no send is missed;
	// after any wake-up sendNotify() runs, even if the queue is still empty.
	while (this.running) {
	    synchronized (this.control) {
		if(0 == queue.size()){
		    try {
			this.control.wait();
		    } catch (Exception e) {

		    } 
		}
	    }
	    try {
		// Failures are logged and the loop continues, so one bad delivery does not stop the
		// worker.
		sendNotify();
	    } catch (Exception e) {
		logger.error("Notify Err", e);
	    } catch (Throwable e) {
		logger.error("Notify Err", e);
	    } 
	}
	
    }
}
