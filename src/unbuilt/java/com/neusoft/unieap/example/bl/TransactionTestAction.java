/*
 * Struts dispatch action for an account transfer demo: begin shows the employee list, and transfer
 * moves an amount between two employees and then shows the list again. Both actions fetch the same
 * interaction object by name with the request's application context, and that object does all the
 * reading and writing.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.service.exception.AppException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
*
*事务处理示例Action类
*31、查看账户信息（查询）
*32、转账操作（修改）（
*	include :
*		查询
*		修改部分AppLogic
*			调用AppLogic 查询、修改 的方法
*	）
*
 */
public class TransactionTestAction extends EAPDispatchAction{
	public ActionForward begin(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception{
		//获取InteractionObject "transactionTestObject"
		InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
		TransactionTestInteractionObject obj=(TransactionTestInteractionObject)factory.getInteractionObject("transactionTestObject",super.getAppContext(request));
		//显示用户账户信息
		request.setAttribute("empList",obj.getEmpList());
		return mapping.findForward("userAccountInfo");
	}
	public ActionForward transfer(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception{
		//获取InteractionObject "transactionTestObject"
		InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
		TransactionTestInteractionObject obj=(TransactionTestInteractionObject)factory.getInteractionObject("transactionTestObject",super.getAppContext(request));
		//读取转账参数并执行转账
		String empno1=request.getParameter("empno1");
		String empno2=request.getParameter("empno2");
		String salString=request.getParameter("sal");
		double sal;
		try{
			// A sal that does not parse as a number, such as "12a", sends the user to blError
			// before any transfer runs.
			sal=Double.valueOf(salString).doubleValue();
		}catch (NumberFormatException e){
			return mapping.findForward("blError");
		}
		try{
			obj.transfer(empno1,empno2,sal);
		}catch (AppException e){
			e.printStackTrace();
			System.err.println(e.getErrMsg());
			// A failed transfer is logged and also goes to blError, so the list is shown only
			// after a successful transfer.
			return mapping.findForward("blError");
		}
		// The list is read again after the transfer so the page reflects it.
		request.setAttribute("empList",obj.getEmpList());
		return mapping.findForward("userAccountInfo");
	}
}
