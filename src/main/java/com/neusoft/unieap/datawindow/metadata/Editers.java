/*
 * Holds the editers container's own attributes plus its editer children in document order, and
 * serializes both back. reSizeEditers keeps only the editers whose attrIndex appears in a given
 * set of indexes, without changing their order.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.util.DOMTool;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Editers implements java.io.Serializable{
	private HashMap attributes;
	private Editer[] editers;
	public Editers(Node node){
		attributes = DOMTool.getAttributeValues((Element)node);
		NodeList nl = DOMTool.getMultiNodes(node, "editer");
		editers = new Editer[nl.getLength()];
		for(int i=0;i<nl.getLength();i++){
			editers[i] = new Editer(nl.item(i));
		}
	}
	/**
	 * Works in two passes. The first nulls out each editer whose attrIndex matches no entry of
	 * indexs and counts the survivors. The second copies the survivors into an array of that size.
	 * For example, attrIndex values 1, 2, 4 with indexs {4,1} give editers 1 and 4, in that order.
	 * Every attrIndex must parse as an integer.
	 */
	public void reSizeEditers(int[] indexs){
		int i,j,n=0;
		for(j=0;j<editers.length;j++){
			for(i=0;i<indexs.length;i++){
				if(Integer.parseInt(editers[j].getAttribute("attrIndex"))==indexs[i]){																	
					break;
				}
			}
			// i equals indexs.length only when the inner loop ended without a break, meaning no
			// match was found.
			if(i==indexs.length)
				editers[j]=null;
			else
				n++;
		}		
		Editer[] editerNew= new Editer[n];	
		n=0;
		for(i=0;i<editers.length;i++)
			if(editers[i]!=null)
				editerNew[n++]=editers[i];
		editers=editerNew;
	}
	public Node getNode(Document document){
		Element element_editers = DOMTool.createElement(document, "editers", null);
		DOMTool.setAttributes(element_editers, this.attributes);
		for(int i=0;i<editers.length;i++){
			DOMTool.appendChild(element_editers, editers[i].getNode(document));
		}
		return element_editers;
	}
}
