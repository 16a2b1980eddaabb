/*
 * Returns one cached DdlAccessorImpl per addr+"$"+clusterName key; the synchronized lookup keeps
 * concurrent callers from building duplicate transport clients for the same cluster.
 */
package com.zenronix.dicdata.core.es.ddl;

import java.util.HashMap;
import java.util.Map;

public final class DdlAccessorFactory {
	private static Map<String, DdlAccessor> ddlAccessorMap=null;
	static{
		ddlAccessorMap=new HashMap<String, DdlAccessor>();
	}
	public static synchronized DdlAccessor getDdlAccessor(String addr,String clusterName){
		String key=addr+"$"+clusterName;
		if(!ddlAccessorMap.containsKey(key))
			ddlAccessorMap.put(key, new DdlAccessorImpl(addr,clusterName));
		return ddlAccessorMap.get(key);
	}
}
