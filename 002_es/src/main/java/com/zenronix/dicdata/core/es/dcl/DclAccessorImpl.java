/*
 * Transport-client data-control accessor; the no-argument constructor falls back to Accessor's
 * localhost:9300 and "elasticsearch" defaults.
 */
package com.zenronix.dicdata.core.es.dcl;

import com.zenronix.dicdata.core.es.Accessor;

public class DclAccessorImpl extends Accessor implements DclAccessor{

	public DclAccessorImpl(){}
	public DclAccessorImpl(String addr,String clusterName){super(addr,clusterName);}
	public DclAccessorImpl(String addr){super(addr);}

	
}
