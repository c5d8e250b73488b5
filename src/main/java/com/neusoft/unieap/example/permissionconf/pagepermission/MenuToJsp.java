/*
 * Builds a static table from Struts action paths to lists of forward page paths and uses it to
 * find the controlled IDs declared in those pages. The table comes either from SAX-parsing a
 * struts-config stream through StrutsConfigHandler or from walking the action configs of a live
 * ActionMapping. One of the initMenuToJsp overloads must run first, because it sets the shared
 * map, the page root and the application name that hasJspMap, getIDFromJsp and getJsP read. Page
 * paths are joined onto that root and handed to JSPParser, and the values of its result map are
 * taken as IDs. All state is static, so a later init call replaces what earlier callers see.
 */
package com.neusoft.unieap.example.permissionconf.pagepermission;

import com.neusoft.unieap.service.security.resource.adapters.page.JSPParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 用于解析struts-config.xml文件,分析出MENU和JSP之间的对应关系
 *
  */
public class MenuToJsp {

	/**
	 * Null until an init overload runs, and hasJspMap and getJsP throw while it is null. The
	 * ActionMapping overload stores a List of page path strings as each value.
	 */
	private static Hashtable menuJspMap = null;

	private static String separator = System.getProperty("file.separator");

	/**
	 * Root that page paths are appended to: appPath "/srv/web" with appName "demo" gives
	 * "/srv/web/demo" on a system whose separator is "/".
	 */
	private static String appPath = null;

	private static String appName = null;

