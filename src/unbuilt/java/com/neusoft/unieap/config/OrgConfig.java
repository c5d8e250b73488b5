package com.neusoft.unieap.config;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.filter.xml.Parse_Filter_File;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织单元配置信息
 */
public class OrgConfig {
	/**
	 * 数据存储器对象
	 */
	public static Org dbUserDatabase = null;

	/**
	 * 人员、角色、单位基本信息配置文件
	 */
	public static String BASICINFO_FILE = null;
	/**
	 * 人员、角色、单位扩展信息配置文件
	 */
	public static String EXTINFO_FILE = null;

	/**
	 * 组织设计器工厂类
	 */
	public static String ORGFACTORY = null;

	/**
	 * 扩展信息解析器
	 */
	public static ExtinfoParser extinfoParser = null;
	/**
	 * 根据组织设计器的编号得到数据库存储的名称
	 */
	public static Map extPsnTableMap = new HashMap();
	/**
	 * 得到扩展的角色属性
	 */
	public static Map extRoleProperties = new HashMap();

	/**
	 * 得到扩展的单位属性
	 */
	public static Map extUnitProperties = new HashMap();

	/**
	 * 扩展的角色表名
	 */
	public static String extRoleTable = null;

	/**
	 * 扩展的单位表名
	 */
	public static String extUnitTable = null;

	/**
	 * LDAP服务器地址
	 */
	public static String ldapServer = null;

	/**
	 * LDAP节点的公共名称
	 */
	public static String ldapCN = null;

	/**
	 * LDAP的访问密码
	 */
	public static String ldapPassword = null;

	/**
	 * 是否使用密级转移
	 */
	public static boolean isGradePolicy = false; 

	/**
	 * 组织单元过滤器配置文件
	 */
	public static String org_Filter_File = null;

	/**
	 * 解析过滤器配置文件
	 */
	public static Parse_Filter_File parse_File_File = null;

	/**
	 * 人员识别过滤器类路径
	 */	public static String person_filter_className = null;

    /**
     * 角色识别过滤器类路径
     */

	public static String role_filter_className = null;
	/**
	 * 单位识别过滤器类路径
	 */
	public static String unit_filter_className = null;

}
