/*
 * Renders an attribute element of the data window XML as an attribute tag whose body lists option
 * elements. The body is built first because building it reads the code list's default-show and
 * selected values into fields that the opening tag then uses. StyleHelper receives this adapter
 * once per instance before rendering. Options come from the literal option children, followed by
 * codes from the code list cache, which may be filtered, with the selected value marked.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilter;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilterParam;
import com.neusoft.unieap.datawindow.metadata.xml.Option;
import com.neusoft.unieap.datawindow.metadata.xml.Style;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.HashMap;
import java.util.Vector;

public class AttributeAdapter extends XmlBeanAdapter {

	/**
	 * Guards deal() so that the style handling runs only on the first toXML call for this adapter.
	 */
	private boolean isDealed = false;

	//是否必填项
	String isNeeded = null;

	//默认显示项
	String defaultshow = null;

	public AttributeAdapter(AttributeDocument.Attribute bean) {
		super(bean);
	}

	public StringBuffer toXML() throws EAPException {
		deal();

		// This must run before the attribute text is built, because it fills defaultshow and
		// selectedvalue, which the defaultvalue check below reads.
		String subStr = subBeanToString();
		StringBuffer result = new StringBuffer("<attribute ");
		result.append(attrToString());
		if (isNeeded != null) {
			result.append(" isneeded =\"").append(isNeeded).append("\" ");
		}
		// defaultvalue is written only when both values are non-null; without a code list element,
		// subBeanToString sets neither of them.
		if (defaultshow != null && selectedvalue != null) {
			result.append(" defaultvalue =\"").append(selectedvalue)
					.append("\" ");
		}
		result.append(getCatalog());

		result.append(" >\n");
		result.append(subStr);
		result.append("</attribute>\n");

		return result;
	}

	/**
	 * Yields catalog="..." followed by codelistname="..." when a name is present, or an empty
	 * string when the attribute has no code list; the result is appended right after the other
	 * attributes.
	 */
	private String getCatalog() {
		String result = "";
		AttributeDocument.Attribute bean = (AttributeDocument.Attribute) this.bean;
		CodeList codeListBean = bean.getCodeList();
		if (codeListBean != null) {
			String catalog = codeListBean.getCatalog();
			String codeListName = codeListBean.getCodelistname();
			result = new StringBuffer().append("catalog=\"").append(catalog)
					.append("\" ").toString();
			if (codeListName != null) {
				result = new StringBuffer().append(result).append(
						"codelistname=\"").append(codeListName).append("\"")
						.toString();
			}
		}
		return result;
	}

	//选中项
	private String selectedvalue;

	//处理样式
	private void deal() throws EAPException {
		if (isDealed) {
			return;
		}
		isDealed = true;
		Style.Enum styleObj = getAttribute().getStyle();
		StyleHelper.dealStyle(styleObj, this);
	}

	private AttributeDocument.Attribute getAttribute() {
		return (AttributeDocument.Attribute) bean;
	}

	private String subBeanToString() throws EAPException {
		StringBuffer result = new StringBuffer();
		AttributeDocument.Attribute bean = (AttributeDocument.Attribute) this.bean;
		Option[] beans = bean.getOptionArray();

		String str;
		for (int i = 0; i < beans.length; i++) {
			str = beans[i].xmlText();
			// xmlText returns each option under an xml-fragment element name; renaming that turns
			// it back into an option element.
			str = str.replaceAll("xml-fragment", "option");
			result.append(str);
		}

		CodeList codeListBean = bean.getCodeList();
		if (codeListBean != null) {
			String catalog = codeListBean.getCatalog();
			String codeListName = codeListBean.getCodelistname();
			this.defaultshow = codeListBean.getDefaultshow();
			this.selectedvalue = codeListBean.getSelectedvalue();
			OneKindCodes okc = null;
			try {
				// With a code list name, codes are looked up by name and catalog; otherwise they
				// are looked up by catalog alone.
				if (codeListName != null)
					okc = CodeListManager.getCodeListCache()
							.getOneKindCodes(codeListName, catalog);
				else
					okc = CodeListManager.getCodeListCache()
							.getOneKindCodes(catalog);

				Vector vcodes = CodeListTool.converOneKindCodesToCodeV(okc);
				/* 加上过滤器 start */
				CodeListFilter filterBean = codeListBean.getCodeListFilter();
				// The filter class is named in the XML. Its params become a name-to-value map
				// passed to CodeListTool.filter, whose result replaces the code vector.
				if (filterBean != null) {
					String filterClassName = filterBean.getClassname().stringValue();
					CodeListFilterParam[] paramBeanArray = filterBean.getFilterParamArray();
					HashMap paramMap = new HashMap();
					for (int i = 0; i < paramBeanArray.length; i++) {
						paramMap.put(paramBeanArray[i].getName().stringValue(),
								paramBeanArray[i].getValue().stringValue());
					}
					vcodes = CodeListTool.filter(vcodes, filterClassName, paramMap);
				}
				/* 加上过滤器 end */
				for (int i=0;i<vcodes.size();i++) {
					Code code =(Code)vcodes.get(i);
					// Codes that isShowed rejects for the defaultshow setting get no option.
					if (CodeListTool.isShowed(defaultshow, code
							.getCodeValue())) {
						result.append("<option value=\"").append(
								StrTool.convertBrace(code.getCodeValue()))
								.append("\"");
						// A code whose value equals selectedvalue is marked selected; a null code
						// value matches only when selectedvalue is also null.
						if (code.getCodeValue() != null) {
							if (code.getCodeValue().equals(selectedvalue)) {
								result.append(" selected='true' ");
							}
						} else {
							if (code.getCodeValue() == selectedvalue) {
								result.append(" selected='true' ");
							}
						}
						result.append(">").append(
								StrTool
										.convertBrace((code.getCodeName())))
								.append("</option>");
					}
				}
			} catch (Exception e) {
				// Any failure in the lookup, the filter or the conversion is raised as an
				// EAPException that wraps the cause.
				throw new EAPException(e);
			}
		}
		return result.toString();
	}

}
