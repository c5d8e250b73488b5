/*
 * Renders a Filter XML bean as a <filter> element holding <option> children. toXML first lets
 * StyleHelper turn the bean's style into extra or merged attributes. It then builds the children
 * before the opening tag, because building them sets defaultshow and selectedvalue, which decide
 * whether a defaultvalue attribute is written. Children are the bean's own Option elements,
 * followed by options generated from a codelist in CodeListManager's cache, optionally narrowed by
 * a filter class with named parameters.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilter;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilterParam;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter;
import com.neusoft.unieap.datawindow.metadata.xml.Option;
import com.neusoft.unieap.datawindow.metadata.xml.Style;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.HashMap;
import java.util.Vector;

public class FilterAdapter extends XmlBeanAdapter {

    private boolean isDealed = false;
    /**
     * Written as an isneeded attribute by toXML only when non-null.
     */
    String isNeeded = null;
    /**
     * Set, with selectedvalue, only by subBeanToString from the codelist bean, so both stay null
     * when the filter has no codelist and no defaultvalue is written.
     */
    String defaultshow = null;
    private String selectedvalue;

    public FilterAdapter(Filter filter) {
        super(filter);
    }

    public StringBuffer toXML() throws EAPException {
        Style.Enum styleObj = getFilter().getStyle();
        //处理style的值，是否要添加新的style属性值
        StyleHelper.dealStyle(styleObj, this);
        //先处理子对象，以便获得defaultshow和selectedvalue的值
        String subStr = subBeanToString();
        StringBuffer sb = new StringBuffer("<filter ");
        sb.append(attrToString());
        if (isNeeded != null) {
            sb.append(" isneeded =\"").append(isNeeded).append("\" ");
        }
        if (defaultshow != null && selectedvalue != null) {
            // The guard tests defaultshow and selectedvalue and writes selectedvalue; both are read
            // from the same codelist in subBeanToString.
            sb.append(" defaultvalue =\"").append(selectedvalue).append("\" ");

        }
        sb.append(" >\n");
        sb.append(subStr);
        sb.append("</filter>\n");
        return sb;
    }

    /**
     * Performs only the style step of toXML; if both run, dealStyle prefixes its values onto
     * existing bean attributes twice.
     */
    private void deal() throws EAPException {
        Style.Enum styleObj = getFilter().getStyle();
        //处理style的值，是否要添加新的style属性值
        StyleHelper.dealStyle(styleObj, this);
    }

    /**
     * The constructor takes only a Filter, so this cast of the shared bean holds.
     */
    private Filter getFilter() {
        return (Filter) bean;
    }

    /**
     * 生成子元素，例如：<option value="1">正常</option>
     */
    private String subBeanToString() throws EAPException {
        StringBuffer sb = new StringBuffer();
        Filter attBean = (Filter) bean;
        //<option>
        {
            Option[] optionBeans = attBean.getOptionArray();
            for (int i = 0; i < optionBeans.length; i++) {
                // xmlText wraps each child in xml-fragment tags; replaceAll renames both the
                // opening and the closing tag to option.
                String s = optionBeans[i].xmlText();
                s = s.replaceAll("xml-fragment", "option");
                sb.append(s);
            }
        }
        //codelist到<option>的转化
        {
            CodeList codeListBean = attBean.getCodeList();
            if (codeListBean != null) {
                String catalog = codeListBean.getCatalog();
                String codeListName = codeListBean.getCodelistname();
                // Stored in fields rather than locals because toXML reads them after this method
                // returns.
                defaultshow = codeListBean.getDefaultshow();
                selectedvalue = codeListBean.getSelectedvalue();
                OneKindCodes codes = null;
                try {
                    // With a codelist name, the codes are looked up by that name within the
                    // catalog; otherwise the catalog alone selects them.
                    if (codeListName != null) {
                        codes = CodeListManager.getCodeListCache().getOneKindCodes(codeListName, catalog);
                    } else {
                        codes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
                    }
                    Vector vcodes = CodeListTool.converOneKindCodesToCodeV(codes);
                    CodeListFilter filterBean = codeListBean.getCodeListFilter();
                    if (filterBean != null) {
                        String filterClassName = filterBean.getClassname().stringValue();
                        CodeListFilterParam[] params = filterBean.getFilterParamArray();
                        HashMap paramsMap = new HashMap();
                        for (int i = 0; i < params.length; i++) {
                            // A repeated parameter name keeps the last value.
                            paramsMap.put(params[i].getName().stringValue(), params[i].getValue().stringValue());
                        }
                        vcodes = CodeListTool.filter(vcodes, filterClassName, paramsMap);
                    }
                    for (int i = 0; i < vcodes.size(); i++) {
                        Code code = (Code) vcodes.get(i);
                        // isShowed decides, per code value and against defaultshow, whether the
                        // code becomes an option.
                        if (CodeListTool.isShowed(defaultshow, code.getCodeValue())) {
                            // A null code value is written as an empty value attribute; both value
                            // and name pass through convertBrace.
                            sb.append("<option value=\"").append(StrTool.convertBrace(code.getCodeValue() == null ? "" : code.getCodeValue())).append("\"");
                            // Non-null values match selectedvalue by equals, and a null value is
                            // marked only when selectedvalue is also null; for example,
                            // selectedvalue "2" with codes "1" and "2" marks only the second
                            // option.
                            if (code.getCodeValue() != null) {
                                if (code.getCodeValue().equals(selectedvalue)) {
                                    sb.append(" selected='true' ");
                                }
                            } else if (code.getCodeValue() == selectedvalue) {
                                sb.append(" selected='true' ");
                            }
                            sb.append(">").append(StrTool.convertBrace(code.getCodeName())).append("</option>");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from looking up, filtering or rendering the codes leaves
                    // through here wrapped in an EAPException.
                    throw new EAPException(e);
                }
            }
        }
        return sb.toString();
    }
}
