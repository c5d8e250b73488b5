/*
 * Hook called after a job's work finishes; EAPJobBean instantiates the implementation named in
 * SchedulingConfig.CALL_BACK_IMPL.
 */
package com.neusoft.unieap.comp.jobscheduling.callback;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public interface IJobCallback {
  public void afterExecute(JobExecutionContext context) throws JobExecutionException;
}
