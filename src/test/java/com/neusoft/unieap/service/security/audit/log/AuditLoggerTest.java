package com.neusoft.unieap.service.security.audit.log;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.DBAccessHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The audit log as log4j.xml joins it: AuditLogger's entries become rows of UP_SECURITY_AUDIT,
 * stamped with the current account and address.
 */
public class AuditLoggerTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
	}

	/** the entry keeps the account and address its own request set, though another user's request sets its own meanwhile */
	public void testEntryIsStoredWithAccountAndAddress() throws Exception {
		String message = "granted " + System.currentTimeMillis();
		AuditLogger.account.set("tom");
		AuditLogger.ip.set("127.0.0.1");
		Thread other = new Thread() {
			public void run() {
				AuditLogger.account.set("ann");
				AuditLogger.ip.set("127.0.0.2");
			}
		};
		other.start();
		other.join();
		AuditLogger.getLogger().info(message);
		DBPersistenceManager pm = DBAccessHelper.getPM();
		try {
			PreparedStatement ps = pm.getConnection().prepareStatement(
					"select AUDIT_ACCOUNT, AUDIT_IP, AUDIT_TIME from UP_SECURITY_AUDIT where AUDIT_MESSAGE = ?");
			ps.setString(1, message);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("tom", rs.getString(1));
			assertEquals("127.0.0.1", rs.getString(2));
			assertNotNull(rs.getTimestamp(3));
			assertFalse(rs.next());
			ps.close();
		} finally {
			pm.close();
		}
	}
}
