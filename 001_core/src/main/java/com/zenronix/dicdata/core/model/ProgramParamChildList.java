/*
 * Holds a titled list of ProgramParam entries used as one option group of a select parameter.
 * addParam and addParams build the list lazily, parseJSON fills it from a JSON object with title
 * and params, and print renders it by calling print on each entry.
 */
package com.zenronix.dicdata.core.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 程序参数列表
 */
public class ProgramParamChildList implements Serializable {

    private static final long serialVersionUID = -578155460043900582L;

    /**
     * 下拉列表标题
     */
    private String title = null;

    /**
     * 下拉参数列表
     */
    private List<ProgramParam> params = null;

    public ProgramParamChildList() {

    }

    public ProgramParamChildList(String title) {
	this.title = title;
    }

    public ProgramParamChildList(String title, List<ProgramParam> params) {
	this.title = title;
	this.params = params;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public ProgramParamChildList title(String title) {
	this.setTitle(title);
	return this;
    }

    public List<ProgramParam> getParams() {
	return params;
    }

    public void setParams(List<ProgramParam> params) {
	this.params = params;
    }

    /**
     * The list is created on first add; setParams and params store the given list itself, so later
     * adds go into the caller's list.
     */
    public ProgramParamChildList addParam(ProgramParam param) {
	if (null == this.params) {
	    this.params = new ArrayList<ProgramParam>();
	}
	this.params.add(param);
	return this;
    }

    /**
     * Even with a null argument this leaves an empty list instead of null.
     */
    public ProgramParamChildList addParams(List<ProgramParam> params) {
	if (null == this.params) {
	    this.params = new ArrayList<ProgramParam>();
	}
	if (null != params) {
	    this.params.addAll(params);
	}
	return this;
    }

    public ProgramParamChildList params(List<ProgramParam> params) {
	this.setParams(params);
	return this;
    }

    /**
     * 解析JSON
     */
    public void parseJSON(String strJSON) throws Exception {
	this.parseJSON(JackJsonUtil.parseToJsonNodeFormString(strJSON));
    }

    public void parseJSON(JsonNode json) {
	this.setTitle(null == json.get("title") ? null : json.get("title").asText());

	// A params value that is not an array makes this cast throw out of parseJSON; a missing one
	// leaves params null.
	ArrayNode array = (ArrayNode) json.get("params");

	List<ProgramParam> params = null;

	if (null != array) {
	    params = new ArrayList<ProgramParam>();
	    for (int i = 0; i < array.size(); i++) {
		// An element that fails to parse is dropped and the loop goes on with the next index.
		try {
		    ProgramParam pp = new ProgramParam();
		    pp.parseJSON(array.get(i));
		    params.add(pp);
		} catch (Exception e) {

		} catch (Throwable e) {

		}
	    }
	}
	this.setParams(params);
    }

    /**
     * 格式化输出
     */
    public String print() {

	StringBuffer buffer = new StringBuffer().append("title:").append(this.title)
		.append(";\n").append("params:[\n");

	if (null != this.params) {
	    for (ProgramParam param : this.params) {
		buffer.append(param.print());
	    }
	}

	buffer.append("]\n");

	return buffer.toString();
    }
}
