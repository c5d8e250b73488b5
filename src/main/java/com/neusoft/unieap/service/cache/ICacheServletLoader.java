package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.Serializable;

import javax.servlet.http.HttpServlet;

/**
 * Loads one cached object by its identity, with the servlet as context. Implementations must keep
 * their fields serializable.
 */
public interface ICacheServletLoader extends Serializable{
	/**
	 * 载入缓存对象
	 * 
	 * @param servlet servlet容器
	 * @param identity 缓存对象标识
	 * @return 缓存对象
	 */
	public Object loadCacheObject(HttpServlet servlet, Object identity) throws CachingException;

}
