/*
 * Runs a Thrift thread-pool server on a server socket with the binary protocol and the processor
 * that a subclass supplies. start() first checks the port through ServerLoader.isAble and throws
 * if the check fails. Because serve() blocks, start() does not return while the server runs, so
 * stop() has to come from another thread.
 */
package com.zenronix.dicdata.core.rpc.thrift;

import com.zenronix.dicdata.core.util.config.ServerLoader;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

public abstract class Server {
	
	private final Logger logger = Logger.getLogger(Server.class);
	private TServer tserver = null;
	
	public void start(String serverName, int port) throws Exception{
		if(!ServerLoader.isAble(port)){
			throw new Exception("port("+port+") is not able...");
		}
		
		if(null == serverName){
			serverName = "server";
		}
		
		TServerSocket tserverSocket = new TServerSocket(port);
		TThreadPoolServer.Args args = new TThreadPoolServer.Args(tserverSocket);
		
		args.processor(createProcessor());
		
		args.protocolFactory(new TBinaryProtocol.Factory());
		tserver = new TThreadPoolServer(args);
		logger.info(serverName+" port is "+port);
		tserver.serve();
	}
	
	public void stop(){
		if(null != tserver){
			tserver.stop();
		}
	}
	
	/**
	 * Called once per start(), before the server is built.
	 */
	protected abstract TProcessor createProcessor();
}
