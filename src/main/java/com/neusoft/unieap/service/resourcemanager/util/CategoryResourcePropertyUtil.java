/*
 * Turns the shared configuration document in ResourceManagerConfig.resourcePropertyDoc, where
 * group elements hold resource elements that hold property elements, into client-side script text
 * and lookup values. The getResourceScript entry points pick a renderer from a group's resources:
 * several resources get a type-selection toolbar, and a single resource goes straight to its grid
 * or tree script, chosen by its render attribute. Each renderer finds its resource element through
 * getResourceElement, derives element names from the group and type, fills a VelocityContext and
 * merges a template into a StringWriter. Group names and resource types are matched
 * case-insensitively, and the document and Velocity must be ready before any call.
 */
package com.neusoft.unieap.service.resourcemanager.util;

import com.neusoft.unieap.config.ResourceManagerConfig;
import com.neusoft.unieap.service.resourcemanager.extend.ICodeList;
import com.neusoft.unieap.service.resourcemanager.extend.IOnChangeCodeList;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryResourcePropertyUtil {
	/**
	 * Counts every resource element under the group, including nested ones, because
	 * getElementsByTagName searches all descendants. None gives null, exactly one is rendered
	 * directly by its type, and two or more yield the toolbar script.
	 */
	public static StringBuffer getResourceScript(String groupName) {
		
		Element groupElement = getGroupElement(groupName);
		NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
		int listLength = resoureNodeList.getLength();
		if (listLength < 1) {
			return null;
		}else if(listLength == 1){
			Element resourceElement = (Element)resoureNodeList.item(0);
			//获取当前资源类型
			String resourceType = resourceElement.getAttribute("type");
			return getResourceScript(groupName,resourceType);
		}
		return resourceToScriptToolBar(groupName);
	}
	
	/**
	 * Dispatches on the render attribute of the matching resource, compared case-sensitively:
	 * "grid" and "tree" select their renderers, and any other value, including an absent attribute
	 * read as "", returns null.
	 */
	public static StringBuffer getResourceScript(String groupName,String resourceType) {
		Element resourceElement = getResourceElement(groupName, resourceType);
		String render = resourceElement.getAttribute("render");
		if(render.equals("grid")){
			return resourceToScriptGrid(groupName,resourceType);
		}
		if(render.equals("tree")){
			return resourceToScriptTree(groupName,resourceType);
		}
		return null;
	}
	
	/**
	 * 返回工具条
	 */
	public static StringBuffer resourceToScriptToolBar(String groupName) {
		//如果一个分类中有多个资源要显示 应该在界面上添加一个类型选择界面
		Map map = ResourcePropertyUtil.getResourceTypeTitleMapByGroupName(groupName);
		// With more than one type, this builds an array literal of [key,value] pairs for the
		// toolbar combo box. Otherwise a single fireResourceTypeChange call for the first key is
		// returned in place of a toolbar.
		if(map.size() > 1){
			Iterator it = map.keySet().iterator();
			String key = "";
			String value= "";
			String datamap = "";
			while(it.hasNext()){
				key = it.next().toString();
				value = map.get(key).toString();
				// Example: entries user→User and role→Role give
				// "['user','User'],['role','Role'],", and the next step drops the trailing comma.
				// Pair order follows the map's iteration order.
				datamap =datamap + "['"+ key + "','"+value+"'],";
			}
			if(datamap.length() > 0)
				datamap = datamap.substring(0,datamap.length()-1);
			// Element names derive from the group: for example, group "org" gives org_tb,
			// org_toolBar and org_ComboBox.
			String toolName = groupName + "_tb";
			String divName = groupName+"_toolBar";
			String varName = groupName + "_ComboBox";
			String data = datamap;
			Template template = null;
            StringWriter sw = null;
            VelocityContext context = new VelocityContext();
            context.put("toolName",toolName);
            context.put("divName",divName);
            context.put("varName",varName);
            context.put("data",data);
			try {
				// Uses a template already held in
				// ResourceManagerConfig.resourceVelocityTemplateMap under the key "/toolBar.vm"
				// rather than one loaded through Velocity. Every failure, including a missing map
				// entry that leaves template null, is rethrown as RuntimeException.
				template = (Template)ResourceManagerConfig.resourceVelocityTemplateMap.
							get("/toolBar.vm");
                sw = new StringWriter();
                template.merge(context, sw);
			} catch (ResourceNotFoundException rnfe) {
				throw new RuntimeException(rnfe);
            } catch (ParseErrorException pee) {
				throw new RuntimeException(pee);
            } catch (MethodInvocationException mie) {
				throw new RuntimeException(mie);
            } catch (Exception e) {
				throw new RuntimeException(e);
            }
			return new StringBuffer(sw.toString());
		}else{
			Iterator it = map.keySet().iterator();
			String key = it.next().toString();
			// Example: group "org" with the single type "dept" yields
			// fireResourceTypeChange('org','dept').
			String result = "fireResourceTypeChange('"+groupName+"','"+key+"')";
			return new StringBuffer(result);
		}
		
	}
	
	/**
	 * 根据指定groupName resourceType返回脚本  返回一个表格
	 * @param groupName
	 * @param resourceType
	 * @return StringBuffer 脚本
	 */
	
	public static StringBuffer resourceToScriptGrid(String groupName,String resourceType) {
		Element element = getResourceElement(groupName,resourceType);
		NodeList propertyElements = element.getElementsByTagName("property");
		// For group "org" and type "dept", the names passed to the template are org_dept_cm,
		// org_dept_ds, org_dept_grid and org_dept_render.
		String cmName = groupName+"_"+resourceType+"_cm";
		String dsName = groupName+"_"+resourceType+"_ds";
		String gridName = groupName+"_"+resourceType+"_grid";
        String divName = groupName+"_"+resourceType+"_render";
        String permission = element.getAttribute("permission");
        // The attribute is read as "primaryProperty", the same name the form reads. DOM
        // attribute names are case-sensitive.
        String primaryProperty = element.getAttribute("primaryProperty");
        List buttonList = new ArrayList();
        //所有权限
        if(permission.equals("all")){
        	buttonList.add("add");
        	buttonList.add("update");
        	buttonList.add("delete");
        	buttonList.add("query");
        }else{
        	if(permission.length()>0){
        		String permissions[] = permission.split(",");
        		for(int j=0;j<permissions.length;j++){
        			buttonList.add(permissions[j]);
        		}
        	}
        }
		List propertyElementsList = new ArrayList();
		// Copies the NodeList into a List so the template gets the property elements in document
		// order.
		for(int i=0;i<propertyElements.getLength();i++){
			Element dataElement = (Element)propertyElements.item(i);
			propertyElementsList.add(dataElement);
		}
		Template template = null;
		StringWriter sw = null;
		VelocityContext context = new VelocityContext();
		context.put("groupName", groupName);
		context.put("resourceType", resourceType);
		context.put("cmName", cmName);
		context.put("dsName", dsName);
		context.put("gridName", gridName);
        context.put("divName",divName);
		context.put("propertyElementsList", propertyElementsList);
		context.put("buttonList", buttonList);
		context.put("primaryProperty",primaryProperty);
		try {
			// Loaded through the Velocity singleton with UTF-8 encoding, so Velocity must already
			// be initialised with a loader that resolves this path. Checked Velocity exceptions
			// and any other failure are rethrown as RuntimeException.
			template = Velocity.getTemplate("/categoryResourceGrid.vm","UTF-8");
			sw = new StringWriter();
			template.merge(context, sw);
		} catch (ResourceNotFoundException rnfe) {
			throw new RuntimeException(rnfe);
		} catch (ParseErrorException pee) {
			throw new RuntimeException(pee);
		} catch (MethodInvocationException mie) {
			throw new RuntimeException(mie);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Writes the merged script to standard output as well as returning it.
		System.out.println(sw.toString());
		return new StringBuffer(sw.toString());
	}
	
	/**
	 * 根据指定groupName resourceType返回脚本  返回一个编辑form
	 * @param groupName
	 * @param resourceType
	 * @return StringBuffer 脚本
	 */
	
	public static StringBuffer resourceToScriptForm(String groupName,String resourceType) {
		Element element = getResourceElement(groupName,resourceType);
		NodeList propertyElements = element.getElementsByTagName("property");
		// varName and divID hold the same value, e.g. org_dept_editRegion, while varId is
		// org_dept_form.
		String varName = groupName+"_"+resourceType+"_editRegion";
		String varId = groupName + "_" + resourceType + "_form";
		String divID = groupName+"_"+resourceType+"_editRegion";
		String primaryProperty = element.getAttribute("primaryProperty");
		List propertyElementsList = new ArrayList();
		for(int i=0;i<propertyElements.getLength();i++){
			Element dataElement = (Element)propertyElements.item(i);
			propertyElementsList.add(dataElement);
		}
		Template template = null;
		StringWriter sw = null;
		VelocityContext context = new VelocityContext();
		context.put("groupName", groupName);
		context.put("resourceType", resourceType);
		context.put("varName", varName);
		context.put("varId", varId);
		context.put("propertyElementsList", propertyElementsList);
		context.put("divID", divID);
		// Hands the template a new ResourcePropertyUtil instance under the key "util", so the
		// template can call that class's methods while rendering.
		context.put("util", new ResourcePropertyUtil());
		context.put("primaryProperty",primaryProperty);
		try {
			template = Velocity.getTemplate("/editRegion_form.vm","UTF-8");
			sw = new StringWriter();
			template.merge(context, sw);
		} catch (ResourceNotFoundException rnfe) {
			throw new RuntimeException(rnfe);
		} catch (ParseErrorException pee) {
			throw new RuntimeException(pee);
		} catch (MethodInvocationException mie) {
			throw new RuntimeException(mie);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.out.println(sw.toString());
		return new StringBuffer(sw.toString());
	}
	
	
	// 树的脚本
	
	public static StringBuffer resourceToScriptTree(String groupName,String resourceType) {
		Element element = getResourceElement(groupName,resourceType);
		element.getElementsByTagName("property");
		// For group "org" and type "dept", the names are org_dept_panel, org_dept_ctxMenu and
		// org_dept_render. The div name uses only the group: org_div.
		String treePanelName = groupName+"_"+resourceType+"_panel";
		String cxtMenu = groupName+"_"+resourceType+"_ctxMenu";
        element.getAttribute("permission");
        String treePanelDiv = groupName+"_div";
        String id = groupName+"_"+resourceType+"_"+"render";
        boolean canDragAndDrop = false;
        // The tree always gets the insert, delete, moveup and movedown buttons with drag-and-drop
        // enabled, whatever the resource's permission attribute says.
        List buttonList = new ArrayList();
        buttonList.add("insert");
        buttonList.add("delete");
        buttonList.add("moveup");
        buttonList.add("movedown");
        canDragAndDrop = true;
		Template template = null;
		StringWriter sw = null;
		VelocityContext context = new VelocityContext();
		context.put("groupName", groupName);
		context.put("resourceType", resourceType);
		context.put("treePanelName",treePanelName);
		context.put("cxtMenu", cxtMenu);
		context.put("buttonList", buttonList);
		// The flag goes into the context as the string "true", not as a Boolean.
		context.put("canDragAndDrop", canDragAndDrop+"");
		context.put("treePanelDiv", treePanelDiv);
		context.put("id",id);
		try {
			
			template = Velocity.getTemplate("/categoryResourceTree.vm","UTF-8");
			sw = new StringWriter();
			template.merge(context, sw);
		} catch (ResourceNotFoundException rnfe) {
			throw new RuntimeException(rnfe);
		} catch (ParseErrorException pee) {
			throw new RuntimeException(pee);
		} catch (MethodInvocationException mie) {
			throw new RuntimeException(mie);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Prints only a separator line to standard output, not the script.
		System.out.println("**************************************");
		return new StringBuffer(sw.toString());
	}
	 
	/**
	 * 根据传入的ClassName返回一个ICodeList的实现类所维护的web数据格式数据
	 */
	public static String getCodeMap(String storeClass){
		ICodeList codelist = null;
		// Instantiates storeClass by name through its no-argument constructor. An empty name, a
		// class that cannot be loaded or created, or one that is not an ICodeList all lead to an
		// empty string; load errors are printed rather than thrown.
		if(!storeClass.equalsIgnoreCase("")){
			String classname = storeClass;
			try {
				Object  object = Class.forName(classname).newInstance();
				if (!(object instanceof ICodeList)) {
					return "";
				}
				codelist = (ICodeList)object;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(codelist != null){
			Map map = codelist.getDataStore();
			Set set = map.keySet();
			Iterator iter = set.iterator();
			String key = "";
			String codemap = "";
			// Loops map.size() times with a hasNext guard, and keys must be Strings for the cast
			// to succeed. Example: {"1"→"Male","2"→"Female"} gives "['1','Male'],['2','Female']"
			// once the trailing comma is removed, in the map's iteration order.
			for(int i=0;i<map.size();i++){
				if(iter.hasNext()){
					key = (String)iter.next();
					codemap += "['" + key + "','" + map.get(key) + "'],";
				}
			}
			if(codemap.length() > 0)codemap = codemap.substring(0,codemap.length()-1);
			return codemap;
		}
		return "";
	}
	
	/**
	 * Produces the same output format as getCodeMap, but the store is an IOnChangeCodeList asked
	 * for entries that depend on onChangeID. A class of another type fails the cast inside the
	 * try, so it too ends with a printed stack trace and an empty string.
	 */
	public static String getDependCodeMap(String storeClass,String onChangeID){
		IOnChangeCodeList codelist = null;
		if(!storeClass.equalsIgnoreCase("")){
			String classname = storeClass;
			try {
				codelist = (IOnChangeCodeList)Class.forName(classname).newInstance();
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		if(codelist != null){
			Map map = codelist.getDataStore(onChangeID);
			Set set = map.keySet();
			Iterator iter = set.iterator();
			String key = "";
			String codemap = "";
			for(int i=0;i<map.size();i++){
				if(iter.hasNext()){
					key = (String)iter.next();
					codemap += "['" + key + "','" + map.get(key) + "'],";
				}
			}
			if(codemap.length() > 0)codemap = codemap.substring(0,codemap.length()-1);
			return codemap;
		}
		return "";
	}

	/**
	 * 根据逻辑组名和资源类型查找资源元素
	 */
	public static Element getResourceElement(String groupName,String resourceType) {
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc
				.getElementsByTagName("group");
		NodeList resourNodeList = null;
		Element groupElement = null;
		// Scans every group whose name matches case-insensitively, so when two groups share a name
		// the search continues into the later one. The first resource whose type matches wins, and
		// null means no match. Callers in this class use the result directly, so the pair must be
		// configured.
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			groupElement = (Element) groupNodeList.item(i);
			String name = groupElement.getAttribute("name");
			if (name.equalsIgnoreCase(groupName)) {
				resourNodeList = groupElement.getElementsByTagName("resource");
				for (int j = 0; j < resourNodeList.getLength(); j++) {
					Element resourceElement = (Element) resourNodeList.item(j);
					String resourcename = resourceElement.getAttribute("type");
					if (resourcename.equalsIgnoreCase(resourceType)) {
						return resourceElement;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取资源逻辑组名的集合
	 * 
	 * @return List 逻辑组名的集合List
	 */
	public static List getGroupNames() {
		// Collects group names in document order, skipping groups whose name is empty or absent.
		// Repeated names are kept.
		NodeList resourceNodeList = ResourceManagerConfig.resourcePropertyDoc
				.getElementsByTagName("group");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			if (name != null && !name.equalsIgnoreCase("")) {
				list.add(name);
			}
		}
		return list;
	}
	/**
	 * 获取资源逻辑组名和标题的集合
	 * 
	 * @return Map 逻辑组名和标题的集合Map
	 */
	public static Map getGroupNameTitleMaps() {
		NodeList resourceNodeList = ResourceManagerConfig.resourcePropertyDoc
				.getElementsByTagName("group");
		Element dataElement = null;
		Map map = new HashMap();
		String name = null;
		String title = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			title = dataElement.getAttribute("title");
			// DOM returns "" for a missing attribute, so a group without a title maps to its name.
			// A later group with the same name replaces the earlier entry.
			if(title == null || title.equals("")) title = name;
			if (name != null && !name.equalsIgnoreCase("")) {
				map.put(name,title);
			}
		}
		return map;
	}
	
	/**
	 * 根据逻辑组名和资源类型获取资源服务的类ID
	 * 
	 * @param groupName
	 * @param resourceType
	 * @return RServiceBeanID
	 */
	public static String getResourceServiceBeanID(String groupName,
			String resourceType) {
		Element resourceElement = getResourceElement(groupName, resourceType);
		// Returns "" when the resource has no serviceBeanID attribute, because DOM reports absent
		// attributes as empty strings.
		return resourceElement.getAttribute("serviceBeanID");
	}
	
	/**
	 * 根据资源所属的逻辑组名和资源类型获取资源属性中的所有属性名称集合List
	 * 
	 * @param groupName :逻辑组名
	 * @param resourceType :资源类型
	 * @return List <String> 资源属性集合List(String)
	 */
	public static List getResourcePropertyNames(String groupName,
			String resourceType) {
		Element resourceElement = getResourceElement(groupName, resourceType);
		NodeList resourceNodeList = resourceElement.getElementsByTagName("property");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			// DOM getAttribute gives "" rather than null for an absent attribute, so a property
			// without a name adds an empty string to the list.
			if (name != null) {
				list.add(name);
			}
		}
		return list;
	}
	
	/**
	 * 根据名称判断是否是资源某一类的属性
	 */
	public static boolean getResourcePropertys(String groupName,
			String resourceType, String propertyName,String propertyKind) {
		Element resourceElement = getResourceElement(groupName, resourceType);
		NodeList resourceNodeList = resourceElement.getElementsByTagName("property");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		// Returns true when any property named propertyName (case-insensitive) has the attribute
		// named by propertyKind set to "true" in any letter case. For example, propertyKind
		// "required" matches required="TRUE" or required="true". Otherwise it returns false.
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			if(name.equalsIgnoreCase(propertyName)){
				if(dataElement.getAttribute(propertyKind).equalsIgnoreCase("true")){
					return true;
				}
			}
		}
		return false;
	} 

	/**
	 * 根据逻辑组名获取资源类型与其标题的映射
	 * 
	 * @param groupName :
	 *            逻辑组名
	 * @return Map :资源类型与标题的映射
	 */
	public static Map getResourceTypeTitleMapByGroupName(String groupName) {
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		NodeList resourNodeList = null;
		Element groupElement = null;
		Map map = new HashMap();
		// Types from every group matching the name go into one HashMap, so iteration order is
		// unspecified and a repeated type keeps the last title seen.
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			groupElement = (Element) groupNodeList.item(i);
			String name = groupElement.getAttribute("name");
			if (name.equalsIgnoreCase(groupName)) {
				resourNodeList = groupElement.getElementsByTagName("resource");
				for (int j = 0; j < resourNodeList.getLength(); j++) {
					Element resourceElement = (Element) resourNodeList.item(j);
					// A resource without a title maps its type to itself, e.g. type "dept" →
					// "dept".
					if(resourceElement.getAttribute("title") != null && !resourceElement.getAttribute("title").equals("")){
						map.put(resourceElement.getAttribute("type"), resourceElement.getAttribute("title"));
					}else{
						map.put(resourceElement.getAttribute("type"), resourceElement.getAttribute("type"));
					}
				}
			}
		}
		return map;
	}
    /**
     * Returns the first group whose name matches case-insensitively, or null. Both callers in this
     * class read from the result directly, so the group must exist.
     */
    private static  Element getGroupElement(String groupName) {
        NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc
                .getElementsByTagName("group");
        Element groupElement = null;
        for (int i = 0; i < groupNodeList.getLength(); i++) {
            groupElement = (Element) groupNodeList.item(i);
            String name = groupElement.getAttribute("name");
            if (name.equalsIgnoreCase(groupName)) {
               return groupElement;
            }
        }
        return null;
    }
    
    /**
     * Picks the first group whose default attribute equals "true" in any case. If none is marked,
     * the first group in document order is used; null comes back only when the document has no
     * groups.
     */
    public static String getDefaultGroupName(){
    	  NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc
          .getElementsByTagName("group");
    	  Element groupElement = null;
    	  String defaultValue = null;
		  for (int i = 0; i < groupNodeList.getLength(); i++) {
			  groupElement = (Element) groupNodeList.item(i);
			  defaultValue = groupElement.getAttribute("default");
			  if(defaultValue != null && defaultValue.equalsIgnoreCase("true")){
				  return groupElement.getAttribute("name");
			  }
		  }
		  //如果没有设置默认就返回第一个组名
		  if(groupNodeList.getLength()>0){
			  return ((Element)groupNodeList.item(0)).getAttribute("name");
		  }
		  return null;
    }
    
    /**
     * Applies the same rule to resources inside the group, reading the marker from the attribute
     * named "defalut". It returns the first resource with that marker set to "true", else the
     * first resource's type, else null when the group has none.
     */
    public static String getDefaultResourceType(String groupName){
    	Element groupElement = getGroupElement(groupName);
    	NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
    	Element resourceElement = null;
    	String defaultValue = null;
    	for (int i = 0; i < resoureNodeList.getLength(); i++) {
    		resourceElement = (Element)resoureNodeList.item(i);
    		defaultValue = resourceElement.getAttribute("defalut");
    		if(defaultValue != null && defaultValue.equalsIgnoreCase("true")){
    			return resourceElement.getAttribute("type");
    		}
    	}
    	if(resoureNodeList.getLength()>0){
    		return ((Element)resoureNodeList.item(0)).getAttribute("type");
    	}
    	return null;
    }
    
    /**
     * Lists one "group_type" string per resource across all groups in document order; e.g. group
     * "org" with types "dept" and "user" gives org_dept and org_user.
     */
    public static List getGroupResourceType(){
    	  NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc
          .getElementsByTagName("group");
    	  Element groupElement = null;
    	  Element resoureElement = null;
    	  List list = new ArrayList();
    	  for (int i = 0; i < groupNodeList.getLength(); i++) {
				groupElement = (Element) groupNodeList.item(i);
		    	NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
		    	for (int j = 0; j < resoureNodeList.getLength(); j++) {
					resoureElement = (Element)resoureNodeList.item(j);
					String groupResourceType = groupElement.getAttribute("name") + "_"+ resoureElement.getAttribute("type"); 
					list.add(groupResourceType);
				}
    	  }
    	  return list;
    }
	
}
