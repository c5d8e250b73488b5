package com.neusoft.unieap.taglib.tc;

import fr.improve.struts.taglib.layout.SubmitTag;
import fr.improve.struts.taglib.layout.skin.Skin;
import fr.improve.struts.taglib.layout.util.LayoutUtils;

import javax.servlet.jsp.JspException;

/**
 * Extend the SubmitTag to hide the button when the skin policy does not authorize it.
 *
 */
public class PolicySubmitTag extends SubmitTag {
	
	private Skin skin;
	
	public PolicySubmitTag() {
		super();
	}
	
    public int doStartTag() throws JspException {
        skin = LayoutUtils.getSkin(pageContext.getSession());
        short policy = skin.getPolicy().getAuthorizedDisplayMode( "", "", property, pageContext );
        if ( policy==3 || policy==0 )
            display = false;
        return super.doStartTag();
        
    }
}
