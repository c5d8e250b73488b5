/*
 * Reports each SQL execution to the monitor service as a "sql" record. The statements about to run
 * open the record and the after-hook closes it; both hooks return 0.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.udolink.common.datasource.callback.SQLCallbackDefaultImpl;
import com.neusoft.unieap.config.MonitorServiceConfig;

/**
 * 监控SQL的回调类
 */
public class EAPMonitorSQLCallback extends SQLCallbackDefaultImpl {

  public int beforeExecuteSQL() {
    MonitorServiceConfig.service.begin("sql", getSqls());
    return 0;
  }

  public int afterExecuteSQL() {
    MonitorServiceConfig.service.end("sql", null);
    return 0;
  }

}
