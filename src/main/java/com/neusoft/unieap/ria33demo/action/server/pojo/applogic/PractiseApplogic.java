/*
 * Serves one paged grid built from two entities. query reads a page of Practise rows and all
 * Company rows, joins them in memory on the no property, and adds the merged rows as a "unionDS"
 * store to the given data center, with the record count taken from the Practise query. update
 * writes one client store to both tables: it gives the store the Practise row set name, then the
 * Company one, and passes each POJO list derived from it to the matching DAO. practiseDao,
 * companyDao and pojoMgr must be set through the setters before use.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.pojo.PojoMgr;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.ria.pojo.util.PojoUtil;
import com.neusoft.unieap.ria33demo.action.server.pojo.dao.CompanyDao;
import com.neusoft.unieap.ria33demo.action.server.pojo.dao.PractiseDao;
import com.neusoft.unieap.ria33demo.pojo.entities.Company;
import com.neusoft.unieap.ria33demo.pojo.entities.Practise;
import com.neusoft.unieap.service.exception.AppException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PractiseApplogic implements IPractiseApplogic {
	
	private PractiseDao practiseDao;
	
	private CompanyDao companyDao;
	
	private PojoMgr pojoMgr = null;

	public IDataCenter query(IDataCenter dc) throws AppException {
		
		// The incoming "unionDS" store only supplies the page number and size; it must be present
		// and be a DataStore, or the cast fails.
		DataStore queryDS = (DataStore) dc.getDataStore("unionDS");
		
		//查询table1
		DataStore pracDS = new DataStore("pracDS");
		pracDS.setPageNo(queryDS.getPageNo());
		pracDS.setPageSize(queryDS.getPageSize());
		pracDS.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Practise");
		List list1 = practiseDao.query(pracDS);
		
		//查询table2
		DataStore compDS = new DataStore("compDS");
		compDS.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Company");
		// Company rows are read without paging, so rows on any Practise page can find their names.
		List list2 = companyDao.query(compDS);
		
		//根据查询到的两个POJO集合来生成一个结果DS集
		DataStore unionDS = unionStores(list1,list2,queryDS.getPageNo(),queryDS.getPageSize());
		
		// Counts on the Practise store, so the client's total equals the number of Practise rows,
		// which are the rows the union keeps.
		pojoMgr.doCount(pracDS);
		
		unionDS.setRecordCount(pracDS.getRecordCount());
		
		dc.addDataStore(unionDS);
		
		return dc;
	}
	
	/**
	 * 根据查询到的两个POJO集合来生成一个结果DS集
	 * @param tl
	 * @param al
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private DataStore unionStores(List tl, List al, int pageNo, int pageSize){
		//组装table1和table2至结果DataStore
		DataStore uds = new DataStore("unionDS");
		uds.setPageNo(pageNo);
		uds.setPageSize(pageSize);
		Set props = null;
		// Produces one output row per Practise row, in query order; property names are read once
		// from the first POJO and reused for the rest.
		for(int i=0; i<tl.size(); i++){
			Practise prac = (Practise)tl.get(i);
			if(props == null){
				props = PojoUtil.getProps(prac);
			}
			Map map = PojoUtil.getPropertyMap(prac, props);
			for(int j=0; j<al.size(); j++){
				Company com = (Company)al.get(j);
				// The first Company with an equal number wins, and its trimmed name is stored
				// under "name"; a Practise row with no match keeps only its own properties.
				if(com.getNo().longValue() == prac.getNo().longValue()){
					map.put("name", com.getName().trim());
					break;
				}
			}
			uds.addRowData(map);
		}
		return uds;
	}

	public PractiseDao getPractiseDao() {
		return practiseDao;
	}

	public void setPractiseDao(PractiseDao practiseDao) {
		this.practiseDao = practiseDao;
	}

	public CompanyDao getCompanyDao() {
		return companyDao;
	}

	public void setCompanyDao(CompanyDao companyDao) {
		this.companyDao = companyDao;
	}

	public PojoMgr getPojoMgr() {
		return pojoMgr;
	}

	public void setPojoMgr(PojoMgr pojoMgr) {
		this.pojoMgr = pojoMgr;
	}

	public void update(DataStore ds) throws AppException {
		ds.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Practise");
		try{
			PojoList list = HibernateHelper.createPojoList(ds);
			practiseDao.update(list);
		}catch(Exception e){
			throw new AppException(-1, "", "持久化Practise业务表失败", e);
		}
		
		// The same store is mapped a second time as Company, so one client change set is written
		// to both tables; a Practise failure throws before Company is written.
		ds.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Company");
		try{
			PojoList list = HibernateHelper.createPojoList(ds);
			companyDao.update(list);
		}catch(Exception e){
			throw new AppException(-1, "", "持久化Company业务表失败", e);
		}
	}
	
}
