package com.zenronix.dicdata.core.zk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;

/**
 * Keeps nodes on a ZooKeeper server through its client.
 */
public class ZkManagerFramework {

	private String connectString = null;
	private ZooKeeper zk = null;

	public ZkManagerFramework(String connectString) {
		this.connectString = connectString;
	}

	/**
	 * Connects and waits until the session is connected, at most the session timeout; past that
	 * the client is closed and an exception thrown.
	 */
	public void open() throws Exception {
		final int sessionTimeout = 30000;
		final CountDownLatch connected = new CountDownLatch(1);
		zk = new ZooKeeper(connectString, sessionTimeout, new Watcher() {
			@Override
			public void process(WatchedEvent event) {
				if (Event.KeeperState.SyncConnected == event.getState()) {
					connected.countDown();
				}
			}
		});
		if (!connected.await(sessionTimeout, TimeUnit.MILLISECONDS)) {
			close();
			throw new Exception("zk connect timeout:" + connectString);
		}
	}

	/**
	 * Creates the node when it is absent; an existing node is left as it is.
	 */
	public void create(String path, byte[] data, CreateMode mode) throws Exception {
		try {
			zk.create(path, data, ZooDefs.Ids.OPEN_ACL_UNSAFE, mode);
		} catch (KeeperException.NodeExistsException e) {
		}
	}

	/**
	 * Sets the data of an existing node, or creates it.
	 */
	public void update(String path, byte[] data, CreateMode mode) throws Exception {
		if (null == zk.exists(path, false)) {
			create(path, data, mode);
		} else {
			zk.setData(path, data, -1);
		}
	}

	/**
	 * Keeps path as a persistent node and puts the data on its child path/text.
	 */
	public void update(String path, String text, byte[] data, CreateMode mode) throws Exception {
		create(path, "".getBytes(), CreateMode.PERSISTENT);
		update(path + "/" + text, data, mode);
	}

	public void close() throws Exception {
		if (null != zk) {
			zk.close();
			zk = null;
		}
	}
}
