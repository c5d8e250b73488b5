/*
 * Spring factory bean that builds one Quartz JobDetail which, when run, calls a configured method
 * on a target through Spring's MethodInvoker. afterPropertiesSet resolves the method and picks
 * MethodInvokingJob, or its StatefulJob subclass, from the concurrent flag. It then puts this bean
 * in the job data map under "methodInvoker", the key matching setMethodInvoker on those job
 * classes. The job classes wrap every invocation failure in a JobExecutionException that does not
 * ask Quartz to refire.
 */
package com.neusoft.unieap.comp.jobscheduling.bean;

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

public class EAPMethodInvokingJobDetailFactoryBean extends
        ArgumentConvertingMethodInvoker implements FactoryBean, BeanNameAware,
        InitializingBean {
    
    /**
     * Defaults: Quartz's "DEFAULT" group, with concurrent execution allowed.
     */
    public EAPMethodInvokingJobDetailFactoryBean() {
        group = "DEFAULT";
        concurrent = true;
    }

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

    public void afterPropertiesSet()
            throws ClassNotFoundException, NoSuchMethodException {
        // prepare() resolves the target method here, so a bad class or method name fails at
        // context startup rather than at the first trigger.
        prepare();
        // Without an explicit name, the Spring bean name becomes the job name.
        String name = this.name != null ? this.name : beanName;
        Class clazz;
        // With concurrent false, the StatefulJob subclass keeps Quartz from running this
        // JobDetail's executions in parallel.
        if (concurrent) {
            clazz = concurrentJobClass;
            if (clazz == null)
                try {
                    clazz = Class
                        .forName("com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean$MethodInvokingJob");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                // Caches the loaded class in a static field; this assignment runs whether or not
                // the lookup was needed.
                concurrentJobClass = clazz;
        }else {
            clazz = statefulJobClass;
            if (clazz == null)
                try {
                    clazz = Class.forName("com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean$StatefulMethodInvokingJob");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                statefulJobClass = clazz;
        }
        Class jobClass = clazz;
        jobDetail = new JobDetail(name, group, jobClass);
        jobDetail.getJobDataMap().put("methodInvoker", this);
        // Entries from jobDataAsMap are added after "methodInvoker", so a map entry with that key
        // replaces this bean.
        if (jobDataAsMap != null)
            jobDetail.getJobDataMap().putAll(jobDataAsMap);
        // A volatile job is not kept by a persistent job store across scheduler restarts.
        jobDetail.setVolatility(true);
    }

    public Object getObject() {
        return jobDetail;
    }

    /**
     * Before afterPropertiesSet this reports org.quartz.JobDetail, so Spring can know the type
     * without creating the object.
     */
    public Class getObjectType() {
        Class clazz;
        if (jobDetail != null)
            clazz = jobDetail.getClass();
        else {
            clazz = jobDetailClass;
            if (clazz == null)
                try {
                    clazz = Class.forName("org.quartz.JobDetail");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jobDetailClass = clazz;
        }
        return clazz;
    }

    /**
     * getObject returns the same JobDetail each time.
     */
    public boolean isSingleton() {
        return true;
    }

    private String name;
    private String group;
    private boolean concurrent;
    private String beanName;
    private JobDetail jobDetail;
    private Map jobDataAsMap;
    /**
     * Shared across instances and filled lazily with the loaded classes.
     */
    static Class concurrentJobClass;
    static Class statefulJobClass;
    static Class jobDetailClass;

    public static class MethodInvokingJob extends EAPJobBean {

        /**
         * A failure inside the target method arrives as an InvocationTargetException. A
         * JobExecutionException from the target is rethrown as is, any other Exception is wrapped,
         * and an Error is wrapped through the InvocationTargetException itself. Other failures,
         * such as access errors, are wrapped by the second catch.
         */
        protected void executeInternal(JobExecutionContext context)
            throws JobExecutionException {
            try {
                methodInvoker.invoke();
            } catch (InvocationTargetException ex) {
                logger.warn((new StringBuffer(String.valueOf(errorMessage)))
                    .append(": ").append(ex.getTargetException().getMessage())
                    .toString());
                if (ex.getTargetException() instanceof JobExecutionException)
                    throw (JobExecutionException) ex.getTargetException();
                Exception jobEx = (ex.getTargetException() instanceof Exception) ? (Exception) ex
                    .getTargetException() : ex;
                // The false flag tells Quartz not to refire the job immediately.
                throw new JobExecutionException(errorMessage, jobEx, false);
            } catch (Exception ex) {
                logger.warn((new StringBuffer(String.valueOf(errorMessage)))
                    .append(": ").append(ex.getMessage()).toString());
                throw new JobExecutionException(errorMessage, ex, false);
            }
        }

        public void setMethodInvoker(MethodInvoker methodInvoker) {
            this.methodInvoker = methodInvoker;
            // Built once here so every failure log and exception reuses the same text naming the
            // method and target.
            errorMessage = (new StringBuffer(
                    "Could not invoke method '"))
                .append(methodInvoker.getTargetMethod())
                .append("' on target object [")
                .append(methodInvoker.getTargetObject()).append("]").toString();
        }

        protected static final Log logger;
        private MethodInvoker methodInvoker;
        private String errorMessage;
        static Class methodInvokingJobClass;
        
        static {
            // The logger is keyed on MethodInvokingJob, and the stateful subclass inherits this
            // same static logger.
            Class clazz = methodInvokingJobClass;
            if (clazz == null)
                try {
                    clazz = Class
                        .forName("com.neusoft.unieap.comp.jobscheduling.bean.EAPMethodInvokingJobDetailFactoryBean$MethodInvokingJob");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                methodInvokingJobClass = clazz;
           logger = LogFactory.getLog(clazz);
        }
    }

    /**
     * Adds only the StatefulJob marker; execution is inherited.
     */
    public static class StatefulMethodInvokingJob extends MethodInvokingJob
            implements StatefulJob {
    }
}
