package com.zenronix.dicdata.core.es.ddl.model.mapping;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：索引属性类
 * </p>
 * 
 */
public class IndexAttr implements Serializable {


    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5669121765073733023L;

    /**
     * 索引属性集合
     */
    private Map<String, String> settings = new HashMap<String, String>();

    /**
     * 索引类型映射集合
     */
    private Map<String, TypeAttr> mappings = null;


    /**
     * 获取索引属性集合
     * 
     * @return 索引属性集合
     */
    public Map<String, String> getSettings() {
        // settings starts as an empty map, but mappings starts as null and stays null until
        // mapping() or setMappings() runs.
        return settings;
    }



    /**
     * 设置索引属性集合
     * 
     * @param settings 索引属性集合
     */
    public void setSettings(Map<String, String> settings) {
        // The caller's map is stored as given, so later setting() calls write into that same map.
        this.settings = settings;
    }



    /**
     * 设置索引属性
     * 
     * @param name 属性名
     * @param value 属性值
     * @return IndexAttr
     */
    public IndexAttr setting(String name, String value) {
        // Rebuilds the map if setSettings(null) cleared it, so setting() never fails on a null
        // map.
        if (null == settings) {
            settings = new HashMap<String, String>();
        }
        settings.put(name, value);
        return this;
    }



    /**
     * 设置索引属性集合
     * 
     * @param settings 索引属性集合
     * @return IndexAttr
     */
    public IndexAttr settings(Map<String, String> settings) {
        this.setSettings(settings);
        return this;
    }



    /**
     * 获取索引类型映射集合
     * 
     * @return 索引类型映射集合
     */
    public Map<String, TypeAttr> getMappings() {
        return mappings;
    }



    /**
     * 设置索引类型映射集合
     * 
     * @param mappings 索引类型映射集合
     */
    public void setMappings(Map<String, TypeAttr> mappings) {
        this.mappings = mappings;
    }



    /**
     * 设置类型映射
     * 
     * @param typeKey 类型Key
     * @param typeAttr 类型属性
     * @return IndexAttr
     */
    public IndexAttr mapping(String typeKey, TypeAttr typeAttr) {
        if (null == mappings) {
            mappings = new HashMap<String, TypeAttr>();
        }
        // A repeated typeKey replaces the earlier TypeAttr.
        mappings.put(typeKey, typeAttr);
        return this;
    }



    /**
     * 设置索引类型映射集合
     * 
     * @param mappings 索引类型映射集合
     * @return IndexAttr
     */
    public IndexAttr mappings(Map<String, TypeAttr> mappings) {
        this.setMappings(mappings);
        return this;
    }


}
