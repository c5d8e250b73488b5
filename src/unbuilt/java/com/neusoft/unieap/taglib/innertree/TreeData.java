/*
 * Serializable record for one tree node. It holds the node ID, the parent's ID, display text, a
 * value and a leaf flag, all set through the constructor. posType and imageCode are set only
 * through setters.
 */
package com.neusoft.unieap.taglib.innertree;

import java.io.Serializable;

public class TreeData implements Serializable {
	
	private String nodeID=null;
	private String parentID=null;
	private String text=null;
	private String value=null;
	/**
	 * Leaf flag; the constructor always sets it, so the false default matters only before
	 * construction completes.
	 */
	private boolean endNode=false;
	private String posType;
	private String imageCode;
	
	/**
	 * Leaves posType and imageCode null until their setters are called.
	 */
	public TreeData(String nodeID,String parentID,String text,String value,boolean endNode){
		this.nodeID=nodeID;
		this.parentID=parentID;
		this.text=text;
		this.value=value;
		this.endNode=endNode;
	}
	
	public void setNodeID(String nodeID){
		this.nodeID=nodeID;
	}
	
	public void setParentID(String parentID){
		this.parentID=parentID;
	}
	
	public void setText(String text){
		this.text=text;
	}
	
	public void setValue(String value){
		this.value=value;
	}
	
	public void setEndNode(boolean endNode){
		this.endNode=endNode;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}

	public String getNodeID(){
		return this.nodeID;
	}

	public String getParentID(){
		return this.parentID;
	}
	
	public String getText(){
		return text;
	}
	
	public String getValue(){
		return value;
	}
	
	/**
	 * Named getEndNode rather than isEndNode, so bean tools reading boolean properties by the "is"
	 * prefix may not see it.
	 */
	public boolean getEndNode(){
		return endNode;
	}
	
	public String getPosType(){
		return posType;
	}
	
	public String getImageCode(){
		return imageCode;
	}
}
