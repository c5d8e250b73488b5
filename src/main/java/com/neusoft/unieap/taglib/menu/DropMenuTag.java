/*
 * Renders a JSP tag that writes an empty placeholder span and a script block that builds a
 * drop-down menu on the client. At the end tag it chains a unique span id, a DropMenu.init call
 * built from request, session and tag attributes, a recursive script that declares every allowed
 * menu starting from a fresh root, and a drawDropMenu call that binds the tree to the span. Tag
 * attributes live in fields that release puts back to their defaults.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;

import java.rmi.server.UID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.util.ResponseUtils;

public class DropMenuTag extends MenuTagSupport{
	public int doStartTag() throws JspException {
		// The body is included unchanged, and the menu markup is written only in doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		ResponseUtils.write(pageContext,getDropMenu());
		return EVAL_PAGE;
	}
	
	private String getDropMenu(){
		// The UID gives each tag instance a distinct span id, so several menus on one page do not
		// collide.
		String id = new UID().toString();
		StringBuffer buf = new StringBuffer(new StringBuffer("<span id=\"").append(id).append("\"></span>\n").toString());
		// The root is a new MenuComponent indented by one space, and its children come from
		// getAllowedMenus with the root's name.
		buf.append(getScriptBegin())
		   .append(initDropMenu())
		   .append(getDropMenuScript(new MenuComponent()," "))
		   .append(new StringBuffer("drawDropMenu(\"").append(id).append("\",").toString())
		   .append(getMode())
		   .append(");\n")		   
		   .append(getScriptEnd());
		return buf.toString();
	}
	
	private String initDropMenu(){
		StringBuffer buf = new StringBuffer();
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		String personId = EAPConfigHelper.getUserInfo(request).getID();
		String appName = EAPConfigHelper.getCurrentApplicationName(request.getSession());
		// The arguments go in a fixed order: target, allLoad, controller URL, default link, logo
		// flag, context path, image path, application name and person id. When getDefaultLinkURL
		// returns null, append writes the text null unquoted, which the script reads as null.
		buf.append("DropMenu.init(\"").append(getTarget()).append("\",")
		   .append(isAllLoad()).append(",\"")
		   .append(request.getContextPath()).append("/")
	   	   .append(EAPConfigHelper.getCurrentApplicationName(request.getSession())).append("/controller.do")
		   .append("\",")
		   .append("")
		   .append(getDefaultLinkURL()!=null?new StringBuffer("\"").append(getDefaultLinkURL()).append("\"").toString():null).append(",")
		   .append(isSupportLogo()).append(",\"")
		   .append(request.getContextPath()).append("\",\"")
		   .append(getImagePath()).append("\",\"")
		   .append(appName).append("\",\"")
		   .append(personId)
		   .append("\");\n");
		return buf.toString();
	}
	
	private String getDefaultLinkURL(){
		MenuComponent menu = null;
		// A null defaultLink, or no allowed top-level menus, means there is no default URL.
		if(getDefaultLink()==null||getAllowedMenus(null)==null)
			return null;
		// An empty defaultLink selects a leaf by descending through the chief menus.
		if("".equals(getDefaultLink()))
			menu = getSelectedMenu(getAllowedMenus(null));
		else{
			menu = getRepository().getMenuFromAll(getDefaultLink());
			// A name that is unknown, or not allowed as "available", falls back to the same
			// descent.
			if(menu==null||!isAllow("available",menu))
				menu = getSelectedMenu(getAllowedMenus(null));	
		}
		String url = menu.getLocation();
		// The menu name is appended as a query parameter. For example, "a.do?x=1" becomes
		// "a.do?x=1&menuName=m", and "a.do" becomes "a.do?menuName=m". A "?" at index 0 counts as
		// absent.
		if(url.lastIndexOf("?")>0)
			url = url.concat("&");
		else
			url = url.concat("?");
		url = url.concat("menuName=").concat(menu.getName());
		return url;
	}
	
	private String getDropMenuScript(MenuComponent menu,String space){
		StringBuffer buf = new StringBuffer("");
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		// String.valueOf turns a null name into "null" in the variable name. Title and tooltip are
		// JavaScript-escaped, and a blank location becomes an empty string.
		buf.append(space).append("var ").append("dropMenu_".concat(String.valueOf(menu.getName())))
		   .append(" = new Menu('").append(menu.getName())
		   .append("','").append(menu.getParentName())
		   .append("','").append(StringEscapeUtils.escapeJavaScript(menu.getTitle(pageContext)))
		   .append("','").append((menu.getLocation()!=null && !"".equals(menu.getLocation().trim()))?menu.getLocation():"")
		   .append("','").append(menu.getToolTip()==null?"":StringEscapeUtils.escapeJavaScript(menu.getToolTip()))
		   .append("',").append(getMenuLogo(menu))
		   .append(");\n");
		MenuComponent[] menus = getAllowedMenus(menu.getName());
		if(menus!=null){
			for(int i=0;i<menus.length;i++){
				// Each child is declared before its parent's addChildren call, depth first. The
				// indent grows by two spaces per level.
				buf.append(getDropMenuScript(menus[i],space.concat("  ")));
				buf.append(space).append("dropMenu_".concat(String.valueOf(menu.getName()))).append(".addChildren(")
				   .append("dropMenu_".concat(menus[i].getName())).append(");\n");
			}
		}
		return buf.toString();
	}
	
	private String getMenuLogo(MenuComponent menu){
		// An explicit image wins. Otherwise the leaf or folder attribute is used depending on
		// isLeaf, and a blank attribute yields null, written as the script literal null.
		if(isSupportLogo()){
			String image = menu.getImage();
			if(image==null||"".equals(image.trim())){
				return menu.isLeaf()?("".equals(getLeaf().trim())?null:"'".concat(getLeaf().trim()).concat("'")):
									 ("".equals(getFolder().trim())?null:"'".concat(getFolder().trim()).concat("'"));					
			}
			else
				return "'".concat(image.trim()).concat("'");
		}
		else
			return null;
	}
	
	/**
	 * Always returns 0.
	 */
	protected int getSeperate(MenuComponent menu) {
		return 0;
	}
	
	private MenuComponent getSelectedMenu(MenuComponent[] menus){
		// Follows getChiefMenu downward one level per call until it reaches a leaf.
		MenuComponent menu = getChiefMenu(menus);	
		if(!menu.isLeaf())
			return getSelectedMenu(getAllowedMenus(menu.getName()));
		else 
			return menu;
	}
	
	private String target = "";

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
	
	/**
	 * Passed as the second argument of drawDropMenu.
	 */
	private int mode = 1;
	
	private String imagePath = "";
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	private String defaultLink = null;

	public String getDefaultLink() {
		return defaultLink;
	}

	public void setDefaultLink(String defaultLink) {
		this.defaultLink = defaultLink;
	}

	private boolean allLoad = false;
	
	public boolean isAllLoad() {
		return allLoad;
	}

	public void setAllLoad(boolean allLoad) {
		this.allLoad = allLoad;
	}
	
	private boolean supportLogo = false;

	public boolean isSupportLogo() {
		return supportLogo;
	}

	public void setSupportLogo(boolean supportLogo) {
		this.supportLogo = supportLogo;
	}
	
	private String folder = "";
	
	private String leaf = "";

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	/**
	 * Restores every attribute default, so a reused tag instance does not carry over the previous
	 * page's values.
	 */
	public void release() {
		target = "";
		mode = 1;
		defaultLink = null;
		allLoad = false;
		supportLogo = false;
		imagePath = "";
		folder = "";
		leaf = "";
	}
}
