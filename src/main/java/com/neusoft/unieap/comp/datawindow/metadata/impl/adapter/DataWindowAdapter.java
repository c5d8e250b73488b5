/*
 * Serializes a data window metadata bean into XML text by joining strings. It writes the
 * dataWindow root tag, then orderInfo and a required attributes section, then the optional
 * editers, headers, titles, filters, buttons and uniteCols sections. Each child is written by its
 * own adapter's toXML. setDWName and setDWId must be called before toXML. For filters, validFilter
 * first checks their indexes against the pattern, and getLogicalmean fills the pattern and
 * logicalMean fields that the filters tag then reads.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ColDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument;
import com.neusoft.unieap.datawindow.metadata.xml.TitlesDocument;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlOptions;

/**
 * 模型对象转行成XML适配类Adapter
 */

public class DataWindowAdapter extends XmlBeanAdapter {
	
	/**
	 * Both stay null until the setters run, and deal throws if either is still null, so setDWName
	 * and setDWId must be called before toXML.
	 */
	private String dwid=null;
	private String dwName=null;
	
	/**
	 * Filled by getLogicalmean while the filters section is being written, then read at once for
	 * the filters tag; hasPattern is set to true there when the filters carry a pattern.
	 */
	private String logicalMean;
	private String pattern;
	private boolean hasPattern;
	/**
	 * @param dataWindow
	 * 传入一个DW元数据对象进行构造
	 */
	public DataWindowAdapter(DataWindowDocument.DataWindow dataWindow){
		super(dataWindow);		
		
		
	}
	
	/*
	 *设置datawindow dwid属性的值
	 */
	public void setDWId(String dwid){
		this.dwid=dwid;
	}
	
	/*
	 * 设置datawindow name属性的值
	 */
	public void setDWName(String name){
		this.dwName=name;
	}
	
