/*
 * Declares storage of category types keyed by name, plus reading and removing the categories whose
 * type column holds that name, and is implemented over JDBC by DBCategoryTypeDaoImpl.
 */
package com.neusoft.unieap.comp.category.persistence;

import com.neusoft.unieap.comp.category.model.base.ICategoryType;

import java.util.Collection;

public interface ICategoryTypeDao {
	public int create(ICategoryType categoryType);

	public int delete(String name);

	public int deleteSubCategories(String categoryName);

	public Collection getSubCategories(String categoryName);

	public int update(ICategoryType categoryType);

	public Collection getAll();

	public ICategoryType getCategoryType(String name);
}
