/*
 * Splits "host:port" text into a host and an int port, rejecting an empty host or a port below 1.
 */
package com.zenronix.dicdata.core.util.format;

import com.zenronix.dicdata.core.lang.TwoTuples;

public class UrlFormat {

	public static TwoTuples<String,Integer> parser(String url) throws Exception{
		// Only the first two colon-separated parts are read. With no colon, indexing hostPort[1]
		// throws ArrayIndexOutOfBoundsException, and "x" throws NumberFormatException before the
		// check.
		String[] hostPort = url.split(":");
		String host = hostPort[0];
		int port = Integer.parseInt(hostPort[1]);
		if(null==host||host.equals("")||1>port)throw new Exception("host:port("+(null==host?"null":host)+":"+port+") not found...");
		return new TwoTuples<String,Integer>(host,port);
	}
	
	public static void main(String[] args) throws Exception{
		System.out.println(parser("host:21"));
		System.out.println(parser("host:x"));
	}
	
}
