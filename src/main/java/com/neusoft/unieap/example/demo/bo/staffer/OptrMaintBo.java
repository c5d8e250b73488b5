/*
 * Offers operator queries by work number, role, organization or date range, plus lookup, update,
 * delete and insert of an Employee. Each call is passed straight to an OptrMaintDao. The DAO must
 * be injected through setOptrMaintDao before any call, or every method throws
 * NullPointerException. DataAccessException from the DAO propagates unchanged.
 */
package com.neusoft.unieap.example.demo.bo.staffer;

import com.neusoft.unieap.example.demo.dao.OptrMaintDao;
import com.neusoft.unieap.example.demo.domain.Employee;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class OptrMaintBo {

	private OptrMaintDao dao;
	
	public List getOptrsByWorkNo(String workNo) throws DataAccessException{
		return dao.getOptrsByWorkNo(workNo);
	}
	
	public List getOptrsByRole(String areaId,String roleId) throws DataAccessException{
		return dao.getOptrsByRole(areaId,roleId);
	}
	
	public List getOptrsByOrg(String areaId,String orgId) throws DataAccessException{
		return dao.getOptrsByOrg(areaId,orgId);
	}
	
	public List getOptrsByDate(String startDate,String endDate) throws DataAccessException{
		return dao.getOptrsByDate(startDate,endDate);
	}
	
	public Employee findOptrById(String id){
		
		return dao.findOptrById(id);
		}

	public void setOptrMaintDao(OptrMaintDao dao) {
		this.dao = dao;
	}

	public int updateOptrById(String id,Employee vo) {
		return dao.updateOptrById(id,vo);
	}
	
	public int deleteOptrById(String id){
		return dao.deleteOptrById(id);
	}
	
	public boolean addNewEmployee(Employee vo) throws DataAccessException{
		return dao.addNewEmployee(vo);
			
	}

}
