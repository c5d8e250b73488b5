/*
 * Converts the client's JSON request text into RequestEnvelope objects, and turns responses back
 * into strings. Each overload that takes no IDataStore creates a new RIADataStore(null) and
 * delegates. As a result, every wrapping path ends in one of two workers: one extracts only the
 * named data stores, and the other copies every body parameter and every data store. The store is
 * used only for its converter, which builds each data store from the parsed JSON. The unwrapped
 * overloads go the other way, passing a ResponseEnvelope or DataCenter to toResponseString, with
 * metadata off by default.
 */
package com.neusoft.unieap.riaclient.util;

import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.DataCenter;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.riaclient.store.impl.RIADataStore;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DataCenterUtil {
	public static RequestEnvelope wrapped(String jsonString,Object dataStoreId) throws EAPException{
    	IDataStore store=new RIADataStore(null);
    	return wrapped(jsonString, dataStoreId,store);
    }
	public static RequestEnvelope wrapped(String jsonString,Object dataStoreId,IDataStore store) throws EAPException{
    	// Both query info and persistent info are requested by default.
    	return wrapped(jsonString,dataStoreId,true,true,store);
    }
	/**
	 * Unpacks the given data stores from the JSON request string.
	 * @param jsonString
	 * @param dataStoreId
	 * @return
	 */
	public static RequestEnvelope wrapped(String jsonString,Object dataStoreId,boolean wrapQueryInfo,boolean wrapPersistentInfo) throws EAPException{
    	IDataStore store=new RIADataStore(null);
		return wrapped(jsonString, dataStoreId, wrapQueryInfo, wrapPersistentInfo, store);
	}
	/**
	 * dataStoreId may be a single String or a String[]; any other type, including null, returns an
	 * empty envelope.
	 */
	public static RequestEnvelope wrapped(String jsonString,Object dataStoreId,boolean wrapQueryInfo,boolean wrapPersistentInfo,IDataStore store) throws EAPException{
		JSONObject jsonObj = JSONObject.fromObject(jsonString);
		RequestEnvelope rqev = new RequestEnvelope();
		IDataStoreConverter dsc=store.getConverter();
		if(dataStoreId instanceof String){
			IDataStore istore=dsc.getDataStoreByID(jsonObj, (String)dataStoreId,wrapQueryInfo, wrapPersistentInfo);
			// A store the converter cannot resolve, or one whose getStore() is null, is skipped
			// rather than added. For example, ids {"a","b"} where only "a" resolves give a body
			// holding only parameter "a".
			if(istore != null && istore.getStore() != null){
				rqev.getBody().addParameter((String)dataStoreId, istore.getStore());
			}
		}else if( dataStoreId instanceof String[]){
			String[] dataStoreIds=(String[])dataStoreId;
			IDataStore istore;
			for(int i=0;i<dataStoreIds.length;i++){
				istore=dsc.getDataStoreByID(jsonObj, dataStoreIds[i],wrapQueryInfo, wrapPersistentInfo);
				if(istore != null && istore.getStore() != null){
					rqev.getBody().addParameter(dataStoreIds[i], istore.getStore());
				}
			}
			return rqev;
		}
		return rqev;
	}
	public static RequestEnvelope wrapped(HttpServletRequest request) throws EAPException{
    	IDataStore store=new RIADataStore(null);
		return wrapped(request, store);
	}
	public static RequestEnvelope wrapped(HttpServletRequest request,IDataStore store) throws EAPException{
		// The request body is read as text and parsed before the whole-request worker is called.
		String jsonString=RiaUtil.getFromRequest(request);
		JSONObject jsonObj=JSONObject.fromObject(jsonString);
		return wrapped(jsonObj, store);
	}
	public static RequestEnvelope wrapped(JSONObject jsonObject) throws EAPException{
    	IDataStore store=new RIADataStore(null);
    	return wrapped(jsonObject, store);
	}
	/**
	 * Expects an object under JSON_BODY that holds both a parameters object and a data stores
	 * object; every parameter is copied first, then every data store.
	 */
	public static RequestEnvelope wrapped(JSONObject jsonObj,IDataStore store) throws EAPException{
		RequestEnvelope rqev = new RequestEnvelope();
		
		JSONObject paramsObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).
										getJSONObject(RiaClientParam.JSON_PARAMETERS);
		Iterator items = paramsObj.entrySet().iterator();
		Object originValue=null;
		Object value=null;
		while(items.hasNext()){
			Map.Entry entry = (Map.Entry) items.next();
			originValue=entry.getValue();
			value=null;
			// A nested JSONObject is passed on as its JSON text, unless it is a JSON null object,
			// which becomes null. A JSONArray becomes an Object[], and any other value is passed
			// through. For example, "x":[1,2] adds "x" as Object[]{1,2}.
			if(originValue instanceof JSONObject){
				if(!((JSONObject)originValue).isNullObject())	value=((JSONObject)originValue).toString();
			}else if(originValue instanceof JSONArray){
				value=((JSONArray)originValue).toArray();
			}else
			value=originValue;
			
			rqev.getBody().addParameter((String) entry.getKey(), value);
		}
		// initialize dataStores
		JSONObject dataStoresObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).
											getJSONObject(RiaClientParam.JSON_DATASTORES);
		items =dataStoresObj.entrySet().iterator();
		while(items.hasNext()){
			Map.Entry entry = (Map.Entry) items.next();
			// Only the keys are read from the data stores object; the converter rebuilds each
			// store from the whole request, with both wrap flags on.
			String dataStoreID = (String) entry.getKey();
			rqev.getBody().addParameter(dataStoreID, 
				store.getConverter().getDataStoreByID(jsonObj,dataStoreID,true, true).getStore());
		}
		
		return rqev;
	}
	public static String unwrapped( ResponseEnvelope rsev )
	{
		return DataCenterUtil.unwrapped(rsev, false);
	}
	public static String unwrapped( DataCenter dc )
	{
		return DataCenterUtil.unwrapped(dc, false);
	}
	public static String unwrapped( ResponseEnvelope rsev, boolean getMetaData )
	{
		// A bare ResponseEnvelope is first wrapped in a new DataCenter so that both unwrapped
		// paths share toResponseString.
		DataCenter dc = new DataCenter(rsev);
		return dc.toResponseString( getMetaData );
	}
	public static String unwrapped( DataCenter dc, boolean getMetaData )
	{
		return dc.toResponseString( getMetaData );
	}
}
