/*
 * Struts-Layout submit tag that consults the session skin's display policy for its property before
 * the parent renders the button.
 */
package com.neusoft.unieap.taglib;

import fr.improve.struts.taglib.layout.SubmitTag;
import fr.improve.struts.taglib.layout.skin.Skin;
import fr.improve.struts.taglib.layout.util.LayoutUtils;

import javax.servlet.jsp.JspException;

public class PolicySubmitTag extends SubmitTag {

	private Skin skin;

	public int doStartTag() throws JspException {

		skin = LayoutUtils.getSkin(pageContext.getSession());

		short policy = skin.getPolicy().getAuthorizedDisplayMode("", "", property, pageContext);

		// Policy results 3 and 0 turn display off, and any other value leaves display unchanged.
		if ((policy == 3) || (policy == 0)) {
			display = false;
		}

		return super.doStartTag();
	}

}
