/*
 * Struts action that fetches the user list through UserListDAO.selecteUserList and forwards to the
 * "curruserlist" view with that list in the request.
 */
package com.neusoft.unieap.example.user.list;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.example.session.db.UserListDAO;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserListAction extends EAPDispatchAction
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
        Vector loginvec = UserListDAO.selecteUserList();
				
		// The forwarded page must read the list under the attribute name "loginvec".
		request.setAttribute("loginvec", loginvec);
		return mapping.findForward("curruserlist");
	}
}
