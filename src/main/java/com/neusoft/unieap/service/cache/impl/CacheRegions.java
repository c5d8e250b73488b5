package com.neusoft.unieap.service.cache.impl;

/**
 * ProjName: unieap<br>
 * ClassName: CacheRegions<br>
 * Description: cache区域类型<br>
 *              可以在这里增加更多的缓存区域类型<br>
 */

public class CacheRegions {
	
	/**
	 * 默认缓存区域
	 */
	public static final String DEFAULT_REGION = "default";
	
	/**
	 * 缓存测试区域
	 */
	public static final String TEST_CACHE_REGION = "testCache";
	
	/**
	 * memory缓存区域
	 */
	public static final String MEMORY_CACHE_REGION = "memoryCache";
}
