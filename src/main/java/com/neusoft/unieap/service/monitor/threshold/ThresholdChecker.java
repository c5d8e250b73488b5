package com.neusoft.unieap.service.monitor.threshold;

import com.neusoft.unieap.service.monitor.util.ComparableValue;

/**
 * 
 *  Title: 阈值检查接口<br>
 * 
 *  Description: 接口是策略模式中所预留的。<br>
 */
public interface ThresholdChecker {
	
	/**
	 * 当前值(pv)是否在配置的阈值(resId,propId)范围内，在返回true,不在返回false
	 * @param resId  资源
	 * @param propId  属性
	 * @param pv  值
	 */
	public boolean isValid(String resId,String propId,ComparableValue pv);
}
