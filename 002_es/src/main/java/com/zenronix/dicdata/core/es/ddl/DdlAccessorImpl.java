/*
 * Creates, removes, lists and inspects Elasticsearch indices through the admin API of the
 * transport client inherited from Accessor. Every operation reads its targets from a
 * DataIndexRequest. It catches failures inside its request, logs them and reports false, an empty
 * array or null instead of throwing. putMapping chains into indexExists and indexCreate, so a
 * missing index is created with the request's settings and mappings rather than updated.
 * getMappings reads cluster state and reshapes it into JSON keyed by index and then type.
 */
package com.zenronix.dicdata.core.es.ddl;

import com.carrotsearch.hppc.cursors.ObjectObjectCursor;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zenronix.dicdata.core.es.Accessor;
import com.zenronix.dicdata.core.es.ddl.model.DataIndexRequest;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.util.Arrays;
import java.util.Iterator;

import org.elasticsearch.action.admin.indices.create.CreateIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.get.GetIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.mapping.put.PutMappingRequestBuilder;
import org.elasticsearch.cluster.ClusterState;
import org.elasticsearch.cluster.metadata.IndexMetaData;
import org.elasticsearch.cluster.metadata.MappingMetaData;
import org.elasticsearch.common.collect.ImmutableOpenMap;

public class DdlAccessorImpl extends Accessor implements DdlAccessor{
	public DdlAccessorImpl(){}
	public DdlAccessorImpl(String addr,String clusterName){super(addr,clusterName);}
	public DdlAccessorImpl(String addr){super(addr);}
	@Override
	public boolean indexExists(DataIndexRequest index) {
		// All names go to the cluster in one exists request, and any error gives false.
		return super.existIndex(index.getIndexNames());
	}

	@Override
	public boolean indexCreate(DataIndexRequest index) {
		try{
			if(null==index.getIndexNames())
				throw new Exception("args indexnames not found.");
			// Indices are created one at a time with identical settings and mappings; at the first
			// unacknowledged one the method returns false, and indices created before it remain.
			for(String indexName:index.getIndexNames()){
				CreateIndexRequestBuilder builder = client.admin().indices().prepareCreate(indexName);
				if(null != index.getSettings()) 
					builder.setSettings(index.getSettings()); 
				if(null != index.getTypeMappings()){ 
					for (String type : index.getTypeMappings().keySet())  
						builder.addMapping(type, index.getTypeMappings().get(type)); 
				}
				// get() blocks, and an error such as an already existing index throws and is
				// logged below, giving false.
				if(builder.execute().get().isAcknowledged()) 
					logger.info("create index " + indexName + " success!");
				else{
					logger.info("create index " + indexName + " failed!");
					return false;
				}
			}
			return true;
		
		  }catch(Exception e){logger.error("indexCreate err",e);
		  }catch(Throwable e){logger.error("indexCreate err",e);
		  }
		return false;
	}

	@Override
	public boolean indexRemove(DataIndexRequest index) {
		// All names go in one delete request, so the acknowledgement covers the whole set.
		DeleteIndexRequestBuilder builder = client.admin().indices().prepareDelete(index.getIndexNames());
		try {
			if (builder.execute().get().isAcknowledged()) {
				logger.info("remove index " + Arrays.toString(index.getIndexNames()) + " success!"); 
				return true;
			}else 
				logger.info("remove index " + Arrays.toString(index.getIndexNames()) + " failed!"); 
		} catch (Exception e) { logger.error("indexRemove err", e);  
		} catch (Throwable e) { logger.error("indexRemove err", e);  
		} 
		return false;
	}

	@Override
	public String[] indexList(DataIndexRequest index) {
		GetIndexRequestBuilder builder=client.admin().indices().prepareGetIndex().setIndices(index.getIndexNames());
		try {
			// Returns the index names the get-index response reports for the request; on error the
			// result is an empty array rather than null.
			return builder.execute().get().getIndices();
 		} catch (Exception e) { logger.error("indexRemove err", e);  
		} catch (Throwable e) { logger.error("indexRemove err", e);  
		} 
		return new String[0];
	}

