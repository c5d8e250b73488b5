/*
 * Loads every row of ORG_ROLE_PSN_MAP into DBOrg's in-memory role-person map, keyed by
 * "ROLE_ID,PSN_ID". The value is the plain PSN_ID when permission holds, or PSN_ID followed by
 * ",false" when it was withdrawn. A failed query becomes an OrgException.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

 class DBRoleUserMapCreationFactory implements DBObjectCreationFactory {

  public DBRoleUserMapCreationFactory() {
  }

  public void createObject() throws OrgException {
    String sql = "select * from ORG_ROLE_PSN_MAP";
    ValueDataSet dset=null;
    try{
      dset = DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(sql));
    }catch(Exception ex){
      OrgException exp = new OrgException(-1,-1,"initRolePersonMap");
      throw exp;
    }
      while (dset.next()) {
		String got_permission = dset.getString("got_permission");
		// A null got_permission counts as granted. Only the exact text "false" marks a withdrawn
		// row, so an empty string or "FALSE" still counts as granted; addPsn_new relies on this
		// when it writes an empty string.
		if(got_permission==null) got_permission="true";
        if (!"false".equals(got_permission)) {
	        DBOrg.getInstance().addRoleUserMapToMemory(new StringBuffer(String.valueOf(dset.getString("ROLE_ID")))
                                .append(",")
                                .append(dset.getString("PSN_ID")).toString(),
                                dset.getString("PSN_ID"));
        }else{
	        DBOrg.getInstance().addRoleUserMapToMemory(new StringBuffer(String.valueOf(dset.getString("ROLE_ID")))
                                .append(",")
                                .append(dset.getString("PSN_ID")).toString(),
                                new StringBuffer(String.valueOf(dset.getString("PSN_ID")))
                                .append(",false").toString() 
        );
        }
      }
  }
}
