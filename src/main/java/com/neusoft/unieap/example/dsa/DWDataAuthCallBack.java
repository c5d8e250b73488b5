/*
 * Before loading, sets a job property on the current application context when one exists. The data
 * store comes only from the EAPDataStore user parameter.
 */
package com.neusoft.unieap.example.dsa;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;

public class DWDataAuthCallBack extends DataSetAssistantDefaultImpl{

	public int preLoad(){
		AppContext ctx = getContext();
		if ( ctx != null ){
			ctx.setProperty("job","工程师");
		}
	    System.out.println(" preLoad() method is invoked!");
		return CALLBACK_SUCCESS;
	}

	protected AppContext getContext() {
		return AppContextContainer.getAppContext();
	}
	public DataStore getDataStore(){
	    // Returns null both when the EAPDataStore entry is absent and when it holds something
	    // other than a DataStore.
	    if ( _userParas != null && _userParas.get("EAPDataStore") != null){
		    Object obj = _userParas.get("EAPDataStore");
		    if ( obj instanceof DataStore){
			    return (DataStore)obj;
		    }else {
			    return null ;
		    }
	    }
	    return null;
	}
	
}
