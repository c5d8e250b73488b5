/*
 * Stand-in for Struts-Layout's fr.improve.struts.taglib.layout.util.LayoutUtils (not served by
 * Maven Central): only the members the project calls.
 */
package fr.improve.struts.taglib.layout.util;

import fr.improve.struts.taglib.layout.skin.Skin;

import javax.servlet.http.HttpSession;

/**
 * Keeps the user's skin in the session; the skin "default" is used until one is set.
 */
public class LayoutUtils {

	private static final String SKIN_KEY = LayoutUtils.class.getName() + ".SKIN";

	public static void setSkin(HttpSession session, String name) {
		session.setAttribute(SKIN_KEY, new Skin(name));
	}

	public static Skin getSkin(HttpSession session) {
		Skin skin = session == null ? null : (Skin) session.getAttribute(SKIN_KEY);
		return skin == null ? new Skin("default") : skin;
	}
}
