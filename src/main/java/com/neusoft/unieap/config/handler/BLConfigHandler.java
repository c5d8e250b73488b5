/*
 * Reads one business-logic configuration node for an application prefix and registers its system
 * path, configuration directory and file with InteractionObjectFactory under the prefix minus its
 * leading slash. It settles BLConfig.BLFactoryImpl once, from the node or a default. When that
 * class is the Spring factory it builds a web application context from the listed files, parents
 * it to the context stored under "/", stores it in BLConfig.BLCtxs and refreshes it. The root
 * prefix should therefore be handled before other prefixes.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.BLConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class BLConfigHandler extends AbstractComponent{

	public BLConfigHandler(){
		
	}
	
	public void dealNode(Node node,HttpServlet servlet,String prefix)throws Exception{
		
        // An empty prefix stands for the root application; a prefix with no slash at all is
        // skipped.
        if(prefix.equals(""))
            prefix = "/";
        
        if(prefix.indexOf("/") == -1)
            return;
        
        String systemPath = DOMTool.getSingleNodeValue(node, "SYSTEM_PATH");
        if(systemPath == null)
            systemPath = EAPConfig.web_root_path;
		
        String configPath = DOMTool.getSingleNodeValue(node, "CONFIG_PATH");
        // Default directory, e.g. prefix /crm gives /WEB-INF/conf/crm/bl, while the root prefix
        // gives /WEB-INF/conf//bl.
        if(configPath == null)
            configPath = "/WEB-INF/conf".concat(prefix).concat("/bl");
		
        String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
        if(configFile == null){
            configFile = "provider_map.xml";
        }
		
        // Drops the leading slash: /crm becomes crm, and the root prefix becomes an empty name.
        String appName = prefix.substring(1);
        
        InteractionObjectFactory.setSystemPath(appName,systemPath);
        InteractionObjectFactory.setConfigPath(appName,configPath);
        InteractionObjectFactory.setConfigFile(appName,configFile);
        
        String interactionObjectFactoryImpl =
            DOMTool.getSingleNodeValue(node, "InteractionObjectFactoryImpl");
        // Only the first node handled can set the factory class; once BLFactoryImpl is set,
        // neither branch runs for later nodes.
        if(interactionObjectFactoryImpl == null &&
                BLConfig.BLFactoryImpl == null){
            interactionObjectFactoryImpl =
                "com.neusoft.unieap.bl.interaction.InteractionObjectFactory";
            BLConfig.BLFactoryImpl = interactionObjectFactoryImpl;
        }
        
        if(interactionObjectFactoryImpl != null &&
                BLConfig.BLFactoryImpl == null){
            BLConfig.BLFactoryImpl = interactionObjectFactoryImpl;
        }
		
        // CONFIG_FILE is read again because the Spring default file differs; here it may list
        // several names separated by spaces, each then prefixed with configPath.
        if(BLConfig.BLFactoryImpl.equalsIgnoreCase(
                "com.neusoft.unieap.bl.interaction.SpringInteractionObjectFactory")){
            configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
            if(configFile == null )
                configFile = "applicationContext-bl.xml";
            
            String[] configFiles = configFile.split(" ");
            for(int i=0;i<configFiles.length;i++){
                configFiles[i] = new StringBuffer(configPath).
                	append("/").append(configFiles[i]).toString();
            }
            
            // The monitor service may return its own list of locations; a null result keeps the
            // computed list.
            Object cfs = (String[])
                MonitorServiceConfig.service.init("bl",configFiles);
            if(cfs != null)
                configFiles = (String[])cfs;
            
            XmlWebApplicationContext ctx = new XmlWebApplicationContext();
            ctx.setServletContext(servlet.getServletContext());
            
            ctx.setConfigLocations(configFiles);
            if(!prefix.equalsIgnoreCase("/")){
                ctx.setParent((ApplicationContext)BLConfig.BLCtxs
                    .get("/"));
            }
            // Stored before refresh, so the context is in BLCtxs even if refresh then throws.
            BLConfig.BLCtxs.put(prefix,ctx);
            
            ctx.refresh();
        }
    }
    
    public String[] getDependComponents() {
        return null;
    }

}
