/*
 * Starts one Elasticsearch node inside the test JVM and gives its transport and HTTP addresses to
 * the ES tests. start is synchronized and does nothing after the first call, so every test class
 * that calls it shares the same node and its indexes. The addresses are valid only after start,
 * because the ports are picked there.
 */
package com.zenronix.dicdata.core.es;

import com.zenronix.dicdata.core.io.IOHelper;

import java.io.File;
import java.net.ServerSocket;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;

/**
 * One Elasticsearch 2.4.6 node for the tests of this JVM, transport and HTTP on loopback ports
 * that were free when it started.
 */
public class EsNode {

	public static final String CLUSTER = "dicdata-test";

	/**
	 * Stays null until the first start and is then kept for the life of the JVM.
	 */
	private static Node node = null;

	private static int transportPort;

	private static int httpPort;

	public static synchronized void start() throws Exception {
		if (null != node) {
			return;
		}
		File home = new File("target/es-home").getAbsoluteFile();
		// The home folder is deleted before the node starts, so indexes from an earlier JVM run
		// are not there.
		IOHelper.deleteFile(home);
		transportPort = freePort();
		httpPort = freePort();
		// With one shard and no replicas, every shard can be placed on this single node, so the
		// cluster can reach green.
		Settings settings = Settings.settingsBuilder().put("path.home", home.getPath())
				.put("cluster.name", CLUSTER).put("network.host", "127.0.0.1").put("transport.tcp.port", transportPort)
				.put("http.port", httpPort).put("index.number_of_shards", 1).put("index.number_of_replicas", 0).build();
		node = NodeBuilder.nodeBuilder().settings(settings).node();
		// Blocks until the cluster is green, so callers can use the node as soon as start returns.
		node.client().admin().cluster().prepareHealth().setWaitForGreenStatus().get();
	}

	public static String transportAddr() {
		return "127.0.0.1:" + transportPort;
	}

	public static String httpAddr() {
		return "127.0.0.1:" + httpPort;
	}

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket so the node can bind
	 * that port.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
