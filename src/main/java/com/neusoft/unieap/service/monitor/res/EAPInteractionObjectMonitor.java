/*
 * Records business-logic calls for the "bl" monitor. At startup, init can add an AOP config file
 * to the Spring context file list. For each call, begin stores who ran it and when. end then reads
 * the stored "begin" to work out the call's duration.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.ThreadMonitor;
import com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;

/**
 * EAP业务逻辑监视器
 */
public class EAPInteractionObjectMonitor extends ThreadMonitor {

  public Object init(Object files) throws Exception {
    // 以下代码把aop-config配置文件追加到spring配置文件列表中
    String config = (String) this.getParam("aop-config");
    // The extra file is added only when "aop-config" is set to non-blank text; otherwise the list
    // passed in is returned unchanged.
    if (config != null && !config.trim().equals("")) {
      String[] ctxFiles = (String[]) files;
      String[] newFiles = new String[ctxFiles.length + 1];
      for (int i = 0; i < ctxFiles.length; i++) {
        newFiles[i] = ctxFiles[i];
      }
      // The config always goes last, e.g. {"a.xml","b.xml"} becomes {"a.xml","b.xml",config}.
      newFiles[newFiles.length - 1] = config;
      return newFiles;
    }
    return files;
  }

  public void begin(Map props, Object obj) throws Exception {
    MethodInvocation inv = (MethodInvocation) obj;
    props.put("id", "bl");
    props.put("threadid", Thread.currentThread().getName());
    props.put("class", inv.getMethod().getDeclaringClass().getName());
    props.put("method", inv.getMethod().getName());
    props.put("begin", new Timestamp(new Date().getTime()));
  }

  public void end(Map props, Object obj) throws Exception {
    props.put("end", new Timestamp(new Date().getTime()));
    // This needs begin to have stored "begin" in the same map first; a 1500 ms call yields consume
    // 1500.
    long consume = ((Timestamp) props.get("end")).getTime()
        - ((Timestamp) props.get("begin")).getTime();
    props.put("consume", new Long(consume));
    int childcount = ProcessInfoSet.getInstance().getCurrentNodeChildrenCount();
    // A negative child count leaves "child" out of the record.
    if (childcount >= 0) {
      props.put("child", new Long(childcount));
    }
  }

}
