package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.List;

/**
 * The job-scheduling examples: the class a job is asked to run is checked; the schedulers and
 * triggers of the scheduling component are listed.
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

	public void testListsTheSchedulersWithTheirState() throws Exception {
		setRequestPathInfo("/example/jobscheduling/schedulerAdmin.do");
		addRequestParameter("method", "admin");
		actionPerform();
		verifyForward("admin");
		List schedulers = (List) getRequest().getAttribute("schedulers");
		assertFalse(schedulers.isEmpty());
		Scheduler scheduler = (Scheduler) schedulers.get(0);
		assertNotNull(scheduler.getState());
		assertNotNull(scheduler.getThreadPoolSize());
	}

	public void testListsTheTriggers() throws Exception {
		setRequestPathInfo("/example/jobscheduling/triggerAdmin.do");
		addRequestParameter("method", "admin");
		actionPerform();
		verifyForward("admin");
		assertFalse(((List) getRequest().getAttribute("triggers")).isEmpty());
	}
}
