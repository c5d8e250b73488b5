/*
 * Data access for table up_demo_emp. tansactionTestMethod1 reads every row into EmpVO objects
 * through the shared CommonDataAccessApplogic instance. transactionTestMethod2 lowers one
 * employee's sal with an SQL update run by the base class persistence manager for the EAP data
 * source. Both wrap any failure in AppException.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.List;

public class TransactionTestAppLogicObject extends AppLogicObjectBase{
	
	public TransactionTestAppLogicObject(){
		
	}
	
	public List tansactionTestMethod1() throws AppException{
        List list = new ArrayList();
        String sql = "select * from up_demo_emp";
        	ValueDataSet dset = null;
        	try{
        		dset = (getAgent().executeQuery(new SQLQueryPara(sql)));
        	}catch(Exception e){
        		throw new AppException(e);
        	}
            // The cursor is reset before the next() loop, and each row becomes one EmpVO whose sal
            // is kept as a string.
            dset.moveFirst();
            while (dset.next()) {
                EmpVO emp = new EmpVO ();
                emp.setEmpNO(dset.getString("empno"));
                emp.setEName(dset.getString("ename"));
                emp.setJob(dset.getString("job"));
                emp.setSal(dset.getString("sal"));
                list.add(emp);
            }
            return list;
    }
	
	public void transactionTestMethod2(String empno, double sal) throws AppException{
		// Single quotes in empno are doubled so the value stays inside the SQL literal, so O'NEIL
		// becomes O''NEIL. A null empno appends the text null, and a sal of 100.0 yields "sal -
		// 100.0".
		String sql = new StringBuffer("update up_demo_emp set sal = sal - ").append(sal).append(" where empno = '").append(empno == null ? null : empno.replace("'", "''")).append("'").toString();
		
		try{
			getPersitenceManager(DBAccessHelper.EAPSourceName).executeUpdate(sql);
		}catch(Exception e){
			throw new AppException(e);
		}
	}
    
	public static CommonDataAccessApplogic getAgent(){
		return CommonDataAccessApplogic.getInstance();
	}
}
