/*
 * Writes one <editer> element from the wrapped bean's attributes via attrToString, leaving the
 * element body empty whatever the bean contains.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.service.exception.EAPException;

public class EditerAdapter extends XmlBeanAdapter {
  public EditerAdapter(EditerDocument.Editer editer) {
    super(editer);
  }

  public StringBuffer toXML() throws EAPException {
    StringBuffer sb = new StringBuffer("<editer ");
    sb.append(attrToString()).append(" >\n");
    sb.append("</editer>\n");
    return sb;
  }
}
