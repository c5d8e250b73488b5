/*
 * Writes one editer as an editer element with an empty body, taking its attribute text from
 * attrToString; DataWindowAdapter calls it once per editer inside the editers tag.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class EditerAdapter extends XmlBeanAdapter {
	

	/**
	 * @param editer
	 * 传入一个editer元数据对象进行构造
	 */
	public EditerAdapter(EditerDocument.Editer editer){
		super(editer);
	}
	
	/**
	 * @return
	 * @throws EAPException
	 * 将模型对象转换为XML
	 */
	public StringBuffer toXML() throws EAPException{
		

		StringBuffer sb=new StringBuffer("<editer ");		
				
		sb.append(attrToString()).append(" >\n");				
		sb.append("</editer>\n");
		
		return sb;
		
	}
	
}
