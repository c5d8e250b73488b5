/*
 * Writes an OrderInfo bean as an empty <orderInfo> element carrying its attributes.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument.OrderInfo;
import com.neusoft.unieap.service.exception.EAPException;

public class OrderInfoAdapter extends XmlBeanAdapter {

    public OrderInfoAdapter(OrderInfo orderInfo) {
        super(orderInfo);
    }

    public StringBuffer toXML() throws EAPException {
        StringBuffer sb = new StringBuffer("");
        // With no bean the result is an empty buffer rather than an element without attributes.
        if (bean == null) {
            return sb;
        }
        sb.append("<orderInfo ");
        sb.append(attrToString()).append(" >\n");
        sb.append("</orderInfo>\n");
        return sb;
    }
}
