/*
 * Configures the monitoring service from its XML node. It reads a backup-table flag and an XML
 * configuration file loaded through the servlet context, and shuts the monitor manager down on
 * destroy.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.monitor.conf.XMLConfiguration;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.io.InputStream;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class MonitorConfigHandler extends AbstractComponent {
    public void dealNode(Node xml, HttpServlet servlet, String moduleName) throws Exception{      
        //添加监控备份表的配置
        String isInclude = DOMTool.getSingleNodeValue(xml, "INCLUDE_BACKUPTABLE");
        // True for any present value except "false" in any case, so "yes" gives true; an absent
        // node gives false.
        MonitorServiceConfig.isIncludeBackupTable = (isInclude!=null)&&!isInclude.equalsIgnoreCase("false");
        //监控service的xml配置文件
        String configFile = DOMTool.getSingleNodeValue(xml, "CONFIG");         
        // The path is resolved against the web application root by the servlet context.
        InputStream is = servlet.getServletContext().getResourceAsStream(configFile);  
        MonitorServiceConfig.service.initialize(new XMLConfiguration(is));
    }
    public String[] getDependComponents() {
        return new String[] { "udolink" };
    }
    public void destroy(Node xml, HttpServlet servlet) throws Exception {       
        MonitorManager.getInstance().destroy();
    }
}
