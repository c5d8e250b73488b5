package com.neusoft.unieap.service.resourcemanager.service;

import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 描述 :
 * (客户端使用:用户资源管理
 * 服务端使用:资源管理)
 *
 */
public interface IResourceService {

     /**
     * 保存资源
     * @param resource
     *            IResource
     * @throws ResourceException
     * @see com.neusoft.unieap.service.resourcemanager.model.IResource
     */
    public void saveResource(IResource resource) throws ResourceException;

    /**
     * 删除资源
     * @param deleteResources
     * @param resourceType
     * @throws ResourceException
     */
    public void removeResource(String [] deleteResources,
            String resourceType) throws ResourceException;

    /**
     * 获取所有资源
     * @return List 资源的类型为IResource
     * @throws ResourceException
     */
    public List init() throws ResourceException;;

    /**
     * 获取某个父节点下的所有资源
     * @param parentID
     *            输入参数父节点的ID
     * @return List 资源的类型为IResource
     * @throws ResourceException
     */
    public List getResourcesByParentID(String parentID)
            throws ResourceException;

    /**
     * 某rootId下的所有资源 如果是为树状结构则对应返回paretId为某个父几点ID下的所有资源
     * @param rootID
     * @throws ResourceException
     */
    public List getResourcesByRootID(String rootID) throws ResourceException;

    /**
     * 根据资源的ID查询资源信息
     * @param resourceID
     * @throws ResourceException
     */
    public IResource getResourceByID(String resourceID) throws ResourceException;

    /**
     * 更新资源的信息
     * @param resource
     * @throws ResourceException
     */
    public void updateResource(IResource resource) throws ResourceException;

    /**
     * 根据资源的属性来查询资源
     * @param resource
     * @param start
     * @param limit
     * @return
     * @throws ResourceException
     */
    public List filterByResourceProperty(IResource resource, int start,int limit) throws ResourceException;
    /**
     * 获得用于filterByResourceProperty的记录数服务 
     * @param resource
     * @return 
     * @throws ResourceException
     */
    public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException;
    /**
     * Paged listing of all resources. getPagedResourceNumbers gives the total for the same
     * listing.
     */
    public List getPagedResources(int start, int limit) throws ResourceException;
    /**
     * 获得用于getPagedResource 应用于table
     * @return
     * @throws ResourceException
     */
    public long getPagedResourceNumbers() throws ResourceException;
    
    /**
     * The tree base class passes both resources to the dao. The table base class ignores them and
     * changes nothing.
     */
    public void moveUp(IResource tempResource, IResource modifyResource)throws ResourceException ;
    
    public void moveDown(IResource tempResource, IResource modifyResource)throws ResourceException;
    
    /**
     * The tree base class forwards this to the dao. The table base class does nothing.
     */
    public void dragAndDrop(IResource dragedResource, String targetResourceID)
    throws ResourceException;
    
    /**
     * 从http请求中获取Resource
     * @param request
     * @return IResource
     * @throws ResourceException
     */
    public IResource getResourceFromRequest(HttpServletRequest request)
            throws ResourceException;
    
    /**
     * 以map的形式得到保存在Resource中的信息备用
     * @param resource
     * @return
     * @throws ResourceException
     */
    public Map getPropertyMapFromResource(IResource resource) throws ResourceException;
    
/**
 * 由http请求中获得ResourceContext(Map)形式
 * @param request
 * @return 
 */
    public Map generateResourceContextFromRequest(HttpServletRequest request) throws ResourceException;
}
