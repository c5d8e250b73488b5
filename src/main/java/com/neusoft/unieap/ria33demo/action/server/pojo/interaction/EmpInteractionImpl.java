/*
 * Exposes employee operations to the client layer. Each method unpacks IDataCenter parameters,
 * calls the injected IEmpApplogic and packs the results back into an IDataCenter. query and save
 * build a new DataCenter, queryWithCondition adds its store to the caller's own DataCenter, and
 * checkExist reports through code and title. Every method except empQuery wraps any exception in
 * an AppException with code -1 and the cause's message. setEmpApplogic must run before any call.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria33demo.action.server.pojo.applogic.IEmpApplogic;
import com.neusoft.unieap.service.exception.AppException;

public class EmpInteractionImpl implements  IEmpInteraction{

	
	private static final long serialVersionUID = 1L;
	private IEmpApplogic empApplogic;
	
	public IDataCenter query() throws AppException {
		IDataCenter dc = new DataCenter();
		try{
			IDataStore ds = empApplogic.query();
			dc.addDataStore(ds);
			return dc;
		} catch(Exception e){
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
	}
	
	public IDataCenter save(IDataCenter paramDC) throws AppException {
		IDataCenter dc = new DataCenter();
		try{
			empApplogic.save(paramDC);
			dc.setCode(1);
			dc.setTitle("提交成功");
			return dc;
		}catch(Exception e){
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
	}
	
	/**
	 * Parameters absent from the DataCenter reach the applogic as null. These casts sit outside
	 * the try, so a non-String value throws a ClassCastException that is not wrapped.
	 */
	public IDataCenter queryWithCondition(IDataCenter paramDC) throws AppException {
		String empNo = (String)paramDC.getParameter("empNo");
		String empName = (String)paramDC.getParameter("empName");
		String deptNo = (String)paramDC.getParameter("deptNo");
		IDataStore store;
		try{
			store = empApplogic.queryWithCondition(empNo,empName,deptNo);
			paramDC.addDataStore(store);
			return paramDC;
		}catch(Exception e){
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
	}
	
	public IDataCenter checkExist(IDataCenter paramDC) throws AppException{
		String empNo = (String)paramDC.getParameter("empNo");
		IDataCenter dc = new DataCenter();
		try{
			// Both outcomes set code 1 and differ only in the title, so callers must read the
			// title to tell them apart.
			if(empApplogic.checkExist(empNo)){
				dc.setCode(1);
				dc.setTitle("该ID可用。");
			}
			else{
				dc.setCode(1);
				dc.setTitle("该ID已经存在，请更换。");
			}
			return dc;
		}catch(Exception e){
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg(e.getMessage());
			throw ae;
		}
	}


	public IEmpApplogic getEmpApplogic() {
		return empApplogic;
	}


	public void setEmpApplogic(IEmpApplogic empApplogic) {
		this.empApplogic = empApplogic;
	}

	public IDataCenter empQuery(IDataCenter dc) throws AppException {
		DataStore ds = (DataStore)dc.getDataStore("empDS");
		empApplogic.empQuery(ds);
		return dc;
	}
	
}
