package com.zenronix.dicdata.core.es.ddl.model;

import com.zenronix.dicdata.core.es.ddl.model.mapping.IndexAttr;
import com.zenronix.dicdata.core.es.ddl.model.mapping.TypeAttr;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * 功能描述：数据索引请求响应类
 * </p>
 * 
 */
public class DataIndexRequest implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5669121765073733023L;


    /**
     * 索引名
     */
    private String[] indexNames;


    /**
     * 索引属性
     */
    private IndexAttr indexAttr = null;



    /**
     * 构造函数初始化
     */
    public DataIndexRequest() {
    }



    /**
     * @param indexName 索引名
     */
    public DataIndexRequest(String indexName) {
        // A null name gives an array holding one null element, not a null array.
        this(new String[]{indexName});
    }



    /**
     * @param indexNames 索引名列表
     */
    public DataIndexRequest(String[] indexNames) {
        // The caller's array is kept as given, so later changes to it show through this request.
        this.indexNames = indexNames;
    }



    /**
     * 获取索引名列表
     * 
     * @return String[] 索引名列表
     */
    public String[] getIndexNames() {
        return indexNames;
    }



    /**
     * 设置索引名列表
     * 
     * @param indexNames 索引名列表
     */
    public void setIndexNames(String[] indexNames) {
        this.indexNames = indexNames;
    }



    /**
     * 设置索引名列表
     * 
     * @param indexName 索引名
     * @return DataIndexRequest
     */
    public DataIndexRequest indexName(String indexName) {
        // Replaces any earlier names with a one-element array; it does not append.
        this.setIndexNames(new String[]{indexName});
        return this;
    }



    /**
     * 设置索引名列表
     * 
     * @param indexNames 索引名列表
     * @return DataIndexRequest
     */
    public DataIndexRequest indexNames(String[] indexNames) {
        this.setIndexNames(indexNames);
        return this;
    }



    /**
     * 获取索引属性
     * 
     * @return 索引属性
     */
    public IndexAttr getIndexAttr() {
        return indexAttr;
    }



    /**
     * 设置索引属性
     * 
     * @param indexAttr 索引属性
     */
    public void setIndexAttr(IndexAttr indexAttr) {
        this.indexAttr = indexAttr;
    }



    /**
     * 设置索引属性
     * 
     * @param indexAttr 索引属性
     * @return DataIndexRequest
     */
    public DataIndexRequest indexAttr(IndexAttr indexAttr) {
        this.setIndexAttr(indexAttr);
        return this;
    }



    /**
     * 获取索引属性集合
     * 
     * @return 索引属性集合
     */
    public Map<String, String> getSettings() {
        // Returns null rather than an empty map while no index attributes are set, so callers must
        // check.
        if (null != indexAttr) {
            return indexAttr.getSettings();
        }
        return null;
    }



    /**
     * 获取索引类型映射集合
     * 
     * @return 索引类型映射集合
     */
    public Map<String, TypeAttr> getTypeMappings() {
        // Returns null when no index attributes are set, and also while the attributes hold no
        // mappings.
        if (null != indexAttr) {
            return indexAttr.getMappings();
        }
        return null;
    }

}
