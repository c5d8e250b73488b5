/*
 * Loads every row of ORG_ROLE_PSN_MAP into DBOrg's memory as a role-person pair.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

class DBRoleUserMapCreationFactory implements DBObjectCreationFactory{
		
	public DBRoleUserMapCreationFactory(){
		
	}
  
	/**
	 * 创建角色——用户映射，并且将其初始化
	 * @throws OrgException
	 */
	public void createObject()throws OrgException {
		//--ROLE_PERSON
		String sql="select * from ORG_ROLE_PSN_MAP";
		ValueDataSet dset=null;
		try {
			dset=DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (Exception ex) {
			// Any query failure yields only an OrgException tagged initRolePersonMap.
			OrgException exp = new OrgException(-1, -1, "initRolePersonMap");
			throw exp;
		} 
		String rolePsn=null;
		while (dset.next()){
			// The key joins ROLE_ID and PSN_ID with a comma, e.g. r1 and p9 give "r1,p9" mapped to
			// "p9"; a null ROLE_ID becomes the text null.
			rolePsn=new StringBuffer(String.valueOf(dset.getString("ROLE_ID")))
						 .append(",")
						 .append(dset.getString("PSN_ID"))
						 .toString();
			DBOrg.getInstance().addRoleUserMapToMemory(rolePsn,dset.getString("PSN_ID"));
		}
	}

}
