/*
 * Guards a Struts dispatch action against repeated submission within one session. execute runs the
 * dispatched method only when a session flag says the previous run has completed; otherwise it
 * replays the outcome that earlier run stored. A run clears the flag, stores the resulting
 * forward, a copy of the request attributes or the thrown exception in session attributes, then
 * sets the flag again and wakes waiting threads. A repeated request rethrows the stored exception,
 * or restores the copied attributes and returns the stored forward. EAPForward separately moves
 * values handed over through the session into the request.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.uniecs.ExcAct;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EAPTokenDispatchAction extends DispatchAction {

    // --forward内容
    private static final String FORWARD_KEY = "com.neusoft.unieap.action.FORWARD";

    // --完成
    private static final String COMPLETE_KEY = "com.neusoft.unieap.action.COMPLETE";

    // --异常
    private static final String EXCEPTION_KEY = "com.neusoft.unieap.action.EXCEPTION";

    // --请求
    private static final String REQUEST_KEY = "com.neusoft.unieap.action.REQUEST";

    /**
     * Copies every entry of the session map ATTR_TRANSFER_NAME into request attributes, then
     * removes the map so the values are applied only once. Returns the forward named by the
     * FORWARD_NAME_IN_PARTLY_REFRESH parameter, or null when that parameter is missing.
     */
    public ActionForward EAPForward(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
        String forwardName = req.getParameter("FORWARD_NAME_IN_PARTLY_REFRESH");

        // -- 传递数据到页面
        HashMap attrs = (HashMap) req.getSession().getAttribute("ATTR_TRANSFER_NAME");
        if (attrs != null) {
            Iterator e = attrs.keySet().iterator();
            while (e.hasNext()) {
                String key = (String) e.next();
                req.setAttribute(key, attrs.get(key));
            }
            req.getSession().removeAttribute("ATTR_TRANSFER_NAME");
        }
        attrs = null;

        if (forwardName == null) {
            return null;
        }
        return mapping.findForward(forwardName);
    }

    /**
     * Only one request per session runs the dispatched method at a time. A request that finds the
     * flag false waits in isCompleted until the running request finishes, then takes the replay
     * branch below.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        ActionForward forward = null;
        HttpSession session = request.getSession();

        // --避免重复提交问题
        if (startIfCompleted(request.getSession())) {
            try {
                // DispatchAction calls the method whose name is given by the request parameter the
                // mapping names, for example begin or EAPForward.
                forward = super.execute(mapping, form, request, response);
                session.setAttribute(FORWARD_KEY, forward);
                // --正常执行完成后，清除异常信息
                session.removeAttribute(EXCEPTION_KEY);
                // --向session保存请求
                session.setAttribute(REQUEST_KEY, copyAttributes(request));

                return forward;
            } catch (Exception e) {
            	// The exception is stored in the session before it is rethrown, so a repeated
            	// submission rethrows it instead of running again.
            	ExcAct.doHandle(e);
                session.setAttribute(EXCEPTION_KEY, e);
                throw e;
            } finally {
                // --struts本身的token机制
                saveToken(request);

                // This runs on success and on failure alike, so the flag cannot stay false after a
                // run and any waiting requests are released.
                setCompleted(session, true);
            }
        } else {
            // In the replay branch, an exception stored by the last run takes precedence over the
            // stored forward.
            Exception e = (Exception) session.getAttribute(EXCEPTION_KEY);
            if (e != null) {
                if (e instanceof IOException) {
                    throw (IOException) e;
                } else if (e instanceof ServletException) {
                    throw (ServletException) e;
                } else {
                    throw e;
                }
            }
            // The attributes saved by the last successful run are put back on this request before
            // its forward is returned.
            this.resetRequest(request, session);
            return (ActionForward) request.getSession().getAttribute(FORWARD_KEY);
        }
    }

    /**
     * Does nothing when no attributes have been saved yet, for example when every run so far has
     * thrown.
     */
    private void resetRequest(HttpServletRequest currentRequest, HttpSession session) {
        HashMap attrs = (HashMap) session.getAttribute(REQUEST_KEY);
        if (attrs == null) {
            return;
        }
        Iterator names = attrs.keySet().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            currentRequest.setAttribute(name, attrs.get(name));
        }
        return;
    }

    /**
     * The map holds the request's own attribute objects, keyed by attribute name; only the map
     * itself is new.
     */
    private HashMap copyAttributes(HttpServletRequest request) {
        HashMap attrs = new HashMap();
        Enumeration attributeNames = request.getAttributeNames();
        while (attributeNames != null && attributeNames.hasMoreElements()) {
            String name = (String) attributeNames.nextElement();
            attrs.put(name, request.getAttribute(name));
        }
        return attrs;
    }

    /**
     * Test-and-set of the session flag under this action's monitor, so two requests cannot both
     * see completed and both run.
     */
    private synchronized boolean startIfCompleted(HttpSession session) {
        if (isCompleted(session)) {
            setCompleted(session, false);
            return true;
        }
        return false;
    }

    /**
     * A missing flag counts as completed, so the first request of a session runs. While the flag
     * is false, the thread waits on this action's monitor until setCompleted(true) calls
     * notifyAll; an exception from the wait is passed to ExcAct.doHandle.
     */
    private synchronized boolean isCompleted(HttpSession session) {
        Boolean isCompleted = (Boolean) session.getAttribute(COMPLETE_KEY);
        if (isCompleted == null) {
            return true;
        }
        try {
            if (!isCompleted.booleanValue()) {
                this.wait();
            }
        } catch (Exception e) {
        	ExcAct.doHandle(e);
        }

        return isCompleted.booleanValue();
    }

    /**
     * Only setting true wakes waiting threads. The false value is set from startIfCompleted while
     * holding the same monitor.
     */
    private synchronized void setCompleted(HttpSession session, boolean completed) {
        Boolean isCompleted = (Boolean) session.getAttribute(COMPLETE_KEY);
        isCompleted = Boolean.valueOf(completed);
        session.setAttribute(COMPLETE_KEY, isCompleted);
        if (completed) {
            this.notifyAll();
        }
    }

    public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("begin");
    }

    /**
     * Fills the object returned by AppContextImpl.getInstance() with the session's userinfo person
     * and the application name; each call overwrites both values.
     */
    protected AppContext getAppContext(HttpServletRequest request) {
        AppContext appContext = AppContextImpl.getInstance();
        appContext.setPerson((Person) request.getSession().getAttribute("userinfo"));
        appContext.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
        return appContext;
    }

}
