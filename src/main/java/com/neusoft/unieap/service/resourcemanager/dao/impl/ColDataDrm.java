/*
 * Stores column data filters in UP_SECURITY_DATA_FILTER as one row per filtered column, with every
 * row of a filter sharing its FILTER_ID and a FILTER_FLAG of '1'. saveResource fans a filter's
 * column list out into rows, and the read methods group those rows back into one ColDataFilter per
 * ID. updateResource is a delete of all rows for the ID followed by a fresh insert. All SQL runs
 * through the static DrmDaoSupport helpers, and the ordering, drag-and-drop, property-filter and
 * tree methods do nothing or return null or 0.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IResourceDao的基于数据网关的列数据过滤访问实现
 * @see IResourceDao
 */
public class ColDataDrm implements IResourceDao {

    /**
     * FILTER_FLAG is written as the constant '1', which every select in this class requires, so
     * rows inserted here are always visible to the reads below.
     */
    private static String COL_DATA_INSERT_SQL = "insert into UP_SECURITY_DATA_FILTER(FILTER_ID, DSID, TABLE_NAME,COL_NAME,FILTER_FLAG,FILTER_DESC) values(?,?,?,?,'1',?)";

    /**
     * Matches on FILTER_ID only, so one execution removes every column row of a filter whatever
     * its flag.
     */
    private static String COL_DATA_DELETE_SQL = "delete from UP_SECURITY_DATA_FILTER where FILTER_ID=? ";

    private static String COL_DATA_SELECT_SQL = "select FILTER_ID, DSID,TABLE_NAME,COL_NAME,FILTER_DESC from UP_SECURITY_DATA_FILTER where FILTER_ID=? and FILTER_FLAG='1'";

    private static String COL_DATA_GRID_SELECT_SQL = "select FILTER_ID,DSID,TABLE_NAME,COL_NAME,FILTER_DESC from UP_SECURITY_DATA_FILTER where FILTER_FLAG='1'";
    
    /**
     * Counts distinct IDs, not rows, so a filter over three columns counts once, matching the
     * merged list that getPagedResources returns.
     */
    private static String COL_DATA_GRID_SELECT_NUMBER_SQL = "select count(distinct filter_ID) as count from UP_SECURITY_DATA_FILTER where FILTER_FLAG='1'";

    /**
     * Does nothing, as do both moveUp and moveDown forms.
     */
    public void dragAndDrop(IResource resource,String folderID) throws ResourceException {

    }

    public void moveDown(IResource resource) {

    }

    public void moveUp(IResource resource) {

    }

    /**
     * Deleting first removes every old column row, so columns dropped from the new list do not
     * survive; saveResource then writes the current list.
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
     * Any IResource other than a ColDataFilter fails the cast with ClassCastException. One insert
     * runs per column with the same array reused, all five slots rewritten each pass; columns [A,
     * B] give two rows sharing FILTER_ID. An empty column list inserts nothing.
     */
    public void saveResource(IResource resource) {
        ColDataFilter cdf = (ColDataFilter) resource;
        String filterID = cdf.getFilterID();
        String dataSourceID = cdf.getDataSourceID();
        String tableName = cdf.getTableName();
        List colNameList = cdf.getColNameList();
        String desc = cdf.getDescription();
        Object[] objs = new Object[5];
        for (int i = 0; i < colNameList.size(); i++) {
          objs[0] = filterID;
          objs[1] = dataSourceID;
          objs[2] = tableName;
          objs[3] = colNameList.get(i);
          objs[4] = desc;
          DrmDaoSupport.executeUpdate(COL_DATA_INSERT_SQL, objs);
        }
    }

    /**
     * Returns 0 when the count query yields no row.
     */
    public long getPagedResourceNumbers() throws ResourceException {
        DataSet ds = null;
        ds = (DataSet)DrmDaoSupport.executeQuery(COL_DATA_GRID_SELECT_NUMBER_SQL);
        if(ds.next())
        	return ds.getLong("count");
        return 0;
    }

    /**
     * Property filtering is unsupported here: null for the list, 0 for the count.
     */
    public List filterByResourceProperty(IResource resource, int start,
          int limit) {
        return null;
    }
    
