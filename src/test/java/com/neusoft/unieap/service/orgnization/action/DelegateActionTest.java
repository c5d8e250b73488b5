package com.neusoft.unieap.service.orgnization.action;

import java.util.List;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * admin delegating menus to another user for a time through /orgnization/delegate.do.
 */
public class DelegateActionTest extends EAPTestCase {

	private String perform(String path, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo(path);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	public void testDelegateAndWithdraw() {
		String trustee = perform("/orgnization/user.do", new String[][] { { "method", "add" },
				{ "userName", "Wang Wu" }, { "userPassword", "pw" }, { "userAccount", "wangwu" }, { "userDesc", "" },
				{ "superUnitsIDs", "" }, { "superStationIDs", "" } }).split("&")[3];
		try {
			String[] added = perform("/orgnization/delegate.do", new String[][] { { "method", "add" },
					{ "logonId", "admin" }, { "beDeleUserField", trustee }, { "deleName", "Holiday" },
					{ "beginTime", "2026-01-01" }, { "endTime", "2026-02-01" }, { "deleDesc", "away" },
					{ "menuHidden", "menu1,menu2" }, { "sureID", "defaultDimension" } }).split("&");
			assertEquals("Administrator", added[0]);
			assertEquals("Wang Wu", added[1]);
			IRoleService roles = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
			List delegated = roles.getDelegatedRolesByTrustorID("admin");
			assertEquals(1, delegated.size());
			assertEquals(trustee, ((DelegatedRole) delegated.get(0)).getTrustee().getId());
			perform("/orgnization/delegate.do", new String[][] { { "method", "remove" }, { "deleid", added[6] } });
			assertEquals(0, roles.getDelegatedRolesByTrustorID("admin").size());
		} finally {
			perform("/orgnization/user.do", new String[][] { { "method", "remove" }, { "userid", trustee } });
		}
	}
}
