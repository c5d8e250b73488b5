/*
 * JUnit 3 test that builds an XFire service model from the IUserService interface, creates a
 * client proxy for a fixed endpoint URL and fills a User object.
 */
package com.neusoft.unieap.service.orgnization.test;

import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IUserService;

import java.net.MalformedURLException;

import junit.framework.TestCase;

import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class WebServicesTests extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testUserWebServices() {
		
		ObjectServiceFactory factory=new ObjectServiceFactory();
		// The service model is built from the interface's methods so that the proxy can map calls
		// on IUserService to the remote service.
		Service serviceModel=factory.create(IUserService.class);
		try {  
			// A malformed URL raises MalformedURLException, which is caught below and only
			// printed, so the test method itself does not fail on it.
			IUserService service=(IUserService)new XFireProxyFactory().create(serviceModel,"http://eap-server.example:8080/eapdomain/service/userServices");
			
			User user=new User();
			user.setFullName("web测试");
			user.setPassword("pass");
			user.setAccount("zzz");
			user.setDescription("ttttt");
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	

}
