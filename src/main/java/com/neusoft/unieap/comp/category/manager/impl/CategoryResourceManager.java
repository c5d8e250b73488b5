/*
 * Manager that owns no data and forwards each call to one of its injected DAOs. Categories go to
 * categoryDao, category types to categoryTypeDao, and resource–category links to dependDao.
 * Resource reads go to the IResourceDao picked from resourceDaoMap by resource type. The setters
 * must run before any call; a DAO or map left null makes the matching methods throw
 * NullPointerException.
 */
package com.neusoft.unieap.comp.category.manager.impl;

import com.neusoft.unieap.comp.category.manager.ICategoryResourceManager;
import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.model.base.IDepend;
import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.persistence.ICategoryDao;
import com.neusoft.unieap.comp.category.persistence.ICategoryTypeDao;
import com.neusoft.unieap.comp.category.persistence.IDependDao;
import com.neusoft.unieap.comp.category.persistence.IResourceDao;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CategoryResourceManager implements ICategoryResourceManager {
    private ICategoryTypeDao categoryTypeDao;
    private ICategoryDao categoryDao;
    private IDependDao dependDao;
    /**
     * Maps each resource-type string to its IResourceDao. Its keys are also what
     * getAllResourceType reports.
     */
    private Map resourceDaoMap;
    private Map categoryDaoMap;
    /**
     * Key used when no resource type is given or the given type has no DAO.
     */
    private static final String DEFAULT_RESOURCE_TYPE="normalresource";
    /**
     * 创建目录.
     * @param category new ICategory()
     * @return String
     */
    public String createCategory(ICategory category) {
        return categoryDao.create(category);
    }

    public int createCategoryType(ICategoryType category) {
        return categoryTypeDao.create(category);
    }

    public int createDepend(IDepend depend) {
        return dependDao.create(depend);
    }

    /**
     * Lets callers link a resource to a category without building an IDepend first.
     */
    public int createDependRow(String resourceid, String categoryid,String resourceType) {
        return dependDao.createRow(resourceid, categoryid,resourceType);
    }

    public int deleteCategory(String categoryid) {
        return categoryDao.delete(categoryid);
    }

    public void deleteByResource(String resourceid,String resourceType) {
        dependDao.deleteByResource(resourceid,resourceType);
    }

    public void deleteByCategory(String categoryid,String resourceType) {
        dependDao.deleteByCategory(categoryid,resourceType);
    }

    public int removeSubCategories(String categoryid) {
        return categoryDao.removeSubCategories(categoryid);
    }

    public int deleteSubCategories(String name) {
        return categoryTypeDao.deleteSubCategories(name);
    }

    public int deleteCategoryType(String name) {
        return categoryTypeDao.delete(name);
    }

    public void deleteDepend(IDepend depend) {
        dependDao.delete(depend);
    }

    public void deleteDependRow(String resourceid,
                                String categoryid,String resourceType) {
        dependDao.deleteRow(resourceid, categoryid,resourceType);
    }

    public Collection getAllCategoryType() {
    	Collection result=null;
       result= categoryTypeDao.getAll();
       return result;
    }

    /**
     * Not part of ICategoryResourceManager. It loads the resource through the type's DAO, then
     * reads the resource's own categories. If the DAO returns null, this throws
     * NullPointerException; a BaseNormalResource returns null here.
     */
    public Collection getCategoriesFromResource(String resourceid, String resourceType) {
    	return getResourceDao(resourceType).getResourceById(resourceid).getCategories();
    }

    public ICategory getCategory(String categoryid) {
        return categoryDao.getCategory(categoryid);
    }

    public Collection getChildrenResources(String categoryid,String resourceType,int pageSize,int startIndex) {
        return getResourceDao(resourceType).getChildrenResources(categoryid, pageSize, startIndex);
    }

    

    public Collection getChildrenResources(String categoryid,String resourceType) {
        return getResourceDao(resourceType).getChildrenResources(categoryid);
    }

    

    /**
     * Resolves the DAO with the default-type fallback, so an unknown type is looked up as a normal
     * resource.
     */
    public IResource getResource(String resourceid, String resourceType) {
        return getResourceDao(resourceType).getResourceById(resourceid);
    }

    public Collection getResources(String categoryid,String resourceType,int pageSize,int startIndex) {
        return getResourceDao(resourceType).getResources(categoryid, pageSize, startIndex);
    }

    

    public Collection getResources(String categoryid,String resourceType) {
        return getResourceDao(resourceType).getResources(categoryid);
    }

    

    public Collection getResources(String[] categoryids, String resourceType,
                                   int pageSize, int startIndex) {
        return getResourceDao(resourceType).getResources(categoryids, pageSize, startIndex);
    }

    public Collection getResources(String[] categoryids,String resourceType) {
        return getResourceDao(resourceType).getResources(categoryids);
    }

    public Collection getRootCategories(String type) {
        return categoryDao.getRootCategories(type);
    }

    public int updateCategory(ICategory category) {
        return categoryDao.update(category);
    }

    public int updateCategoryType(ICategoryType categoryType) {
        return categoryTypeDao.update(categoryType);
    }

    public CategoryResourceManager() {
    }

    public ICategoryTypeDao getCategoryTypeDao() {
        return categoryTypeDao;
    }

    public void setCategoryTypeDao(ICategoryTypeDao categoryTypeDao) {
        this.categoryTypeDao = categoryTypeDao;
    }

    public ICategoryDao getCategoryDao() {
        return categoryDao;
    }

    public void setCategoryDao(ICategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    public void setDependDao(IDependDao dependDao) {
        this.dependDao = dependDao;
    }

    

    public IDependDao getDependDao() {
        return dependDao;
    }
    /**
     * Example: with keys "normalresource" and "doc", the type "doc" gets its own DAO, while null
     * or "img" gets the "normalresource" DAO. If the default key is also missing, the result is
     * null and the caller's next call throws NullPointerException.
     */
    public IResourceDao getResourceDao(String resourceType) {
    	if(resourceType==null||resourceDaoMap.get(resourceType)==null)
            return (IResourceDao)resourceDaoMap.get(DEFAULT_RESOURCE_TYPE);
        return (IResourceDao)resourceDaoMap.get(resourceType);
    }

    /**
     * This lookup and the two below read the depend links through dependDao, not through a
     * resource DAO.
     */
    public Collection getResourcesByCategory(String categoryid,String resourceType) {
        return dependDao.getResourcesbyCategory(categoryid,resourceType);
    }

    public Collection getResourcesByCategoryAndSub(String categoryid,String resourceType) {
        return dependDao.getResourcesByCategoryAndSub(categoryid,resourceType);
    }

    public Collection getCategoriesByResource(String resourceid,String resourceType) {
        return dependDao.getCategoriesByResource(resourceid,resourceType);
    }

    public Collection getAllDepend() {
        return dependDao.getAllDepend();
    }
	public Map getResourceDaoMap() {
		return resourceDaoMap;
	}
	public void setResourceDaoMap(Map resourceDaoMap) {
		this.resourceDaoMap = resourceDaoMap;
	}
	
	public Map getCategoryDaoMap() {
		return categoryDaoMap;
	}
	public void setCategoryDaoMap(Map categoryDaoMap) {
		this.categoryDaoMap = categoryDaoMap;
	}
	public ICategoryType getCategoryType(String name) {
		return categoryTypeDao.getCategoryType(name);
	}
	public ICategory getCategoryByName(String name, String type) {
		return categoryDao.getCategoryByName(name);
	}
	public Collection getSubCategories(String categoryid) {
		return categoryDao.getSubCategories(categoryid);
	}
	/**
	 * Unlike getResourceDao, this has no default-type fallback, so an unmapped type throws
	 * NullPointerException.
	 */
	public String[] getResourceAttributesNames(String resourceType) {
		return ((IResourceDao)resourceDaoMap.get(resourceType)).getAttributesNames();
	}
	/**
	 * Also indexes the map directly, with no fallback to the default type.
	 */
	public Collection getAllResource(String resourceType) {
		return ((IResourceDao)resourceDaoMap.get(resourceType)).getAllResources();
	}
	public Collection getAllResource(String resourceType, int pageSize,
			int startIndex) {
		return null;
	}
	/**
	 * Returns null, not an empty array, when the map is unset or empty. Otherwise the order
	 * follows the map's key-set iteration order.
	 */
	public String[] getAllResourceType() {
		String[] resourceTypeArray=null;
		if(resourceDaoMap==null||resourceDaoMap.isEmpty())
			return resourceTypeArray;
		Set set=resourceDaoMap.keySet();
		int counter=0;
		// Sized to the map, so counter never runs past the end while walking its keys; each key
		// must be a String or the cast below fails.
		resourceTypeArray=new String[resourceDaoMap.size()];
		Iterator it=set.iterator();
		while(it.hasNext()){
			resourceTypeArray[counter]=(String)it.next();
			counter++;
		}
		return resourceTypeArray;
	}

   

}
