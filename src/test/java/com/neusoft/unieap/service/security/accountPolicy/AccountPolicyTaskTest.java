package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.AccountPolicyConfig;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The account policy component (EAPConfig.xml "accountPolicy") schedules AccountPolicyTask, which
 * loads the locked accounts of UP_LOGIN_ACCOUNTLIST into the cache; a lock holds for LOCKED_TIME.
 */
public class AccountPolicyTaskTest extends EAPTestCase {

	private void lock(String account, long minutesAgo) throws Exception {
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"insert into UP_LOGIN_ACCOUNTLIST(accountKey,username,address,loginTime,failCount,state,sessionId)"
						+ " values(?,?,?,?,?,?,?)",
				new Object[] { "127.0.0.1_" + account, account, "127.0.0.1",
						new Timestamp(System.currentTimeMillis() - minutesAgo * 60000), new Integer(3),
						new Integer(AccountPolicyOperator.IP_ACCOUNT_LOCKED), "s1" });
	}

	protected void tearDown() throws Exception {
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from UP_LOGIN_ACCOUNTLIST where username like 'sec_%'");
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from UP_LOGIN_ACCOUNT_BACKUP where username like 'sec_%'");
		super.tearDown();
	}

	public void testLockedAccountsAreLoadedAndExpire() throws Exception {
		getActionServlet();
		lock("sec_locked", 1);
		lock("sec_expired", 40);
		// the task the component schedules at its start, run once more now
		AccountPolicyManager.getTimerTask().run();
		AccountPolicyOperator operator = AccountPolicyManager.getOperatorInstance();
		assertTrue(operator.isLockedForCurrentLogin("127.0.0.1", "sec_locked"));
		assertFalse(operator.isLockedForCurrentLogin("127.0.0.2", "sec_locked"));
		// a lock older than LOCKED_TIME (30 minutes) no longer holds
		assertFalse(operator.isLockedForCurrentLogin("127.0.0.1", "sec_expired"));
	}

	/** a DAO that a deployment names in the component's DAO setting */
	public static class RecordingDao extends AccountPolicyDao {
		static List records = new ArrayList();

		public void insertNewLockRecord(Object obj) {
			records.add(obj);
		}
	}

	public void testTheManagerRecordsThroughTheConfiguredDao() throws Exception {
		getActionServlet();
		String dao = AccountPolicyConfig.daoClass;
		AccountPolicyConfig.daoClass = RecordingDao.class.getName();
		try {
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("j_username", "sec_dao");
			AccountPolicyManager.getInstance().successfulAuthentication(request);
		} finally {
			AccountPolicyConfig.daoClass = dao;
		}
		assertEquals(1, RecordingDao.records.size());
	}
}
