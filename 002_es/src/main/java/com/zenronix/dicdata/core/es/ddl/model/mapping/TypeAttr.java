/*
 * A HashMap describing one mapping type, with an "_all" entry holding an "enabled" flag and a
 * "properties" entry that maps field names to FieldAttr. The no-arg constructor enables _all, and
 * the boolean constructor uses the given flag. field adds fields one at a time, while fields
 * replaces the whole properties map.
 */
package com.zenronix.dicdata.core.es.ddl.model.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：索引类型属性类
 * </p>
 * 
 */
public class TypeAttr extends HashMap<String, Object> {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5669121765073733023L;


    /**
     * 类型属性：_all
     */
    public final String TYPE_PROP_ALL = "_all";

    /**
     * 类型属性：properties
     */
    public final String TYPE_PROP_PROPERTIES = "properties";



    /**
     * 构造方法，设置默认属性_all:true
     */
    public TypeAttr() {
        // Default: _all is stored as {"enabled": true}.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("enabled", true);
        this.put(TYPE_PROP_ALL, map);
    }



    /**
     * 构造函数
     * 
     * @param allFlag 索引是否支持
     */
    public TypeAttr(boolean allFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("enabled", allFlag);

        this.put(TYPE_PROP_ALL, map);
    }



    /**
     * 设置字段属性
     * 
     * @param name 字段名
     * @param fieldAttr 字段属性
     * @return TypeAttr
     */
    @SuppressWarnings("unchecked")
    public TypeAttr field(String name, FieldAttr fieldAttr) {
        // The properties map is created on first use, so repeated field calls add to one map. A
        // duplicate name replaces the earlier FieldAttr.
        if (!this.containsKey(TYPE_PROP_PROPERTIES)) {
            this.put(TYPE_PROP_PROPERTIES, new HashMap<String, FieldAttr>());
        }

        ((Map<String, FieldAttr>) this.get(TYPE_PROP_PROPERTIES)).put(name, fieldAttr);
        return this;
    }

    /**
     * 设置字段属性集合
     * 
     * @param fieldAttrs 字段属性集合
     * @return TypeAttr
     */
    public TypeAttr fields(Map<String, FieldAttr> fieldAttrs) {
        // This replaces any map built by earlier field calls. Later field calls put into the given
        // map, so it must accept put.
        this.put(TYPE_PROP_PROPERTIES, fieldAttrs);
        return this;
    }
}
