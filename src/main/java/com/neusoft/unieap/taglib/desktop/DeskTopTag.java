/*
 * Renders a JSP tag that writes an empty container div followed by a script block configuring the
 * client-side DeskTopManager with the current user's desktops, their visible cells and the desktop
 * modules the user may use. doStartTag loads the user's desktop individuation, and
 * createDeskTopScript turns it into JavaScript literals. While cells are built, module CSS and JS
 * files are collected into a set and emitted as import tags ahead of the script. Role checks go
 * through getRoles, which reads the session's "userinfo" Person via getAppContext. If no active
 * desktop exists, a default one is stored and used.
 */
package com.neusoft.unieap.taglib.desktop;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTop;
import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopCell;
import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopModule;
import com.neusoft.unieap.comp.individuation.impl.desktop.IndividualDeskTop;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.DeskTopModuleConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.adapters.desktop.DeskModuleConstant;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.JavaScriptTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag attributes id, layoutAction, layoutMethod, addCellAction and addCellMethod are set by the
 * JSP container through the setters below before doStartTag runs.
 */
public class DeskTopTag extends TagSupport {
	
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	private static final long serialVersionUID = 1L;
	/**
	 * Used both as the container div's id and as DeskTopManager.DeskId, so the script can find its
	 * container.
	 */
	private String id=null;
	private String layoutAction=null;
	private String layoutMethod=null;
	private String addCellAction=null;
	private String addCellMethod=null;
	
	/**
	 * The div is written before the script, so it is already in the page when the script's
	 * createMyDesk() call runs.
	 */
	public int doStartTag() throws JspException{
		
		JspWriter out=pageContext.getOut();
		try{
			
	        Individual individual = new IndividualDeskTop();
				// Asks the individuation service for the "DESKTOP" kind with no extra argument;
				// the result is cast to a List whose items createDeskTopScript casts to DeskTop.
				List desktops = (List)individual.getIndividuation(
                        this.getAppContext((HttpServletRequest)pageContext.getRequest()), 
                        "DESKTOP", null);
			out.print(this.createHTMLSegment());
			out.print(this.createDeskTopScript(desktops));
		}catch(IOException e){
			log.error("DeskTopTag",e);
		    throw new JspException(e);
		}
		// Any body between the tag's start and end is ignored.
		return TagSupport.SKIP_BODY;
	}
	
	private String createHTMLSegment(){
		
		StringBuffer html=new StringBuffer();
		// The id is quoted by pack without escaping, so id "desk1" yields <div id='desk1'>.
		html.append(new StringBuffer("<div id=").append(this.pack(this.id)).append(">\n").toString());
		html.append("</div>");
		return html.toString();
	}
	
