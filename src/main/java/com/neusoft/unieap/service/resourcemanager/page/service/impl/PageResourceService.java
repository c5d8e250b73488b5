/*
 * Page resource service that forwards each query to the IPageResourceDao injected through
 * setPageResourceDao, so that setter must run before any other call. The batch save and update
 * methods walk the list and hand one PageResource at a time to the DAO. Saving turns any runtime
 * failure into the checked PageResourceAlreadyExistException. Removal first deletes the
 * authorities attached to the resources and only then the resources themselves, passing the same
 * list to both DAO calls.
 */
package com.neusoft.unieap.service.resourcemanager.page.service.impl;

import com.neusoft.unieap.service.resourcemanager.page.dao.IPageResourceDao;
import com.neusoft.unieap.service.resourcemanager.page.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.resourcemanager.page.model.PageResource;
import com.neusoft.unieap.service.resourcemanager.page.service.IPageResourceService;

import java.util.List;

public class PageResourceService implements IPageResourceService {

	/**
	 * Set only through setPageResourceDao; every method reads it without a null check.
	 */
	private IPageResourceDao pageResourceDao;

	public void setPageResourceDao(IPageResourceDao pageResourceDao) {
		this.pageResourceDao = pageResourceDao;
	}

	public PageResource getPageResourceByID(String pageResourceID) {
		return pageResourceDao.getPageResourceByID(pageResourceID);
	}

	public List getAllPageResource() {
		return pageResourceDao.loadAllPageResource();
	}
	/**
	 * 根据AppName返回所有Url的List
	 * @param appName 根据AppName进行约束
	 * @param start
	 * @param limit
	 * @return List
	 */
	public List getPageResourceByAppName(String appName, int start, int limit) {
		return pageResourceDao.loadPageResourceByAppName(appName,start, limit);
	}

	/**
	 * 根据应用、功能模块、jsp路径获取指定页面资源信息
	 * @param app 所属应用
	 * @param classify 功能模块名
	 * @param jspPath jsp路径
	 * @param start 查询开始记录下标
	 * @param limit 返回的记录条数
	 * @return 查询列表
	 */
	public List getPageResources(String app, String[] classify,
			String[] jspPath, int start, int limit) {
		return pageResourceDao.getPageResources(app, classify, jspPath, start, limit);
	}

	/**
	 * 根据权应用、功能模块、jsp路径获取指定页面资源信息记录数目
	 * @param app 所属应用
	 * @param classify 功能模块名
	 * @param jspPath jsp路径
	 * @return 查询到的记录数目
	 */
	public long getPageResourceNumbers(String app, String[] classify,
			String[] jspPath) {
		return pageResourceDao.getPageResourceNumbers(app, classify, jspPath);
	}
	
	/**
	 * 获取所有页面资源信息的记录数
	 * @return 所有页面资源信息的记录数
	 */
	public long getAllPageResourceNumbers(){
		return pageResourceDao.getAllPageResourceNumbers();
	}

	/**
	 * 新增Url
	 * @param addPageResource 数据库中将要添加的Url集合。
	 */
	public void savePageResource(List addPageResource)
			throws PageResourceAlreadyExistException {
		// A null or empty list returns at once, so the DAO is never called and no exception is
		// thrown.
		if (addPageResource == null || addPageResource.size() <= 0) {
			return;
		}

		// The loop stops at the first failing item; items saved before it are not undone by this
		// method.
		try {
			for (int i = 0; i < addPageResource.size(); i++) {
				// A non-PageResource element throws ClassCastException, a RuntimeException, which
				// the catch below also reports as a uniqueness violation.
				PageResource pageResource = (PageResource) addPageResource
						.get(i);
				pageResourceDao.savePageResource(pageResource);
			}
		} catch (RuntimeException re) {
			// Every RuntimeException from the loop, whatever its origin, ends here with this fixed
			// message and no cause attached.
			throw new PageResourceAlreadyExistException("违反唯一性约束条件，请检查"+
					"url和securtyID字段。");
		}

	}


	/**
	 * 删除Url时，同时对分配在这个Url的权限（即数据库）也做相应的删除
	 * @param pageResource 将要删除的Url的集合
	 */
	public void removePageResource(List pageResource) {

        //先清空URL对应的权限
        pageResourceDao.removePageAuthority(pageResource);
        //清空完权限信息,然后对URL进行清空
        pageResourceDao.removePageResource(pageResource);
	}

	/**
	 * 更新Url的内容
	 * @param updatePageResource 将要更新的Url集合
	 */
	public void updatePageResource(List updatePageResource) {
		
		// Null or empty input is a no-op, matching savePageResource.
		if(updatePageResource==null||updatePageResource.size()<=0){
			return;
		}
		
		// Each element is updated in its own DAO call; a failure or a bad cast partway leaves
		// earlier elements already updated.
		for (int i = 0; i < updatePageResource.size(); i++) {
			PageResource pageResource = (PageResource) updatePageResource.get(i);
			pageResourceDao.updatePageResource(pageResource);			
		}
	}

	/**
	 * 得到Url的内容
	 * @param chosenMenusList 功能列表
	 * @return
	 */
	public List getPageResourceByMenuList(String appName, List chosenMenusList,
				int begin,int limit) {
		// Paging values begin and limit go to the DAO unchanged; this method checks neither.
		return pageResourceDao.getPageResourceByMenuList(appName,
				chosenMenusList, begin, limit);
	}

	/**
	 * 得到己分配的Url的内容
	 * @param choosenPageResourcesList 己拥有权限的URL列表
	 * @return
	 */
	public List getPageResourceByRelativePath(String appName, List chosenMenusList,
			List choosenPageResourcesList, int begin, int limit) {
		
		// Both lists go to the DAO as given, with no null or empty checks here.
		return pageResourceDao.getPageResourceByRelativePath(appName,
				chosenMenusList,choosenPageResourcesList, begin, limit);
	}

}
