/*
 * Holds the Attribute objects of an attributes element in document order and serializes them back
 * in that order. A later node can update existing entries or append new ones, matched by each
 * attribute's index value. reSizeAttributes narrows the array to a given set of numeric indexes.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Attributes implements java.io.Serializable{
	//全部使用属性参数的属性列
	private Attribute[] attributes;
	public Attributes(Node node){
		NodeList nl = DOMTool.getMultiNodes(node, "attribute");
		attributes = new Attribute[nl.getLength()];
		for(int i=0;i<nl.getLength();i++){
			attributes[i] = new Attribute(nl.item(i));
		}
	}
	public Node getNode(Document document){
		Element element_attributes = DOMTool.createElement(document, "attributes", null);
		for(int i=0;i<attributes.length;i++){
			DOMTool.appendChild(element_attributes, attributes[i].getNode(document));
		}
		return element_attributes;
	}
	/**
	 * @return Returns the attributes.
	 */
	public Attribute[] getAttributes() {
		return attributes;
	}
	/**
	 * @param node
	 */
	public void modify(Node node) {
		// 对属性进行修改并添加
		NodeList nl = DOMTool.getMultiNodes(node, "attribute");
		// A missing or empty list of attribute children leaves the array untouched.
		if(nl == null || nl.getLength() == 0){
			return;
		}
		Vector addV = new Vector();
		String index = null;
		for(int i=0;i<nl.getLength();i++){
			index = DOMTool.getAttributeValue((Element)nl.item(i), "index");
			// Attribute elements without an index are ignored. A known index is modified in place,
			// and an unknown one is queued and appended after the existing entries, in node order.
			if(index!=null){
				Attribute oldAttr = this.getAttributeByIndex(index);
				if(oldAttr == null){//添加属性
					addV.add(new Attribute(nl.item(i)));
				}
				else{
					oldAttr.modify(nl.item(i));
				}
			}
		}
		//为 this.attributes数组扩容
		if(addV.isEmpty()){
			return;
		}
		// The array grows by the number of new entries. For example, with 3 existing and 2 new,
		// the new ones land in slots 3 and 4.
		Attribute[] tmpArr = new Attribute[this.attributes.length + addV.size()];
		System.arraycopy(attributes, 0, tmpArr, 0, attributes.length);
		for(int i = 0; i < addV.size(); i++){
			tmpArr[this.attributes.length + i] = (Attribute)addV.get(i);
		}
		this.attributes = tmpArr;
	}
	
	/**
	 * 根据属性索引 提取该属性的信息
	 * @param index
	 * @return 不存在返回null
	 */
	public Attribute getAttributeByIndex(String index){
		if(this.attributes == null){
			return null;
		}
		for(int i = 0; i < this.attributes.length; i++){
			// Compares as strings through the argument's equals, so index must not be null.
			if(index.equals(this.attributes[i].getIndex())){
				return this.attributes[i];
			}
		}
		return null;
	}
	
	/**
	 * The result has one slot per requested index but is filled in the old array's order, not the
	 * order of indexs. With stored indexes 1, 2, 3 and indexs {3,1}, the result is [attr 1, attr
	 * 3]. Every stored index must parse as an integer.
	 */
	public void reSizeAttributes(int[] indexs){
		Attribute[] attributesNew= new Attribute[indexs.length];
		int index = 0;
		for(int j=0;j<attributes.length;j++){
			for(int i=0;i<indexs.length;i++){
				if(Integer.parseInt(attributes[j].getAttrValue("index"))==indexs[i]){	
					attributes[j].getAttrValue("index");							
					attributesNew[index++]=attributes[j];	
					break;
				}
			}
		}
		attributes = attributesNew;
	}
}
