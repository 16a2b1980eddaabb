package com.zenronix.dicdata.core.es.dml.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 行数据保存/更新类
 *
 * One row to save or update. The source map is kept by reference with no copy taken, so later
 * changes to the caller's map show up in this request.
 */
public class DataRowRequest implements Serializable {
	
	private static final long serialVersionUID = -8861655173826301420L;
	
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
	private Map<String, Object> source = null;
	
	public DataRowRequest() {
	}
	
	public DataRowRequest(String indexName, String typeName) {
		// idName stays null with this constructor.
		this.indexName = indexName;
		this.typeName = typeName;
	}
	
	public DataRowRequest(String indexName, String typeName, String idName) {
		this.indexName = indexName;
		this.typeName = typeName;
		this.idName = idName;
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
	
	public DataRowRequest indexName(String indexName) {
		// Each fluent setter returns this so that calls can be chained.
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
	
	public DataRowRequest typeName(String typeName) {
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
	
	public DataRowRequest idName(String idName) {
		setIdName(idName);
		return this;
	}

	/**
	 * @return the source
	 */
	public Map<String, Object> getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(Map<String, Object> source) {
		this.source = source;
	}
	
	public DataRowRequest source(Map<String, Object> source) {
		setSource(source);
		return this;
	}

}