	/**
	 * @return
	 * @throws EAPException
	 * 将模型对象转换为XML
	 */
	public StringBuffer toXML() throws EAPException{
	
		
		// Validates name and dwid and registers them as extra attributes, so this must run before
		// attrToString builds the root tag's attribute text.
		this.deal();		
		
		StringBuffer sb=new StringBuffer();
		// The schema location attribute is replaced with an empty string, so the written root tag
		// does not carry it.
		String temp=StrTool.replace(super.attrToString(),"xsi:noNamespaceSchemaLocation=\"dataWindow.xsd\"","");
		
		sb.append("<dataWindow ").append(temp).append(" >\n");
		// OrderInfoAdapter returns an empty buffer when its bean is null, so this append needs no
		// presence check.
		XmlBeanAdapter adapter=new OrderInfoAdapter(this.getDataWindow().getOrderInfo());
		
		sb.append(adapter.toXML());
		
		sb.append("<attributes>\n");
		AttributeDocument.Attribute[] attributes=getDataWindow().getAttributes().getAttributeArray();
		// At least one attribute is required; with none, the method throws before returning any
		// text.
		if(attributes==null || attributes.length==0){
			throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.toXML")+"<attribute>");
		}
		
		for(int i=0;i<attributes.length;i++){
			adapter=new AttributeAdapter(attributes[i]);
			sb.append(adapter.toXML());
		}
		
		sb.append("</attributes>\n");	
		
		// This and the later optional sections are written only when the element is set and holds
		// at least one child; an element with no children leaves no tag at all.
		if (getDataWindow().isSetEditers()) {
			EditersDocument.Editers editers = getDataWindow().getEditers();
			EditerDocument.Editer[] edits = editers.getEditerArray();
			if (edits != null && edits.length > 0) {	
				sb.append("<editers isAutoDraw=\"" + editers.getIsAutoDraw() + "\" colsInOneRow=\"" + editers.getColsInOneRow() + "\" >\n");// 对editers节点进行遍历
				for (int i = 0; i < edits.length; i++) {
					adapter = new EditerAdapter(edits[i]);
					sb.append(adapter.toXML());
				}
				sb.append("</editers>\n");
			}
		}
		
		if(getDataWindow().isSetHeaders()){
			HeadersDocument.Headers _headers = getDataWindow().getHeaders();
			HeaderDocument.Header[] headers = _headers.getHeaderArray();
			if(headers!=null && headers.length>0){
				// Reuses the attribute text of the headers element as serialized: everything from
				// the first space up to the first '>'. For example, <h a="1" b="2"> gives ' a="1"
				// b="2"'. The saver wraps the headers in one element that holds their namespace
				// declarations, else one header or no declaration leaves no such first tag.
				String strHeaderAttr = _headers.xmlText(new XmlOptions().setSaveSyntheticDocumentElement(
						new QName("headers")).setSaveAggressiveNamespaces());
				// The extracted text keeps its leading space, so it is appended directly after
				// "<headers".
				strHeaderAttr = strHeaderAttr.substring(strHeaderAttr.indexOf(" "),strHeaderAttr.indexOf('>'));
				sb.append("<headers").append(strHeaderAttr).append(">\n");
				for (int i = 0; i < headers.length; i++) {
					adapter = new HeaderAdapter(headers[i]);
					sb.append(adapter.toXML());
				}
				sb.append( "</headers>\n");
			}
		}

		
		if (getDataWindow().isSetTitles()) {
			TitlesDocument.Titles titles = getDataWindow().getTitles();
			TitleDocument.Title[] ts = titles.getTitleArray();
			if (ts != null && ts.length > 0) {
				sb.append("<titles>");
				for (int i = 0; i < ts.length; i++) {
					adapter = new TitleAdapter(ts[i]);
					sb.append(adapter.toXML());
				}
				sb.append("</titles>\n");
			}
		}
		
		if (getDataWindow().isSetFilters()) {
			FiltersDocument.Filters filters = getDataWindow().getFilters();
			// Validation runs before the empty check below, so a filters element that has no
			// filters but a pattern with placeholders still throws.
			this.validFilter(filters);
		
			FilterDocument.Filter[] fs = filters.getFilterArray();
			if (fs != null && fs.length > 0) {
		
				String Logicalmean = filters.getLogicalmean();
				// Called even when the logicalmean attribute is set, because it also computes the
				// pattern written into the filters tag. Example with no logicalmean and no
				// pattern, where filter index 1 is titled Name and index 2 is titled Age: the
				// pattern becomes "$1$ AND $2$" and the meaning "Name 并且 Age".
				this.getLogicalmean(filters);
				if(Logicalmean==null){
					Logicalmean = logicalMean;
				}
				
				String customQuery = "";
				// customQuery and colsInOneRow are written only when true or present; otherwise an
				// empty string takes their place in the tag.
				if( filters.getCustomQuery() ){
					customQuery = "customQuery=\"true\"";
				}
				String ColsInOneRow = "";
				if( filters.getColsInOneRow()!=null &&  filters.getColsInOneRow()!=null ){
					ColsInOneRow = "colsInOneRow=\""+filters.getColsInOneRow().intValue() +"\"";
				}
				sb.append("<filters logicalmean=\"" + Logicalmean + "\" pattern=\""+pattern+"\" "
						+ customQuery + " " + ColsInOneRow + ">\n");

				for (int i = 0; i < fs.length; i++) {
					adapter = new FilterAdapter(fs[i]);
					sb.append(adapter.toXML());
				}
				sb.append("</filters>\n");
			}
		}
		
		if (getDataWindow().isSetButtons()) {
			ButtonDocument.Button[] buttons = getDataWindow().getButtons()
					.getButtonArray();
			if (buttons != null && buttons.length > 0) {

				String classic = "";
				// The classic attribute appears only when getClassic returns true.
				if ( getDataWindow().getButtons().getClassic()==true ) {
					classic = "classic=\"true\"";
				}
				sb.append("<buttons " + classic + ">\n");
				for (int i = 0; i < buttons.length; i++) {
					adapter = new ButtonAdapter(buttons[i]);
					sb.append(adapter.toXML());
				}
				sb.append("</buttons>\n");
			}
		}
		if (getDataWindow().isSetUniteCols()) {
			ColDocument.Col[] cols = getDataWindow().getUniteCols().getColArray();
			if (cols != null && cols.length > 0) {

				sb.append("<uniteCols>\n");
				for (int i = 0; i < cols.length; i++) {
					adapter = new ColAdapter(cols[i]);
					sb.append(adapter.toXML());
				}
				sb.append("</uniteCols>\n");
			}
		}
		
		return sb;
		
	}
	
