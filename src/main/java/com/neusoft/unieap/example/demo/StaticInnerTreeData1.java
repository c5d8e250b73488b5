/*
 * Supplies a select-tree tag with a fixed chain of three TreeData entries, where each entry's
 * second argument names its parent and the root's is null. A new Vector is built on every call.
 */
package com.neusoft.unieap.example.demo;

import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Vector;

public class StaticInnerTreeData1 implements CreateSelectTreeData {

	private static Vector impl=null;

	public void refreshVector(){

	}

	public Vector getTreeDataVector() {
		Vector vec = new Vector();
		TreeData treeData = new TreeData("root",null,"角色","角色",false);
		vec.add(treeData);
		treeData = new TreeData("present","root","总统","present",false);
		vec.add(treeData);
		// Only this last entry, which no other entry names as parent, has the final flag set to
		// true.
		treeData = new TreeData("premier","present","总理","premier",true);
		vec.add(treeData);
		return vec;
	}
}
