/*
 * Signs a session in through ListenedSession, which fires the session listeners, and follows the
 * monitor's "user" row. The row is checked from sign-in until invalidation, when it leaves the
 * live monitor and the timer writes it to EAP_MONITOR_USER.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.util.ComparableValue;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.test.ListenedSession;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

import net.sf.acegisecurity.context.ContextHolder;

/**
 * The session listeners of web.xml keep a signed-in session in the monitor's "user" resource
 * (EAP_MONITOR_USER of MonitorDefinition.xml) from the sign-in to the session's end.
 */
public class EAPUserSessionListenerTest extends EAPTestCase {

	/**
	 * Counts stored rows for the given SUID; condition is appended as raw SQL after the bound
	 * parameter, so a non-empty one must begin with " and".
	 */
	private static int stored(String uid, String condition) throws Exception {
		return CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,
				"select SUID from EAP_MONITOR_USER where SUID = ?" + condition, new Object[] { uid }, 1, -1)).getRowCount();
	}

	protected void tearDown() throws Exception {
		// Clears the security context the sign-in set, so the next test starts with no signed-in
		// user.
		ContextHolder.setContext(null);
		super.tearDown();
	}

	public void testASignedInSessionIsMonitoredAndStoredAtItsEnd() throws Exception {
		ListenedSession session = new ListenedSession(getName());
		assertEquals("/unieap/", session.signIn(getActionServlet().getServletContext()));
		Map row = MonitorManager.getInstance().getMonitorRow("user", session.getId());
		assertNotNull("begun at sign-in", row);
		assertNotNull("the session's attributes copied", ((Map) row.get("sessiondata")).get("userinfo"));
		String uid = (String) row.get("uid");

		session.invalidate();
		assertNull(MonitorManager.getInstance().getMonitorRow("user", session.getId()));
		// Polls up to 100 times at 100 ms for the timer's write before the stricter check on end
		// time and online time.
		for (int i = 0; i < 100 && stored(uid, "") == 0; i++)
			Thread.sleep(100);
		assertEquals("stored by the timer", 1, stored(uid, " and ENDTIME is not null and ONLINETIME >= 0"));
	}

	public void testTheMonitorShowsAnAfternoonSignInWithItsHour() throws Exception {
		ListenedSession session = new ListenedSession(getName());
		session.signIn(getActionServlet().getServletContext());
		MonitorManager manager = MonitorManager.getInstance();
		// The begin time is overwritten with a fixed afternoon time so the display check can see
		// the hour kept as 15 in 24-hour form.
		manager.setProperty("user", "begin", Timestamp.valueOf("2020-01-02 15:30:00"), session.getId());
		Map row = manager.getMonitorRow("user", session.getId());
		String uid = (String) row.get("uid");
		Map shown = manager.getMonitorResult("user", (Hashtable) row);
		assertEquals("2020-01-02,15:30:00", ((ComparableValue) shown.get("begin")).getValue());

		// Ends the session and waits for its row to be stored, as the first test does, before
		// returning.
		session.invalidate();
		for (int i = 0; i < 100 && stored(uid, "") == 0; i++)
			Thread.sleep(100);
	}
}