	/**
	 * resourcesKey records module urls whose resources were already gathered; resources holds the
	 * resulting absolute URLs. Both are filled by createDeskTopCell while this method loops.
	 */
	private String createDeskTopScript(List desktops){
		
		StringBuffer importResource = new StringBuffer();
		Set resourcesKey = new HashSet();
		Set resources = new HashSet();
		StringBuffer script=new StringBuffer();
		script.append("<script language=\"javascript\">\n");
		script.append("DeskTopManager.AppPath=").append(pack(this.getRealURL())).append(";\n");
		script.append("DeskTopManager.DeskId=").append(this.pack(this.id)).append(";\n");
		script.append("DeskTopManager.Action=").append(this.pack(this.layoutAction)).append(";\n");
		script.append("DeskTopManager.ActionMethod=").append(pack(this.layoutMethod)).append(";\n");
		script.append("DeskTopManager.modules=").append(this.createModulesScript()).append("\n");
        
		List desks=new ArrayList();
		Map desk_cells = new HashMap();
		Iterator iter = desktops.iterator();
		while(iter.hasNext())
		{
				DeskTop deskTop = (DeskTop)iter.next();
				// A desktop in state "0" is skipped completely, together with all of its cells.
				if("0".equals(deskTop.getState()))
					continue;
				desks.add(createDeskTop(deskTop));
        
				List deskcells = new ArrayList();
				List cells = deskTop.getCells();
				Iterator cellIter = cells.iterator();
				while(cellIter.hasNext())
				{
					DeskTopCell deskTopCell = (DeskTopCell)cellIter.next();
					// Cells whose isDisplay() is false are left out of the client configuration.
					if(deskTopCell.isDisplay()){
						deskcells.add(this.createDeskTopCell(deskTop,deskTopCell,resourcesKey,resources));
					}
				}
				// Keyed by the desktop's raw id; each value is a JS array literal of that
				// desktop's cell objects.
				desk_cells.put(deskTop.getDesktopid(),JavaScriptTool.listToJSArray(deskcells,false));
		}
		// Reached when nothing was stored or every desktop has state "0". The newly created desk
		// gets no desk_cell entry, so it starts with no cells.
		if(desks.size()==0)
		{
			desks.add(this.createNewDesk());
		}
		script.append("DeskTopManager.deskConfigs=").append(JavaScriptTool.listToJSArray(desks,false)).append(";\n");
		script.append("DeskTopManager.desk_cell=").append(JavaScriptTool.mapToJSObject(desk_cells)).append(";\n");
		script.append("DeskTopManager.createMyDesk();\n");
		script.append("</script>");
		
		// Runs after the cell loop because resources is only filled there. URLs ending in neither
		// ".css" nor ".js" produce no tag, and HashSet iteration gives no fixed import order.
		Iterator resourceIter = resources.iterator();
		while(resourceIter.hasNext()){
			String url = (String)resourceIter.next();
			if(url.endsWith(".css")){
				importResource.append(new StringBuffer(importStyle(url)).append("\n").toString());
			}else if(url.endsWith(".js")){
				importResource.append(new StringBuffer(importScript(url)).append("\n").toString());
			}
		}
		return new StringBuffer(importResource.toString()).append(script.toString()).toString();
	}
	private String createDeskTop(DeskTop deskTop){
		StringBuffer script=new StringBuffer();
		script.append("{");
		script.append("id:").append(this.packScript(deskTop.getDesktopid())).append(",");
		script.append("title:").append(this.packScript(deskTop.getTitle())).append(",");
		script.append("layout:").append(this.packScript(deskTop.getLayout())).append("}");
		return script.toString();
	}
	
	/**
	 * Persists a default desktop for the current person and returns its object literal. The stored
	 * layout gets a "1#" prefix ("1#33#33#33") while the client receives just "33#33#33".
	 * appContext.getPerson() must be non-null here.
	 */
	private String createNewDesk(){
		IndividualDeskTop desktop=new IndividualDeskTop();
		AppContext appContext=this.getAppContext((HttpServletRequest)pageContext.getRequest());
		String title="我的桌面";
		String layout="33#33#33";
		String deskId=desktop.addDesktop(appContext.getApplicationName(),title,new StringBuffer("1#").append(layout).toString(),
         appContext.getPerson().getID());
		StringBuffer script=new StringBuffer();
		script.append("{");
		script.append("id:").append(this.pack(deskId)).append(",");
		script.append("title:").append(this.pack(title)).append(",");
		script.append("layout:").append(this.pack(layout)).append("}");
		return script.toString();
	}
	
