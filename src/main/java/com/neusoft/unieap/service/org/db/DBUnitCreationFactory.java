/*
 * Loads every organization unit row into DBOrg's memory. Without extension config it reads
 * ORG_UNIT ordered by UNIT_NAME; with OrgConfig.extUnitTable and extUnitProperties both set, it
 * joins ORG_UNIT to that table on UNIT_ID instead. For each row, configured extension columns go
 * into a fresh map handed to addUnitToMemory with the unit's id, name, leader role id and
 * description.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DBUnitCreationFactory implements DBObjectCreationFactory {
			
		public DBUnitCreationFactory(){
			
		}
	  
		/**
		 * 创建并初始化组织对象
		 * @throws OrgException
		 */
		public void createObject()throws OrgException {
			//扩展组织表映射		
			String table=OrgConfig.extUnitTable;				//组织扩展表
			String field=null;									//组织扩展表字段
			Map extUnitProperties=new HashMap();				//组织扩展属性
			extUnitProperties=OrgConfig.extUnitProperties;
			String sql="select * from ORG_UNIT order by UNIT_NAME";
			if (table!=null && extUnitProperties!=null){
				// UNIT_ID is not listed from a, so it comes from b.*; this form drops the ordering
				// by name.
				StringBuffer strPsn=new StringBuffer("select a.UNIT_NAME,a.LEADER_ROLE_ID,a.UNIT_DESC,b.* from ORG_UNIT a,")
								.append(table)
								.append(" b where a.UNIT_ID=b.UNIT_ID");
				sql=strPsn.toString();
			}
			ValueDataSet dset=null;
			try {
				SQLQueryPara para=new SQLQueryPara();
				para.setSQL(sql);
				para.setBegin(1);
				para.setCounts(-1);
				dset=DBOrg.getInstance().getAgent().executeQuery(para);
			} catch (Exception ex) {
				// The database error is replaced by an OrgException tagged initUnit, without its
				// cause.
				OrgException exp = new OrgException(-1, -1, "initUnit");
				throw exp;
			} 
	    	
			Object key=null;
			dset.moveFirst();
			while (dset.next()){		
				// Stays empty when no extension is configured.
				HashMap extinfo=new HashMap();
				if (table!=null && extUnitProperties!=null){
					for (Iterator iterProp = extUnitProperties.keySet().iterator();iterProp.hasNext();) {
						key = iterProp.next() ;
						field=extUnitProperties.get(key).toString(); 
						// Keys name attributes and values name columns; an id key, in any letter
						// case, is never copied, e.g. {code=UNIT_CODE} stores UNIT_CODE's value
						// under code.
						if (!(key.toString().equalsIgnoreCase("id")))
							extinfo.put(key, dset.getObject(field));
					}
				}
				DBOrg.getInstance().addUnitToMemory(dset.getString("UNIT_ID"),
													dset.getString("UNIT_NAME"),
													dset.getString("LEADER_ROLE_ID"),
													dset.getString("UNIT_DESC"),
													extinfo);
			}		    
		}

}
