/*
 * Starts the job-scheduling servlet the way the container would and checks the Quartz scheduler it
 * brings up. The first test takes the servlet class and its one init parameter from the web.xml
 * entry named jobscheduling. It builds the servlet by reflection and checks three things: the
 * scheduler is started, a GET is answered with 403, and destroy shuts the scheduler down. The
 * second test writes its own properties file under a temporary WEB-INF/classes and expects the
 * servlet to start and stop the scheduler named in that file.
 */
package com.neusoft.unieap.comp.jobscheduling.web;

import java.io.File;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The servlet as web.xml starts it: it starts Quartz's default scheduler (quartz.properties), refuses
 * requests, and shuts the scheduler down when unloaded.
 */
public class JobSchedulingInitializerServletTest extends TestCase {

    public void testStartsRefusesAndShutsDownTheScheduler() throws Exception {
        // The mock context's base path is the web app folder, so resource paths resolved through
        // the context point at src/main/webapp on disk.
        MockServletConfig config = new MockServletConfig(new MockServletContext("src/main/webapp",
                new FileSystemResourceLoader()), "jobscheduling");
        String webXml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
        // Requires servlet-name, servlet-class and the first init-param to follow one another with
        // only whitespace between. Group 1 is the class, and groups 2 and 3 are the parameter's
        // name and value; reordering those elements in web.xml makes find fail.
        Matcher m = Pattern.compile("<servlet-name>jobscheduling</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>"
                + "\\s*<init-param>\\s*<param-name>([^<]+)</param-name>\\s*<param-value>([^<]+)</param-value>").matcher(webXml);
        assertTrue(m.find());
        config.addInitParameter(m.group(2), m.group(3));
        HttpServlet servlet = (HttpServlet) Class.forName(m.group(1)).newInstance();
        servlet.init(config);
        // getDefaultScheduler returns the scheduler already registered under the default name when
        // there is one, so the assertions see the instance the servlet started rather than a new
        // one.
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        assertTrue(scheduler.isStarted());
        assertEquals("DefaultQuartzScheduler", scheduler.getSchedulerName());

        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(new MockHttpServletRequest("GET", "/jobscheduling"), response);
        assertEquals(HttpServletResponse.SC_FORBIDDEN, response.getStatus());

        servlet.destroy();
        assertTrue(scheduler.isShutdown());
    }

    /** a config-file of WEB-INF/classes names its own scheduler, which the servlet starts and shuts down */
    public void testConfigFileScheduler() throws Exception {
        File root = new File("target/jobscheduling-test");
        File classes = new File(root, "WEB-INF/classes");
        // mkdirs also creates the missing WEB-INF parent. The properties give a one-thread pool
        // and an in-memory job store, so the scheduler needs no database.
        classes.mkdirs();
        FileWriter w = new FileWriter(new File(classes, "myquartz.properties"));
        w.write("org.quartz.scheduler.instanceName = MyScheduler\norg.quartz.threadPool.class = org.quartz.simpl.SimpleThreadPool\n"
                + "org.quartz.threadPool.threadCount = 1\norg.quartz.jobStore.class = org.quartz.simpl.RAMJobStore\n");
        w.close();
        MockServletConfig config = new MockServletConfig(new MockServletContext(root.getPath(),
                new FileSystemResourceLoader()), "jobscheduling");
        config.addInitParameter("config-file", "myquartz.properties");
        JobSchedulingInitializerServlet servlet = new JobSchedulingInitializerServlet();
        try {
            servlet.init(config);
            // getScheduler looks the name up among schedulers already created, so it returns the
            // instance the servlet made from myquartz.properties.
            Scheduler scheduler = new StdSchedulerFactory().getScheduler("MyScheduler");
            assertTrue(scheduler.isStarted());
            servlet.destroy();
            assertTrue(scheduler.isShutdown());
        } finally {
            // Removes the temporary web root even when an assertion fails.
            FileUtils.deleteDirectory(root);
        }
    }
}
