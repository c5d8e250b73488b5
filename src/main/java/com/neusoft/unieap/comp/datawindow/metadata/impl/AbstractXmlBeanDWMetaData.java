/*
 * Holds one data window's metadata as an ID plus a parsed XmlBeans document. Subclasses decide
 * which beans setXmlBean accepts and how clone copies them, and unSetXmlBean drops the bean but
 * keeps the ID.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaData;

import org.apache.xmlbeans.XmlObject;

public abstract class AbstractXmlBeanDWMetaData implements DataWindowMetaData {
  
  private String id = null;
  
  protected XmlObject xmlBean = null;

  public abstract Object clone() throws CloneNotSupportedException;
  
  public abstract void setXmlBean(XmlObject xmlBean);

  public XmlObject getXmlBean() {
    return xmlBean;
  }
  
  public void unSetXmlBean()
  {
    xmlBean = null;
  }
  
  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }
  
}
