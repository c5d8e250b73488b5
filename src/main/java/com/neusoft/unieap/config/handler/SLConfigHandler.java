/*
 * Hands configuration handling to the shared cache manager: dealNode requests the "JavaBean" entry
 * with the true flag, loading through one static ServiceCacheServletLoaders and the given servlet
 * under the EAPServices group and UNIEAP region.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.sl.Globals;
import com.neusoft.unieap.sl.multiApp.ServiceCacheServletLoaders;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * SL服务的配置文件读取
 * 
 */

public class SLConfigHandler extends AbstractComponent {

	private static ICacheManager manager = CacheConfig.manager;

	private static ServiceCacheServletLoaders serviceCacheServletLoaders = new ServiceCacheServletLoaders();

	public SLConfigHandler() {}

	public void dealNode(Node paramNode, HttpServlet servlet, String xmlPath)
			throws Exception {
		manager.getCacheObject("JavaBean", true, serviceCacheServletLoaders,
				servlet, Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
	}

	public String[] getDependComponents() {
		// No dependency names are declared.
		return null;
	}

}
