package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.service.exception.AppException;

import java.util.List;

/**事务处理示例InteractionObject接口
 * 31、查看账户信息（查询）
 * 32、转账操作（修改）
 *
 */
public interface TransactionTestInteractionObject{
	/**
	  * 得到员工的薪水信息
	  *
	  * @throws AppException
	  */
    public List getEmpList() throws AppException;
    /**
	  * 转账
	  *
	  * @throws AppException
	  */
    public void transfer(String empno1,String empno2,double sal) throws AppException;
}
