/*
 * Fetches data before and after an invoked operation, given its parameters and source object.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.Map;

public interface Proxy {
  /*
   * 获取调用前数据
   */
  public Object getBeginValue(Map params,Object source);
  /*
   * 获取调用后数据
   */
  public Object getEndValue(Map params,Object source);
  
}
