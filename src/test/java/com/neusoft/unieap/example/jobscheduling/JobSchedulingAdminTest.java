package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The job example checks the class it is asked to schedule.
 */
public class JobSchedulingAdminTest extends EAPTestCase {

	public void testRefusesAJobClassThatIsNoEAPJob() throws Exception {
		setRequestPathInfo("/example/jobscheduling/jobAdmin.do");
		addRequestParameter("method", "saveeapjob");
		addRequestParameter("jobClass", "java.lang.String");
		addRequestParameter("jobConditionClass", "");
		actionPerform();
		verifyForward("addeapjob");
		assertEquals("增加失败。不是正确的EAPJob类。", getRequest().getAttribute("msg"));
		addRequestParameter("jobClass", "no.such.Job");
		actionPerform();
		verifyForward("addeapjob");
		assertEquals("增加失败。jobClass不存在。", getRequest().getAttribute("msg"));
	}
}
