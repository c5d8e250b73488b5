package com.neusoft.unieap.comp.jobscheduling.bean;

import org.quartz.CronExpression;
import org.springframework.scheduling.quartz.CronTriggerBean;

/**
 * Cron trigger of the job file; it also checks an expression before one is stored.
 */
public class EAPCronTriggerBean extends CronTriggerBean {

    public boolean validateExpressxion(String cronExpression) {
        return CronExpression.isValidExpression(cronExpression);
    }
}
