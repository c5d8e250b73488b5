/*
 * Metadata that keeps only DataWindowDocument beans: setXmlBean silently ignores null and any
 * other XmlObject, and clone builds a new instance with the same ID and a deep copy of the bean.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl;

import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;

import org.apache.xmlbeans.XmlObject;

public class XMLDWMetaData extends AbstractXmlBeanDWMetaData {
  
  public XMLDWMetaData() {
  }

  public Object clone() throws CloneNotSupportedException {
    XMLDWMetaData dw = new XMLDWMetaData();
    dw.setID(getID());
    if (this.xmlBean != null)
      dw.setXmlBean(this.xmlBean.copy());
    return dw;
  }

  public void setXmlBean(XmlObject xmlBean) {
    if (xmlBean instanceof DataWindowDocument)
      this.xmlBean = xmlBean;
  }
}
