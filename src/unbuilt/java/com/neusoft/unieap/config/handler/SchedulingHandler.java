/*
 * Starts job scheduling from a config node. It builds a Spring web context from CONFIG_File,
 * records the config and job file paths in SchedulingConfig, then fills the cache with jobs,
 * triggers and schedulers read through the Zeus DAOs. The three loads must run in that order,
 * because each trigger is attached to a job already in the cache and each scheduler is attached to
 * triggers already in the cache. Objects are put back into the cache after each change, so the
 * cache holds the linked versions.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.jobscheduling.dao.JobDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.TriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusJobDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusSchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusTriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.SchedulingConfig;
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

/**
 * Scheduling node Handler
 */
public class SchedulingHandler implements Component {
  private Log log = LogFactory.getLog("SchedulingHandler");
  /**
   * The manager is captured when the handler is constructed, so CacheConfig.manager must already
   * be set by then.
   */
  private ICacheManager manager = CacheConfig.manager;

  //~ Methods ********************************************************************************************************

  /**
   * @see Component#dealNode(org.w3c.dom.Node, javax.servlet.http.HttpServlet, java.lang.String)
   */
  public void dealNode(Node node, HttpServlet servlet, String prefix) throws Exception {
    String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
           SchedulingConfig.CONFIG_FILE = configFile;
    XmlWebApplicationContext ctx = new XmlWebApplicationContext();

    ctx.setServletContext(servlet.getServletContext());
    ctx.setConfigLocations(new String[] {configFile});
    // refresh loads the bean definitions from configFile; if it fails, dealNode stops before any
    // cache entries are written.
    ctx.refresh();
    String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");
          configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
           // The first eight characters of the configured location are dropped, and the rest is
           // resolved under the real /WEB-INF path to give JOB_FILE.
           configFile = configFile.substring(8);
          configFile = rootPath + "/" + configFile;
          log.info("Scheduling configFile is " + configFile);
          SchedulingConfig.JOB_FILE = configFile;
    JobDAO jobDAO = new ZeusJobDAO();
    Map jobs = jobDAO.getJobs();
    Object[] jobIDs = jobs.keySet().toArray();

    // Each job is cached under its map key in the job group and region.
    for (int i = 0; i < jobs.size(); i++) {
      manager.putCacheObject(jobIDs[i], jobs.get(jobIDs[i]), SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
    }

    TriggerDAO triggerDAO = new ZeusTriggerDAO();
    Map triggers = triggerDAO.getTriggers();
    Object[] triggerIDs = triggers.keySet().toArray();

    for (int i = 0; i < triggers.size(); i++) {
      manager.putCacheObject(triggerIDs[i], triggers.get(triggerIDs[i]),
                             SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);

      Trigger trigger = (Trigger) triggers.get(triggerIDs[i]);
      // The job is looked up in the cache by the trigger's job ID, not in the jobs map, so the
      // triggers processed so far build up on the cached job.
      Job job = (Job) manager.peek(trigger.getJob().getJobID(), SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);

      // A trigger whose job is not in the cache is still cached itself but is linked to no job.
      if (job != null) {
        Set triggerSet = job.getTriggers();

        triggerSet.add(trigger);
        job.setTriggers(triggerSet);
        // The job is put back into the cache after its trigger set has changed.
        manager.putCacheObject(job.getJobID(), job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
      }
    }

    SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
    Map schedulers = schedulerDAO.getSchedulers();
    Object[] schedulerIDs = schedulers.keySet().toArray();

    for (int i = 0; i < schedulers.size(); i++) {
      Scheduler scheduler = (Scheduler) schedulers.get(schedulerIDs[i]);
      Set allTriggers = scheduler.getTriggers();

      for (Iterator iterator = allTriggers.iterator(); iterator.hasNext(); ) {
        Trigger trigger = (Trigger) iterator.next();
        // Each trigger in the scheduler's set is matched by ID to the cached trigger, and the
        // cached trigger, not the scheduler's own copy, receives the scheduler reference.
        Trigger oldTrigger = (Trigger) manager.peek(trigger.getTriggerID(), SchedulingConfig.TRIGGER_GROUP,
                                                    SchedulingConfig.TRIGGER_REGION);

        oldTrigger.setScheduler(scheduler);
        manager.putCacheObject(trigger.getTriggerID(), oldTrigger, SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
      }

      manager.putCacheObject(schedulerIDs[i], scheduler, SchedulingConfig.SCHEDULER_GROUP,
                             SchedulingConfig.SCHEDULER_REGION);
    }
  }
  
 
}
