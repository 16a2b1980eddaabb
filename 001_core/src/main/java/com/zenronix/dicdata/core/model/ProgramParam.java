/*
 * Describes one program action parameter with an id, display name, type, default and, for select
 * types, a map of named child lists. Each field has a getter, a setter and a fluent method
 * returning this, so definitions can be chained. parseJSON reads the same shape from Jackson nodes
 * and recurses through ProgramParamChildList, which in turn parses nested ProgramParam objects;
 * print walks the same tree into text.
 */
package com.zenronix.dicdata.core.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:程序动作参数呈现分装
 */
public class ProgramParam implements Serializable {

    private static final long serialVersionUID = -578155460043900582L;

    /**
     * Type values; a new parameter starts as text unless a constructor or parseJSON sets another
     * type.
     */
    public static String PARAM_TYPE_TEXT = "text";

    public static String PARAM_TYPE_SINGLESELECT = "singleSelect";

    public static String PARAM_TYPE_MUTILSELECT = "mutilSelect";

    /**
     * 参数ID
     */
    private String id = null;

    /**
     * 展示名称
     */
    private String name = null;

    /**
     * 参数类型
     */
    private String type = PARAM_TYPE_TEXT;

    /**
     * 默认值
     */
    private String def = null;

    /**
     * 当参数类型为单选 | 复选时，下拉 | 选择框
     */
    private Map<String, ProgramParamChildList> itemMap = null;

    public ProgramParam() {

    }

    public ProgramParam(String id, String name) {
	this.id = id;
	this.name = name;
    }

    public ProgramParam(String id, String name, String type) {
	this.id = id;
	this.name = name;
	this.type = type;
    }

    public ProgramParam(String id, String name, String type, String def) {
	this.id = id;
	this.name = name;
	this.type = type;
	this.def = def;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public ProgramParam id(String id) {
	this.setId(id);
	return this;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public ProgramParam name(String name) {
	this.setName(name);
	return this;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public ProgramParam type(String type) {
	this.setType(type);
	return this;
    }

    public String getDef() {
	return def;
    }

    public void setDef(String def) {
	this.def = def;
    }

    public ProgramParam def(String def) {
	this.setDef(def);
	return this;
    }

    public Map<String, ProgramParamChildList> getItemMap() {
	return itemMap;
    }

    public void setItemMap(Map<String, ProgramParamChildList> itemMap) {
	this.itemMap = itemMap;
    }

    public ProgramParam item(String key, String title, List<ProgramParam> value) {
	return item(key, new ProgramParamChildList(title, value));
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier child list.
     */
    public ProgramParam item(String key, ProgramParamChildList value) {
	if (null == this.itemMap) {
	    this.itemMap = new HashMap<String, ProgramParamChildList>();
	}
	this.itemMap.put(key, value);
	return this;
    }

    public ProgramParam itemMap(Map<String, ProgramParamChildList> itemMap) {
	this.setItemMap(itemMap);
	return this;
    }

    /**
     * 解析JSON
     */
    public void parseJSON(String strJSON) throws Exception {
	this.parseJSON(JackJsonUtil.parseToJsonNodeFormString(strJSON));
    }

    /**
     * Every scalar field is overwritten: a missing key sets it to null, so type loses its text
     * default, and a missing itemMap clears any existing map.
     */
    public void parseJSON(JsonNode json) {

	this.setId(null == json.get("id") ? null : json.get("id").asText());
	this.setName(null == json.get("name") ? null : json.get("name").asText());
	this.setType(null == json.get("type") ? null : json.get("type").asText());
	this.setDef(null == json.get("def") ? null : json.get("def").asText());

	Map<String, ProgramParamChildList> itemMap = null;

	JsonNode jsonMap = json.get("itemMap");
	if (null != jsonMap) {
	    itemMap = new HashMap<String, ProgramParamChildList>();
	    ProgramParamChildList ppcl = null;
	    Iterator<Map.Entry<String, JsonNode>> it = jsonMap.fields();
	    Map.Entry<String, JsonNode> entry = null;
	    while (it.hasNext()) {
		entry = it.next();
		// An entry whose child list fails to parse is skipped and left out of the map, so the
		// others still load; for example, a params value that is not an array throws in the child
		// parser and drops only that key.
		try {
		    ppcl = new ProgramParamChildList();
		    ppcl.parseJSON(entry.getValue());
		    itemMap.put(entry.getKey(), ppcl);
		} catch (Exception e) {

		} catch (Throwable e) {

		}
	    }
	}

	this.setItemMap(itemMap);

    }

    /*
     * 格式化输出
     */
    public String print() {

	// Produces lines like id:a; name:b; type:text; def:null; then itemMap:{ with each key=child
	// text; null fields print as null.
	StringBuffer buffer = new StringBuffer().append("id:").append(this.id)
		.append(";\n").append("name:").append(this.name).append(";\n")
		.append("type:").append(this.type).append(";\n").append("def:")
		.append(this.def).append(";\n").append("itemMap:{");

	if (null != this.itemMap) {
	    // Keys come out in HashMap order, which is not the insertion order.
	    for (String key : this.itemMap.keySet()) {
		buffer.append(key).append("=").append(this.itemMap.get(key).print())
			.append("\n");
	    }
	}

	buffer.append("}\n");

	return buffer.toString();
    }
}
