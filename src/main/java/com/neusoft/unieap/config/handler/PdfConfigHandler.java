/*
 * Copies the LAYOUT_CONTROL value from the configuration node into PdfConfig.LAYOUT_CONTROL. The
 * assignment is unconditional, so an absent element replaces any earlier value with whatever the
 * lookup returns.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.PdfConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * PDF注册类
 * 
 */

public class PdfConfigHandler extends AbstractComponent {

	/**
	 * 默认构造函数
	 */
	public PdfConfigHandler() {
		super();
	}

	/**
	 * 配置解析方法
	 * 
	 * @param node
	 * @param servlet
	 * @param packageName
	 */
	public void dealNode(Node node, HttpServlet servlet, String packageName)
			throws Exception {
		PdfConfig.LAYOUT_CONTROL = DOMTool.getSingleNodeValue(node,
				"LAYOUT_CONTROL");
	}

	/**
	 * 依赖的插件ID
	 */
	public String[] getDependComponents() {
		return null;
	}
}
