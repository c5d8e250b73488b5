/*
 * Writes one filter as a filter element. toXML first has StyleHelper add style-derived attributes.
 * subBeanToString then builds the option children, copying literal options from the bean and
 * adding one option for each shown code from a code list lookup. That call also stores defaultshow
 * and selectedvalue, so it must run before the defaultvalue attribute is decided.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilter;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilterParam;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.Option;
import com.neusoft.unieap.datawindow.metadata.xml.Style;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.HashMap;
import java.util.Vector;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class FilterAdapter extends XmlBeanAdapter {
	
	/**
	 * subBeanToString copies this and defaultshow from the code list node; both stay null when the
	 * filter has no code list, and then no defaultvalue attribute is written.
	 */
	private String selectedvalue;
	
	private boolean isDealed = false;
	
	String isNeeded = null;

	String defaultshow = null;
	
	/**
	 * @param filter
	 * 传入一个filter元数据对象进行构造
	 */
	public FilterAdapter(FilterDocument.Filter filter){
		super(filter);
	}
	
	/**
	 * @return XML形式的FilterAdapter代表的 <b>Filter </b>部分
	 * <li> <b>StringBuffer</b>
	 * @throws EAPException
	 * @see FilterAdapter
	 */
	public StringBuffer toXML() throws EAPException{
		// Style attributes are registered before attrToString builds the opening tag's attribute
		// text.
		Style.Enum styleObj = getFilter().getStyle();
		StyleHelper.dealStyle(styleObj, this);
		String subStr=this.subBeanToString();
		StringBuffer sb=new StringBuffer("<filter ");		
				
		sb.append(attrToString());
		if (this.isNeeded != null) {// 是否必须的
			sb.append(" isneeded =\"").append(this.isNeeded).append("\" ");
		}
		if (this.defaultshow != null && this.selectedvalue != null) {// 是否有默认选择
			// The attribute is present only when defaultshow and selectedvalue are set; its value
			// is selectedvalue.
			sb.append(" defaultvalue =\"").append(this.selectedvalue).append("\" ");
		}
		sb.append(" >\n");			
		sb.append(subStr);
		sb.append("</filter>\n");
		
		return sb;
		
	}
	
	/**
	 * @throws EAPException 
	 * 对 Filter对象中的Style属性进行处理,根据style的值添加相应的属性。<BR>
	 * 此方法调用<b>StyleHelper.dealStyle(styleObj, this);</b>
	 * @see StyleHelper
	 */
	private void deal() throws EAPException{
		
		Style.Enum styleObj = this.getFilter().getStyle();
		
		StyleHelper.dealStyle(styleObj, this);
		
	}
	/**
	 * @return filter元数据对象
	 * 获取模型对象filter
	 */
	private FilterDocument.Filter getFilter(){
		return (FilterDocument.Filter)this.bean;
	}
	
	
	/**
	 * @return
	 * 处理子类对象模型，返回相应的XML字串
	 * @throws EAPException
	 */
	private String subBeanToString() throws EAPException{
		StringBuffer sb=new StringBuffer();		
		FilterDocument.Filter attBean = (FilterDocument.Filter)this.bean;
		Option[] optionBeans=attBean.getOptionArray();		
		for(int i=0;i<optionBeans.length;i++){
			
			// xmlText of a child bean comes wrapped in an xml-fragment element, so renaming turns
			// <xml-fragment value="1">A</xml-fragment> into <option value="1">A</option>.
			String s=optionBeans[i].xmlText();
			
			s=s.replaceAll("xml-fragment","option");
			sb.append(s);
		}		
		//添加对codeList的二次加工处理
		CodeList codeListBean = attBean.getCodeList();
		if(codeListBean!=null){

			//节点属性值
			String catalog = codeListBean.getCatalog();
			String codeListName = codeListBean.getCodelistname();
			this.defaultshow = codeListBean.getDefaultshow();
			this.selectedvalue = codeListBean.getSelectedvalue();

			OneKindCodes codes = null;
			try{
				//如果有属性值codelistname，则按codelistname和catalog取值
				if( codeListName!=null ){
					codes = CodeListManager.getCodeListCache().getOneKindCodes( codeListName,catalog );
				} else {
					codes = CodeListManager.getCodeListCache().getOneKindCodes( catalog );				
				}

				Vector vcodes = CodeListTool.converOneKindCodesToCodeV(codes);
				
				CodeListFilter filterBean = codeListBean.getCodeListFilter();
				
				// An optional filter class narrows the codes using name/value parameters; if a
				// parameter name repeats, the map keeps its last value.
				if(filterBean!=null){
					String filterClassName = filterBean.getClassname().stringValue();
					CodeListFilterParam[] params = filterBean.getFilterParamArray();
					HashMap paramsMap = new HashMap();
					for(int i=0;i<params.length;i++){
						paramsMap.put(params[i].getName().stringValue(),params[i].getValue().stringValue());
					}
					vcodes = CodeListTool.filter(vcodes,filterClassName,paramsMap);
				}

				
				//二次处理结束
				for(int i=0;i < vcodes.size();i++){
					Code code = (Code)vcodes.get(i);

					//判断该节点值的显示内容
					if( CodeListTool.isShowed( this.defaultshow, code.getCodeValue() ) ){

						// A null code value is written as an empty value attribute.
						sb.append("<option value=\"").append( StrTool.convertBrace( (code.getCodeValue()==null)?"":code.getCodeValue() ) ).append("\"");
						
						// A non-null code is marked selected when it equals selectedvalue, for
						// example code "02" with selectedvalue "02"; a null code is marked only
						// when selectedvalue is also null.
						if ( code.getCodeValue()!=null ){
							if ( code.getCodeValue().equals( this.selectedvalue ) ){
								sb.append(" selected='true' ");
							}
						} else {
							//判断空值是否为默认值
							if( code.getCodeValue() == this.selectedvalue ){
								sb.append(" selected='true' ");
							}
						}

						sb.append(">").append( StrTool.convertBrace(code.getCodeName())).append("</option>");

					}

				}
			}catch(Exception e){
				// Any failure during lookup, filtering or option building is rethrown wrapped in
				// EAPException.
				throw new EAPException(e); 
			}
		}
		return sb.toString();		
	}
	
}
