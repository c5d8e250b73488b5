package com.neusoft.unieap.service.policy.toollistener;

import com.neusoft.unieap.service.policy.PurviewPolicyInterface;
import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

/**
 * The tool listener's "policy" commands (mapping.xml): import and export of a role's policy through
 * the handler that WEB-INF/conf/unieap/policy/property.xml names for the policy's tag.
 */
public class PolicyServiceCommandTest extends EAPTestCase {

	private ToolListenerServlet listener;

	private ServletContextSimulator context;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		listener = new ToolListenerServlet();
		ServletConfigSimulator config = new ServletConfigSimulator();
		context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(config);
	}

	private Object call(String command, Map params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(params);
		out.close();
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}
				};
			}
		};
		request.addParameter("type", "policy");
		request.addParameter("command", command);
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
		return result.readObject();
	}

	private Map params(String tagName) {
		Map params = new HashMap();
		params.put(PurviewPolicyInterface.TAGNAME, tagName);
		params.put(PurviewPolicyInterface.ROLEID, "R1");
		params.put(PurviewPolicyInterface.APPNAME, "demo");
		params.put(PurviewPolicyInterface.POLICYCONTENT, "<unknown/>");
		return params;
	}

	public void testExportOfARolesPageTemplatePolicy() throws Exception {
		String policy = (String) call("exportpolicy", params("pageTemplate"));
		assertTrue(policy.indexOf("<pageTemplate appName=\"demo\">") >= 0);
		assertTrue(policy.trim().endsWith("</pageTemplate>"));
	}

	public void testPolicyOfAnUnknownTagIsRefused() throws Exception {
		assertEquals("导入 unknown 策略文件出错。", call("importpolicy", params("unknown")));
		assertNull(call("exportpolicy", params("unknown")));
	}
}
