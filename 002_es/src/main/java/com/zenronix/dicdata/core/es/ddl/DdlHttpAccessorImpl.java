/*
 * Offers the DdlAccessor operations over the REST endpoint inherited from HttpAccessor.
 * indexExists issues a GET on the comma-joined index names. getMappings fetches a mapping document
 * and returns the raw JSON text from the first node that answers.
 */
package com.zenronix.dicdata.core.es.ddl;

import com.zenronix.dicdata.core.es.HttpAccessor;
import com.zenronix.dicdata.core.es.ddl.model.DataIndexRequest;

public class DdlHttpAccessorImpl extends HttpAccessor implements DdlAccessor{

	public DdlHttpAccessorImpl(){}
	public DdlHttpAccessorImpl(String addr,String clusterName){super(addr,clusterName);}
	public DdlHttpAccessorImpl(String addr){super(addr);}
	
	@Override
	public boolean indexExists(DataIndexRequest index) {
		return super.existIndex(index.getIndexNames());
	}

	@Override
	public boolean indexCreate(DataIndexRequest index) {
		return false;
	}

	@Override
	public boolean indexRemove(DataIndexRequest index) {
		return false;
	}

	@Override
	public String[] indexList(DataIndexRequest index) {
		return null;
	}

	@Override
	public boolean putMapping(DataIndexRequest index) {
		return false;
	}

	@Override
	public String getMappings(DataIndexRequest index) {
		// The one-argument form asks for all types with "*".
		return this.getMappings(index,"*");
	}

	@Override
	public String getMappings(DataIndexRequest index, String typePattern) {
		if(null==index||null==index.getIndexNames()){
			logger.error("not found args of indexnames...");
			return null;
		}
		
		// Only the first index name is used, and further names are ignored.
		StringBuffer printStr=new StringBuffer(index.getIndexNames()[0]);
		if (null==typePattern||typePattern.equals("")) typePattern="*";
		else printStr.append("/").append(typePattern);
		
		String url=new StringBuffer(index.getIndexNames()[0]).append("/").append(typePattern).append("/_mapping").toString();
		printStr.append("/_mapping");
		
		logger.info("getMappings "+printStr.toString());
		try {
			// actionGet handles its own errors and returns null on a non-200 answer or when no
			// node responds.
			return this.actionGet(url); 
		} catch (Exception e) { logger.error("getMappings "+printStr.toString()+" err", e); 
		} catch (Throwable e) { logger.error("getMappings "+printStr.toString()+" err", e); 
		}		 
		return null;
	}

}
