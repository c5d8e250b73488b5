/*
 * Raises one employee's sal by the given amount with an UPDATE run by the UNIEAP persistence
 * manager, the credit half of the transfer example.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.service.exception.AppException;

/**事务处理示例Applogic
 *
 *修改指定员工的工资
 *
 */
public class TransactionTestAppLogicObject2 extends AppLogicObjectBase{

	
	/**
	 *指定员工账户入帐
	 * 1、传入参数 
	 * 2、不需要向数据库机和应用服务器传递数据，
	 * 3、与数据库机交互依靠EAP提供的SQL查询引擎
	 * 4、非业务性异常处理(数据库忙、无法得到连接等问题)
	 *
	 * @throws AppException
	 */
	public void transactionTestMethod3(String empno, double sal) throws AppException{
		// A negative amount is rejected before any SQL is built; zero passes.
		if(sal < 0)
			throw new AppException("薪水必须大于0");
		// 单引号转义，防止SQL注入
		String sql = new StringBuffer("update emp set sal = sal + ").append(sal).append(" where empno = '").append(empno == null ? null : empno.replace("'", "''")).append("'").toString();
		// get executor
		try{
		  // Database errors come back wrapped in AppException.
		  this.getPersitenceManager("UNIEAP").executeUpdate(sql);
		}
		catch(Exception e){
		  throw new AppException(e);	
		}
	}
}
