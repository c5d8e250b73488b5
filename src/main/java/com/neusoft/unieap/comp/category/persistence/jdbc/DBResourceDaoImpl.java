/*
 * Stores and reads generic resources in the resource table through a Spring JdbcTemplate, which
 * setDataSource creates and which must be set before any query or update. Inserts take the name
 * and title from the detail's getters and parent and categorytypeid from its map. Reads map each
 * row to a BaseResource through the inner ResourceRowMapper. A lookup by id gives null when no row
 * matches.
 */
package com.neusoft.unieap.comp.category.persistence.jdbc;

import com.neusoft.unieap.comp.category.model.base.IResource;
import com.neusoft.unieap.comp.category.model.base.IResourceDetail;
import com.neusoft.unieap.comp.category.model.base.impl.BaseResource;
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

/**
 * 数据库管理
 * @see IResourceDao
 */
public class DBResourceDaoImpl implements IResourceDao{
	private JdbcTemplate jdbcTemplate;
	public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }
	public Collection getChildrenResources(String cid) {
		// Returns every resource row whose categoryId equals cid, mapped by ResourceRowMapper; no
		// match gives an empty list.
		return (Collection)jdbcTemplate.query(
	            "select * from resource where categoryId = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
	}

	public boolean addResource(IResource vo) {
		// Values bind in placeholder order; parent and categorytypeid are looked up in the detail
		// map by those exact keys.
		jdbcTemplate.update(
            "insert into " +
            "resource (name,title,parent,categorytypeid) values (?,?,?,?) ",
            new Object[]{
                vo.getResourceDetail().getName(),
                vo.getResourceDetail().getTitle(),
                vo.getResourceDetail().getObject("parent"),
                vo.getResourceDetail().getObject("categorytypeid")
            });
    // True is returned once the update returns, whatever the number of affected rows; failures
    // propagate as Spring's unchecked DataAccessException.
    return true;
	}

	public boolean deleteResource(String id) {
		// A null id becomes the text "null" through String.valueOf and is matched as such.
		jdbcTemplate.update(
	            "delete from resource where id = ?",
	            new Object[]{String.valueOf(id)});
	        return true;
	}

	public Collection getChildrenResources(String id,
			int pageSize, int pageIndex) {
		return null;
	}

	public IResource getResourceById(String resourceid) {
		// Null is kept as the result for the case where the query finds no row.
		IResource bp = null;
	        try {
	        	bp = (IResource)jdbcTemplate.queryForObject(
	            "select * from resource where id = ?",
	            new Object[]{String.valueOf(resourceid)},new ResourceRowMapper());
	        	return bp;
	        } catch (EmptyResultDataAccessException e) {
	          return bp;
	    }
	}

	public Collection getResources(String cid,
			int pageSize, int pageIndex) {
		return null;
	}

	public Collection getResources(String cid) {
		return (Collection)jdbcTemplate.query(
	            "select * from resource where categoryid = ?",
	            new Object[]{String.valueOf(cid)},new ResourceRowMapper());
	}

	public Collection getResources(String[] cids) {
		int i=0;
		Collection coll=new ArrayList();
		for(i=0;i<cids.length;i++){
			// Each category id costs one query, and its list of resources is added as one element,
			// so the result is a collection of lists in array order.
			coll.add((Collection)jdbcTemplate.query(
		            "select * from resource where categoryid = ?",
		            new Object[]{String.valueOf(cids[i])},new ResourceRowMapper()));
		}
		return coll; 
	}

	public Collection getResources(String[] cids,
			int pageSize, int pageIndex) {
		return null;
	}

	public Collection getAllResources() {
		return null;
	}

	public Collection getAllResources(int pageSize,
			int pageIndex) {
		return null;
	}

	public String[] getAttributesNames() {
		IResource bp = new BaseResource();
        return bp.getAttributesNames();

	}
	class ResourceRowMapper
	implements RowMapper {

	    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
	    	// The id is set on the resource itself, and name and title go through the detail's
	    	// setters.
	    	IResource bp = new BaseResource();
	    	bp.setId(rs.getString("id"));
	        IResourceDetail dp = new BaseResourceDetail();
	        dp.setTitle(rs.getString("title"));
	        dp.setName(rs.getString("name"));
	        String describe = new String();
	        describe = rs.getString("describe");
	        // Describe is the only column kept in the detail's key-value map, under the key
	        // "describe".
	        dp.addObject("describe", describe);
	        bp.setResourceDetail(dp);
	        return bp;
	    }

	}
}
