/*
 * Plain holder for one node of the resource tree: its uid, its parent's uid, its resource id,
 * child ids, a root flag and a map of node values. All fields start as null or false. No method
 * checks that the root flag and the parent uid agree.
 */
package com.neusoft.unieap.service.monitor.data.search;

import java.util.Map;

/**
 * 存放监控资源树型数据模型节点数据的类
 * 该类维护树型数据模型的节点数据，包括UID，父节点的UID等信息
 * 另外，还记录当前节点是否为根节点
 * 
 */
public class TreeDataNode {
	private String parentuid=null;
	private boolean root=false;
	private String resid=null;
	private String suid=null;
	private String[] childrenid =null;
	/**
	 * The setter stores the caller's map reference, so later changes to that map show through
	 * getNodeData.
	 */
	private Map nodeData =null;
	
	public Map getNodeData() {
		return nodeData;
	}
	public void setNodeData(Map nodeData) {
		this.nodeData = nodeData;
	}
	public String getParentUid() {
		return parentuid;
	}
	/**
	 * Both setParentUid and setParentuid write the same parentuid field.
	 */
	public void setParentUid(String parent) {
		this.parentuid=parent;
	}
	public boolean isRoot() {
		return root;
	}
	public void setRoot(boolean root) {
		this.root = root;
	}
	public void setParentuid(String parentuid) {
		this.parentuid = parentuid;
	}
	public String getResid() {
		return resid;
	}
	public void setResid(String resid) {
		this.resid = resid;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String[] getChildrenid() {
		return childrenid;
	}
	public void setChildrenid(String[] childrenid) {
		this.childrenid = childrenid;
	}
	
	
}
