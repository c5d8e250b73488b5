/*
 * Renders one data window attribute as an <attribute> element. StyleHelper is applied once, and
 * the bean's own option children are copied. When a code list is configured, its codes are read
 * from the CodeListManager cache, optionally passed through a named filter class, and written as
 * further <option> elements with the selected one marked. The code list's catalog and codelistname
 * also become attributes on the tag.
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
  public AttributeAdapter(AttributeDocument.Attribute attribute) {
    super(attribute);
  }

  public StringBuffer toXML() throws EAPException {
    deal();
    // The body is built first because subBeanToString sets defaultshow and selectedvalue, which
    // the defaultvalue attribute below reads.
    String body = subBeanToString();
    StringBuffer sb = new StringBuffer("<attribute ");
    sb.append(attrToString());
    // isNeeded is not assigned in this class; it is package-visible.
    if (isNeeded != null) {
      sb.append(" isneeded =\"").append(isNeeded).append("\" ");
    }
    // defaultvalue is written only when the code list supplies both defaultshow and selectedvalue.
    if (defaultshow != null && selectedvalue != null) {
      sb.append(" defaultvalue =\"").append(selectedvalue).append("\" ");
    }
    sb.append(getCatalog());
    sb.append(" >\n");
    sb.append(body);
    sb.append("</attribute>\n");
    return sb;
  }

  private String getCatalog() {
    String result = "";
    AttributeDocument.Attribute attBean = (AttributeDocument.Attribute) bean;
    CodeList codeListBean = attBean.getCodeList();
    if (codeListBean != null) {
      String catalog = codeListBean.getCatalog();
      String codeListName = codeListBean.getCodelistname();
      result = new StringBuffer("catalog=\"").append(catalog).append("\" ")
          .toString();
      if (codeListName != null) {
        result = new StringBuffer(result).append("codelistname=\"")
            .append(codeListName).append("\"").toString();
      }
    }
    return result;
  }

  private void deal() throws EAPException {
    // The flag makes repeated toXML calls apply the style only once per adapter.
    if (isDealed)
      return;
    isDealed = true;
    // 处理样式
    Style.Enum styleObj = getAttribute().getStyle();
    StyleHelper.dealStyle(styleObj, this);

  }

  private AttributeDocument.Attribute getAttribute() {
    return (AttributeDocument.Attribute) bean;
  }

  private String subBeanToString() throws EAPException {
    StringBuffer sb = new StringBuffer();
    AttributeDocument.Attribute attBean = (AttributeDocument.Attribute) bean;
    Option[] optionBeans = attBean.getOptionArray();
    for (int i = 0; i < optionBeans.length; i++) {
      String s = optionBeans[i].xmlText();
      // xmlText serialises a child bean wrapped as xml-fragment, so the wrapper tag is renamed
      // back to option.
      s = s.replaceAll("xml-fragment", "option");
      sb.append(s);
    }
    CodeList codeListBean = attBean.getCodeList();
    if (codeListBean != null) {
      String catalog = codeListBean.getCatalog();
      String codeListName = codeListBean.getCodelistname();
      defaultshow = codeListBean.getDefaultshow();
      selectedvalue = codeListBean.getSelectedvalue();
      OneKindCodes codes = null;
      try {
        // With a codelistname, the cache is looked up by name and catalog; otherwise it is looked
        // up by catalog alone.
        if (codeListName != null)
          codes = CodeListManager.getCodeListCache().getOneKindCodes(
              codeListName, catalog);
        else
          codes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
        Vector vcodes = CodeListTool.converOneKindCodesToCodeV(codes);
        // 处理过滤器
        CodeListFilter filterBean = codeListBean.getCodeListFilter();
        if (filterBean != null) {
          String filterClassName = filterBean.getClassname().stringValue();
          CodeListFilterParam[] params = filterBean.getFilterParamArray();
          HashMap paramsMap = new HashMap();
          // Filter parameters become a name-to-value map, and a repeated name keeps its last
          // value.
          for (int i = 0; i < params.length; i++) {
            paramsMap.put(params[i].getName().stringValue(), params[i]
                .getValue().stringValue());
          }
          vcodes = CodeListTool.filter(vcodes, filterClassName, paramsMap);
        }
        Code code = null;
        for (int i = 0; i < vcodes.size(); i++) {
          code = (Code) vcodes.get(i);
          // CodeListTool.isShowed decides, code by code, whether defaultshow lets the value
          // appear.
          if (CodeListTool.isShowed(defaultshow, code.getCodeValue())) {

          sb.append("<option value=\"").append(StrTool.convertBrace(code.getCodeValue())).append("\"");
          // A code with a null value is selected only when selectedvalue is also null; otherwise
          // values are compared with equals.
          if (code.getCodeValue() != null) {
            if (code.getCodeValue().equals(selectedvalue))
              sb.append(" selected='true' ");
          } else {
            if (code.getCodeValue() == selectedvalue)
              sb.append(" selected='true' ");
          }
          sb.append(">").append(StrTool.convertBrace(code.getCodeName())).append("</option>");
        }
        }
      } catch (Exception e) {
       // Any lookup, filter or conversion failure is rethrown wrapped in EAPException.
       throw new EAPException(e);
      }
    }
    return sb.toString();

  }

  String isNeeded = null;

  String defaultshow = null;

  private String selectedvalue;

  private boolean isDealed = false;
}
