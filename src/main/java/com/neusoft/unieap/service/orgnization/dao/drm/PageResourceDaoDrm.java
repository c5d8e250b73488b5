/*
 * Reads and writes page resource rows in UP_ORG_PAGEAUTHORITYLIST through DrmDaoSupport, which
 * runs each SQL string and returns a DataSet that the load methods walk row by row into
 * PageResource objects. Fixed SQL lives in static strings, while the two delete methods build
 * theirs per call with one placeholder per id, joined by or. Paged loads shift the start index by
 * one before querying. The authority query left-joins UP_ORG_RESOURCE_AUTHORITY for one role id,
 * so each page resource comes back with a ResourceAuthority attached whether or not a grant
 * exists. Deleting page resources and deleting their authority rows are separate calls.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.IPageResourceDao;
import com.neusoft.unieap.service.orgnization.model.PageResource;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;

import java.util.ArrayList;
import java.util.List;

public class PageResourceDaoDrm implements IPageResourceDao {
    private static String ALL_PAGERESOURCE_SELECT_SQL = "select pageresouce.PAGEAUTHORITY_ID, pageresouce.URL, "
            + "pageresouce.SECURITY_ID, pageresouce.APP_NAME, pageresouce.MENU_NAME, pageresouce.INPUT_TYPE "
            + "from UP_ORG_PAGEAUTHORITYLIST pageresouce "
            + "order by pageresouce.APP_NAME";

    /**
     * The role filter sits in the ON clause rather than a WHERE, so resources with no grant for
     * that role still appear, with null authority columns; a resource with several grants for the
     * role appears once per grant.
     */
    private static String ALL_PAGERESOURCE_AUTHORITY_SELECT_SQL = "select pageresouce.PAGEAUTHORITY_ID, pageresouce.URL, "
            + "pageresouce.SECURITY_ID, pageresouce.APP_NAME, pageresouce.MENU_NAME, pageresouce.INPUT_TYPE, a.RESOURCE_AUTHORITY_ID, a.authority_type "
            + "from UP_ORG_PAGEAUTHORITYLIST pageresouce left join UP_ORG_RESOURCE_AUTHORITY a on pageresouce.PAGEAUTHORITY_ID = a.resource_id and a.role_id =? "
            + "order by pageresouce.APP_NAME";

    private static String APPNAME_PAGERESOURCE_SELECT_SQL = "select pageresouce.PAGEAUTHORITY_ID, "
            + "pageresouce.URL, "
            + "pageresouce.SECURITY_ID, pageresouce.APP_NAME, pageresouce.MENU_NAME, pageresouce.INPUT_TYPE "
            + "from UP_ORG_PAGEAUTHORITYLIST pageresouce where pageresouce.APP_NAME =?";

    private static String ALL_PAGERESOURCE_NUMBERS_SELECT_SQL = "select count(pageresouce.PAGEAUTHORITY_ID) as PAGERESOURCE_NUMBERS "
            + "from UP_ORG_PAGEAUTHORITYLIST pageresouce";

    /**
     * The first placeholder is the derived id built in savePageResource, not a caller-supplied
     * value.
     */
    private static String PAGERESOURCE_NUMBERS_INSERT_SQL = "insert into UP_ORG_PAGEAUTHORITYLIST (PAGEAUTHORITY_ID, "
            + "URL, SECURITY_ID, APP_NAME,"
            + "MENU_NAME, INPUT_TYPE) values(?, ?, ?, ?, ?, ?)";

    /**
     * PAGEAUTHORITY_ID is only matched here, never rewritten, so an updated URL or security id
     * leaves the id still holding the old pair.
     */
    private static String PAGERESOURCE_UPDATE_SQL = "update UP_ORG_PAGEAUTHORITYLIST set URL = ?, "
            + "SECURITY_ID = ?, APP_NAME = ?, MENU_NAME = ?, INPUT_TYPE = ? "
            + "where PAGEAUTHORITY_ID = ?";

    /**
     * Picks one of four queries from two choices: whether appName filters the rows, and whether
     * both paging values are usable.
     */
    public List loadPageResourceByAppName(String appName, int start, int limit) {
        DataSet dataSet = null;
        //drm方法里面的的first不会取到第一条记录，索引+1
        if (start >= 0 && limit >= 0) {
            // For example, start 0 and limit 20 become start 1 and limit 20, which then passes the
            // paging test; start -1 is left as is and fails it, so the whole result is loaded
            // instead.
            start++;
        }
        // A null appName makes the equalsIgnoreCase call return false rather than throw, so the
        // null test after it still sends null down the unfiltered branch.
        if ("".equalsIgnoreCase(appName) || appName == null) {
            // A limit of 0 fails this test even though start was incremented, so the unpaged query
            // runs and every row is returned.
            if (start > 0 && limit > 0) {
                dataSet = (DataSet) DrmDaoSupport.executeQuery(
                        ALL_PAGERESOURCE_SELECT_SQL, new Object[0], start,
                        limit);
            } else {
                dataSet = (DataSet) DrmDaoSupport
                        .executeQuery(ALL_PAGERESOURCE_SELECT_SQL);
            }
        } else {
            if (start > 0 && limit > 0) {
                dataSet = (DataSet) DrmDaoSupport.executeQuery(
                        APPNAME_PAGERESOURCE_SELECT_SQL, new Object[] { appName },
                        start, limit);
            } else {
                dataSet = (DataSet) DrmDaoSupport.executeQuery(
                        APPNAME_PAGERESOURCE_SELECT_SQL, new Object[] { appName });
            }
        }
        // Each row maps to a new PageResource in query order; no authority data is read here.
        List list = new ArrayList();
        while (dataSet.next()) {
            PageResource pageresource = new PageResource();
            pageresource.setAppName(dataSet.getString("APP_NAME"));
            pageresource.setId(dataSet
                    .getString("PAGEAUTHORITY_ID"));
            pageresource.setSecurityID(dataSet
                    .getString("SECURITY_ID"));
            pageresource.setUrl(dataSet.getString("URL"));
            pageresource.setMenuName(dataSet
                    .getString("MENU_NAME"));
            pageresource.setInputType(dataSet
                    .getString("INPUT_TYPE"));
            list.add(pageresource);
        }
        return list;
    }

    public List loadAllPageResource() {
        DataSet dataSet = (DataSet) DrmDaoSupport
                .executeQuery(ALL_PAGERESOURCE_SELECT_SQL);
        List list = new ArrayList();
        while (dataSet.next()) {
            PageResource pageresource = new PageResource();
            pageresource.setAppName(dataSet.getString("APP_NAME"));
            pageresource.setId(dataSet
                    .getString("PAGEAUTHORITY_ID"));
            pageresource.setSecurityID(dataSet
                    .getString("SECURITY_ID"));
            pageresource.setUrl(dataSet.getString("URL"));
            pageresource.setMenuName(dataSet
                    .getString("MENU_NAME"));
            pageresource.setInputType(dataSet
                    .getString("INPUT_TYPE"));
            list.add(pageresource);
        }
        return list;
    }

    /**
     * The count query yields a single row, read through its PAGERESOURCE_NUMBERS alias; the else
     * branch covers a DataSet with no row at all.
     */
    public long getAllPageResourceNumbers() {
        DataSet dataSet = (DataSet) DrmDaoSupport
                .executeQuery(ALL_PAGERESOURCE_NUMBERS_SELECT_SQL);
        if (dataSet.next()) {
            long userNumbers = dataSet.getLong("PAGERESOURCE_NUMBERS");
            return userNumbers;
        } else {
            return 0;
        }
    }

    public PageResource getPageResourceByID(String pageResourceID) {
        return null;
    }

    /**
     * The stored id is "/" + URL + ":" + security id, so URL "a.jsp" with security id "S1" gets id
     * "/a.jsp:S1", and saving the same pair again produces the same id.
     */
    public void savePageResource(PageResource pageResource) {
        DrmDaoSupport
        .executeUpdate(
                PAGERESOURCE_NUMBERS_INSERT_SQL,
                new Object[] {
                        new StringBuffer("/").append(pageResource.getUrl())
                                .append(":").append(
                                        pageResource.getSecurityID())
                                .toString(), pageResource.getUrl(),
                        pageResource.getSecurityID(),
                        pageResource.getAppName(),
                        pageResource.getMenuName(),
                        pageResource.getInputType() });
    }

    public void removePageResource(List deleteRecords) {
        // Returning here keeps an empty list from reaching the trimming step, where no trailing
        // "or" would exist to remove.
        if (deleteRecords.size() <= 0) {
            return;
        }
        String sql = "delete from UP_ORG_PAGEAUTHORITYLIST where ";
        Object[] parameters = new Object[deleteRecords.size()];
        for (int i = 0; i < deleteRecords.size(); i++) {
            // Each id adds " PAGEAUTHORITY_ID=? or" and fills the matching slot in parameters, so
            // placeholder order equals list order.
            sql = new StringBuffer(sql).append(" PAGEAUTHORITY_ID=? or")
                    .toString();
            parameters[i] = deleteRecords.get(i);
        }
        // Cuts the trailing "or"; with two ids the condition becomes " PAGEAUTHORITY_ID=? or
        // PAGEAUTHORITY_ID=? ".
        sql = sql.substring(0, sql.lastIndexOf("or"));
       DrmDaoSupport.executeUpdate(sql, parameters);
    }

    /**
     * Deletes authority rows by RESOURCE_ID using the same or-chain building and trimming as
     * removePageResource; it leaves page resource rows untouched.
     */
    public void removePageAuthority(List deleteRecords) {
        if (deleteRecords.size() <= 0) {
            return;
        }
        String sql = "delete from up_org_resource_authority where ";
        Object[] parameters = new Object[deleteRecords.size()];
        for (int i = 0; i < deleteRecords.size(); i++) {
            sql = new StringBuffer(sql).append(" RESOURCE_ID=? or").toString();
            parameters[i] = deleteRecords.get(i);
        }
        sql = sql.substring(0, sql.lastIndexOf("or"));
        DrmDaoSupport.executeUpdate(sql, parameters);

    }

    /**
     * Parameters follow the SET order, with the id last to bind the WHERE placeholder.
     */
    public void updatePageResource(PageResource pageResource) {
         DrmDaoSupport
        .executeUpdate(
                PAGERESOURCE_UPDATE_SQL,
                new Object[] { pageResource.getUrl(),
                        pageResource.getSecurityID(),
                        pageResource.getAppName(),
                        pageResource.getMenuName(),
                        pageResource.getInputType(),
                        pageResource.getId() });
    }

    /**
     * ownerID binds the role_id placeholder of the join, limiting which grants are attached, not
     * which resources are listed.
     */
    public List getAllPageResourcesAndAuthority(String ownerID) {
        List allPageResourcesAndAuthority = new ArrayList();
        DataSet dataSet = (DataSet) DrmDaoSupport
                .executeQuery(
                        ALL_PAGERESOURCE_AUTHORITY_SELECT_SQL,new Object[] { ownerID });
        while (dataSet.next()) {
            PageResource pageresource = new PageResource();
            pageresource.setAppName(dataSet.getString("APP_NAME"));
            pageresource.setId(dataSet
                    .getString("PAGEAUTHORITY_ID"));
            pageresource.setSecurityID(dataSet
                    .getString("SECURITY_ID"));
            pageresource.setUrl(dataSet.getString("URL"));
            pageresource.setMenuName(dataSet
                    .getString("MENU_NAME"));
            pageresource.setInputType(dataSet
                    .getString("INPUT_TYPE"));
            // Built for every row, so a resource with no grant still carries a ResourceAuthority
            // whose id and type come from null columns.
            ResourceAuthority r = new ResourceAuthority();
            r.setId(dataSet.getString("RESOURCE_AUTHORITY_ID"));
            r.setResourceId(dataSet
                    .getString("PAGEAUTHORITY_ID"));
            r
                    .setAuthorityType(dataSet
                            .getString("AUTHORITY_TYPE"));
            pageresource.setResourceAuthority(r);
            allPageResourcesAndAuthority.add(pageresource);
        }
        return allPageResourcesAndAuthority;
    }
}
