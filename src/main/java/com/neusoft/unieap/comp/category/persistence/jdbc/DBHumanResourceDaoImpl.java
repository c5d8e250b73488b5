/*
 * Stores and reads human-resource records in the UP_CATEGORY_HUMANRESOURCE table through a Spring
 * JdbcTemplate. setDataSource must run before any other method, because it builds the template
 * that every query shares. Inserts take values from the resource's detail map, keyed by column
 * name. Every read turns each row back into a BaseHumanResource through the inner
 * ResourceRowMapper, which fills the detail map under the same keys.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.IResourceDetail;
import com.neusoft.unieap.comp.category.model.base.impl.BaseHumanResource;
import com.neusoft.unieap.comp.category.model.base.impl.BaseResourceDetail;
import com.neusoft.unieap.comp.category.persistence.IResourceDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * 数据库管理
 * @see IResourceDao
 */
public class DBHumanResourceDaoImpl implements IResourceDao{
	private JdbcTemplate jdbcTemplate;
	public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }
	
	public boolean addResource(IResource vo) {
		// Values follow the placeholder order: the id is converted to text, the name comes from
		// getName, and the other five values are read from the detail map under the column's own
		// name.
		jdbcTemplate.update(
            "insert into " +
                    "UP_CATEGORY_HUMANRESOURCE (id,name,department,age,sex,appointment,describe) values (?,?,?,?,?,?,?) ",
            new Object[]{
            	String.valueOf(vo.getId()),
                vo.getResourceDetail().getName(),
                vo.getResourceDetail().getObject("department"),
                vo.getResourceDetail().getObject("age"),
                vo.getResourceDetail().getObject("sex"),
                vo.getResourceDetail().getObject("appointment"),
                vo.getResourceDetail().getObject("describe")
            });
    // Returns true whenever the update returns, whether or not a row was written; a database error
    // surfaces instead as Spring's unchecked DataAccessException.
    return true;
	}

	public boolean deleteResource(String id) {
		// String.valueOf turns a null id into the text "null", so a null id deletes only a row
		// holding that text, and true is still returned.
		jdbcTemplate.update(
	            "delete from UP_CATEGORY_HUMANRESOURCE where id = ? ",
	            new Object[]{String.valueOf(id)});
	        return true;
	}

	public Collection getChildrenResources(String cid) {
		return (Collection)jdbcTemplate.query(
	            "select * " +
	                    "from UP_CATEGORY_HUMANRESOURCE where categoryId = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
	}

	public Collection getChildrenResources(String cid, int pageSize, int pageIndex) {
		return null;
	}

	public IResource getResourceById(String id) {
		// queryForObject expects exactly one row; when nothing matches, Spring throws
		// EmptyResultDataAccessException, which is not caught here.
		return (IResource)jdbcTemplate.queryForObject(
		            "select * from UP_CATEGORY_HUMANRESOURCE where id = ?",
		            new Object[]{String.valueOf(id)},new ResourceRowMapper());
	}

	public Collection getResources(String cid, int pageSize, int pageIndex) {
		return null;
	}

	public Collection getResources(String cid) {
		return (Collection)jdbcTemplate.query(
	            "select * from UP_CATEGORY_HUMANRESOURCE where categoryid = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
	}

	public Collection getResources(String[] cids) {
		int i=0;
		Collection coll=new ArrayList();
		// Runs one query per category id, in array order, and adds each result list as a single
		// element, so the result holds lists rather than resources; an empty array gives an empty
		// collection.
		for(i=0;i<cids.length;i++){
			coll.add((Collection)jdbcTemplate.query(
		            "select * from UP_CATEGORY_HUMANRESOURCE where categoryid = ?",
		            new Object[]{String.valueOf(cids[i])},new ResourceRowMapper()));
		}
		return coll; 
	}

	public Collection getResources(String[] cids, int pageSize, int pageIndex) {
		return null; 
	}

	public Collection getAllResources() {
		return (Collection)jdbcTemplate.query("select * from UP_CATEGORY_HUMANRESOURCE",new ResourceRowMapper()); 
	}

	/**
	 * The page pageIndex (counted from 0) of pageSize rows; a page past the last row is empty.
	 */
	public Collection getAllResources(int pageSize, int pageIndex) {
		// Loads the whole table and pages it in memory.
		List all = jdbcTemplate.query("select * from UP_CATEGORY_HUMANRESOURCE",new ResourceRowMapper());
		// Both ends are clamped to the row count. With 25 rows, pageSize 10 and pageIndex 2, from
		// = min(20, 25) = 20 and end = min(30, 25) = 25, so rows 20 to 24 are returned.
		int from = Math.min(pageSize * pageIndex, all.size());
		// Copying the subList gives a list that is independent of the full query result.
		return new ArrayList(all.subList(from, Math.min(from + pageSize, all.size())));
	}

	public String[] getAttributesNames() {
		BaseHumanResource bp = new BaseHumanResource();
        return bp.getAttributesNames();

	}
	class ResourceRowMapper
	implements RowMapper {

	    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
	    	// The id goes onto the resource and, as text, into the detail map under "id".
	    	IResource bp = new BaseHumanResource();
	    	bp.setId(rs.getString("id"));
	        IResourceDetail dp = new BaseResourceDetail();
	        String id = rs.getString("id");
	        String name= rs.getString("name");
	        String department= rs.getString("department");
	        // getInt returns 0 for a SQL NULL, so a row with no age yields the text "0" rather
	        // than null.
	        String age = String.valueOf(rs.getInt("age"));
	        String sex= rs.getString("sex");
	        String appointment= rs.getString("appointment");
	        String describe= rs.getString("describe");
	        dp.addObject("id", id);
	        dp.addObject("name", name);
	        dp.addObject("department", department);
	        dp.addObject("age", age);
	        dp.addObject("sex", sex);
	        dp.addObject("appointment", appointment);
	        dp.addObject("describe", describe);
	        bp.setResourceDetail(dp);
	        return bp;
	    }

	}
}
