package com.neusoft.unieap.example.bl;

import java.lang.reflect.Method;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The business-logic examples, through the interaction objects of WEB-INF/conf/bl.
 */
public class BLExamplesTest extends EAPTestCase {

	public void testLoginUserInfoShowsTheSessionsPerson() throws Exception {
		getRequest().getSession().setAttribute("userinfo", new PersonObj("u1", "admin", "secret"));
		setRequestPathInfo("/example/bl/loginUserInfo.do");
		addRequestParameter("method", "main");
		actionPerform();
		verifyForward("logininfo");
		assertEquals("u1", getRequest().getAttribute("personID"));
		assertEquals("admin", getRequest().getAttribute("personAccount"));
	}

	public void testObjectInfoListsTheMethodsOfTheNamedObject() throws Exception {
		setRequestPathInfo("/example/bl/objectInfo.do");
		addRequestParameter("method", "list");
		addRequestParameter("name", "loginUserInfo");
		actionPerform();
		verifyForward("infolist");
		assertEquals(LoginInfoInteractionObjectImpl.class.getName(), getRequest().getAttribute("classname"));
		assertEquals(2, ((Method[]) getRequest().getAttribute("methods")).length);
	}
}
