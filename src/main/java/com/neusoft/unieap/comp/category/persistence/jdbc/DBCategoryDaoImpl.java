/*
 * Stores categories in UP_CATEGORY_CATEGORY through a JdbcTemplate that setDataSource builds; that
 * setter must run before any other method, or every query fails on a null template. Categories
 * form a tree through the PARENT column, where '-1' marks a root. Each row names its type in
 * CATEGORYTYPE, which getCategoryTypeNameByCategoryId follows into UP_CATEGORY_CATEGORYTYPE. Links
 * to resources live in UP_CATEGORY_DEPEND and are cleared per category by deleteRelateDepend,
 * which removeSubCategories calls while walking a subtree. Rows become ICategory and ICategoryType
 * objects through the two inner row mappers.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.ICategory;
import com.neusoft.unieap.comp.category.model.base.ICategoryType;
import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.impl.BaseCategory;
import com.neusoft.unieap.comp.category.model.base.impl.BaseCategoryType;
import com.neusoft.unieap.comp.category.persistence.ICategoryDao;

import java.rmi.server.UID;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.PlatformTransactionManager;

public class DBCategoryDaoImpl implements ICategoryDao {

    private JdbcTemplate jdbcTemplate;

    private PlatformTransactionManager transactionManager = null;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public PlatformTransactionManager getTransactionManager() {
        return transactionManager;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public int addCategroyToResource(IResource resource, ICategory category) {
        return 1;
    }

    /**
     * create a category,return the id of created category
     */
    public String create(ICategory category) {
        // The ID comes from java.rmi.server.UID, whose text form contains colons; those are
        // stripped, and the same string is both stored and returned.
        String num = new UID().toString();
        num = num.replaceAll(":", "");
        // A null parent id goes through String.valueOf and is stored as the text null, which
        // neither the '-1' root query nor a child query by a real id will match.
        jdbcTemplate.update("insert into UP_CATEGORY_CATEGORY (ID,NAME,TITLE,PARENT,CATEGORYTYPE) values (?,?,?,?,?) ", new Object[] { String
                .valueOf(num), category.getName(), category.getTitle(), String.valueOf(category.getParentId()), category.getCategoryType() });
        return num;

    }

    /**
     * Removes only this row, leaving its children and its depend links in place;
     * removeSubCategories clears those too. Returns 1 whether or not a row matched.
     */
    public int delete(String categoryId) {

        jdbcTemplate.update("delete from UP_CATEGORY_CATEGORY  where ID = ?", new Object[] { String.valueOf(categoryId) });
        return 1;
    }

    /**
     * queryForObject throws EmptyResultDataAccessException when no row has this ID, rather than
     * returning null.
     */
    public ICategory getCategory(String categoryId) {

        return (ICategory) jdbcTemplate.queryForObject("select * from UP_CATEGORY_CATEGORY where ID = ?", new Object[] { String.valueOf(categoryId) },
                new CategoryRowMapper());
    }

    public ICategory getCategoryByName(String name) {

        return (ICategory) jdbcTemplate.queryForObject("select * from UP_CATEGORY_CATEGORY where NAME = ?", new Object[] { name }, new CategoryRowMapper());
    }

    public Collection getRootCategories(String categoryType) {

        // Roots are the rows of one category type whose PARENT is the literal '-1'.
        return jdbcTemplate.query("select * from UP_CATEGORY_CATEGORY where CATEGORYTYPE = ? and PARENT = '-1'", new Object[] { categoryType }, new CategoryRowMapper());
    }

    public Collection getSubCategories(String categoryId) {
        return jdbcTemplate.query("select * from UP_CATEGORY_CATEGORY where PARENT = ? ", new Object[] { categoryId }, new CategoryRowMapper());

    }

    /**
     * Runs two lookups: first the category row's CATEGORYTYPE value, then the
     * UP_CATEGORY_CATEGORYTYPE row with that NAME. Either query throws if its row is absent.
     */
    public ICategoryType getCategoryTypeNameByCategoryId(String categoryid) {
        ICategory category = new BaseCategory();
        category = (ICategory) jdbcTemplate.queryForObject("select * from UP_CATEGORY_CATEGORY where ID = ?", new Object[] { String.valueOf(categoryid) }, new CategoryRowMapper());
        String categoryTypeName = category.getCategoryType();
        ICategoryType categoryType = new BaseCategoryType();
        categoryType = (ICategoryType) jdbcTemplate.queryForObject("select * from UP_CATEGORY_CATEGORYTYPE where NAME = ?", new Object[] { categoryTypeName }, new CategoryTypeRowMapper());
        return categoryType;
    }

    public int move(String categoryId, String from, String id) {
        return 1;
    }

    public int removeCategroyFromResource(IResource resource, ICategory category) {
        return 1;
    }

    /**
     * Removes a category and everything under it, depth-first. The row and its links are deleted
     * before the children are read. This still works because children are found by their own
     * PARENT value, not through the deleted row. Example: for A with child B, and B with child C,
     * it deletes A, then B, then C, each together with its links.
     */
    public int removeSubCategories(String categoryid) {

        delete(categoryid);
        deleteRelateDepend(categoryid);
        List subCategories = (List) getSubCategories(categoryid);
        if (subCategories.size() > 0) {
            Iterator it = subCategories.iterator();
            while (it.hasNext()) {
                ICategory category = (ICategory) it.next();
                removeSubCategories(category.getId());
            }
            return  1;
        }
        return 1;
    }

    public int deleteRelateDepend(String categoryId) {
        // Applies no resourcetype condition, so the category's links of every resource type are
        // cleared.
        jdbcTemplate.update("delete from UP_CATEGORY_DEPEND where categoryid= ? ", new Object[] { String.valueOf(categoryId) });
        return 1;
    }

    /**
     * Changes only TITLE and PARENT, so a category is moved by giving it a new parent id; NAME and
     * CATEGORYTYPE keep their stored values.
     */
    public int update(ICategory category) {
        jdbcTemplate.update("update UP_CATEGORY_CATEGORY set title = ?,parent = ? where id = ?", new Object[] { category
                .getTitle(), category.getParentId(), category.getId() });
        return 1;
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

    class CategoryTypeRowMapper implements RowMapper {
        public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException {
            ICategoryType categorytype = new BaseCategoryType();
            categorytype.setName(resultSet.getString("name"));
            categorytype.setTitle(resultSet.getString("title"));
            return categorytype;
        }
    }
}
