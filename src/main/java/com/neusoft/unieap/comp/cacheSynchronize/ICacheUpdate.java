/*
 * Contract for a handler that reloads one kind of cache when CacheTask reports its type changed.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

public interface ICacheUpdate {
	public void update(String type)throws Exception;
}
