/*
 * Runs row-level writes, lookups, deletes and searches against Elasticsearch using the client,
 * logger and existIndex check inherited from Accessor. Single-row methods validate the
 * DataRowRequest first and throw RuntimeException at the first missing part. Batch methods skip
 * incomplete rows without notice and send the rest in one bulk request. update (when autoCreate is
 * false), remove, batchRemove and batchUpdate (when autoCreate is false) call existRow per row
 * first, so each such row costs an extra get before the write. query turns a DataSearchRequest
 * into one search and assembles hits, highlights, field rules and a filter aggregation into a
 * DataSearchResultResponse.
 */
package com.zenronix.dicdata.core.es.dml;

import com.carrotsearch.hppc.cursors.ObjectCursor;
import com.carrotsearch.hppc.cursors.ObjectObjectCursor;
import com.zenronix.dicdata.core.es.Accessor;
import com.zenronix.dicdata.core.es.ddl.model.mapping.FieldAttr;
import com.zenronix.dicdata.core.es.dml.model.DataRowRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultItem;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultResponse;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.admin.indices.mapping.get.GetMappingsResponse;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.cluster.metadata.MappingMetaData;
import org.elasticsearch.common.collect.ImmutableOpenMap;
import org.elasticsearch.common.text.Text;
import org.elasticsearch.common.xcontent.ToXContent;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.common.xcontent.XContentFactory;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.aggregations.Aggregation;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.InternalAggregation;
import org.elasticsearch.search.aggregations.bucket.filter.FilterAggregationBuilder;
import org.elasticsearch.search.highlight.HighlightField;
import org.elasticsearch.search.sort.SortOrder;

/**
 * Declares no fields of its own; each constructor only passes its address and cluster name
 * arguments on to Accessor, which holds the connection.
 */
public class DmlAccessorImpl extends Accessor implements DmlAccessor {

    public DmlAccessorImpl() {
    }

    public DmlAccessorImpl(String addr, String clusterName) {
        super(addr, clusterName);
    }

    public DmlAccessorImpl(String addr) {
        super(addr);
    }

    /**
     * Indexes one document. With autoCreate true the existence check is skipped, so a missing
     * index is left for the cluster to handle. The result is isCreated, so overwriting an existing
     * id reports false even though the write went through.
     */
    @Override
    public boolean insert(DataRowRequest row, boolean autoCreate) {
        if (null == row) {
            throw new RuntimeException("row is null...");
        }
        if (null == row.getIndexName()) {
            throw new RuntimeException("index is null...");
        }
        if (null == row.getTypeName()) {
            throw new RuntimeException("type of index is null...");
        }
        if (null == row.getSource()) {
            throw new RuntimeException("source is null...");
        }
        if (!autoCreate && !existIndex(row.getIndexName())) {
            throw new RuntimeException("index " + row.getIndexName() + " is not exists...");
        }
        // With no id set, the cluster generates one, so repeating the call with the same row
        // stores a second document.
        IndexRequestBuilder builder = client.prepareIndex(row.getIndexName(), row.getTypeName()).setSource(row.getSource());
        if (null != row.getIdName()) {
            builder.setId(row.getIdName());
        }
        return builder.get().isCreated();
    }

    /**
     * Rows with a missing part, or whose index is absent while autoCreate is false, are dropped
     * without a log line, and existIndex runs once per row. Returns true only if at least one row
     * was sent and no bulk item failed, so an empty or all-invalid list returns false. A null list
     * throws NullPointerException from the loop.
     */
    @Override
    public boolean batchInsert(List<DataRowRequest> rows, boolean autoCreate) {
        BulkRequestBuilder bulkRequest = client.prepareBulk();
        int count = 0;
        for (DataRowRequest row : rows) {
            if (null != row && null != row.getIndexName() && null != row.getTypeName() && null != row.getSource() && (autoCreate || existIndex(row.getIndexName()))) {
                IndexRequestBuilder request = client.prepareIndex(row.getIndexName(), row.getTypeName()).setSource(row.getSource());
                if (null != row.getIdName()) {
                    request.setId(row.getIdName());
                }
                bulkRequest.add(request);
                count++;
            }
        }
        // The count guard keeps an empty bulk request from being sent at all.
        if(count > 0) {
            BulkResponse bulkResponse = bulkRequest.get();
            if (bulkResponse.hasFailures()) {
                logger.warn("batch insert num is " + count + ",but failed and message is " + bulkResponse.buildFailureMessage());
            }
            return !bulkResponse.hasFailures();
        }else{
            logger.debug("batch insert num is 0.");
            return false;
        }
    }

