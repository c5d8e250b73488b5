/*
 * Converts between the job scheduling value objects and a Spring beans XML document held as a
 * Beans tree. getZeusBeans and writeZeusBeans move the whole document in from a stream and out to
 * one. The map builders index the flat bean list by bean ID, selecting beans by their class
 * attribute, and the paired converters translate single beans in either direction. Reading follows
 * references: a scheduler's triggers list names trigger beans, each trigger's jobDetail names a
 * job bean, and a job's condition entry names a condition bean. No state is kept, so every lookup
 * takes the bean list and rescans it.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.JobCondition;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.dtd.spring.Bean;
import com.neusoft.unieap.dtd.spring.BeanImpl;
import com.neusoft.unieap.dtd.spring.Beans;
import com.neusoft.unieap.dtd.spring.BeansUnmarshaller;
import com.neusoft.unieap.dtd.spring.Entry;
import com.neusoft.unieap.dtd.spring.EntryImpl;
import com.neusoft.unieap.dtd.spring.Prop;
import com.neusoft.unieap.dtd.spring.PropImpl;
import com.neusoft.unieap.dtd.spring.Property;
import com.neusoft.unieap.dtd.spring.PropertyImpl;
import com.neusoft.unieap.dtd.spring.Props;
import com.neusoft.unieap.dtd.spring.PropsImpl;
import com.neusoft.unieap.dtd.spring.Ref;
import com.neusoft.unieap.dtd.spring.RefImpl;
import com.neusoft.unieap.dtd.spring.SpringList;
import com.neusoft.unieap.dtd.spring.SpringListImpl;
import com.neusoft.unieap.dtd.spring.SpringMap;
import com.neusoft.unieap.dtd.spring.SpringMapImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.xml.BeansDtdResolver;

public class ZeusBaseDAO {
    /**
     * Sets Spring's BeansDtdResolver as the entity resolver on BeansUnmarshaller before every
     * parse, so the DTD named in the document can be resolved.
     */
    public Beans getZeusBeans(InputStream inputStream) throws IOException {
        BeansUnmarshaller.setEntityResolver(new BeansDtdResolver());
        Beans beans;
        try {
            beans = BeansUnmarshaller.unmarshal(inputStream, false);
        } finally {
            // The stream is closed whether or not parsing succeeds.
            inputStream.close();
        }
        return beans;
    }

    /**
     * Closes the stream even when marshalling fails; the returned object is the same Beans
     * instance passed in.
     */
    public Beans writeZeusBeans(Beans beans, OutputStream outputStream)
            throws IOException {
        try {
            beans.marshal(outputStream);
        } finally {
            outputStream.close();
        }
        return beans;
    }

    /**
     * Keeps only beans whose class attribute matches the job detail class, ignoring case. With
     * duplicate IDs the later bean in the list replaces the earlier one, since HashMap.put
     * overwrites. An empty list gives an empty map.
     */
    public Map getJobBean(List beans) {
        Map map = new HashMap();
        Bean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            bean = (Bean) beans.get(i);
            if (bean.getXmlclass()
                    .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobDetailBean"))
                map.put(bean.getId(), bean);
        }
        return map;
    }

    /**
     * A bean is kept when its class is either the simple or the cron trigger class, so both
     * trigger kinds share one ID space.
     */
    public Map getTriggerBean(List beans) {
        Map map = new HashMap();
        Bean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            bean = (Bean) beans.get(i);
            if (bean.getXmlclass()
                    .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean")
                    || bean.getXmlclass()
                    .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean"))
                map.put(bean.getId(), bean);
        }
        return map;
    }

    /**
     * Only scheduler factory beans are indexed, so a bean of another class with the same ID is not
     * found through this map.
     */
    public Map getSchedulerBean(List beans) {
        Map map = new HashMap();
        Bean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            bean = (Bean) beans.get(i);
            if (bean.getXmlclass()
                    .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSchedulerFactoryBean"))
                map.put(bean.getId(), bean);
        }
        return map;
    }

    /**
     * Indexes every bean regardless of class; exist and the condition replacement in
     * ZeusJobDAO.insert use it, so an ID there matches whatever bean carries it.
     */
    public Map getAllBean(List beans) {
        Map map = new HashMap();
        Bean bean = null;
        for (int i = 0; i < beans.size(); i++) {
            bean = (Bean) beans.get(i);
            map.put(bean.getId(), bean);
        }
        return map;
    }

    /**
     * Scans for the first bean whose ID equals jobConditionID ignoring case, unlike the map
     * lookups, which are case-sensitive. The result carries the ID as passed and the bean's class
     * attribute. When nothing matches, the new JobCondition comes back with neither setter called.
     */
    public JobCondition getJobConditionBean(List beans, String jobConditionID) {
        JobCondition jobCondition = new JobCondition();
        Bean jobConditionBean = null;
        for (int i = 0; i < beans.size(); i++) {
            jobConditionBean = (Bean) beans.get(i);
            if (jobConditionBean.getId().equalsIgnoreCase(jobConditionID)) {
                jobCondition.setJobConditionID(jobConditionID);
                jobCondition.setJobConditionClass(jobConditionBean.getXmlclass());
                break;
            }
        }
        return jobCondition;
    }

    /**
     * The lookup is case-sensitive and covers job beans only. An ID with no job bean leaves
     * jobBean null, which jobBean2Job dereferences at once, so the call ends in a
     * NullPointerException.
     */
    public Job getJobBean(List beans, String jobID) {
        Bean jobBean = null;
        jobBean = (Bean) getJobBean(beans).get(jobID);
        return this.jobBean2Job(beans, jobBean);
    }

    public Trigger getTriggerBean(List beans, String triggerID) {
        Bean triggerBean = null;
        triggerBean = (Bean) getTriggerBean(beans).get(triggerID);
        return this.triggerBean2Trigger(beans, triggerBean);
    }

    public Scheduler getSchedulerBean(List beans, String schedulerID) {
        Bean schedulerBean = null;
        schedulerBean = (Bean) getSchedulerBean(beans).get(schedulerID);
        return this.schedulerBean2Scheduler(beans, schedulerBean);
    }

    /**
     * The bean ID fills both the job ID and the job name, so after a read the name always equals
     * the ID.
     */
    public Job jobBean2Job(List beans, Bean jobBean) {
        Job job = new Job();
        job.setJobID(jobBean.getId());
        job.setJobName(jobBean.getId());
        List propertyList = jobBean.getPropertyList();
        Property property = null;
        for (int i = 0; i < propertyList.size(); i++) {
            property = (Property) propertyList.get(i);
            String propertyName = property.getName();
            if (propertyName.equalsIgnoreCase("jobClass")) {
                job.setJobClass(property.getValue());
                continue;
            }

            if (propertyName.equalsIgnoreCase("jobDataAsMap")) {
                List entryList = property.getMap().getEntryList();
                Entry entry = null;
                // Each entry keyed condition, ignoring case, is resolved through its ref, and with
                // several such entries the last wins. setJobCondition is called only when such an
                // entry exists; other keys are ignored.
                for (int j = 0; j < entryList.size(); j++) {
                    entry = (Entry) entryList.get(j);
                    String key = entry.getKey();
                    if (key.equalsIgnoreCase("condition")) {
                        JobCondition jobCondition = getJobConditionBean(beans, entry.getRef()
                                .getBean());
                        job.setJobCondition(jobCondition);
                    }
                }
            }
        }
        return job;
    }

    /**
     * The ID doubles as the name. The simple trigger class gives type SimpleTrigger and the cron
     * trigger class gives CronTrigger; any other class leaves the type unset.
     */
    public Trigger triggerBean2Trigger(List beans, Bean TriggerBean) {
        Trigger trigger = new Trigger();
        trigger.setTriggerID(TriggerBean.getId());
        trigger.setTriggerName(TriggerBean.getId());
        if (TriggerBean.getXmlclass()
                .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean")) {
            trigger.setTriggerType("SimpleTrigger");
        }
        if (TriggerBean.getXmlclass()
                .equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean")) {
            trigger.setTriggerType("CronTrigger");
        }
        List propertyList = TriggerBean.getPropertyList();
        Property property = null;
        for (int i = 0; i < propertyList.size(); i++) {
            property = (Property) propertyList.get(i);
            String propertyName = property.getName();
            // The job map is rebuilt from the whole list for each trigger; a ref to an ID that is
            // not a job bean ends in a NullPointerException inside jobBean2Job.
            if (propertyName.equalsIgnoreCase("jobDetail")) {
                String jobID = property.getRef().getBean();
                Bean jobBean = (Bean) getJobBean(beans).get(jobID);
                Job job = jobBean2Job(beans, jobBean);
                trigger.setJob(job);
            } else if (propertyName.equalsIgnoreCase("startDelay")) {
                trigger.setStartDelay(property.getValue());
            } else if (propertyName.equalsIgnoreCase("repeatInterval")) {
                trigger.setRepeatInterval(property.getValue());
            } else if (propertyName.equalsIgnoreCase("cronExpression")) {
                trigger.setCronExpression(property.getValue());
            }
        }
        return trigger;
    }

    /**
     * The thread pool size is read from the quartz prop keyed threadPoolSize or
     * org.quartz.threadPool.threadCount, the key the writer below emits. The
     * org.quartz.scheduler.instanceName prop is not read back here.
     */
    public Scheduler schedulerBean2Scheduler(List beans, Bean schedulerBean) {
        // The ID doubles as the name here too, so after a write and read the scheduler name
        // becomes its bean ID.
        Scheduler scheduler = new Scheduler();
        scheduler.setSchedulerID(schedulerBean.getId());
        scheduler.setSchedulerName(schedulerBean.getId());
        List propertyList = schedulerBean.getPropertyList();
        Property property = null;
        Set triggers = new HashSet();
        for (int i = 0; i < propertyList.size(); i++) {
            property = (Property) propertyList.get(i);
            String propertyName = property.getName();
            if (propertyName.equalsIgnoreCase("quartzProperties")) {
                List quartzPropsList = property.getProps().getPropList();
                for (int j = 0; j < quartzPropsList.size(); j++) {
                    Prop quartzProp = (Prop) quartzPropsList.get(j);
                    if (quartzProp.getKey().equalsIgnoreCase("threadPoolSize")
                            || quartzProp.getKey().equalsIgnoreCase("org.quartz.threadPool.threadCount")) {
                        scheduler.setThreadPoolSize(quartzProp.getValue());
                    }
                }
            }
            if (propertyName.equalsIgnoreCase("triggers")) {
                // Each ref names a trigger bean; the trigger map is rebuilt for every ref, and
                // each trigger pulls in its job and condition.
                List triggerBeanList = property.getList().getRefList();
                Bean triggerBean = null;
                for (int j = 0; j < triggerBeanList.size(); j++) {
                    Ref refBean = (Ref) triggerBeanList.get(j);
                    String triggerID = refBean.getBean();
                    triggerBean = (Bean) getTriggerBean(beans).get(triggerID);
                    triggers.add(triggerBean2Trigger(beans, triggerBean));
                }
            }
            // Runs once per property with the same Set, which ends the same as one call after the
            // loop; a scheduler bean with no properties never gets setTriggers called.
            scheduler.setTriggers(triggers);
        }
        return scheduler;
    }

    /**
     * The job must carry a JobCondition whose class is non-null, since that class is compared with
     * no null check. The condition ref is added only for a non-empty class, and only as a ref:
     * ZeusJobDAO.insert writes the condition bean itself.
     */
    public Bean job2JobBean(Job job) {
        Bean bean = new BeanImpl();
        bean.setId(job.getJobID());
        bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobDetailBean");
        Property jobClassProperty = new PropertyImpl();
        jobClassProperty.setName("jobClass");
        jobClassProperty.setValue(job.getJobClass());
        bean.addProperty(jobClassProperty);
        if (!job.getJobCondition().getJobConditionClass().equalsIgnoreCase("")) {
            Property jobDataAsMapProperty = new PropertyImpl();
            jobDataAsMapProperty.setName("jobDataAsMap");
            SpringMap map = new SpringMapImpl();
            Entry conditionEntry = new EntryImpl();
            conditionEntry.setKey("condition");
            Ref conditionRef = new RefImpl();
            conditionRef.setBean(job.getJobCondition().getJobConditionID());
            conditionEntry.setRef(conditionRef);
            map.addEntry(conditionEntry);
            jobDataAsMapProperty.setMap(map);
            bean.addProperty(jobDataAsMapProperty);
        }
        return bean;
    }

    /**
     * Writes a jobDetail ref to the job's ID but not the job bean. The trigger's job and its type
     * must be non-null, because both are dereferenced without a check.
     */
    public Bean trigger2TriggerBean(Trigger trigger) {
        Bean bean = new BeanImpl();
        bean.setId(trigger.getTriggerID());
        Property jobDetailProperty = new PropertyImpl();
        jobDetailProperty.setName("jobDetail");
        Ref jobBeanRef = new RefImpl();
        jobBeanRef.setBean(trigger.getJob().getJobID());
        jobDetailProperty.setRef(jobBeanRef);
        bean.addProperty(jobDetailProperty);
        // Type names match ignoring case. A type other than SimpleTrigger or CronTrigger leaves
        // the bean without a class attribute and with the jobDetail property alone.
        if (trigger.getTriggerType().equalsIgnoreCase("SimpleTrigger")) {
            bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean");

            String startDelay = trigger.getStartDelay();
            String repeatInterval = trigger.getRepeatInterval();
            // Null or empty timing values are left out, so reading the bean back never calls
            // setStartDelay or setRepeatInterval for them.
            if (startDelay != null && !startDelay.equalsIgnoreCase("")) {
                Property startDelayProperty = new PropertyImpl();
                startDelayProperty.setName("startDelay");
                startDelayProperty.setValue(startDelay);
                bean.addProperty(startDelayProperty);
            }
            if (repeatInterval != null && !repeatInterval.equals("")) {
                Property repeatIntervalProperty = new PropertyImpl();
                repeatIntervalProperty.setName("repeatInterval");
                repeatIntervalProperty.setValue(repeatInterval);
                bean.addProperty(repeatIntervalProperty);
            }
        }

        if (trigger.getTriggerType().equalsIgnoreCase("CronTrigger")) {
            bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean");
            String cronExpression = trigger.getCronExpression();
            // Only null is skipped here; an empty cron expression is still written as an empty
            // property.
            if (cronExpression != null) {
                Property cronExpressionProperty = new PropertyImpl();
                cronExpressionProperty.setName("cronExpression");
                cronExpressionProperty.setValue(cronExpression);
                bean.addProperty(cronExpressionProperty);

            }
        }
        return bean;
    }

    /**
     * The instance name prop always comes from the scheduler name, while the thread count prop is
     * written only when a pool size is set.
     */
    public Bean scheduler2SchedulerBean(Scheduler scheduler) {
        Bean bean = new BeanImpl();
        bean.setId(scheduler.getSchedulerID());
        bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPSchedulerFactoryBean");
        Property quartzProperty = new PropertyImpl();
        quartzProperty.setName("quartzProperties");
        Props quartzProps = new PropsImpl();
        Prop instanceNameProp = new PropImpl();
        instanceNameProp.setKey("org.quartz.scheduler.instanceName");
        instanceNameProp.setValue(scheduler.getSchedulerName());
        quartzProps.addProp(instanceNameProp);
        if(scheduler.getThreadPoolSize()!=null){
        	Prop threadPoolSizeProp = new PropImpl();
        	threadPoolSizeProp.setKey("org.quartz.threadPool.threadCount");
        	threadPoolSizeProp.setValue(scheduler.getThreadPoolSize());
        	quartzProps.addProp(threadPoolSizeProp);
        }
        quartzProperty.setProps(quartzProps);
        bean.addProperty(quartzProperty);

        Property triggersProperty = new PropertyImpl();
        triggersProperty.setName("triggers");
        SpringList triggerList = new SpringListImpl();
        // Only one ref per trigger ID is written, so the trigger beans must be stored separately.
        // A null or empty set still writes an empty triggers list, and refs follow the set's
        // iteration order.
        Set triggers = scheduler.getTriggers();
        if (triggers != null && triggers.size() != 0) {
            Iterator iterator = triggers.iterator();
            while (iterator.hasNext()) {
                Ref triggerRef = new RefImpl();
                Trigger trigger = (Trigger) iterator.next();
                triggerRef.setBean(trigger.getTriggerID());
                triggerList.addRef(triggerRef);
            }
        }
        triggersProperty.setList(triggerList);
        bean.addProperty(triggersProperty);

        return bean;
    }

    /**
     * Every Zeus DAO reads and writes this one path, so jobs and schedulers share a single beans
     * file.
     */
    public String getJobFile() {

        return SchedulingConfig.JOB_FILE;
    }

}
