/*
 * Answers the role-permission page with a script string that marks each node of the client menu
 * tree as granted or not. setRight gets a permission sequence for the role from
 * MenuRepositoryUtil.constructSequence, using the graded repository or the whole application
 * repository. It then calls getNode once per character, and each call writes statements for tree
 * node m_count and advances it. It finishes with statements that set the rolename and rootname
 * fields and call initRight(). Statements are joined by "&" and handed to PurviewMenuProxy, which
 * also receives "fail" on each error path. Because m_count is instance state, setRight is
 * synchronized and resets it.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.RolesPermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgConfig;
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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 用来构建目前这个页面上, 模拟设置了权限数据的菜单树
 */
public class SetMenuRight extends EAPDispatchAction{
  /**
   * Numbers the treeData entries written by getNode and is reset to 1 at the start of each
   * setRight call.
   */
  private int m_count = 1;

  /**
   * The role parameter must be non-empty; otherwise, or when no repository is found, the proxy
   * receives "fail".
   */
  public synchronized ActionForward setRight(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response){

    // Reset so that node numbering for this response starts at treeData[1].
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

    try{

      if(roleInfo == null || roleInfo.equals("")){
        jsContent.addModifiedValue("fail");
        return PurviewMenuProxy.execute(map,request,jsContent);
      }

      MenuRepository repository = null;
      
      // Under the grading policy the tree is limited to the menus the current user may grant.
      // Otherwise the whole application repository is used.
      if(OrgConfig.isGradePolicy)
          repository = getMenus(appname);
      else
    	  repository = MenuRepositoryUtil.getRepository(appname);
      
      String sequence = "";
      if(repository == null){
        jsContent.addModifiedValue("fail");
        return PurviewMenuProxy.execute(map,request,jsContent);
      }
      // The sequence starts empty and is passed in, and the returned string is what getNode reads
      // one character at a time.
      sequence= MenuRepositoryUtil.constructSequence(repository.getMenus(),sequence,roleInfo);
      resultMenu = sequence;
    }catch(Exception e){
      // resultMenu is assigned only after constructSequence returns, so after an exception it is
      // still null and the branch below adds a second "fail" before returning.
      ExcAct.doHandle(e);
      jsContent.addModifiedValue("fail");
    }

    if(resultMenu == null){
      jsContent.addModifiedValue("fail");
      return PurviewMenuProxy.execute(map,request,jsContent);
    }else{
      menuInfo = (String)resultMenu;
       // The content type is set only on the success path.
       response.setContentType("text/html;charset=GBK");
    }
    String pos = "parent.menutree";

    StringBuffer m_strContent = new StringBuffer();

    // One element per sequence character. For an empty menuInfo the loop body never runs.
    String[] menuRight = menuInfo.split("");
    //只循环子节点
    for(int i=0;i<menuInfo.length();i++){

      // Each character drives one node: with "101", treeData[1] and treeData[3] are marked granted
      // and treeData[2] is not.
      getNode(pos,m_strContent,menuRight[i]);

    }
    // The closing statements are preceded by "&" unconditionally, so an empty sequence gives a
    // string that starts with "&".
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
    // If rolename is missing, escapeJs returns null and the page shows the text "null".
    m_strContent.append(escapeJs(roleName));
    m_strContent.append(")\"");

    m_strContent.append("&");
    m_strContent.append(pos);
    m_strContent.append(".");
    m_strContent.append("initRight()");
    jsContent.addModifiedValue(m_strContent.toString());

    return PurviewMenuProxy.execute(map,request,jsContent);
  }

  // 转义后再放入脚本中的双引号字符串
  private static String escapeJs(String value){
    // Null passes through unchanged.
    if(value == null){
      return null;
    }
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("&", "\\u0026").replace("<", "\\u003c")
        .replace("\r", "\\r").replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
  }

  /**
   * Appends four statements for node m_count: rightflag 1 or 0, the icon name, the checked state
   * of the node's checkbox element, and the src of its "orgimg" element, which is defaultImageURL
   * plus the icon name.
   */
  protected void getNode(String pos,StringBuffer strBuf,String menuRight){

    String m_right = "";
    String m_type = "";
    String m_img = "";
    String m_flag = "";
    // Only the exact character "1" counts as granted; anything else is shown unchecked with
    // nonpurview.gif.
    if(menuRight.equals("1")){
      m_right = "true";
      m_img = "purview.gif";
      m_flag = "1";
    }else{
      m_right = "false";
      m_img = "nonpurview.gif";
      m_flag = "0";
    }

    // A separator is added only when earlier statements exist.
    if(strBuf.toString()!=null&&!strBuf.toString().trim().equals("")){
      strBuf.append("&");
    }

    strBuf.append(pos);
    strBuf.append(".treeData[");
    // The node index comes from m_count: the third call in a response writes treeData[3].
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
    // Resolves to the element "view" + ("rolemap" for a leaf, otherwise the node type) + node id.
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

    // Advancing here makes the next call address the following tree node.
    m_count++;

  }
  
  /**
   * Returns null when the application has no repository or the user has no allowed menus. The
   * caller then reports "fail".
   */
  private MenuRepository getMenus(String parm) throws MenuOperationException{
	  // The menus are added to a new repository, mrr, rather than to the application's repository.
	  if(log.isDebugEnabled()){
		  log.debug("getMenus(String) - start");
	  }
	  Object resultMenu = null;
	  int len = 0;
	  MenuComponent menu = null;
	  JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
	  MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
	  if(repository == null){
		  jsContent.addModifiedValue("fail");
		  return null;
	  }
	  //显示的菜单应该是该用户拥有的菜单
	  MenuRepository mrr = new MenuRepository();
	  //如果是普通操作员, 只能操作授权范围内的菜单
	  MenuGrading mg = new MenuGrading();
	  MenuComponent[] menus = (MenuComponent[])null;
	  // The user named "admin" gets every menu of the application, and any other user only those
	  // that MenuGrading.getAllowedMenus returns for it.
	  SecurityUser su = SecurityFactory.getInstance().getSecurityUser();
	  //admin用户可以操作所有菜单
	  if(su.getUsername().equals("admin")){
	      menus = repository.getMenus();
	  }else{
	      menus = mg.getAllowedMenus(parm);
	  }

	  // A user with no allowed menus gets no tree.
	  if(menus.length<=0){
	      jsContent.addModifiedValue("fail");
	      return null;
	  }
	  // The new repository is emptied before the chosen menus are added.
	  mrr.clearAll();
	  for (int i = 0; i < menus.length; i++){
	      mrr.addMenu(menus[i]);
	  }

	  // The graded repository gets a RolesPermissionsAdapter as its default permission.
	  mrr.setDefaultPermission(new RolesPermissionsAdapter());
	  if(log.isDebugEnabled()){
		  log.debug("getMenus(String) - end");
	  }
	  return mrr;
  }
}
