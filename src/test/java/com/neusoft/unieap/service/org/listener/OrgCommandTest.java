/*
 * Runs the tool listener's org command against an in-memory UnboundID LDAP server, started fresh
 * in setUp with a single person entry. setUp points OrgConfig at LDAPOrgFactory, the server's
 * port, an anonymous bind and a person extension map from email to mail. It then builds a
 * throwaway OrgFactory subclass whose initialiser sets factory to null. tearDown clears ORGFACTORY
 * and shuts the server down. Answers are checked as text.
 */
package com.neusoft.unieap.service.org.listener;

import java.util.HashMap;
import java.util.Map;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.test.ToolListenerTestCase;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * The "org" command of the tool listener (mapping.xml) answering queries from the LDAP back end.
 */
public class OrgCommandTest extends ToolListenerTestCase {

	private InMemoryDirectoryServer server;

	protected void setUp() throws Exception {
		super.setUp();
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=iplanet");
		// Schema checking is off, so entries may use object classes and attributes the default
		// schema lacks, such as neuperson.
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		// The server listens on a port chosen at start, which is read back with getListenPort when
		// OrgConfig.ldapServer is set.
		server.startListening();
		// Parent entries are added first because the server refuses an entry whose parent does not
		// exist.
		server.add("dn: dc=iplanet", "objectClass: domain", "dc: iplanet");
		server.add("dn: ou=Persons,dc=iplanet", "objectClass: organizationalUnit", "ou: Persons");
		server.add("dn: uid=p1,ou=Persons,dc=iplanet", "objectClass: neuperson", "uid: p1", "neuAccount: zhang",
				"neuPassword: c2VjcmV0", "cn: Zhang San", "description: first", "mail: zs@example.org");
		OrgConfig.ORGFACTORY = "com.neusoft.unieap.service.org.ldap.LDAPOrgFactory";
		OrgConfig.ldapServer = "localhost:" + server.getListenPort();
		OrgConfig.ldapCN = null; // anonymous, unlike EAPConfig.xml's
		Map ext = new HashMap();
		ext.put("email", "mail");
		OrgConfig.extPsnTableMap = new HashMap();
		OrgConfig.extPsnTableMap.put("neuPersonExt", ext);
		// The instance is discarded; it is created only to run the initialiser that sets the
		// inherited factory field to null.
		new OrgFactory() {
			{
				factory = null;
			}

			protected com.neusoft.unieap.service.org.Org getObjectInstance() {
				return null;
			}
		};
	}

	protected void tearDown() throws Exception {
		// Cleared so later tests do not pick up the LDAP factory class.
		OrgConfig.ORGFACTORY = null;
		server.shutDown(true);
		super.tearDown();
	}

	/** The answer of the tool listener to one compressed org command. */
	protected String org(String xml) throws Exception {
		return Zip.readCompressObject((byte[]) call("org", "", Zip.writeCompressObject(xml)));
	}

	public void testQueryPersonByAccount() throws Exception {
		String answer = org("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"person\" operation=\"query\""
				+ " method=\"queryByPsnAccount\"><property name=\"account\" value=\"zhang\"/></data></org>");
		// The answer starts with the XML declaration, so a value found at index 0 is impossible
		// and > 0 means present.
		assertTrue(answer, answer.indexOf("Zhang San") > 0);
		assertTrue(answer, answer.indexOf("p1") > 0);
	}

	/** An account that no one has is answered with a message, not an error. */
	public void testQueryMissingPersonByAccount() throws Exception {
		String answer = org("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"person\" operation=\"query\""
				+ " method=\"queryByPsnAccount\"><property name=\"account\" value=\"nobody\"/></data></org>");
		assertTrue(answer, answer.indexOf("<property name=\"message\"") > 0);
	}

	/** The stored password stays on the server, and an update that sends it back empty keeps it. */
	public void testThePasswordStaysOnTheServer() throws Exception {
		String answer = org("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"person\" operation=\"query\""
				+ " method=\"queryByPsnAccount\"><property name=\"account\" value=\"zhang\"/></data></org>");
		// The query answers with an empty password value, although the entry holds one.
		assertTrue(answer, answer.indexOf("<property name=\"password\" value=\"\" />") > 0);
		// The update sends an empty password together with a new full name.
		org("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"person\" operation=\"update\""
				+ " method=\"updatePerson\"><property name=\"id\" value=\"p1\"/><property name=\"account\" value=\"zhang\"/>"
				+ "<property name=\"password\" value=\"\"/><property name=\"fullname\" value=\"Zhang Si\"/></data></org>");
		assertEquals("Zhang Si", server.getEntry("uid=p1,ou=Persons,dc=iplanet").getAttributeValue("cn"));
		// The stored value is unchanged, which shows the empty password was not written.
		assertEquals("c2VjcmV0", server.getEntry("uid=p1,ou=Persons,dc=iplanet").getAttributeValue("neuPassword"));
	}
}
