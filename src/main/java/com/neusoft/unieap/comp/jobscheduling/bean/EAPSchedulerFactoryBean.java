package com.neusoft.unieap.comp.jobscheduling.bean;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * Configured exactly like SchedulerFactoryBean. SchedulerService finds a scheduler by its name in
 * Quartz's SchedulerRepository, and the job-scheduling admin rebuilds the job file's context after
 * each change, so the scheduler is taken as Quartz's factory hands it: the running one of that
 * name, else a new one kept in the repository.
 */
public class EAPSchedulerFactoryBean extends SchedulerFactoryBean {
    public EAPSchedulerFactoryBean() {
    }

    protected Scheduler createScheduler(SchedulerFactory schedulerFactory, String schedulerName) throws SchedulerException {
        return schedulerFactory.getScheduler();
    }
}
