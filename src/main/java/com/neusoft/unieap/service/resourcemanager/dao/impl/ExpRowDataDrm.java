/*
 * Stores expression row filters in UP_SECURITY_DATA_FILTER_EXP, one row per filter holding its
 * expression and its operator key in FILTER_FLAG. Saving inserts that row, updating deletes by ID
 * and inserts again, and reads map each row to an ExpRowDataFilter. Paging is delegated to
 * DrmDaoSupport's paged query instead of being done in memory. Ordering, drag-and-drop, property
 * filtering and tree lookups are no-ops or return null or 0.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * IResourceDao的基于数据网关的表达式行数据过滤访问实现
 * @see IResourceDao
 */
public class ExpRowDataDrm implements IResourceDao {

    /**
     * All six values are bound; FILTER_FLAG receives the filter's operator key rather than a
     * constant.
     */
    private static String EXP_ROW_DATA_INSERT_SQL = "insert into UP_SECURITY_DATA_FILTER_EXP(FILTER_ID, DSID, TABLE_NAME,FILTER_EXP,FILTER_FLAG,FILTER_DESC) values(?,?,?,?,?,?)";

    private static String EXP_ROW_DATA_DELETE_SQL = "delete from UP_SECURITY_DATA_FILTER_EXP where FILTER_ID=? ";

    /**
     * Unlike the column table, reads here do not filter on FILTER_FLAG, since it holds the
     * operator key.
     */
    private static String EXP_ROW_DATA_SELECT_SQL = "select FILTER_ID, DSID,TABLE_NAME,FILTER_EXP,FILTER_FLAG,FILTER_DESC from UP_SECURITY_DATA_FILTER_EXP where FILTER_ID=?";

    private static String EXP_ROW_DATA_GRID_SELECT_SQL = "select FILTER_ID,DSID,TABLE_NAME,FILTER_EXP,FILTER_FLAG,FILTER_DESC from UP_SECURITY_DATA_FILTER_EXP";

    private static String EXP_ROW_DATA_UPDATE_SQL = "update UP_SECURITY_DATA_FILTER_EXP set DSID=?,TABLE_NAME=?,FILER_EXP=?,FILTER_FLAG=?,FILTER_DESC=? where FILTER_ID=?";
    
    /**
     * Counts rows; saveResource writes one row per filter, so this is the number of filters it
     * saved.
     */
    private static String EXP_ROW_DATA_GRID_SELECT_NUMBER_SQL = "select count(1) as count from UP_SECURITY_DATA_FILTER_EXP";

    public void dragAndDrop(IResource resource,String folderID) throws ResourceException {
        // Ignore
    }

    public void moveDown(IResource resource) {
        // Ignore
    }

    public void moveUp(IResource resource) {
     // Ignore
    }

    /**
     * Replaces through delete then insert, so every stored field, the ID included, is taken afresh
     * from the resource.
     */
    public void updateResource(IResource resource) {
        String[] filterIDs = new String[1];
        filterIDs[0] = resource.getID();
        deleteResource(filterIDs);
        saveResource(resource);
    }

    public void removeResource(String[] resourceIDs) {
        deleteResource(resourceIDs);
    }

    /**
     * Any IResource other than an ExpRowDataFilter fails the cast with ClassCastException. Exactly
     * one row is inserted per call.
     */
    public void saveResource(IResource resource) {
        ExpRowDataFilter erdf = (ExpRowDataFilter) resource;
        String filterID = erdf.getFilterID();
        String dataSourceID = erdf.getDataSourceID();
        String tableName = erdf.getTableName();
        String expression = erdf.getFilterExp();
        String flag = erdf.getOperatorKey();
        String desc = erdf.getDescription();
        Object[] objs = new Object[6];
        objs[0] = filterID;
        objs[1] = dataSourceID;
        objs[2] = tableName;
        objs[3] = expression;
        objs[4] = flag;
        objs[5] = desc;
        DrmDaoSupport.executeUpdate(EXP_ROW_DATA_INSERT_SQL, objs);
    }

