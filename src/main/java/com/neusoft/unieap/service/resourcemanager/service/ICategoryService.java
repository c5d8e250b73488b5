/*
 * Contract for managing categories that can sit in several places of a tree. In CategoryService,
 * the four-argument saveCategory creates a category and links it. The three-ID overload only adds
 * a link for an existing ID. removeCategory deletes the category itself only when its last link
 * goes.
 */
package com.neusoft.unieap.service.resourcemanager.service;

import com.neusoft.unieap.service.resourcemanager.model.Category;

import java.util.List;

public interface ICategoryService {
    
    public String saveCategory(String rootCategoryID ,String parentCategoryID,String categoryName,String categoryDescription);
      
    public String saveRootCategory(String categoryName,String categoryDescription);
    
    public void updateCategory(String categoryID, String categoryName, String categoryDescription);
    public void saveCategory(String rootCategoryID, String parentCategoryID, String categoryID);
    
    public void removeCategory(String rootCategoryID, String parentCategoryID, String categoryID);
    
    public List getChildCategories(String rootCategoryID, String parentCategoryID);
    
    public List getRootCategories();  
    
    public Category getCategoryByID(String categoryID);
    
}
