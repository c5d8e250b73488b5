/*
 * Employee operations on the server side. The query-style methods take parameters or the
 * "empDataStore" data store from the incoming IDataCenter, pass them to an IEmpApplogic, and
 * return the result in a new DataCenter. Any exception is wrapped in an AppException with error
 * code -1 and the original message. The applogic is held in a static field, created on first use
 * and shared by every instance. save runs the applogic inside a UDOLinkTransaction obtained from
 * the base class, committing on success and rolling back on failure.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.interaction;

import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria33demo.action.server.drm.applogic.EmpApplogic;
import com.neusoft.unieap.ria33demo.action.server.drm.applogic.IEmpApplogic;
import com.neusoft.unieap.ria33demo.action.server.iface.IEmpInteraction;
import com.neusoft.unieap.service.exception.AppException;

public class EmpInteractionImpl extends InteractionObjectBase implements
		IEmpInteraction {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances of this class; stays null until getEmpApplogic first runs.
	 */
	private static IEmpApplogic empApplogic = null;
	
	public IDataCenter query(IDataCenter paramDC)throws AppException{
		IDataCenter dc = new DataCenter();
		try {
			IDataStore store = getEmpApplogic().query(paramDC.getDataStore("empDataStore"));
			dc.addDataStore(store);
		} catch (Exception e) {
			AppException ae = new AppException(e);
			// Every method in this class uses -1 as the error code, so callers cannot tell
			// failures apart by code, only by message.
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
		return dc;
	}
	
	public IDataCenter queryAll()throws AppException{
		IDataCenter dc = new DataCenter();
		try {
			IDataStore store = getEmpApplogic().queryAll();
			dc.addDataStore(store);
		} catch (Exception e) {
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
		return dc;
	}
	
	public IDataCenter queryWithCondition(IDataCenter paramDC)
			throws AppException {
		String deptNo = (String)paramDC.getParameter("deptNo");
		String empNo = (String)paramDC.getParameter("empNo");
		String empName = (String)paramDC.getParameter("empName");
		IDataCenter dc = new DataCenter();
		try {
			dc.addDataStore(getEmpApplogic().queryWithCondition(empNo, empName, deptNo));
		} catch (Exception e) {
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
		return dc;
	}

	public IDataCenter checkExist(IDataCenter paramDC) throws AppException {
		String empNo = (String)paramDC.getParameter("empNo");
		IDataCenter dc = new DataCenter();
		try {
			// Both branches set code 1, so callers must read the title to get the answer. A true
			// result means the ID is free ("this ID is available"). A false result means it is
			// taken ("this ID already exists, please change it").
			if(getEmpApplogic().checkExist(empNo)){
				dc.setCode(1);
				dc.setTitle("该ID可用。");
			}else{
				dc.setCode(1);
				dc.setTitle("该ID已经存在，请更换。");
			}
		} catch (Exception e) {
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
		return dc;
	}

	public IDataCenter save(IDataCenter paramDC) throws AppException {
		IDataCenter dc = new DataCenter();
		UDOLinkTransaction transaction = null;
		try {
			// The transaction is begun before the store is read, so even when the save is skipped
			// an empty transaction is committed.
			transaction = getTransaction();
			transaction.beginTran();
			IDataStore empStore = paramDC.getDataStore("empDataStore");
			// If "empDataStore" is absent or has no row set name, nothing is saved, yet the method
			// still commits and reports success.
			if(empStore != null && empStore.getRowSetName() != null){
				getEmpApplogic().save(empStore);
			}
			transaction.commitTran();
			dc.setCode(1);
			dc.setTitle("提交成功。");
		} catch (Exception e) {
			// The transaction stays null if getTransaction itself threw, so rollback is only
			// attempted on one that was obtained.
			if(transaction != null){
				transaction.rollbackTran();
			}
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			// The message is prefixed with "submit failed:" before the original exception text.
			ae.setErrMsg("提交失败："+e.getMessage());
			throw ae;
		}
		return dc;
	}

	private static IEmpApplogic getEmpApplogic(){
		// Created on the first call and reused by every later call.
		if(empApplogic == null){
			empApplogic = new EmpApplogic();
		}
		return empApplogic;
	}

	public IDataCenter empQuery(IDataCenter dc) {
		return null;
	}
}
