/*
 * Reads the isEnabled attribute of the node into UserListConfig, keeping the previous value when
 * the attribute is absent, then calls UserListDAO.initUserList whatever the flag is.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.UserListConfig;
import com.neusoft.unieap.example.session.db.UserListDAO;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UserListConfigHandler extends AbstractComponent {
    public void dealNode(Node node,HttpServlet servlet,String string) throws Exception{
    	// The cast requires an Element; any other node type throws ClassCastException.
    	Element ele = (Element) node;
    	String value = DOMTool.getAttributeValue(ele, "isEnabled");
    	if(value != null)
    		UserListConfig.isEnabled = Boolean.valueOf(value);

    	UserListDAO.initUserList();
    }
    
    public String[] getDependComponents(){
    	return new String[]{"udolink", "org"};
    }
}
