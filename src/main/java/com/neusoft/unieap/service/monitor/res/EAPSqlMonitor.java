/*
 * Records SQL runs for the "sql" monitor. begin stores the thread, the statement count and the
 * start time, and end adds the elapsed time. setOpen and isOpened switch and read the global SQL
 * callback in OPSysManager.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.unieap.service.monitor.watch.ThreadMonitor;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

/**
 * 监视SQL片段
 */
public class EAPSqlMonitor extends ThreadMonitor {

  public void begin(Map props, Object obj) throws Exception {
    props.put("id", "sql");
    props.put("threadid", Thread.currentThread().getName());
    // obj must be the String array of statements; three statements give count 3 and type "batch".
    String[] sqls = (String[]) obj;
    props.put("count", new Long(sqls.length));
    // Only a single statement stores its text as "sentence"; an empty array is also typed "batch".
    if (sqls.length == 1) {
      props.put("type", "sql");
      props.put("sentence", sqls[0]);
    } else {
      props.put("type", "batch");
    }

    props.put("begin", new Timestamp(new Date().getTime()));
  }

  public void end(Map props, Object obj) throws Exception {
    props.put("end", new Timestamp(new Date().getTime()));
    // The duration comes from the "begin" stored by begin, so begin must run first on the same
    // map.
    long consume = ((Timestamp) props.get("end")).getTime()
        - ((Timestamp) props.get("begin")).getTime();
    props.put("consume", new Long(consume));
  }

  public void setOpen(boolean open) {
    OPSysManager.setSQLCallback(open);
  }

  public boolean isOpened() {
    return OPSysManager.isSQLCallback();
  }

}
