/*
 * Wraps a code-kind id and its list of codes as an IDataStore, so code lists travel beside other
 * data stores. Each getConverter call returns a new CodeListUtil to render it.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.riaclient.util.internal.CodeListUtil;

import java.util.List;

public class CodeList implements IDataStore{
	
	private String id;
	private List codes;
	
	public CodeList(String cat, List codes) {
		this.id = cat;
		this.codes = codes;
	}

	public String getId() {
		return this.id;
	}

	public int getRowsCount() {
		// Throws NullPointerException if the object was built with a null list.
		return this.codes.size();
	}

	public List getRows() {
		return this.codes;
	}
	
	public void setRows(List rows) {
		this.codes = rows;
	}
	
	public IDataStoreConverter getConverter() {
		return new CodeListUtil();
	}
	
	public Object getStore() {
		return this;
	}

}
