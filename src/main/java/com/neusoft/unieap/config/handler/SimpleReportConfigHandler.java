/*
 * Builds report template paths by prefixing EAPConfig.web_root_path to the REPORT_XML and
 * REPORT_XLS child values and stores them in ReportConfig; it declares udolink as its one
 * dependency.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.ReportConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class SimpleReportConfigHandler extends AbstractComponent{
    public void dealNode(Node node,HttpServlet servlet,String appName) throws Exception
    {
        // The parts are joined as plain text, so a root "/app/" and a value "rep/a.xml" give
        // "/app/rep/a.xml"; a null root or value becomes the text "null" rather than throwing.
        ReportConfig.REPORT_XML = new StringBuffer ( String.valueOf(EAPConfig.web_root_path))
                                    .append(DOMTool.getSingleNodeValue(node,"REPORT_XML")).toString();
        ReportConfig.REPORT_XLS = new StringBuffer (String.valueOf(EAPConfig.web_root_path))
                                    .append(DOMTool.getSingleNodeValue(node,"REPORT_XLS")).toString();
    }

    public String[] getDependComponents()
    {
        return ( new String[]{"udolink"} );
    }

}
