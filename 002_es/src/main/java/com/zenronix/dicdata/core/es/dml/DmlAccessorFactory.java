package com.zenronix.dicdata.core.es.dml;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：DmlAccessor 工厂类
 * </p>
 * 
 */
public final class DmlAccessorFactory {

    /**
     * 静态数据库操作类集合
     */
    private static Map<String, DmlAccessor> dmlAccessorMap = null;

    static {
        dmlAccessorMap = new HashMap<String, DmlAccessor>();
    }



    /**
     * 获取DmlAccessor实例
     * 
     * @param addr 地址
     * @param clusterName 集群名
     * @return DmlAccessor 实例
     */
    public static synchronized DmlAccessor getDmlAccessor(String addr, String clusterName) {
        // Address and cluster name are joined with "$", e.g. "a" and "b" give "a$b". Each pair
        // gets one accessor, reused on later calls.
        String key = addr + "$" + clusterName;
        if (!dmlAccessorMap.containsKey(key)) {
            dmlAccessorMap.put(key, new DmlAccessorImpl(addr, clusterName));
        }

        return dmlAccessorMap.get(key);
    }


}
