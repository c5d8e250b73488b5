package com.neusoft.unieap.example.org.manager;

import com.neusoft.unieap.service.org.*;
import com.neusoft.unieap.test.EAPTestCase;

public class ZzProbeOrg2Test extends EAPTestCase {
	private void run(String method, String k, String v) throws Exception {
		clearRequestParameters();
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", method);
		if (k != null) addRequestParameter(k, v);
		actionPerform();
		System.out.println("PROBE " + method + " fwd=" + getActualForward() + " out=" + ((servletunit.HttpServletResponseSimulator) getResponse()).getWriterBuffer()
		 + " attrs=" + getRequest().getAttribute("unitstree") + getRequest().getAttribute("rolestree") + getRequest().getAttribute("edit"));
	}
	public void testA() throws Exception { run("updateRole", "roleID", "admin"); }
	public void testB() throws Exception { run("updateUnit", "unitID", "root"); }
	public void testC() throws Exception { run("unit", null, null); }
	public void testD() throws Exception { run("allotRoleUnit", "parentroleid", "admin"); }
	public void testE() throws Exception { run("allotUnitRole", null, null); }
	public void testF() throws Exception { run("role", null, null); }
	public void testG() throws Exception { run("unitedit", null, null); }
	public void testH() throws Exception { run("roledit", null, null); }
}
