/*
 * Exposes the employee salary list and a transfer that debits one employee and credits another
 * inside one UDOLinkTransaction, so both updates commit together or neither does.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.service.exception.AppException;

import java.util.List;

/**事务处理示例InteractionObject
 *
 *转账操作（修改）
 */
public class TransactionTestInteractionObjectImpl extends InteractionObjectBase implements TransactionTestInteractionObject{
	public TransactionTestInteractionObjectImpl(){
	}
	
	/**
	  * 得到员工的薪水信息
	  *
	  * @throws AppException When an unexpected exception occurs.
	  */
	public List getEmpList() throws AppException{
		TransactionTestAppLogicObject applogicObj = new TransactionTestAppLogicObject();
		return applogicObj.tansactionTestMethod1();
	}
	/**
	  * 转账
	  *
	  * @throws AppException
	  */
   public void transfer(String empno1,String empno2,double sal) throws AppException{
	 UDOLinkTransaction tx = null;
	 TransactionTestAppLogicObject applogicObj = new TransactionTestAppLogicObject();
	 TransactionTestAppLogicObject2 applogicObj2 = new TransactionTestAppLogicObject2();
	 try{
		// tx starts null so the catch can skip rollback when getTransaction itself fails.
		tx = getTransaction();
		tx.beginTran();
		applogicObj.transactionTestMethod2(empno1,sal);
		// Example: a negative sal passes the debit, then the credit throws, so the catch rolls
		// back the debit and rethrows the error wrapped in AppException.
		applogicObj2.transactionTestMethod3(empno2,sal);
		
		tx.commitTran();
		System.out.println("成功执行事务操作！");
	 }catch(Exception e){
		//事务回滚
		if(tx != null){
			tx.rollbackTran();
		}
        System.out.println("事务会滚！");
		throw new AppException(e);
	 }
   }
}
