/*
 * Holds the result of one search: the time taken and the hit count, which the constructor fixes,
 * plus the raw request and response text, the hits and the aggregation JSON. request and response
 * return this so they can be chained. Hits are added one at a time with addItem. A search that
 * asks for no items leaves the list empty but not null, as the query tests expect.
 */
package com.zenronix.dicdata.core.es.dml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果，封装命中总数、数据及聚合结果
 *
 */
public class DataSearchResultResponse implements Serializable {

	private static final long serialVersionUID = -1935184723054921607L;

	/**
	 * 查询耗时（毫秒）
	 */
	private long took = 0L;

	/**
	 * 命中总数
	 */
	private long total = 0L;

	/**
	 * 请求及响应原文
	 */
	private String request = null;

	private String response = null;

	/**
	 * 数据
	 */
	private List<DataSearchResultItem> items = new ArrayList<DataSearchResultItem>();

	/**
	 * 聚合结果json
	 */
	private String aggregations = null;

	/**
	 * 含组装结果的总耗时（毫秒）
	 */
	private long assemblyTook = 0L;

	/**
	 * took and total have no setters, so only the constructor sets them.
	 */
	public DataSearchResultResponse(long took, long total) {
		this.took = took;
		this.total = total;
	}

	public long getTook() {
		return took;
	}

	public long getTotal() {
		return total;
	}

	public String getRequest() {
		return request;
	}

	/**
	 * Returns this so it can be chained with response.
	 */
	public DataSearchResultResponse request(String request) {
		this.request = request;
		return this;
	}

	public String getResponse() {
		return response;
	}

	public DataSearchResultResponse response(String response) {
		this.response = response;
		return this;
	}

	/**
	 * Returns the list itself, not a copy, so changes the caller makes show up in this response.
	 */
	public List<DataSearchResultItem> getItems() {
		return items;
	}

	/**
	 * Appends in call order and does not check for null or duplicates.
	 */
	public void addItem(DataSearchResultItem item) {
		items.add(item);
	}

	public String getAggregations() {
		return aggregations;
	}

	public void setAggregations(String aggregations) {
		this.aggregations = aggregations;
	}

	public long getAssemblyTook() {
		return assemblyTook;
	}

	public void setAssemblyTook(long assemblyTook) {
		this.assemblyTook = assemblyTook;
	}
}
