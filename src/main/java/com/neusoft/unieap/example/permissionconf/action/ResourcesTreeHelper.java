/*
 * Turns a flat list of SecurityResource objects into lines of
 * "tree.add(id,parentId,label,link,null,null)" script for a page tree widget. The resource tree is
 * built by recursion that starts at "/" plus the first element's toString(), and it matches
 * children by parent ID. Only resources whose parent ends in ".jsp" get a clickable link to their
 * own ID. The single-file tree instead parses one JSP under the web root and adds one node per
 * security id found there. Each getter clears and refills a Vector that the helper keeps and
 * reuses, and returns that same Vector each time.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.page.JSPParser;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ResourcesTreeHelper {

	/**
	 * The Vector is kept by reference, not copied; it runs after the field initializer below, so
	 * the empty Vector created there is replaced.
	 */
	public ResourcesTreeHelper(Vector vec) {
		this.vec = vec;
	}

	private Vector vec = new Vector();
	// 角色id
	public String role = null;
	public String roleName = null;

	public void setRoleName(String name) {
		this.roleName = name;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getRole() {
		return role;
	}

	/**
	 * These Vectors are emptied and refilled on every getter call, so a Vector handed out earlier
	 * changes when the same getter runs again.
	 */
	private Vector resourcesTree = new Vector();
	private Vector resourcesTable = new Vector();
	private Vector singgerResourcesTree = new Vector();
	/**
	 * Running node-number counters; the root is 1 and each new node takes the next number.
	 */
	private int parent = 0;
	private int singerparent = 0;

	/**
	 * 递归取出所有节点
	 * 
	 * @param parentvar
	 * @param parentReousrceID
	 */
	private void getChildTree(int parentvar, String parentReousrceID) {
		SecurityResource sr;

		Iterator iterResources = vec.iterator();

		while (iterResources.hasNext()) {
			sr = (SecurityResource) iterResources.next();
			if (sr.getParentID() == null)
				continue;

			// Only direct children of parentReousrceID are taken, so a scan of the whole list is
			// made for every level of recursion.
			if (sr.getParentID().equals(parentReousrceID)) {
				parent++;
				// 为jsp文件
				if (sr.getParentID().endsWith(".jsp")) {
					resourcesTree.add(new StringBuffer("tree.add(").append(
							parent).append(",").append(parentvar).append(",\"")
							.append(sr.toString()).append(
									"\",\"javascript:clickOnNode('").append(
									sr.getID()).append("')\",null,null)")
							.toString());

				} else {
					// 不为jsp文件
					resourcesTree.add(new StringBuffer("tree.add(").append(
							parent).append(",").append(parentvar).append(",\"")
							.append(sr.toString()).append(
									"\",\"javascript:void(0);javascript:"
											+ "clickOnNode('0')\",null,null)")
							.toString());
					// 递归
					this.getChildTree(parent, sr.getID());
				}
			}

		}
	}

	/**
	 * Throws if vec is empty; the root ID is "/" followed by the first element's toString(), so
	 * for a first element printing "app" the scan looks for parent ID "/app".
	 */
	public Vector getResourcesTree() {

		resourcesTree.clear();
		parent = 1;
		// 从根目录开始递归取出所有节点
		this.getChildTree(parent, new StringBuffer("/").append(
				vec.get(0).toString()).toString());
		return resourcesTree;
	}

	/**
	 * Lists the IDs of resources whose parent ID ends in ".jsp", skipping those with no parent.
	 */
	public Vector getResourcesTable() {

		resourcesTable.clear();
		SecurityResource sr;
		Iterator iterResources = vec.iterator();
		while (iterResources.hasNext()) {
			sr = (SecurityResource) iterResources.next();

			if (sr.getParentID() == null)
				continue;
			if (sr.getParentID().endsWith(".jsp")) {
				resourcesTable.add(sr.getID());
			}
		}
		return resourcesTable;
	}

	/**
	 * 
	 * 单文件访问
	 * 
	 * @param jsplocation
	 * @return
	 */
	public Vector getSingerResourcesTree(String jsplocation) {
		// Node 1 is the JSP itself; each security id found becomes a child of it, numbered from 2
		// upward.
		singgerResourcesTree.clear();
		singerparent = 1;
		this.getSingerChildTree(singerparent, jsplocation, jsplocation);
		return singgerResourcesTree;
	}

	// 解析jsp文件，把其中的每个securityid作为子节点加入树
	private void getSingerChildTree(int parentvar, String parentReousrceID,
			String jsplocation) {
		File webroot = new File(EAPConfig.web_root_path);

		// jsplocation is appended directly to the absolute web root path, so it must begin with a
		// path separator to form a valid file path.
		String filePath = new StringBuffer(webroot.getAbsolutePath()).append(
				jsplocation).toString();
		JSPParser jp = new JSPParser();

		Map hm = jp.parse(filePath);
		Iterator iter = hm.keySet().iterator();
		String securityid = "";
		// The iterator is advanced once per map entry, so the loop visits each parsed key exactly
		// once in the map's own order.
		for (int j = 0; j < hm.size(); j++) {
			singerparent++;
			securityid = iter.next().toString();
			singgerResourcesTree.add(new StringBuffer("tree.add(")
					.append(
							singerparent).append(",").append(parentvar).append(
							",\"").append(securityid)
					.append("\",\"javascript:clickOnNode('").append(
							jsplocation).append(":").append(securityid).append(
							"')\",null,null)").toString());
		}

	}

}
