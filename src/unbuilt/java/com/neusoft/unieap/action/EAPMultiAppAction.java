/*
 * Switches the session to another application and forwards to that application's welcome page.
 * begin normalizes the welcome path and answers 403 for protected paths. It then stores the
 * application name and prefix in the session and runs the page filter over a wrapped request whose
 * URI is the target page. The forward happens only if that filter passes the request down its
 * chain.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.security.FilterServlet;

import java.net.URI;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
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
        // the page as the container finds it: decoded, its dot segments resolved, from "/" when relative
        URI uri=new URI(appWelcome);
        final String page=new URI(null, null, (uri.getPath().startsWith("/") ? "" : "/")+uri.getPath(), null).normalize().getRawPath();
        if (isProtectedPath(page)) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }
        // The application name is the prefix minus its first character, so prefix "/crm" stores
        // name "crm"; the whole prefix is kept as the latest prefix.
        EAPConfigHelper.setApplicationName(request.getSession(), appPrefix.substring(1));
        EAPConfigHelper.setLastestPrefix(request.getSession(), appPrefix);
        // a forward passes no filter: the page filter (web.xml "pagesecurity") answers for the page first
        final boolean[] open={false};
        new FilterServlet().doFilter(new HttpServletRequestWrapper(request) {
            public String getRequestURI() {
                return getContextPath()+page;
            }
        }, response, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) {
                open[0]=true;
            }
        });
        // The raw query of the welcome parameter is put back after the normalized page, so welcome
        // "main.jsp?x=1" forwards to "/main.jsp?x=1".
        if (open[0])
            request.getRequestDispatcher(uri.getRawQuery()==null ? page : page+"?"+uri.getRawQuery()).forward(request,response);
        return null;
    }

    /**
     * Compares in upper case after dropping any query and turning backslashes into slashes, so
     * "/web-inf\a.jsp" becomes "/WEB-INF/A.JSP" and is protected; any ".." anywhere is protected
     * too.
     */
    private static boolean isProtectedPath(String path) {
        int q=path.indexOf('?');
        String p=(q>=0 ? path.substring(0, q) : path).replace('\\', '/').toUpperCase(Locale.ENGLISH);
        return p.indexOf("..")>=0 || p.indexOf("/WEB-INF")>=0 || p.indexOf("/META-INF")>=0
                || p.startsWith("WEB-INF") || p.startsWith("META-INF");
    }
}
