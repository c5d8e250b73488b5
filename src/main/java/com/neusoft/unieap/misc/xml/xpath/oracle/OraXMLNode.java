package com.neusoft.unieap.misc.xml.xpath.oracle;

import com.neusoft.unieap.misc.xml.xpath.XPathNode;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 在oracle.xml.parser.v2.XMLNode上查询和操作XMLNode
 */
public class OraXMLNode
    implements XPathNode {
  public OraXMLNode() {
    super();
  }

  /**
   * 在contextNode上依strXPath选取节点
   * 
   * @param contextNode
   *            上下文节点
   * @param strXPath
   *            树导航表达式
   * @return Node
   */
  public Node selectSingleNode(Node contextNode, String strXPath) throws
  Exception {
    XMLNode xmlNode = null;
    Node node = null;
    // throws exception if contextNode can't be cast to oracle.xml.parser.v2.XMLNode
    xmlNode = getXMLNode(contextNode);
    // The XPath expression is evaluated relative to contextNode, and whatever
    // XMLNode.selectSingleNode returns is passed through unchanged.
    node = xmlNode.selectSingleNode(strXPath);
    return node;
  }

  /**
   * 在contextNode上依strXPath选取节点列表
   * 
   * @param contextNode
   *            上下文节点
   * @param strXPath
   *            树导航表达式
   * @return NodeList
   */
  public NodeList selectNodeList(Node contextNode, String strXPath) throws
  Exception {
    XMLNode xmlNode = null;
    NodeList nodelist = null;
    // throws exception if contextNode can't be cast to oracle.xml.parser.v2.XMLNode
    xmlNode = getXMLNode(contextNode);
    nodelist = xmlNode.selectNodes(strXPath);
    return nodelist;
  }

  /**
   * getXMLNode
   * 
   * @return XMLNode
   * @param node
   *            Node
   * @exception Exception
   */
  private XMLNode getXMLNode(Node node) throws Exception {
    // A failed cast becomes a checked Exception that names the actual class. A null node passes
    // the cast and comes back as null, so the following select call then throws
    // NullPointerException.
    try {
      XMLNode xmlnode = (XMLNode) node;
      return xmlnode;
    }
    catch (Throwable ex) {
      String classname = node.getClass().getName();
      throw new Exception("can't cast \"" + classname +
          "\" to \"oracle.xml.parser.v2.XMLNode\"");
    }
  }
}
