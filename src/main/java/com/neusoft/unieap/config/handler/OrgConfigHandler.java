/*
 * Loads organization settings from an XML node into the static fields of OrgConfig. dealNode
 * parses the basic-info and extended-info files under EAPConfig.web_root_path. It then reads LDAP
 * settings, obtains the organization database and decides whether the grade-protection filter file
 * applies. Last, it applies the optional new-module constraints, which includes writing admin
 * counts into each role's extended info. initPsnExtinfo turns the parsed extended-info data into
 * person, role and unit property maps.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.service.org.filter.xml.Parse_Filter_File;
import com.neusoft.unieap.util.I18nUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OrgConfigHandler extends AbstractComponent {
	private Log log = LoggerManager.getEAPLogger();
	public void dealNode(Node xml, HttpServlet servlet, String appName) throws Exception {
		// 读取组织机构配置中的属性
		OrgConfig.BASICINFO_FILE = DOMTool.getSingleNodeValue(xml, "BASICINFO_FILE");
		// This path and BASICINFO_FILE are each appended to EAPConfig.web_root_path with no
		// separator added, so they must join as written, e.g. root "/app/" plus "WEB-INF/ext.xml".
		OrgConfig.EXTINFO_FILE = DOMTool.getSingleNodeValue(xml, "EXTINFO_FILE");
		OrgConfig.ORGFACTORY = DOMTool.getSingleNodeValue(xml, "ORGFACTORY");
		// 在此处初始化XMLBasicInfo，文件路径相对于web根目录
		BasicInfoParser basicInfoParser = new BasicInfoParser(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.BASICINFO_FILE).toString());
		OrgConfig.basicInfo = basicInfoParser.getXmlBasicInfo();
		// 在此处初始化XMLExtinfo
		OrgConfig.extinfoParser = new ExtinfoParser(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.EXTINFO_FILE).toString());
			// initPsnExtinfo, called next, reads OrgConfig.extinfoParser, so the parser assignment
			// above must come first.
			OrgConfig.extendInfo = OrgConfig.extinfoParser.getXmlExtinfo();
			// 在此处初始化人员扩展属性
			initPsnExtinfo();
		OrgConfig.ldapServer = DOMTool.getSingleNodeValue(xml, "LDAP_SERVER");
		// LDAP密码
		OrgConfig.ldapPassword = DOMTool.getSingleNodeValue(xml, "LDAP_PASSWORD");
		OrgConfig.ldapCN = DOMTool.getSingleNodeValue(xml, "LDAP_CN");
		// This organization database is used below to update the roles when the new module is
		// enabled.
		OrgConfig.dbUserDatabase = OrgFactory.getOrgFactory().getOrg();
		/**
		 *      判断是否为等级保护策略，配置的是过滤文件的路径
		 */
		OrgConfig.org_Filter_File = DOMTool.getSingleNodeValue(xml,
				"isGradePolicy");
		// An absent or empty value turns grade protection off; any other value names a filter file
		// under the web root.
		if (OrgConfig.org_Filter_File != null
				&& !"".equals(OrgConfig.org_Filter_File)) {
			String fileName = new StringBuffer(String
					.valueOf(EAPConfig.web_root_path)).append(
					OrgConfig.org_Filter_File).toString();
			File file = new File(fileName);
			// Grade protection is enabled only when the named file exists; otherwise the missing
			// path is logged and the flag is set to false.
			if (file.exists()) {
				OrgConfig.parse_File_File = new Parse_Filter_File(fileName);
				OrgConfig.isGradePolicy = true;
			} else {//如果配置的过滤文件不存在，则过滤文件无效
				log.info(new StringBuffer().append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.config.handler.OrgConfigHandler.dealNode1")).append(fileName).append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.config.handler.OrgConfigHandler.dealNode2")).toString());
				OrgConfig.isGradePolicy = false;
			}
		}else{//如果没有配置是或者否，则修正为false
			OrgConfig.isGradePolicy = false;
		}
		
		/**
		 *添加新模块的的配置项目  
		 *第一个是“新模块”是否启用。设定为“false”参照旧的框架。“true”后，以下的用新模块的方式进行
		 *其余各项为新模块下的权限约束配置及管理员角色的数量
		 */
		Node NEW_MODULE = DOMTool.getSingleNode(xml, "NEW_MODULE");
		if(NEW_MODULE!=null){
			String Enabled_NEW_MODULE =DOMTool.getAttributeValue((Element)NEW_MODULE, "isEnabled");
			// A missing or blank isEnabled attribute leaves OrgConfig.Enabled_NEW_MODULE at its
			// previous value. Otherwise the value is stored trimmed and lower-cased, so " TRUE "
			// becomes "true".
			if(Enabled_NEW_MODULE!=null && !"".equals(Enabled_NEW_MODULE.trim())){
				OrgConfig.Enabled_NEW_MODULE=Enabled_NEW_MODULE.trim().toLowerCase();
			}
			
		}
		if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
			String MENU_PERMISSION_DISTINGUISHED=DOMTool.getSingleNodeValue(NEW_MODULE,"MENU_PERMISSION_DISTINGUISHED");
			String NUMBER_CONSTRAINT=DOMTool.getSingleNodeValue(NEW_MODULE,"NUMBER_CONSTRAINT");
			String EXCLUSION_CONSTRAINT=DOMTool.getSingleNodeValue(NEW_MODULE,"EXCLUSION_CONSTRAINT");
			String TIME_CONSTRAINT=DOMTool.getSingleNodeValue(NEW_MODULE,"TIME_CONSTRAINT");
			String COMMON_ADMIN_NUMBER=DOMTool.getSingleNodeValue(NEW_MODULE,"COMMON_ADMIN_NUMBER");
			String SUPER_ADMIN_NUMBER=DOMTool.getSingleNodeValue(NEW_MODULE,"SUPER_ADMIN_NUMBER");
			// A blank value keeps the previous flag; new Boolean is true only for "true" in any
			// case, so "yes" gives false.
			if(MENU_PERMISSION_DISTINGUISHED!=null  && !"".equals(MENU_PERMISSION_DISTINGUISHED.trim()))
				OrgConfig.MENU_PERMISSION_DISTINGUISHED=new Boolean(MENU_PERMISSION_DISTINGUISHED);
			if(NUMBER_CONSTRAINT!=null  && !"".equals(NUMBER_CONSTRAINT.trim()))
				OrgConfig.NUMBER_CONSTRAINT=new Boolean(NUMBER_CONSTRAINT);
			if(EXCLUSION_CONSTRAINT!=null  && !"".equals(EXCLUSION_CONSTRAINT.trim()))
				OrgConfig.EXCLUSION_CONSTRAINT=new Boolean(EXCLUSION_CONSTRAINT);
			if(TIME_CONSTRAINT!=null  && !"".equals(TIME_CONSTRAINT.trim()))
				OrgConfig.TIME_CONSTRAINT=new Boolean(TIME_CONSTRAINT);
			// The admin counts have no blank check; a non-numeric value throws
			// NumberFormatException out of dealNode.
			if(COMMON_ADMIN_NUMBER!=null)
				OrgConfig.COMMON_ADMIN_NUMBER=new Integer(COMMON_ADMIN_NUMBER);
			if(SUPER_ADMIN_NUMBER!=null)
				OrgConfig.SUPER_ADMIN_NUMBER=new Integer(SUPER_ADMIN_NUMBER);
			//进行一下角色中ＮＵＭＢＥＲ的设定
			Vector allRole=OrgConfig.dbUserDatabase.getAllRoles();
	        	// Roles whose roletype is superAdminRole get SUPER_ADMIN_NUMBER, and
	        	// securityAdminRole and userAdminRole get COMMON_ADMIN_NUMBER, each stored as a
	        	// string under "number". Other roles are left unchanged.
	        	for(int i=0;i<allRole.size();i++){
	        	//遍历取出所有的角色
				Role role=(Role)allRole.get(i);
				HashMap map = role.getExtInfo();
				if("superAdminRole".equalsIgnoreCase((String)map.get("roletype"))){
					map.put("number", OrgConfig.SUPER_ADMIN_NUMBER.toString());
					role.setExtInfo(map);}
				else if( "securityAdminRole".equalsIgnoreCase((String)map.get("roletype"))||"userAdminRole".equalsIgnoreCase((String)map.get("roletype"))){
					map.put("number", OrgConfig.COMMON_ADMIN_NUMBER.toString());
					role.setExtInfo(map);}
			}
		}
		else{//其他情况以及未配置，则配置为不启用等功能
			// Only the four constraint flags are reset; the admin counts keep their previous
			// values.
			OrgConfig.MENU_PERMISSION_DISTINGUISHED=false;
			OrgConfig.NUMBER_CONSTRAINT=false;
			OrgConfig.EXCLUSION_CONSTRAINT=false;
			OrgConfig.TIME_CONSTRAINT=false;
		}	
	}
	/**
	 * 作用：对人员、角色和单位的扩展属性进行处理
	 */
	private void initPsnExtinfo() {
		// Builds three maps from the extended-info data: person properties grouped by table, and
		// flat name-to-field maps for roles and for units.
		ExtinfoParser extinfoParser = OrgConfig.extinfoParser;
		XMLExtinfo xe=extinfoParser.getXmlExtinfo();
		//兼容多表扩展属性
		Vector vecData=new Vector();
	    vecData = xe.getData();				    	
	    String personTable = null;
	    String roleTable = null;
	    String unitTable = null;
	    String personField = null;
	    String personProTable = null;
	    Vector psnProp = new Vector();
	    Vector roleProp = new Vector();
	    Vector unitProp = new Vector();

	    Map psnExtMaps = new HashMap();
	    Map roleExtMaps = new HashMap();
	    Map unitExtMaps = new HashMap();
        //用于存放人员扩展属性与扩展数据表对应关系的map
        Map extPsnTableMap = new HashMap();
   
	    String psnTableName = null; 	
        
	    String key = null;
		for (int i = 0; i < vecData.size(); i++) {
	        String type = ( (XMLExtinfoData) vecData.get(i)).getType();
	        // The data type is matched without regard to case; entries of any other type are
	        // ignored.
	        if (type.equalsIgnoreCase("person")) {//如果为人员信息       	
	        	personTable=( (XMLExtinfoData) vecData.get(i)).getTable();
	            psnProp = ( (XMLExtinfoData) vecData.get(i)).getProperties();
	            for (int j = 0; j < psnProp.size(); j++) {
	                personField = ( (XMLExtinfoDataProperty) psnProp.get(j)).getField();
	                //属性级配置的表优先于数据级配置的表
	                personProTable = ( (XMLExtinfoDataProperty) psnProp.get(j)).getTable();
	                // A table set on the property wins over the data entry's table. For example,
	                // data table T_PSN with a property whose table is T_PSN_EXT puts that property
	                // under T_PSN_EXT.
	                if (personProTable == null) {
	                	psnTableName = personTable;
	                } else {
	                	psnTableName = personProTable;
	                }
	                // Reusing an existing inner map lets several person entries or properties that
	                // share a table merge into one name-to-field map; a repeated name keeps the
	                // last field.
	                psnExtMaps = (Map) extPsnTableMap.get(psnTableName);
	                if (psnExtMaps == null) {
	                	psnExtMaps = new HashMap();
	                }
	                psnExtMaps.put(( (XMLExtinfoDataProperty) psnProp.get(j)).getName(), personField);
	                extPsnTableMap.put(psnTableName, psnExtMaps);
	               
	            }
	        }
	        else if(type.equalsIgnoreCase("role")){//如果为角色信息
            	// With several role entries, their properties merge into one map while roleTable
            	// keeps only the last entry's table; unit entries below behave the same way.
            	roleTable = ((XMLExtinfoData)vecData.get(i)).getTable();
				roleProp = ((XMLExtinfoData)vecData.get(i)).getProperties();
				for(int j=0;j<roleProp.size();j++){
					key = ((XMLExtinfoDataProperty)roleProp.get(j)).getName();
					personField = ((XMLExtinfoDataProperty)roleProp.get(j)).getField();
					roleExtMaps.put(key,personField);
				}
            }
	        else if(type.equalsIgnoreCase("unit")){//如果为单位信息
            	unitTable = ((XMLExtinfoData)vecData.get(i)).getTable();
				unitProp = ((XMLExtinfoData)vecData.get(i)).getProperties();
				for(int j=0;j<unitProp.size();j++){
					key = ((XMLExtinfoDataProperty)unitProp.get(j)).getName();
					personField = ((XMLExtinfoDataProperty)unitProp.get(j)).getField();
					unitExtMaps.put(key,personField);
				}
             }
	    }
		// Other code reaches the results only through these OrgConfig fields; the table fields
		// stay null when there is no role or unit data.
		OrgConfig.extPsnTableMap = extPsnTableMap;
		OrgConfig.extRoleProperties = roleExtMaps;
		OrgConfig.extRoleTable = roleTable;
		OrgConfig.extUnitProperties = unitExtMaps;
		OrgConfig.extUnitTable = unitTable;
	}

	public String[] getDependComponents() {
		return new String[] { "cache", "udolink"};
	}
}
