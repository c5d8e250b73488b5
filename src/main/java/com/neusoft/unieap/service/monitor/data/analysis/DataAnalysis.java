package com.neusoft.unieap.service.monitor.data.analysis;

import com.neusoft.unieap.service.monitor.data.policy.SavePolicy;

import java.util.Map;

/**
 * In NewDataAnalysisImpl, samples are buffered per id in the shared StoreInfoSet, and closePolicy
 * there requires setPolicies to have been called first.
 */
public interface DataAnalysis {

	/**
	 * 处理监控数据
	 * 
	 * @param id
	 *            监控资源名称
	 * @param map
	 *            监控信息
	 */
	public void analyse(String id, Map map);

	/**
	 * 封装后的存储方法
	 */
	public void save();


	/**
	 * 取得监控项类型
	 * @param id 监控项id
	 * @return    监控项类型
	 */
	public Map getTypes(String id);
	
	
	/**
	 * 设置监控类型,
	 * @param id 监控项id
	 * @param types 监控项类型
	 */
	public void setTypes(String id,Map types);	
	
	
	/**
	 * 取得存储信息对象
	 * @return 存储信息对象    
	 */
	public StoreInfo getInfo(String id);
	
	/**
	 * 设置存储策略对象
	 * @param policy 存储策略对象
	 */
	public void setPolicies(SavePolicy policy);
	
	
	/**
	 * 关闭策略对象
	 */
	public void closePolicy();
}
