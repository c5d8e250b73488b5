/*
 * Struts dispatch action that records the menu a user picked and sends the browser into that
 * application's entry action. The appName and menuName parameters drive every step: the config
 * lookup, the session attribute, the cookie and the redirect target.
 */
package com.neusoft.unieap.comp.visitlist;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.taglib.visitList.EAPCookie;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VisitAction extends EAPDispatchAction  {

 public VisitAction()
 {
 }

 public ActionForward begin(ActionMapping mapping, ActionForm form,
                           HttpServletRequest request, HttpServletResponse response) throws Exception
 {
   HttpSession session = request.getSession();

   String appName = request.getParameter("appName");

   String menuName = request.getParameter("menuName");

   //取config值
   EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(session.getServletContext(), "/"+appName);
   // The welcome path is appended directly after appName in the redirect URL.
   String welcome = config.getWelcome();

   session.setAttribute("menuLocation", menuName);

   //构造供cookie使用的PageContext
   JspFactory _jspxFactory = JspFactory.getDefaultFactory();
   // A page context is borrowed from the default JspFactory so EAPCookie, which works on page
   // contexts, can be used from an action. It is created with no error page, session use on, an
   // 8192-byte buffer and autoflush.
   PageContext pageContext = _jspxFactory.getPageContext(getServlet(), request, response,
            null, true, 8192, true);
   EAPCookie cookie = new EAPCookie();
   // Runs before sendRedirect, which commits the response, so whatever the cookie writes is still
   // sent.
   cookie.setCookie(menuName, "menu", pageContext, 5);

   // Example: context path "/ctx", appName "crm" and welcome "/index.jsp" give
   // "/ctx/enterapp.do?method=begin&name=/crm&welcome=/crm/index.jsp".
   String url = new StringBuffer(String.valueOf(EAPConfigHelper.getContextPath(request)))
                .append("/enterapp.do?method=begin&name=/").append(appName).append("&welcome=/").append(appName).append(welcome).toString();
   response.sendRedirect(url);
   _jspxFactory.releasePageContext(pageContext);

   // The response is already redirected, so null tells Struts not to forward anywhere.
   return null;
 }

}
