/*
 * Chooses which data authorization repository to initialize from the config node and sets the
 * DataAuthConfig flags.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.data.TableRepository;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class DataAuthConfigHandler implements Component {

	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		// When neither ROW_ISENABLED nor COL_ISENABLED is present, only TableRepository is
		// initialized, and the flags and identifier are left untouched.
		if (((DOMTool.getSingleNodeValue(node, "ROW_ISENABLED")==null)
				&&(DOMTool.getSingleNodeValue(node, "COL_ISENABLED")==null))){
			TableRepository.init();
		}else{
			DataFilterRepository.init();
			// Flags are only switched on. A value other than "true" (any case) leaves the current
			// setting, so this handler never clears a flag.
			if("true".equalsIgnoreCase(DOMTool.getSingleNodeValue(node, "ROW_ISENABLED"))){
				DataAuthConfig.rowIsEnabled=true;
			}
			if("true".equalsIgnoreCase(DOMTool.getSingleNodeValue(node, "COL_ISENABLED"))){
				DataAuthConfig.colIsEnabled=true;	
			}
			if(DOMTool.getSingleNodeValue(node, "EXPRESSION_IDENTIFIER")!=null){
				DataAuthConfig.expressionIdentifier = DOMTool.getSingleNodeValue(node, "EXPRESSION_IDENTIFIER");	
			}else{
				// Without EXPRESSION_IDENTIFIER, the identifier defaults to "$".
				DataAuthConfig.expressionIdentifier ="$";
			}
		}	
	}
}
