/*
 * Struts action contract for a paged table, with one method for each navigation step (first, next,
 * previous, last and a chosen page) and one for exporting. Every method takes the usual Struts
 * mapping, form, request and response, and returns the ActionForward to render. Each may throw any
 * exception, so failures propagate to the Struts caller instead of being handled here.
 */
package com.neusoft.unieap.comp.extremetable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public interface IPageController {

    public abstract ActionForward firstPage(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;

    public abstract ActionForward nextPage(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;

    public abstract ActionForward prevPage(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;

    public abstract ActionForward lastPage(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;

    public abstract ActionForward goPage(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;

    public abstract ActionForward exportXls(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception;
}
