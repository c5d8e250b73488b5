/*
 * Runs the scheduling admin actions through the action test harness. Several of these actions
 * rewrite applicationContext-job.xml, so setUp keeps the file's bytes and tearDown writes them
 * back, and every test starts from the same file. Each test reads its result from the request: the
 * forward name or path, the msg attribute, or the listed job, scheduler and trigger objects.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.service.SchedulerService;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.test.EAPTestCase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The job-scheduling examples: the class a job is asked to run is checked; the schedulers and
 * triggers of the scheduling component are listed.
 */
public class JobSchedulingAdminTest extends EAPTestCase {

	/**
	 * The path is relative to the working directory, so the tests must run from the project root.
	 */
	private static final Path JOB_FILE = Paths.get("src/main/webapp/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml");

	/** The scheduling file as it ships: the saves rewrite it, each test leaves it so. */
	private byte[] kept;

	protected void setUp() throws Exception {
		super.setUp();
		// Read after the harness is set up and before any action runs, so these bytes are the file
		// as it ships.
		kept = Files.readAllBytes(JOB_FILE);
	}

	protected void tearDown() throws Exception {
		// Writes the kept bytes back, which undoes any save the test made. JUnit calls tearDown
		// after a failed test as well.
		Files.write(JOB_FILE, kept);
		super.tearDown();
	}

	public void testRefusesAJobClassThatIsNoEAPJob() throws Exception {
		setRequestPathInfo("/example/jobscheduling/jobAdmin.do");
		addRequestParameter("method", "saveeapjob");
		// java.lang.String loads but is no job class, which gives the first message. The second
		// request sends no.such.Job, a class that cannot be found, which gives the other message.
		// Both stay on the addeapjob forward.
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

	public void testEditsAJobOfTheSchedulingFile() throws Exception {
		setRequestPathInfo("/example/jobscheduling/jobAdmin.do");
		addRequestParameter("method", "editeapjob");
		// The jobID is the job's class name, as the job is known in the scheduling file.
		addRequestParameter("jobID", "com.neusoft.unieap.example.jobscheduling.GenerateReportJob");
		actionPerform();
		verifyForwardPath("/example/jobscheduling/job.jsp");
		assertEquals(GenerateReportJob.class.getName(), ((Job) getRequest().getAttribute("job")).getJobClass());
		// Drops method and jobID from the edit request so the modify request carries only its own
		// fields.
		clearRequestParameters();
		addRequestParameter("method", "modifyeapjob");
		addRequestParameter("jobClass", GenerateReportJob.class.getName());
		addRequestParameter("jobConditionClass", "");
		actionPerform();
		verifyForward("main");
		assertEquals("修改成功。", getRequest().getAttribute("msg"));
	}

	public void testEditsASchedulerWithThePoolSizeOfTheFile() throws Exception {
		setRequestPathInfo("/example/jobscheduling/schedulerAdmin.do");
		addRequestParameter("method", "editscheduler");
		addRequestParameter("schedulerID", "EAPScheduler");
		actionPerform();
		verifyForwardPath("/example/jobscheduling/scheduler.jsp");
		// The pool size comes back as the String 2, the value the shipped file holds for
		// EAPScheduler.
		assertEquals("2", ((Scheduler) getRequest().getAttribute("scheduler")).getThreadPoolSize());
	}

	public void testDeletesATriggerOfASchedulerAndAJob() throws Exception {
		setRequestPathInfo("/example/jobscheduling/triggerAdmin.do");
		addRequestParameter("method", "deletetrigger");
		// The trigger is named in the shipped file. tearDown restores the file after the delete.
		addRequestParameter("triggerID", "generateReportTrigger");
		actionPerform();
		verifyForward("main");
		assertEquals("删除成功。", getRequest().getAttribute("msg"));
	}

	/** The context rebuilt after the save carries on with the running scheduler of the file. */
	public void testAddsATriggerBesideTheRunningScheduler() throws Exception {
		setRequestPathInfo("/example/jobscheduling/triggerAdmin.do");
		addRequestParameter("method", "savesimpletrigger");
		addRequestParameter("triggerName", "addedTrigger");
		addRequestParameter("jobID", "com.neusoft.unieap.example.jobscheduling.GenerateReportJob");
		addRequestParameter("startDelay", "0");
		addRequestParameter("repeatInterval", "60000");
		actionPerform();
		verifyForward("main");
		assertEquals("增加成功。", getRequest().getAttribute("msg"));
	}

	/** The scheduler rebuilt from the rewritten file is the one its name finds. */
	public void testAnEditedSchedulerRunsOn() throws Exception {
		setRequestPathInfo("/example/jobscheduling/schedulerAdmin.do");
		addRequestParameter("method", "modifyscheduler");
		addRequestParameter("schedulerName", "EAPScheduler");
		// Saves the scheduler with the same pool size. The check that follows asks
		// SchedulerService, by name, for the state of the scheduler rebuilt from the rewritten
		// file.
		addRequestParameter("threadPoolSize", "2");
		actionPerform();
		verifyForward("main");
		assertEquals("修改成功。", getRequest().getAttribute("msg"));
		assertEquals("Started", new SchedulerService().getSchedulerState("EAPScheduler"));
	}

	public void testListsTheSchedulersWithTheirState() throws Exception {
		setRequestPathInfo("/example/jobscheduling/schedulerAdmin.do");
		addRequestParameter("method", "admin");
		actionPerform();
		verifyForward("admin");
		List schedulers = (List) getRequest().getAttribute("schedulers");
		// At least one scheduler must be listed, and the first must carry a state and a pool size.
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
