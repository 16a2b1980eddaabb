/*
 * Index definition operations on Elasticsearch, each driven by a DataIndexRequest carrying index
 * names, settings and per-type mappings; DdlAccessorImpl implements them over the transport client
 * and DdlHttpAccessorImpl over REST.
 */
package com.zenronix.dicdata.core.es.ddl;

import com.zenronix.dicdata.core.es.BaseAccessor;
import com.zenronix.dicdata.core.es.ddl.model.DataIndexRequest;

public interface DdlAccessor extends BaseAccessor{
	public boolean indexExists(DataIndexRequest index);
	public boolean indexCreate(DataIndexRequest index);
	public boolean indexRemove(DataIndexRequest index);
	public String[] indexList(DataIndexRequest index);
	public boolean putMapping(DataIndexRequest index);
	public String getMappings(DataIndexRequest index);
	public String getMappings(DataIndexRequest index,String typePattern);
}
