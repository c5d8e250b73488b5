/*
 * Monitor hooks that record nothing: the key is always null, and begin and end leave the property
 * map untouched.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.AbstractMonitor;

import java.util.Map;

/**
 * 监视session，useless
 */
public class EAPSessionMonitor extends AbstractMonitor {

  public String getMonitorKey(Object obj) {
    return null;
  }

  public void begin(Map props, Object obj) throws Exception {

  }

  public void end(Map props, Object obj) throws Exception {

  }

}
