/*
 * Reads statement settings from the node and applies them either globally or for one application,
 * chosen by the prefix argument. With no usable prefix, up to five values become the shared
 * defaults in StatementConfig; with a prefix, only CONFIG_PATH is kept, under the prefix's name in
 * configPaths. Blank or missing values leave the existing settings unchanged.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.statement.StatementConfig;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class StatementConfigHandler extends AbstractComponent {

  public void dealNode(Node node,HttpServlet servlet,String applogicPrefix) throws Exception{
	  	String applicationName = null;
		// A null or whitespace-only prefix leaves applicationName null and selects the global
		// branch; "/app" becomes "app", while "app" is used as is.
		if(applogicPrefix!=null && !"".equals(applogicPrefix.trim())){
			if(applogicPrefix.startsWith("/"))
				applicationName = applogicPrefix.substring(1);
			else
				applicationName = applogicPrefix;
		}
		String ConfPath = DOMTool.getSingleNodeValue(node,"CONFIG_PATH");
		String CachSize = DOMTool.getSingleNodeValue(node,"CACHE_SIZE");
		String CheckReload = DOMTool.getSingleNodeValue(node,"CHECK_RELOAD");
		String IsDebug = DOMTool.getSingleNodeValue(node,"IS_DEBUG");
		String DefaultScript = DOMTool.getSingleNodeValue(node,"DEFAULT_SCRIPT");
		
		if(applicationName==null){
			
			// The path is joined to the web root by plain concatenation, so a null web root throws
			// NullPointerException and the configured path must carry its own separator.
			if(ConfPath!=null && !"".equals(ConfPath.trim()))
				StatementConfig.commonConfigPath = EAPConfig.web_root_path.concat(ConfPath);
				
			if(CachSize!=null && !"".equals(CachSize.trim()))
				StatementConfig.cacheSize =  new Integer(CachSize);		

			if(CheckReload!=null && !"".equals(CheckReload.trim()))
				StatementConfig.checkReload =  new Boolean(CheckReload.toLowerCase());
			
			if(IsDebug!=null && !"".equals(IsDebug.trim()))
				StatementConfig.isDebug =  new Boolean(IsDebug.toLowerCase());
			
			if(DefaultScript!=null && !"".equals(DefaultScript.trim()))
				StatementConfig.defaultScript = DefaultScript;
		}	
		else{
			// For a named application every setting except CONFIG_PATH is ignored.
			if(ConfPath!=null && !"".equals(ConfPath.trim()))
				StatementConfig.configPaths.put(applicationName,EAPConfig.web_root_path.concat(ConfPath));					
		}
  }
    public String[] getDependComponents() {
        return null;
    }

}
