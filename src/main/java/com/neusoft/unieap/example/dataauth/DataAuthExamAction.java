/*
 * Handles a request carrying SQL text in the inputSql parameter. Only statements starting with
 * select (ignoring case and leading blanks) are passed to the data_auth_exam interaction object.
 * The returned row vectors are stored as the result request attribute before forwarding to begin.
 */
package com.neusoft.unieap.example.dataauth;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.example.dataauth.interaction.DataAuthExamInteractionObj;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @ClassName DataAuthExamAction
 * 
 * 功能描述：数据权限的例子
 */
public class DataAuthExamAction extends EAPDispatchAction {
	
	public ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 根据输入的sql语句来查询数据，演示数据权限的实现
		String inputSql = request.getParameter("inputSql");
		if (inputSql == null || inputSql.equals("")) {
			// An absent or empty inputSql returns no forward at all, unlike the other early exits,
			// which go back to begin.
			return null;
		}
		// 只执行查询语句
		if (!inputSql.trim().toLowerCase().startsWith("select")) {
			return mapping.findForward("begin");
		}
		Vector result = null;
		// The lookup is keyed by the request's application context; if it yields null, the query
		// is skipped.
		Object obj = InteractionObjectFactory.getInstance().getInteractionObject("data_auth_exam",
			getAppContext(request));
		if (obj == null) {
			return mapping.findForward("begin");
		}
		DataAuthExamInteractionObj dataAuthObj = (DataAuthExamInteractionObj) obj;
		AppContext appContext = getAppContext(request);
		result = dataAuthObj.executeQuery(inputSql, appContext);
		request.setAttribute("result", result);
		return mapping.findForward("begin");
	}
}
