/*
 * Connects to an Elasticsearch cluster through a transport client and gives subclasses index
 * refresh and existence checks that they build DCL or DDL operations on. The constructor builds
 * the client from a comma-separated host:port list. Every later call goes through the shared
 * protected client field. close releases that client and nulls it, and a shutdown hook registered
 * by each constructor calls close at JVM exit.
 */
package com.zenronix.dicdata.core.es;

import java.net.InetAddress;

import org.apache.log4j.Logger;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsRequest;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

public class Accessor implements BaseAccessor{
	protected final Logger logger = Logger.getLogger(this.getClass());
	protected Client client=null;

	public Accessor(){this("localhost:9300","elasticsearch",120);}
	public Accessor(String addr){this(addr,"elasticsearch",120);}
	public Accessor(String addr,String clusterName){this(addr,clusterName,120);}
	public Accessor(String addr,String clusterName,int pingTimeout){
		try {
			if(null==addr||addr.trim().equals(""))throw new Exception("not found es cluster...");
			
	        // A pingTimeout below 120 is raised to it: 30 gives "120s", while 300 gives "300s".
	        Settings settings = Settings.settingsBuilder()
	                .put("cluster.name", clusterName)
	        .put("client.transport.sniff", true)
	        			   .put("client.transport.ping_timeout", (pingTimeout>120?pingTimeout:120)+"s")
	                .build();
	        TransportClient tc=TransportClient.builder().settings(settings).build();
			int count=0;
			// Each entry must look like host:port; "a:9300, b" adds a and skips b, because hps[1]
			// is missing and the exception is swallowed.
			for(String item:addr.split(",")){
				if(null==item||item.trim().equals(""))continue;
				try{
					String[] hps=item.trim().split(":");
					tc.addTransportAddress(new InetSocketTransportAddress(InetAddress.getByName(hps[0]), Integer.parseInt(hps[1])));
					count++;
				}catch(Exception e){}
			}
			// At least one usable address is required, otherwise client is closed and left null.
			client=tc;
			if(0==count)throw new Exception("not found es cluster...");
		}catch(Exception e){logger.error("elasticsearch init",e);this.close();
		}catch(Throwable e){logger.error("elasticsearch init",e);this.close();
		}finally{
			// The hook is added even when setup failed, which works because close does nothing on
			// a null client.
			Runtime.getRuntime().addShutdownHook(new Thread(){
				public void run(){
					Accessor.this.close();
				}
			});
		}
	}

	@Override
	public void refresh(String index) {
		if(null==index){
			logger.error("indice is null...");
			return;
		}
		// existIndex yields false on any error, including a null client after failed setup, so
		// refresh then sends nothing.
		if (this.existIndex(index))
			client.admin().indices().prepareRefresh(index).execute().actionGet();
	}
	@Override
	public void close() {
		// Repeated calls are harmless: a successful close nulls the field, while a close that
		// throws leaves it set.
		if (null != client) {
			try{
				client.close();
				client = null;
			}catch(Exception e){
			}catch(Throwable e){
			}
		} 
	}
	protected boolean existIndex(String...indices){
		try{
			IndicesExistsResponse response = client.admin().indices().exists(new IndicesExistsRequest(indices)).get();
 			return response.isExists();
		}catch(Exception e){logger.error("existIndex",e);
		}catch(Throwable e){logger.error("existIndex",e);
		}
		return false;
	}
	
}
