/*
 * Reports the size, busy count and free count of each UDOLINK connection pool as one "pool" row.
 * Rows whose uid the FilterManager holds are left out. An empty list comes back when there are no
 * JDBC logins or the provider is not UDOLINK.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.datasource.OPConnectionPool;
import com.neusoft.udolink.common.datasource.OPPoolManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.unieap.service.monitor.watch.FilterManager;
import com.neusoft.unieap.service.monitor.watch.GetterMonitor;
import com.neusoft.unieap.service.monitor.watch.MonitorField;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 连接池资源监视器
 */
public class EAPPoolMonitor implements GetterMonitor {

  /**
   * Maps each data source id to a generated UID string. Entries stay across calls, so a pool keeps
   * the same uid on each refresh.
   */
  private Map uids = new HashMap();

  public List getMonitorData() {
    List data = new ArrayList();

    Map logins = DrmSysManager.getJdbcLoginList();
    // This check runs before the provider check, so a missing login map returns early without
    // reading the provider.
    if (logins == null || logins.size() == 0) return data;

    Iterator iter = logins.keySet().iterator();
    OPPoolManager poolPM = DrmSysManager.getPoolManager();
    String poolProvider = OPSysManager.getInstance().getXTMProvider();
    if (poolProvider.equalsIgnoreCase("UDOLINK") == false) {//非UDOLINK
      return data;
    }

    while (iter.hasNext()) {
      String dsid = (String) iter.next();
      JdbcLogin jdbcLogin = OPSysManager.getLogin(dsid, "UDOLINK");
      // Data sources with no UDOLINK login are skipped and get no uid.
      if (jdbcLogin == null) continue;

      String uid = (String) uids.get(dsid);

      // A uid is created only the first time a data source id is seen.
      if (uid == null) {
        uid = new UID().toString();
        uids.put(dsid, uid);
      }

      MonitorField field = new MonitorField("pool", uid, uid);

      OPConnectionPool m_objlinkPool = (OPConnectionPool) poolPM.getConnectionFactory(dsid);
      int size = m_objlinkPool.getSize();
      int busy = m_objlinkPool.getBusySize();
      int free = m_objlinkPool.getFreeSize();

      field.put("dsid", dsid);
      field.put("size", new Integer(size));
      field.put("busy", new Integer(busy));
      field.put("free", new Integer(free));

      field.setOutside(true);

      // A row is built for every pool, but one whose uid is in the filter is not returned.
      if (!FilterManager.getInstance().contains(field.getUid())) {
        data.add(field);
      }
    }

    return data;
  }

}
