/*
 * Contract for storing categories and placing them in trees, where each placement is keyed by a
 * root (dimension) ID, a parent ID and the category ID.
 */
package com.neusoft.unieap.service.resourcemanager.dao;

import com.neusoft.unieap.service.resourcemanager.model.Category;

import java.util.List;

public interface ICategoryDao {

	/**
	 * In the implementation shown, returns the newly generated category ID.
	 */
	public String saveCategory(String categoryName, String categoryDescription);

	public void saveMultidimensionalCategory(String rootCategoryID, String parentCategoryID, String categoryID);

	public void removeMultidimensionalCategory(String rootCategoryID, String parentCategoryID, String categoryID);

	public void removeCategoryByID(String categoryID);

	/**
	 * In the implementation shown, counts the category's placements across all dimensions.
	 */
	public long getMultidimensionalCategories(String categoryID); 

	public Category getCategoryByID(String categoryID);

	public List getChildCategories(String root, String parent);

	public List getRootCategories();

	public void updateCategory(String categoryID, String name, String description);
}
