/*
 * Writes a Title bean as an empty <title> element carrying the bean's attributes plus any added by
 * the adapter.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument.Title;
import com.neusoft.unieap.service.exception.EAPException;

public class TitleAdapter extends XmlBeanAdapter {


    public TitleAdapter(Title title) {
        super(title);
    }

    public StringBuffer toXML() throws EAPException {
        StringBuffer sb = new StringBuffer("<title ");
        sb.append( attrToString() ).append(" >\n");
        sb.append("</title>\n");
        return sb;
    }
}
