/*
 * Loads every row of ROLE_UNIT_MAP into DBOrg's in-memory role-unit map, keyed by
 * "ROLE_ID,UNIT_ID" with the UNIT_ID as value. A failed query becomes an OrgException.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

 class DBRoleUnitMapCreationFactory implements DBObjectCreationFactory {

  public DBRoleUnitMapCreationFactory() {
  }

  public void createObject() throws OrgException {
    String sql = "select * from ROLE_UNIT_MAP";
    ValueDataSet dset=null;
    try{
      dset = DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(sql));
    }catch(Exception ex){
      OrgException exp = new OrgException(-1,-1,"initRolePersonMap");
      throw exp;
    }
      // For example, role R1 and unit U7 give key "R1,U7" and value "U7".
      while (dset.next()) {
        DBOrg.getInstance().addRoleUnitMapToMemory(new StringBuffer(String.valueOf(dset.getString("ROLE_ID")))
                                .append(",")
                                .append(dset.getString("UNIT_ID")).toString(),
                                dset.getString("UNIT_ID"));
      }
  }
}