	/**
	 * 解析struts-config.xml文件,把MENU菜单作为key，JSP页面作为value插入到map内
	 *
	 * @param in
	 *            输入流，struts-config.xml文件的输入流
	 * @return Map
	 */
	public static Hashtable initMenuToJsp( InputStream in,String appPath,String appName) {
		if (in == null || appPath == null || appName==null)
			throw new IllegalArgumentException("方法initMenuToJsp()还没有运行");

		//根据应用路径和应用名生成jsp文件的根路径
		MenuToJsp.appPath = new StringBuffer(appPath).append(separator).append(appName).toString();
		MenuToJsp.appName=appName;

		// Validation is off, but a DOCTYPE reference is still resolved through the
		// StrutsDtdResolver set below.
		SAXParserFactory spfactory = SAXParserFactory.newInstance();
		spfactory.setValidating(false);

		try {
			//不解析外部通用实体
			spfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			SAXParser parser = spfactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();

			StrutsConfigHandler handler = new StrutsConfigHandler();
			reader.setEntityResolver(new StrutsDtdResolver());
			reader.setContentHandler(handler);

			// Parsing drives the StrutsConfigHandler callbacks, and the handler's map is read only
			// after parse returns.
			reader.parse(new InputSource(in));
			menuJspMap = handler.getMenuToJsp();

			return menuJspMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After any configuration or parse failure the stack trace is printed and an empty map is
		// installed, so later lookups find nothing instead of throwing.
		menuJspMap = new Hashtable();
		return menuJspMap;
	}

	/**
	 * Fills the map from the module's action configs. An action with a forward attribute maps to a
	 * one-element list; otherwise it maps to the paths of all its forward configs.
	 */
	public static Hashtable initMenuToJsp(ActionMapping map,String appPath, String appName) {
		if(appPath==null ||  appName==null){
			throw new IllegalArgumentException();
		}
		MenuToJsp.appPath = new StringBuffer(appPath).append(separator).append(appName).toString();
		MenuToJsp.appName=appName;

		// A fresh table is made on each call, so entries from an earlier initialisation do not
		// survive.
		menuJspMap=new Hashtable();
		ModuleConfig config = map.getModuleConfig();
		ActionConfig[] actionConfig = config.findActionConfigs();

		for(int i=0;i<actionConfig.length;i++){

			String path=actionConfig[i].getPath();
			if(path==null)
				continue;

			String forward=actionConfig[i].getForward();
			if(forward==null){
				ForwardConfig[] forwardConfigs=actionConfig[i].findForwardConfigs();
				List forwardpaths=new ArrayList();

				for(int j=0;j<forwardConfigs.length;j++){
					forwardpaths.add(forwardConfigs[j].getPath());
				}

				// An action with neither a forward attribute nor forward configs gets no entry, so
				// getJsP returns null for it.
				if(forwardpaths.size()!=0)
					menuJspMap.put(path,forwardpaths);

			}else{
				List paths=new ArrayList();
				paths.add(forward);
				menuJspMap.put(path,paths);
			}
		}

		return menuJspMap;
	}


	/**
	 * 判断该location对应的jsp文件中是否定义了受控ID
	 * @param location  模块
	 * @return boolean 是否存在定义了ID的jsp文件
	 */
	public static boolean hasJspMap(String location) {
		// Tells whether any page mapped to the action named in location declares at least one
		// controlled ID.
		if (menuJspMap == null)
			throw new IllegalArgumentException("方法initMenuToJsp()还没有运行");

		if (location==null)
			return false;

		// The key is the text from the first "/" up to the first ".do": "/user/list.do?id=3" gives
		// indices 0 and 10 and the key "/user/list".
		int begin=location.indexOf("/");
		int end=location.indexOf(".do");

		//表示没有可控资源
		if(begin==-1 || end==-1)
			return false;

		String sub=location.substring(begin,end);

		//表示没有可控资源
		if(!menuJspMap.containsKey(sub)){
			return false;
		}

		Iterator pages = ((List) menuJspMap.get(sub)).iterator();
		JSPParser jspParser = new JSPParser();

		while(pages.hasNext()) {
			// Plain concatenation with no separator added, so the page path supplies its own
			// leading slash.
			String jsppath = new StringBuffer(appPath).append((String) pages.next()).toString();

			// Returns on the first page whose parse yields an ID, and the remaining pages are not
			// parsed.
			if(jspParser.parse(jsppath).size()>0)
				return true;
		}
		return false;
	}


	/**
	 * 返回该location对应的jsp文件中定义的ID
	 *
	 * @param location
	 * @return SecurityIDBean 一个jsp下对应的ID
	 */
	public static List getIDFromJsp(String location) {

		// Unlike hasJspMap, location is used as the key unchanged, so it must already be an action
		// path such as "/user/list". getJsP throws if no init has run or location is null.
		List jsp = getJsP(location);
		List idlist = new ArrayList();

		// A null or empty list is returned as it is, so a caller can get null rather than an empty
		// list.
		if (jsp == null || jsp.size() == 0)
			return jsp;

		JSPParser jspParser = new JSPParser();
		Iterator it = jsp.iterator();

		while (it.hasNext()) {

			String webpath= (String) it.next();

			String jsppath = new StringBuffer(appPath).append(webpath).toString();

			// Each ID value becomes a SecurityIDBean whose page is appName plus the web path, e.g.
			// "demo" + "/a.jsp" = "demo/a.jsp", with its permission left unset.
			Map idmap = jspParser.parse(jsppath);

			if (idmap.size() == 0)
				continue;

			Collection idCollection = idmap.values();
			Iterator iter = idCollection.iterator();

			while (iter.hasNext()) {
				String id = (String) iter.next();
				idlist.add(new SecurityIDBean(id,new StringBuffer(appName).append(webpath).toString()));
			}
		}
		return idlist;
	}

	/**
	 * 返回该location对应的jsp文件
	 *
	 * @param location
	 * @return List 对应的jsp路径列表
	 */

	public static List getJsP(String location) {
		if (menuJspMap == null || location == null)
			throw new IllegalArgumentException("方法initMenuToJsp()还没有运行 或 所传参数为空");
		// Null for an action path that has no entry.
		return (List) menuJspMap.get(location);
	}
}
