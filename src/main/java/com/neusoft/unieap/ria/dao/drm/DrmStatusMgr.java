/*
 * Builds a DRM DataSet from an IDataStore's client rows so the persistence manager can apply
 * deletes, inserts and updates. getDataSet creates the DataSet held in the dataSet field, and
 * every helper then works on that shared field, so getDataSet must run first and one instance
 * serves one store. Each row map carries its status under "_t" and original values under "_o".
 * doInsertRow appends a row, sets its instance state and writes current and original values in an
 * order chosen by status; deleted rows are added first, then current and filtered rows.
 */
package com.neusoft.unieap.ria.dao.drm;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.drm.op.impl.DataObjImpl;
import com.neusoft.drm.op.impl.DataObjListImpl;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.Row;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class DrmStatusMgr {
	
	DataSet dataSet = null;

	/**
	 * Rows without a "_t" key are treated as unchanged. Any exception during the build is logged
	 * and replaced by a DataCenterException with ROWSTATUSERRORCODE.
	 */
	public DataSet getDataSet(IDataStore store) {
		String datasetName = store.getRowSetName();
		Map map =null;
		int status = Row.UNCHANGED;
		try {
			dataSet = DataSetFactory.createDataSet(datasetName);
			for (int i = 0; i < store.getDeleteDatas().size(); i++) {
				map = (Map)store.getDeleteDatas().get(i);
				if(map.containsKey("_t")){
					status = Integer.parseInt(map.get("_t").toString());
				}else{
					status = Row.UNCHANGED;
				}
				//未修改或已修改的，都需要插入imageback并用curImage覆盖即可（因为有delete的标记，不影响持久化），不需要循环两次
				if(Row.MODIFIED == status||Row.UNCHANGED == status){
					int rowIndex =doInsertRow(status,store,map,"delete");
					markDelete(rowIndex, store);
				}
			}
			status = Row.UNCHANGED;
			List datalist = store.getRowDatasWithStatus();
			// Filtered rows carrying a status are persisted along with the visible ones.
			if(store.getFilterDatasWithStatus().size()>0){
				datalist.addAll(store.getFilterDatasWithStatus());
			}
			for (int i = 0; i < datalist.size(); i++) {
				map = (Map)datalist.get(i);		
				if(map.containsKey("_t")){
					status = Integer.parseInt(map.get("_t").toString());
				}else{
					status = Row.UNCHANGED;
				}
				doInsertRow(status,store,map,"primary");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error(
					"更改row状态异常", e);
			throw new DataCenterException(DataCenterException.ROWSTATUSERRORCODE,
                    "更改row状态异常");
		}

		return dataSet;
	}
	// status 为行状态 "_t"
	private int doInsertRow(int status,IDataStore store,Map rowmap,String type){
		// The returned index is treated by the mark helpers as one above the getDataObj index, so
		// row 1 maps to data object 0.
		int rowIndex = dataSet.insertRow();
		String datasetName = store.getRowSetName();
		DataSet dataset = dataSet;
		// The value helpers write to the current row, so the new row must be current before any
		// setObject.
		if (dataset.getCurrentRow() != rowIndex) {
			dataset.moveTo(rowIndex);
		}
		Object  dataSetMetaData = dataset.getDataSetMetaData();
		// Falls back to the system metadata registry when the dataset carries none.
		if (dataSetMetaData == null) {
			DrmSysManager sysMgr = DrmSysManager.getInstance();
			dataSetMetaData = sysMgr.getMetaData(datasetName);
		}
		//1、标记
		if(Row.UNCHANGED == status){
			markUnchange(rowIndex, store);
		}else if(Row.MODIFIED==status){
			markUpdate(rowIndex, store);
		}
		//2、其他
		//new data
		if(Row.NEW==status){
			// For new rows the column states are set to 101 before values are written; for
			// unchanged rows the order is reversed, so state 101 is applied after the values.
			resetInsertColumnState(rowmap,store);
			updateWithCurrentData(rowmap, (DataSetMetaData)dataSetMetaData, store);
		}else if(Row.UNCHANGED==status){
			updateWithCurrentData(rowmap, (DataSetMetaData)dataSetMetaData, store);
			resetInsertColumnState(rowmap,store);
		}else if(Row.MODIFIED==status){
			if("primary".equals(type)){
				// Original values are written first with state 100, then current values overwrite
				// them, and resetUpdateColumnState clears dirty flags and re-marks only the "_o"
				// columns with 100.
				updateWithOriginData(rowmap, (DataSetMetaData)dataSetMetaData, store);
				updateWithCurrentData(rowmap, (DataSetMetaData)dataSetMetaData, store);
				resetUpdateColumnState(rowmap,store);
			}else if("delete".equals(type)){
				// For a modified row being deleted the order is reversed, so columns listed in
				// "_o" end up holding their original values.
				updateWithCurrentData(rowmap, (DataSetMetaData)dataSetMetaData, store);
				updateWithOriginData(rowmap, (DataSetMetaData)dataSetMetaData, store);
			}
		}
		
		return rowIndex;
	}
	/**
	 * markUpdate, markInsert and markUnchange set instance states 3, 1 and 5 on the data object
	 * behind the row.
	 */
	private void markUpdate(int rowIndex,IDataStore store){
		
		DataObjListImpl objlist = (DataObjListImpl)dataSet;
		DataObjImpl dataObjImpl = (DataObjImpl) objlist.getDataObj(rowIndex - 1);
		dataObjImpl.setInstanceState(3);
		
	}
	private void markInsert(int rowIndex,IDataStore store){
		
		DataObjListImpl objlist = (DataObjListImpl)dataSet;
		DataObjImpl dataObjImpl = (DataObjImpl) objlist.getDataObj(rowIndex - 1);
		dataObjImpl.setInstanceState(1);
		
	}
	private void markUnchange(int rowIndex,IDataStore store){
		// A negative row index is ignored instead of being looked up.
		if(rowIndex<0)
			return;
		DataObjListImpl objlist = (DataObjListImpl)dataSet;
		DataObjImpl dataObjImpl = (DataObjImpl) objlist.getDataObj(rowIndex - 1);
		dataObjImpl.setInstanceState(5);
	}
	private void markDelete(int rowIndex,IDataStore store){
		// Unlike the other markers, the dataset's own markDelete takes the index exactly as
		// insertRow returned it.
		dataSet.markDelete(rowIndex);
	}
	
	private void resetUpdateColumnState(Map rowmap,IDataStore store){
		// restoreAllDirtyStates runs first, so afterwards only the columns named in "_o" carry
		// state 100; with no "_o" every column is left restored.
		DataObjImpl dataObjImpl = (DataObjImpl)((DataObjListImpl)dataSet).getDataObj(dataSet.getCurrentRow()- 1);
		dataObjImpl.restoreAllDirtyStates();
		if ( !rowmap.containsKey("_o"))
			return;
		Map _o = (Map)rowmap.get("_o");
		Iterator iter = _o.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			dataObjImpl.getAttribute(entry.getKey().toString()).setState(100);
		}
		
	}
	
	private void updateWithOriginData(Map rowmap,DataSetMetaData dsMetaData,IDataStore store){
		DataObjImpl dataObjImpl = (DataObjImpl)((DataObjListImpl)dataSet).getDataObj(dataSet.getCurrentRow() - 1);
		if ( !rowmap.containsKey("_o"))
			return;
		Map _o = (Map)rowmap.get("_o");
		Iterator iter = _o.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String attrName = entry.getKey().toString();
			Object attrValue = entry.getValue();
			// Nested maps and nulls are stored as null; other values go through updateDataStore,
			// and each column gets state 100.
			if(attrValue instanceof Map||attrValue ==null){
				updateDataStore(store, dsMetaData, attrName,
						null);
			}else
			 updateDataStore(store, dsMetaData, attrName, attrValue);
			dataObjImpl.getAttribute(attrName).setState(100);
		}
	
}
	
	private void updateWithCurrentData(Map rowmap,DataSetMetaData dsMetaData,IDataStore store){
		Iterator iter = rowmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String attrName = entry.getKey().toString();
			// The control entries "_t", "_o" and "_s" are skipped, matched without regard to case.
			if (attrName.equalsIgnoreCase("_t")||attrName.equalsIgnoreCase("_o")||attrName.equalsIgnoreCase("_s"))
				continue;
			Object attrValue = entry.getValue();
			if(attrValue instanceof Map||attrValue ==null){
				updateDataStore(store, dsMetaData, attrName,
						null);
			}else
			 updateDataStore(store, dsMetaData, attrName, attrValue);
		}
		
	}
	
	private void resetInsertColumnState(Map rowmap,IDataStore store){
		DataObjImpl dataObjImpl = (DataObjImpl)((DataObjListImpl)dataSet).getDataObj(dataSet.getCurrentRow() - 1);
		Iterator iter = rowmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String attrName = entry.getKey().toString();
			if (attrName.equalsIgnoreCase("_t")||attrName.equalsIgnoreCase("_o")||attrName.equalsIgnoreCase("_s"))
				continue;
			// Every data column in the row map gets state 101, including ones whose value was
			// null.
			dataObjImpl.getAttribute(attrName).setState(101);
		}
		
	}

	private void updateDataStore(IDataStore store,
			DataSetMetaData dsMetaData,
			String attrName, Object attrValue) {
		// Values are converted from their string form to the attribute type declared in the
		// metadata, so a value 5 is stored as strToObj("5", type).
		int dataType = dsMetaData.getAttrType(attrName);
		DataSet dataset = dataSet;
		String str = null;
		if (attrValue == null)
			dataset.setObject(attrName, null);
		else {
			str = attrValue.toString();
			dataset.setObject(attrName, ConvertionUtil.strToObj(str, dataType));
		}
	}
}
