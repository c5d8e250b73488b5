/*
 * Serializable callback building one cache value from a given parameter, failing with
 * CachingException.
 */
package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.Serializable;

public interface ICacheLoader extends Serializable{

	public Object loadCacheObject(Object param) throws CachingException;
}
