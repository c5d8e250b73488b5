/*
 * Supplies an object that serves as a cache key.
 */
package com.neusoft.unieap.service.cache;

import com.neusoft.unieap.service.cache.exception.CachingException;

public interface ICacheKey {

	public Object getCacheKey() throws CachingException;
}
