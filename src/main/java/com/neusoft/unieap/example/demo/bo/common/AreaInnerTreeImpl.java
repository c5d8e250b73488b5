/*
 * Supplies area tree data to the select-tree tag. Each call creates an InnerTreeDaoImpl and
 * returns its getAreaData Vector, and refreshVector does nothing.
 */
package com.neusoft.unieap.example.demo.bo.common;

import com.neusoft.unieap.example.demo.dao.InnerTreeDao;
import com.neusoft.unieap.example.demo.dao.hiberante.InnerTreeDaoImpl;
import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;

import java.util.Vector;

public class AreaInnerTreeImpl implements CreateSelectTreeData {

	public void refreshVector(){

	}

	public Vector getTreeDataVector() {
		
		Vector vec = new Vector();
		
		InnerTreeDao dao = new InnerTreeDaoImpl();
		vec=dao.getAreaData();
		
		return vec;

	}

}
