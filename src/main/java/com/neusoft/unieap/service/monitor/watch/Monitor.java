package com.neusoft.unieap.service.monitor.watch;

import java.util.Map;

/**
 * Called with begin and end around an operation; it can be switched on or off through Switcher.
 */
public interface Monitor extends Switcher{
 public Object init(Object obj)throws Exception;
 public void begin(Map params,Object source)throws Exception;
 public void end(Map params,Object source)throws Exception;
 /**
  * 根据当前运行环境获得监控键值
  * 
  * @param source:完成对应操作的java对象
  * @return String：键值
  */
 public String getMonitorKey(Object source);
 /**
  * 获得当前监控信息
  * 
  * @param datas：接受监控数值结果集合
  */
 public void getMonitorResult(Map datas);
 /**
  * 将系统运行环境中的参数取出，以便返回到监控信息中，而不是从大容量
  * 的数据中抽取。
  * 
  * @param id
  * @return 参数值
  */
 public Object getParam(String id);
 /**
  * 设置动态参数
  */
public void setParams(Map params);
}
