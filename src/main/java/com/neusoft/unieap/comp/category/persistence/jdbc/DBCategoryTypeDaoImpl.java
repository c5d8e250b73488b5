/*
 * Stores category types in UP_CATEGORY_CATEGORYTYPE, keyed by name, through a JdbcTemplate that
 * setDataSource must create first. A type's categories are the UP_CATEGORY_CATEGORY rows whose
 * categorytype column holds the type's name. deleteSubCategories clears those rows together with
 * their UP_CATEGORY_DEPEND links, while delete removes only the type row. The name lookups return
 * null instead of throwing when the name is absent.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.model.base.impl.BaseCategory;
import com.neusoft.unieap.comp.category.model.base.impl.BaseCategoryType;
import com.neusoft.unieap.comp.category.persistence.ICategoryTypeDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DBCategoryTypeDaoImpl implements ICategoryTypeDao {
	private JdbcTemplate jdbcTemplate;

	private Log log = LogFactory.getLog(DBCategoryTypeDaoImpl.class);

	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public int create(ICategoryType categoryType) {
        try {
            jdbcTemplate.update("insert into UP_CATEGORY_CATEGORYTYPE (name,title) values (?,?) ",
                    new Object[] { categoryType.getName(), categoryType.getTitle() });
        } catch (DataAccessException e) {
            if (log.isDebugEnabled()) {
                log.debug(e.getRootCause().getMessage());
            }
            // A root-cause message containing "Duplicate entry" means the name already exists and
            // yields -1. Any other data access failure yields 0, and success yields 1, so callers
            // can tell the three apart.
            if (e.getRootCause().getMessage().indexOf("Duplicate entry") != -1) {
                return -1;
            }
            return 0;
        }
        return 1;
	}

	public int delete(String name) {
		jdbcTemplate.update("delete  from UP_CATEGORY_CATEGORYTYPE  where name = ? ", new Object[] { name });
		return 1;
	}

	/**
	 * Depend rows are deleted per category first, because their category ids can only be found
	 * while the category rows still exist. All categories of the type are then removed in one
	 * statement, whatever their place in the tree.
	 */
	public int deleteSubCategories(String categoryName) {
		Collection CategoriesColl = this.getSubCategories(categoryName);
		if (CategoriesColl.size() > 0) {
			Iterator categoryIt = CategoriesColl.iterator();
			while (categoryIt.hasNext()) {
				ICategory category = (ICategory) categoryIt.next();
				jdbcTemplate.update("delete from UP_CATEGORY_DEPEND where categoryid = ?", new Object[] { String.valueOf(category.getId()) });
			}
		}
		jdbcTemplate.update("delete from UP_CATEGORY_CATEGORY where categorytype = ? ", new Object[] { categoryName });
		return 1;
	}

	/**
	 * Matches on categorytype, so every category of the type is returned, roots and children
	 * alike.
	 */
	public Collection getSubCategories(String categoryName) {
		return jdbcTemplate.query("select * from UP_CATEGORY_CATEGORY where categorytype = ?",
                                  new Object[] { categoryName }, new CategoryRowMapper());
	}

	public Collection getAll() {
		return jdbcTemplate.query("select * from UP_CATEGORY_CATEGORYTYPE", new CategoryTypeRowMapper());
	}

	/**
	 * An absent name raises EmptyResultDataAccessException, which becomes a null return; other
	 * data access errors still propagate.
	 */
	public ICategoryType getCategoryType(String name) {
	    ICategoryType result = null;
		try {
		    result = (ICategoryType) jdbcTemplate.queryForObject(
                "select * from UP_CATEGORY_CATEGORYTYPE where name = ?", new Object[] { name }, new CategoryTypeRowMapper());
		} catch (EmptyResultDataAccessException e) {
		    return result;
		}
		return result;
	}

    /**
     * Has the same query and null-on-absence result as getCategoryType, but is not part of
     * ICategoryTypeDao, so it is reachable only through this class.
     */
    public ICategoryType getCategoryTypeByName(String name) {
        ICategoryType result = null;
        try {
            result = (ICategoryType) jdbcTemplate.queryForObject(
                "select * from UP_CATEGORY_CATEGORYTYPE where name = ?", new Object[] { name }, new CategoryTypeRowMapper());
        } catch (EmptyResultDataAccessException e) {
            return result; 
        }
        return result; 
    }

	/**
	 * Only the title changes, since the name is the key that finds the row; returns 1 even when no
	 * row matched.
	 */
	public int update(ICategoryType categoryType) {
		jdbcTemplate.update("update UP_CATEGORY_CATEGORYTYPE set title = ? where name = ?", new Object[] {
				categoryType.getTitle(), categoryType.getName() });
		return 1;

	}

	class CategoryTypeRowMapper implements RowMapper {
		public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
			ICategoryType categorytype = new BaseCategoryType();
			categorytype.setName(resultSet.getString("name"));
			categorytype.setTitle(resultSet.getString("title"));
			return categorytype;
		}
	}

	class CategoryRowMapper implements RowMapper {
		public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
			ICategory category = new BaseCategory();
			category.setId(resultSet.getString("id"));
			category.setName(resultSet.getString("name"));
			category.setTitle(resultSet.getString("title"));
            category.setCategoryType(resultSet.getString("categorytype"));
            category.setParentId(resultSet.getString("parent"));
			return category;
		}

	}
}
