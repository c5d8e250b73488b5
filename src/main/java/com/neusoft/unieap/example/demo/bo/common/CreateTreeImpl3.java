/*
 * Returns a fixed three-node tree for the select-tree tag, built fresh on each call. Each node's
 * second argument equals the first argument of the node before it, with null for the first node,
 * and only the last node passes true.
 */
package com.neusoft.unieap.example.demo.bo.common;

import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Vector;

public class CreateTreeImpl3 implements CreateSelectTreeData {
	private static Vector impl = null;

	public void refreshVector() {

	}

	@Override
	public Vector getTreeDataVector() {
		Vector vec = new Vector();

		TreeData treeData = new TreeData("root", null, "角色", "角色", false);
		vec.add(treeData);
		treeData = new TreeData("present", "root", "总统", "present", false);
		vec.add(treeData);
		treeData = new TreeData("premier", "present", "总理", "premier", true);
		vec.add(treeData);

		return vec;
	}

}