	/**
	 * Type "1" builds a menu-shortcut cell whose content is HTML markup; type "0" builds a custom
	 * module cell whose content is a URL. Any other type yields just "{}".
	 */
	private String createDeskTopCell(DeskTop deskTop,DeskTopCell deskTopCell,Set resourcesKey,Set resources){
		
		StringBuffer script=new StringBuffer();
		script.append("{");
		if("1".equals(deskTopCell.getType()))
		{
			script.append("id:").append(this.packScript(deskTopCell.getCellid())).append(",");
			script.append("title:").append(this.packScript(deskTopCell.getTitle())).append(",");
			script.append("type:'MENU_SHORTCUT_TYPE'").append(",");
			script.append("row:").append(deskTopCell.getRow()).append(",");
			script.append("column:").append(deskTopCell.getColumn()).append(",");
			// toStr wraps the markup in double quotes; createMenuShortcut itself emits only
			// single-quoted attributes, so its own markup does not end that string.
			script.append("content:").append(this.toStr(createMenuShortcut(deskTopCell))).append("}");
		}

		if("0".equals(deskTopCell.getType()))
		{
			// The cell's url is the module id; the looked-up module is dereferenced right away, so
			// it must exist in DeskTopModuleConfig.
			DeskTopModule module=DeskTopModuleConfig.getModule(deskTopCell.getUrl());
			String path=module.getPath();
			String file=module.getFile();
			List resourcelist=module.getResources();
			// Gathers each module's resources only on the first cell that uses it, so several
			// cells of one module add them once.
			if(!resourcesKey.contains(deskTopCell.getUrl())){
				resourcesKey.add(deskTopCell.getUrl());
				Iterator iter=resourcelist.iterator();
				while(iter.hasNext()){
					String resource=(String)iter.next();
					resources.add(this.getRealURL(new StringBuffer(String.valueOf(path)).append(resource).toString()));
				}
			}
			script.append("id:").append(this.packScript(deskTopCell.getCellid())).append(",");
			// The title comes from the module's key, translated per request, not from the cell's
			// stored title.
			script.append("title:").append(this.pack(getI18NTitle(module.getKey()))).append(",");
			script.append("type:'CUSTOM'").append(",");
			script.append("row:").append(deskTopCell.getRow()).append(",");
			script.append("column:").append(deskTopCell.getColumn()).append(",");
			script.append("content:").append(this.pack(this.getRealURL(new StringBuffer(String.valueOf(path)).append(file).toString()))).append("}");
		}
		return script.toString();
	}
	
	/**
	 * Two sources decide which modules appear. When OrgnizationConfig.isEnabled is true, the ids
	 * come from the authority manager's "desktop"/"available" resources in that order. Otherwise
	 * every configured module is kept only if one of the user's roles grants it ACCESS_PERMISSION,
	 * in configuration order.
	 */
	private String createModulesScript(){
		
		List modules = new ArrayList();
		if(OrgnizationConfig.isEnabled){
            String[] resources = SecurityFactory.getInstance().getAuthorityManager().getResourceIDs("desktop","available");
            for(int i=0;i<resources.length;i++){
				DeskTopModule deskTopModule=DeskTopModuleConfig.getModule(resources[i]);
				StringBuffer buffer=new StringBuffer();
				buffer.append("{");
				buffer.append("id:").append(this.pack(deskTopModule.getId())).append(",");
				buffer.append("title:").append(this.pack(this.getI18NTitle(deskTopModule.getKey()))).append(",");
				buffer.append("icon:").append(this.pack(deskTopModule.getIcon())).append(",");
				buffer.append("file:").append(this.pack(deskTopModule.getFile())).append(",");
				// The resource key is left out for modules without extra resources.
				if(deskTopModule.getResources().size()>0){
					buffer.append("resource:").append(JavaScriptTool.listToJSArray(deskTopModule.getResources(),true)).append(",");
				}                  
				buffer.append("path:").append(this.pack(deskTopModule.getPath())).append("}");
				modules.add(buffer.toString());             
			}
		}
		else{
			List list = DeskTopModuleConfig.getAllModules();
			PermissionManager permissionManager = SecurityFactory.getInstance().getPermissionManager();		
			HttpServletRequest hsr = (HttpServletRequest)pageContext.getRequest();
			List<String> resource = null;
			Vector roles = this.getRoles(hsr);
			List purviewResource= new ArrayList();
			try {
				Iterator iter = roles.iterator();

				while (iter.hasNext()) {
					Role element = (Role) iter.next();
					SecurityRole srole = new SecurityRoleImpl(element.getID());
					// Each role contributes one list of resource ids it holds ACCESS_PERMISSION
					// on, so purviewResource is a list of lists, one per role.
					resource = permissionManager.getResourcesByRoleAndPermission(
							srole,DeskModuleConstant.ACCESS_PERMISSION);
					purviewResource.add(resource);
				}
			} catch (Exception e) {
				log.error("DeskTopTag",e);
			}
			for(int i=0;i<list.size();i++){
				StringBuffer buffer = new StringBuffer();
				DeskTopModule deskTopModule=(DeskTopModule)list.get(i);
				boolean isPurview = hasPurview(purviewResource,deskTopModule.getId());
				if(isPurview){
					buffer.append("{");
					buffer.append("id:").append(this.pack(deskTopModule.getId())).append(",");
					buffer.append("title:").append(this.pack(this.getI18NTitle(deskTopModule.getKey()))).append(",");
					buffer.append("icon:").append(this.pack(deskTopModule.getIcon())).append(",");
					buffer.append("file:").append(this.pack(deskTopModule.getFile())).append(",");
					if(deskTopModule.getResources().size()>0){
						buffer.append("resource:").append(JavaScriptTool.listToJSArray(deskTopModule.getResources(),true)).append(",");
					}                  
					buffer.append("path:").append(this.pack(deskTopModule.getPath())).append("}");
					modules.add(buffer.toString());   
				}		
			}
		}
		return JavaScriptTool.listToJSArray(modules,false);
	}
	
