/*
 * Writes a Header bean as an empty <header> element carrying the bean's attributes plus any added
 * by the adapter, with no child content.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument.Header;
import com.neusoft.unieap.service.exception.EAPException;

public class HeaderAdapter extends XmlBeanAdapter {

    public HeaderAdapter(Header header) {
        super(header);
    }

    public StringBuffer toXML() throws EAPException {
        StringBuffer sb = new StringBuffer("<header ");
        sb.append(attrToString()).append(" >\n");
        sb.append("</header>\n");
        return sb;
    }
}
