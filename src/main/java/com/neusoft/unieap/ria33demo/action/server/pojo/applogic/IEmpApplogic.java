package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.service.exception.AppException;

/**
 * Employee queries and saves. In EmpApplogic, checkExist returns true when no employee has the
 * number, and queryWithCondition throws when nothing matches.
 */
public interface IEmpApplogic {
	
	/**
	 * 查询所有人员
	 * @return
	 * @throws AppException
	 */
	public IDataStore query() throws AppException;
	
	/**
	 * 根据条件查询
	 * @return
	 * @throws AppException
	 */
	public IDataStore queryWithCondition(String empNo, String empName, String deptNo) throws AppException;
	
	/**
	 * 检查主键是否已存在
	 * @param empNo
	 * @throws AppException
	 */
	public boolean checkExist(String empNo) throws AppException;

	/**
	 * 持久化数据
	 * @param paramDC
	 * @throws AppException
	 */
	public void save(IDataCenter paramDC) throws AppException;

	/**
	 * 根据条件查询
	 * @param ds
	 * @throws AppException
	 */
	public void empQuery(DataStore ds) throws AppException;
}
