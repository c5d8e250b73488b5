/*
 * Base class for Quartz jobs that first copies the scheduler context and then the job's JobDataMap
 * onto its own bean properties, so subclasses get their data through ordinary setters. When
 * SchedulingConfig.EFFECTIVE_IN_CLUSTER equals "false" in any case, nothing runs after that
 * injection. Otherwise an optional IEAPJobCondition stored under the key "condition" decides
 * whether executeInternal runs. After a run, the callback class named in
 * SchedulingConfig.CALL_BACK_IMPL, if set, is created by reflection and its afterExecute is
 * called.
 */
package com.neusoft.unieap.comp.jobscheduling.bean;

import com.neusoft.unieap.comp.jobscheduling.IEAPJobCondition;
import com.neusoft.unieap.comp.jobscheduling.callback.IJobCallback;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.MutablePropertyValues;

public abstract class EAPJobBean implements Job {

  public final void execute(JobExecutionContext context) throws JobExecutionException {
    try {
      //把scheduler上下文和JobDataMap中的属性注入到本实例
      BeanWrapper bw = new BeanWrapperImpl(this);
      MutablePropertyValues pvs = new MutablePropertyValues();
      pvs.addPropertyValues(context.getScheduler().getContext());
      // Added after the scheduler context, so a JobDataMap entry replaces a context entry with the
      // same name.
      pvs.addPropertyValues(context.getJobDetail().getJobDataMap());
      // Passing true skips keys that have no matching writable property instead of raising an
      // error.
      bw.setPropertyValues(pvs, true);
    }
    catch (SchedulerException ex) {
      throw new JobExecutionException(ex);
    }

    //未启用时不执行Job
    if (SchedulingConfig.EFFECTIVE_IN_CLUSTER.equalsIgnoreCase("false")) {

    }
    else {
      //如果定制了检测情况的类，则执行
      if (context.getJobDetail().getJobDataMap().get("condition") != null) {
        // A false answer skips both executeInternal and the callback for this firing.
        if ( ( (IEAPJobCondition) context.getJobDetail().getJobDataMap().get("condition")).canExcute(context)) {
          this.executeInternal(context);
          if (SchedulingConfig.CALL_BACK_IMPL != null && !"".equalsIgnoreCase(SchedulingConfig.
              CALL_BACK_IMPL)) {
            // A new callback instance is made for each run, so the class needs a public
            // no-argument constructor. Any failure, including a JobExecutionException from
            // afterExecute, is only logged and execute still returns normally. If executeInternal
            // throws, this step is never reached.
            try {
              ( (IJobCallback) Class.forName(SchedulingConfig.CALL_BACK_IMPL).newInstance()).
                  afterExecute(context);
            }
            catch (Exception e) {
              LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            }
          }
        }
      }
      else {
        this.executeInternal(context);

        //调用回调类中的处理
        if (SchedulingConfig.CALL_BACK_IMPL != null && !"".equalsIgnoreCase(SchedulingConfig.
            CALL_BACK_IMPL)) {
          // Same callback step as in the conditional branch, run after every unconditional
          // execution.
          try {
            ( (IJobCallback) Class.forName(SchedulingConfig.CALL_BACK_IMPL).newInstance()).
                afterExecute(context);
          }
          catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
          }
        }
      }
    }
  }

  /**
   * Subclass hook holding the real work; called at most once per firing, after property injection.
   */
  protected abstract void executeInternal(JobExecutionContext context) throws JobExecutionException;

}
