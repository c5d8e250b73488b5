/*
 * Drives three business-logic actions through Struts requests. loginUserInfo reads the person
 * stored in the session, objectInfo reflects on a named interaction object, and transactionTest
 * moves salary between two employees. The transfer tests share the database rows 7369 and 7499, so
 * every change they make is reversed in a finally block.
 */
package com.neusoft.unieap.example.bl;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The business-logic examples, through the interaction objects of WEB-INF/conf/bl.
 */
public class BLExamplesTest extends EAPTestCase {

	public void testLoginUserInfoShowsTheSessionsPerson() throws Exception {
		// The action reads the person from the session attribute "userinfo", so it must be set
		// before the request.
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
		// Exactly two methods are expected to be reported for loginUserInfo.
		assertEquals(2, ((Method[]) getRequest().getAttribute("methods")).length);
	}

	public void testTransferMovesTheAmountAndRollsBackAFailure() throws Exception {
		// smith is 7369's salary after 100 has already been moved away from that employee.
		double smith = salary(transfer("7369", "7499", "100"), "7369");
		verifyForward("userAccountInfo");
		double allen = salary((List) getRequest().getAttribute("empList"), "7499");
		try {
			// a negative amount fails in the second step: the first one is rolled back
			transfer("7369", "7499", "-50");
			verifyForward("blError");
			// A zero amount is used only to read the list again; both salaries must be what they
			// were before the failed transfer.
			assertEquals(smith, salary(transfer("7369", "7499", "0"), "7369"), 0.001);
			assertEquals(allen, salary((List) getRequest().getAttribute("empList"), "7499"), 0.001);
		} finally {
			// Moving 100 back from 7499 must give smith + 100, since smith was recorded after the
			// first transfer had taken the 100.
			List emps = transfer("7499", "7369", "100");
			assertEquals(smith + 100, salary(emps, "7369"), 0.001);
		}
	}

	public void testAnEmptyAmountShowsTheError() throws Exception {
		transfer("7369", "7499", "");
		verifyForward("blError");
	}

	private List transfer(String from, String to, String sal) throws Exception {
		clearRequestParameters();
		// Removing the old list means the value returned always comes from this request, never
		// from an earlier one.
		getRequest().removeAttribute("empList");
		setRequestPathInfo("/example/bl/transactionTest.do");
		addRequestParameter("method", "transfer");
		addRequestParameter("empno1", from);
		addRequestParameter("empno2", to);
		addRequestParameter("sal", sal);
		actionPerform();
		return (List) getRequest().getAttribute("empList");
	}

	/**
	 * Scans the list for the employee number and parses the salary string as a double. An unknown
	 * number ends in an AssertionError that names it.
	 */
	private static double salary(List emps, String empno) {
		for (Iterator i = emps.iterator(); i.hasNext();) {
			EmpVO emp = (EmpVO) i.next();
			if (emp.getEmpNO().equals(empno))
				return Double.parseDouble(emp.getSal());
		}
		throw new AssertionError(empno);
	}
}
