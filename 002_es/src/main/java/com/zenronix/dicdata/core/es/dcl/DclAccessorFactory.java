/*
 * Caches one DclAccessorImpl per address and cluster name, keyed as addr+"$"+clusterName, e.g.
 * "h:9300$es"; synchronized so concurrent callers share one transport client.
 */
package com.zenronix.dicdata.core.es.dcl;

import java.util.HashMap;
import java.util.Map;

public final class DclAccessorFactory {
	private  static Map<String, DclAccessor> dclAccessorMap=null;
	static{
		dclAccessorMap=new HashMap<String, DclAccessor>();
	}
	
	public static synchronized DclAccessor getDclAccessor(String addr,String clusterName){
		String key=addr+"$"+clusterName;
		if(!dclAccessorMap.containsKey(key))
			dclAccessorMap.put(key, new DclAccessorImpl(addr,clusterName));
		return dclAccessorMap.get(key);
	}
	
	
}
