/*
 * Tests that a Server subclass answers a Thrift call on a loopback port, refuses a second start on
 * a port that is already in use, and lets its serving thread end after stop. The test runs start
 * on a background thread and polls ServerLoader.isAble until the port is taken. It then sends one
 * raw call over TSocket and TBinaryProtocol and checks the reply. Last, it calls stop and joins
 * that thread.
 */
package com.zenronix.dicdata.core.rpc.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.util.config.ServerLoader;

import java.net.ServerSocket;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.Test;

public class ServerTest {

	/**
	 * Answers each call with its string argument in upper case.
	 */
	static class UpperServer extends Server {
		@Override
		protected TProcessor createProcessor() {
			// The processor reads one bare string right after the message header, with no struct
			// around it, which matches what the test client writes. The reply keeps the call's
			// name and seqid so the client can match it, and the flush sends the buffered bytes.
			return new TProcessor() {
				@Override
				public void process(TProtocol in, TProtocol out) throws org.apache.thrift.TException {
					TMessage call = in.readMessageBegin();
					String arg = in.readString();
					in.readMessageEnd();
					out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
					out.writeString(arg.toUpperCase());
					out.writeMessageEnd();
					out.getTransport().flush();
				}
			};
		}
	}

	@Test
	public void servesCallsAndStops() throws Exception {
		// Binding to port 0 makes the system pick a free port, and closing the socket frees that
		// port for the server to bind.
		ServerSocket socket = new ServerSocket(0);
		final int port = socket.getLocalPort();
		socket.close();
		final UpperServer server = new UpperServer();
		// The serving thread stores any exception from start here, and the main thread reads it
		// only after join, which makes the write visible.
		final Exception[] failure = new Exception[1];
		Thread serving = new Thread() {
			public void run() {
				try {
					server.start("upper", port);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		serving.start();
		// Waits while ServerLoader still reports the port as able, which ends once the server has
		// bound it, for at most 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && ServerLoader.isAble(port); i++) {
			Thread.sleep(50);
		}

		TSocket transport = new TSocket("127.0.0.1", port);
		transport.open();
		TBinaryProtocol client = new TBinaryProtocol(transport);
		client.writeMessageBegin(new TMessage("upper", TMessageType.CALL, 7));
		client.writeString("thrift");
		client.writeMessageEnd();
		transport.flush();
		TMessage reply = client.readMessageBegin();
		assertEquals(7, reply.seqid);
		assertEquals("THRIFT", client.readString());
		transport.close();

		// Starting a second server on the busy port must throw, and the expected message carries
		// that port number.
		try {
			new UpperServer().start(null, port);
			fail();
		} catch (Exception e) {
			assertEquals("port(" + port + ") is not able...", e.getMessage());
		}

		// stop must make the blocking start call return, and the join with a 10 s limit checks
		// that it did.
		server.stop();
		serving.join(10000);
		assertFalse(serving.isAlive());
		assertEquals(null, failure[0]);
	}
}
