/*
 * Loads every role row from the database into DBOrg's memory. The query is ORG_ROLE alone, ordered
 * by ROLE_NAME, or, when OrgConfig names both an extension table and a property map, ORG_ROLE
 * joined to that table on ROLE_ID. For each row, the configured extension columns are copied into
 * a fresh map, which goes to addRoleToMemory with the core role fields.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DBRoleCreationFactory implements DBObjectCreationFactory {
		
	public DBRoleCreationFactory(){
		
	}
  
    /**
     * 创建并初始化组织对象
     * @throws OrgException
     */
    public void createObject()throws OrgException {
    	//扩展角色表映射
    	String table=OrgConfig.extRoleTable;				//角色扩展表
		String field=null;									//角色扩展表字段
		Map extRoleProperties=new HashMap();				//角色扩展属性
		extRoleProperties=OrgConfig.extRoleProperties;
    	String sql="select * from ORG_ROLE order by ROLE_NAME";
    	// Both settings must be non-null for the join; the joined query takes ROLE_ID from b.* and
    	// has no ordering.
    	if (table!=null && extRoleProperties!=null){
			StringBuffer strPsn=new StringBuffer("select a.ROLE_NAME,a.OWNER_UNIT_ID,a.PARENT_ROLE_ID,a.ROLE_DESC,b.* from ORG_ROLE a,")
							.append(table)
							.append(" b where a.ROLE_ID=b.ROLE_ID");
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
			// The query's own exception is not attached; callers see only the initRole code.
			OrgException exp = new OrgException(-1, -1, "initRole");
			throw exp;
		} 
    	
    	Object key=null;
    	
		dset.moveFirst();
		while (dset.next()){		
			// Without extension config this map stays empty rather than null.
			HashMap extinfo=new HashMap();
			if (table!=null && extRoleProperties!=null){
				for (Iterator iterProp = extRoleProperties.keySet().iterator();iterProp.hasNext();) {
					key = iterProp.next() ;
					field=extRoleProperties.get(key).toString(); 
					// Map keys are attribute names and values are column names; an id key, in any
					// letter case, is never copied, e.g. {title=ROLE_TITLE} stores the ROLE_TITLE
					// value under title.
					if (!(key.toString().equalsIgnoreCase("id")))
						extinfo.put(key, dset.getObject(field));
				}
			} 
			DBOrg.getInstance().addRoleToMemory(dset.getString("ROLE_ID"), dset.getString("ROLE_NAME"), dset.getString("OWNER_UNIT_ID"), dset.getString("PARENT_ROLE_ID"), dset.getString("ROLE_DESC"), extinfo);
		}		    
    }

}
