/*
 * Builds a list-tag column definition from a DOM node: reads its name and class attributes, then
 * folds the child event elements into one dollar-separated JavaScript attribute string kept as
 * style.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.misc.DOMTool;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * 列表标签配置
 */
public class TC {
	/**
	 * 定义的列表标签id
	 */
	private String name;
	
	/**
	 * 列表中以插入JS的方式插入的事件
	 */
	private String style;
	
	private String styleClass;
	
	public TC(Node node){
		Element element_tc = (Element)node;
        name = DOMTool.getAttributeValue(element_tc,"name");
        styleClass = DOMTool.getAttributeValue(element_tc,"class");
        
        //column(tc)->event(tc)->name
        String[] styles = DOMTool.getMultiNodeValues(node,"event");
        
        //column->event 
        NodeList nl = DOMTool.getMultiNodes(node,"event");
        
        // Example: name grid with one event named onclick whose value is f() gives
        // JSObjName="grid"$onclick="f()"; the trailing $ is deleted below, and styles[i] is paired
        // with the i-th event node by index.
        StringBuffer event_name = new StringBuffer("JSObjName=");
        event_name.append("\"").append(name).append("\"").append("$");
        for(int i=0; i<nl.getLength(); i++){
        	Element element_nl = (Element) nl.item(i);
        	event_name.append(DOMTool.getAttributeValue(element_nl, "name"));
        	event_name.append("=").append("\"").append(styles[i]).append("\"").append("$");
        }
		//去除最后的"$"
		event_name.deleteCharAt(event_name.length()-1);
        
        style = event_name.toString();
	}

	public String getName() {
		return name;
	}

	public String getStyle() {
		return style;
	}

	public String getStyleClass() {
		return styleClass;
	}
}
