/*
 * Implements category storage with SQL run through DrmDaoSupport over two tables: UP_RES_CATEGORY
 * holds each category's name and description, and UP_RES_DIM_CATEGORY places a category under a
 * parent within a dimension. Reads map each row to a new Category. Root categories are those
 * placed under the literal parent ID 'rootCategory'. Deleting a category row and deleting its
 * placements are separate calls, so the caller decides their order.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.orgnization.dao.drm.UUIDGenerator;
import com.neusoft.unieap.service.resourcemanager.dao.ICategoryDao;
import com.neusoft.unieap.service.resourcemanager.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDaoDrm implements ICategoryDao {
    private static final String CATEGORY_INSERT_SQL="insert into UP_RES_CATEGORY(CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESCRIPTION) values(?, ?, ?)";
    private static final String MULTIDIMENSIONAL_CATEGORY_INSERT_SQL="insert into UP_RES_DIM_CATEGORY(DIMENSION_ID, CATEGORY_ID, PARENT_CATEGORY_ID)"+ " values(?, ?, ?)";
    private static final String CATEGORY_SELECT_BY_ID_SQL="select" + " category.CATEGORY_ID, category.CATEGORY_NAME, category.CATEGORY_DESCRIPTION" + " from UP_RES_CATEGORY category" + " where category.CATEGORY_ID = ? ";
    private static final String CATEGORY_NUMBERS_SQL="select" + " count(multidimen.CATEGORY_ID) as CATEGORY_NUMBERS" + " from UP_RES_DIM_CATEGORY multidimen" + " where " + " multidimen.CATEGORY_ID= ? ";
    private static final String CHILD_CATEGORIES_SELECT_SQL="select" + " category.CATEGORY_ID, category.CATEGORY_NAME, category.CATEGORY_DESCRIPTION" + " from UP_RES_DIM_CATEGORY multidimen inner join UP_RES_CATEGORY category" + " on multidimen.CATEGORY_ID=category.CATEGORY_ID" + " where multidimen.DIMENSION_ID=? and multidimen.PARENT_CATEGORY_ID=? ";
    /**
     * Roots are found only through the placement table, so a category saved but never placed under
     * 'rootCategory' is not returned.
     */
    private static final String ROOT_CATEGORIES_SELECT_SQL="select" + " category.CATEGORY_ID, category.CATEGORY_NAME, category.CATEGORY_DESCRIPTION" + " from UP_RES_DIM_CATEGORY multidimen inner join UP_RES_CATEGORY category" + " on multidimen.CATEGORY_ID=category.CATEGORY_ID" + " where multidimen.PARENT_CATEGORY_ID = 'rootCategory' ";
    private static final String MULTIDIMENSIONAL_CATEGORY_DELETE_SQL="delete from UP_RES_DIM_CATEGORY" + " where DIMENSION_ID=? and PARENT_CATEGORY_ID=? and CATEGORY_ID=? ";
    private static final String CATEGORY_DELETE_SQL="delete from UP_RES_CATEGORY where CATEGORY_ID = ?";
    private static final String CATEGORY_UPDATE_SQL="update UP_RES_CATEGORY set CATEGORY_NAME=?, CATEGORY_DESCRIPTION=?" + " where CATEGORY_ID=? ";

	public String saveCategory(String categoryName, String categoryDescription) {
		String categoryID ="";
		UUIDGenerator idGenerator=new UUIDGenerator();
		// The ID is generated here before the insert and returned, so the caller can then place
		// the category with saveMultidimensionalCategory.
		categoryID=(String) idGenerator.generate();
		DrmDaoSupport.executeUpdate(CATEGORY_INSERT_SQL, new Object[]{ categoryID, categoryName,categoryDescription });
       return categoryID;
	}

	public void saveMultidimensionalCategory(String rootCategoryID,
			String parentCategoryID, String categoryID) {
			// The insert columns run DIMENSION_ID, CATEGORY_ID, PARENT_CATEGORY_ID, so categoryID
			// goes second even though it is the last argument.
			DrmDaoSupport.executeUpdate( MULTIDIMENSIONAL_CATEGORY_INSERT_SQL,new Object[] { rootCategoryID, categoryID, parentCategoryID });
	}

	public void removeMultidimensionalCategory(String rootCategoryID,
			String parentCategoryID, String categoryID) {
			// The delete SQL lists parent before category, so here the array follows the argument
			// order.
			DrmDaoSupport.executeUpdate( MULTIDIMENSIONAL_CATEGORY_DELETE_SQL,new Object[] { rootCategoryID, parentCategoryID, categoryID });
	}

	public void removeCategoryByID(String categoryID) {
		DrmDaoSupport.executeUpdate(CATEGORY_DELETE_SQL, new Object[]{categoryID});
	}
	
	public Category getCategoryByID(String categoryID){
		  DataSet dataSet=(DataSet)DrmDaoSupport.executeQuery(CATEGORY_SELECT_BY_ID_SQL,new Object[]{categoryID});
		  // Only the first row is read; an unknown ID gives null.
		  if (dataSet.next()) {
		     Category category=new Category();
		     category.setId(dataSet.getString("CATEGORY_ID"));
		     category.setName(dataSet.getString("CATEGORY_NAME"));
		     category.setDescription(dataSet.getString("CATEGORY_DESCRIPTION"));

		     return category;
		  } else
		     return null;
	}
	
	public long getMultidimensionalCategories(String categoryID) { 
		DataSet dataSet=(DataSet)DrmDaoSupport.executeQuery(CATEGORY_NUMBERS_SQL, new Object[]{categoryID});
		// A category placed under two roots gives 2; no placements gives a count of 0, and the
		// fallback 0 covers an empty result as well.
		if(dataSet.next()){
			long categoryNumbers=dataSet.getLong("CATEGORY_NUMBERS");
			return categoryNumbers;
		}
		return 0;
	}

	public List getChildCategories(String rootCategoryID, String parentCategoryID) {
		// Returns only direct children of the parent within the given dimension, and an empty list
		// when there are none.
		DataSet dataSet=(DataSet)DrmDaoSupport.executeQuery(CHILD_CATEGORIES_SELECT_SQL,new Object[]{rootCategoryID,parentCategoryID});
		List categories =new ArrayList();
		while (dataSet.next()) {
			Category category= new Category();
			category.setId(dataSet.getString("CATEGORY_ID"));
			category.setName(dataSet.getString("CATEGORY_NAME"));
			category.setDescription(dataSet.getString("CATEGORY_DESCRIPTION"));
			categories.add(category);
		}
		return categories;
	}

	public List getRootCategories() {
		DataSet dataSet=(DataSet)DrmDaoSupport.executeQuery(ROOT_CATEGORIES_SELECT_SQL);
		List categories =new ArrayList();
		while (dataSet.next()) {
			Category category= new Category();
			category.setId(dataSet.getString("CATEGORY_ID"));
			category.setName(dataSet.getString("CATEGORY_NAME"));
			category.setDescription(dataSet.getString("CATEGORY_DESCRIPTION"));
			categories.add(category);
		}
		return categories;
	}

	public void updateCategory(String categoryID, String name,String description) {
		// Parameters follow the SQL order, the two SET values first and the ID last.
		DrmDaoSupport.executeUpdate(CATEGORY_UPDATE_SQL,new Object[]{name,description,categoryID});
		
	}
}
