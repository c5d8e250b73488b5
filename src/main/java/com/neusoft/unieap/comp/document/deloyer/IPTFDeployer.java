/*
 * Declares storage operations for templates kept as large-object content, each identified by a
 * file id, an application name and an integer type. Role tree-node mappings and per-workflow
 * extension records hang off each template, and the constants name the three tables, the extension
 * map keys and the type values.
 */
package com.neusoft.unieap.comp.document.deloyer;

import com.neusoft.drm.DrmLob;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IPTFDeployer {

	/**
	 * Map key under which getExt returns, and updateExt reads, the pattern value.
	 */
	public static String PATTERN = "pattern";

	/**
	 * Map key for the default tree node id in the getExt result and the updateExt input.
	 */
	public static String DEFAULTNODE = "defaultTreeNodeId";

	/**
	 * 模板表
	 */
	public static String TEMPLATE = "UP_APP_TEMPLATE";

	/**
	 * 模板扩展表
	 */
	public static String TEMPLATE_EXT = "UP_APP_TEMPLATE_EXT";

	/**
	 * 模版权限映射表
	 */
	public static String TEMPLATE_ROLE_MAP = "UP_APP_TEMPLATE_ROLE_MAP";

	/**
	 * Values passed as the type argument and stored in the template type column.
	 */
	public static int PAGE_TEMPLATE = 0;

	public static int WORKFLOW_ITEM_TEMPLATE = 1;

	public boolean deploy(String filename, InputStream inputStream, String appname, int type, String desc);

	public List getAllPTF();

	public List getAllPTF(int type);

	public List getAllPTF(String appname, int type);

	public DrmLob getPTFContent(String id, String appname, int type);

	public boolean delPTF(String id, String appname, int type);

	public List getTreeNodes(String roleID, String id, String appname, int type);

	public boolean updateTreeNodes(String roleID, String id, String appname, int type, String[] treeNodeid) throws Exception;

	/**
	 * 获取扩展信息，返回模式与默认树节点，无记录时返回null
	 */
	public Map getExt(String workflowName, String id, String appname, int type);

	public boolean updateExt(String workflowName, String id, String appname, int type, Map info);

	public boolean delExt(String workflowName, String id, String appname, int type);
}
