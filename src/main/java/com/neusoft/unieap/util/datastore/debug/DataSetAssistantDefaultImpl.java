/*
 * Adapts the inherited row callback to the data-set assistant interface. It exposes the parent's
 * current row and data set, plus a data store and query taken from the inherited user parameter
 * map under fixed keys. The prepare overloads only forward to the parent. postLoad stores the row
 * count before running the parent's post-load, and getParameter reads per-store settings from the
 * application context.
 */
package com.neusoft.unieap.util.datastore.debug;

import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.common.dsa.DSARequest;
import com.neusoft.udolink.common.dsa.DataSetAssistant;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.HashMap;
import java.util.Map;

public class DataSetAssistantDefaultImpl extends DataRowCallbackImpl implements DataSetAssistant {

	protected DSARequest _dsaRequest;
	
	public DataSetAssistantDefaultImpl() {
		super();
	}

	public void prepare(DBPersistenceManager pm, int rowNum, Object dw) {
		super.prepare(pm, rowNum, dw);
	}

	public void prepare(DBPersistenceManager pm, Object dataRow, Object dw) {
		super.prepare(pm, dataRow, dw);
	}

	public void prepare(DBPersistenceManager pm, Object dw) {
		super.prepare(pm, dw);
	}

	public void prepare(DBPersistenceManager pm) {
		super.prepare(pm);
	}

	public DataRow getDataRow() {
		return (DataRow) _objRow;
	}

	public DataSet getDataSet() {
		// Yields null when the held object is missing or is not a DataSet.
		if(_obj==null) return null;
		if (_obj instanceof DataSet)
			return (DataSet) _obj;
		else
			return null;
	}
	
	
	public DataStore getDataStore() {
		// Null when the map, the entry, or an entry of another type is absent.
		if(_userParas==null || _userParas.get("EAPDataStore")==null) return null;
		Object obj = _userParas.get("EAPDataStore");
		if(obj instanceof DataStore){
			return (DataStore) obj;
		} else {
			return null;
		}
	}
	
	public QueryImpl getQuery() {
		if(_userParas==null || _userParas.get("EAPQuery")==null) return null;
		Object obj = _userParas.get("EAPQuery");
		if(obj instanceof QueryImpl){
			return (QueryImpl) obj;
		} else {
			return null;
		}
	}


	public int postLoad() {
		 // The count is stored as a decimal string, e.g. 25 rows become "25", before the parent's
		 // post-load runs.
		 _userParas.put("UniEAP_Platform_DataStore_DataSet_RowCount",String.valueOf(getDataSet().getRowCount()));
		 return postLoad2();
	}

	/**
	 * Reaches the parent's postLoad directly, skipping the row-count step above.
	 */
	public int postLoad2() {
		return super.postLoad();
	}

	public void setDSARequest(DSARequest request) {
		_dsaRequest = request;	
	}

	public DSARequest getDSARequest() {
			return _dsaRequest;
	}

	// Looks up a value in the "dw_<prefix>_parameters" context property,
	// whose content has the form "name:value,name:value".
	protected String getParameter(String key) {
		// Only ids containing "|" carry parameters.
		if(getDataStore().getId().indexOf("|")<0) {
			return null;
        } else {
        	AppContext context = AppContextImpl.getInstance();
            // The id prefix before the first "|" names the property, e.g. id "orders|main" gives
            // "dw_orders_parameters".
            String p = "dw_" + getDataStore().getId().substring(0,getDataStore().getId().indexOf("|")) + "_parameters";
            String value = (String)context.getProperty(p);
            if(value==null) return null;
            String[] args = value.split(",");
            Map mp = new HashMap();
            for(int i=0; i<args.length; i++) {
                // A limit of -1 keeps empty values, so "a:" maps a to "". Entries without a colon
                // are skipped. Only the text between the first and second colon is kept. A
                // repeated name keeps its last value.
                String[] kv = args[i].split(":", -1);
                if(kv.length > 1) mp.put(kv[0], kv[1]);
            }
            return (String)mp.get(key);
        }
	}
}
