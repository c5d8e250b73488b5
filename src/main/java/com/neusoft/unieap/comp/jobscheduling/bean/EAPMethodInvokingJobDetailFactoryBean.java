/*
 * Spring factory bean that turns a target object and method, held by its MethodInvoker base, into
 * a Quartz JobDetail. After Spring sets the properties, afterPropertiesSet resolves the method and
 * builds the JobDetail, storing this factory in its JobDataMap under "methodInvoker". When Quartz
 * fires the job, EAPJobBean.execute injects that entry through setMethodInvoker on the nested job
 * class, and executeInternal then calls the target method. The concurrent flag picks the plain job
 * class or the StatefulJob subclass, which Quartz does not run in parallel.
 */
package com.neusoft.unieap.comp.jobscheduling.bean;

import com.neusoft.unieap.config.SystemConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.support.ArgumentConvertingMethodInvoker;
import org.springframework.util.MethodInvoker;

/**
 * 每一个Job由该Bean来封装成JobDetail
 *
 */
public class EAPMethodInvokingJobDetailFactoryBean extends ArgumentConvertingMethodInvoker
    implements FactoryBean,
    BeanNameAware, InitializingBean {

  private String name;
  private String group = "DEFAULT";

  private boolean concurrent = true;
  private String beanName;
  //保存实际的Job类
  private JobDetail jobDetail;
  //保存Job的环境变量
  private Map jobDataAsMap;

  /**
   * 设置环境变量
   * @param jobDataAsMap Map
   */
  public void setJobDataAsMap(Map jobDataAsMap) {
    this.jobDataAsMap = jobDataAsMap;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public void setConcurrent(boolean concurrent) {
    this.concurrent = concurrent;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public void afterPropertiesSet() throws ClassNotFoundException, NoSuchMethodException {
    // prepare resolves the target method and throws if it cannot be found. The name falls back to
    // the Spring bean name, and "methodInvoker" is put before jobDataAsMap, so a user entry with
    // that key would replace it. Marking the detail volatile keeps it out of a persistent job
    // store.
    prepare();

    // Use specific name if given, else fall back to bean name.
    String name = (this.name != null ? this.name : this.beanName);

    // Consider the concurrent flag to choose between stateful and stateless Job.
    Class jobClass = (this.concurrent ? concurrentJobClass() : statefulJobClass());
    //创建JobDetail实例
    this.jobDetail = new JobDetail(name, this.group, jobClass);
    //设置jobDetail的环境变量参数
    this.jobDetail.getJobDataMap().put("methodInvoker", this);
    //追加Job的参数
    if (this.jobDataAsMap != null)
      this.jobDetail.getJobDataMap().putAll(this.jobDataAsMap);

    //设置jobDetail为不可持久化
    this.jobDetail.setVolatility(true);
  }

  /**
   * Null until afterPropertiesSet has run.
   */
  public Object getObject() {
    return this.jobDetail;
  }

  public Class getObjectType() {
    return (this.jobDetail != null ? this.jobDetail.getClass() : JobDetail.class);
  }

  public boolean isSingleton() {
    return true;
  }
  //可并发执行的Job类
  static Class concurrentJobClass;
  //有状态的Job类
  static Class statefulJobClass;

  /**
   * Loads the nested job class by its binary name once and caches it in the static field; a
   * missing class is rethrown as NoClassDefFoundError.
   */
  private static Class concurrentJobClass() {
    Class c = concurrentJobClass;
    if (c == null) {
      try {//对该类延迟初始化
        c = Class.forName("com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean$MethodInvokingJob");
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      concurrentJobClass = c;//缓存到静态变量中
    }
    return c;
  }

  /**
   * Same lazy load and cache as concurrentJobClass, for the stateful variant.
   */
  private static Class statefulJobClass() {
    Class c = statefulJobClass;
    if (c == null) {
      try {
        c = Class.forName("com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean$StatefulMethodInvokingJob");
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      statefulJobClass = c;
    }
    return c;
  }

  /**
   * 无状态的Job类，允许并发执行
   */
  public static class MethodInvokingJob extends EAPJobBean {

    protected final static Log logger = LogFactory.getLog(SystemConfig.logCatagroy);

    private MethodInvoker methodInvoker;

    private String errorMessage;
    /**
     * 设置methodInvoker的值,
     * MethodInvoker是真正要执行的调用类,
     * 内部保存了真正java类，一般是一个业务类。
     * @param methodInvoker MethodInvoker
     */
    public void setMethodInvoker(MethodInvoker methodInvoker) {
      // The message is built once here, when EAPJobBean injects the invoker; for method run on
      // target T it reads: Could not invoke method 'run' on target object [T].
      this.methodInvoker = methodInvoker;

      errorMessage = new StringBuffer("Could not invoke method '").
          append(this.methodInvoker.
                 getTargetMethod())
          .append("' on target object [").append(this.methodInvoker.getTargetObject())
          .append("]").toString();
    }

    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
      try {
        //调用MethodInvoker的方法
        methodInvoker.invoke();
      }
      catch (InvocationTargetException ex) {
        // A JobExecutionException thrown by the target is passed on unchanged, keeping its own
        // refire and unschedule settings.
        if (ex.getTargetException() instanceof JobExecutionException) {
          // 把执行过程中的异常直接向外传递
          logger.warn(errorMessage + ": " + ex.getTargetException().getMessage());
          throw (JobExecutionException) ex.getTargetException();
        }
        else {
          // 如果不是，是其他异常，则为非正常状态
          logger.warn(errorMessage + ": " + ex.getTargetException().getMessage());
          // A target Error is not an Exception, so the InvocationTargetException itself becomes
          // the cause; false asks Quartz not to refire at once.
          Exception jobEx = (ex.getTargetException() instanceof Exception ?
                             (Exception) ex.getTargetException() : ex);
          throw new JobExecutionException(errorMessage, jobEx, false);
        }
      }
      catch (Exception ex) {
        // Covers failures of the reflective call itself, such as access errors, wrapped the same
        // way.
        logger.warn(errorMessage + ": " + ex.getMessage());
        throw new JobExecutionException(errorMessage, ex, false);
      }
    }
  }

  /**
   * 状态Job类，继承了MethodInvokingJob,主要是为了保存状态
   */
  public static class StatefulMethodInvokingJob extends MethodInvokingJob
      implements StatefulJob {
  }

}
