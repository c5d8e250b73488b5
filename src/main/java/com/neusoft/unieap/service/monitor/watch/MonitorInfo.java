/*
 * Tracking data for one resource: rows keyed by row key, each a Hashtable from property name to
 * value.
 */
package com.neusoft.unieap.service.monitor.watch;

import java.util.Hashtable;

public class MonitorInfo extends Hashtable{
	/**
	 * 表示一种资源的跟踪信息数据
	 */
	private static final long serialVersionUID = -2086044446721519411L;
	public void setRow(String rowKey,Hashtable props){
		put(rowKey,props);
	}
	public Hashtable getRow(String rowKey){
		return (Hashtable)get(rowKey);
	}
	public Object getField(String rowKey,String propName){
		Hashtable data=getRow(rowKey);
		// The row must exist; otherwise data is null here.
		return data.get(propName);
	}
	public void removeRow(String rowKey){
		remove(rowKey);
	}
}
