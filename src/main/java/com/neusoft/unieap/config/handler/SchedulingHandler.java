/*
 * Loads the job scheduling setup at startup and shuts it down on destroy. dealNode records
 * settings in SchedulingConfig and starts a Spring context from CONFIG_File. It then fills the
 * cache with jobs, triggers and schedulers read through the DAOs, linking triggers to their jobs
 * and schedulers as it goes. destroy shuts down each scheduler whose key is in the scheduler cache
 * region and closes the context kept from dealNode.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.jobscheduling.dao.JobDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.TriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusJobDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusSchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusTriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.service.SchedulerService;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.cache.ICacheManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class SchedulingHandler extends AbstractComponent {

    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    /**
     * This is read once when the handler object is constructed, so CacheConfig.manager must
     * already be set by then; every cache call in both methods goes through this reference.
     */
    private ICacheManager manager = CacheConfig.manager;

    private XmlWebApplicationContext schedulingContext;

    public void dealNode(Node node, HttpServlet servlet, String packageName) throws Exception {
        // dealing with spring config
        String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
        String jobCallbackImpl = DOMTool.getSingleNodeValue(node, "CALL_BACK_IMPL");
        String effectiveInCluster = DOMTool.getSingleNodeValue(node, "EFFECTIVE_IN_CLUSTER");
        SchedulingConfig.CONFIG_FILE = configFile;

        // The callback and cluster settings override SchedulingConfig only when non-empty; null or
        // an empty string leaves the existing value.
        if (jobCallbackImpl != null && !jobCallbackImpl.equalsIgnoreCase("")) {
            SchedulingConfig.CALL_BACK_IMPL = jobCallbackImpl;
        }

        if (effectiveInCluster != null && !effectiveInCluster.equalsIgnoreCase("")) {
            SchedulingConfig.EFFECTIVE_IN_CLUSTER = effectiveInCluster;
        }

        // The context is kept so that destroy closes it.
        XmlWebApplicationContext ctx = new XmlWebApplicationContext();
        ctx.setServletContext(servlet.getServletContext());
        // The raw CONFIG_File value is used as one single location, not split into several as the
        // other handlers do.
        ctx.setConfigLocations(new String[] { configFile });
        ctx.refresh();
        schedulingContext = ctx;

        // dealing with Job config
        String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");
        // The same element is read again and turned into a filesystem path: the first eight
        // characters are dropped, and the rest is appended after a slash to the real path of
        // /WEB-INF. The result becomes JOB_FILE.
        configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
        configFile = configFile.substring(8);
        configFile = new StringBuffer(String.valueOf(rootPath)).append("/").append(configFile).toString();
        log.info(new StringBuffer("Scheduling configFile is ").append(configFile).toString());
        SchedulingConfig.JOB_FILE = configFile;

        // dealing with Job info
        JobDAO jobDAO = new ZeusJobDAO();
        // Jobs are cached first because the trigger step looks them up by ID. The key array and
        // the size come from the same map, so index i stays in bounds.
        Map jobs = jobDAO.getJobs();
        Object[] jobIDs = jobs.keySet().toArray();
        for (int i = 0; i < jobs.size(); i++) {
            manager.putCacheObject(jobIDs[i], jobs.get(jobIDs[i]), SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
        }

        // dealing with trigger info
        TriggerDAO triggerDAO = new ZeusTriggerDAO();
        Map triggers = triggerDAO.getTriggers();
        Object[] triggerIDs = triggers.keySet().toArray();
        for (int i = 0; i < triggers.size(); i++) {
            manager.putCacheObject(triggerIDs[i], triggers.get(triggerIDs[i]), SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
            Trigger trigger = (Trigger) triggers.get(triggerIDs[i]);
            // trigger.getJob() must be non-null. When the job is cached, the trigger is added to
            // the job's set and the job is written back, so a job with two triggers ends with both
            // in its set. A trigger whose job is not cached is stored without that link.
            Job job = (Job) manager.peek(trigger.getJob().getJobID(), SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
            if (job != null) {
                Set triggerSet = job.getTriggers();
                triggerSet.add(trigger);
                job.setTriggers(triggerSet);
                manager.putCacheObject(job.getJobID(), job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
            }
        }

        // dealing with scheduler info
        SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
        Map schedulers = schedulerDAO.getSchedulers();
        Object[] schedulerIDs = schedulers.keySet().toArray();
        for (int i = 0; i < schedulers.size(); i++) {
            Scheduler scheduler = (Scheduler) schedulers.get(schedulerIDs[i]);
            Set allTriggers = scheduler.getTriggers();
            Iterator iterator = allTriggers.iterator();
            while (iterator.hasNext()) {
                Trigger trigger = (Trigger) iterator.next();
                // Every trigger a scheduler lists must already be in the trigger cache from the
                // previous loop; the cached copy is the one that receives the scheduler and is
                // written back.
                Trigger oldTrigger = (Trigger) manager.peek(trigger.getTriggerID(), SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
                oldTrigger.setScheduler(scheduler);
                manager.putCacheObject(trigger.getTriggerID(), oldTrigger, SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
            }
            // Each scheduler is cached under its map key only after all its triggers have been
            // updated.
            manager.putCacheObject(schedulerIDs[i], scheduler, SchedulingConfig.SCHEDULER_GROUP, SchedulingConfig.SCHEDULER_REGION);
        }
    }

    public String[] getDependComponents() {
        return new String[] { "cache" };
    }

    /**
     * Each cached scheduler key is turned into a string and shut down through a new
     * SchedulerService. Closing and then clearing the context means a second destroy skips the
     * close.
     */
    public void destroy(Node node, HttpServlet servlet) throws Exception {
        Set schedulerKeys = manager.listCacheKeys(SchedulingConfig.SCHEDULER_GROUP, SchedulingConfig.SCHEDULER_REGION);
        Iterator iter = schedulerKeys.iterator();
        while (iter.hasNext()) {
            SchedulerService schedulerService = new SchedulerService();
            schedulerService.shutdownScheduler(iter.next().toString());
        }
        if (schedulingContext != null) {
            schedulingContext.close();
            schedulingContext = null;
        }
    }
}
