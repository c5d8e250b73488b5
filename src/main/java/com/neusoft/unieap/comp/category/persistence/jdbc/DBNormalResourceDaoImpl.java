/*
 * Stores and reads plain resources in the UP_CATEGORY_NORMALRESOURCE table through a Spring
 * JdbcTemplate, which setDataSource creates and which must be set before any other call. Writes
 * take the name and title from the detail's getters and the remaining columns from its map. Reads
 * build BaseNormalResource objects through the inner ResourceRowMapper. A lookup by id returns
 * null when no row matches.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.IResourceDetail;
import com.neusoft.unieap.comp.category.model.base.impl.BaseNormalResource;
import com.neusoft.unieap.comp.category.model.base.impl.BaseResourceDetail;
import com.neusoft.unieap.comp.category.persistence.IResourceDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.sql.DataSource;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DBNormalResourceDaoImpl implements IResourceDao{
	
	private JdbcTemplate jdbcTemplate;
	public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }
	
	public boolean addResource(IResource vo) {
		// Binds four values in placeholder order: name and title from the getters, then parent and
		// categorytypeid from the detail map by key. No id column is written.
		jdbcTemplate.update(
            "insert into " +
            "UP_CATEGORY_NORMALRESOURCE (name,title,parent,categorytypeid) values (?,?,?,?) ",
            new Object[]{
                vo.getResourceDetail().getName(),
                vo.getResourceDetail().getTitle(),
                vo.getResourceDetail().getObject("parent"),
                vo.getResourceDetail().getObject("categorytypeid")
            });
		// True is returned once the update call returns, regardless of the row count; database
		// errors propagate as Spring's unchecked DataAccessException.
		return true;
	}

	public boolean deleteResource(String id) {
		// A null id is bound as the text "null", because String.valueOf receives it as an Object.
		jdbcTemplate.update(
	            "delete from UP_CATEGORY_NORMALRESOURCE where id = ?",
	            new Object[]{String.valueOf(id)});
	    return true;
	}

	public Collection getChildrenResources(String cid) {
		return (Collection)jdbcTemplate.query(
	            "select * from UP_CATEGORY_NORMALRESOURCE where categoryId = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
    }

	public Collection getChildrenResources(String cid, int pageSize,
			int pageIndex) {
		return null;
	}

	public IResource getResourceById(String id) {
		// Stays null so that the catch branch can return null when the lookup finds no row.
		BaseNormalResource bp = null;
	    try {
	    	// The cast holds because the row mapper always builds a BaseNormalResource.
	    	bp = (BaseNormalResource)jdbcTemplate.queryForObject(
            "select * from UP_CATEGORY_NORMALRESOURCE where id = ?",
            new Object[]{String.valueOf(id)},new ResourceRowMapper());
	    	return bp;
	    } catch (EmptyResultDataAccessException e) {
	      return bp;
	    }			
	}

	public Collection getResources(String cid, int pageSize, int pageIndex) {
		return null;
	}

	public Collection getResources(String cid) {
		return (Collection)jdbcTemplate.query(
	            "select * from UP_CATEGORY_NORMALRESOURCE where categoryid = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
	}

	public Collection getResources(String[] cids) {
		int i=0;
		Collection coll=new ArrayList();
		// Runs one query per category id; each per-category list becomes a single element of the
		// result, so an input of two ids yields a collection of two lists.
		for(i=0;i<cids.length;i++){
			coll.add((Collection)jdbcTemplate.query(
		            "select * from UP_CATEGORY_NORMALRESOURCE where categoryid = ?",
		            new Object[]{String.valueOf(cids[i])},new ResourceRowMapper()));
		}
		return coll; 
	}

	public Collection getResources(String[] cids, int pageSize, int pageIndex) {
		return null;
	}

	public Collection getAllResources() {
		return (Collection)jdbcTemplate.query("select * from UP_CATEGORY_NORMALRESOURCE",new ResourceRowMapper()); 
	}

	public Collection getAllResources(int pageSize, int pageIndex) {
		return null;
	}

	public String[] getAttributesNames() {
		IResource bp = new BaseNormalResource();
        return bp.getAttributesNames();
	}
	
	class ResourceRowMapper
	implements RowMapper {

	    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
	    	
	    	// Only id, name, title and describe are copied. The id is kept under the detail map's
	    	// "id" key, and setId is not called on the resource.
	    	BaseNormalResource bp = new BaseNormalResource();
	        IResourceDetail dp = new BaseResourceDetail();
	        String id = rs.getString("id");
	        String name= rs.getString("name");
	        String title= rs.getString("title");
	        String describe= rs.getString("describe");
	        dp.addObject("id", id);
	        dp.addObject("name", name);
	        dp.addObject("title", title);
	        dp.addObject("describe", describe);
	        bp.setResourceDetail(dp);
	        return bp;
	    }

	}

}
