/*
 * One reloadable cache, run by CacheTask when its type's database time has changed.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

public interface ICacheUpdate {
	public void update() throws Exception;
}
