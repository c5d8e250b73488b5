/*
 * Parses one attribute element of a data window configuration into a map of its XML attributes
 * plus a list of select options, and writes it back out as an attribute element. Options come from
 * inline option children, or, when a codeList child exists, from a cached code list catalog that
 * is passed through an optional codeListFilter. getNode emits only the options that
 * CodeListTool.isShowed accepts against defaultshow, and marks the one matching selectedOptValue.
 * modify re-parses a new node, replaces the option data, and merges the new attributes over the
 * existing map.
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
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Attribute implements java.io.Serializable{
	/**
	 * Raw XML attribute names mapped to their values, except that a "style" value is replaced by
	 * the style text of the HTC entry it names.
	 */
	protected HashMap attributes;//配置属性集合
	/*
	 <option rotate="false" style="background:#ffff00">总计</option>
		<option>已结清</option>
	 */
	//下拉选择栏属性
	//如果没有配置codeList，下面的两个数组存放option的key和value
	protected String[] option_keys;
	protected String[] option_values; 
	//被选中的option的value，没有选中项时为空
	protected String selectedOptValue = null;
	//如果没有配置codeList，该属性为空
	protected String defaultshow = null;
	public Attribute(Node node){
		/*
		 <attribute index="6">
		 	<option rotate="false" style="background:#ffff00">总计</option>
			<option>已结清</option>
		</attribute> 
		 */
		attributes = DOMTool.getAttributeValues((Element)node);
		// A style attribute names an HTC entry. The name is replaced by that entry's style text.
		// The entry's style class fills "class" only when no class was given, so an explicit class
		// wins.
		String style = (String)attributes.get("style");
		if(style!=null){
			HTC htc = HTCMgr.getInstance().getHTC(style);
			attributes.put("style",htc.getStyle());
			if(attributes.get("class")==null){
				attributes.put("class",htc.getStyleClass());
			}
		}
		//pair as selector
		option_keys = DOMTool.getMultiAttributeValue(node,"option","value");
		option_values = DOMTool.getMultiNodeValues(node,"option");		
		NodeList optList = DOMTool.getMultiNodes(node, "option");
		if(optList!=null){
			// If several options carry selected="true", the last one wins, because each match
			// overwrites selectedOptValue.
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
			// With a codeList present, its selectedvalue replaces any selection taken from the
			// inline options.
			selectedOptValue = DOMTool.getAttributeValue((Element)node_codeList, "selectedvalue");
			defaultshow = DOMTool.getAttributeValue((Element)node_codeList, "defaultshow");
			OneKindCodes oneKindCodes = null;
			try {
				oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
				Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
				Node node_filter = DOMTool.getSingleNode(node_codeList, "codeListFilter");
				codeV = CodeListTool.filter(codeV, node_filter);
				Vector optionV = CodeListTool.convertCodeVToOptionV(codeV);
				// Only a two-element result (keys, then labels) replaces the arrays. Any other
				// size keeps the arrays read from the option children.
				if(optionV.size()==2){
					option_keys = (String[])optionV.get(0);
					option_values = (String[])optionV.get(1);
				}
				
			} catch (Exception e) {
				// Any failure while loading, filtering or converting the catalog aborts
				// construction with a DataWindowException that wraps the cause.
				throw new DataWindowException(e.getMessage(),e);
			}
			
		}
	}
	public Node getNode(Document document){
		Element element_attribute = DOMTool.createElement(document, "attribute", null);
		DOMTool.setAttributes(element_attribute, this.attributes);
		if(option_keys!=null){
			Element element_option;
			for(int i=0;i<option_keys.length;i++){
				// defaultshow, for example "2,0" from the codeList element, decides for each key
				// whether that option is written at all.
				if(CodeListTool.isShowed(defaultshow, option_keys[i])){
					element_option = DOMTool.createAndAppendElement(element_attribute, "option", option_values[i]);
					if(selectedOptValue!=null && selectedOptValue.equals(option_keys[i])){
						DOMTool.setAttribute(element_option, "selected", "true");
					}
					DOMTool.setAttribute(element_option, "value", option_keys[i]);
				}
			}
		}
		return element_attribute;
	}
	/**
	 * @return Returns the attributes.
	 */
	public HashMap getAttributes() {
		return attributes;
	}
	/**
	 * @param attributes The attributes to set.
	 */
	public void setAttributes(HashMap attributes) {
		this.attributes = attributes;
	}
	/**
	 * The option arrays, defaultshow and the selection are replaced wholesale, while the attribute
	 * map is merged. Keys from the new node overwrite old ones, and keys found only in the old map
	 * survive. For example, old {index=6, style=s} merged with new {index=6, width=10} gives
	 * {index=6, style=s, width=10}.
	 */
	public void modify(Node node) {
		Attribute newAttr = new Attribute(node);
		this.option_keys = newAttr.option_keys;
		this.option_values = newAttr.option_values;
		this.defaultshow = newAttr.defaultshow;
		this.selectedOptValue = newAttr.selectedOptValue;
		Iterator e = newAttr.attributes.keySet().iterator();
		while(e.hasNext()){
			String key = e.next().toString();
			this.attributes.put(key, newAttr.attributes.get(key));
		}
		newAttr = null;
	}
	
	/**
	 * 根据传入的属性名称 返回属性值
	 * @param attrName
	 * @return
	 */
	public String getAttrValue(String attrName){
		if(this.attributes == null){
			return null;
		}
		// A linear scan over the keys that returns the matching value's toString. A missing key,
		// or a null map, yields null.
		Iterator e = attributes.keySet().iterator();
		while(e.hasNext()){
			String key = e.next().toString();
			if(key.equals(attrName)){
				return attributes.get(key).toString();
			}
		}
		return null;
	}
	
	/**
	 * Attributes matches elements by this string, so "6" and "06" count as different indexes.
	 */
	public String getIndex(){//返回索引
		return getAttrValue("index");
	}
}
