/*
 * Named data store exposing its raw content and its own converter.
 */
package com.neusoft.unieap.riaclient.store;

public interface IDataStore {

	public IDataStoreConverter getConverter();
	
	public String getId();
	
	public Object getStore();
}
