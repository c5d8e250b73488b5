/*
 * Adds an amount to one employee's sal in up_demo_emp through the base class persistence manager.
 * A negative amount raises a localized AppException before any SQL runs, and update failures are
 * wrapped in AppException.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.I18nUtil;

public class TransactionTestAppLogicObject2 extends AppLogicObjectBase{
	
	public TransactionTestAppLogicObject2(){
		
	}
	
	public void transactionTestMethod3(String empno, double sal) throws AppException{
		
		// Zero passes this check; only amounts below zero are refused.
		if(sal < 0){
			throw new AppException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.example.bl.TransactionTestAppLogicObject2.transactionTestMethod"));
		}
		
		String sql = new StringBuffer("update up_demo_emp set sal = sal + ").append(sal).append(" where empno = '").append(empno == null ? null : empno.replace("'", "''")).append("'").toString();
		
		try{
			getPersitenceManager(DBAccessHelper.EAPSourceName).executeUpdate(sql);
		}catch(Exception e){
			throw new AppException(e);
		}
	}    
}
