/*
 * Turns the group and resource elements of the shared XML document held in
 * ResourceManagerConfig.resourcePropertyDoc into script text by merging Velocity templates, and
 * answers lookups about that same document. Every method reads that static document, so it must be
 * loaded before any call. getResourceScript picks the output per group: nothing for an empty
 * group, a grid or tree for a single resource, or a toolbar selector for several. The render
 * methods build element names from the group and type, copy the resource's property elements into
 * a list, put both into a VelocityContext and return the merged text. The remaining static methods
 * look up names, titles, defaults and code lists.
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

public class ResourcePropertyUtil {
	
	/**
	 * The group must exist, since getGroupElement returns null when no name matches.
	 * getElementsByTagName counts resource elements at any depth below the group. With one
	 * resource its type decides the view; with two or more the toolbar lets the user choose.
	 */
	public static StringBuffer getResourceScript(String groupName) {
		Element groupElement = getGroupElement(groupName);
		NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
		int listLength = resoureNodeList.getLength();
		if(listLength < 1)
			return null;
		if(listLength ==1){
			Element resourceElement = (Element)resoureNodeList.item(0);
			String resourceType = resourceElement.getAttribute("type");
			return ResourcePropertyUtil.getResourceScript(groupName,resourceType);
		}else{
			return ResourcePropertyUtil.resourceToScriptToolBar(groupName);
		}
	}
	
	/**
	 * Chooses the template from the resource's render attribute. The compare is case-sensitive, so
	 * "Grid" matches neither branch and yields null. No branch here renders a form.
	 */
	public static StringBuffer getResourceScript(String groupName,String resourceType){
		Element resourceElement = ResourcePropertyUtil.getResourceElement(groupName,resourceType);
		String renderStyle = resourceElement.getAttribute("render");
		if(renderStyle.equals("grid")){
			return resourceToScriptGrid(groupName,resourceType);
		}else if(renderStyle.equals("tree")){
			return resourceToScriptTree(groupName,resourceType);
		}
		return null;
		
	}
	
	public static StringBuffer resourceToScriptToolBar(String groupName) {
		
		// Keys are resource types and values are titles, with each title defaulting to the type. A
		// HashMap gives no order, so the toolbar entries may not follow document order.
		Map map = getResourceTypeTitleMapByGroupName(groupName);
		Iterator it;
		String key="",value="";
		String datamap="";
		if(map.size()>1){
	 	   it = map.keySet().iterator();
	 	   while (it.hasNext()) { 
	       key =it.next().toString();

		   value =map.get(key).toString();
 		   // Builds a JavaScript array-literal body. For {user:"Users", role:"Roles"} the loop
 		   // gives "['user','Users'],['role','Roles'],", and the trailing comma is then cut.
 		   datamap=datamap+"['"+key+"','"+value+"'],"; 
	 	   } 
	 	   if(datamap.length()>0){
	 		   datamap=datamap.substring(0,datamap.length()-1);
	 	   }
	 	  String toolName = groupName+"_tb";
	 	  String divName = groupName+"_toolBar";
	 	  String varName = groupName+"_ComboBox";
	 	  String data = datamap;
		  Template template = null;
		  StringWriter sw = null;
		  VelocityContext context = new VelocityContext();
		  context.put("toolName", toolName);
		  context.put("divName", divName);
		  context.put("varName", varName);
		  context.put("data", data);
		  try {
			// Unlike the other render methods, this one takes a template that
			// ResourceManagerConfig has already loaded rather than calling Velocity.getTemplate.
			template = (Template) ResourceManagerConfig.resourceVelocityTemplateMap.get("/toolBar.vm");
			sw = new StringWriter();
			template.merge(context, sw);
			
		}catch (ResourceNotFoundException e) {
			throw new RuntimeException(e);
			
		}catch (ParseErrorException e) {
			throw new RuntimeException(e);
			
		}catch (MethodInvocationException e) {
			throw new RuntimeException(e);
			
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return new StringBuffer(sw.toString());
	 	   
		}else{
			// only one resource type: switch to it directly instead of rendering a toolbar
			it = map.keySet().iterator();
			String resourceType = (String)it.next();
			// For group "sys" with only type "user" the result is
			// fireResourceTypeChange('sys','user').
			String result = "fireResourceTypeChange('"+groupName+"','"+resourceType+"')";
			return new StringBuffer(result);
		}
	}
	
	public static StringBuffer resourceToScriptGrid(String groupName,String resourceType) {
		// The group and type must match an entry, because the resource element is used without a
		// null check. For group "sys" and type "user" the names below are sys_user_cm,
		// sys_user_ds, sys_user_grid and sys_user_render.
		Element element = getResourceElement(groupName, resourceType);
		NodeList propertyElements = element.getElementsByTagName("property");
       
		String cmName = groupName + "_" + resourceType + "_cm";
		String dsName = groupName + "_" + resourceType + "_ds";
		String gridName = groupName + "_" + resourceType + "_grid";
		String divName =  groupName + "_" + resourceType + "_render";
		String permission = element.getAttribute("permission");
        // XML attribute names are case-sensitive, so this grid path reads "primaryProperty", the
        // same name the form path reads.
        String primaryProperty = element.getAttribute("primaryProperty");
		List buttonList = new ArrayList();
		// "all" grants the four standard buttons, and any other non-empty value grants each
		// comma-separated entry untrimmed, a single value without a comma included.
		if(permission.equals("all")){
			buttonList.add("add");
			buttonList.add("update");
			buttonList.add("delete");
			buttonList.add("query");
		}else if(permission.length()>0){
			// "add,delete" gives the buttons add and delete, while "add, delete" gives add and "
			// delete" with a leading space.
			String permissions[] = permission.split(",");
			for(int j=0;j<permissions.length;j++)
				buttonList.add(permissions[j]);
		}
		
		List propertyElementsList = new ArrayList();
		// The NodeList is copied into a List so the template can iterate the property elements in
		// document order.
		for (int i = 0; i < propertyElements.getLength(); i++) {
			Element dataElement = (Element) propertyElements.item(i);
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
		context.put("divName", divName);
		context.put("propertyElementsList", propertyElementsList);
		context.put("buttonList", buttonList);
		context.put("primaryProperty", primaryProperty);
		try {
			template = Velocity.getTemplate("/grid.vm","UTF-8");
			sw = new StringWriter(); 
			template.merge(context, sw);
		} catch(ResourceNotFoundException e) {
			throw new RuntimeException(e);
		} catch(ParseErrorException e){
			throw new RuntimeException(e);
		} catch(MethodInvocationException e){
			throw new RuntimeException(e);
		} catch(Exception e) {
			throw new RuntimeException(e);

		}
		System.out.println(sw.toString());
        return new StringBuffer(sw.toString());
	}
	
	public static StringBuffer resourceToScriptForm(String groupName,String resourceType) {
		Element element = getResourceElement(groupName, resourceType);
		NodeList propertyElements = element.getElementsByTagName("property");

		// varName and divID build the same string, so the script variable and its div share one
		// identifier.
		String varName = groupName + "_" + resourceType + "_editRegion";
		String varId = groupName + "_" + resourceType + "_form";
		String divID = groupName + "_" + resourceType + "_editRegion";		
        String primaryProperty = element.getAttribute("primaryProperty");
       
		List propertyElementsList = new ArrayList();
		for (int i = 0; i < propertyElements.getLength(); i++) {
			Element dataElement = (Element) propertyElements.item(i);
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
		// Gives the template an instance through which it can call this class's methods, such as
		// getCodeMap, while rendering fields.
		context.put("util", new ResourcePropertyUtil());
		context.put("primaryProperty", primaryProperty);

		try{
			template = Velocity.getTemplate("/editRegion_form.vm","UTF-8");
			sw = new StringWriter(); 
			template.merge(context, sw);
		} catch(ResourceNotFoundException e) {
			throw new RuntimeException(e);
		} catch(ParseErrorException e){
			throw new RuntimeException(e);
		} catch(MethodInvocationException e){
			throw new RuntimeException(e);
		} catch(Exception e) {
			throw new RuntimeException(e);

		}
		System.out.println(sw.toString());
		return new StringBuffer(sw.toString());
	}
	
	public static StringBuffer resourceToScriptTree(String groupName,String resourceType) {
		Element element = getResourceElement(groupName, resourceType);
		NodeList propertyElements = element.getElementsByTagName("property");		
		String treePanelName = groupName + "_" + resourceType + "_panel";
		String cxtMenu = groupName + "_" + resourceType + "_ctxMenu";
		String permission = element.getAttribute("permission");
		// This name uses only the group, so every resource type in one group renders into the same
		// div.
		String treePanelDiv = groupName + "_" +"div";
		String id = groupName + "_" + resourceType + "_" + "render";
		boolean canDragAndDrop = false;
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
		context.put("treePanelName", treePanelName);
		context.put("cxtMenu", cxtMenu);
		context.put("buttonList", buttonList);
		// Passed as a string, so the template sees "true" rather than a boolean.
		context.put("canDragAndDrop", canDragAndDrop + "");
		context.put("treePanelDiv", treePanelDiv);
		context.put("id", id);
		try{
			template = Velocity.getTemplate("/tree.vm","UTF-8");
			sw = new StringWriter(); 
			template.merge(context, sw);
		} catch(ResourceNotFoundException e) {
			throw new RuntimeException(e);
		} catch(ParseErrorException e){
			throw new RuntimeException(e);
		} catch(MethodInvocationException e){
			throw new RuntimeException(e);
		} catch(Exception e) {
			throw new RuntimeException(e);

		}
	    return new StringBuffer(sw.toString());
	}
	/**
	 * Returns "" in three cases: an empty class name, a class that is not an ICodeList, or a
	 * failure to load or create it, which is printed and leaves codelist null.
	 */
	public static String getCodeMap(String storeClass) {
		ICodeList codelist = null;
		if(!storeClass.equalsIgnoreCase("")){
		try{ 
		    String classname = storeClass;   
            Object object = Class.forName(classname).newInstance();
			if(!(object instanceof ICodeList))
			return "";
            codelist =(ICodeList)object;
			}catch(Exception e){
				e.printStackTrace();
            }
		}
		if (codelist!=null){
			Map map = codelist.getDataStore();
			Set set = map.keySet();
			Iterator iter = set.iterator();
			String codemap = "";
			// The loop runs map.size() times over one iterator, so each entry is appended once.
			// The output has the same array-literal form as the toolbar data.
			for(int i=0;i<map.size();i++){
				String key;
				if(iter.hasNext()){
					key = (String)iter.next();
					codemap = codemap + "['"+key+"','"+map.get(key)+"'],";
				}
			}
			if(codemap.length()>0){
				codemap = codemap.substring(0,codemap.length()-1);
			}
			return codemap;
		}
		return "";
	}
	
	/**
	 * A class that does not implement IOnChangeCodeList makes the cast throw. The catch prints it
	 * and the method returns "".
	 */
	public static String getDependCodeMap(String storeClass,String onChangeID){
		IOnChangeCodeList codelist = null;
		if(!storeClass.equalsIgnoreCase("")){
	        try{
	            String classname = storeClass;
	            codelist =(IOnChangeCodeList)Class.forName(classname).newInstance();
	        }catch(Exception e){
	            e.printStackTrace();
	        }
		}
		if (codelist!=null){
			// Passes onChangeID to the list, so the entries returned can depend on that value.
			Map map = codelist.getDataStore(onChangeID);
			Set set = map.keySet();
			Iterator iter = set.iterator();
			String codemap = "";
			for(int i=0;i<map.size();i++){
				String key;
				if(iter.hasNext()){
					key = (String)iter.next();
					codemap = codemap + "['"+key+"','"+map.get(key)+"'],";
				}
			}
			if(codemap.length()>0){
				codemap = codemap.substring(0,codemap.length()-1);
			}
			return codemap;
		}
		return "";
	}
	
	/**
	 * Matches the group name and then the resource type without regard to case, and returns the
	 * first match in document order. Returns null when nothing matches.
	 */
	public static Element getResourceElement(String groupName, String resourceType) {
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element groupElement = (Element) groupNodeList.item(i);
			if (groupElement.getAttribute("name").equalsIgnoreCase(groupName)) {
				NodeList resourNodeList = groupElement.getElementsByTagName("resource");
				for (int j = 0; j < resourNodeList.getLength(); j++) {
					Element resourceElement = (Element) resourNodeList.item(j);
					if (resourceElement.getAttribute("type").equalsIgnoreCase(resourceType)) {
						return resourceElement;
					}
				}
			}
		}
		return null;
	}
	
	public static List getGroupNames() {
		NodeList resourceNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			// DOM getAttribute returns "" for an absent attribute, so this check drops groups that
			// have no name.
			if(name!=null&&!name.equalsIgnoreCase(""))
				list.add(name);
		}
		return list;
	}
	
	public static Map getGroupNameTitleMaps(){
		NodeList resourceNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		Element dataElement = null;
		Map map = new HashMap();
		String name = null;
		String title = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			title = dataElement.getAttribute("title");
			// A group with no title uses its name as the title. When two groups share a name, the
			// later one replaces the earlier in the map.
			if(title== null || title.equals(""))
				title = name;
			if(name!=null&&!name.equalsIgnoreCase(""))
			   map.put(name,title);
		}
		return map;
	
	}

	/**
	 * The group and type must exist, since the element found is used directly.
	 */
	public static String getResourceServiceBeanID(String groupName, String resourceType) {
		return getResourceElement(groupName, resourceType).getAttribute("serviceBeanID");
	}
	
	public static List getResourcePropertyNames(String groupName, String resourceType) {
		NodeList resourceNodeList = getResourceElement(groupName, resourceType).getElementsByTagName("property");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			// getAttribute does not return null, so a property without a name adds "" to the list.
			if(name != null)
				list.add(name);
		}
		return list;
	}
	/**
	 * Returns true if some property whose name matches, ignoring case, has the attribute named by
	 * propertyKind set to "true". With propertyKind "required", for example, it checks
	 * required="true" on that property.
	 */
	public static boolean getResourcePropertys(String groupName, String resourceType, String propertyName,String propertyKind) {
		NodeList resourceNodeList = getResourceElement(groupName, resourceType).getElementsByTagName("property");
		Element dataElement = null;
		List list = new ArrayList();
		String name = null;
		for (int i = 0; i < resourceNodeList.getLength(); i++) {
			dataElement = (Element) resourceNodeList.item(i);
			name = dataElement.getAttribute("name");
			if(name.equalsIgnoreCase(propertyName) && dataElement.getAttribute(propertyKind).equalsIgnoreCase("true")){
				return true;
			}
		}
		return false;
	}
		
	public static Map getResourceTypeTitleMapByGroupName(String groupName){
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		Map map = new HashMap();
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element groupElement = (Element) groupNodeList.item(i);
			// Every group with a matching name adds entries, so for a repeated type the last
			// resource seen sets the title.
			if (groupElement.getAttribute("name").equalsIgnoreCase(groupName)) {
				NodeList resourNodeList = groupElement.getElementsByTagName("resource");
				for (int j = 0; j < resourNodeList.getLength(); j++) {
					Element resourceElement = (Element) resourNodeList.item(j);
					if(!resourceElement.getAttribute("title").equals(""))
						map.put(resourceElement.getAttribute("type"),resourceElement.getAttribute("title"));
					else
						map.put(resourceElement.getAttribute("type"),resourceElement.getAttribute("type"));
				}
			}
		}
		return map;

	}
	
	/**
	 * Returns the first group whose name matches without regard to case, or null.
	 */
	private static Element getGroupElement(String groupName) {
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element groupElement = (Element) groupNodeList.item(i);
			if (groupElement.getAttribute("name").equalsIgnoreCase(groupName)) {
				return groupElement;
			}
		}
		return null;
	}
	
	/**
	 * The first group marked default="true" wins. Otherwise the first group in the document is
	 * used, and null is returned only when there are no groups.
	 */
	public static String getDefaultGroupName(){
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		String defaultValue = null;
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element groupElement = (Element) groupNodeList.item(i);
			defaultValue = groupElement.getAttribute("default");
			if(defaultValue!=null&&defaultValue.equalsIgnoreCase("true"))
				return groupElement.getAttribute("name");	
		}
		if(groupNodeList.getLength()>0)
			return ((Element)groupNodeList.item(0)).getAttribute("name");
		else
			return null;
	}
	
	public static String getDefaultResourceType(String groupName){
		Element groupElement = getGroupElement(groupName);
		NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
		String defaultValue = null;
		for (int i = 0; i < resoureNodeList.getLength(); i++) {
			Element resourceElement = (Element) resoureNodeList.item(i);
			// Reads the attribute under the name "defalut" as written. A resource is picked only
			// when that attribute is "true"; otherwise the first resource's type is returned.
			defaultValue = resourceElement.getAttribute("defalut");
			if(defaultValue!=null&&defaultValue.equalsIgnoreCase("true"))
				return resourceElement.getAttribute("type");	
		}
		if(resoureNodeList.getLength()>0)
		  return ((Element)resoureNodeList.item(0)).getAttribute("type");
		else
		  return null;
	}
	
	/**
	 * Returns one "group_type" string per resource across all groups, in document order. For group
	 * "sys" with types user and role it gives sys_user and sys_role. This matches the prefix of
	 * the names the render methods build.
	 */
	public static List getGroupResourceType(){
		NodeList groupNodeList = ResourceManagerConfig.resourcePropertyDoc.getElementsByTagName("group");
		List list = new ArrayList();
		for (int i = 0; i < groupNodeList.getLength(); i++) {
			Element groupElement = (Element) groupNodeList.item(i);
			NodeList resoureNodeList = groupElement.getElementsByTagName("resource");
			for (int j = 0; j < resoureNodeList.getLength(); j++) {
				Element resoureElement = (Element) resoureNodeList.item(j);
				String groupResourceType = groupElement.getAttribute("name")+"_"+resoureElement.getAttribute("type");
				list.add(groupResourceType);
			}
		}
		return list;
	}
}
