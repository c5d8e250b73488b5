/*
 * Browsing-page counterpart that builds the same script for the client menu tree. The permission
 * sequence for the role comes from MenuRepositoryUtil.constructSequence over the application's
 * whole repository, with no grading policy. getNode runs once per sequence character and writes
 * statements for tree node m_count. Then the rolename and rootname fields are set and initRight()
 * is called, and the "&"-joined string goes to PurviewMenuProxy. m_count is instance state, so
 * setRight is synchronized and resets it on each call.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.purviewshow.proxy.JsContentPurviewMenu;
import com.neusoft.unieap.example.purviewshow.proxy.PurviewMenuProxy;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>SetMenuRight</code>该类是目前权限浏览主要功能的实现类
 */
public class SetMenuRight extends EAPDispatchAction {
	/**
	 * int m_count:标记权限树控件，当前节点的序号
	 */
	private int m_count = 1;
	/**
	 * The proxy receives "fail" when the role parameter is null or empty, when the application has
	 * no repository, or when constructSequence throws; in the last case "fail" is added twice,
	 * because resultMenu stays null.
	 */
	public synchronized ActionForward setRight(
			ActionMapping map,
			ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    {
		// Reset so that node numbering for this response starts at treeData[1].
		m_count = 1;
		String menuInfo = "";
		int len = 0;
		int i;
		Object resultMenu = null;//用来存放过程中生成的结果菜单
		MenuComponent menu = null;
		
		RequestUtil requestUtil = new RequestUtil(request);
		String roleInfo = requestUtil.getParameter("role");
		String roleName = requestUtil.getParameter("rolename");
		
		String appname = EAPConfigHelper.getApplicationName(request.getSession());
		
		JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
		
		try{
			if(roleInfo == null || roleInfo.equals("")){
				jsContent.addModifiedValue("fail");
			    return PurviewMenuProxy.execute(map,request,jsContent);
			}
			MenuRepository repository = MenuRepositoryUtil.getRepository(appname);
			String sequence = "";//保存经过权限节选后仍然留在菜单树上的菜单的菜单名称，以后台发给前台
			if(repository == null){
				jsContent.addModifiedValue("fail");
			    return PurviewMenuProxy.execute(map,request,jsContent);
			}
			sequence = MenuRepositoryUtil.constructSequence(repository.getMenus(),sequence,roleInfo);
			resultMenu = sequence;
		}catch(Exception e){
			ExcAct.doHandle(e);
			jsContent.addModifiedValue("fail");
		}
		if(resultMenu == null){
			jsContent.addModifiedValue("fail");
			return PurviewMenuProxy.execute(map,request,jsContent);
		}else{
			menuInfo = (String)resultMenu;		
			response.setContentType("text/html;charset=GBK");
		}
		/*添加js脚本语句*/
		/*组装字符串,实现对前台权限管理树节点相关属性及其相对应节点图标src属性的设置*/
	    
	    String pos = "parent.menutree";/*由于权限管理页和权限浏览页面（每次显示权限浏览）
	    都有各自权限树菜单，所以要实现这两个树开始点的位置，现找其parent*/
		StringBuffer m_strContent = new StringBuffer();/*保存拼接的字符串*/
		
		String[] menuRight = menuInfo.split("");
		// For the sequence "10", treeData[1] is marked granted and treeData[2] is not.
		for(i = 0; i < menuInfo.length(); i++){
		    /*从根节点开始对权限树上的节点进行设置,使各个节点image标签属性对应不同节点类型*/
			this.getNode(pos,m_strContent,menuRight[i]);
		}
		
		//最后加上设置节点名称及初始化状态
		m_strContent.append("&");
		// The closing statements always follow an "&", so an empty sequence gives a string that
		// starts with "&".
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
		
		return PurviewMenuProxy.execute(map,request,jsContent);
		
	}

	/*转义后放入js字符串字面量中*/
	private static String escapeJs(String value){
		// Null passes through, so a missing rolename appears as the text "null" in the rootname
		// value.
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c").replace("&", "\\u0026")
			.replace("\r", "\\r").replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	/**
	 * Appends four statements for node m_count: rightflag, the icon name, the checkbox's checked
	 * state, and the src of the "orgimg" element; it then advances the counter.
	 */
	protected void getNode(String pos,StringBuffer strBuf,String menuRight){
		String m_right = "";//标记checkBox状态，"true"代表选中，"false"则不选
		String m_type = "";//标记菜单类型
		String m_img = "";//标记该节点与其图标src路径
		String m_flag = "";/*权限节选后标记权限树上菜单是否取消选中的，
					若不取消标记值为"1",反之为"0"*/
		//如果是图标src路径是purview.gif,取消标记，标记值为"1"；
		//反之则是图标src路径为nonpurview.gif，标记值为“0”；
		if(menuRight.equals("1")){
			m_right = "true";
			m_img = "purview.gif";
			m_flag = "1";
		}else{
			m_right = "false";
			m_img = "nonpurview.gif";
			m_flag = "0";
		}
		if(strBuf.toString() != null && !strBuf.toString().trim().equals("")){/*已有内容时先加分隔符*/
			strBuf.append("&");
		}
		/*设置权限管理树菜单节点状态及其标记*/
		strBuf.append(pos);
		strBuf.append(".treeData[");
		// The index comes from m_count: after two earlier calls in the same response this writes
		// treeData[3].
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
		// The checkbox id is "view" plus "rolemap" for a leaf or the node's type otherwise, plus
		// the node id: a leaf with id 12 gives "viewrolemap12".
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
	
	

}
