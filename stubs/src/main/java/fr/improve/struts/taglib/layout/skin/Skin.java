/*
 * Stand-in for Struts-Layout's fr.improve.struts.taglib.layout.skin.Skin (not served by Maven
 * Central): only the members the project calls.
 */
package fr.improve.struts.taglib.layout.skin;

import fr.improve.struts.taglib.layout.policy.AbstractPolicy;

import java.io.InputStream;
import java.util.Properties;

import javax.servlet.jsp.PageContext;

/**
 * A named skin. Its display policy is the class named by the key "policy" of the class path
 * resource "/layout-&lt;name&gt;.properties"; without one every component is shown (mode 1).
 */
public class Skin {

	private final String name;
	private AbstractPolicy policy;

	public Skin(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized AbstractPolicy getPolicy() {
		if (policy == null) {
			String className = null;
			try {
				InputStream in = Skin.class.getResourceAsStream("/layout-" + name + ".properties");
				if (in != null) {
					Properties props = new Properties();
					try {
						props.load(in);
					} finally {
						in.close();
					}
					className = props.getProperty("policy");
				}
				if (className != null)
					policy = (AbstractPolicy) Class.forName(className.trim()).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create policy " + className + " of skin " + name, e);
			}
			if (policy == null)
				policy = new AbstractPolicy() {
					public short getAuthorizedDisplayMode(String policyName, String parameters,
							String componentName, PageContext pageContext) {
						return 1;
					}
				};
		}
		return policy;
	}
}
