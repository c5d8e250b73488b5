package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.dao.IPageResourceDao;
import com.neusoft.unieap.service.orgnization.exception.PageResourceAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.PageResource;

import java.util.List;

/**
 *     权限控制组件中为各个应用系统定义的各种pageResource，也称之为页面按钮。<br>
 * 在具体的应用系统中，我们采用了Decorator模式来使用该类资源，明确指定该各种页面<br>
 * 可以实现的用户权限，从而实现页面按钮级的权限管理和控制。<br>
 * 另外，在UI上我们提供了want true机制，使得页面资源权限作为一种显性资源授信方式；<br>
 * 在具体的应用定义上，需要提供页面资源ID及其作用。<br>
 * 该接口定义了对页面资源相关的基本操作
 */
public interface IPageResourceService
{
    /**
     * 注入pageResourceDao
     * @param pageResourceDao
     */
    void setPageResourceDao(IPageResourceDao pageResourceDao);

    /**
     * 根据页面资源唯一ID获取该页面资源的详细信息。
     * @param id  页面资源ID
     * @return    该页面资源对应的详细信息
     */
    PageResource getPageResourceByID(String id);
    
    /**
     * 获取所有的PageResource信息
     * @return 所有的PageResource信息组成的List
     */
    List getAllPageResource();
    
    /**
     * Paged by start and limit within one application name.
     */
    List getPageResourceByAppName(String applicationName,int start,
            int limit);
    
    /**
     * Takes no application name, so this count covers all page resources, not the subset that
     * getPageResourceByAppName pages through.
     */
    long getAllPageResourceNumbers();

    /**
     * 增加页面资源，每次可写入多条页面资源信息(为自动初始化而备)
     * @param pageResources  页面资源几何：每个元素为一个PageResource对象。
     */
    void savePageResource(List pageResources)
        throws PageResourceAlreadyExistException;
    /**
     * 删除页面资源，每次可删除多条页面资源信息(为自动初始化而备)
     * @param pageResources  页面资源几何：每个元素为一个IPageResource对象。
     */
    void removePageResource(List pageResources);
    /**
     * 更新页面资源信息，每次可更新多条页面资源信息(为自动初始化而备)
     * @param pageResources  页面资源集合：每个元素为一个PageResource对象。
     */
    void updatePageResource(List pageResources);
    /**
     * 获得某个应用程序下所有的PageResource对象，并且值携带授权信息
     * @param applicationName 应用程序名称
     */
	List loadAllPageResourcesAndAuthority(String applicationName);
	
    
}
