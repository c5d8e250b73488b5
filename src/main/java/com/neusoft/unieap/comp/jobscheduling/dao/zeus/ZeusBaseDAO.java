/*
 * Reads and writes the Spring beans XML that configures scheduled jobs, and maps its elements to
 * and from the Job, Trigger and Scheduler value objects. Beans are told apart only by their class
 * attribute, compared without case to the EAP job detail, simple and cron trigger, and scheduler
 * factory classes, and indexed by id. Conversions from XML follow references by id through the
 * full bean list: a scheduler lists trigger ids, each trigger names one job, and a job may name a
 * condition bean. The reverse methods build fresh Bean elements holding only references, and
 * writeZeusBeans saves the tree and refreshes the job cache.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.JobCallback;
import com.neusoft.unieap.comp.jobscheduling.vo.JobCondition;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.config.SystemConfig;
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
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.xml.BeansDtdResolver;

public class ZeusBaseDAO {
  /**
   * 从输入流中读入Beans对象
   * @param input InputStream
   * @return Beans
   * @throws IOException
   */
  public Beans getZeusBeans(InputStream input) throws IOException {
    // The resolver is set on the unmarshaller class before each parse so the Spring beans DTD
    // named in the file is loaded from the Spring jar rather than fetched over the network.
    BeansUnmarshaller.setEntityResolver(new BeansDtdResolver());
    Beans beans;
    // The stream is closed here, parsed or not, so callers must not reuse it.
    try {
      beans = BeansUnmarshaller.unmarshal(input, false);
    }
    finally {
      input.close();
    }
    return beans;
  }

  /**
   * 更新的方法
   * @param beans Beans
   * @param output OutputStream
   * @return Beans
   * @throws IOException
   */
  public Beans writeZeusBeans(Beans beans, OutputStream output) throws IOException {
    try {
      // Output is closed even when marshalling fails; in that case the exception propagates and
      // the cache below is not updated.
      beans.marshal(output);
    }
    finally {
      output.close();
    }

    try {
      // The cache is refreshed only after a successful write; a caching error is logged and the
      // same Beans object is still returned.
      CacheConfig.manager.updateJobXml(beans);
    }
    catch (CachingException ex) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
    }
    return beans;
  }

  /**
   * 把List类型的Job信息原样置入Map类型中，用于便捷的处理Job信息
   * @param beans List
   * @return Map
   */
  public Map getJobBean(List beans) {
    // Keys are bean ids; with duplicate ids the later bean wins. Each caller that looks up one id
    // rebuilds this map from the whole list.
    Map map = new HashMap();
    Bean bean = null;
    for (int i = 0; i < beans.size(); i++) {
      bean = (Bean) beans.get(i);
      if (bean.getXmlclass().
          equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobDetailBean"))
        map.put(bean.getId(), bean);
    }
    return map;
  }

  /**
   * 把List类型的Trigger信息原样置入Map类型中，用于便捷的处理Trigger信息
   * @param beans List
   * @return Map
   */
  public Map getTriggerBean(List beans) {
    Map map = new HashMap();
    Bean bean = null;
    for (int i = 0; i < beans.size(); i++) {
      bean = (Bean) beans.get(i);
      // Both simple and cron trigger classes count as triggers, so the returned map mixes the two
      // kinds.
      if (bean.getXmlclass().
          equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean") ||
          bean.getXmlclass().
          equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean"))
        map.put(bean.getId(), bean);
    }
    return map;
  }

  /**
   * 把List类型的Scheduler信息原样置入Map类型中，用于便捷的处理Scheduler信息
   * @param beans List
   * @return Map
   */
  public Map getSchedulerBean(List beans) {
    Map map = new HashMap();
    Bean bean = null;
    for (int i = 0; i < beans.size(); i++) {
      bean = (Bean) beans.get(i);
      // Only scheduler factory beans are kept; an empty list yields an empty map.
      if (bean.getXmlclass().
          equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSchedulerFactoryBean"))
        map.put(bean.getId(), bean);

    }
    return map;
  }

  /**
   * 把List类型的Bean信息原样置入Map类型中，用于便捷的处理Bean信息
   * @param beans List
   * @return Map
   */
  public Map getAllBean(List beans) {
    Map map = new HashMap();
    Bean bean = null;
    for (int i = 0; i < beans.size(); i++) {
      bean = (Bean) beans.get(i);
      // Every bean is kept whatever its class, so this map can resolve references of any kind.
      map.put(bean.getId(), bean);
    }
    return map;
  }

  /**
   * 取得JobCondition信息
   * @param beans List
   * @param jobConditionID String
   * @return JobCondition
   */
  public JobCondition getJobConditionBean(List beans, String jobConditionID) {
    // A JobCondition is always returned: if no id matches, its id and class stay unset. Ids match
    // without case here, unlike the exact-case map lookups used for jobs, triggers and schedulers;
    // the first match ends the search.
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
   * 取得JobCallback信息
   * @param beans List
   * @param jobCallbackID String
   * @return JobCallback
   */
  public JobCallback getJobCallbackBean(List beans, String jobCallbackID) {
    // Same search as getJobConditionBean, with the same unset result when nothing matches.
    JobCallback jobCallback = new JobCallback();
    Bean jobCallbackBean = null;
    for (int i = 0; i < beans.size(); i++) {
      jobCallbackBean = (Bean) beans.get(i);
      if (jobCallbackBean.getId().equalsIgnoreCase(jobCallbackID)) {
        jobCallback.setJobCallbackID(jobCallbackID);
        jobCallback.setJobCallbackClass(jobCallbackBean.getXmlclass());
        break;
      }
    }
    return jobCallback;
  }

  /**
   * 取得Job信息
   * @param beans List
   * @param jobID String
   * @return Job
   */
  public Job getJobBean(List beans, String jobID) {
    Bean jobBean = null;
    // The map lookup is case-sensitive; jobID must name an existing job detail bean because
    // jobBean2Job reads the bean directly.
    jobBean = (Bean) this.getJobBean(beans).get(jobID);
    return jobBean2Job(beans, jobBean);
  }

  /**
   * 取得Trigger信息
   * @param beans List
   * @param triggerID String
   * @return Trigger
   */
  public Trigger getTriggerBean(List beans, String triggerID) {
    Bean triggerBean = null;
    // Same rule as getJobBean: triggerID must exactly match a simple or cron trigger bean id.
    triggerBean = (Bean) this.getTriggerBean(beans).get(triggerID);
    return triggerBean2Trigger(beans, triggerBean);
  }

  /**
   * 取得Scheduler信息
   * @param beans List
   * @param schedulerID String
   * @return Scheduler
   */
  public Scheduler getSchedulerBean(List beans, String schedulerID) {
    Bean schedulerBean = null;
    // schedulerID must exactly match a scheduler factory bean id.
    schedulerBean = (Bean) this.getSchedulerBean(beans).get(schedulerID);
    return schedulerBean2Scheduler(beans, schedulerBean);
  }

  /**
   * 把原始的Job信息置于Job值对象中
   * @param beans List
   * @param jobBean Bean
   * @return Job
   */
  public Job jobBean2Job(List beans, Bean jobBean) {
    Job job = new Job();
    job.setJobID(jobBean.getId());
    //job位置名称不允许改变
    job.setJobName(jobBean.getId());
    // Only jobClass and jobDataAsMap are read, matched without case; any other property is
    // ignored.
    List propertyList = jobBean.getPropertyList();
    Property property = null;

    for (int i = 0; i < propertyList.size(); i++) {
      property = (Property) propertyList.get(i);
      String propertyName = property.getName();
      if (propertyName.equalsIgnoreCase("jobClass")) {
        job.setJobClass(property.getValue());
      }
      else if (propertyName.equalsIgnoreCase("jobDataAsMap")) {
        List entryList = property.getMap().getEntryList();
        Entry entry = null;
        // Only the "condition" entry is used; other entries of the map are not copied into the
        // Job.
        for (int j = 0; j < entryList.size(); j++) {
          entry = (Entry) entryList.get(j);
          String key = entry.getKey();
          if (key.equalsIgnoreCase("condition")) {
            // The entry's ref names the condition bean, which is looked up by id through the whole
            // bean list.
            JobCondition jobCondition = this.getJobConditionBean(beans, entry.getRef().getBean());
            job.setJobCondition(jobCondition);
          }
        }
      }
    }
    return job;
  }

  /**
   * 把原始的Trigger信息置于Trigger值对象中
   * @param beans List
   * @param TriggerBean Bean
   * @return Trigger
   */
  public Trigger triggerBean2Trigger(List beans, Bean TriggerBean) {
    Trigger trigger = new Trigger();
    trigger.setTriggerID(TriggerBean.getId());
    trigger.setTriggerName(TriggerBean.getId());
    // The type comes from the class attribute; a bean of neither trigger class keeps no type.
    if (TriggerBean.getXmlclass().
        equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean")) {
      trigger.setTriggerType("SimpleTrigger");
    }
    if (TriggerBean.getXmlclass().
        equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean")) {
      trigger.setTriggerType("CronTrigger");
    }

    List propertyList = TriggerBean.getPropertyList();
    Property property = null;
    for (int i = 0; i < propertyList.size(); i++) {
      property = (Property) propertyList.get(i);
      String propertyName = property.getName();
      if (propertyName.equalsIgnoreCase("jobDetail")) {
        // The job reference is resolved into a full Job each time, so two triggers of the same job
        // hold separate Job objects.
        String jobID = property.getRef().getBean();
        Bean jobBean = (Bean) this.getJobBean(beans).get(jobID);
        Job job = jobBean2Job(beans, jobBean);
        trigger.setJob(job);
      }
      else if (propertyName.equalsIgnoreCase("startDelay")) {
        // Delay, interval and cron values are kept as unparsed strings.
        trigger.setStartDelay(property.getValue());
      }
      else if (propertyName.equalsIgnoreCase("repeatInterval")) {
        trigger.setRepeatInterval(property.getValue());
      }
      else if (propertyName.equalsIgnoreCase("cronExpression")) {
        trigger.setCronExpression(property.getValue());
      }
    }
    return trigger;
  }

  /**
   * 把原始的Scheduler信息置于Scheduler值对象中
   * @param beans List
   * @param schedulerBean Bean
   * @return Scheduler
   */
  public Scheduler schedulerBean2Scheduler(List beans, Bean schedulerBean) {
    Scheduler scheduler = new Scheduler();
    scheduler.setSchedulerID(schedulerBean.getId());
    scheduler.setSchedulerName(schedulerBean.getId());
    List propertyList = schedulerBean.getPropertyList();
    Property property = null;
    // One set collects the triggers of every "triggers" property.
    Set triggers = new HashSet();
    for (int i = 0; i < propertyList.size(); i++) {
      property = (Property) propertyList.get(i);
      String propertyName = property.getName();
      if (propertyName.equalsIgnoreCase("quartzProperties")) {
        List quartzPropsList = property.getProps().getPropList();
        for (int j = 0; j < quartzPropsList.size(); j++) {
          Prop quartzProp = (Prop) quartzPropsList.get(j);
          //目前约定该键值代表线程的个数
          if (quartzProp.getKey().equalsIgnoreCase("org.quartz.threadPool.threadCount")) {
            scheduler.setThreadPoolSize(quartzProp.getValue());
          }
        }
      }
      if (propertyName.equalsIgnoreCase("triggers")) {
        List triggerBeanList = property.getList().getRefList();
        Bean triggerBean = null;
        for (int j = 0; j < triggerBeanList.size(); j++) {
          Ref refBean = (Ref) triggerBeanList.get(j);
          String triggerID = refBean.getBean();
          triggerBean = (Bean) this.getTriggerBean(beans).get(triggerID);
          // Each reference is resolved through the trigger map, and triggerBean2Trigger expands
          // its job too.
          triggers.add(triggerBean2Trigger(beans, triggerBean));
        }
      }
      // Runs after each property with the same set, so the final value holds every trigger; a bean
      // with no properties never gets this call.
      scheduler.setTriggers(triggers);
    }

    return scheduler;
  }

  /**
   * 通过Job值对象来得到原始的Job信息
   * @param job Job
   * @return Bean
   */
  public Bean job2JobBean(Job job) {
    // Inverse of jobBean2Job, always with the EAP job detail class. getParameters, getJobCondition
    // and its condition class are read without checks, so they must be non-null.
    Bean bean = new BeanImpl();
    bean.setId(job.getJobID());
    bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobDetailBean");
    Property jobClassProperty = new PropertyImpl();
    jobClassProperty.setName("jobClass");
    jobClassProperty.setValue(job.getJobClass());
    bean.addProperty(jobClassProperty);

    Property jobDataAsMapProperty = new PropertyImpl();
    jobDataAsMapProperty.setName("jobDataAsMap");
    SpringMap map = new SpringMapImpl();
    if (job.getParameters().size() > 0) { //如果有定制参数
      Object[] keys = job.getParameters().keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
        Entry valueEntry = new EntryImpl();
        valueEntry.setKey(keys[i].toString());
        // Parameter values are written with toString, so their types are not kept, and jobBean2Job
        // does not read them back.
        valueEntry.setValue(job.getParameters().get(keys[i].toString()).toString());
        map.addEntry(valueEntry);
      }
    }

    // An empty condition class means no condition; otherwise the entry refers to the condition
    // bean by id. Example: parameters {a=1} and no condition give one entry; no parameters and no
    // condition give no jobDataAsMap property at all.
    if (!job.getJobCondition().getJobConditionClass().equalsIgnoreCase("")) {
      Entry conditionEntry = new EntryImpl();
      conditionEntry.setKey("condition");
      Ref conditionRef = new RefImpl();
      conditionRef.setBean(job.getJobCondition().getJobConditionID()); //"BEAN的名称关联"
      conditionEntry.setRef(conditionRef);
      map.addEntry(conditionEntry);
    }
    //当且仅当map有元素时再添加一个节点
    if (map.getEntryList().size() > 0) {
      jobDataAsMapProperty.setMap(map);
      bean.addProperty(jobDataAsMapProperty);
    }
    return bean;
  }

  /**
   * 通过Trigger值对象来得到原始的Trigger信息
   * @param trigger Trigger
   * @return Bean
   */
  public Bean trigger2TriggerBean(Trigger trigger) {
    Bean bean = new BeanImpl();
    bean.setId(trigger.getTriggerID());

    Property jobDetailProperty = new PropertyImpl();
    jobDetailProperty.setName("jobDetail");
    Ref jobBeanRef = new RefImpl();
    // The jobDetail reference comes first and holds only the job id; this method writes no job
    // bean.
    jobBeanRef.setBean(trigger.getJob().getJobID());
    jobDetailProperty.setRef(jobBeanRef);
    bean.addProperty(jobDetailProperty);
    // A trigger type matching neither name leaves the bean without a class.
    if (trigger.getTriggerType().equalsIgnoreCase("SimpleTrigger")) {
      bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean");
      String startDelay = trigger.getStartDelay();
      String repeatInterval = trigger.getRepeatInterval();

      // A null or empty delay or interval is left out of the XML.
      if (startDelay != null && ! startDelay.equalsIgnoreCase("")) {
        Property startDelayProperty = new PropertyImpl();
        startDelayProperty.setName("startDelay");
        startDelayProperty.setValue(startDelay);
        bean.addProperty(startDelayProperty);
      }
      if (repeatInterval != null && ! repeatInterval.equals("")) {
        Property repeatIntervalProperty = new PropertyImpl();
        repeatIntervalProperty.setName("repeatInterval");
        repeatIntervalProperty.setValue(repeatInterval);
        bean.addProperty(repeatIntervalProperty);
      }
    }
    if (trigger.getTriggerType().equalsIgnoreCase("CronTrigger")) {
      bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean");
      String cronExpression = trigger.getCronExpression();
      // A null cron expression is left out, but an empty one is written.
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
   * 通过Scheduler值对象来得到原始的Scheduler信息
   * @param scheduler Scheduler
   * @return Bean
   */
  public Bean scheduler2SchedulerBean(Scheduler scheduler) {
    Bean bean = new BeanImpl();
    bean.setId(scheduler.getSchedulerID());
    bean.setXmlclass("com.neusoft.unieap.comp.jobscheduling.bean.EAPSchedulerFactoryBean");
    Property quartzProperty = new PropertyImpl();
    quartzProperty.setName("quartzProperties");
    Props quartzProps = new PropsImpl();
    // The scheduler name is written as the Quartz instance name, while schedulerBean2Scheduler
    // reads the name from the id instead.
    Prop instanceNameProp = new PropImpl();
    instanceNameProp.setKey("org.quartz.scheduler.instanceName");
    instanceNameProp.setValue(scheduler.getSchedulerName());
    quartzProps.addProp(instanceNameProp);
    // Thread count is written only when set.
    if (scheduler.getThreadPoolSize() != null) {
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

    Set triggers = scheduler.getTriggers();
    // The triggers property is always written, with an empty list when there are none; only
    // trigger ids go in, not trigger beans.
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
   * 返回Job配置文件
   * @return String
   */
  public String getJobFile() {
    // Path of the job configuration file, taken from SchedulingConfig.
    return SchedulingConfig.JOB_FILE;
  }

}
