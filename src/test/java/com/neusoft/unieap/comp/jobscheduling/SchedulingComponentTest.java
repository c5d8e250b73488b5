/*
 * Starts the cache and scheduling components directly, without a web app, and checks the Quartz
 * scheduler EAPScheduler and the job and trigger entries in the cache manager. The scheduler test
 * waits for a job run and shuts the scheduler down in every case. The DAO test points
 * SchedulingConfig.JOB_FILE at a temporary copy, so its insert and delete work on the copy, and
 * restores the path afterward. The last test builds a method-invoking job detail without job data.
 */
package com.neusoft.unieap.comp.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusTriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.service.SchedulerService;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.impl.EhCacheManagerTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.TestCase;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Job scheduling as the "scheduling" component of EAPConfig.xml starts it: Spring builds the job
 * file's Quartz scheduler, whose trigger fires the configured job, and the job file's jobs, triggers
 * and schedulers are cached.
 */
public class SchedulingComponentTest extends TestCase {

    public void testComponentStartsSchedulerThatFiresTheConfiguredJob() throws Exception {
        // Starts the cache component only if no earlier test in this JVM has done so, since the
        // lookups below go through its manager.
        if (CacheConfig.ctx == null) {
            EhCacheManagerTest.startComponent("cache");
        }
        // a web app start earlier in this JVM may still run the job file's scheduler
        Scheduler running = new StdSchedulerFactory().getScheduler("EAPScheduler");
        if (running != null) {
            running.shutdown();
        }
        EhCacheManagerTest.startComponent("scheduling");
        ICacheManager manager = CacheConfig.manager;
        SchedulerService service = new SchedulerService();
        try {
            // Jobs are cached under their class name in the job group and region; triggers under
            // their id in the trigger group and region.
            Job job = (Job) manager.peek("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
            assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", job.getJobClass());
            Trigger trigger = (Trigger) job.getTriggers().iterator().next();
            assertEquals("SimpleTrigger", trigger.getTriggerType());
            Trigger cached = (Trigger) manager.peek("generateReportTrigger", SchedulingConfig.TRIGGER_GROUP,
                    SchedulingConfig.TRIGGER_REGION);
            assertEquals("EAPScheduler", cached.getScheduler().getSchedulerID());

            assertEquals("Started", service.getSchedulerState("EAPScheduler"));
            // Polls every 100 ms, at most 50 times, so it waits about five seconds for the first
            // counted run.
            for (int i = 0; i < 50 && service.numJobsExecuted("EAPScheduler") == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(service.numJobsExecuted("EAPScheduler") > 0);
        } finally {
            // Shutting down in finally stops the scheduler from running on into later tests even
            // when an assertion fails.
            service.shutdownScheduler("EAPScheduler");
        }
        assertEquals("Stopped", service.getSchedulerState("EAPScheduler"));
    }

    public void testTriggerDAOWritesTriggersTheJobFileReadsBack() throws Exception {
        File copy = File.createTempFile("job", ".xml");
        copy.deleteOnExit();
        FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml");
        FileOutputStream out = new FileOutputStream(copy);
        // Copies the job file one byte at a time; both streams are closed before the DAO reads the
        // copy.
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        in.close();
        out.close();
        String jobFile = SchedulingConfig.JOB_FILE;
        // JOB_FILE is static, so every reader in the JVM sees the copy until finally puts the old
        // path back.
        SchedulingConfig.JOB_FILE = copy.getPath();
        try {
            ZeusTriggerDAO dao = new ZeusTriggerDAO();
            Trigger trigger = new Trigger();
            trigger.setTriggerID("nightly");
            trigger.setTriggerType("CronTrigger");
            trigger.setCronExpression("0 0 1 * * ?");
            Job job = new Job();
            job.setJobID("com.neusoft.unieap.example.jobscheduling.GenerateReportJob");
            trigger.setJob(job);
            dao.insert(trigger);

            assertTrue(dao.exist("nightly"));
            Trigger read = (Trigger) dao.getTriggers().get("nightly");
            assertEquals("CronTrigger", read.getTriggerType());
            assertEquals("0 0 1 * * ?", read.getCronExpression());
            assertEquals("com.neusoft.unieap.example.jobscheduling.GenerateReportJob", read.getJob().getJobClass());
            dao.delete("nightly");
            assertFalse(dao.exist("nightly"));
            // Deleting the new trigger leaves the file's own generateReportTrigger in place.
            assertTrue(dao.exist("generateReportTrigger"));
        } finally {
            SchedulingConfig.JOB_FILE = jobFile;
        }
    }

    public void testMethodInvokingJobWithoutJobData() throws Exception {
        EAPMethodInvokingJobDetailFactoryBean bean = new EAPMethodInvokingJobDetailFactoryBean();
        bean.setBeanName("reportJob");
        bean.setTargetObject(new StringBuffer("report"));
        bean.setTargetMethod("toString");
        // Builds the job detail; with no job data set, it still takes the bean name as its name.
        bean.afterPropertiesSet();
        assertEquals("reportJob", ((JobDetail) bean.getObject()).getName());
    }
}
