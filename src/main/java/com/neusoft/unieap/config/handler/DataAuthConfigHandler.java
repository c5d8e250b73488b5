/*
 * Enables data authorisation and picks one of two repositories. With neither ROW_ISENABLED nor
 * COL_ISENABLED present it initialises TableRepository; otherwise it initialises
 * DataFilterRepository and copies the row update, row delete, row and column switches and the
 * expression identifier into DataAuthConfig.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.data.TableRepository;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 数据权限组件的配置文件处理器
 */
public class DataAuthConfigHandler  extends AbstractComponent{

	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception{
		DataAuthConfig.isEnabled=true;
		if(DOMTool.getSingleNodeValue(node, "ROW_ISENABLED") == null && DOMTool.getSingleNodeValue(node, "COL_ISENABLED") == null){
			TableRepository.init();
		}else{
			
			DataFilterRepository.init();
			
			// In this branch all four switch children must be present, since each value is
			// compared directly; only the text true, in any case, sets a flag, and nothing here
			// clears one.
			if(DOMTool.getSingleNodeValue(node, "ROW_UPDATE_ISENABLED").equalsIgnoreCase("true")){
				DataAuthConfig.row_update_IsEnabled = true;
			}
			if(DOMTool.getSingleNodeValue(node, "ROW_DELETE_ISENABLED").equalsIgnoreCase("true")){
				DataAuthConfig.row_delete_IsEnabled = true;
			}
			if(DOMTool.getSingleNodeValue(node, "ROW_ISENABLED").equalsIgnoreCase("true")){
				DataAuthConfig.rowIsEnabled = true;
			}
			if(DOMTool.getSingleNodeValue(node, "COL_ISENABLED").equalsIgnoreCase("true")){
				DataAuthConfig.colIsEnabled = true;
			}
			// A missing EXPRESSION_IDENTIFIER falls back to the dollar sign.
			if(DOMTool.getSingleNodeValue(node, "EXPRESSION_IDENTIFIER") != null){
				DataAuthConfig.expressionIdentifier= DOMTool.getSingleNodeValue(node, "EXPRESSION_IDENTIFIER");
			}else{
				DataAuthConfig.expressionIdentifier= "$";
			}
		}
		
	}

	public String[] getDependComponents() {
		return new String[]{"cache","udolink","security"};
	}	
}