    public long filterByResourcePropertyNumbers(IResource resource) throws ResourceException {
        return 0;
    }

    /**
     * A negative start or limit returns every filter. Otherwise all rows are read and merged, and
     * at most limit filters from index start are returned. Rows are merged into filters keyed by
     * FILTER_ID, and the list keeps the order in which each ID first appears.
     */
    public List getPagedResources(int start, int limit)
          throws ResourceException {
        DataSet ds = null;
        ds = (DataSet)DrmDaoSupport.executeQuery(COL_DATA_GRID_SELECT_SQL);
        Map map = new HashMap();
        List list = new ArrayList();
        List cols = new ArrayList();
        ColDataFilter cdf = null;
        String filterID = null;
        // one row per column; rows of the same filter are merged into one ColDataFilter
        while (ds.next()) {
            filterID = ds.getString("FILTER_ID");
            // A repeat ID only appends this row's column; data source, table and description keep
            // the values from the row that created the filter.
            if (map.get(filterID) != null) {
                cdf = (ColDataFilter) map.get(filterID);
                // Covers a filter whose column list was cleared to null after creation by starting
                // a new list.
                if (cdf.getColNameList() != null) {
                    cdf.getColNameList().add(ds.getString("COL_NAME"));
                } else {
                    cols = new ArrayList();
                    cols.add(ds.getString("COL_NAME"));
                    cdf.setColNameList(cols);
                }
            } else {
                cdf = new ColDataFilter();
                cdf.setFilterID(ds.getString("FILTER_ID"));
                cdf.setDataSourceID(ds.getString("DSID"));
                cdf.setTableName(ds.getString("TABLE_NAME"));
                cols = new ArrayList();
                cols.add(ds.getString("COL_NAME"));
                cdf.setColNameList(cols);
                cdf.setDescription(ds.getString("FILTER_DESC"));
                list.add(cdf);
                map.put(filterID, cdf);
            }
        }
        // With 5 filters, start 3 and limit 4 give from 3, to min(7, 5) = 5, so two filters; start
        // 10 clamps to 5 and yields an empty list. The long sum stops a limit near
        // Integer.MAX_VALUE from overflowing.
        if (start >= 0 && limit >= 0) {
            int from = Math.min(start, list.size());
            int to = (int) Math.min((long) from + limit, (long) list.size());
            // Copied so the caller gets a list independent of the full one rather than a subList
            // view.
            return new ArrayList(list.subList(from, to));
        }
        return list;
    }

    public List init() throws ResourceException {
        return null;
    }

    /**
     * Collects COL_NAME from every matching row and copies the other fields from those rows. Never
     * returns null: with no match the result is a new ColDataFilter with an empty column list and
     * its ID, data source, table and description unset.
     */
    public IResource getResourceByID(String id) throws ResourceException {
        DataSet ds = (DataSet)DrmDaoSupport.executeQuery(COL_DATA_SELECT_SQL, new Object[]{id});
        ColDataFilter cdf = new ColDataFilter();
        int n = 0;
        List cols = new ArrayList();
        while (ds.next()) {
            if (n == 0) {
                cdf.setFilterID(id);
                cdf.setDataSourceID(ds.getString("DSID"));
                cdf.setTableName(ds.getString("TABLE_NAME"));
                cdf.setDescription(ds.getString("FILTER_DESC"));
            }
            cols.add(ds.getString("COL_NAME"));
        }
        cdf.setColNameList(cols);
        return cdf;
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
     * One delete per ID; an empty array deletes nothing and a repeated ID simply matches no rows
     * the second time.
     */
    private void deleteResource(String[] filterIDs) {
        Object[] objs = new Object[1];
        for (int i = 0; i < filterIDs.length; i++) {
          objs[0] = filterIDs[i];
          DrmDaoSupport.executeUpdate(COL_DATA_DELETE_SQL, objs);
        }
    }

    /**
     * Both resources are ignored.
     */
    public void moveDown(IResource upResource, IResource downResource) {
        
    }

    public void moveUp(IResource downResource, IResource upResource) {
       
    }
}
