package com.neusoft.unieap.example.dataauth.interaction;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.service.exception.EAPException;

import java.util.Vector;

/**
 * @ClassName DataAuthExamInteractionObj
 * 
 * 功能描述：数据权限例子的交互对象
 */
public interface DataAuthExamInteractionObj {
	
	/**
	 * Description:根据sql语句和数据权限获取符合要求的数据
	 * @param sql
	 * @param op
	 * @return Vector 
	 * @throws EAPException 
	 *
	 */
	public Vector executeQuery(String sql,AppContext op) throws EAPException;
}