    /**
     * The index is checked first, so a missing index returns false instead of issuing the get.
     */
    @Override
    public boolean existRow(DataRowRequest row) {
        if (null == row) {
            throw new RuntimeException("row is null...");
        }
        if (null == row.getIndexName()) {
            throw new RuntimeException("index is null...");
        }
        if (null == row.getTypeName()) {
            throw new RuntimeException("type of index is null...");
        }
        if (null == row.getIdName()) {
            throw new RuntimeException("id is null...");
        }
        if (existIndex(row.getIndexName())) {
            GetResponse response = client.prepareGet(row.getIndexName(), row.getTypeName(),
                    row.getIdName()).get();
            return response.isExists();
        } else {
            return false;
        }
    }

    /**
     * With autoCreate the whole source creates or replaces the document by id. Otherwise a partial
     * update merges the source fields into the stored document, and a row that does not exist is
     * ignored without any signal. The existence check and the update are two separate requests.
     */
    @Override
    public void update(DataRowRequest row, boolean autoCreate) {
        if (null == row) {
            throw new RuntimeException("row is null...");
        }
        if (null == row.getIndexName()) {
            throw new RuntimeException("index is null...");
        }
        if (null == row.getTypeName()) {
            throw new RuntimeException("type of index is null...");
        }
        if (null == row.getIdName()) {
            throw new RuntimeException("id is null...");
        }
        if (null == row.getSource()) {
            throw new RuntimeException("source is null...");
        }
        if (autoCreate) {
            client.prepareIndex(row.getIndexName(), row.getTypeName(), row.getIdName()).setSource(row.getSource()).get();
        } else {
            if (this.existRow(row)) {
                client.prepareUpdate(row.getIndexName(), row.getTypeName(), row.getIdName()).setDoc(row.getSource()).get();
            }
        }
    }

    /**
     * Mixes full index operations (autoCreate) or partial updates of existing rows into one bulk.
     * Returns false when no row qualifies, including when every row is absent and autoCreate is
     * false.
     */
    @Override
    public boolean batchUpdate(List<DataRowRequest> rows, boolean autoCreate) {
        BulkRequestBuilder bulkRequest = client.prepareBulk();
        int count = 0;
        for (DataRowRequest row : rows) {
            if (null != row && null != row.getIndexName() && null != row.getTypeName() && null != row.getIdName() && null != row.getSource()) {
                if (autoCreate) {
                    bulkRequest.add(client.prepareIndex(row.getIndexName(), row.getTypeName(), row.getIdName()).setSource(row.getSource()));
                    count++;
                } else if (this.existRow(row)) {
                    bulkRequest.add(client.prepareUpdate(row.getIndexName(), row.getTypeName(), row.getIdName()).setDoc(row.getSource()));
                    count++;
                }
            }
        }
        if(count > 0) {
            BulkResponse bulkResponse = bulkRequest.get();
            return !bulkResponse.hasFailures();
        }else{
            return false;
        }
    }

    /**
     * Returns true when the row is already absent, so the result means that the row is gone
     * afterwards, not that this call deleted it.
     */
    @Override
    public boolean remove(DataRowRequest row) {
        if (null == row) {
            throw new RuntimeException("row is null...");
        }
        if (null == row.getIndexName()) {
            throw new RuntimeException("index is null...");
        }
        if (null == row.getTypeName()) {
            throw new RuntimeException("type of index is null...");
        }
        if (null == row.getIdName()) {
            throw new RuntimeException("id is null...");
        }
        if (this.existRow(row)) {
            return client.prepareDelete(row.getIndexName(), row.getTypeName(), row.getIdName()).get().isFound();
        } else {
            return true;
        }
    }

