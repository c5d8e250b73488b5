/*
 * Tracks a logged-in user as a "user" monitor row keyed by the object passed in, cast to String.
 * begin stamps the start time, and end stores the online time in milliseconds. getMonitorResult
 * turns the start Timestamp into text for display.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.AbstractMonitor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 监视登陆用户
 */
public class EAPUserMonitor extends AbstractMonitor {

  public String getMonitorKey(Object obj) {
    return (String) obj;
  }

  public void begin(Map props, Object obj) throws Exception {
    props.put("id", "user");
    props.put("begin", new Timestamp(new Date().getTime()));

  }

  public void end(Map props, Object obj) throws Exception {
    props.put("end", new Timestamp(new Date().getTime()));
    // end reads the Timestamp stored by begin; it would fail on a map whose "begin" is missing or
    // has already been formatted into a String.
    long consume = ((Timestamp) props.get("end")).getTime()
        - ((Timestamp) props.get("begin")).getTime();
    props.put("onlinetime", new Long(consume));
  }

  public void getMonitorResult(Map info) {
    Timestamp beginTime = (Timestamp) info.get("begin");
    if (beginTime != null) {
      // The formatted String replaces the Timestamp under the same "begin" key of the map passed
      // in.
      SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
      info.put("begin", bartDateFormat.format(beginTime));
    }
  }
}
