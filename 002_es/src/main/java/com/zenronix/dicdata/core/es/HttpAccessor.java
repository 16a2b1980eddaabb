/*
 * Talks to Elasticsearch over its REST port with Apache HttpClient, keeping a list of base URLs
 * built from a comma-separated host:port string. actionGet and actionPost send the request to each
 * base URL in configured order and stop at the first node that responds. Later nodes are therefore
 * used only when earlier ones fail to connect or time out. refresh and existIndex build the path
 * and delegate to these two helpers.
 */
package com.zenronix.dicdata.core.es;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class HttpAccessor implements BaseAccessor{
	protected final Logger logger = Logger.getLogger(this.getClass());
	private CloseableHttpClient client=null;
	private String[] urlPrefixes=new String[0];

	public HttpAccessor(){this("localhost:9200","elasticsearch");}
	public HttpAccessor(String addr){this(addr,"elasticsearch");}
	public HttpAccessor(String addr,String clusterName){
		try {
			if(null==client){
				// Socket, connect and connection-lease timeouts are all 10 seconds.
				RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(10000).setConnectTimeout(10000).setConnectionRequestTimeout(10000).build();
				client = HttpClients.custom().setDefaultRequestConfig(requestConfig).build();
				int count=0;
				List<String> urls=new ArrayList<String>();
				for(String item:addr.split(",")){
					if(null==item||item.trim().equals(""))continue;
					try{
						String[] hps=item.trim().split(":");
						urls.add("http://"+hps[0]+":"+Integer.parseInt(hps[1])+"/");
						count++;
					}catch(Exception e){}
				}
				// With no usable entry, the client is closed and urlPrefixes stays empty.
				if(0==count)throw new Exception("not found es cluster...");
				urlPrefixes = urls.toArray(new String[0]);
			}
		}catch(Exception e){logger.error("elasticsearch init",e);this.close();
		}catch(Throwable e){logger.error("elasticsearch init",e);this.close();
		}finally{
			Runtime.getRuntime().addShutdownHook(new Thread(){
				public void run(){
					HttpAccessor.this.close();
				}
			});
		}
	}
	
	@Override
	public void refresh(String index) {
		// Sends POST <index>/_refresh; the boolean from actionPost is not passed back to the
		// caller.
		this.actionPost(index+"/_refresh");
	}
	@Override
	public void close() {
		if (null != client) {
			try{
				client.close();
				client = null;
			}catch(Exception e){
			}catch(Throwable e){
			}
		} 
	}
	/**
	 * Several names are joined with commas into one path, so "a" and "b" become GET a,b.
	 */
	public boolean existIndex(String... index) {
		// An index that is missing answers 404, which actionGet gives as null.
		return null!=this.actionGet(String.join(",", index));
	}
	protected String actionGet(String url){
		String rs=null;
		for (String urlPrefix : urlPrefixes) {
			CloseableHttpResponse response = null;
			boolean success = false;
			try {
				HttpGet get = new HttpGet(urlPrefix+url);
				response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				// Any response counts as success, so a non-200 answer such as 404 ends the loop
				// with null instead of asking the next node.
				if (HttpStatus.SC_OK == statusCode) {
					rs = EntityUtils.toString(response.getEntity());
				}
				success=true;
			} catch (Exception e) {
				success = false;
			} finally {
				try {
					if (null != response)
						response.close();
				} catch (Exception e) {
				}
			}
			// Only an exception moves on to the next base URL, and rs is reset so nothing from the
			// failed node is returned.
			if(!success){
				rs=null;
				continue;
			}else
				break;
		}
		return rs;
	}
	/**
	 * Posts to each node in configured order and stops at the first one that answers; true when
	 * that answer is 200.
	 */
	protected boolean actionPost(String url){
		for (String urlPrefix : urlPrefixes) {
			CloseableHttpResponse response = null;
			try {
				response = client.execute(new HttpPost(urlPrefix+url));
				return HttpStatus.SC_OK == response.getStatusLine().getStatusCode();
			} catch (Exception e) {
			} finally {
				try {
					if (null != response)
						response.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached when urlPrefixes is empty or every node threw.
		return false;
	}
}
