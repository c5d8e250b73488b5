/*
 * Saves one page resource through the bean from the page authorization context, lists it by
 * application and checks that saving it again is refused. It then removes the page. tearDown
 * removes the same key again, so a failed assertion still leaves no row with that key for the next
 * run.
 */
package com.neusoft.unieap.service.resourcemanager.page.service.impl;

import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.service.resourcemanager.page.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;
import com.neusoft.unieap.service.resourcemanager.page.service.IPageResourceService;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Collections;
import java.util.List;

/**
 * The page authorization component (EAPConfig.xml "pageauth") builds the page resource services;
 * page resources are saved, listed by application and removed in UP_RES_PAGE.
 */
public class PageResourceServiceTest extends EAPTestCase {

	private IPageResourceService service;

	private PageResource page;

	/** the key the dao makes of URL and security ID */
	private static final String KEY = "//sec/page1.jsp:sec.page1";

	protected void setUp() throws Exception {
		super.setUp();
		// The action servlet is fetched before PageAuthConfig.ctx is read on the next line, as in
		// every test here that reads a component's context.
		getActionServlet();
		service = (IPageResourceService) PageAuthConfig.ctx.getBean("pageResourceService");
		page = new PageResource();
		page.setUrl("/sec/page1.jsp");
		page.setSecurityID("sec.page1");
		page.setAppName("secapp");
		page.setMenuName("secmenu");
		page.setInputType("0");
		page.setDescription("a page");
	}

	protected void tearDown() throws Exception {
		// Removes by KEY even when the test already removed it, so every path out of a test ends
		// with the page gone. KEY matches the URL and security ID set in setUp.
		service.removePageResource(Collections.singletonList(KEY));
		super.tearDown();
	}

	public void testSaveListAndRemove() throws Exception {
		service.savePageResource(Collections.singletonList(page));
		// Lists application "secapp" from offset 0 with up to 20 rows. Only the page saved above
		// may be there, and its ID is KEY, not the bare URL.
		List pages = service.getPageResourceByAppName("secapp", 0, 20);
		assertEquals(1, pages.size());
		assertEquals(KEY, ((PageResource) pages.get(0)).getId());
		try {
			// The same page saved a second time must raise PageResourceAlreadyExistException;
			// reaching fail means the duplicate was accepted.
			service.savePageResource(Collections.singletonList(page));
			fail("the same page twice");
		} catch (PageResourceAlreadyExistException expected) {
		}
		service.removePageResource(Collections.singletonList(KEY));
		// After removal by key, the application lists no pages.
		assertEquals(0, service.getPageResourceByAppName("secapp", 0, 20).size());
	}
}
