/*
 * Writes one title as a title element with an empty body, taking its attribute text from
 * attrToString; DataWindowAdapter calls it once per title inside the titles tag.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class TitleAdapter extends XmlBeanAdapter {
	

	/**
	 * @param title
	 * 传入一个title元数据对象进行构造
	 */
	public TitleAdapter(TitleDocument.Title title){
		super(title);
	}
	
	/**
	 * @return
	 * @throws EAPException
	 * 将模型对象转换为XML
	 */
	public StringBuffer toXML() throws EAPException{
		
		
		StringBuffer sb=new StringBuffer("<title ");		
				
		sb.append(attrToString()).append(" >\n");				
		sb.append("</title>\n");
		
		return sb;
		
	}
	
}
