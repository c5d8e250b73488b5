/*
 * Manages page resources by passing reads, paged lookups and counts straight to the injected page
 * resource DAO. Saves and updates go through the DAO one record at a time, and a failed save is
 * reported as a uniqueness violation. Removal clears the page authority entries before the
 * resources themselves.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.service.orgnization.dao.IPageResourceDao;
import com.neusoft.unieap.service.orgnization.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.PageResource;
import com.neusoft.unieap.service.orgnization.service.IPageResourceService;

import java.util.List;

/**
 * 资源服务类
 */
public class PageResourceService implements IPageResourceService {

    /**
     * Must be injected through the setter before any method is called.
     */
    private IPageResourceDao pageResourceDao;

    //set pageResourceDao
    public void setPageResourceDao(IPageResourceDao pageResourceDao) {
        this.pageResourceDao = pageResourceDao;
    }

    /**
     * 根据id取得资源
     * @param pageResourceID String
     * @return PageResource
     */
    public PageResource getPageResourceByID(String pageResourceID) {
        return pageResourceDao.getPageResourceByID(pageResourceID);
    }

    /**
     * 取得所有的资源列表
     * @return List
     */
    public List getAllPageResource() {
        return pageResourceDao.loadAllPageResource();
    }

	/**
	 * 按应用名取得资源列表，分页处理
	 * 
	 * @return List
	 */
    public List getPageResourceByAppName(String appName,int start,int limit) {
		// start and limit are passed through unchanged, so how the page is counted depends on the
		// DAO.
		return pageResourceDao.loadPageResourceByAppName(appName, start,
				limit);
	}

	/**
	 *  取得所有的资源列表，分页处理的个数
	 * 
	 * @return long
	 */
	public long getAllPageResourceNumbers() {
		return pageResourceDao.getAllPageResourceNumbers();
	}

	/**
     * 保存资源
     * @param newRecords List
     */
    public void savePageResource(List newRecords) throws PageResourceAlreadyExistException {
        // A null list saves nothing. Records are saved in list order.
        for (int i = 0; newRecords != null && i < newRecords.size(); i++) {
            PageResource pageResource = (PageResource) newRecords.get(i);
            try {
                pageResourceDao.savePageResource(pageResource);
            } catch (RuntimeException e) {
                // Any runtime failure from the DAO is reported as a uniqueness violation on url
                // and securityID, whatever its real cause, and records saved earlier in the loop
                // have already been passed to the DAO.
                throw new PageResourceAlreadyExistException("违反唯一性约束条件，请检查url和securtyID字段。");
            }
        }                
    }

    /**
     * 删除指定的资源
     * @param deleteRecords List
     */
    public void removePageResource(List deleteRecords) {
        // Page authorities for the same records are removed first, so none of them is left
        // referring to a resource that has been deleted.
        pageResourceDao.removePageAuthority(deleteRecords);
        pageResourceDao.removePageResource(deleteRecords);
    }

    /**
     * 更新指定的资源
     * @param updateRecords List
     */
    public void updatePageResource(List updateRecords) {
        // A null list updates nothing, and each record is updated separately, in list order.
        for (int i = 0; updateRecords != null && i < updateRecords.size(); i++) {
            PageResource pageResource = (PageResource) updateRecords.get(i);
            pageResourceDao.updatePageResource(pageResource);
        }        
    }

    /**
     * 列出所有资源及其资源权限信息。
     * @param ownerID String
     * @return List
     */
    public List loadAllPageResourcesAndAuthority(String ownerID) {
        return pageResourceDao.getAllPageResourcesAndAuthority(ownerID);
    }

}
