/*
 * A HashMap of field mapping properties built through chained setters, keyed by the FIELD_PROP_*
 * names and holding the field type, index mode, date format and include_in_all flag. Every
 * instance starts with include_in_all set to false. The String constructor and type(String) store
 * "string" when given a null type. index(boolean) and isIndex() read the stored type first and
 * throw when it is missing, so a type must be set before either is called.
 */
package com.zenronix.dicdata.core.es.ddl.model.mapping;

import java.util.HashMap;

/**
 * <p>
 * 功能描述：索引字段属性类
 * </p>
 * 
 */
public class FieldAttr extends HashMap<String, Object> {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5669121765073733023L;


    /**
     * 字段属性：type
     */
    public static final String FIELD_PROP_TYPE = "type";

    /**
     * 字段属性：index
     */
    public static final String FIELD_PROP_INDEX = "index";

    /**
     * 字段属性：format
     */
    public static final String FIELD_PROP_FORMAT = "format";

    /**
     * 字段属性：include_in_all
     */
    public static final String FIELD_PROP_INCLUDE_IN_ALL = "include_in_all";


    /**
     * 字段类型：object
     */
    public static final String FIELD_TYPE_OBJECT = "object";

    /**
     * 字段类型：string
     */
    public static final String FIELD_TYPE_STRING = "string";

    /**
     * 字段类型：long
     */
    public static final String FIELD_TYPE_LONG = "long";

    /**
     * 字段类型：integer
     */
    public static final String FIELD_TYPE_INTEGER = "integer";

    /**
     * 字段类型：short
     */
    public static final String FIELD_TYPE_SHORT = "short";

    /**
     * 字段类型：byte
     */
    public static final String FIELD_TYPE_BYTE = "byte";

    /**
     * 字段类型：double
     */
    public static final String FIELD_TYPE_DOUBLE = "double";

    /**
     * 字段类型：float
     */
    public static final String FIELD_TYPE_FLOAT = "float";

    /**
     * 字段类型：boolean
     */
    public static final String FIELD_TYPE_BOOLEAN = "boolean";

    /**
     * 字段类型：date
     */
    public static final String FIELD_TYPE_DATE = "date";


    /**
     * 字段索引类型：analyzed
     */
    public static final String FIELD_INDEX_ANALYZED = "analyzed";

    /**
     * 字段索引类型：not_analyzed
     */
    public static final String FIELD_INDEX_NOTANALYZED = "not_analyzed";


    /**
     * 字段是否包含默认索引：True
     */
    public static final Boolean FIELD_INCLUDE_IN_ALL_TRUE = true;

    /**
     * 字段是否包含默认索引：False
     */
    public static final Boolean FIELD_INCLUDE_IN_ALL_FALSE = false;



    /**
     * 构造函数
     */
    public FieldAttr() {
        // Because of this default, isIncludeInAll() returns false on a new instance until
        // includeInAll(true) is called.
        this.put(FIELD_PROP_INCLUDE_IN_ALL, FIELD_INCLUDE_IN_ALL_FALSE);
    }



    /**
     * 构造函数
     * 
     * @param type 类型
     */
    public FieldAttr(String type) {
        // Chaining to the no-arg constructor first means this constructor also stores
        // include_in_all as false.
        this();
        if (null == type) {
            // With this fallback, type() never returns null right after this constructor.
            type = FIELD_TYPE_STRING;
        }
        this.put(FIELD_PROP_TYPE, type);
    }



    /**
     * 设置类型属性值
     * 
     * @param type 类型
     * @return FieldAttr
     */
    public FieldAttr type(String type) {
        if (null == type) {
            type = FIELD_TYPE_STRING;
        }
        this.put(FIELD_PROP_TYPE, type);
        return this;
    }



    /**
     * 获取类型属性值
     * 
     * @return String 类型
     */
    public String type() {
        // Returns null on an instance built with the no-arg constructor until type(...) has been
        // called.
        return (String) this.get(FIELD_PROP_TYPE);
    }



    /**
     * 设置索引属性值：analyzed、not_analyzed
     * 
     * @param flag 是否需要分析
     * @return FieldAttr
     */
    public FieldAttr index(boolean flag) {
        // The stored type decides the result below, because only a string field can be marked
        // analyzed.
        String type = this.type();
        if (null == type) {
            throw new RuntimeException("type is null...");
        }

        // 只有string类型并且需要分析时设置为analyzed，其余情况设置为not_analyzed
        if (FIELD_TYPE_STRING.equals(type) && flag) {
            // For example, type "string" with flag true stores "analyzed", while type "long" with
            // flag true stores "not_analyzed".
            this.put(FIELD_PROP_INDEX, FIELD_INDEX_ANALYZED);
        } else {
            this.put(FIELD_PROP_INDEX, FIELD_INDEX_NOTANALYZED);
        }

        return this;
    }



    /**
     * index值是否需要分析：analyzed
     * 
     * @return boolean index值是否需要分析
     */
    public boolean isIndex() {
        // An unset index key counts as analyzed. For example, a string field with no index entry
        // gives true, and a long field gives false whatever index holds.
        String type = this.type();
        if (null == type) {
            throw new RuntimeException("type is null...");
        }

        // 字段为string类型并且未配置index或配置了analyzed时为true，否则为false
        return FIELD_TYPE_STRING.equals(type)
                && (null == get(FIELD_PROP_INDEX) || FIELD_INDEX_ANALYZED.equals(get(FIELD_PROP_INDEX)));

    }



    /**
     * 设置日期类型字段格式化格式
     * 
     * @param format 格式化格式
     * @return FieldAttr
     */
    public FieldAttr format(String format) {
        // A null format is ignored, so any format set earlier stays in place.
        if (null != format) {
            this.put(FIELD_PROP_FORMAT, format);
        }
        return this;
    }



    /**
     * 获取日期类型字段格式化格式
     * 
     * @return String 格式化格式
     */
    public String format() {
        return (String) this.get(FIELD_PROP_FORMAT);
    }



    /**
     * 设置是否加入默认索引
     * 
     * @param flag 是否加入默认索引
     * @return FieldAttr
     */
    public FieldAttr includeInAll(boolean flag) {
        // The flag is boxed to a Boolean and replaces the false stored by the constructor.
        this.put(FIELD_PROP_INCLUDE_IN_ALL, flag);
        return this;
    }



    /**
     * 是否加入默认索引
     * 
     * @return boolean 是否加入默认索引
     */
    public boolean isIncludeInAll() {
        // A missing key is read as true. Both constructors store false, so the key is missing only
        // after it has been removed from the map.
        return null == get(FIELD_PROP_INCLUDE_IN_ALL) || (Boolean) get(FIELD_PROP_INCLUDE_IN_ALL);
    }

}