	/**
	 * Returns true as soon as any role's list contains the module id; no roles, or an empty outer
	 * list, gives false.
	 */
	private boolean hasPurview(List purviewResource, String resourceId) {
		boolean isPurview = false;
		Iterator iter = purviewResource.iterator();
		while(iter.hasNext()){
			List resources = (List)iter.next();
			if(resources.contains(resourceId)){
				isPurview = true;
			}
			if(isPurview){
				break;
			}
		}
		return isPurview;
	}

	/**
	 * Builds a <ul> of links for the cell's menu ids. Ids not found in the application's menu
	 * repository are skipped, and a menu is listed only if at least one of the user's roles is
	 * attached to it.
	 */
	private String createMenuShortcut(DeskTopCell deskTopCell){
		
		StringBuffer script=new StringBuffer();
		script.append("<ul class='rssItemList'>");
		AppContext ac=this.getAppContext((HttpServletRequest)this.pageContext.getRequest());
		String appName=ac.getApplicationName();
		Vector roles=this.getRoles((HttpServletRequest)this.pageContext.getRequest());
		List menus=deskTopCell.getMenuResource();
        MenuRepository menuRepository=MenuRepositoryUtil.getRepository(appName);
		Iterator iter=menus.iterator();
		while(iter.hasNext()){
			String menuId=(String)iter.next();
			boolean hasPurview = false;
			MenuComponent menu=menuRepository.getMenuFromAll(menuId);
			if(menu==null){
			   continue;
			}
			Iterator iterator=roles.iterator();
			while(iterator.hasNext())
			{
				Role role=(Role)iterator.next();
				if(menu.isContainRole(role.getID())) {
					hasPurview = true;
					break;
				}
			}
			
			// For a menu "news" under root "portal" with location "/news.do", the call becomes
			// navigation(['news','portal','/news.do']).
			if(hasPurview){
				// Title and location are read before the walk below reassigns menu, so they stay
				// the chosen menu's own values.
				String title=menu.getTitle();
				String url=menu.getLocation();
				StringBuffer parm = new StringBuffer();
				parm.append("["); 
				// names from the menu up to the root, followed by the menu's location
				while(true){
					parm.append(this.pack(menu.getName()));
					if(menu.getParent()==null) break;
					menu=menu.getParent();
					parm.append(",");
				}
				parm.append(",").append(this.pack(url));
				parm.append("]");
				script.append(new StringBuffer("<li><a href=").append(this.pack("#")).append("onclick=").
						append("navigation(").append(parm.toString()).append(");").append(">").toString());
				// The title is inserted into the markup as is.
				script.append(title);
				script.append("</a></li>");
			}
		}
		script.append("</ul>");
		return script.toString();
	}
	
	/**
	 * Each call copies the session's "userinfo" Person and the application name onto the context
	 * before returning it. The Person can be null when the session lacks that attribute, and
	 * callers then fail on getID().
	 */
	private AppContext getAppContext(HttpServletRequest request){
		AppContext context=AppContextImpl.getInstance();
		context.setPerson((Person)request.getSession().getAttribute("userinfo"));
		context.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
		return context;
	}
	
