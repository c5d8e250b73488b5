package com.neusoft.unieap.service.resourcemanager.page.service;

import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourcePermissionDao;

import java.util.List;

/**
 * Page permission queries. Each paged list method takes a start index and a row count, and has a
 * matching count method that takes the same filters without paging.
 */
public interface IPageResourcePermissionService {

	/**
	 * 设置Dao，此Service是用Ioc来管理
	 * @param pageResourcePermissionDao IOC容器管理Dao实例
	 */
	void setPageResourcePermissionDao(
			IPageResourcePermissionDao pageResourcePermissionDao);
	
	/**
	 * 获取所有页面资源及权限信息
	 * @param roleID 角色ID
	 * @param begin  开始下标
	 * @param limit  返回条数
	 * @return 所有页面资源及权限信息列表
	 */
	List getAllPageResourceAndPermission(String roleID, int begin, int limit);
	
	/**
	 * 获取所有页面资源及权限信息的记录数
	 * @param roleID 角色ID
	 * @return 所有页面资源及权限信息的记录数
	 */
	long getAllPageResourceAndPermissionNumbers(String roleID);
	
	/**
	 * 根据角色ID及jsp路径获取指定页面的权限信息
	 * @param roleID 角色ID
	 * @param jspPath jsp路径
	 * @return 指定页面的权限信息
	 */
	List getPagePermission(String[] roleID, String jspPath);
	
	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息及权限信息
     * @param roleID 角色ID
     * @param appName 所属应用
	 * @param moduleName 功能模块名
	 * @param jspPath jsp路径
	 * @param start 查询开始记录下标
	 * @param limit 返回的记录条数
	 * @return 查询列表
	 */
	List getPageResourceAndPermissionByAppMenuPath(String roleID, String appName, String[] moduleName,
			String[] jspPath, int start, int limit);
	
	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息记录数目
     * @param roleID 角色ID
     * @param appName 所属应用
	 * @param moduleName 功能模块名
	 * @param jspPath jsp路径
	 * @return 查询到的记录数目
	 */
	long getPageResourceAndPermissionNumbersByAppMenuPath(String roleID, String appName, String[] moduleName,
            String[] jspPath);
}