	@Override
	public boolean putMapping(DataIndexRequest index) {
		// indexExists also returns false on connection errors, which sends this call into
		// indexCreate as well.
		if (this.indexExists(index)){//索引已存在，则去处理mapping
            try{
            	// For an existing index with no type mappings, nothing is sent and false is
            	// returned after the warning.
            	if(null!=index.getTypeMappings()){
            		// One builder is reused: each pass overwrites its type and source and sends a
            		// separate request, stopping at the first unacknowledged type.
            		PutMappingRequestBuilder builder = client.admin().indices().preparePutMapping(index.getIndexNames()); 
                    for (String type : index.getTypeMappings().keySet()) { 
            			builder.setType(type).setSource(index.getTypeMappings().get(type));
                         
            			if (builder.execute().get().isAcknowledged()) { 
                            logger.info("put mappings for index " + Arrays.toString(index.getIndexNames()) + " success!"); 
                        } else {
                            logger.info("put mappings for index " + Arrays.toString(index.getIndexNames()) + " failed!");
                            return false;
                        }
            		}
            		return true;
            	}else
            		logger.warn("putMapping warn:not found mappings.");
            }catch(Exception e){logger.error("putMapping err",e);
            }catch(Throwable e){logger.error("putMapping err",e);}
		} else {//索引不存在，则去建立索引 
			return this.indexCreate(index);
		} 
        return false; 
	}

	@Override
	public String getMappings(DataIndexRequest index) {
		// A null pattern selects every type, as the two-argument form maps it to "*".
		return this.getMappings(index, null);
	}
	@Override
	public String getMappings(DataIndexRequest index, String typePattern) {
		if(null==index||null==index.getIndexNames()){
			logger.error("not found args of indexnames...");
			return null;
		}
		
		// printStr only feeds the log lines.
		StringBuffer printStr=new StringBuffer("index:").append(Arrays.toString(index.getIndexNames())).append(";");
		// The pattern is a Java regex tested with String.matches against the whole type name:
		// "*_log" becomes ".*_log" and matches "app_log", "user" matches only "user", and null or
		// empty becomes ".*".
		if (null==typePattern||typePattern.equals("")) typePattern="*";
		else printStr.append("type:").append(typePattern).append(";");
		// a leading '*' is turned into the regex ".*"
		if('*'==typePattern.charAt(0))typePattern="."+typePattern;
		try {
			ObjectNode json=JackJsonUtil.createObjectNode();
			// Cluster state is limited to the requested indices, so only their metadata is walked.
			ClusterState cs = client.admin().cluster().prepareState().setIndices(index.getIndexNames()).execute().get().getState();
			ImmutableOpenMap<String, IndexMetaData> imds = cs.getMetaData().indices();
			Iterator<ObjectObjectCursor<String, IndexMetaData>> indexIterator = imds.iterator();
			while (indexIterator.hasNext()) {
				ObjectObjectCursor<String, IndexMetaData> indexCursor = indexIterator.next();
				String indexName = indexCursor.key;
				IndexMetaData imd = indexCursor.value;
				ImmutableOpenMap<String, MappingMetaData> mmds = imd.getMappings();
				Iterator<ObjectObjectCursor<String, MappingMetaData>> mappingIterator = mmds.iterator();
				ObjectNode typeMappingJson=JackJsonUtil.createObjectNode();
				while (mappingIterator.hasNext()) {
					ObjectObjectCursor<String, MappingMetaData> mappingCursor = mappingIterator.next();
					String typeName = mappingCursor.key;
					// Types whose names fail the pattern are skipped.
					if(!typeName.matches(typePattern))continue;
					MappingMetaData mmd = mappingCursor.value;
					typeMappingJson.set(typeName,JackJsonUtil.parseToJsonNodeFromObject(mmd.sourceAsMap()));
				}
				// An index with no matching types is left out, so the result can be "{}" even when
				// the index exists.
				if(typeMappingJson.size()>0){
					ObjectNode mappingsJson=JackJsonUtil.createObjectNode();
					mappingsJson.set("mappings",typeMappingJson);
					json.set(indexName, mappingsJson);
				}
			}
			logger.info("getMappings("+printStr.toString()+")");
		// The result has the shape {"idx":{"mappings":{"type":{source}}}}.
		return json.toString(); 
		} catch (Exception e) { logger.error("getMappings("+printStr.toString()+") err", e); 
		} catch (Throwable e) { logger.error("getMappings("+printStr.toString()+") err", e); 
		}		 
		return null;
	}

}
