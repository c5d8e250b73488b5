/*
 * Extends the data-window session actions so a request can be routed to a business-object
 * controller instead. Each overridden action checks the boControllerName request parameter; if it
 * is present, the action runs forwardToBOC and returns a null forward. Otherwise it falls back to
 * the matching DsSessionMgrAction method. forwardToBOC looks up the controller by name in
 * BOControllerMgr, builds a BORequest from the request and reflectively calls the method named by
 * boControllerMethod. Errors from this call are written to the client through ResponseUtil rather
 * than thrown.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.bo.BOController;
import com.neusoft.unieap.bo.BOControllerMgr;
import com.neusoft.unieap.bo.BORequest;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BOControllerDsSessionMgrAction extends DsSessionMgrAction
{

	public BOControllerDsSessionMgrAction()
	{
	}

	public ActionForward reloadCurrentPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Any non-null controller name takes the controller path; returning null makes Struts do
		// no forward of its own.
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.reloadCurrentPage(mapping, form, request, response);
		}
	}

	public ActionForward loadFirstPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.loadFirstPage(mapping, form, request, response);
		}
	}

	public ActionForward loadPreviousPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.loadPreviousPage(mapping, form, request, response);
		}
	}

	public ActionForward loadNextPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.loadNextPage(mapping, form, request, response);
		}
	}

	public ActionForward loadLastPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.loadLastPage(mapping, form, request, response);
		}
	}

	public ActionForward loadPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.loadPage(mapping, form, request, response);
		}
	}

	public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			return super.query(mapping, form, request, response);
		}
	}

	public ActionForward updateDataSets(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			// The fallback name differs: updateDataSets maps to the parent's updateDataWindows.
			return super.updateDataWindows(mapping, form, request, response);
		}
	}

	public ActionForward removeDataSetFromSession(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		if (getBOControllerName(request) != null)
		{
			forwardToBOC(mapping, form, request, response);
			return null;
		} else
		{
			// Likewise removeDataSetFromSession maps to the parent's removeDataWindowFromSession.
			return super.removeDataWindowFromSession(mapping, form, request, response);
		}
	}

	/**
	 * A null result keeps the request on the inherited DsSessionMgrAction path.
	 */
	protected String getBOControllerName(HttpServletRequest request)
	{
		RequestUtil requestUtil = new RequestUtil(request);
		return requestUtil.getParameter("boControllerName");
	}

	protected String getBOControllerMethod(HttpServletRequest request)
	{
		RequestUtil requestUtil = new RequestUtil(request);
		return requestUtil.getParameter("boControllerMethod");
	}

	protected void forwardToBOC(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String boControllerName = getBOControllerName(request);
		String boControllerMethod = getBOControllerMethod(request);
		try
		{
			// If BOControllerMgr returns null, boc.getClass() throws NullPointerException, which
			// the catch below reports like any other failure.
			BOController boc = BOControllerMgr.getInstance().getBOController(boControllerName);
			BORequest boRequest = requestUtil.getBORequest(response);
			// getDeclaredMethod finds only methods declared on the controller's concrete class,
			// not inherited ones, so the target must be declared there with exactly one BORequest
			// parameter; the BORequest Class is resolved on first use and kept in the static
			// field.
			Method method = boc.getClass().getDeclaredMethod(boControllerMethod, new Class[] { boRequestClass == null ? (boRequestClass = classForName("com.neusoft.unieap.bo.BORequest")) : boRequestClass });
			method.invoke(boc, new Object[] { boRequest });
		}
		catch (Exception ex)
		{
			// Method.invoke wraps anything the controller method throws in
			// InvocationTargetException, so the cause is unwrapped to send the controller's own
			// message; other failures, such as NoSuchMethodException, send their own message.
			Throwable cause = (ex instanceof InvocationTargetException && ex.getCause() != null) ? ex.getCause() : ex;
			responseUtil.writeErrorMsg(cause.getMessage());
		}
	}

	static  Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class becomes NoClassDefFoundError, an Error the catch (Exception) in
			// forwardToBOC does not catch, so it escapes the action.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cached Class for BORequest; null until the first controller dispatch.
	 */
	static Class boRequestClass;
}
