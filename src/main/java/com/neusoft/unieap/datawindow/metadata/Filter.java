/*
 * Parses one filter element the same way Attribute parses an attribute: an attribute map whose
 * style is resolved through HTC, and options from inline option children or from a filtered code
 * list catalog. getNode writes a filter element with only the options that defaultshow lets
 * through, marking the selected one. getAttribute reads single values from the map.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.unieap.common.HTC;
import com.neusoft.unieap.common.HTCMgr;
import com.neusoft.unieap.datawindow.DataWindowException;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.util.DOMTool;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Filter implements java.io.Serializable{
	private HashMap attributes;
	/**
	 * Parallel arrays: entry i of the keys is an option's value attribute, and entry i of the
	 * values is its text.
	 */
	private String[] option_keys,option_values;//用于下拉选择栏
	//被选中的option的value，没有选中项时为空
	private String selectedOptValue = null;
	//如果没有配置codeList，该属性为空
	private String defaultshow = null;
	public Filter(Node node){		
		attributes = DOMTool.getAttributeValues((Element)node);
		String style = (String)attributes.get("style");
		// The HTC lookup runs unconditionally, passing whatever the style attribute holds. The
		// entry's style class fills "class" only when no class was given.
		HTC htc = HTCMgr.getInstance().getHTC(style);
		attributes.put("style",htc.getStyle());
		if(attributes.get("class")==null){
			attributes.put("class",htc.getStyleClass());
		}
		option_keys = DOMTool.getMultiAttributeValue(node,"option","value");
		option_values = DOMTool.getMultiNodeValues(node,"option");
		NodeList optList = DOMTool.getMultiNodes(node, "option");
		if(optList!=null){
			// If several options are marked selected, the last one wins.
			for(int i=0;i<optList.getLength();i++){
				String selected = DOMTool.getAttributeValue((Element)optList.item(i), "selected");
				if(selected!=null && selected.equalsIgnoreCase("true")){
					selectedOptValue = DOMTool.getAttributeValue((Element)optList.item(i), "value");
				}
			}
		}
		//codeList
		Node node_codeList = DOMTool.getSingleNode(node,"codeList");
		if(node_codeList!=null){
			/*
				<codeList catalog="PRESECURITYTYPE" defaultshow="2,0" selectedvalue="0" />
			 */
			String catalog = DOMTool.getAttributeValue((Element)node_codeList, "catalog");
			// The codeList's selectedvalue replaces any selection taken from the inline options.
			selectedOptValue = DOMTool.getAttributeValue((Element)node_codeList, "selectedvalue");
			defaultshow = DOMTool.getAttributeValue((Element)node_codeList, "defaultshow");
			OneKindCodes oneKindCodes = null;
			try {
				oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
				Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
				Node node_filter = DOMTool.getSingleNode(node_codeList, "codeListFilter");
				codeV = CodeListTool.filter(codeV, node_filter);
				Vector optionV = CodeListTool.convertCodeVToOptionV(codeV);
				// Only a two-element result (keys, then labels) replaces the inline option arrays.
				if(optionV.size()==2){
					option_keys = (String[])optionV.get(0);
					option_values = (String[])optionV.get(1);
				}
				
			} catch (Exception e) {
				// Any failure with the catalog aborts construction as a DataWindowException that
				// wraps the cause.
				throw new DataWindowException(e.getMessage(),e);
			}
			
		}
	}
	public Node getNode(Document document) {		
		Element element_filter = DOMTool.createElement(document, "filter", null);
		DOMTool.setAttributes(element_filter, this.attributes);
		if(option_keys!=null){
			Element element_option;
			for(int i=0;i<option_keys.length;i++){
				//利用defaultshow判断是否需要process当前这项
				if(CodeListTool.isShowed(defaultshow, option_keys[i])){
					// The option text comes from the parallel labels array at the same position as
					// the key.
					element_option = DOMTool.createAndAppendElement(element_filter, "option", option_values[i]);
					if(selectedOptValue!=null && selectedOptValue.equals(option_keys[i])){
						DOMTool.setAttribute(element_option, "selected", "true");
					}
					DOMTool.setAttribute(element_option, "value", option_keys[i]);
				}
			}
		}
		return element_filter;
	}
	/**
	 * @return 指定key的属性值
	 */
	public String getAttribute(String key) {
		// Returns null when the key is absent.
		return (String)this.attributes.get(key);
	}
}
