/*
 * Reads the local host name, and checks a port by binding it briefly; the finally closes any
 * socket that was bound, so the check itself leaves the port free.
 */
package com.zenronix.dicdata.core.util.config;

import java.net.InetAddress;
import java.net.ServerSocket;

public class ServerLoader {

	public static String getHostName() throws Exception {
		return InetAddress.getLocalHost().getHostName();
	}

	/**
	 * True when the port can be bound now.
	 */
	public static boolean isAble(int port) {
		ServerSocket socket = null;
		try {
			socket = new ServerSocket(port);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (null != socket) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
