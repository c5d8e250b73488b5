package com.neusoft.unieap.comp.jobscheduling.web;

import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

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
        MockServletConfig config = new MockServletConfig(new MockServletContext("src/main/webapp",
                new FileSystemResourceLoader()), "jobscheduling");
        config.addInitParameter("shutdown-on-unload", "true");
        JobSchedulingInitializerServlet servlet = new JobSchedulingInitializerServlet();
        servlet.init(config);
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        assertTrue(scheduler.isStarted());
        assertEquals("DefaultQuartzScheduler", scheduler.getSchedulerName());

        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(new MockHttpServletRequest("GET", "/jobscheduling"), response);
        assertEquals(HttpServletResponse.SC_FORBIDDEN, response.getStatus());

        servlet.destroy();
        assertTrue(scheduler.isShutdown());
    }
}
