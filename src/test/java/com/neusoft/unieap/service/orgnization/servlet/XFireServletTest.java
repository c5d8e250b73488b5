/*
 * Creates the orgnization servlet from the class and init parameter web.xml gives it, on a mock
 * context rooted at src/main/webapp, and destroys it after each test. call builds a request under
 * /service with the service name as path info. Without a body it asks for the WSDL; with one it
 * posts SOAP XML. The tests check that startup filled OrgnizationConfig's context and default
 * dimension, and that the dimension service's WSDL names getAllDimensions. A SOAP getDimensionByID
 * for defaultDimension must answer with Administrative in it.
 */
package com.neusoft.unieap.service.orgnization.servlet;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;

import junit.framework.TestCase;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.neusoft.unieap.config.OrgnizationConfig;

/**
 * The orgnization servlet as web.xml declares it: the organisation services as web services under /service/*.
 */
public class XFireServletTest extends TestCase {

	private HttpServlet servlet;

	protected void setUp() throws Exception {
		MockServletConfig config = new MockServletConfig(new MockServletContext("src/main/webapp",
				new FileSystemResourceLoader()), "orgnization");
		String webXml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		// Expects the first init-param right after servlet-class; group 1 is the class, groups 2
		// and 3 the parameter's name and value.
		Matcher m = Pattern.compile("<servlet-name>orgnization</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>"
				+ "\\s*<init-param>\\s*<param-name>(\\w+)</param-name>\\s*<param-value>([^<]+)</param-value>").matcher(webXml);
		assertTrue(m.find());
		config.addInitParameter(m.group(2), m.group(3));
		// set by the orgnization component of EAPConfig.xml, which starts first
		OrgnizationConfig.isEnabled = true;
		servlet = (HttpServlet) Class.forName(m.group(1)).newInstance();
		servlet.init(config);
	}

	protected void tearDown() {
		servlet.destroy();
	}

	private MockHttpServletResponse call(String method, String service, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(method, "/service/" + service);
		// Servlet path and path info are set apart from the URI because the mock request does not
		// derive them from it.
		request.setServletPath("/service");
		request.setPathInfo("/" + service);
		if (body == null) {
			// Both a query string and a wsdl parameter are set, so the request reads as a WSDL
			// request whichever way it is inspected.
			request.setQueryString("wsdl");
			request.addParameter("wsdl", "");
		} else {
			// The content type names UTF-8 to match the bytes written on the next line.
			request.setContentType("text/xml; charset=UTF-8");
			request.setContent(body.getBytes("UTF-8"));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	public void testStartSetsContextAndDefaultDimension() throws Exception {
		assertNotNull(OrgnizationConfig.ctx.getBean("userService"));
		assertEquals("defaultDimension", OrgnizationConfig.defaultDimensionID);
		String wsdl = call("GET", "dimensionServices", null).getContentAsString();
		assertTrue(wsdl, wsdl.indexOf("getAllDimensions") > 0);
	}

	public void testSoapCall() throws Exception {
		// in0 carries the single argument, the id of the dimension to look up.
		String soap = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><getDimensionByID xmlns=\"http://service.orgnization.service.unieap.neusoft.com\">"
				+ "<in0>defaultDimension</in0></getDimensionByID></soap:Body></soap:Envelope>";
		String answer = call("POST", "dimensionServices", soap).getContentAsString();
		assertTrue(answer, answer.indexOf("Administrative") > 0);
	}
}
