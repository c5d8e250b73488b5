/*
 * Abstract source of list box options: subclasses build the option list from a request, and a
 * shared map holds configuration parameters stored and read by key.
 */
package com.neusoft.unieap.taglib.listbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class ListBoxData {
	
	/**
	 * 保存配置参数
	 */
	private Map params = new HashMap();
	
	public abstract List getOptionData(HttpServletRequest request);
	
	final public String getParamByKey(String param_name){
		// Returns null when the key was never set.
		return (String) params.get(param_name);
	}
	
	final public void setParamByKey(String param_name,String param_value){
		params.put(param_name,param_value);
	}
	
	final public Map getParams(){
		// Returns the live map, so changes made through it alter the stored parameters.
		return params;
	}
}
