package com.neusoft.unieap.service.resourcemanager.page.service.impl;

import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourcePermissionDao;
import com.neusoft.unieap.service.resourcemanager.page.service.IPageResourcePermissionService;

import java.util.List;

/**
 * Every method passes its arguments unchanged to the dao. Null roleIDs, empty arrays and paging
 * bounds are left for the dao to handle.
 */
public class PageResourcePermissionService implements
		IPageResourcePermissionService {

	/**
	 * The IoC container sets this through the setter. Any call made before that throws
	 * NullPointerException.
	 */
	private IPageResourcePermissionDao pageResourcePermissionDao;

	public void setPageResourcePermissionDao(
			IPageResourcePermissionDao pageResourcePermissionDao) {
		this.pageResourcePermissionDao = pageResourcePermissionDao;
	}

	/**
	 * 获取所有页面资源及权限信息
	 * 
	 * @param roleID
	 *            角色ID
	 * @param begin
	 *            开始下标
	 * @param limit
	 *            返回条数
	 * @return 所有页面资源及权限信息列表
	 */
	public List getAllPageResourceAndPermission(String roleID, int begin,
			int limit) {
		return pageResourcePermissionDao.getAllPageResourceAndPermission(
				roleID, begin, limit);
	}

	/**
	 * 获取所有页面资源及权限信息的记录数
	 * 
	 * @param roleID
	 *            角色ID
	 * @return 所有页面资源及权限信息的记录数
	 */
	public long getAllPageResourceAndPermissionNumbers(String roleID) {
		return pageResourcePermissionDao
				.getAllPageResourceAndPermissionNumbers(roleID);
	}

	/**
	 * 根据角色ID及jsp路径获取指定页面的权限信息
	 * 
	 * @param roleID
	 *            角色ID
	 * @param jspPath
	 *            jsp路径
	 * @return 指定页面的权限信息
	 */
	public List getPagePermission(String[] roleID, String jspPath) {
		return pageResourcePermissionDao.getPagePermission(roleID, jspPath);
	}

	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息及权限信息
	 * 
	 * @param roleID
	 *            角色ID
	 * @param appName
	 *            所属应用
	 * @param moduleName
	 *            功能模块名
	 * @param jspPath
	 *            jsp路径
	 * @param start
	 *            查询开始记录下标
	 * @param limit
	 *            返回的记录条数
	 * @return 查询列表
	 */
	public List getPageResourceAndPermissionByAppMenuPath(String roleID,
			String appName, String[] moduleName, String[] jspPath, int start,
			int limit) {
		return pageResourcePermissionDao.getPageResourceAndPermissionByAppMenuPath(roleID, appName, moduleName, jspPath, start, limit);
	}
	
	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息记录数目
     * @param roleID 角色ID
     * @param appName 所属应用
	 * @param moduleName 功能模块名
	 * @param jspPath jsp路径
	 * @return 查询到的记录数目
	 */
	public long getPageResourceAndPermissionNumbersByAppMenuPath(
			String roleID, String appName, String[] moduleName,
			String[] jspPath) {
		return pageResourcePermissionDao.getPageResourceAndPermissionNumbersByAppMenuPath(roleID, appName, moduleName, jspPath);
	}
}
