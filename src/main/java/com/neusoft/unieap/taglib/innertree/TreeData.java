/*
 * Holds one node of the inner tree as a serializable value object: its id, its parent's id,
 * display text, value and whether it is a leaf. The position type and image code are not set by
 * the constructor and stay null until their setters run. The checkbox flag is exposed as a text
 * fragment meant to be written straight into page markup.
 */
package com.neusoft.unieap.taglib.innertree;

import java.io.Serializable;

public class TreeData implements Serializable {
	
    private String nodeID = null; //节点id
	
	private String parentID = null;  //父节点id
	
	private String text = null;  //节点的文本
	
	private String value = null;  //节点的值
	
	private boolean endNode = false;  //是否是叶子节点,如果是叶子节点，那么没有节点展开的图标
	
	/**
	 * Not set by the constructor; null until setPosType is called.
	 */
	private String posType ;  //结点的位置类型：FirstNode、MidNode、LastNode、SoloNode
	
	/**
	 * Not set by the constructor; null until setImageCode is called.
	 */
	private String imageCode;  //节点的图片标识：文件夹、叶子、根文件夹、根节点
	
	/**
	 * 构造函数
	 * @param nodeID
	 * @param parentID
	 * @param text
	 * @param value
	 * @param endNode
	 */
	public TreeData(String nodeID, String parentID, String text, String value, boolean endNode){
		this.nodeID = nodeID;
		this.parentID = parentID;
		this.text = text;
		this.value = value;
		this.endNode = endNode;
	}
	
	public void setNodeID(String nodeID){
		this.nodeID = nodeID;
	}
	public void setParentID(String parentID){
		this.parentID = parentID;
	}
	
    public void setText(String text){
    	this.text = text;
    }
    public void setValue(String value){
    	this.value = value;
    }
    public void setEndNode(boolean endNode){
    	this.endNode = endNode;
    }
    public void setPosType(String posType){
    	this.posType = posType;
    }
    public void setImageCode(String imageCode){
    	this.imageCode = imageCode;
    }
    
    public String getNodeID(){
    	return nodeID;
    }
    public String getParentID(){
    	return parentID;
    }
    public String getText(){
    	return text;
    }
    public String getValue(){
    	return value;
    }
    public boolean getEndNode(){
    	return endNode;
    }
    public String getPosType(){
    	return posType;
    }
    public String getImageCode(){
    	return imageCode;
    }
    /**
     * Defaults to true, so a new node's checkbox is enabled unless setCheckboxEnabled(false) is
     * called.
     */
    private boolean checkboxEnabled = true;

    public void setCheckboxEnabled(boolean enabled){
        this.checkboxEnabled = enabled;
    }

    /**
     * 返回表示禁用的参数，用于页面
     * @return
     */
    public String getCheckboxEnabled(){
        // Returns " disabled" when the checkbox is off and a single space otherwise, so either
        // result can be placed inside a tag's attribute list.
        return checkboxEnabled ? " ":" disabled";
    }
}
