package com.neusoft.unieap.comp.document.deloyer;

import com.neusoft.drm.DrmLob;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A document is identified by file name, application name and typeInfo together.
 */
public interface IPTFDeployer {
	/**
	 * These are the only typeInfo values the methods are documented to take.
	 */
	public static final int PAGE_TEMPLATE = 0 ;//节点关联类型-页面
	public static final int WORKFLOW_ITEM_TEMPLATE = 1 ;//关联类型－工作项
	/**
	 * PATTERN and DEFAULTNODE are the keys of the Map read by getExt and written by updateExt.
	 */
	public static final String PATTERN = "pattern" ;//访问模式(编辑or查看)
	public static final String DEFAULTNODE = "defaultTreeNodeId" ;//默认树节点
	
	/**
	 * 部署文档－存放在APP_TEMPLETE表
	 * @param fileName
	 * @param inputStream
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @param desc
	 * @return boolean
	 */
	public boolean deploy(String fileName,InputStream inputStream,String appName,int typeInfo,String desc);
	/**
	 * 返回所有文档列表
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @return List<XmlUrlInfo> ,fileName-description
	 */
	public List getAllPTF(String appName,int typeInfo);
	
	/**
	 * 取指定文档
	 * @param fileName
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @return DrmLob
	 */
	public DrmLob getPTFContent(String fileName,String appName,int typeInfo);
	
	/**
	 * 删除指定文档，以及相关划分（树节点）和扩展（编辑，浏览）信息
	 * @param fileName
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @return boolean
	 */
	public boolean delPTF(String fileName,String appName,int typeInfo);
	
	/**
	 * 取指定文档的划分信息，即与html树节点的关系
	 * @param role
	 * @param fileName
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @return 树节点ID－String
	 */
	public List getTreeNodes(String role,String fileName,String appName,int typeInfo);
	
	/**
	 * 更新指定文档的划分
	 * @param role
	 * @param fileName
	 * @param appName
	 * @param typeInfo
	 * @param treeNodes
	 * @return boolean
	 */
	public boolean updateTreeNodes(String role,String fileName,String appName,int typeInfo,String[] treeNodes)throws Exception;
	/**
	 * 取指定文档的扩展信息，即编辑和浏览模式以及默认树节点
	 * @param workflowID
	 * @param fileName
	 * @param appName
	 * @param typeInfo 根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @return Map -pattern,treenodeid
	 */
	public Map getExt(String workflowID,String fileName,String appName,int typeInfo);
	/**
	 * 更新指定文档的扩展信息，即编辑和浏览模式以及默认树节点
	 * @param workflowID
	 * @param fileName
	 * @param appName
	 * @param typeInfo  根据PAGE_TEMPLATE，WORKFLOW_ITEM_TEMPLATE进行判断
	 * @param info
	 * @return boolean -true or false
	 */
	public boolean updateExt(String workflowID,String fileName,String appName,int typeInfo,Map info);
	/**
	 * 数据库中删除某个扩展信息关联的数据
	 * @param workflowID
	 * @param fileName
	 * @param appName
	 * @param typeInfo
	 * @return boolean
	 */
	public boolean delExt(String workflowID, String fileName,String appName,int typeInfo);
}
