package com.neusoft.unieap.config;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.filter.xml.Parse_Filter_File;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 类的中文名： 组织机构配置文件类
 * </p>
 * <p>
 * 该类的主要功能描述： 组织机构配置文件类
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class OrgConfig {

	/**
	 * 数据库存储组织机构
	 */
	public static Org dbUserDatabase = null;
	
	/**
	 * 基础数据配置文件路径
	 */
	public static String BASICINFO_FILE = null;

	/**
	 * 扩展信息配置文件的位置
	 */
	public static String EXTINFO_FILE = null;

	/**
	 * 用以获得使用组织机构工厂类型
	 */
	public static String ORGFACTORY = null;

	/**
	 * 扩展信息配置解析对象
	 */
	public static ExtinfoParser extinfoParser = null;

	/**
	 * 人员扩展信息
	 */
	public static Map extPsnTableMap = new HashMap();

	/**
	 * 角色扩展信息
	 */
	public static Map extRoleProperties = new HashMap();

	/**
	 * 部门扩展信息
	 */
	public static Map extUnitProperties = new HashMap();

	/**
	 * 角色扩展表名
	 */
	public static String extRoleTable = null;

	/**
	 * 部门扩展表名
	 */
	public static String extUnitTable = null;

	/**
	 * Lightweight Directory Access Protocol的服务器地址
	 */
	public static String ldapServer = null;

	/**
	 * Lightweight Directory Access Protocol服务器的cn名
	 */
	public static String ldapCN = null;

	/**
	 * Lightweight Directory Access Protocol服务器连接密码
	 */
	public static String ldapPassword = null;

	/**
	 * 是否区分了人员级别机制
	 */
	public static boolean isGradePolicy = false;

	/**
	 * 以逗号分隔的过滤器文件名称路径
	 */
	public static String org_Filter_File = null;

	/**
	 * 过滤器文件解析后的集合
	 */
	public static Parse_Filter_File parse_File_File = null;

	/**
	 * 人员过滤器的名称
	 */
	public static String person_filter_className = null;

	/**
	 * 角色过滤器的名称
	 */
	public static String role_filter_className = null;

	/**
	 * 部门过滤器的名称
	 */
	public static String unit_filter_className = null;

	/**
	 * 基础信息
	 */
	public static XMLBasicInfo basicInfo = null;

	/**
	 * 扩展信息
	 */
	public static XMLExtinfo extendInfo = null;
	
	/**
	 * 是否使能新模型
	 */
	public static String Enabled_NEW_MODULE = null;
	
	/**
	 * 超级管理员的人数配置，默认为 1 个
	 */
	public static Integer SUPER_ADMIN_NUMBER = new Integer(1);
	
	/**
	 * 普通管理员的人数配置，默认为 1 个
	 */
	public static Integer COMMON_ADMIN_NUMBER = new Integer(1);
	
	/**
	 * 菜单权限区分标识符，true 为使用，false 为不使用。
	 */
	public static boolean MENU_PERMISSION_DISTINGUISHED = true;
	
	/**
	 * 互斥约束控制标识符，true 为使用，false 为不使用。
	 */
	public static boolean EXCLUSION_CONSTRAINT = true;
	
	/**
	 * 数量约束控制标识符，true 为使用，false 为不使用。
	 */
	public static boolean NUMBER_CONSTRAINT = true;
	
	/**
	 * 时间约束控制标识符，true 为使用，false 为不使用。
	 */
	public static boolean TIME_CONSTRAINT = true;
	
	
}
