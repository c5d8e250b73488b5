/*
 * Employee logic over the "emp" row set using the DRM data access object. The query methods either
 * take a caller's data store or build one with a page size of 10, then run doDrmQuery followed by
 * doDrmCount on the result. queryWithCondition builds an AND-joined condition with positional
 * values. checkExist reports whether a number is unused. save persists a data store's changes
 * through a persistence manager, wraps any failure in an AppException with ErrorCode.APP_FAIL, and
 * always closes the manager.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.dao.drm.DataCenterDrmDAO;
import com.neusoft.unieap.ria.dao.drm.DrmStatusMgr;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria33demo.action.server.drm.common.ErrorCode;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.ArrayList;
import java.util.List;

public class EmpApplogic extends AppLogicObjectBase implements IEmpApplogic {
	private static final long serialVersionUID = 1L;

	public IDataStore query(IDataStore dataStore) throws AppException {
		DataCenterDrmDAO drmDao = new DataCenterDrmDAO();
		dataStore = drmDao.doDrmQuery(dataStore);
		// The count runs on the store returned by the query, so it keeps that query's condition.
		dataStore = drmDao.doDrmCount(dataStore);
		return dataStore;
	}

	public IDataStore queryAll() throws AppException {
		IDataStore dataStore = new DataStore("empDataStore");
		dataStore.setRowSetName("emp");
		dataStore.setPageSize(10);
		DataCenterDrmDAO drmDao = new DataCenterDrmDAO();
		dataStore = drmDao.doDrmQuery(dataStore);
		dataStore = drmDao.doDrmCount(dataStore);
		return dataStore;
	}

	public IDataStore queryWithCondition(String empNo, String empName, String deptNo) throws AppException {
		DataCenterDrmDAO drmDao = new DataCenterDrmDAO();
		IDataStore dataStore = new DataStore("empDataStore");
		dataStore.setRowSetName("emp");
		dataStore.setPageSize(10);
		StringBuffer sb = new StringBuffer();
		List params = new ArrayList();
		// Empty strings are skipped like nulls, so a blank field adds no filter.
		if (null != empNo && (!empNo.equals(""))) {
			sb.append("empno= ? and ");
			params.add(new String[] { empNo, "4" });
		}
		if ((null != empName) && (!empName.equals(""))) {
			// The name is passed unchanged, so any wildcard for like must come from the caller.
			sb.append("ename like ? and ");
			params.add(new String[] { empName, "12" });
		}
		if ((null != deptNo) && (!deptNo.equals(""))) {
			sb.append("deptno = ? and ");
			params.add(new String[] { deptNo, "4" });
		}
		// drop the trailing "and "
		if (sb.length() > 0) {
			// Cutting four characters removes the last "and "; for example, empNo and deptNo give
			// "empno= ? and deptno = ? ". With no filters, no condition is set and every row
			// matches.
			dataStore.setCondition(sb.toString().substring(0, sb.length() - 4));
		}
		String[] param = null;
		for (int i = 0; i < params.size(); i++) {
			param = (String[]) params.get(i);
			// Index i lines up with the placeholder order because values were added in the same
			// order as their clauses.
			dataStore.insertConditionValue(i, param[0], param[1]);
		}
		dataStore = drmDao.doDrmQuery(dataStore);
		dataStore = drmDao.doDrmCount(dataStore);
		// An empty result is treated as an error rather than returned.
		if (dataStore.getRowDatas().isEmpty())
			throw new AppException("该查询人员不存在，请确认！");
		return dataStore;
	}

	public boolean checkExist(String empNo) throws AppException {
		DataCenterDrmDAO drmDao = new DataCenterDrmDAO();
		IDataStore dataStore = new DataStore("empDataStore");
		dataStore.setRowSetName("emp");
		dataStore.setPageSize(10);
		dataStore.setCondition("up_demo_emp.empno=?");
		dataStore.insertConditionValue(0, empNo, "4");
		dataStore = drmDao.doDrmQuery(dataStore);
		// Returns true when no row matches, meaning the number is free.
		return dataStore.getRowDatas().isEmpty();
	}

	public void save(IDataStore dataStore) throws AppException {
		// A store without a row set name is silently ignored.
		if (dataStore.getRowSetName() != null) {
			DrmStatusMgr statusMgr = new DrmStatusMgr();
			DBPersistenceManager pm = null;
			try {
				pm = DBAccessHelper.getPMByDataSetName(dataStore.getRowSetName());
				DataSet dataSet = statusMgr.getDataSet(dataStore);
				// This throw lands in the catch below, so it is rewrapped with APP_FAIL.
				if (dataSet == null) {
					throw new AppException("数据为空，持久化出错");
				}

				MetaDataImpl md = (MetaDataImpl) MetaDataManager.getInstance().getDataSetMetaData(dataSet.getDataSetName());
				// The callback parameters are registered only when the metadata names a callback;
				// the cast requires pm to be a DataSetPersistenceManagerImpl.
				if (null != md && null != md.getEAPCallBackName()) {
					((DataSetPersistenceManagerImpl) pm).setCallbackParas(dataSet.getDataSetName(), md.getEAPCallBackName(), md.getEAPCallbackParas());
				}

				// The current application context is set as the user object before persisting.
				DrmSysManager.setUserObject(AppContextContainer.getAppContext());
				pm.makePersistent(dataSet);
			} catch (Exception e) {
				AppException ae = new AppException(e);
				ae.setErrCode(ErrorCode.APP_FAIL);
				throw ae;
			} finally {
				// pm is still null if getPMByDataSetName failed, hence the check.
				if (pm != null) {
					pm.close();
				}
			}
		}

	}
}
