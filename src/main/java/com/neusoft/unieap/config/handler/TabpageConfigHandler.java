/*
 * Copies the TABPAGE_XMLNS and OTHER_XMLNS child values into TabpageConfig without checks, so a
 * missing child replaces any earlier value with whatever getSingleNodeValue returns.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.TabpageConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class TabpageConfigHandler extends AbstractComponent {

    public void dealNode(Node node,HttpServlet servlet,String serverPrefix) throws Exception
    {
        TabpageConfig.TABPAGE_XMLNS = DOMTool.getSingleNodeValue(node,"TABPAGE_XMLNS" );
        TabpageConfig.OTHER_XMLNS = DOMTool.getSingleNodeValue(node , "OTHER_XMLNS" );
    }

    public String[] getDependComponents(){
        return ( null);
    }
}
