package com.zenronix.dicdata.core.es.dml;

import com.zenronix.dicdata.core.es.BaseAccessor;
import com.zenronix.dicdata.core.es.ddl.model.mapping.FieldAttr;
import com.zenronix.dicdata.core.es.dml.model.DataRowRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultResponse;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 功能描述：Data Manipulation Language数据处理语言（DML）
 * </p>
 * 
 */
public interface DmlAccessor extends BaseAccessor {

    /**
     * 插入单条记录
     * 
     * @param dataRowRequest 新增数据库记录信息类
     * @param autoCreate 索引不存在时是否自动创建
     * @return boolean 成功或失败
     */
    public boolean insert(final DataRowRequest dataRowRequest, boolean autoCreate);


    /**
     * 批量插入数据
     * 
     * @param records 多条插入记录
     * @param autoCreate 索引不存在时是否自动创建
     * @return boolean 成功或失败
     */
    public boolean batchInsert(final List<DataRowRequest> records, boolean autoCreate);


    /**
     * 验证记录存在与否
     * 
     * @param dataRowRequest 数据库记录信息类
     * @return boolean 存在与否
     */
    public boolean existRow(DataRowRequest dataRowRequest);


    /**
     * 更新记录
     * 
     * @param dataRowRequest 更新数据库记录信息类
     * @param autoCreate 是否整条写入，记录不存在时创建；否则只更新已存在的记录
     */
    public void update(final DataRowRequest dataRowRequest, boolean autoCreate);


    /**
     * 批量更新记录
     * 
     * @param records 更新记录集合
     * @param autoCreate 是否整条写入，记录不存在时创建；否则只更新已存在的记录
     * @return boolean 成功与否
     */
    public boolean batchUpdate(final List<DataRowRequest> records, boolean autoCreate);


    /**
     * 删除记录
     * 
     * @param dataRowRequest 删除数据库记录信息类
     * @return boolean 成功与否
     */
    public boolean remove(final DataRowRequest dataRowRequest);


    /**
     * 批量删除记录
     * 
     * @param records 删除记录集合
     * @return boolean 成功与否
     */
    public boolean batchRemove(final List<DataRowRequest> records);


    /**
     * 根据记录ID获取记录MAP集合
     * 
     * @param dataRowRequest 数据库记录信息类
     * @return Map 记录MAP集合
     */
    public Map<String, Object> getMap(DataRowRequest dataRowRequest);


    /**
     * 根据记录ID获取记录source-json
     * 
     * @param dataRowRequest 数据库记录信息类
     * @return String 记录source-json
     */
    public String get(DataRowRequest dataRowRequest);


    /**
     * 查询记录
     * 
     * @param searchRequest 查询请求
     * @return DataSearchResultResponse 查询结果
     */
    public DataSearchResultResponse query(DataSearchRequest searchRequest);


    /**
     * 获取索引字段映射集合
     * 
     * @param indexName 索引名
     * @return Map 字段映射集合
     */
    public Map<String, FieldAttr> getMappings(String indexName);

}
