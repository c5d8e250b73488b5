package com.neusoft.unieap.config;

import com.neusoft.unieap.service.monitor.MonitorService;
import com.neusoft.unieap.service.monitor.MonitorServiceImpl;

/**
 * <p>
 * 类的中文名： 信息监测服务配置类
 * </p>
 * <p>
 * 该类的主要功能描述： 提供信息监测服务配置类
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class MonitorServiceConfig {

	/**
	 * 信息监测服务对象
	 */
	public static MonitorService service = new MonitorServiceImpl();
	
	/**
	 * 是否统计备份表中的数据
	 */

	public static boolean isIncludeBackupTable = false;

}
