/*
 * Loads every person row into DBOrg's memory. With no entries in OrgConfig.extPsnTableMap it reads
 * ORG_PERSON ordered by PSN_NAME; otherwise it joins ORG_PERSON to each mapped extension table on
 * PSN_ID. Each map entry pairs a table name with a Map of attribute name to column name, and for
 * each row those columns fill the extension map passed to addPsnToMemory together with the decoded
 * password.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DBUserCreationFactory implements DBObjectCreationFactory{
	
	public DBUserCreationFactory(){
	}

	public void createObject()throws OrgException {
		String sql="select * from ORG_PERSON order by PSN_NAME";		
		Map extPsnTableMap=OrgConfig.extPsnTableMap;
		// Only the table names are used here; their property maps are applied per row below.
		if (extPsnTableMap!=null && extPsnTableMap.size()>0){
			Map extPsnProperties = new HashMap();			//扩展表属性
			String table=null;								//扩展表
			String field=null;								//扩展表字段
			String attr=null;								//扩展表字段属性
			String select="select a.PSN_ACCOUNT,a.PSN_PWD,a.PSN_NAME,a.PSN_DESC,";
			String from="from ORG_PERSON a,";
			String where="where a.PSN_ID=";
			Iterator iterAttr=null;	
			for (Iterator iterTable = extPsnTableMap.keySet().iterator();iterTable.hasNext();){
				table=iterTable.next().toString();
				// Example with tables T1 and T2: before trimming, select ends in
				// a.PSN_DESC,T1.*,T2.*, and from is from ORG_PERSON a,T1,T2, while where reads
				// where a.PSN_ID=T1.PSN_ID and a.PSN_ID=T2.PSN_ID and a.PSN_ID= .
				select=select.concat(new StringBuffer(String.valueOf(table)).append(".*,").toString());
				from=from.concat(new StringBuffer(String.valueOf(table)).append(",").toString());
				where=where.concat(new StringBuffer(String.valueOf(table)).append(".PSN_ID and a.PSN_ID=").toString());
			}
			// The 14 characters cut from where are exactly " and a.PSN_ID=", so the T1/T2 example
			// ends with a.PSN_ID=T2.PSN_ID; PSN_ID itself is read from the tables' .* columns,
			// which the join makes equal.
			select=select.substring(0,select.length()-1);		//去除最后一个逗号
			from=from.substring(0,from.length()-1);				//统一去除最后一个逗号
			where=where.substring(0,where.length()-14);			//去除最后的 and a.PSN_ID=

			
			sql=select.concat(" ").concat(from).concat(" ").concat(where);
		}//将sql语句拼成多表query，不带扩张表的扩张属性			
			
		ValueDataSet dset=null;
		try {
			dset=DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (Exception ex) {
			// Any query failure surfaces only as the initPerson OrgException.
			OrgException exp = new OrgException(-1, -1, "initPerson");
			throw exp;
		} 
		Object key=null;
		while (dset.next()){						
			HashMap extinfo=new HashMap();
			// An empty table map passes this check but adds nothing, leaving extinfo empty.
			if (extPsnTableMap!=null){
				String table=null;								//扩展表
				String field=null;								//扩展表字段
				String attr=null;								//扩展表字段属性
				Map extPsnProperties = new HashMap();			//扩展表属性
				Iterator iterAttr=null;	
				for (Iterator iterTable = extPsnTableMap.keySet().iterator();iterTable.hasNext();){
					table=iterTable.next().toString();
					// A table whose map value is null contributes no attributes; if two tables use
					// the same attribute name, the table iterated later overwrites the earlier
					// value.
					extPsnProperties=(Map)extPsnTableMap.get(table);
					if (table!=null && extPsnProperties!=null){
						for (Iterator iterProp = extPsnProperties.keySet().iterator();iterProp.hasNext();) {
							key = iterProp.next() ;
							field=extPsnProperties.get(key).toString(); 
							if (!(key.toString().equalsIgnoreCase("id")))
								extinfo.put(key, dset.getObject(field));
						}
					}
				}
			}		
			// The stored password is PSN_PWD after Encipher.DecodePasswd, not the raw column
			// value.
			DBOrg.getInstance().addPsnToMemory(dset.getString("PSN_ID"), dset.getString("PSN_ACCOUNT"),
											   Encipher.DecodePasswd(dset.getString("PSN_PWD")), dset.getString("PSN_NAME"), 
											   dset.getString("PSN_DESC"), extinfo);
		}	
	}
}
