/*
 * Category service over an injected ICategoryDao. A category is stored once as a record and placed
 * into trees by separate links of root, parent and category ID. Creating a category writes the
 * record, then the link. Removal counts the links to decide whether the record must go too.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.service.resourcemanager.dao.ICategoryDao;
import com.neusoft.unieap.service.resourcemanager.model.Category;
import com.neusoft.unieap.service.resourcemanager.service.ICategoryService;

import java.util.List;

public class CategoryService implements ICategoryService {

    /**
     * Must be set through setCategoryDao before any other method runs.
     */
    private ICategoryDao categoryDao;
    
    public void setCategoryDao(ICategoryDao categoryDao){
        this.categoryDao = categoryDao;
    }

    public String saveCategory(String rootCategoryID, String parentCategoryID,
            String categoryName, String categoryDescription) {
         // The new ID comes from the DAO and is used at once to write the link, so a link never
         // points at a missing record.
         String categoryID = categoryDao.saveCategory(categoryName, categoryDescription);
         categoryDao.saveMultidimensionalCategory(rootCategoryID, parentCategoryID, categoryID);
         return categoryID;
    }

    public void saveCategory(String rootCategoryID, String parentCategoryID,
            String categoryID) {
        
        // Adds one more link for an existing category; no new record is created, so one category
        // can appear under several parents.
        categoryDao.saveMultidimensionalCategory(rootCategoryID, parentCategoryID, categoryID);
        
    }

    public String saveRootCategory(String categoryName,
            String categoryDescription) {
        
        String categoryID = categoryDao.saveCategory(categoryName, categoryDescription);
        // A root links to itself as its own root, with the literal "rootCategory" as the parent
        // marker.
        categoryDao.saveMultidimensionalCategory(categoryID, "rootCategory",categoryID);
        return categoryID;
    }

    public void removeCategory(String rootCategoryID, String parentCategoryID,
            String categoryID) {
       // Counts the links that reference categoryID anywhere. Example: a category linked under two
       // parents gives 2, so only this link is removed. A later removal sees 1 and deletes both
       // the link and the record.
       long categoryNumbers = categoryDao.getMultidimensionalCategories(categoryID);
       if(categoryNumbers > 1)//the category is reference by more than other one
       {
           categoryDao.removeMultidimensionalCategory(rootCategoryID, parentCategoryID, categoryID);
       }else if(categoryNumbers == 1)//the category is not reference by other categories
       {
           categoryDao.removeMultidimensionalCategory(rootCategoryID, parentCategoryID, categoryID);
           // The link is removed before the record, so no link is left pointing at a deleted
           // category.
           categoryDao.removeCategoryByID(categoryID);
           
       }
    }
    

    public List getChildCategories(String rootCategoryID, String parentCategoryID) {
        return categoryDao.getChildCategories(rootCategoryID, parentCategoryID);
    }

    public List getRootCategories() {
        return categoryDao.getRootCategories();
        
    }

    public void updateCategory(String categoryID, String categoryName,
            String categoryDescription) {
       
        categoryDao.updateCategory(categoryID, categoryName, categoryDescription);
        
    }

    public Category getCategoryByID(String categoryID) {
        
        return categoryDao.getCategoryByID(categoryID);
    }

    
}
