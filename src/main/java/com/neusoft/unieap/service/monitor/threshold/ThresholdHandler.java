package com.neusoft.unieap.service.monitor.threshold;

import com.neusoft.unieap.service.monitor.util.ComparableValue;

/**
 * 
 *  Title: 阈值处理接口<br>
 * 
 *  Description: 接口是策略模式中所预留的。<br>
 */
public interface ThresholdHandler {
	
	/**
	 * 处理pv,pv已经被检查为不在阈值范围内。
	 * @param resId  资源
	 * @param propId  属性
	 * @param pv  值
	 */	
	public void handle(String resId,String propId,ComparableValue pv);


}
