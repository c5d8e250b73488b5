/*
 * Opens the cache admin page and checks that the region list contains "eapDefault". It then puts
 * key k1 into that region directly and asks the removecacheobject method to take it out again,
 * checking that the key is gone.
 */
package com.neusoft.unieap.example.cache;

import java.util.List;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The cache example on the cache component that EAPConfig.xml starts.
 */
public class CacheAdminActionTest extends EAPTestCase {

	public void testListsTheRegionsAndRemovesAKey() throws Exception {
		// Starts the web app first, so the cache manager exists before the action and the test use
		// it.
		getActionServlet();
		setRequestPathInfo("/example/cache/cacheAdmin.do");
		addRequestParameter("method", "admin");
		actionPerform();
		verifyForward("admin");
		assertTrue(((List) getRequest().getAttribute("cacheRegionList")).contains("eapDefault"));

		CacheConfig.manager.putCacheObject("k1", "v1", "eapDefault");
		// Confirming the key is present first is what lets the final isPresent check prove the
		// request removed it.
		assertTrue(CacheConfig.manager.isPresent("k1", "eapDefault"));
		clearRequestParameters();
		setRequestPathInfo("/example/cache/cacheAdmin.do");
		addRequestParameter("method", "removecacheobject");
		addRequestParameter("cacheRegionName", "eapDefault");
		// An empty group name means the key is looked up in the region itself.
		addRequestParameter("groupName", "");
		addRequestParameter("key", "k1");
		actionPerform();
		verifyForward("main");
		assertFalse(CacheConfig.manager.isPresent("k1", "eapDefault"));
	}
}
