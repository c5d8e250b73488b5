/*
 * Stores resource-to-category links in UP_CATEGORY_DEPEND, each row holding a resource id, a
 * category id and a resource type, through a JdbcTemplate that setDataSource must create first.
 * Lookups run in both directions and return bare id strings, while getAllDepend returns full
 * IDepend objects. getResourcesByCategoryAndSub walks the category tree in UP_CATEGORY_CATEGORY by
 * its parent column, collecting ids into the shared resultList field through the recursive
 * setResourcesByCategoryAndSub. The create methods report a duplicate link as -1 by inspecting the
 * database error text.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.IDepend;
import com.neusoft.unieap.comp.category.model.base.impl.BaseCategory;
import com.neusoft.unieap.comp.category.model.base.impl.BaseDepend;
import com.neusoft.unieap.comp.category.persistence.IDependDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DBDependDaoImpl implements IDependDao {
	private JdbcTemplate jdbcTemplate;

	private Log log = LogFactory.getLog(DBDependDaoImpl.class);

	/**
	 * Accumulator filled by setResourcesByCategoryAndSub. It starts null, so initResultList or
	 * getResourcesByCategoryAndSub must set it before the recursive method is called directly.
	 */
	public List resultList;

	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public int create(IDepend depend) {
        try {
            // No resourcetype value is written here, so the row gets that column's default;
            // createRow is the variant that sets it. String.valueOf turns a null id into the text
            // null.
            jdbcTemplate.update("insert into UP_CATEGORY_DEPEND (resourceid,categoryid) values (?,?) ",
                                new Object[] { String.valueOf(depend.getResourceId()), String.valueOf(depend.getCategoryId()) });

        } catch (DataAccessException e) {
            if (log.isDebugEnabled()) {
                log.debug(e.getRootCause().getMessage());
            }
            if (e.getRootCause().getMessage().indexOf("Duplicate entry") != -1) {
                return -1;
            }
            return 0;
        }
        return 1;
	}

	public int createRow(String resourceid, String categoryid, String resourceType) {

        try {
            jdbcTemplate.update("insert into UP_CATEGORY_DEPEND (resourceid,categoryid,resourcetype) values (?,?,?) ",
                                new Object[] { String.valueOf(resourceid), String.valueOf(categoryid), resourceType });
        } catch (DataAccessException e) {
            if (log.isDebugEnabled()) {
                log.debug(e.getRootCause().getMessage());
            }
            // Uses the same result codes as create: -1 for a link reported as "Duplicate entry", 0
            // for any other failure and 1 for success.
            if (e.getRootCause().getMessage().indexOf("Duplicate entry") != -1) {
                return -1;
            }
            return 0;
        }
      return 1;
	}

	/**
	 * The type passes through String.valueOf, so a null type matches the text null, not rows whose
	 * column is NULL. Returns true whatever the row count.
	 */
	public boolean deleteByCategory(String categoryId, String resourceType) {
		jdbcTemplate.update("delete from UP_CATEGORY_DEPEND where categoryid= ? and resourcetype = ? ", new Object[] {
				String.valueOf(categoryId), String.valueOf(resourceType) });
		return true;
	}

	public boolean deleteByResource(String resourceId, String resourceType) {
		jdbcTemplate.update("delete from UP_CATEGORY_DEPEND where resourceid= ? and resourcetype= ? ", new Object[] {
				String.valueOf(resourceId), String.valueOf(resourceType) });
		return true;
	}

	/**
	 * Removes one link by all three keys; delete below runs the same statement with values read
	 * from an IDepend.
	 */
	public boolean deleteRow(String resourceId, String categoryid, String resourceType) {
		jdbcTemplate.update(
				"delete from UP_CATEGORY_DEPEND where resourceid= ? and categoryid = ? and resourcetype = ?",
				new Object[] { resourceId, categoryid, resourceType });
		return true;
	}

	public boolean delete(IDepend depend) {
		jdbcTemplate
				.update(
						"delete from UP_CATEGORY_DEPEND where resourceid = ? and categoryid = ? and resourcetype = ?",
						new Object[] { depend.getResourceId(), depend.getCategoryId(), depend.getResourceType() });
		return true;
	}

	public Collection getResourcesbyCategory(String categoryid, String resourcetype) {
		return jdbcTemplate.query("select * from UP_CATEGORY_DEPEND where categoryid = ? and resourcetype = ?",
				new Object[] { categoryid, resourcetype }, new ResourceIdRowMapper());
	}

	public Collection getSubCategories(String categoryId) {
		return jdbcTemplate.query("select * from UP_CATEGORY_CATEGORY where parent = ? ", new Object[] { String
				.valueOf(categoryId) }, new CategoryRowMapper());
	}

	/**
	 * Swaps in a new empty list, so lists already returned by getResourcesByCategoryAndSub keep
	 * their contents.
	 */
	public void initResultList() {
		this.resultList = null;
		this.resultList = new ArrayList();
	}

	/**
	 * Synchronized so concurrent calls of this method do not fill one list together. Each call
	 * starts a fresh list, fills it and returns that same object, which the next call replaces
	 * rather than clears.
	 */
	public synchronized Collection getResourcesByCategoryAndSub(String categoryid, String resourcetype) {
		this.resultList = null;
		this.resultList = new ArrayList();
		setResourcesByCategoryAndSub(categoryid, resourcetype);
		return resultList;
	}

	/**
	 * Walks the tree in pre-order: a category's own resource ids are appended before any child's,
	 * and children follow in query order. Duplicates are kept: with category A holding r1, and its
	 * child B holding r2 and r1, the list becomes r1, r2, r1. This method is not synchronized, so
	 * direct callers must run initResultList themselves first.
	 */
	public void setResourcesByCategoryAndSub(String categoryid, String resourcetype) {
		List subCategoriesList = (List) getSubCategories(categoryid);
		List resourceList = (List) getResourcesbyCategory(categoryid, resourcetype);
		if (resourceList.size() > 0) {
			Iterator it = resourceList.iterator();
			while (it.hasNext()) {
				String resourceid = (String) it.next();
				this.resultList.add(resourceid);
			}
		}
		if (subCategoriesList.size() > 0) {
			Iterator it = subCategoriesList.iterator();
			while (it.hasNext()) {
				ICategory category = (ICategory) it.next();
				setResourcesByCategoryAndSub(category.getId(), resourcetype);
			}
		}
	}

	/**
	 * Returns the category id strings linked to this resource within one resource type.
	 */
	public Collection getCategoriesByResource(String resourceid, String resourcetype) {
		return jdbcTemplate.query("select * from UP_CATEGORY_DEPEND where resourceid = ? and resourcetype = ?",
				new Object[] { resourceid, resourcetype }, new CategoryIdRowMapper());
	}

	public Collection getAllDepend() {
		return jdbcTemplate.query("select * from UP_CATEGORY_DEPEND ", new DependRowMapper());
	}

	class CategoryIdRowMapper implements RowMapper {
		public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
			String categoryid = resultSet.getString("categoryid");
			return categoryid;
		}
	}

	class ResourceIdRowMapper implements RowMapper {
		public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
			String resourceid = resultSet.getString("resourceid");
			return resourceid;
		}
	}

	class DependRowMapper implements RowMapper {
        public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
            IDepend depend = new BaseDepend();
            depend.setResourceId(resultSet.getString("resourceid"));
            depend.setCategoryId(resultSet.getString("categoryid"));
            depend.setResourceType(resultSet.getString("resourcetype"));
            return depend;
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
