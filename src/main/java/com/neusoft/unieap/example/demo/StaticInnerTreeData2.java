/*
 * Supplies a select-tree tag with a fixed two-language job tree under one root. Each TreeData
 * names its parent by the second argument, and the final flag is true exactly on entries no other
 * entry names as parent. A new Vector is built on each call.
 */
package com.neusoft.unieap.example.demo;

import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Vector;

public class StaticInnerTreeData2 implements CreateSelectTreeData {

	private static Vector impl=null;

	public void refreshVector(){

	}

	public Vector getTreeDataVector() {
		Vector vec = new Vector();
		// The root has three branches: a manager chain four levels deep, a worker entry with two
		// children, and the single money entry.
		TreeData treeData = new TreeData("root",null,"工作名称","工作名称",false);
		vec.add(treeData);
		treeData = new TreeData("manager","root","总经理","general manager",false);
		vec.add(treeData);
		treeData = new TreeData("manager1","manager","副总经理","assistant general manager",false);
		vec.add(treeData);
		treeData = new TreeData("manager2","manager1","经理","manager",false);
		vec.add(treeData);
		treeData = new TreeData("manager3","manager2","副经理","assistant manager",true);
		vec.add(treeData);		
		
		
		// Each parent is added before its children, keeping the vector in top-down order.
		treeData = new TreeData("worker","root","技术总监","技术总监",false);
		vec.add(treeData);
		treeData = new TreeData("mingong","worker","开发人员","开发人员",true);
		vec.add(treeData);
		treeData = new TreeData("mingong2","worker","设计人员","设计人员",true);
		vec.add(treeData);		
		
		treeData = new TreeData("money","root","行政平台","行政平台",true);
		vec.add(treeData);
		
		return vec;
	}
}
