/*
 * Renders a button element of the data window XML as an empty button tag that carries the bean's
 * attributes, written by the shared attrToString.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * <p>
 * 功能描述：Button Bean Adapter
 */
public class ButtonAdapter extends XmlBeanAdapter {

	 public ButtonAdapter(ButtonDocument.Button bean) {
		 super(bean);
	 }
	 
	 public StringBuffer toXML() throws EAPException {
		StringBuffer result = new StringBuffer("<button ");
		result.append(attrToString()).append(" >\n");		
		result.append("</button>\n");
		return result;
	}
}
