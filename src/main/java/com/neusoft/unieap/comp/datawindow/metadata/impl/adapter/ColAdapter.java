/*
 * Renders a col element of the data window XML as an empty col tag, with its attributes written by
 * the inherited attrToString and no child content.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.ColDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * <p>
 * 功能描述： Col bean adapter
 */
public class ColAdapter extends XmlBeanAdapter{

	public ColAdapter(ColDocument.Col bean) {
		super(bean);
	}

	public StringBuffer toXML() throws EAPException {
		StringBuffer result = new StringBuffer("<col ");
		result.append(attrToString()).append(" >\n");		
		result.append("</col>\n");
		return result;		
	}

}
