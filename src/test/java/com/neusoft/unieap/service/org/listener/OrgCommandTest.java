package com.neusoft.unieap.service.org.listener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;

import junit.framework.TestCase;
import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * The "org" command of the tool listener (mapping.xml) answering queries from the LDAP back end.
 */
public class OrgCommandTest extends TestCase {

	private InMemoryDirectoryServer server;

	private ToolListenerServlet listener;

	private ServletContextSimulator context;

	protected void setUp() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=iplanet");
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.startListening();
		server.add("dn: dc=iplanet", "objectClass: domain", "dc: iplanet");
		server.add("dn: ou=Persons,dc=iplanet", "objectClass: organizationalUnit", "ou: Persons");
		server.add("dn: uid=p1,ou=Persons,dc=iplanet", "objectClass: neuperson", "uid: p1", "neuAccount: zhang",
				"neuPassword: c2VjcmV0", "cn: Zhang San", "description: first", "mail: zs@example.org");
		OrgConfig.ORGFACTORY = "com.neusoft.unieap.service.org.ldap.LDAPOrgFactory";
		OrgConfig.ldapServer = "localhost:" + server.getListenPort();
		Map ext = new HashMap();
		ext.put("email", "mail");
		OrgConfig.extPsnTableMap = new HashMap();
		OrgConfig.extPsnTableMap.put("neuPersonExt", ext);
		new OrgFactory() {
			{
				factory = null;
			}

			protected com.neusoft.unieap.service.org.Org getObjectInstance() {
				return null;
			}
		};
		listener = new ToolListenerServlet();
		ServletConfigSimulator servletConfig = new ServletConfigSimulator();
		context = (ServletContextSimulator) servletConfig.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(servletConfig);
	}

	protected void tearDown() {
		OrgConfig.ORGFACTORY = null;
		server.shutDown(true);
	}

	private String call(String xml) throws Exception {
		return call(listener, context, xml);
	}

	/** The answer of the tool listener to one compressed org command. */
	static String call(ToolListenerServlet listener, ServletContextSimulator context, String xml) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(Zip.writeCompressObject(xml));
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
		request.addParameter("type", "org");
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		result.readObject();
		return Zip.readCompressObject((byte[]) result.readObject());
	}

	public void testQueryPersonByAccount() throws Exception {
		String answer = call("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"person\" operation=\"query\""
				+ " method=\"queryByPsnAccount\"><property name=\"account\" value=\"zhang\"/></data></org>");
		assertTrue(answer, answer.indexOf("Zhang San") > 0);
		assertTrue(answer, answer.indexOf("p1") > 0);
	}
}
