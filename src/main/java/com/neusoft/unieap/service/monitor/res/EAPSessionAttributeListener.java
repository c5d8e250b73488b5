/*
 * Mirrors HTTP session attributes into the "sessiondata" map of the "user" monitor row, looked up
 * by session id. Sessions with no such row are ignored. Each handler creates the map on first use,
 * so after any event the row holds it.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * HttpSessionAttribute监听器
 */
public class EAPSessionAttributeListener implements HttpSessionAttributeListener {

  public void attributeAdded(HttpSessionBindingEvent event) {
    Map props = MonitorManager.getInstance().getMonitorRow("user", event.getSession().getId());
    if (props == null) return;
    Map data = (Map) props.get("sessiondata");
    if (data == null) {
      data = new Hashtable();
      props.put("sessiondata", data);
    }
    // The new attribute is stored under its name, so a second add with the same name overwrites
    // the first.
    data.put(event.getName(), event.getValue());
  }

  public void attributeRemoved(HttpSessionBindingEvent event) {
    Map props = MonitorManager.getInstance().getMonitorRow("user", event.getSession().getId());
    if (props == null) return;
    Map data = (Map) props.get("sessiondata");
    if (data == null) {
      data = new Hashtable();
      props.put("sessiondata", data);
    }
    // On removal the map is still created if absent, so the row ends up with an empty
    // "sessiondata".
    data.remove(event.getName());
  }

  public void attributeReplaced(HttpSessionBindingEvent event) {
    Map props = MonitorManager.getInstance().getMonitorRow("user", event.getSession().getId());
    if (props == null) return;
    Map data = (Map) props.get("sessiondata");
    if (data == null) {
      data = new Hashtable();
      props.put("sessiondata", data);
    }
    // A replace stores the current value, the same as an add.
    data.put(event.getName(), event.getValue());
  }

}
