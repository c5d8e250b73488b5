/*
 * Exercises delegation through the action. A trustee user is created through the user action and
 * removed in finally. A delegation is added, found through the role service and removed. The other
 * tests sign in, open the views and read the forwarded JSP files from the working directory. Their
 * finally blocks clear the security context holder so the signed-in user does not carry over.
 */
package com.neusoft.unieap.service.orgnization.action;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.acegisecurity.context.ContextHolder;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * admin delegating menus to another user for a time through /orgnization/delegate.do.
 */
public class DelegateActionTest extends EAPTestCase {

	/**
	 * Clears the parameters, sets the path, performs the action and returns what it wrote.
	 */
	private String perform(String path, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo(path);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	public void testDelegateAndWithdraw() {
		// The new user's ID is taken from the fourth '&' field of the add answer.
		String trustee = perform("/orgnization/user.do", new String[][] { { "method", "add" },
				{ "userName", "Wang Wu" }, { "userPassword", "pw" }, { "userAccount", "wangwu" }, { "userDesc", "" },
				{ "superUnitsIDs", "" }, { "superStationIDs", "" } }).split("&")[3];
		try {
			String[] added = perform("/orgnization/delegate.do", new String[][] { { "method", "add" },
					{ "logonId", "admin" }, { "beDeleUserField", trustee }, { "deleName", "Holiday" },
					{ "beginTime", "2026-01-01" }, { "endTime", "2026-02-01" }, { "deleDesc", "away" },
					{ "menuHidden", "menu1,menu2" }, { "sureID", "defaultDimension" } }).split("&");
			// Fields 0 and 1 of the answer are the two users' names, and field 6 is the delegation
			// ID used for removal.
			assertEquals("Administrator", added[0]);
			assertEquals("Wang Wu", added[1]);
			IRoleService roles = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
			List delegated = roles.getDelegatedRolesByTrustorID("admin");
			// Exactly one delegation from admin is expected, so one left over from an interrupted
			// run would fail this check.
			assertEquals(1, delegated.size());
			assertEquals(trustee, ((DelegatedRole) delegated.get(0)).getTrustee().getId());
			perform("/orgnization/delegate.do", new String[][] { { "method", "remove" }, { "deleid", added[6] } });
			assertEquals(0, roles.getDelegatedRolesByTrustorID("admin").size());
		} finally {
			perform("/orgnization/user.do", new String[][] { { "method", "remove" }, { "userid", trustee } });
		}
	}

	/** A delegation saved without dates opens, and the list shows its empty dates. */
	public void testUndatedDelegationOpens() {
		signIn("admin", "superAdmin");
		// admin delegates to himself with both dates empty.
		String id = perform("/orgnization/delegate.do", new String[][] { { "method", "add" }, { "logonId", "admin" },
				{ "beDeleUserField", "admin" }, { "deleName", "Open" }, { "beginTime", "" }, { "endTime", "" },
				{ "deleDesc", "d" }, { "menuHidden", "demo:help" }, { "sureID", "defaultDimension" } }).split("&")[6];
		try {
			String[] single = perform("/orgnization/delegate.do", new String[][] { { "method", "getSingle" },
					{ "deleid", id } }).split("&", -1);
			// Name, begin and end are joined by '|', so empty dates give "Open||".
			assertEquals("Open||", single[0] + "|" + single[3] + "|" + single[4]);
			String list = perform("/orgnization/delegate.do", new String[][] { { "method", "getAllInfoByBusRole" } });
			// In the list, begintime appears as an empty string value.
			assertTrue(list, list.indexOf("\"begintime\": \"\"") > 0);
		} finally {
			perform("/orgnization/delegate.do", new String[][] { { "method", "remove" }, { "deleid", id } });
			ContextHolder.setContext(null);
		}
	}

	/** The two begin methods open their views, whose forms post to the action and a dimension it can open. */
	public void testBeginViews() throws Exception {
		signIn("admin", "superAdmin");
		IDimensionService dimensions = (IDimensionService) OrgnizationConfig.ctx.getBean("dimensionService");
		try {
			String[][] views = { { "beginAdministratorDelegate", "admin_delegate" },
					{ "beginBusinessDelegate", "business_delegate" } };
			for (int i = 0; i < views.length; i++) {
				perform("/orgnization/delegate.do", new String[][] { { "method", views[i][0] } });
				String view = "/unieap/pages/orgnization/delegate_" + views[i][1] + ".jsp";
				verifyForwardPath(view);
				// The forwarded JSP is read from the source tree as UTF-8, so the test must run
				// from the project root.
				String page = new String(Files.readAllBytes(new File("src/main/webapp" + view).toPath()), "UTF-8");
				assertTrue(page.indexOf("/orgnization/delegate.do\" method=\"post\"><input type=\"hidden\" name=\"method\" value=\"add\"/>") > 0);
				// Matches every sureID field and captures its value when there is one; group 1 is
				// null for a field without a value.
				Matcher sureID = Pattern.compile("name=\"sureID\"(?: value=\"([^\"]*)\")?").matcher(page);
				// String.valueOf turns a null group into "null", so a field without a value is
				// looked up as the ID "null" and must still find a dimension.
				while (sureID.find())
					assertNotNull(sureID.group(), dimensions.getDimensionByID(String.valueOf(sureID.group(1))));
			}
		} finally {
			ContextHolder.setContext(null);
		}
	}
}
