/*
 * Converts stores both ways, rendering one as a StringBuffer or rebuilding one by id from JSON.
 */
package com.neusoft.unieap.riaclient.store;

import com.neusoft.unieap.service.exception.EAPException;

import net.sf.json.JSONObject;

public interface IDataStoreConverter {

	public StringBuffer getDataStoreString(IDataStore datastore,boolean isColl);
	
	public IDataStore getDataStoreByID(JSONObject datastoreJSON,String id,boolean clear,boolean isColl)throws EAPException ;
}
