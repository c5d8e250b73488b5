/*
 * A Struts DispatchAction that runs one request per session at a time and replays the stored
 * outcome to requests that arrive while one is running. execute claims a completion flag in the
 * session through startIfCompleted. The request that claims it dispatches, stores its forward,
 * exception and a copy of its request attributes in the session, then sets the flag again, which
 * wakes any waiters. A request that finds the flag cleared waits on this action's monitor, then
 * rethrows the stored exception or restores the stored attributes and returns the stored forward.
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
    /**
     * Session keys shared between the running request and the requests that replay it: the last
     * forward, the busy flag, the last exception and a snapshot of request attributes.
     */
    private static final String FORWARD_KEY="com.neusoft.unieap.action.FORWARD";
    private static final String COMPLETE_KEY="com.neusoft.unieap.action.COMPLETE";
    private static final String EXCEPTION_KEY="com.neusoft.unieap.action.EXCEPTION";
    private static final String REQUEST_KEY="com.neusoft.unieap.action.REQUEST";
    /**
     * Moves every entry of the session map "ATTR_TRANSFER_NAME" into request attributes and
     * removes the map, so the transfer happens once. It then returns the forward named by
     * FORWARD_NAME_IN_PARTLY_REFRESH, or null when that parameter is absent.
     */
    public ActionForward EAPForward(ActionMapping actionMapping,
            ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        String forwardName=(String)request.getParameter("FORWARD_NAME_IN_PARTLY_REFRESH");
        HashMap hm=(HashMap)request.getSession().getAttribute("ATTR_TRANSFER_NAME");
        if (hm != null) {
            Iterator e= hm.keySet().iterator();
            while(e.hasNext()) {
                String key=(String)e.next();
                request.setAttribute(key, hm.get(key));
            }
            request.getSession().removeAttribute("ATTR_TRANSFER_NAME");
        }
        hm = null;
        if (forwardName==null) {
            return null;
        } else {
            return actionMapping.findForward(forwardName);
        }
    }
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
       HttpSession session = request.getSession();
       // True only for the request that found the flag set, or found no flag yet in this session;
       // that request clears the flag before dispatching.
       if (startIfCompleted(request.getSession())) {
       try{
           ActionForward forward=null;
           forward=super.execute(mapping, form, request, response);
           session.setAttribute(FORWARD_KEY, forward);
           // Clears the exception stored by an earlier failing request, so a replaying request
           // returns this forward instead of rethrowing the older exception.
           session.removeAttribute(EXCEPTION_KEY);
           // The snapshot is taken after dispatch, so it holds the attributes the handler method
           // set for its view.
           session.setAttribute(REQUEST_KEY, copyAttributes(request));
           return forward;
        } catch (Exception e) {
            ExcAct.doHandle(e);
            // Stored before rethrowing, so requests that waited on this one fail with the same
            // exception.
            session.setAttribute(EXCEPTION_KEY, e);
            throw e;
        } finally {
            // Runs on both success and failure; setting the flag true calls notifyAll, so waiting
            // requests are released even when the handler threw.
            saveToken(request);
            setCompleted(session, true);
        }
       } else {
           // A request was still running: reuse the outcome of the previous request
           Exception e=(Exception)session.getAttribute(EXCEPTION_KEY);
           if (e!=null) {
              if (e instanceof IOException) {
                  throw (IOException)e;
              } else if(e instanceof ServletException) {
                  throw (ServletException)e;
              } else {
                  throw e;
              }
           }
           // Gives this request the attributes of the request that ran, so the replayed forward
           // renders with the same data.
           resetRequest(request, session);
           return (ActionForward)request.getSession().getAttribute(FORWARD_KEY);
       }
    }
    /**
     * Does nothing unless a HashMap snapshot is stored under REQUEST_KEY; otherwise copies each
     * entry into the request.
     */
    private void resetRequest(HttpServletRequest request,HttpSession session) {
        Object stored=session.getAttribute(REQUEST_KEY);
        if (!(stored instanceof HashMap)) {
            return;
        }
        HashMap attrs=(HashMap)stored;
        Iterator e=attrs.keySet().iterator();
        while(e.hasNext()) {
            String key=(String)e.next();
            request.setAttribute(key, attrs.get(key));
        }
    } 
    /**
     * Copies only the attribute references into a new map; a null enumeration yields an empty map.
     */
    private HashMap copyAttributes(HttpServletRequest request) {
        HashMap attrs=new HashMap();
        Enumeration e=request.getAttributeNames();
        while(e!=null && e.hasMoreElements()) {
            String key=(String)e.nextElement();
            attrs.put(key, request.getAttribute(key));
        }
        return attrs;
    }
    /**
     * Synchronized with the other flag methods, so checking and clearing the flag cannot
     * interleave between two requests of this action.
     */
    private synchronized boolean startIfCompleted(HttpSession session) {
        if (isCompleted(session)) {
            setCompleted(session, false);
            return true;
        }
        return false;
    }
    /**
     * A missing flag counts as completed. A false flag blocks on this action's monitor until
     * setCompleted(true) calls notifyAll. The value returned is the one read before waiting, so a
     * waiter always gets false and takes the replay branch.
     */
    private synchronized boolean isCompleted(HttpSession session){
        Boolean isCompleted=(Boolean)session.getAttribute(COMPLETE_KEY);
        if (isCompleted==null) return true;
        try {
            if (!isCompleted.booleanValue()){
                wait();
            }
         } catch (Exception e) {
             ExcAct.doHandle(e);
        }
         return isCompleted.booleanValue();
    }
    /**
     * Stores a new Boolean under COMPLETE_KEY; only true wakes the threads waiting on this action
     * instance.
     */
    private synchronized void setCompleted(HttpSession session, boolean completed) {
        Boolean isCompleted=(Boolean)session.getAttribute(COMPLETE_KEY);
        isCompleted=new Boolean(completed);
        session.setAttribute(COMPLETE_KEY, isCompleted);
        if (isCompleted.booleanValue()) {
            notifyAll();
        }
    }
    
    /**
     * Default handler: returns the forward named "begin" from the mapping.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return mapping.findForward("begin");
    }
    
    /**
     * Builds a new context for each call from the session's "userinfo" person and the application
     * name stored in the session, such as the one EAPMultiAppAction.begin sets.
     */
    protected AppContext getAppContext(HttpServletRequest request) {
        AppContext context=new AppContextImpl();
        context.setPerson((Person) request.getSession().getAttribute("userinfo"));
        context.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
        return context;
    }
}
