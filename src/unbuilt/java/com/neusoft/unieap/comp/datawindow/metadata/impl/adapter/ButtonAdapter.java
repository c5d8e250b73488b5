/*
 * Writes one <button> element whose attributes come from attrToString on the wrapped bean; no
 * child content is written.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button;
import com.neusoft.unieap.service.exception.EAPException;

public class ButtonAdapter extends XmlBeanAdapter {
  public ButtonAdapter(Button button) {
    super(button);
  }

  public StringBuffer toXML() throws EAPException {
    StringBuffer sb = new StringBuffer("<button ");
    sb.append(attrToString()).append(" >\n");
    sb.append("</button>\n");
    return sb;
  }
}
