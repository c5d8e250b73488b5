package com.neusoft.unieap.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.context.WebApplicationContext;
import org.w3c.dom.Document;

/**
 * <p>
 * 类的中文名： 组织机构管理配置
 * </p>
 * <p>
 * 该类的主要功能描述：组织机构管理配置
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class OrgnizationConfig {

	/**
	 * 是否使用新的组织机构管理子系统 <br>
	 * true - 使用新的组织机构管理子系统<br>
	 * false - 使用旧的组织机构子系统
	 */
	public static boolean isEnabled = false;
	
	/**
	 * 系统默认维度标示
	 */
	public static String defaultDimensionID = null;
	
	/**
	 * 是否支持多维度组织机构； <br>
	 * true - 支持多维度组织机构；<br>
	 * false - 不支持多维度组织机构；
	 * 
	 */
	public static boolean DIMENSION_SUPPORT = false;
	
	/**
	 * 是否支持组织机构单元重用；<br>
	 * true - 支持组织机构单元重用；<br>
	 * false - 不支持组织机构单元重用；
	 */
	public static boolean DUPLICATED_UNIT_SUPPORT = false;
	
	/**
	 * 是否启用静态岗位与维度互斥约束；<br>
	 * true - 启用静态岗位与维度互斥约束；<br>
	 * false - 不启用静态岗位与维度互斥约束；
	 */
	public static boolean DIMENSION_CONSTRAINT = false;

	/**
	 * 是否启用业务角色与部门一一对应关系；<br>
	 * true - 启用业务角色与部门一一对应关系；每个业务角色有且仅属于一个部门；<br>
	 * false - 不启用业务角色与部门一一对应关系；业务角色与部门的关系是多对多关系；
	 */
	public static boolean BUSINESSROLE_UNIT_CONSTRAINT = false;
	
	
	/**
	 * 是否启用部门与组织机构的权限； <br>
	 * true - 启用部门与组织机构的权限；<br>
	 * false - 不启用部门与组织机构的权限；
	 */
	public static boolean UNIT_AUTHORITY = false;
	
	/**
	 * 是否启用岗位与组织机构的权限；<br>
	 * true - 启用岗位与组织机构的权限；<br>
	 * false - 不启用岗位与组织机构的权限；
	 * 
	 */
	public static boolean STATION_AUTHORITY = false;
	
	/**
	 * 是否启用业务角色与组织机构的权限；<br>
	 * true - 启用业务角色与组织机构的权限；<br>
	 * false - 不启用业务角色与组织机构的权限；
	 */
	public static boolean BUSINESSROLE_AUTHORITY = false;

	/**
	 * 是否启用动态角色与组织机构的权限；<br>
	 * true - 启用动态角色与组织机构的权限；<br>
	 * false - 不启用动态角色与组织机构的权限；
	 */
	public static boolean DYNAMICROLE_AUTHORITY = false;
	
	/**
	 * 是否启用角色委派与组织机构的权限；<br>
	 * true - 启用角色委派与组织机构的权限；<br>
	 * false - 不启用角色委派与组织机构的权限；
	 */
	public static boolean DELEGATEDROLE_AUTHORITY = false;
	
	/**
	 * 是否启用用户与组织机构的权限；<br>
	 * true - 启用用户与组织机构的权限；<br>
	 * false - 不启用用户与组织机构的权限；
	 */
	public static boolean USER_AUTHORITY = false;
	
	/**
	 * 是否启用超级管理员模式；<br>
	 * true - 启用超级管理员；<br>
	 * false - 不启用超级管理员；
	 */
	public static boolean SUPERADMINISTRATOR_MODE = false;
	
	/**
	 * 是否启用岗位与岗位间的互斥关系；<br>
	 * true - 启用岗位与岗位间的互斥关系；<br>
	 * false - 不启用岗位与岗位间的互斥关系；
	 */
	public static boolean STATION_EXCLUSION = false;
	
	/**
	 * 是否启用业务角色与业务角色间的互斥关系；<br>
	 * true - 启用业务角色与业务角色间的互斥关系；<br>
	 * false - 不启用业务角色与业务角色间的互斥关系；
	 */
	public static boolean BUSINESSROLE_EXCLUSION = false;
	
	/**
	 * 是否启用岗位时间约束；<br>
	 * true - 启用岗位时间约束；<br>
	 * false - 不启用岗位时间约束；
	 */
	public static boolean STATION_TIME_CONSTRAINT = false;
	
	/**
	 * 是否启用业务角色时间约束；<br>
	 * true - 启用业务角色时间约束；<br>
	 * false - 不启用业务角色时间约束；
	 */
	public static boolean BUSINESSROLE_TIME_CONSTRAINT = false;
	
	/**
	 * 是否启用动态角色时间约束；<br>
	 * true - 启用动态角色时间约束；<br>
	 * false - 不启用动态角色时间约束；
	 */
	public static boolean DYNAMICROLE_TIME_CONSTRAINT = false;
	
	/**
	 * 密码加密的算法
	 */
	public static String CRYPTOGRAM_ALGORITHM = "MD5";
	
	/**
	 * 是否启用不同的部门类型功能；<br>
	 * true - 启用不同的部门类型功能；<br>
	 * false - 不启用不同的部门类型功能；
	 */
	public static boolean UNIT_TYPE_SUPPORT = false;
	
	/**
	 * 存放组织机构管理需要配置的部门类型代码表
	 */
	public static Map UNIT_TYPE_CODELIST = new HashMap();
	
	/**
	 * 全局WebApplicationContext token
	 */
	public static WebApplicationContext ctx  = null;
	
	/**
	 * 外部配置
	 */
	public static Document extDoc = null;
}
