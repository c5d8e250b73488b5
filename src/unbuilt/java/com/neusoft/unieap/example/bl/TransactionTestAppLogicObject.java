/*
 * Holds the two database steps for the transaction example: one reads emp rows into EmpVO objects
 * through the shared CommonDataAccessApplogic agent, and one lowers a single employee's sal with
 * an UPDATE run by the UNIEAP persistence manager.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.List;

/**事务处理示例Applogic
 *
 *查询emp表的信息。
 *修改指定员工的工资
 *
 */
public class TransactionTestAppLogicObject extends AppLogicObjectBase{


	/**
	 *查看用户账户信息（查询emp表的信息）
	 * 1、需要向数据库机和应用服务器传递数据，
	 *    使用一些数据对象传输。
	 *    （本例仅作示例，采用List对象）
	 * 2、与数据库机交互依靠EAP提供的SQL查询引擎
	 * 3、非业务性异常处理(数据库忙、无法得到连接等问题)
	 *
	 * @throws AppException
	 * @return java.util.List
	 */
	public List tansactionTestMethod1() throws AppException{
		List list = new ArrayList();
		String sql = "select * from emp";
		ValueDataSet dset = null;

		try{
			// Any query failure is wrapped in AppException before the result set is touched.
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		}catch (Exception e){
		throw new AppException(e);
		}
		dset.moveFirst();
		while(dset.next())
		{
		    EmpVO emp = new EmpVO();
		    // All four columns, sal included, are read as Strings and stored that way in EmpVO.
		    emp.setEmpNO(dset.getString("empno"));
		    emp.setEName(dset.getString("ename"));
		    emp.setJob(dset.getString("job"));
		    emp.setSal(dset.getString("sal"));
		    list.add(emp);
		}

		return list;
	}
	/**
	 *指定员工账户出帐
	 * 1、传入参数 
	 * 2、不需要向数据库机和应用服务器传递数据，
	 * 3、与数据库机交互依靠EAP提供的SQL查询引擎
	 * 4、非业务性异常处理(数据库忙、无法得到连接等问题)
	 *
	 * @throws AppException
	 */
	public void transactionTestMethod2(String empno,double sal) throws AppException{
		// 单引号转义，防止SQL注入
		String sql = new StringBuffer("update emp set sal = sal - ").append(sal).append(" where empno = '").append(empno == null ? null : empno.replace("'", "''")).append("'").toString();
		// get executor
		try{
		  // Example: empno 7369 and sal 100 build update emp set sal = sal - 100.0 where empno =
		  // '7369'; a null empno is appended as the text null.
		  this.getPersitenceManager("UNIEAP").executeUpdate(sql);
		}
		catch(Exception e){
		  throw new AppException(e);		
		}
	}

	 /**
	  * 获取 applogic Agent（单例）
	  */
   public static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
   }
}
