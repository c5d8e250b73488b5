/*
 * Drives the menu tree action through two requests. An application node answers that application's
 * menus, and a menu node answers that menu's children. Each answer is a data store named after the
 * posted node. Each test posts the request envelope, performs the action and reads the rows from
 * the response data center.
 */
package com.neusoft.unieap.ria_manager.menumanager;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The menu manager's tree: an application's menus, then a menu's children.
 */
public class MenuMangerActionTest extends RiaTestCase {

	public void testListsTheMenusOfTheApplication() throws Exception {
		setRequestPathInfo("/ria_manager/menu");
		addRequestParameter("method", "getMenuTree");
		addRequestParameter("node", "demo");
		post("{header:{code:0},body:{parameters:{nodeType:'application'},dataStores:{}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("demo");
		Map first = (Map) store.getRowDatas().get(0);
		assertEquals("demo:demo", first.get("id"));
		assertEquals("menu", first.get("nodeType"));
		// The demo application is expected to have exactly two menus.
		assertEquals(2, store.getRowDatas().size());
	}

	public void testListsTheChildrenOfAMenu() throws Exception {
		setRequestPathInfo("/ria_manager/menu");
		addRequestParameter("method", "getMenuTree");
		addRequestParameter("node", "demo:demo");
		post("{header:{code:0},body:{parameters:{nodeType:'menu'},dataStores:{}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("demo:demo");
		assertEquals("demo:demo.users", ((Map) store.getRowDatas().get(1)).get("id"));
	}
}
