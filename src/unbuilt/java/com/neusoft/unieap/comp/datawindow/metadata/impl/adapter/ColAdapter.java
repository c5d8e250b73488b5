/*
 * Writes one <col> element carrying the wrapped bean's attributes from attrToString; nested
 * children of the bean are not written.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.ColDocument.Col;
import com.neusoft.unieap.service.exception.EAPException;

public class ColAdapter extends XmlBeanAdapter {
  public ColAdapter(Col col) {
    super(col);
  }

  public StringBuffer toXML() throws EAPException {
    StringBuffer sb = new StringBuffer("<col ");
    sb.append(attrToString()).append(" >\n");
    sb.append("</col>\n");
    return sb;
  }
}
