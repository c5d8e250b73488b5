/*
 * Base for action tests that need a signed-in super administrator. setUp puts an Acegi secure
 * context into ContextHolder; the context holds an admin user with the superAdmin authority.
 * tearDown clears it before the parent tears down. Subclasses send requests through perform, which
 * resets the parameters first, so values from an earlier call in the same test do not reach the
 * next.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPGrantedAuthorityImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.test.EAPTestCase;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContextImpl;
import net.sf.acegisecurity.providers.UsernamePasswordAuthenticationToken;

/**
 * Requests of the signed-in super administrator (db/org.sql: admin, role superAdmin).
 */
public abstract class SignedInAdminTestCase extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		// The same authority array goes into both the user and the token, so principal and
		// authentication report the same role.
		GrantedAuthority[] auths = { new UniEAPGrantedAuthorityImpl("superAdmin", "administrativeRole") };
		SecureContextImpl context = new SecureContextImpl();
		context.setAuthentication(new UsernamePasswordAuthenticationToken(new SecurityUser("admin", "admin", true,
				true, true, true, auths), "admin", auths));
		ContextHolder.setContext(context);
	}

	protected void tearDown() throws Exception {
		// Cleared so later tests running on this thread do not inherit the administrator.
		ContextHolder.setContext(null);
		super.tearDown();
	}

	/** What the action writes to the response ("" for nothing). */
	protected String perform(String path, String method, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo(path);
		addRequestParameter("method", method);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}
}
