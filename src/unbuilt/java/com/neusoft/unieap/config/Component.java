package com.neusoft.unieap.config;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 所有特定组件需要处理的组件都要实现该接口
 */
public interface Component {
	/**
	 * 用来处理特定组件
	 * 
	 * @param node
	 *            - 节点
	 * @param servlet
	 *            - 相关联的servlet
	 * @param prefix
	 *            - 模块的前缀
	 * @throws Exception
	 */
	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception;
}
