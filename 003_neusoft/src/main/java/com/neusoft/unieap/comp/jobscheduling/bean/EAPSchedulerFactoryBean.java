package com.neusoft.unieap.comp.jobscheduling.bean;

import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * Adds nothing to SchedulerFactoryBean and is configured exactly like it.
 */
public class EAPSchedulerFactoryBean extends SchedulerFactoryBean {
    public EAPSchedulerFactoryBean() {
    }
}