	/*
	 * 验证filter的合法性
	 * 1、pattern中的$num$必须与所有的filter对应,显示的filter中的index必须是唯一的
	 */
	private void validFilter(FiltersDocument.Filters filtersBean) throws EAPException{
		String patterns=filtersBean.getPattern();
		HashMap map=new HashMap();
		// Placeholders are collected only when the trimmed pattern starts with '$'. Example "$1$
		// AND $2$": the first pass takes key "1" and leaves " AND $2$", the second takes "2" and
		// leaves "", so the map holds 1 and 2.
		if(patterns!=null && patterns.trim().startsWith("$")){
			int start=patterns.indexOf("$");
			while(start>=0){
				int end=patterns.indexOf("$",start+1);
				map.put(patterns.substring(start+1,end), null);
				patterns=patterns.substring(end+1);
				start=patterns.indexOf("$");
			}
		}
		FilterDocument.Filter[] fs = filtersBean.getFilterArray();
		if( fs.length> 0){
			// Every pair of filters is compared once, and a duplicate index throws with the
			// 1-based positions of both filters. The outer loop stops one short of the end, so the
			// last filter's index is removed from the map after the loop.
			for( int i=0; i<fs.length - 1; i++){
				map.remove( fs[i].getIndex().intValue() + "");
				for( int j=i+1; j<fs.length; j++){
					if( fs[i].getIndex().intValue() == fs[j].getIndex().intValue() ){
						throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter1")+(i+1)+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter2")+(j+1)+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter3")+"filter"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter4")+"index"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter5")+ fs[i].getIndex().intValue()+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter6"));
					}
				}
			
			}
			map.remove( fs[fs.length-1].getIndex().intValue() + "");
		}
		// Any placeholder left in the map has no filter with that index; filters whose index does
		// not appear in the pattern are allowed.
		if( !map.isEmpty()){
			StringBuffer msg=new StringBuffer("pattern中的: ");
			Iterator ite=map.keySet().iterator();
			while(ite.hasNext()){
				msg.append("$").append(ite.next()).append("$").append(" ");
			}
			msg.append("没有相应的filter与之对应，请重新配置。");
			throw new EAPException(msg.toString());
		}
			
		
	}
	
	/**
	 * @throws EAPException
	 * 对DW的一些属性进行验证
	 */
	private void deal() throws EAPException{
		//对datawindow下的name、dwid属性进行验证
		if(this.dwName==null)
		throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter7")+"name");
		
		// name is checked before dwid, so when both are missing the name error is the one
		// reported.
		if(this.dwid==null)
		throw new EAPException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter.validFilter8")+"dwid");
		
		
		this.addExtAttr("dwid",this.dwid);
		this.addExtAttr("name",this.dwName);
		
	}
	/**
	 * @return DataWindow 
	 * 返回模型对象DataWindow
	 */
	private DataWindowDocument.DataWindow getDataWindow(){
		return (DataWindowDocument.DataWindow)this.bean;
	}
	

	private void getLogicalmean(FiltersDocument.Filters filters) {

		FilterDocument.Filter[] fs = filters.getFilterArray();
		pattern = filters.getPattern();
		// With no pattern, pattern starts empty and the loop below generates one from the filter
		// indexes.
		if( pattern==null || pattern=="null"){
			pattern = "";
		}else{
			hasPattern=true;
			// Uppercasing makes lower or mixed case and/or match the replacements below, and the
			// pattern is written in upper case in the filters tag.
			pattern = pattern.toUpperCase();
		}
		logicalMean =  pattern;
		if(hasPattern){
			logicalMean = StrTool.replace(logicalMean,"AND","并且");  // 替换
			logicalMean = StrTool.replace(logicalMean,"OR","或者");
		}
		
		for (int i = 0; i < fs.length; i++) {
			int index = fs[i].getIndex().intValue();
	
			// Filters are joined with AND in array order; the first one gets no separator because
			// pattern is still empty at that point.
			if(hasPattern == false){ // 此断肯定为pattern为空的。
				if(pattern.trim().length()>0){
					pattern=pattern.concat(" AND ");
					logicalMean=logicalMean.concat(" 并且 ");
				}
				
				pattern=pattern.concat("$"+index+"$");
				logicalMean=logicalMean.concat(fs[i].getTitle());
			}else{
				// Example: the pattern "$1$ OR $2$", already "$1$ 或者 $2$", with titles A and B
				// gives "A 或者 B".
				logicalMean = StrTool.replace(logicalMean,"$" + index + "$",fs[i].getTitle()); 
			}
		}
		
	}

}
