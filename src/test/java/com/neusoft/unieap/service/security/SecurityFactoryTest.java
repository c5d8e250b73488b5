/*
 * Starts the web app, then reads the SecurityFactory singleton for its resource adapters, the
 * signed-in user and the authority manager. A user is signed in by placing an Acegi authentication
 * in ContextHolder. tearDown sets the context back to null, so no test sees another's user.
 */
package com.neusoft.unieap.service.security;

import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPGrantedAuthorityImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.test.EAPTestCase;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContextImpl;
import net.sf.acegisecurity.providers.UsernamePasswordAuthenticationToken;

/**
 * The security component (EAPConfig.xml "security") starts SecurityFactory on the web app start;
 * it hands out the security services and the signed-in user.
 */
public class SecurityFactoryTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
	}

	protected void tearDown() throws Exception {
		ContextHolder.setContext(null);
		super.tearDown();
	}

	/**
	 * Builds an enabled user "tom" holding the given authorities and makes it the principal of a
	 * new secure context. The factory reads the signed-in user from that context.
	 */
	private SecurityUser signIn(GrantedAuthority[] auths) {
		SecurityUser user = new SecurityUser("tom", "pw", true, true, true, true, auths);
		SecureContextImpl context = new SecureContextImpl();
		context.setAuthentication(new UsernamePasswordAuthenticationToken(user, "pw", auths));
		ContextHolder.setContext(context);
		return user;
	}

	public void testServicesFromTheSecurityComponent() {
		SecurityFactory factory = SecurityFactory.getInstance();
		assertNotNull(factory);
		// The "filter" adapter must know a permission with ID "accessable". Other tests here fetch
		// the same permission to grant it.
		assertEquals("accessable", factory.getResourceAdapterFactory().getAdapter("filter")
				.getPermissionByID("accessable").getID());
	}

	public void testNoUserBeforeSignIn() {
		// With no context set, there is no user, and the permission status of a page is an empty
		// collection, not null.
		assertNull(SecurityFactory.getInstance().getSecurityUser());
		assertTrue(SecurityFactory.getInstance().getPermissionStatus("page", "/a.jsp").isEmpty());
	}

	public void testSignedInUserAndRoles() {
		signIn(new GrantedAuthority[] { new UniEAPGrantedAuthorityImpl("A1", "administrativeRole"),
				new UniEAPGrantedAuthorityImpl("U1", "user") });
		SecurityUser user = SecurityFactory.getInstance().getSecurityUser();
		assertEquals("tom", user.getUsername());
		SecurityRole[] roles = user.getGrantedRoles();
		// The granted roles come back in the order the authorities were given: A1 first, then U1.
		assertEquals("A1", roles[0].getAuthority());
		assertEquals("U1", roles[1].getAuthority());
		// only enabled role types count: administrative roles are, user roles are not by default
		String[] ids = SecurityFactory.getInstance().getAuthorityManager()
				.getRoleIDsByLoginUser(new String[] { "administrativeRole", "user" });
		assertEquals(1, ids.length);
		assertEquals("A1", ids[0]);
	}
}
