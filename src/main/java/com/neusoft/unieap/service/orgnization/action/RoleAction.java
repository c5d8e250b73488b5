/*
 * Struts action with a single handler, getManagedUnits, which looks up the roleService bean from
 * the context and returns null, so no forward is taken and no response body is written.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.service.orgnization.service.IRoleService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleAction extends BaseAction {

    public ActionForward getManagedUnits(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        IRoleService roleService = (IRoleService) this.getCtx().getBean(
                "roleService");

        return null;
    }
}
