/*
 * Contract for a loader that builds a map of cache entries in one call from a servlet, reporting
 * failures as CachingException.
 */
package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServlet;

public interface ICacheServletLoaders extends Serializable{
	/**
	 * 载入缓存对象
	 * 
	 * @param servlet servlet容器
	 * @return 缓存对象
	 */
	public Map loadCacheObjects(HttpServlet servlet) throws CachingException;
}