	private String importScript(String src)
	{
		StringBuffer buf= new StringBuffer();
		buf.append(new StringBuffer("<script type='text/javascript'src=").append(this.pack(src)).append("></script>").toString());
		return buf.toString();
	}
	private String importStyle(String href)
	{
		StringBuffer buf= new StringBuffer();
		buf.append(new StringBuffer("<link rel='stylesheet' type='text/css' href=").append(this.pack(href)).append("></link>").toString());
		return buf.toString();
	}
	
	/**
	 * When the Org service cannot be obtained, the error is logged and an empty Vector is
	 * returned, so the user is treated as having no roles: no menu shortcuts and, without org
	 * config, no modules.
	 */
	private Vector getRoles(HttpServletRequest request)
	{
		   Org org=null;
		   try {
			org=OrgFactory.getOrgFactory().getOrg();
		   } catch (OrgException e) {
			log.error("Org",e);
			return new Vector();
		   }
		   return org.getRolesByPsnID(this.getAppContext(request).getPerson().getID());	
	}
	
	/**
	 * The given path is appended directly after the context path, so it should begin with "/". The
	 * port is always written, even 80 or 443.
	 */
	private String getRealURL(String url){
		   HttpServletRequest request= (HttpServletRequest)pageContext.getRequest();
		   url=request.getScheme().concat("://").concat(request.getServerName()).concat(":").concat(String.valueOf(request.getServerPort())).
		   concat(request.getContextPath()).concat(url);
		   return url;   
	}
	
	private String getRealURL(){
		   HttpServletRequest request= (HttpServletRequest)pageContext.getRequest();	
		   return request.getScheme().concat("://").concat(request.getServerName()).concat(":").concat(String.valueOf(request.getServerPort())).
		   concat(request.getContextPath());   
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLayoutAction() {
		return layoutAction;
	}

	public String getLayoutMethod(){
		return this.layoutMethod;
	}
	public void setLayoutAction(String layoutAction) {
		this.layoutAction = layoutAction;
	}
	
	public void setLayoutMethod(String layoutMethod){
		this.layoutMethod = layoutMethod;
	}

	/**
	 * Wraps text in single quotes without escaping; a null argument yields 'null'.
	 */
	private String pack(String text)
	{
		return new StringBuffer("'").append(text).append("'").toString();
	}
	private String packScript(String text)
	{
		String value = String.valueOf(text);
		StringBuffer buf = new StringBuffer("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				buf.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					buf.append('0');
				}
				buf.append(hex);
			} else {
				buf.append(c);
			}
		}
		return buf.append("'").toString();
	}
	/**
	 * Wraps text in double quotes without escaping, used for the menu-shortcut markup.
	 */
	private String toStr(String text)
	{
		return new StringBuffer("\"").append(text).append("\"").toString();
	}
	public String getAddCellAction() {
		return addCellAction;
	}

	public void setAddCellAction(String addCellAction) {
		this.addCellAction = addCellAction;
	}
	public String getAddCellMethod() {
		return addCellMethod;
	}

	public void setAddCellMethod(String addCellMethod) {
		this.addCellMethod = addCellMethod;
	}
	/**
	 * Clears id and the layout attributes before the superclass releases its own state.
	 */
	public void release() {
        id=null;
        layoutAction=null;
        layoutMethod=null;
        super.release();
	}
	
	/**
	 * With i18n on, looks the key up in DeskTopModuleConfig.I18N_BUNDLE for the request's locale,
	 * passing the key again as the last argument; otherwise the raw key itself is shown as the
	 * title.
	 */
	private String getI18NTitle(String text) {
		if (DeskTopModuleConfig.isI18N) {
			return I18nUtil.getInternationalContent(DeskTopModuleConfig.I18N_BUNDLE,
					text, (HttpServletRequest) pageContext.getRequest(), text);
		}else{
			return text;
		}
	}
	
}
