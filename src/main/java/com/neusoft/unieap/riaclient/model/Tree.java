/*
 * Wraps a tree id and its node list as an IDataStore. Each getConverter call returns a new
 * TreeUtil to render the nodes.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.riaclient.util.internal.TreeUtil;

import java.util.List;

public class Tree implements IDataStore{
	private String id;
	private List nodes;

	public Tree(String treeId, List nodes) {
		this.id = treeId;
		this.nodes = nodes;
	}

	public String getId() {
		return this.id;
	}

	public int getRowsCount() {
		// Throws NullPointerException if the tree was built with a null list.
		return this.nodes.size();
	}

	public List getRows() {
		return this.nodes;
	}
	
	public void setRows(List rows){
		this.nodes = rows;
	}
	
	public IDataStoreConverter getConverter() {
		return new TreeUtil();
	}
	
	public Object getStore() {
		return this;
	}

}
