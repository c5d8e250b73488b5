/*
 * Quartz job hook: canExcute answers true or false from the execution context.
 */
package com.neusoft.unieap.comp.jobscheduling;

import org.quartz.JobExecutionContext;

public interface IEAPJobCondition{ 

    public abstract boolean canExcute(JobExecutionContext jobexecutioncontext);
}
