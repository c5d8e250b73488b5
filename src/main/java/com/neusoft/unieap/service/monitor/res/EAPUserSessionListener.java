package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.config.UserListConfig;
import com.neusoft.unieap.example.session.db.UserListDAO;
import com.neusoft.unieap.service.org.Person;

import java.util.Date;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContext;
import net.sf.acegisecurity.ui.WebAuthenticationDetails;

/**
 * 登录会话监听器: the sign-in puts the person in the session as "userinfo"
 * (EAPConfigHelper.getUserInfo); that begins the "user" row of the session id (EAPUserMonitor) and,
 * with the userlist component enabled, adds the online user (UserListDAO). Signing out or the
 * session's end removes the attribute, which ends the row and removes the online user.
 */
public class EAPUserSessionListener implements HttpSessionAttributeListener {

  public void attributeAdded(HttpSessionBindingEvent event) {
    if (!"userinfo".equals(event.getName())) return;
    String id = event.getSession().getId();
    MonitorServiceConfig.service.begin("user", id);
    if (UserListConfig.isEnabled)
      UserListDAO.insertUserList(id, (Person) event.getValue(), null, remoteAddress(), new Date(), null, null);
  }

  public void attributeRemoved(HttpSessionBindingEvent event) {
    if (!"userinfo".equals(event.getName())) return;
    String id = event.getSession().getId();
    MonitorServiceConfig.service.end("user", id);
    UserListDAO.delUserList(id);
  }

  public void attributeReplaced(HttpSessionBindingEvent event) {
  }

  /**
   * The address of the sign-in request, which acegi keeps with the authentication of the thread.
   */
  private static String remoteAddress() {
    if (!(ContextHolder.getContext() instanceof SecureContext)) return null;
    Authentication auth = ((SecureContext) ContextHolder.getContext()).getAuthentication();
    if (auth == null || !(auth.getDetails() instanceof WebAuthenticationDetails)) return null;
    return ((WebAuthenticationDetails) auth.getDetails()).getRemoteAddress();
  }
}
