package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EAPMultiAppAction extends EAPDispatchAction {
    public static final String PARAM_APPLICATION_NAME="name";
    public static final String PARAM_APPLICATION_WELCOME="welcome";
    
    public ActionForward begin(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception{
        String appPrefix=request.getParameter(PARAM_APPLICATION_NAME);
        String appWelcome=request.getParameter(PARAM_APPLICATION_WELCOME);
        if (appWelcome!=null && isProtectedPath(appWelcome)) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }
        EAPConfigHelper.setApplicationName(request.getSession(), appPrefix.substring(1));
        EAPConfigHelper.setLastestPrefix(request.getSession(), appPrefix);
        request.getRequestDispatcher(appWelcome).forward(request,response);
        return null;
    }

    private static boolean isProtectedPath(String path) {
        int q=path.indexOf('?');
        String p=(q>=0 ? path.substring(0, q) : path).replace('\\', '/').toUpperCase(Locale.ENGLISH);
        return p.indexOf("..")>=0 || p.indexOf("/WEB-INF")>=0 || p.indexOf("/META-INF")>=0
                || p.startsWith("WEB-INF") || p.startsWith("META-INF");
    }
}