    /**
     * Only rows that exist at check time join the bulk. When none do, the result is false; remove
     * returns true for the same single absent row.
     */
    @Override
    public boolean batchRemove(List<DataRowRequest> rows) {
        BulkRequestBuilder bulkRequest = client.prepareBulk();
        int count = 0;
        for (DataRowRequest row : rows) {
            // A delete needs index, type and id only; rows without them are skipped.
            if (null != row && null != row.getIndexName() && null != row.getTypeName() && null != row.getIdName()) {
                if (this.existRow(row)) {
                    count++;
                    bulkRequest.add(client.prepareDelete(row.getIndexName(), row.getTypeName(), row.getIdName()));
                }
            }
        }
        if(count > 0) {
            BulkResponse bulkResponse = bulkRequest.get();
            return !bulkResponse.hasFailures();
        }else{
            return false;
        }
    }

    /**
     * Returns null only when the index is missing. Otherwise it returns the response source as a
     * map without checking isExists.
     */
    @Override
    public Map<String, Object> getMap(DataRowRequest row) {
        if (null == row) {
            throw new RuntimeException("row is null...");
        }
        if (null == row.getIndexName()) {
            throw new RuntimeException("index is null...");
        }
        if (null == row.getTypeName()) {
            throw new RuntimeException("type of index is null...");
        }
        if (null == row.getIdName()) {
            throw new RuntimeException("id is null...");
        }
        if (existIndex(row.getIndexName())) {
            GetResponse response = client.prepareGet(row.getIndexName(), row.getTypeName(),
                    row.getIdName()).get();
            return response.getSourceAsMap();
        } else {
            return null;
        }
    }

