/*
 * Declares the storage operations behind OptrMaintBo. It lists operators by work number, by area
 * with a role or organization, or by a start and end date given as strings. It also finds,
 * updates, deletes and inserts single employees. Update and delete return an int, and insert
 * returns a boolean.
 */
package com.neusoft.unieap.example.demo.dao;

import com.neusoft.unieap.example.demo.domain.Employee;

import java.util.List;

import org.springframework.dao.DataAccessException;

public interface OptrMaintDao {

	public List getOptrsByWorkNo(String workNo) throws DataAccessException;
	
	public List getOptrsByRole(String areaId,String roleId) throws DataAccessException;
		
	public List getOptrsByOrg(String areaId,String orgId) throws DataAccessException;
		
	public List getOptrsByDate(String startDate,String endDate) throws DataAccessException;
	
	public int updateOptrById(String id, Employee vo) throws DataAccessException;
	
	public int deleteOptrById(String id) throws DataAccessException;
			
	public Employee findOptrById(String workNo) throws DataAccessException;
	
	public boolean addNewEmployee(Employee vo) throws DataAccessException;
}
