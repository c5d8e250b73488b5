/*
 * Serializable callback that loads cache objects without any parameter, failing with
 * CachingException.
 */
package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.Serializable;

public interface ICacheLoaders extends Serializable{

	public Object loadCacheObjects() throws CachingException;
}