    /**
     * A missing index and a JSON serialisation failure both come back as null, so a caller cannot
     * tell them apart.
     */
    @Override
    public String get(DataRowRequest row) {
        Map<String, Object> map = getMap(row);
        if (null != map) {
            try {
                return JackJsonUtil.toJSONString(map);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public DataSearchResultResponse query(DataSearchRequest search) {
        if (null == search) {
            throw new RuntimeException("row is null...");
        }
        if (null == search.getIndexNames()) {
            throw new RuntimeException("index is null...");
        }
        // st makes assemblyTook cover request building, the round trip and result assembly; the
        // took value passed to the result is the cluster's own timing.
        long st = System.currentTimeMillis();
        SearchRequestBuilder builder = client.prepareSearch(search.getIndexNames());
        if (null != search.getTypeNames()) {
            builder.setTypes(search.getTypeNames());
        }
        // The exclude list given here is read again below, to keep excluded fields from receiving
        // highlight fragments.
        builder.setFetchSource(search.getIncludesFieldArray(), search.getExcludesFieldArray());
        // A query string takes precedence over a DSL query when both are set; with neither set,
        // the search runs with no query.
        if (null != search.getQueryString()) {
            builder.setQuery(QueryBuilders.queryStringQuery(search.getQueryString()));
        } else if (null != search.getDslQuery()) {
            builder.setQuery(search.getDslQuery());
        }

        // A post filter narrows the returned hits only after aggregations are computed, which is
        // why the aggregation below wraps itself in the same filter.
        if (null != search.getFilter()) {
            builder.setPostFilter(search.getFilter());
        }
        // Sorts are added in the map's iteration order, so the map type passed in decides which
        // field sorts first.
        if (null != search.getSorts()) {
            for (String field : search.getSorts().keySet()) {
                int sort = search.getSorts().get(field);
                // Only SORT_ASC sorts ascending; any other value sorts descending.
                builder.addSort(field, DataSearchRequest.SORT_ASC == sort ? SortOrder.ASC : SortOrder.DESC);
            }
        } else {
            // Explain is turned on only when no sort is given, so each hit then carries its score
            // explanation.
            builder.setExplain(true);
        }
        // When items are not wanted the size is zero, so only the total count and aggregations
        // come back. Example: from 20 with size 10 returns hits 21 to 30.
        builder.setFrom(search.getFrom()).setSize(search.isContainsItems() ? search.getSize() : 0);
        // prePosts must hold at least two entries: index 0 is the opening tag and index 1 the
        // closing tag. Every field is highlighted, including fields the query did not match on.
        if (null != search.getPrePosts()) {
            builder.setHighlighterPreTags(search.getPrePosts()[0]).setHighlighterPostTags(search.getPrePosts()[1])
                    .addHighlightedField("*").setHighlighterRequireFieldMatch(false);
        }
        if (null != search.getAggs()) {
            // Sub-aggregations are nested under one filter aggregation named AGG_NAME, using the
            // post filter or match-all. Their counts therefore match the filtered hits rather than
            // the whole query.
            FilterAggregationBuilder agg = AggregationBuilders.filter(DataSearchRequest.AGG_NAME)
                    .filter(null != search.getFilter() ? search.getFilter() : QueryBuilders.matchAllQuery());
            for (String key : search.getAggs().keySet()) {
                agg.subAggregation(search.getAggs().get(key));
            }
            builder.addAggregation(agg);
        }

        // Blocks until the search completes; a failed search propagates out of this method.
        SearchResponse response = builder.execute().actionGet();

        SearchHits hits = response.getHits();
        DataSearchResultResponse result = new DataSearchResultResponse(response.getTookInMillis(), hits.getTotalHits())
                .request(builder.toString())
                .response(response.toString());
        if (search.isContainsItems()) {
            List<String> excludesFields = search.getExcludesFields();
            for (SearchHit hit : hits.getHits()) {
                // Any Exception or Error while assembling a hit is logged and only that hit is
                // skipped, so one bad source does not lose the rest of the page.
                try {
                    // A hit without source, for example when every field is excluded, starts from
                    // an empty map. The _index, _type and _id values then overwrite any source
                    // fields with those names.
                    DataSearchResultItem item = new DataSearchResultItem(hit.getIndex(), hit.getType(), hit.getId(),
                            (null != hit.getSourceAsString() ? JackJsonUtil.parseToMapFormString(hit.getSourceAsString()) : new HashMap<String, Object>()));
                    item.value("_index", hit.getIndex());
                    item.value("_type", hit.getType());
                    item.value("_id", hit.getId());
                    if (null != hit.getHighlightFields()) {
                        // Highlighted text replaces the field's source value. Excluded fields and
                        // fields with a field rule keep their original value. Fragments are joined
                        // with no separator, so "<em>a</em> b" and "c <em>a</em>" become
                        // "<em>a</em> bc <em>a</em>".
                        for (String key : hit.getHighlightFields().keySet()) {
                            if ((null != excludesFields && excludesFields.contains(key)) || (null != search.getFieldRules() && search.getFieldRules().containsKey(key))) {
                                continue;
                            }
                            HighlightField highlightField = hit.getHighlightFields().get(key);
                            StringBuffer fragmentBuffer = new StringBuffer();
                            for (Text text : highlightField.getFragments()) {
                                fragmentBuffer.append(text.string());
                            }
                            item.value(key, fragmentBuffer.toString());
                        }
                    }
                    // Field rules run after metadata and highlighting, so a rule can reference _id
                    // or highlighted text in its placeholders.
                    if (null != search.getFieldRules()) {
                        for (String key : search.getFieldRules().keySet()) {
                            item.value(key, parseField(item.getValues(), search.getFieldRules().get(key)));
                        }
                    }
                    result.addItem(item);
                }catch(Exception e){
                    logger.warn("search resp handle err",e);
                }catch(Throwable e){
                    logger.warn("search resp handle err",e);
                }
            }
        }
        // Only the AGG_NAME aggregation is serialized. Its body, doc_count plus sub-aggregations,
        // goes into a fresh JSON object, so the stored string is not keyed by AGG_NAME.
        if (null != response.getAggregations()) {
            Aggregations aggregations = response.getAggregations();
            Map<String, Aggregation> map = aggregations.asMap();
            if (map.containsKey(DataSearchRequest.AGG_NAME)) {
                try {
                    XContentBuilder xcb = XContentFactory.jsonBuilder().startObject();
                    ((InternalAggregation) map.get(DataSearchRequest.AGG_NAME)).doXContentBody(xcb, ToXContent.EMPTY_PARAMS);
                    xcb.endObject();
                    result.setAggregations(xcb.string());
                } catch (Exception e) {
                    // On failure the aggregations stay unset, while the hits already gathered are
                    // still returned.
                    e.printStackTrace();
                }
            }
        }
        result.setAssemblyTook(System.currentTimeMillis() - st);
        return result;
    }

    /**
     * Replaces every ${key} placeholder in the rule with the matching value from the map.
     */
    private String parseField(Map<String, Object> map, String rule) {
        // Walks the rule left to right. Text before each "${" is copied, the key up to the next
        // "}" is looked up, and a missing or null value adds nothing. An unclosed "${" is copied
        // verbatim. Example: "${a}-${b}" with a=1 and no b gives "1-"; "x${a" stays "x${a".
        StringBuffer result = new StringBuffer();
        int start = 0, open = -1;
        // A null map skips the loop, so the tail copy below returns the rule unchanged. An empty
        // rule returns an empty string.
        while (null != map && -1 != (open = rule.indexOf("${", start))) {
            result.append(rule.substring(start, open));
            int end = rule.indexOf("}", open + 2);
            if (-1 != end) {
                String key = rule.substring(open + 2, end);
                Object value = map.get(key);
                if (null != value) {
                    result.append(value.toString());
                }
                start = end + 1;
            } else {
                result.append(rule.substring(open));
                start = rule.length();
            }
        }
        if (start < rule.length()) {
            result.append(rule.substring(start));
        }
        return result.toString();
    }

    /**
     * Merges the properties of every type in every matching index into one map keyed by field
     * name, so a field found in several types keeps whichever entry was read last. Only the
     * top-level properties map is read.
     */
    @Override
    public Map<String, FieldAttr> getMappings(String indexName) {
        GetMappingsResponse mappingsResponse = client.admin().indices().prepareGetMappings(indexName).get();

        Map<String, FieldAttr> result = new HashMap<>();

        ImmutableOpenMap<String, ImmutableOpenMap<String, MappingMetaData>> mapping = mappingsResponse.mappings();
        for (ObjectCursor<String> index : mapping.keys()) {
            ImmutableOpenMap<String, MappingMetaData> metaDatas = mapping.get(index.value);
            for (ObjectObjectCursor<String, MappingMetaData> metaData : metaDatas) {
                try {
                    Map<String, Object> properties = (Map<String, Object>) metaData.value.getSourceAsMap().get("properties");
                    for (Map.Entry<String, Object> entry : properties.entrySet()) {
                        Map<String, Object> fieldMapping = (Map<String, Object>) entry.getValue();
                        FieldAttr fieldAttr = new FieldAttr((String) fieldMapping.get(FieldAttr.FIELD_PROP_TYPE));
                        // A field counts as indexed when its index setting is absent or equals
                        // FIELD_INDEX_ANALYZED; any other setting records false.
                        fieldAttr.index(fieldMapping.get(FieldAttr.FIELD_PROP_INDEX) == null || FieldAttr.FIELD_INDEX_ANALYZED.equals(fieldMapping.get(FieldAttr.FIELD_PROP_INDEX)));
                        // include_in_all defaults to true when absent; otherwise the stored value
                        // is cast to Boolean.
                        fieldAttr.includeInAll(fieldMapping.get(FieldAttr.FIELD_PROP_INCLUDE_IN_ALL) == null || (Boolean) fieldMapping.get(FieldAttr.FIELD_PROP_INCLUDE_IN_ALL));
                        if (fieldMapping.get(FieldAttr.FIELD_PROP_FORMAT) != null) {
                            fieldAttr.format((String) fieldMapping.get(FieldAttr.FIELD_PROP_FORMAT));
                        }
                        result.put(entry.getKey(), fieldAttr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
