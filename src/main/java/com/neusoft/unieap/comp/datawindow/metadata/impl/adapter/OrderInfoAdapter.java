/*
 * Writes the order info as an orderInfo element with an empty body and attributes from
 * attrToString, or writes nothing when there is no order info.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class OrderInfoAdapter extends XmlBeanAdapter {
		
	/**
	 * @param orderInfo
	 * 传入orderInfo元数据对象进行构造
	 */
	public OrderInfoAdapter( OrderInfoDocument.OrderInfo orderInfo){
		super(orderInfo);
	}
	
	/**
	 * @return
	 * 将模型对象转换为类XML
	 * @throws EAPException
	 */
	public StringBuffer toXML() throws EAPException{
		StringBuffer sb=new StringBuffer("");
		
		
		// A null bean returns an empty buffer, which lets DataWindowAdapter append the result
		// without checking first.
		if( this.bean==null )
			return sb;
		sb.append("<orderInfo ");		
		sb.append(attrToString()).append(" >\n");			
		sb.append("</orderInfo>\n");
		return sb;
		
	}
	
	
	
}
