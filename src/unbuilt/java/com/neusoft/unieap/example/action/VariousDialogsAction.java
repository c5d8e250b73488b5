/*
 * Shows dialog patterns driven from Struts actions. findSwordman checks the requested swordmanNo
 * and returns one of three results: a confirm dialog that leads on to findPrentice, an alert, or
 * the plain result page with the inputs echoed back. showQueryConditionDialog only opens the query
 * form, and findPrentice fills fixed values into the same result view.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.responseproxy.JsContent;
import com.neusoft.unieap.comp.responseproxy.ResponseProxy;
import com.neusoft.unieap.util.RequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * 功能说明: 演示各种对话框的使用。<br>
 */
public class VariousDialogsAction extends EAPDispatchAction {
	public ActionForward showQueryConditionDialog(ActionMapping actionMapping,ActionForm actionForm,
			HttpServletRequest request,HttpServletResponse response){
		return actionMapping.findForward("QueryConditionDialog");
	}
	
	public ActionForward findPrentice(ActionMapping actionMapping,ActionForm actionForm,
			HttpServletRequest request,HttpServletResponse response){
		// Constant values, not read from the request, fill the result view that findSwordman also
		// forwards to.
		request.setAttribute("swordmanNo","100");
		request.setAttribute("swordmanSex","男");
		return actionMapping.findForward("QueryResultset");
	}

	public ActionForward findSwordman(ActionMapping actionMapping,ActionForm actionForm,
			HttpServletRequest request,HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		JsContent jsContent = new JsContent();
		String swordmanNo = requestUtil.getParameter("swordmanNo");
		String swordmanSex = null;
		try {
			swordmanSex = requestUtil.getParameter("swordmanSex");
		} catch (Exception e) {
			System.out.println(e);
		}
		//确认对话框，确认后转到findPrentice
		if ("1".equals(swordmanNo)) {
			// Confirming calls findPrentice on VariousDialogsAction. Putting the constant first in
			// equals means a null swordmanNo simply fails the test.
			jsContent.setConfirm("他已经成仙了，找他的徒弟可以吗？","VariousDialogsAction","findPrentice",false);
			return ResponseProxy.showConfirm(actionMapping,request,jsContent);
		}
		
		//改进错误提示消息的示例
		if ("2".equals(swordmanNo)) {
			jsContent = new JsContent();
			// An alert with no follow-up action, sent through showConfirm just like the confirm
			// dialog.
			jsContent.setAlert("小李飞刀只收一个徒弟——叶开，你没戏了。",null,null);
			return ResponseProxy.showConfirm(actionMapping,request,jsContent);
		}
		
		// Any other swordmanNo, including a missing one, reaches the result view with both inputs
		// echoed back.
		request.setAttribute("swordmanNo",swordmanNo);
		request.setAttribute("swordmanSex",swordmanSex);
		return actionMapping.findForward("QueryResultset");
	}
	
}
