/*
 * Rebuilds data window XML from an XmlBeans DataWindow. toXML writes the root tag with dwid and
 * name added. It then hands each section to a per-element adapter and appends their output in a
 * fixed order: orderInfo, attributes, editers, headers, titles, filters, buttons, uniteCols.
 * setDWId and setDWName must be called before toXML. Filters are checked against their pattern,
 * and a readable logicalmean text is derived when the file has none.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button;
import com.neusoft.unieap.datawindow.metadata.xml.ColDocument.Col;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow;
import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters;
import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument.Header;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument.Headers;
import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument.Title;
import com.neusoft.unieap.datawindow.metadata.xml.TitlesDocument;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.HashMap;
import java.util.Iterator;

public class DataWindowAdapter extends XmlBeanAdapter {
  public DataWindowAdapter(DataWindow datawindow) {
    super(datawindow);
  }

  public void setDWId(String dwid) {
    this.dwid = dwid;
  }

  public void setDWName(String name) {
    this.dwName = name;
  }

  /**
   * Only attributes is required; every other section is written only when it is set and has at
   * least one child, so an empty section produces no tag.
   */
  public StringBuffer toXML() throws EAPException {
    // deal must run before attrToString so that dwid and name appear on the root tag.
    deal();
    StringBuffer sb = new StringBuffer();
    String temp = attrToString();
    // The schema location attribute from the source file is dropped from the root tag.
    temp = StrTool.replace(temp,"xsi:noNamespaceSchemaLocation=\"dataWindow.xsd\"","");
    sb.append("<dataWindow ").append(temp).append(" >\n");

    // 导出orderInfo
    XmlBeanAdapter adapter = new OrderInfoAdapter(getDataWindow()
        .getOrderInfo());
    sb.append(adapter.toXML());

    // 导出attributes 属性 是否必备
    sb.append("<attributes>\n");
    AttributeDocument.Attribute[] attributeArray = getDataWindow()
        .getAttributes().getAttributeArray();
    // An empty attribute list fails the whole export.
    if (attributeArray == null || attributeArray.length == 0)
      throw new EAPException("数据窗口中必须节点<attribute>");
    for (int i = 0; i < attributeArray.length; i++) {
      adapter = new AttributeAdapter(attributeArray[i]);
      sb.append(adapter.toXML());
    }
    sb.append("</attributes>\n");

    // 导出editers
    if (getDataWindow().isSetEditers()) {
      EditersDocument.Editers editers = getDataWindow().getEditers();
      EditerDocument.Editer[] editerArray = editers.getEditerArray();
      if (editerArray != null && editerArray.length > 0) {

        // Only isAutoDraw and colsInOneRow are carried onto the editers tag.
        sb.append(new StringBuffer("<editers isAutoDraw=\"").append(
            editers.getIsAutoDraw()).append("\" colsInOneRow=\"").append(
            editers.getColsInOneRow()).append("\" >\n").toString());
        for (int i = 0; i < editerArray.length; i++) {
          adapter = new EditerAdapter(editerArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</editers>\n");
      }
      // end exp editers
    }
    // 处理headers
    if (getDataWindow().isSetHeaders()) {
      Headers headers = getDataWindow().getHeaders();
      Header[] headerArray = headers.getHeaderArray();
      if (headerArray != null && headerArray.length > 0) {
        // The tag's own attributes are cut from its serialised text between the first space and
        // the first '>'; for example, <xml-fragment align="left"><header/> yields align="left"
        // with a leading space, and a tag with no attributes yields an empty string.
        String headerAttributes = headers.xmlText();
        int attrEnd = headerAttributes.indexOf('>');
        int attrStart = headerAttributes.indexOf(" ");
        headerAttributes = (attrStart >= 0 && attrStart < attrEnd) ? headerAttributes
            .substring(attrStart, attrEnd) : "";
        sb.append("<headers").append(headerAttributes).append(">\n");
        for (int i = 0; i < headerArray.length; i++) {
          adapter = new HeaderAdapter(headerArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</headers>\n");
      }
    }
    // 输出titles
    if (getDataWindow().isSetTitles()) {
      TitlesDocument.Titles titles = getDataWindow().getTitles();
      Title[] titleArray = titles.getTitleArray();
      if (titleArray != null && titleArray.length > 0) {
        sb.append("<titles>");
        for (int i = 0; i < titleArray.length; i++) {
          adapter = new TitleAdapter(titleArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</titles>\n");
      }
    }
    // 输出过滤器
    if (getDataWindow().isSetFilters()) {
      Filters filters = getDataWindow().getFilters();
      // Validation runs before any part of the filters section is written, so an invalid pattern
      // aborts with no partial output.
      validFilter(filters);
      Filter[] filterArray = filters.getFilterArray();
      if (filterArray != null && filterArray.length > 0) {
        String Logicalmean = filters.getLogicalmean();
        // getLogicalmean fills pattern and logicalMean; the file's own logicalmean wins when
        // present, but the pattern written is always the computed one.
        getLogicalmean(filters);
        if (Logicalmean == null)
          Logicalmean = logicalMean;

        sb.append(new StringBuffer("<filters logicalmean=\"").append(
            Logicalmean).append("\" pattern=\"").append(pattern).append("\" >\n")
            .toString());
        for (int i = 0; i < filterArray.length; i++) {
          adapter = new FilterAdapter(filterArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</filters>\n");
      }
    }
    // 输出按钮
    if (getDataWindow().isSetButtons()) {
      Button[] buttonArray = getDataWindow().getButtons().getButtonArray();
      if (buttonArray != null && buttonArray.length > 0) {
        sb.append("<buttons>\n");
        for (int i = 0; i < buttonArray.length; i++) {
          adapter = new ButtonAdapter(buttonArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</buttons>\n");
      }
    }

    // 输出uniteCols
    if (getDataWindow().isSetUniteCols()) {
      Col[] colArray = getDataWindow().getUniteCols().getColArray();
      if (colArray != null && colArray.length > 0) {
        sb.append("<uniteCols>\n");
        for (int i = 0; i < colArray.length; i++) {
          adapter = new ColAdapter(colArray[i]);
          sb.append(adapter.toXML());
        }
        sb.append("</uniteCols>\n");
      }
    }

    return sb;
  }


  /**
   * 对所有过滤器的index值进行校验：
   * 1.所有index值不能重复
   * 2.所有index值必须与pattern中的映射关系相一致（如果pattern存在的话）
   * @param filters
   * @throws EAPException
   */
  private void validFilter(Filters filters) throws EAPException {
    String patterns = filters.getPattern();
    HashMap map =  new HashMap();
    // Placeholders are collected only when the trimmed pattern starts with $; for example, $1$ AND
    // $2$ puts keys 1 and 2 into the map, cutting the string after each closing $.
    if(patterns != null && patterns.trim().startsWith("$")){
      int from = patterns.indexOf("$");
      int end = from;
      while(from >= 0){
        end = patterns.indexOf("$", from+1);
        map.put(patterns.substring(from+1, end), null);
        patterns = patterns.substring(end+1);
        from = patterns.indexOf("$");
      }
    }
    Filter[] filterArray = filters.getFilterArray();

    // Each pair i<j is compared once; the outer loop stops before the last filter, so that
    // filter's index is removed from the map after the loop.
    for(int i=0; i<filterArray.length-1; i++){
      map.remove(new StringBuffer().append(filterArray[i].getIndex().intValue()).toString());

      for(int j=i+1; j<filterArray.length; j++){
        if(filterArray[i].getIndex().intValue()==filterArray[j].getIndex().intValue()){
          throw new EAPException(new StringBuffer("第 ").append(i+1)
                                  .append(" 个与第 ").append(j+1).append(" 个")
                                  .append("filter的下标index重复，都为：")
                                  .append(filterArray[i].getIndex().intValue())
                                  .append(" ，请重新配置。").toString());
        }
      }
    }
    //最后一个filter的index值还没有比较，在此处进行比较
    if (filterArray.length > 0)
      map.remove(new StringBuffer().append(filterArray[filterArray.length-1].getIndex().intValue()).toString());

    // Keys left in the map are placeholders with no filter of that index.
    if(!map.isEmpty()){
      StringBuffer sb = new StringBuffer("pattern中的: ");
      Iterator items = map.keySet().iterator();
      while(items.hasNext()){
        sb.append("$").append(items.next()).append("$").append(" ");
      }
      sb.append("没有相应的filter与之对应，请重新配置。");
      throw new EAPException(sb.toString());
    }
  }


  /**
   * Both values are required, and they are then attached to the root tag as extra attributes.
   */
  private void deal() throws EAPException {
    if (dwName == null)
      throw new EAPException("必须为数据窗口设置name");
    if (dwid == null)
      throw new EAPException("必须为数据窗口设置dwid");
    addExtAttr("dwid", dwid);
    addExtAttr("name", dwName);
  }

  private DataWindowDocument.DataWindow getDataWindow() {
    return (DataWindowDocument.DataWindow) bean;
  }

  /**
   * 产生过滤器业务描述
   * 
   * @param filters
   */
  private void getLogicalmean(Filters filters) {
    Filter[] filterArray = filters.getFilterArray();
    pattern = filters.getPattern();
    if (pattern == null || pattern == "null") {
      pattern = "";
    } else {
      // Uppercasing lets lowercase and/or match the AND/OR replacements below; the replacements
      // happen before titles are substituted, so titles are not rewritten.
      pattern = pattern.toUpperCase();
      hasPattern = true;
    }
    logicalMean = pattern;
    if (hasPattern) {
      logicalMean = StrTool.replace(logicalMean, "AND", "并且");
      logicalMean = StrTool.replace(logicalMean, "OR", "或者");
    }
    // Without a pattern, one is generated from the filters in array order; for example, index 1
    // titled Name and index 2 titled Age give the pattern $1$ AND $2$ and the text Name 并且 Age.
    for (int i = 0; i < filterArray.length; i++) {
      int index = filterArray[i].getIndex().intValue();
      if (!hasPattern) {
        if (pattern.trim().length() > 0) {
          pattern = pattern.concat(" AND ");
          logicalMean = logicalMean.concat(" 并且 ");
        }
        pattern = pattern.concat("$" + index + "$");
        logicalMean = logicalMean.concat(filterArray[i].getTitle());
      } else {
        // With a pattern, each $index$ in the text is replaced by that filter's title; for
        // example, $1$ OR $2$ becomes Name 或者 Age.
        logicalMean = StrTool.replace(logicalMean, "$" + index + "$",
            filterArray[i].getTitle());
      }
    }
  }

  /**
   * dwid and dwName are set by setDWId and setDWName and are checked in deal.
   */
  private String dwid = null;

  private String dwName = null;

  /**
   * logicalMean, pattern and hasPattern are filled by getLogicalmean and read by toXML right after
   * it.
   */
  private String logicalMean;

  private String pattern;

  private boolean hasPattern;

}
