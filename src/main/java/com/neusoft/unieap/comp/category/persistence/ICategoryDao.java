/*
 * Declares the category persistence operations: creating, updating and deleting category rows,
 * reading single, root and child categories, resolving a category's type, and linking categories
 * to resources.
 */
package com.neusoft.unieap.comp.category.persistence;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.model.base.IResource;

import java.util.Collection;

public interface ICategoryDao {

	/**
	 * DBCategoryDaoImpl implements this by returning the generated ID it stored for the new row.
	 */
	public String create(ICategory category);

	public int delete(String categoryId);

	public int update(ICategory category);

	public int move(String categoryId, String from, String id);

	public ICategory getCategory(String categoryId);

	public ICategory getCategoryByName(String name);

	public ICategoryType getCategoryTypeNameByCategoryId(String categoryid);

	public Collection getSubCategories(String categoryId);

	public Collection getRootCategories(String categoryType);

	public int removeCategroyFromResource(IResource resource, ICategory category);

	public int removeSubCategories(String categoryid);

	public int deleteRelateDepend(String categoryId);

	public int addCategroyToResource(IResource resource, ICategory category);

}
