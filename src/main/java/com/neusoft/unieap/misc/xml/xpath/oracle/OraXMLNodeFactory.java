/*
 * Concrete factory named as the default by XPathNodeFactory.newInstance; each newXPathNode call
 * returns a new OraXMLNode.
 */
package com.neusoft.unieap.misc.xml.xpath.oracle;

import com.neusoft.unieap.misc.xml.xpath.XPathNode;
import com.neusoft.unieap.misc.xml.xpath.XPathNodeFactory;

/**
 * oracle的 JAXP XPathNodeFactory
 */
public class OraXMLNodeFactory
    extends XPathNodeFactory {
  public OraXMLNodeFactory() {
    super();
  }

  /**
   * newXPathNode
   * 
   * @return XPathNode
   */
  public XPathNode newXPathNode() {
    return new OraXMLNode();
  }
}
