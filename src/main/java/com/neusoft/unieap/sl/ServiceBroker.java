/*
 * Resolves the provider for a service in two cached lookups: the service name gives its type, and
 * that type gives an IServiceProvider. The servlet overloads route both lookups through the
 * servlet-based loader.
 */
package com.neusoft.unieap.sl;

import com.neusoft.unieap.sl.config.Config;
import com.neusoft.unieap.sl.domain.EAPServiceVO;

import javax.servlet.http.HttpServlet;

public class ServiceBroker {

	public static IServiceProvider find(final EAPServiceVO eapServiceVO) throws Exception {
		String serviceType = Config.getServiceType(eapServiceVO.getName());
		return Config.getServiceProvider(serviceType);
	}
	
	public static IServiceProvider find(final EAPServiceVO eapServiceVO, HttpServlet servlet) throws Exception {
		String serviceType = Config.getServiceType(eapServiceVO.getName(), servlet);
		return Config.getServiceProvider(serviceType, servlet);
	}

	public static void register(EAPServiceVO eapServiceVO) throws Exception {

	}

}
