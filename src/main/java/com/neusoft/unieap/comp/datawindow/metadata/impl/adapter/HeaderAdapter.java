/*
 * Writes one header as a header element with an empty body, taking its attribute text from
 * attrToString; DataWindowAdapter calls it once per header inside the headers tag.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class HeaderAdapter extends XmlBeanAdapter {
	

	/**
	 * @param header
	 * 传入一个header元数据对象进行构造
	 */
	public HeaderAdapter(HeaderDocument.Header header){
		super(header);
	}
	
	/**
	 * @return
	 * @throws EAPException
	 * 将模型对象转换为XML
	 */
	public StringBuffer toXML() throws EAPException{
		
		
		StringBuffer sb=new StringBuffer("<header ");		
				
		sb.append(attrToString()).append(" >\n");				
		sb.append("</header>\n");
		
		return sb;
		
	}
	
}
