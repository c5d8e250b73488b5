/*
 * Runs a service request by asking ServiceBroker for the provider matching the value object's name
 * and passing that same object to the provider's invoke. The static form uses the file-based
 * lookup, and the instance form uses the servlet-based one.
 */
package com.neusoft.unieap.sl;

import com.neusoft.unieap.sl.domain.EAPServiceVO;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceRequester {
	
	private Log log = LogFactory.getLog("ServiceRequester");	
	
	public static Object process(EAPServiceVO eapServiceVO) throws Exception {
		IServiceProvider provider = ServiceBroker.find(eapServiceVO);
		return provider.invoke(eapServiceVO);
	}
	
	public Object process(EAPServiceVO eapServiceVO, HttpServlet servlet) throws Exception {
		IServiceProvider provider = ServiceBroker.find(eapServiceVO, servlet);
		return provider.invoke(eapServiceVO);			
	}

}
