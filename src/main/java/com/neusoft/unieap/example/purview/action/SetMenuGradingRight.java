/*
 * Builds the script text that marks which menus a role holds in a menu tree on the calling page.
 * setRight takes the role id and name from the request and gets a filtered menu repository from
 * getMenus. It has MenuRepositoryUtil turn that repository into a one-character-per-node sequence.
 * For each character, getNode appends "&"-separated statements addressing parent.menutree, then
 * role name, root name and an initRight() call follow. The finished text goes to PurviewMenuProxy;
 * getNode numbers nodes through the shared m_count field, so a run must start by resetting it to
 * 1.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.RolesPermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuGrading;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.purview.proxy.JsContentPurviewMenu;
import com.neusoft.unieap.example.purview.proxy.PurviewMenuProxy;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetMenuGradingRight extends EAPDispatchAction{
  private static final Log logger = LogFactory.getLog(SetMenuGradingRight.class);
  /**
   * Index of the next treeData entry that getNode writes; it starts at 1 because entry 0 is not
   * covered here ("only child nodes"). It is instance state shared by every request, which is why
   * setRight is synchronized and resets it.
   */
  private int m_count = 1;
  /*
   * 用来构建目前这个页面上, 模拟设置了权限数据的菜单树
   * */
  public synchronized ActionForward setRight(ActionMapping map, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
		if(logger.isDebugEnabled()){
			logger.debug("setRight(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - start");
		}

    m_count = 1;
    String menuInfo = "";
    int len = 0;
    Object resultMenu = null;
    MenuComponent menu = null;

    RequestUtil requestUtil = new RequestUtil(request);
    String roleInfo = requestUtil.getParameter("role");//角色id串
    String roleName = requestUtil.getParameter("rolename");//角色名称
    String appname = EAPConfigHelper.getApplicationName(request.getSession());
    JsContentPurviewMenu jsContent = new JsContentPurviewMenu();

    try {
      // A missing or empty role id fails at once, before any menu lookup, with "fail" as the only
      // content.
      if(roleInfo == null || roleInfo.equals("")){
        jsContent.addModifiedValue("fail");
  			if(logger.isDebugEnabled()){
  				logger.debug("setRight(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - end");
  			}
        return PurviewMenuProxy.execute(map, request, jsContent);
      }
      MenuRepository repository = getMenus(appname);
      String sequence = "";
      if (repository == null) {
        jsContent.addModifiedValue("fail");
  			if(logger.isDebugEnabled()){
  				logger.debug("setRight(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - end");
  			}
        return PurviewMenuProxy.execute(map, request, jsContent);
      }
      // The sequence holds one flag character per tree node for the given role, and its position
      // order matches the treeData numbering used by getNode.
      sequence = MenuRepositoryUtil.constructSequence(repository.getMenus(), sequence, roleInfo);
      resultMenu = sequence;
    } catch (Exception e) {
      logger.error("setRight(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)", e);

      ExcAct.doHandle(e);
      jsContent.addModifiedValue("fail");
    }

    // resultMenu stays null when the try block threw, so the exception path also ends here with a
    // "fail" result.
    if (resultMenu == null) {
      jsContent.addModifiedValue("fail");
      return PurviewMenuProxy.execute(map, request, jsContent);
    } else {
      menuInfo = (String) resultMenu;
      response.setContentType("text/html;charset=GBK");
    }
    String pos = "parent.menutree";

    StringBuffer m_strContent = new StringBuffer();

    // Each element is one character. An empty sequence runs no loop, so only the role name, root
    // name and initRight() statements are sent.
    String[] menuRight = menuInfo.split("");
    //只循环子节点
    for (int i = 0; i < menuInfo.length(); i++) {

      getNode(pos, m_strContent, menuRight[i]);

    }
    // Role id and name are escaped because they come from the request and are placed inside
    // double-quoted script strings joined by "&".
    m_strContent.append("&");
    m_strContent.append(pos);
    m_strContent.append(".");
    m_strContent.append("document.all(\"rolename\").value=\"");
    m_strContent.append(escapeJs(roleInfo));
    m_strContent.append("\"");

    m_strContent.append("&");
    m_strContent.append(pos);
    m_strContent.append(".");
    m_strContent.append("document.all(\"rootname\").value=\"权限管理 (名称：");
    m_strContent.append(escapeJs(roleName));
    m_strContent.append(")\"");

    m_strContent.append("&");
    m_strContent.append(pos);
    m_strContent.append(".");
    m_strContent.append("initRight()");
    jsContent.addModifiedValue(m_strContent.toString());
    ActionForward returnActionForward = PurviewMenuProxy.execute(map, request, jsContent);
		if(logger.isDebugEnabled()){
			logger.debug("setRight(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - end");
		}

    return returnActionForward;
  }

  // 转义后再放入脚本中的双引号字符串
  private static String escapeJs(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("&", "\\u0026").replace("<", "\\u003c")
        .replace("\r", "\\r").replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
  }
  
  private MenuRepository getMenus(String parm) throws MenuOperationException {
		if(logger.isDebugEnabled()){
			logger.debug("getMenus(String) - start");
		}

    Object resultMenu = null;
    int len = 0;
    MenuComponent menu = null;
    JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
    MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
    if (repository == null) {
      jsContent.addModifiedValue("fail");
  		return null;
    }
    MenuRepository mrr = new MenuRepository();

    MenuGrading mg = new MenuGrading();
    MenuComponent[] menus = (MenuComponent[]) null;
    SecurityUser su = SecurityFactory.getInstance().getSecurityUser();
    // Only the exact user name admin sees every menu in the application repository. Other users
    // get the menus MenuGrading allows for this application.
    if (su.getUsername().equals("admin")) {
      menus = repository.getMenus();
    } else {
      menus = mg.getAllowedMenus(parm);
    }
    // An empty menu list is treated like a missing repository, and null makes setRight report
    // "fail".
    if (menus.length <= 0) {
      jsContent.addModifiedValue("fail");
  		return null;
    }
    // The chosen menus are copied into a new repository with role-based default permissions, so
    // the application repository itself is not changed.
    mrr.clearAll();
    for (int i = 0; i < menus.length; i++) {
      mrr.addMenu(menus[i]);
    }
    mrr.setDefaultPermission(new RolesPermissionsAdapter());
		if(logger.isDebugEnabled()){
			logger.debug("getMenus(String) - end");
		}

    return mrr;
  }

  protected void getNode(String pos, StringBuffer strBuf, String menuRight) {
		if(logger.isDebugEnabled()){
			logger.debug("getNode(String, StringBuffer, String) - start");
		}

    String m_right = "";
    String m_type = "";
    String m_img = "";
    String m_flag = "";
    // Only the character "1" counts as granted. Any other character, including "0" or an empty
    // string, yields unchecked, nonpurview.gif and flag 0.
    if (menuRight.equals("1")) {
      m_right = "true";
      m_img = "purview.gif";
      m_flag = "1";
    } else {
      m_right = "false";
      m_img = "nonpurview.gif";
      m_flag = "0";
    }

    // The separator goes in only when the buffer already has text, so the first node's statements
    // carry no leading "&".
    if (strBuf.toString() != null && !strBuf.toString().trim().equals("")) {
      strBuf.append("&");
    }

    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("].rightflag=");
    strBuf.append(m_flag);

    strBuf.append("&");
    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("].icon=\"");
    strBuf.append(m_img);
    strBuf.append("\"");

    strBuf.append("&");
    strBuf.append(pos);
    strBuf.append(".");
    // The checkbox id is "view" + ("rolemap" for leaf nodes, else the node's type) + node id. For
    // example, a leaf with id 12 targets view rolemap12, and a folder of type org with id 5
    // targets vieworg5.
    strBuf.append("document.all(\"view\"");
    strBuf.append("+(eval(");
    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("]).type==\"leaf\"?\"rolemap\":");
    strBuf.append("eval(");
    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("]).type)");
    strBuf.append("+eval(");
    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("]).id");
    strBuf.append(").checked=");
    strBuf.append(m_right);
    strBuf.append("&");
    strBuf.append(pos);
    strBuf.append(".");
    strBuf.append("document.all(\"orgimg\"");
    strBuf.append("+eval(");
    strBuf.append(pos);
    strBuf.append(".treeData[");
    strBuf.append(String.valueOf(m_count));
    strBuf.append("]).id");
    strBuf.append(").src=");
    strBuf.append(pos);
    strBuf.append(".defaultImageURL");
    strBuf.append("+\"");
    strBuf.append(m_img);
    strBuf.append("\"");

    // The index advances once per call, so the nth character of the sequence updates treeData[n].
    m_count++;
		if(logger.isDebugEnabled()){
			logger.debug("getNode(String, StringBuffer, String) - end");
		}

  }
}