    /**
     * Returns 0 when the count query yields no row.
     */
    public long getPagedResourceNumbers() throws ResourceException {
        DataSet ds = null;
        ds = (DataSet)DrmDaoSupport.executeQuery(EXP_ROW_DATA_GRID_SELECT_NUMBER_SQL);
        if(ds.next())
        	return ds.getLong("count");
        return 0;
    }
    
    /**
     * Property filtering is unsupported and returns null.
     */
    public List filterByResourceProperty(IResource resource, int start,
          int limit) {
        return null;
    }

    /**
     * A non-negative start and limit run the paged query with start plus one, so start 20 and
     * limit 10 call executeQuery(sql, null, 21, 10); a negative value in either reads every row.
     */
    public List getPagedResources(int start, int limit)
          throws ResourceException {
        DataSet ds = null;
        if (start >= 0 && limit >= 0) {
            start = start + 1;
            ds = (DataSet)DrmDaoSupport.executeQuery(EXP_ROW_DATA_GRID_SELECT_SQL,null,start,limit);
        } else
        	ds = (DataSet)DrmDaoSupport.executeQuery(EXP_ROW_DATA_GRID_SELECT_SQL);
        List list = new ArrayList();
        ExpRowDataFilter ecf = null;
        // Each row becomes its own filter, added in the order the query returns them.
        while (ds.next()) {
            ecf = new ExpRowDataFilter();
            ecf.setFilterID(ds.getString("FILTER_ID"));
            ecf.setDataSourceID(ds.getString("DSID"));
            ecf.setTableName(ds.getString("TABLE_NAME"));
            ecf.setFilterExp(ds.getString("FILTER_EXP"));
            ecf.setOperatorKey(ds.getString("FILTER_FLAG"));
            ecf.setDescription(ds.getString("FILTER_DESC"));
            list.add(ecf);
        }
        return list;
    }

    public List init() throws ResourceException {
        return null;
    }

    /**
     * Never returns null: with no match the result is a new ExpRowDataFilter with every field
     * unset. If several rows match, each pass overwrites the fields, so the last row's values
     * remain.
     */
    public IResource getResourceByID(String id) throws ResourceException {
        DataSet ds = (DataSet)DrmDaoSupport.executeQuery(EXP_ROW_DATA_SELECT_SQL, new Object[]{id});
        ExpRowDataFilter erdf = new ExpRowDataFilter();
        while (ds.next()) {
            erdf.setFilterID(id);
            erdf.setDataSourceID(ds.getString("DSID"));
            erdf.setTableName(ds.getString("TABLE_NAME"));
            erdf.setFilterExp(ds.getString("FILTER_EXP"));
            erdf.setOperatorKey(ds.getString("FILTER_FLAG"));
            erdf.setDescription(ds.getString("FILTER_DESC"));
        }
        return erdf;
    }

    /**
     * Tree lookups are unsupported; both return null.
     */
    public List getResourcesByParentID(String parentID)
          throws ResourceException {
        return null;
    }

    public List getResourcesByRootID(String rootID) throws ResourceException {
        return null;
    }

    /**
     * One delete per ID; an empty array deletes nothing.
     */
    private void deleteResource(String[] filterIDs) {
        Object[] objs = new Object[1];
        for (int i = 0; i < filterIDs.length; i++) {
          objs[0] = filterIDs[i];
          DrmDaoSupport.executeUpdate(EXP_ROW_DATA_DELETE_SQL, objs);
        }
    }

    /**
     * Always 0, matching the unsupported property filter.
     */
    public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException {
        return 0;
    }

    /**
     * Both resources are ignored.
     */
    public void moveDown(IResource upResource, IResource downResource) {
        
    }

    public void moveUp(IResource downResource, IResource upResource) {
       
    }

}
