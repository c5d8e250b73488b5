/*
 * Default after-run callback that logs the executed job's name at info level; subclasses override
 * afterExecute to customize it.
 */
package com.neusoft.unieap.comp.jobscheduling.callback;

import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JobCallbackImpl implements IJobCallback {

  private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

  /**
   * EAPJobBean creates callbacks with Class.newInstance, so this public no-argument constructor is
   * required.
   */
  public JobCallbackImpl() {
  }
  /**
   * 该方法是调用完成后处理的方法,需要定制时，只需要重载本方法即可。
   * @param context JobExecutionContext
   * @throws JobExecutionException
   */
  public void afterExecute(JobExecutionContext context) throws JobExecutionException {
    log.info(context.getJobDetail().getName() + " 被成功执行!");
  }

}
