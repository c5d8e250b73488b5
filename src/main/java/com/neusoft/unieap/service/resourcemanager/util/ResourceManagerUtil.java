/*
 * Reads and writes the resource-management map held by the organization context that
 * OrgnizationContextHolder returns, fetching that context anew on every call.
 */
package com.neusoft.unieap.service.resourcemanager.util;

import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;

import java.util.Map;

public class ResourceManagerUtil {
	/**
	 * 获取资源管理的上下文信息
	 */
	public static Map getResourceContext(){
		return OrgnizationContextHolder.getContext().getResourceContext();
	}
	
	/**
	 * 放入上下文信息
	 */
	public static void putObjectToResourceContext(String key,Object obj){
		OrgnizationContextHolder.getContext().getResourceContext().put(key,obj);
	}

}
