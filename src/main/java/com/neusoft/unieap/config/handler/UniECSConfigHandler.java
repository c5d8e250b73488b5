/*
 * Reads the UNIECS_XML value from a configuration node into UniECSConfig and initializes ExcAct
 * with that file's path resolved against the web root.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.UniECSConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class UniECSConfigHandler extends AbstractComponent{

    public void dealNode(Node node,HttpServlet servlet,String serverPrefix) throws Exception
    {
        // Stored as read, without the web-root prefix the report and UDOLink paths get.
        UniECSConfig.UNIECS_XML = DOMTool.getSingleNodeValue(node,"UNIECS_XML");
        // Uses EAPConfig.web_root_path as it stands when this handler runs, so it must already be
        // set.
        ExcAct.init(EAPConfig.web_root_path + UniECSConfig.UNIECS_XML);
    }

    public String[] getDependComponents()
    {
        return null;
    }

}
