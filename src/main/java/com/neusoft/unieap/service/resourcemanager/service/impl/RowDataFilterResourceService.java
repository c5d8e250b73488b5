/*
 * Manages column-based row data filters as table resources. getResourceFromRequest starts from the
 * stored filter with the requested filterID, or a new one, and overwrites its fields. It packs the
 * operator type and comma-separated column values into a Vector of "operType,value" strings, which
 * getPropertyMapFromResource unpacks back into two comma-joined strings. Storage calls go through
 * the IResourceDao set by setResourceDao, which must be injected before getResourceFromRequest,
 * since that method also reads through it.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class RowDataFilterResourceService extends AbstractTableResourceService{
	private IResourceDao resourceDao;
	
	public void setResourceDao(IResourceDao resourceDao){
		this.resourceDao = resourceDao;
	}

	public List filterByResourceProperty(IResource resource, int firstResult,int maxResults) throws ResourceException {
		return null;
	}

	public List getPagedResources(int firstResult, int maxResults) throws ResourceException {
		return resourceDao.getPagedResources(firstResult, maxResults);
	}

	public IResource getResourceByID(String resourceID) throws ResourceException {
		return resourceDao.getResourceByID(resourceID);
	}

	public IResource getResourceFromRequest(HttpServletRequest request)	throws ResourceException {
		String filterID = request.getParameter("filterID");
		String dataSourceID = request.getParameter("dataSourceID");
		String tableName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		String operType = request.getParameter("operType");
		String colValues = request.getParameter("colValues");
		String description = request.getParameter("description");
		
		// Loading the existing filter first keeps any field this method does not set, such as the
		// operator key, from the stored copy. A blank filter is created only when the lookup
		// returns null.
		RowDataFilter rowDataFilter = (RowDataFilter)getResourceByID(filterID);
		if(rowDataFilter==null){
			rowDataFilter = new RowDataFilter();
		}
		rowDataFilter.setFilterID(filterID);
		rowDataFilter.setDataSourceID(dataSourceID);
		rowDataFilter.setTableName(tableName);
		rowDataFilter.setColName(colName);
		rowDataFilter.setDescription(description);
		
		// Produces one entry per value, each prefixed with the shared operType: operType "=" with
		// colValues "a,b" gives ["=,a", "=,b"]. A missing operType yields the text null as prefix,
		// and a missing colValues leaves the Vector empty, clearing the stored pairs. String.split
		// drops trailing empty strings, so "a,b," still gives two entries.
		Vector colOperTypeValue = new Vector();
		if(colValues!=null){
			String[] arrColValues = colValues.split(",");
			for (int i = 0; i < arrColValues.length; i++) {
				colOperTypeValue.add(new StringBuffer(String.valueOf(operType)).append(",").append(arrColValues[i]).toString());
			}
		}
		
		rowDataFilter.setColOperTypeValue(colOperTypeValue);
		
		return rowDataFilter;
	}

	public void removeResource(String[] resourceIDs) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

	public void saveResource(IResource resource) throws ResourceException {
		resourceDao.saveResource(resource);
	}

	public void updateResource(IResource resource) throws ResourceException {
		resourceDao.updateResource(resource);
	}

	public Map getPropertyMapFromResource(IResource resource) throws ResourceException {
		RowDataFilter rowDataFilter = (RowDataFilter)resource;
		Map map = new HashMap();
		map.put("filterID", rowDataFilter.getFilterID());
		map.put("dataSourceID", rowDataFilter.getDataSourceID());
		map.put("tableName", rowDataFilter.getTableName());
		map.put("colName", rowDataFilter.getColName());
		
		Vector vec = rowDataFilter.getColOperTypeValue();
		String value = null;
		String operType = "";
		String colValue = "";
		// Each entry is split at its first comma, so every entry must contain one or substring
		// throws. The operator parts and the value parts are each joined with commas in entry
		// order: ["=,a", "=,b"] yields operType "=,=" and colValue "a,b".
		for (int i = 0; i < vec.size(); i++) {
			value = vec.get(i).toString();
			if(!operType.equals("")){
				operType = new StringBuffer(String.valueOf(operType)).append(",").toString();
			}
			operType = new StringBuffer(String.valueOf(operType)).append(value.substring(0,value.indexOf(","))).toString();
			if(!colValue.equals("")){
				colValue = new StringBuffer(String.valueOf(colValue)).append(",").toString();
			}
			colValue = new StringBuffer(String.valueOf(colValue)).append(value.substring(value.indexOf(",")+1)).toString();
		}
		
		map.put("operType",operType);		
		map.put("colValue",colValue);
		// The key type carries the filter's operator key, which getResourceFromRequest never sets
		// from the request.
		map.put("type",rowDataFilter.getOperatorKey());
		map.put("description", rowDataFilter.getDescription());
		
		return map;
	}

	public long getPagedResourceNumbers() throws ResourceException {
		return resourceDao.getPagedResourceNumbers();
	}

	public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException {
		return -1;
	}

	public Map generateResourceContextFromRequest(HttpServletRequest request) throws ResourceException {
		return null;
	}

	public void removeResource(String[] resourceIDs, String resourceType) throws ResourceException {
		resourceDao.removeResource(resourceIDs);
	}

}
