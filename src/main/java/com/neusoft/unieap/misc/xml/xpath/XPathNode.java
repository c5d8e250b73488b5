package com.neusoft.unieap.misc.xml.xpath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 在XMLNode上查询和操作XMLNode
 */
public interface XPathNode {
    /**
     * 在contextNode上依strXPath选取节点
     * 
     * @param contextNode
     *            上下文节点
     * @param strXPath
     *            树导航表达式
     * @return Node
     */
    public Node selectSingleNode(Node contextNode, String strXPath)
            throws Exception;

    /**
     * 在contextNode上依strXPath选取节点列表
     * 
     * @param contextNode
     *            上下文节点
     * @param strXPath
     *            树导航表达式
     * @return NodeList
     */
    public NodeList selectNodeList(Node contextNode, String strXPath)
            throws Exception;
}
