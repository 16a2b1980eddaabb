package com.zenronix.dicdata.core.es.dml.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询结果中数据，每条数据封装一个类
 *
 * One hit from a search result. values holds the hit's fields by column name.
 */
public class DataSearchResultItem implements Serializable {
	
	private static final long serialVersionUID = 3768247101896107042L;
	
	/**
	 * 索引名称
	 */
	private String indexName = null;
	
	/**
	 * 类型名称
	 */
	private String typeName = null;
	
	/**
	 * ID名称
	 */
	private String idName = null;
	
	/**
	 * 数据一行
	 */
	private Map<String, Object> values = null;
	
	public DataSearchResultItem() {
	}
	
	public DataSearchResultItem(String indexName, String typeName, String idName) {
		this.indexName = indexName;
		this.typeName = typeName;
		this.idName = idName;
	}
	
	public DataSearchResultItem(String indexName, String typeName, String idName, Map<String, Object> values) {
		this.indexName = indexName;
		this.typeName = typeName;
		this.idName = idName;
		this.values = values;
	}

	/**
	 * @return the indexName
	 */
	public String getIndexName() {
		return indexName;
	}

	/**
	 * @param indexName the indexName to set
	 */
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	
	public DataSearchResultItem indexName(String indexName) {
		setIndexName(indexName);
		return this;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public DataSearchResultItem typeName(String typeName) {
		setTypeName(typeName);
		return this;
	}

	/**
	 * @return the idName
	 */
	public String getIdName() {
		return idName;
	}

	/**
	 * @param idName the idName to set
	 */
	public void setIdName(String idName) {
		this.idName = idName;
	}
	
	public DataSearchResultItem idName(String idName) {
		setIdName(idName);
		return this;
	}

	/**
	 * @return the values
	 */
	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(Map<String, Object> values) {
		this.values = values;
	}
	
	public DataSearchResultItem value(String key, Object value) {
		// The map is created lazily as a LinkedHashMap, so fields keep the order they were added
		// in. A map passed to setValues or to the constructor is kept as given, with its own
		// ordering.
		if(null == values) {
			values = new LinkedHashMap<String, Object>();
		}
		values.put(key, value);
		return this;
	}
	
	public DataSearchResultItem values(Map<String, Object> values) {
		if(null == this.values) {
			this.values = new LinkedHashMap<String, Object>();
		}
		// Merges into the existing values, and incoming keys overwrite earlier ones. A null
		// argument makes putAll throw a NullPointerException.
		this.values.putAll(values);
		return this;
	}

}
