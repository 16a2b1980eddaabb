/*
 * Publishes queued Meta entries as ZooKeeper nodes under a per-host path. connect() opens the
 * client once and makes sure there is a persistent root node, plus a child named after hostname.
 * sendNotify() then drains the shared queue and writes each keyed entry below that child. close()
 * waits briefly if entries remain, closes the client and clears it, so a later connect() opens a
 * fresh one.
 */
package com.zenronix.dicdata.core.notify.notify;

import com.zenronix.dicdata.core.model.Meta;
import com.zenronix.dicdata.core.notify.Notify;
import com.zenronix.dicdata.core.util.config.ConfigLoader;
import com.zenronix.dicdata.core.util.format.StringFormat;
import com.zenronix.dicdata.core.zk.ZkManagerFramework;

import org.apache.zookeeper.CreateMode;

public class ZkNotify extends Notify{

	private ZkManagerFramework zkManager = null;
	private String hostnamePath = null;
	
	public ZkNotify() throws Exception{
	}
	
	@Override
	public void connect() throws Exception {
		try{
    		// Repeat calls do nothing once a client exists, so the root and host nodes are created
    		// only on the first successful connect.
    		if(null == zkManager){
    			String notifyZkUrl = ConfigLoader.getProperty("notify.zk.url", "localhost:2181/notify");
    			logger.info("zkUrl:"+notifyZkUrl);
    			// Splits host and root node. For example, "localhost:2181/notify" gives
    			// "localhost:2181" and "notify", and the root becomes "/notify"; "localhost:2181/"
    			// and "localhost:2181" give an empty second part and also "/notify".
    			String[] zkUrls = (StringFormat.separatorFormat(notifyZkUrl)+"/").split("/", -1);
    			// Only indexes 0 and 1 of the split are read, so any deeper segments in the URL
    			// are ignored.
    			if(zkUrls[1].equals("")){
    				zkUrls[1] = "/notify";
    			}
    			else{
    				zkUrls[1] = "/"+zkUrls[1];
    			}
    			
    			zkManager = new ZkManagerFramework(zkUrls[0]);
    			zkManager.open();
    			zkManager.create(zkUrls[1], "".getBytes(), CreateMode.PERSISTENT);
    			hostnamePath = StringFormat.separatorFormat(zkUrls[1]+"/"+hostname);
    			zkManager.create(hostnamePath, "".getBytes(), CreateMode.PERSISTENT);
    		}
    	}
    	catch(Exception e){
    		throw e;
    	}
    	catch(Throwable e){
    		throw new Exception(e);
    	}
	}

	@Override
	protected synchronized void sendNotify() throws Exception {
		try{
			Meta meta = null;
			while(null != (meta = queue.poll())){
				
				String key = meta.getKey();
				// An entry without a key is still taken off the queue, but it is discarded.
				if(null == key){
					continue;
				}
				
				String path = StringFormat.separatorFormat(hostnamePath+"/"+key);
				// Before connect() has set zkManager, polled entries are removed from the queue
				// and nothing is written.
				if(null != zkManager){
					// A non-empty text selects the update overload that takes text and creates an
					// EPHEMERAL node; null or empty text gives a PERSISTENT node.
					if(null != meta.getText() && !meta.getText().equals("")){
						zkManager.update(path, meta.getText(), (null == meta.getValue()?null:meta.getValue().getBytes()), CreateMode.EPHEMERAL);
					}
					else{
						zkManager.update(path, (null == meta.getValue()?null:meta.getValue().getBytes()), CreateMode.PERSISTENT);
					}
				}
			}
		}
    	catch(Exception e){
    		e.printStackTrace();
    		throw e;
    	}
    	catch(Throwable e){
    		e.printStackTrace();
    		throw new Exception(e);
    	}
	}
	
	@Override
	public void close() {
		if(null != zkManager){
			// give pending notifications a moment to be sent
			if(!queue.isEmpty()){
				try{
					// Sleeps once, without draining the queue itself, and ignores an interrupt.
					Thread.sleep(3000);
				}
				catch(Exception e){
					
				}
			}
			
			try{
				zkManager.close();
				zkManager = null;
			}
			catch(Exception e){
				
			}
		}
		super.close();
	}

}
