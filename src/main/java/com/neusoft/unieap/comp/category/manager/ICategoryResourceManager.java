/*
 * Declares the operations for a tree of categories, category types, links ("depends") between
 * resources and categories, and resources grouped by a resource-type string. Categories form a
 * tree through their parent id: a root list per type, then sub-categories per category. Resource
 * queries come in plain and paged forms that take pageSize and startIndex. In the shown
 * implementation, every method hands the call to a category, category-type, depend or per-type
 * resource DAO.
 */
package com.neusoft.unieap.comp.category.manager;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.model.base.IDepend;
import com.neusoft.unieap.comp.category.model.base.IResource;

import java.util.Collection;

public interface ICategoryResourceManager {
	Collection getAllDepend() ;
    /**
     * Returns resources of the given type attached to one category; the shown implementation asks
     * the resource DAO chosen by resourceType.
     */
    public Collection getResources(String categoryid, String resourceType);
    
    /**
     * Same question answered from the depend links instead of the resource DAO.
     */
    public Collection getResourcesByCategory(String categoryid, String resourceType);
    
    public Collection getResourcesByCategoryAndSub(String categoryid, String resourceType);
    
    public Collection getCategoriesByResource(String resourceid, String resourceType);
    
    /**
     * Paged form: pageSize and startIndex are passed through unchanged to the DAO.
     */
    public Collection getResources(String categoryid, String resourceType, int pageSize, int startIndex);

    public Collection getResources(String[] categoryid, String resourceType);
    
    public Collection getResources(String[] categoryid,
            String resourceType,
            int pageSize,
            int startIndex);

    public Collection getChildrenResources(String categoryid, String resourceType);
    
    public Collection getChildrenResources(String categoryid,
            String resourceType,
            int pageSize,
            int startIndex);

    public Collection getRootCategories(String type);

    public Collection getSubCategories(String categoryid);

    public ICategory getCategory(String categoryid);

    public ICategory getCategoryByName(String name, String type);

    /**
     * Returns the id of the created category as the DAO reports it.
     */
    public String createCategory(ICategory ica);

    public int createDepend(IDepend depend);

    /**
     * Builds a link from three raw values rather than from an IDepend object.
     */
    public int createDependRow(String resourceid, String categoryid,String resourceType);

    public int createCategoryType(ICategoryType category);

    public int updateCategory(ICategory ica);

    public int updateCategoryType(ICategoryType ica);

    public int deleteCategory(String categoryid);

    public int removeSubCategories(String categoryid);

    public int deleteCategoryType(String name);

    public int deleteSubCategories(String name);

    public void deleteByResource(String resourceid,String resourceType);

    public void deleteByCategory(String categoryid,String resourceType);

    public void deleteDepend(IDepend depend);

    public void deleteDependRow(String resourceid,String categoryid,String resourceType);

    public IResource getResource(String resourceid,String resourceType);

    public ICategoryType getCategoryType(String name);

    public Collection getAllCategoryType();
    
	/**
	 * Returns the attribute names reported by the DAO registered for this resource type.
	 */
	public String[] getResourceAttributesNames(String resourceType) ;

	public Collection getAllResource(String resourceType) ;
	
	public Collection getAllResource(String resourceType,int pageSize, int startIndex);

	/**
	 * Returns the resource types that have a registered DAO.
	 */
	public String[] getAllResourceType() ;
}
