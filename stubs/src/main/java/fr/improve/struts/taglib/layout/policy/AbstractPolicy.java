/*
 * Stand-in for Struts-Layout's fr.improve.struts.taglib.layout.policy.AbstractPolicy (not served by
 * Maven Central): only the member the project calls and overrides.
 */
package fr.improve.struts.taglib.layout.policy;

import javax.servlet.jsp.PageContext;

/**
 * Decides how a component is shown for the current user. Display modes: 0 and 3 hide the
 * component; the others show it (1 edit, 2 inspect, 4 read-only).
 */
public abstract class AbstractPolicy {

	public abstract short getAuthorizedDisplayMode(String policyName, String parameters,
			String componentName, PageContext pageContext);
}
