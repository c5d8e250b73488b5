/*
 * Looks up service definitions in the shared cache manager. getServiceType maps a service name to
 * its type through an EAPServiceVO entry, and getServiceProvider maps a type to its provider
 * through a ServiceTypeVO entry. Each has a plain form that loads through ServiceCacheLoaders
 * under the EAPServices group and UNIEAP region. Each also has a servlet form that loads through
 * ServiceCacheServletLoaders, passing the true flag and the servlet, under the UNIEAP region
 * alone. Both loaders are static and shared by every call.
 */
package com.neusoft.unieap.sl.config;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.sl.Globals;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.domain.ServiceTypeVO;
import com.neusoft.unieap.sl.multiApp.ServiceCacheServletLoaders;

import javax.servlet.http.HttpServlet;

/**
 * 读取服务定义的配置文件，保存到euCache中。
 * 
 */
public class Config {
	
	// 使用SL中的统一配置集合
	private static ServiceCacheLoaders serviceCacheLoaders = new ServiceCacheLoaders();

	private static ServiceCacheServletLoaders serviceCacheServletLoaders = new ServiceCacheServletLoaders();
	
	// 使用euCache统一缓存管理	
	private static ICacheManager manager = CacheConfig.manager;	

	/**
	 * Not written by the lookups below; each call keeps its own result.
	 */
	private static EAPServiceVO serviceVO = new EAPServiceVO();

	/**
	 * Likewise not written by the lookups; each getServiceProvider call works on its own local
	 * variable.
	 */
	private static ServiceTypeVO serviceTypeVO = new ServiceTypeVO();

	public static String getServiceType(String serviceName) throws Exception {
		// 读取eapServices.xml配置文件。
		EAPServiceVO serviceVO = (EAPServiceVO) manager.getCacheObject(serviceName, serviceCacheLoaders,
				Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
		// The service name is the cache key, matching the names ServiceCacheLoaders uses when it
		// fills its map.
		return serviceVO.getType();
	}
	
	public static String getServiceType(String serviceName, HttpServlet servlet) throws Exception {
		// 读取eapServices.xml配置文件。
		EAPServiceVO serviceVO = (EAPServiceVO) manager.getCacheObject(serviceName, true, serviceCacheServletLoaders, servlet, 
				Globals.UINEAP_REGION);
		return serviceVO.getType();
	}

	public static IServiceProvider getServiceProvider(String serviceType) throws Exception {
		// 读取serviceType.xml配置文件。
		ServiceTypeVO serviceTypeVO = (ServiceTypeVO) manager.getCacheObject(serviceType, serviceCacheLoaders,
				Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
		return serviceTypeVO.getProvider();
	}
	
	public static IServiceProvider getServiceProvider(String serviceType, HttpServlet servlet) throws Exception {
		// 读取serviceType.xml配置文件。
		ServiceTypeVO serviceTypeVO = (ServiceTypeVO) manager.getCacheObject(serviceType, true, serviceCacheServletLoaders, servlet, 
				Globals.UINEAP_REGION);
		return serviceTypeVO.getProvider();
	}
}
