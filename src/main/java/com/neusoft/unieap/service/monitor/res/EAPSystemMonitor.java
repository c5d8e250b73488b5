/*
 * Monitor whose key is always MonitorService.RES_SYSTEM; its begin and end hooks add nothing to
 * the property map.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.MonitorService;
import com.neusoft.unieap.service.monitor.watch.AbstractMonitor;

import java.util.Map;

/**
 * 监视系统环境，useless
 */
public class EAPSystemMonitor extends AbstractMonitor {

  public String getMonitorKey(Object obj) {
    return MonitorService.RES_SYSTEM;
  }

  public void begin(Map props, Object obj) throws Exception {

  }

  public void end(Map props, Object obj) throws Exception {

  }

}
