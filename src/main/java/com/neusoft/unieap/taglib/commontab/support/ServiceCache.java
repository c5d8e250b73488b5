/*
 * Builds, from a BusinessConfiguration, a map from each configured service ID to one instance of
 * its class, and hands those instances out by ID. init must run before getService, which reads the
 * map that init creates. Each instance is created once and shared by every caller asking for the
 * same ID.
 */
package com.neusoft.unieap.taglib.commontab.support;

import com.neusoft.unieap.config.SystemConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>Description: 提供缓存在内存中的Service实现类。</p>
 */

public class ServiceCache implements Serializable {
	/**
	 * 服务的列表
	 * <li>主键：服务的ID
	 * <li>值：服务的实例
	 * @see #getService(String)
	 */
	private HashMap svcCache;

	private Logger log = Logger.getLogger(SystemConfig.logCatagroy);
	
	/**
	 * 将配置文件中的所有服务实例化并加入ServiceCache内。
	 * @param bizCfg 某个目录下所有服务的配置对象
	 */
	public void init(BusinessConfiguration bizCfg) {
		// A fresh map is made on every call, so calling init again drops all earlier instances
		// instead of merging with them.
		svcCache = new HashMap();

		Iterator svcAllCfg = bizCfg.getAllConfig();
		Object service = null;
		String classname = null;
		//通过ServiceConfig来创建一个指定类的实例
		while (svcAllCfg.hasNext()) {
			ServiceConfig svcCfg = (ServiceConfig) svcAllCfg.next();
			//加载失败时不沿用上一个服务的实例
			service = null;
			//默认是POJO类型
			boolean isEJB = svcCfg.getType().equals("1");
			// Only a type of exactly "1" selects the EJB class name; any other value, such as "0"
			// or "2", falls back to the POJO name, and a null type throws before any lookup.
			if (isEJB) {
				//1-EJB
				classname = svcCfg.getEJB();
			} else {
				//默认0-POJO
				classname = svcCfg.getPOJO();
			}
			try {
				log.info(new StringBuffer("Loading service ")
						.append(svcCfg.getID()).toString());
				//实例化类
				service = Class.forName(classname).newInstance();
			} catch (ClassNotFoundException ex) {
				log.error(new StringBuffer("Load service ").append(
						svcCfg.getID()).append(
						" occur Class not found Exception, Please check if the class[")
						.append(classname).append("] is exist.").toString());
			} catch (IllegalAccessException ex) {
				log.error(new StringBuffer("Load service ")
						.append(svcCfg.getID())
						.append(
								" occur Illegal Access Exception, Please check which is  type of the class[")
						.append(classname).append("].").toString());

			} catch (InstantiationException ex) {
				log.error(new StringBuffer("Load service ").append(
						svcCfg.getID()).append(
						" occur Instantiation Exception, Please check the class[")
						.append(classname).append("].").toString());
			} catch (Exception ex) {
				log.error(new StringBuffer("Load Service ").append(
						svcCfg.getID()).append(
						" occur some error. Please check the class[").append(
						classname).append("].").toString(), ex);
			}
			
			// The ID is stored even when loading failed, mapped to null. A repeated ID replaces
			// the earlier entry.
			svcCache.put(svcCfg.getID(), service);
		}
	}

	/**
	 * 取得服务的实例。
	 * <p>这是一个最为常用的方法。应用程序需要服务ID，通过此方法获得服务的实例，进行调用。
	 * @param className 服务的ID，在配置文件中定义
	 * @return 服务的实例
	 */
	public Object getService(String className) {
		if (svcCache.isEmpty())
			return null;
		return svcCache.get(className);
	}

}
