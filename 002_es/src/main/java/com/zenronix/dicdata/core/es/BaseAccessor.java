package com.zenronix.dicdata.core.es;

/**
 * Common contract for cluster accessors: refresh an index and release resources.
 */
public interface BaseAccessor {
	/**
	 * 刷新索引
	 * @param index
	 */
	public void refresh(String index);
	
	/**
	 * 销毁当前实现该类的服务对象
	 */
	public void close();

	
	
}
