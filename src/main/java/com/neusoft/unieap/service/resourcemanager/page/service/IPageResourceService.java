package com.neusoft.unieap.service.resourcemanager.page.service;

import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourceDao;
import com.neusoft.unieap.service.resourcemanager.page.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;

import java.util.List;

/**
 * Page resource (Url) service. savePageResource reports a failed save as
 * PageResourceAlreadyExistException. removePageResource also deletes the permissions assigned to
 * those pages. Each paged query has a matching count method for the total.
 */
public interface IPageResourceService {

	/**
	 * 设置Dao，此Service是用Ioc来管理
	 * @param pageResourceDao IOC容器管理Dao实例
	 */
	public void setPageResourceDao(IPageResourceDao pageResourceDao);

	/**
	 * 根据pageResourceID获取
	 * @param pageResourceID
	 * @return
	 */
	public PageResource getPageResourceByID(String pageResourceID);

	/**
	 * 返回所有Url的List
	 * 
	 * @return List
	 */
	public List getAllPageResource();

	/**
	 * 根据AppName返回所有Url的List
	 * 
	 * @param appName 根据AppName进行约束
	 * @param start
	 * @param limit
	 * @return List
	 */
	public List getPageResourceByAppName(String appName, int start, int limit);

	/**
	 * 根据应用、功能模块、jsp路径获取指定页面资源信息
	 * 
	 * @param app
	 *            所属应用
	 * @param classify
	 *            功能模块名
	 * @param jspPath
	 *            jsp路径
	 * @param start
	 *            查询开始记录下标
	 * @param limit
	 *            返回的记录条数
	 * @return 查询列表
	 */
	public List getPageResources(String app, String[] classify,
			String[] jspPath, int start, int limit) ;

	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息记录数目
	 * 
	 * @param app
	 *            所属应用
	 * @param classify
	 *            功能模块名
	 * @param jspPath
	 *            jsp路径
	 * @return 查询到的记录数目
	 */
	public long getPageResourceNumbers(String app, String[] classify,
			String[] jspPath) ;
	
	
	/**
	 * 获取所有页面资源信息的记录数
	 * @return 所有页面资源信息的记录数
	 */
	public long getAllPageResourceNumbers();

	/**
	 * 新增Url
	 * 
	 * @param addPageResource
	 *            数据库中将要添加的Url集合
	 */
	public void savePageResource(List addPageResource)
			throws PageResourceAlreadyExistException;

	/**
	 * 删除Url时，同时对分配在这个Url的权限（即数据库）也做相应的删除
	 * 
	 * @param pageResource
	 *            将要删除的Url的集合
	 */
	public void removePageResource(List pageResource);

	/**
	 * 更新Url的内容
	 * 
	 * @param updateUrlList
	 *            将要更新的Url集合
	 */
	public void updatePageResource(List updateUrlList);

	/**
	 * 得到Url的内容
	 * 
	 * @param chosenMenusList
	 *            功能列表
	 */
	public List getPageResourceByMenuList(String appName,
			List chosenMenusList, int begin, int limit);

	/**
	 * 得到己分配的Url的内容
	 * 
	 * @param choosenPageResourcesList
	 *            己拥有权限的URL列表
	 */
	public List getPageResourceByRelativePath(String appName,
			List chosenMenusList, List choosenPageResourcesList, int begin,
			int limit);
}
