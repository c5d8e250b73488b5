/*
 * Application-logic contract for running an SQL query in pages and then moving through those
 * pages. query takes the SQL text, a page size and a data-source name and returns a DataStore.
 * Each navigation method takes a DataStore and returns the DataStore for the page it selects, so
 * the DataStore passed in is the only per-call input those methods receive. Every method may throw
 * AppException.
 */
package com.neusoft.unieap.bl.applogic.winclient;

import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.datastore.DataStore;

public interface ISqlQueryApplogic {
	
	/**
	 * @EAPMethodDecl(inTypes: [java.lang.String,
					java.lang.Integer,java.lang.String] outTypes: [com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore query(String sql, int pageSize, String dataSource) throws AppException;
	
	/**
	 * @EAPMethodDecl(inTypes: [com.neusoft.unieap.util.datastore.DataStore] outTypes:[com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore getNextPage(DataStore ds) throws AppException;
	/**
	 * @EAPMethodDecl(inTypes: [com.neusoft.unieap.util.datastore.DataStore] outTypes:[com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore getPriorPage(DataStore ds) throws AppException;
	/**
	 * @EAPMethodDecl(inTypes: [com.neusoft.unieap.util.datastore.DataStore] outTypes:[com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore getFirstPage(DataStore ds) throws AppException;
	/**
	 * @EAPMethodDecl(inTypes: [com.neusoft.unieap.util.datastore.DataStore] outTypes:[com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore getLastPage(DataStore ds) throws AppException;
	/**
	 * @EAPMethodDecl(inTypes: [com.neusoft.unieap.util.datastore.DataStore,java.lang.Integer] outTypes:[com.neusoft.unieap.util.datastore.DataStore])
	 */
	DataStore getPage(DataStore ds,int pageNum) throws AppException;
}
