/*
 * Keeps the resources selected for a category in UP_RES_CATEGORIEDRES as rows of category ID,
 * resource ID and resource type. saveSelect applies the change set from a SelectedState, inserting
 * the tokens in setTrue and deleting those in setFalse. getSelectResource reads back the resource
 * IDs for one category and type.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.orgnization.model.SelectedState;

import java.util.ArrayList;
import java.util.List;

public class CategoryResourceDrm {

	private static String TABLE_NAME="UP_RES_CATEGORIEDRES";
	/**
	 * The insert has no column list, so the table's column order must match the parameters:
	 * category, resource ID, type.
	 */
	private static String INSERT_SELECT=new StringBuffer("insert into ").append(TABLE_NAME).append(" values(?,?,?)").toString();
	private static String DELETE_SELECT=new StringBuffer("delete from ").append(TABLE_NAME).append(" where CATEGORY_ID = ?  and RESOURCE_ID = ? and RESOURCE_TYPE = ? ").toString();
	private static String GET_SELECTED_RESOURCE=new StringBuffer("select resource_id from ").append(TABLE_NAME).append(" where CATEGORY_ID = ?  and RESOURCE_TYPE = ? ").toString();
	
	public void saveSelect(SelectedState selectedState) {
		String categoryID=selectedState.getCategoryID();
		String setTrue=selectedState.getSetTrue();
		String setFalse=selectedState.getSetFalse();
		String[] setTrueResources=null;
		String[] setFalseResources=null;
		// An empty setTrue skips this loop; tokens are comma separated.
		if(setTrue.length()>0){
			setTrueResources=setTrue.split(",");
			for (int i = 0; i <setTrueResources.length; i++) {
				String setTrueResource=setTrueResources[i];
				// Each token must have at least three parts split on "_": for example X_Y_42 gives
				// type X_Y and resource ID 42, any parts after the third are ignored, and fewer
				// than three parts throws.
				String[] split = setTrueResource.split("_");
				Object[] parameters =new Object[3];
				parameters[0]=categoryID;
				parameters[1]=split[2];
				parameters[2]=new StringBuffer(split[0]).append('_').append(split[1]).toString();//resource_type
				// Deleting first means a resource that is already selected is not inserted twice.
				DrmDaoSupport.executeUpdate(DELETE_SELECT,parameters );
				DrmDaoSupport.executeUpdate(INSERT_SELECT,parameters );
			}
		}
		if(setFalse.length()>0){
			setFalseResources=setFalse.split(",");
			for (int i = 0; i <setFalseResources.length; i++) {
				String setFalseResource=setFalseResources[i];
				String[] split = setFalseResource.split("_");
				Object[] parameters =new Object[3];
				parameters[0]=categoryID;
				parameters[1]=split[2];
				parameters[2]=new StringBuffer(split[0]).append('_').append(split[1]).toString();//resource_type
				// Deselection only deletes; a token with no matching row is left as is.
				DrmDaoSupport.executeUpdate(DELETE_SELECT,parameters );
			}
		}
	}

	public List getSelectResource(String categoryID, String resourceType) {
		Object[] parameters =new Object[2];
		parameters[0]=categoryID;
		parameters[1]=resourceType;
		DataSet dataSet=(DataSet) DrmDaoSupport.executeQuery(GET_SELECTED_RESOURCE,parameters);
		List list=new ArrayList();
		// Returns an empty list when nothing is selected.
		while(dataSet.next()){
			list.add(dataSet.getString("resource_id"));
		}
		return list;
	}

}
