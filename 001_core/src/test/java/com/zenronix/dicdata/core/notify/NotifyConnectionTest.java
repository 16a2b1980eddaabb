/*
 * Drives NotifyConnection.getNotify through the settings file to each kind of notifier: an
 * in-process ZooKeeper server, the test database table, and the disabled, unknown and unreachable
 * cases. Sending is asynchronous, so the tests poll with await until the expected node or row
 * appears instead of checking right after send. Each test closes what it opened in a finally
 * block, so a failing assertion does not leave a server or notifier running.
 */
package com.zenronix.dicdata.core.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.TestSettings;
import com.zenronix.dicdata.core.db.RdbmConnection;
import com.zenronix.dicdata.core.model.Meta;
import com.zenronix.dicdata.core.notify.notify.DisableNotify;
import com.zenronix.dicdata.core.notify.notify.MySQLNotify;
import com.zenronix.dicdata.core.notify.notify.ZkNotify;
import com.zenronix.dicdata.core.util.config.ServerLoader;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NotifyConnectionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Polls up to 100 times, 100 ms apart (about ten seconds), and returns the first non-null
	 * value, or null on timeout; callers assert non-null so that a timeout fails the test.
	 */
	private static <T> T await(Callable<T> check) throws Exception {
		for (int i = 0; i < 100; i++) {
			T value = check.call();
			if (null != value) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void sendsToZooKeeper() throws Exception {
		// Binding port 0 lets the system pick a free port, which is released at once so the
		// in-process server can bind it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		File dir = folder.newFolder("zk");
		ServerCnxnFactory factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", port), 10);
		factory.startup(new ZooKeeperServer(dir, dir, 2000));
		final ZooKeeper zk = new ZooKeeper("127.0.0.1:" + port, 10000, null);
		Notify notify = null;
		try {
			TestSettings.write("notify.enable", "true", "notify.type", "zk", "notify.zk.url", "127.0.0.1:" + port + "/");
			notify = NotifyConnection.getNotify();
			assertTrue(notify instanceof ZkNotify);
			final String host = "/notify/" + ServerLoader.getHostName();
			notify.send(new Meta("state", null, "up"));
			notify.send(new Meta("job", "j1", "running"));
			// A meta without text is stored at host/key as a persistent node (owner 0), while one
			// with text becomes an ephemeral child at host/key/text, owned by the notifier's
			// session.
			Stat state = await(() -> zk.exists(host + "/state", false));
			assertNotNull(state);
			assertEquals(0L, state.getEphemeralOwner());
			assertArrayEquals("up".getBytes(), zk.getData(host + "/state", false, null));
			Stat job = await(() -> zk.exists(host + "/job/j1", false));
			assertNotNull(job);
			assertNotEquals(0L, job.getEphemeralOwner());
			assertArrayEquals("running".getBytes(), zk.getData(host + "/job/j1", false, null));
		} finally {
			if (null != notify) {
				notify.close();
			}
			zk.close();
			factory.shutdown();
		}
	}

	@Test
	public void sendsToMySQL() throws Exception {
		TestSettings.write("notify.enable", "true", "notify.type", "MySQL");
		RdbmConnection.close();
		// Dropping the table first checks that the notifier creates it again when it connects.
		RdbmConnection.executeUpdate("DROP TABLE IF EXISTS TB_NOTIFY", null);
		Notify notify = NotifyConnection.getNotify();
		try {
			assertTrue(notify instanceof MySQLNotify);
			final Object[] key = { ServerLoader.getHostName(), "state" };
			notify.send(new Meta("state", "t1", "v1"));
			assertNotNull(await(() -> RdbmConnection.query("SELECT META_VALUE FROM TB_NOTIFY WHERE HOSTNAME=? AND META_KEY=?", key)));
			// A second send with the same key replaces the row, so text and value become t2 and v2
			// and the table still holds exactly one row.
			notify.send(new Meta("state", "t2", "v2"));
			Map<String, Object> row = await(() -> {
				Map<String, Object> r = RdbmConnection.query("SELECT META_TEXT, META_VALUE FROM TB_NOTIFY WHERE HOSTNAME=? AND META_KEY=?", key);
				return "v2".equals(r.get("META_VALUE")) ? r : null;
			});
			assertEquals("t2", row.get("META_TEXT"));
			assertEquals(1, RdbmConnection.queryList("SELECT * FROM TB_NOTIFY", null).size());
			// sends from several threads at once all arrive
			final Notify sender = notify;
			// Four threads send 500 distinct keys each, which makes 2000 rows; with the state row
			// that gives the 2001 awaited below.
			Thread[] threads = new Thread[4];
			for (int t = 0; t < threads.length; t++) {
				final int n = t;
				threads[t] = new Thread(() -> {
					for (int i = 0; i < 500; i++) {
						sender.send(new Meta("k" + n + "-" + i, null, "v"));
					}
				});
				threads[t].start();
			}
			for (Thread thread : threads) {
				thread.join();
			}
			// The check returns "" rather than null on success, because await treats null as "keep
			// polling".
			assertNotNull(await(() -> 2001 == RdbmConnection.queryList("SELECT * FROM TB_NOTIFY", null).size() ? "" : null));
		} finally {
			notify.close();
			RdbmConnection.close();
		}
	}

	@Test
	public void disabledUnknownTypeOrNoServer() throws Exception {
		TestSettings.write("notify.enable", "false", "notify.type", "zk");
		Notify disabled = NotifyConnection.getNotify();
		assertTrue(disabled instanceof DisableNotify);
		disabled.send(new Meta("state", null, "up"));
		// A disabled notifier keeps nothing in its queue after send.
		assertEquals(0, disabled.queue.size());
		TestSettings.write("notify.enable", "true", "notify.type", "kafka");
		try {
			NotifyConnection.getNotify();
			fail();
		} catch (Exception e) {
			assertEquals("invalid notify.type=kafka", e.getMessage());
		}
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		// Nothing listens on the freed port, so getNotify fails with a RuntimeException. Its cause
		// carries the connect-timeout message, whose connect string has host and port but not the
		// /notify path.
		TestSettings.write("notify.enable", "true", "notify.type", "zk", "notify.zk.url", "127.0.0.1:" + socket.getLocalPort() + "/notify");
		try {
			NotifyConnection.getNotify();
			fail();
		} catch (RuntimeException e) {
			assertEquals("zk connect timeout:127.0.0.1:" + socket.getLocalPort(), e.getCause().getMessage());
		}
	}
}
