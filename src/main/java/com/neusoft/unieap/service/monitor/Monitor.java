/*
 * Hook for one resource: begin and end fill a property map per call, stored under getMonitorKey's
 * value; it also answers searches.
 */
package com.neusoft.unieap.service.monitor;

import java.util.Map;

public interface Monitor {

	public void begin(Map monitorProps, Object param) throws Exception;

	public void end(Map monitorProps, Object param) throws Exception;

	public String getSearchKey();
	
	public String getMonitorKey(Object param);
	
	public void getSearchResult(Map result, Map param);
}
