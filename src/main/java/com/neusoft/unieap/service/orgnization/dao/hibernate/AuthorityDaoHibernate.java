/*
 * Saves, queries and deletes ResourceAuthority rows. Each row links a role to a resource with an
 * authority type and an optional dimension constraint, and all work goes through Spring's
 * HibernateTemplate. Deletes and updates run as bulk HQL statements inside HibernateCallback
 * sessions. Most lookups use template find with positional parameters, and one lookup reads the
 * underlying table with native SQL. Many methods build a variable-length OR group or IN list by
 * appending one placeholder per array element, trimming the trailing separator, and filling a
 * parameter array in the same order, so placeholder order and parameter order must stay in step. A
 * null dimension constraint is matched with "is null" instead of a bound value, and most
 * array-taking methods return early with an empty result or do nothing when the array is empty.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Declares no fields of its own and relies on getHibernateTemplate and saveObject inherited from
 * BaseDaoHibernate, so every method works only through that template and its arguments.
 */
public class AuthorityDaoHibernate extends BaseDaoHibernate implements
        IAuthorityDao {
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getReportResources
     * (java.lang.String, java.lang.String, java.lang.String)
     */
    public List getReportResources(String roleID, String roleType, String dimensionConstraint) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#saveResourceAuthority
     * (com.neusoft.unieap.service.orgnization.model.ResourceAuthority)
     */
    public void saveResourceAuthority(ResourceAuthority resourceAuthority) {
        // Passes the single entity to the inherited saveObject; saveResourceAuthoritys routes each
        // list element through here.
        saveObject(resourceAuthority);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#saveResourceAuthoritys
     * (java.util.List)
     */
    public void saveResourceAuthoritys(List resourceAuthoritys) {
        // An empty list returns without touching the template; a null list fails here with a
        // NullPointerException before anything is saved.
        if (resourceAuthoritys.size() == 0)
            return;
        
        // Saves one element per call in list order. Every element must be a ResourceAuthority or
        // the cast throws ClassCastException, and this method does nothing to undo elements
        // already saved before that point.
        for (int i = 0; i < resourceAuthoritys.size(); i++) {
            saveResourceAuthority((ResourceAuthority) resourceAuthoritys.get(i));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String)
     */
    public void removeResourceAuthoritys(final String roleID) {
        // Runs the delete inside a template callback so the bulk statement gets a live Session;
        // the callback has nothing to return and yields null.
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                // Matches on the roleId nested under the id property, so every authority row of
                // the role goes, whatever its resource, type or dimension constraint.
                String queryString = "delete ResourceAuthority resourceAuthority "
                        + "where resourceAuthority.id.roleId = :roleID";

                Query query = session.createQuery(queryString).setParameter(
                        "roleID", roleID);

                // Bulk HQL deletes act directly on the database, so ResourceAuthority objects
                // already loaded in the current session are not removed from it.
                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeAuthorities
     * (java.lang.String[])
     */
    public void removeAuthorities(String[] roleIDs) {
        // Issues one delete statement per role ID, each through its own template callback; an
        // empty array does nothing and a null array throws NullPointerException.
        for (int i = 0; i < roleIDs.length; i++) {
            removeResourceAuthoritys(roleIDs[i]);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String[], java.lang.String)
     */
    public void removeResourceAuthoritys(final String[] resourceIDs, final String resourceType) {
        // An empty array deletes nothing. Without this guard the OR group below would stay empty,
        // and the trim step would cut at the last "or" found earlier in the statement (inside
        // "resourceAuthority"), leaving malformed HQL.
        if (resourceIDs.length == 0) {
            return;
        }

        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                // The OR alternatives sit in parentheses so they stay under the "and". Without
                // them "and" binds tighter than "or", and every ID after the first would match
                // regardless of resource type.
                String queryString = "delete ResourceAuthority resourceAuthority where "
                        + "resourceAuthority.resourceType = ? and ( ";

                // Index 0 carries resourceType and resource i goes to index i + 1, so both arrays
                // are sized length + 1 and kept parallel.
                Object[] values = new Object[resourceIDs.length + 1];
                Type[] types = new Type[resourceIDs.length + 1];
                values[0] = resourceType;
                types[0] = Hibernate.STRING;

                // For IDs {"a","b"} the loop appends " resourceAuthority.id.resourceId = ? or"
                // twice and fills values {resourceType, "a", "b"} with three STRING types.
                for (int i = 0; i < resourceIDs.length; i++) {
                    queryString = new StringBuffer(queryString).append(
                            " resourceAuthority.id.resourceId = ? or").toString();

                    values[i + 1] = resourceIDs[i];
                    types[i + 1] = Hibernate.STRING;
                }

                // Cuts just before the last "or", which is always the trailing one the loop
                // appended, then closes the group. For {"a","b"} the tail becomes "id.resourceId =
                // ? or resourceAuthority.id.resourceId = ? )".
                queryString = queryString.substring(0, queryString
                        .lastIndexOf("or"));
                queryString = new StringBuffer(queryString).append(")")
                        .toString();

                // setParameters binds values to the "?" placeholders by position, so the array
                // order must match the placeholder order in the string.
                Query query = session.createQuery(queryString).setParameters(
                        values, types);
                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String[], java.lang.String, java.lang.String)
     */
    public void removeResourceAuthoritys(final String[] resourceIDs, final String resourceType, final String dimensionConstraint) {
        // Same guard as the two-argument overload: an empty array deletes nothing and the OR group
        // never ends up empty.
        if (resourceIDs.length == 0) {
            return;
        }

        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                // A null constraint is written as "is null" with no placeholder, because an SQL "=
                // NULL" comparison never matches. A non-null constraint gets its own "?" right
                // after the resource type.
                String queryString = "delete ResourceAuthority resourceAuthority where "
                        + "resourceAuthority.resourceType = ? and resourceAuthority.dimensionConstraint "
                        + (dimensionConstraint == null ? "is null" : "=?") + " and ( ";

                // resourceType takes index 0 and a non-null dimensionConstraint index 1, so
                // resource i binds at index i + offset.
                final int offset = dimensionConstraint == null ? 1 : 2;
                // With two IDs and a null constraint, offset is 1 and the arrays hold {type, id0,
                // id1}. With a non-null constraint, offset is 2 and they hold {type, constraint,
                // id0, id1}.
                Object[] values = new Object[resourceIDs.length + offset];
                Type[] types = new Type[resourceIDs.length + offset];
                values[0] = resourceType;
                types[0] = Hibernate.STRING;
                if (dimensionConstraint != null) {
                    values[1] = dimensionConstraint;
                    types[1] = Hibernate.STRING;
                }
                
                for (int i = 0; i < resourceIDs.length; i++) {
                    queryString = new StringBuffer(queryString).append(
                            " resourceAuthority.id.resourceId = ? or").toString();

                    values[i + offset] = resourceIDs[i];
                    types[i + offset] = Hibernate.STRING;
                }

                // Trims the trailing "or" and closes the group, as in the two-argument overload.
                queryString = queryString.substring(0, queryString
                        .lastIndexOf("or"));
                queryString = new StringBuffer(queryString).append(")")
                        .toString();

                Query query = session.createQuery(queryString).setParameters(
                        values, types);
                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /**
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String, java.lang.String, java.lang.String[],
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    public void removeResourceAuthoritys(final String roleID, final String roleType, final String[] resourceIDs, final String resourceType, final String authorityType, final String dimensionConstraint) {
        // Narrows the delete to rows matching role, role type, resource type, authority type and
        // constraint plus one of the listed IDs. An empty ID array deletes nothing instead of
        // every row matching the other filters.
        if (resourceIDs.length == 0) {
            return;
        }

        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                // The two branches differ only in how dimensionConstraint is matched: "is null"
                // with four fixed parameters, or "= ?" with five, which shifts where the resource
                // IDs start.
                Query query;
                if (dimensionConstraint == null) {
                    // The fixed placeholders are bound at indexes 0 to 3 in the order roleID,
                    // roleType, resourceType, authorityType, matching their order in the
                    // statement.
                    String queryString = "delete ResourceAuthority resourceAuthority where resourceAuthority.roleId = ? and "
                            + "resourceAuthority.roleType = ? and resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and "
                            + "resourceAuthority.dimensionConstraint is null and ( ";

                    // Resource i binds at index i + 4; for IDs {"x"} the arrays hold {roleID,
                    // roleType, resourceType, authorityType, "x"}.
                    Object[] values = new Object[resourceIDs.length + 4];
                    Type[] types = new Type[resourceIDs.length + 4];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourceType;
                    types[2] = Hibernate.STRING;
                    values[3] = authorityType;
                    types[3] = Hibernate.STRING;
                    
                    for (int i = 0; i < resourceIDs.length; i++) {
                        queryString = new StringBuffer(queryString).append(
                                " resourceAuthority.id.resourceId = ? or")
                                .toString();

                        values[i + 4] = resourceIDs[i];
                        types[i + 4] = Hibernate.STRING;
                    }

                    // Removes the trailing "or" left by the last loop pass and closes the
                    // parenthesised group.
                    queryString = queryString.substring(0, queryString
                            .lastIndexOf("or"));
                    queryString = new StringBuffer(queryString).append(")")
                            .toString();

                    query = session.createQuery(queryString).setParameters(
                            values, types);
                }else {
                    // With a constraint present, it takes index 4 after authorityType, which
                    // pushes resource i to index i + 5.
                    String queryString = "delete ResourceAuthority resourceAuthority where resourceAuthority.roleId = ? and "
                            + "resourceAuthority.roleType = ? and resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and "
                            + "resourceAuthority.dimensionConstraint = ? and ( ";

                    Object[] values = new Object[resourceIDs.length + 5];
                    Type[] types = new Type[resourceIDs.length + 5];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourceType;
                    types[2] = Hibernate.STRING;
                    values[3] = authorityType;
                    types[3] = Hibernate.STRING;
                    values[4] = dimensionConstraint;
                    types[4] = Hibernate.STRING;
                    
                    for (int i = 0; i < resourceIDs.length; i++) {
                        queryString = new StringBuffer(queryString).append(
                                " resourceAuthority.id.resourceId = ? or")
                                .toString();

                        values[i + 5] = resourceIDs[i];
                        types[i + 5] = Hibernate.STRING;
                    }

                    queryString = queryString.substring(0, queryString
                            .lastIndexOf("or"));
                    queryString = new StringBuffer(queryString).append(")")
                            .toString();

                    query = session.createQuery(queryString).setParameters(
                            values, types);
                }

                // Executes whichever query the branch built; rows go directly from the database,
                // and ResourceAuthority instances held in the session are not touched.
                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /**
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String, java.lang.String, java.lang.String[],
     *      java.lang.String, java.lang.String)
     */
    public void removeResourceAuthoritys(final String roleID, final String roleType, final String[] resourceIDs, final String resourceType, final String dimensionConstraint) {
        // Works like the six-argument overload but has no authorityType filter, so rows of every
        // authority type for the listed resources are deleted; an empty ID array deletes nothing.
        if (resourceIDs.length == 0) {
            return;
        }

        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                Query query;
                if (dimensionConstraint == null) {
                    // Fixed placeholders are roleID, roleType and resourceType at indexes 0 to 2,
                    // so resource i binds at i + 3.
                    String queryString = "delete ResourceAuthority resourceAuthority where resourceAuthority.roleId = ? and "
                            + "resourceAuthority.roleType = ? and resourceAuthority.resourceType = ?  and "
                            + "resourceAuthority.dimensionConstraint is null and ( ";

                    Object[] values = new Object[resourceIDs.length + 3];
                    Type[] types = new Type[resourceIDs.length + 3];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourceType;
                    types[2] = Hibernate.STRING;
                    
                    for (int i = 0; i < resourceIDs.length; i++) {
                        queryString = new StringBuffer(queryString).append(
                                " resourceAuthority.id.resourceId = ? or")
                                .toString();

                        values[i + 3] = resourceIDs[i];
                        types[i + 3] = Hibernate.STRING;
                    }

                    queryString = queryString.substring(0, queryString
                            .lastIndexOf("or"));
                    queryString = new StringBuffer(queryString).append(")")
                            .toString();

                    query = session.createQuery(queryString).setParameters(
                            values, types);
                }else {
                    // The constraint takes index 3, so resource i binds at i + 4; for IDs
                    // {"x","y"} the arrays have length 6.
                    String queryString = "delete ResourceAuthority resourceAuthority where resourceAuthority.roleId = ? and "
                            + "resourceAuthority.roleType = ? and resourceAuthority.resourceType = ?  and "
                            + "resourceAuthority.dimensionConstraint = ? and ( ";

                    Object[] values = new Object[resourceIDs.length + 4];
                    Type[] types = new Type[resourceIDs.length + 4];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourceType;
                    types[2] = Hibernate.STRING;
                    values[3] = dimensionConstraint;
                    types[3] = Hibernate.STRING;
                    
                    for (int i = 0; i < resourceIDs.length; i++) {
                        queryString = new StringBuffer(queryString).append(
                                " resourceAuthority.id.resourceId = ? or")
                                .toString();

                        values[i + 4] = resourceIDs[i];
                        types[i + 4] = Hibernate.STRING;
                    }

                    queryString = queryString.substring(0, queryString
                            .lastIndexOf("or"));
                    queryString = new StringBuffer(queryString).append(")")
                            .toString();

                    query = session.createQuery(queryString).setParameters(
                            values, types);
                }
                
                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /**
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getResourceIDs
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    public String[] getResourceIDs(final String roleID, final String roleType, final String resourceType, final String authorityType, final String dimensionConstraint) {
        String queryString;
        String[] resourceIDStr;

        // Both branches select resourceId for one role, role type, resource type and authority
        // type, and differ only in how the constraint is matched.
        if (dimensionConstraint == null) {
            queryString = "select resourceAuthority.resourceId from ResourceAuthority resourceAuthority "
                    + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                    + "resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and resourceAuthority.dimensionConstraint is null ";

            // find binds the Object array to the "?" placeholders in order; each result element is
            // the selected resourceId value, which the cast below expects to be a String.
            List resourceIDs = getHibernateTemplate().find(queryString,
                    new Object[] { roleID, roleType, resourceType, authorityType });

            resourceIDStr = new String[resourceIDs.size()];

            // Copies the list into an array of the same size, so no matching rows gives an empty
            // array rather than null.
            for (int i = 0; i < resourceIDs.size(); i++) {
                resourceIDStr[i] = (String) resourceIDs.get(i);
            }

            return resourceIDStr;
        }else{
            queryString = "select resourceAuthority.resourceId from ResourceAuthority resourceAuthority "
                    + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                    + "resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and resourceAuthority.dimensionConstraint = ? ";

            List resourceIDs = getHibernateTemplate().find(queryString,
                    new Object[] { roleID, roleType, resourceType, authorityType, dimensionConstraint });

            resourceIDStr = new String[resourceIDs.size()];

            for (int i = 0; i < resourceIDs.size(); i++) {
                resourceIDStr[i] = (String) resourceIDs.get(i);
            }			
        }

        // Reached only from the else branch, because the null-constraint branch returns on its
        // own.
        return resourceIDStr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthoritys
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    public void removeResourceAuthoritys(final String roleID,
            final String roleType, final String resourcetype,
            final String authorityType, final String dimensionConstraint) {
        // Unlike the array overloads, this has no resource filter: it deletes every row for the
        // role, role type, resource type, authority type and constraint.
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                Object[] values;
                Type[] types;
                Query query;
                
                // A null constraint uses "is null" with four parameters; otherwise a fifth
                // placeholder carries the constraint.
                if (dimensionConstraint == null) {
                    String queryString = "delete ResourceAuthority resourceAuthority "
                            + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                            + "resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and "
                            + "resourceAuthority.dimensionConstraint is null ";

                    // Indexes 0 to 3 mirror the placeholder order roleID, roleType, resourceType,
                    // authorityType.
                    values = new Object[4];
                    types = new Type[4];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourcetype;
                    types[2] = Hibernate.STRING;
                    values[3] = authorityType;
                    types[3] = Hibernate.STRING;

                    query = session.createQuery(queryString)
                            .setParameters(values, types);
                    
                    int affectedRowNums = query.executeUpdate();
                } else {
                    String queryString = "delete ResourceAuthority resourceAuthority "
                        + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                        + "resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? and "
                        + "resourceAuthority.dimensionConstraint = ? ";

                    // The constraint goes last at index 4, matching its place as the final
                    // placeholder.
                    values = new Object[5];
                    types = new Type[5];
                    values[0] = roleID;
                    types[0] = Hibernate.STRING;
                    values[1] = roleType;
                    types[1] = Hibernate.STRING;
                    values[2] = resourcetype;
                    types[2] = Hibernate.STRING;
                    values[3] = authorityType;
                    types[3] = Hibernate.STRING;
                    values[4] = dimensionConstraint;
                    types[4] = Hibernate.STRING;

                    query = session.createQuery(queryString)
                            .setParameters(values, types);
                    
                    int affectedRowNums = query.executeUpdate();                    
                }

                return null;
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#removeResourceAuthority(java.lang.String)
     */
    public void removeResourceAuthority(final String resourceAuthorityID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                // Deletes the row or rows whose id property equals the string bound at position 0.
                String queryString = "delete ResourceAuthority resourceAuthority "
                        + "where resourceAuthority.id = ? ";

                Query query = session.createQuery(queryString)
                        .setString(0, resourceAuthorityID);

                int affectedRowNums = query.executeUpdate();
                return null;
            }
        });
    }

    /**
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getAuthorityType
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    public String getAuthorityType(final String roleID, final String roleType, final String resourceID,
            final String resourceType, final String dimensionConstraint) {
    	
    	// Looks up the authority type one role holds on one resource. The first result is returned
    	// when rows match and null when none do.
    	String queryString;
    	List authorityTypes;
    	
        if (dimensionConstraint == null) {
            queryString = "select resourceAuthority.authorityType from ResourceAuthority resourceAuthority "
                    + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                    + "resourceAuthority.resourceId = ? and resourceAuthority.resourceType = ? and resourceAuthority.dimensionConstraint is null ";

            authorityTypes = getHibernateTemplate().find(
                    queryString,
                    new Object[] { roleID, roleType, resourceID, resourceType });
            // The query has no ordering, so if several rows match, which authority type comes
            // first depends on the database.
            if (authorityTypes.size() > 0)
                return authorityTypes.get(0).toString();
            else
                return null;
        }else {
            queryString = "select resourceAuthority.authorityType from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.roleId = ? and resourceAuthority.roleType = ? and "
                + "resourceAuthority.resourceId = ? and resourceAuthority.resourceType = ? and resourceAuthority.dimensionConstraint = ? ";

            // Same lookup with the constraint bound as the fifth positional value.
            authorityTypes = getHibernateTemplate().find(
            	queryString, new Object[] { roleID, roleType, resourceID, resourceType, dimensionConstraint });

            if (authorityTypes.size() > 0)
            	return authorityTypes.get(0).toString();
            else
            	return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getResourceIDs
     * (java.lang.String[], java.lang.String, java.lang.String, java.lang.String)
     */
    public String[] getResourceIDs(final String[] roleIDs,
            final String resourceType, final String authorityType,
            final String dimensionConstraint) {
        // Empty roleIDs returns an empty array without querying. Without this guard the trim below
        // would find no comma, lastIndexOf would give -1 and substring would throw.
        if (roleIDs.length == 0)
            return new String[0];

        // "distinct" collapses a resource granted to several of the roles into one ID.
        String queryString = "select distinct resourceAuthority.resourceId from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? ";
        // params collects values in the exact order their placeholders appear: resourceType,
        // authorityType, each role ID, then the constraint if present.
        List params = new ArrayList();
        params.add(resourceType);
        params.add(authorityType);

        queryString = new StringBuffer(queryString).append(
                "and resourceAuthority.roleId in ( ").toString();

        // Roles {"r1","r2"} append "?, ?, "; cutting at the last comma and adding ") " leaves "in
        // ( ?, ?) ".
        for (int j = 0; j < roleIDs.length; j++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(roleIDs[j]);
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();

        // The constraint clause comes after the IN list, so its value is added to params after the
        // role IDs to keep positions aligned.
        if (dimensionConstraint == null) {
            queryString = new StringBuffer(queryString).append(
            "and resourceAuthority.dimensionConstraint is null ").toString();
        }else {
            queryString = new StringBuffer(queryString).append(
            "and resourceAuthority.dimensionConstraint = ? ").toString();
            params.add(dimensionConstraint);
        }
        
        // Binds params by position; each returned element is a resourceId value, converted below
        // with toString.
        List resIDs = getHibernateTemplate().find(queryString, params.toArray());
        
        String[] retResIDsS = new String[resIDs.size()];

        for (int i = 0; i < resIDs.size(); i++)
            retResIDsS[i] = resIDs.get(i).toString();

        return retResIDsS;
    }
    
    /**
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getResourceIDs(java.lang.String[], java.lang.String[], java.lang.String, java.lang.String, java.lang.String)
     */
    public String[] getResourceIDs(final String[] roleIDs, final String[] resourceIDs, final String resourceType,
            final String authorityType, final String dimensionConstraint) {
        // Either array being empty returns an empty array and skips a query whose IN list would
        // have no placeholders.
        if (roleIDs.length == 0 || resourceIDs.length == 0)
            return new String[0];

        // Returns only those of resourceIDs that any of roleIDs holds with the given resource
        // type, authority type and constraint.
        String queryString = "select distinct resourceAuthority.resourceId from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? ";
        // Parameter order is resourceType, authorityType, role IDs, optional constraint, then
        // resource IDs, the same order in which the clauses are appended.
        List params = new ArrayList();
        params.add(resourceType);
        params.add(authorityType);

        queryString = new StringBuffer(queryString).append(
                "and resourceAuthority.roleId in ( ").toString();

        for (int j = 0; j < roleIDs.length; j++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(roleIDs[j]);
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();

        if (dimensionConstraint == null) {
            queryString = new StringBuffer(queryString).append(
            "and resourceAuthority.dimensionConstraint is null ").toString();
        }else {
            queryString = new StringBuffer(queryString).append(
            "and resourceAuthority.dimensionConstraint = ? ").toString();
            params.add(dimensionConstraint);
        }
        
        queryString = new StringBuffer(queryString).append(
            "and resourceAuthority.resourceId in ( ").toString();

        // Roles {"r1"} and resources {"m1","m2"} with a non-null constraint give params
        // {resourceType, authorityType, "r1", constraint, "m1", "m2"}.
        for (int j = 0; j < resourceIDs.length; j++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(resourceIDs[j]);
        }
        
        // lastIndexOf(",") now finds the comma from the resource loop, because it was appended
        // last; the role list was already trimmed and closed.
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();
        
        List resIDs = getHibernateTemplate().find(queryString, params.toArray());
        
        String[] retResIDsS = new String[resIDs.size()];

        for (int i = 0; i < resIDs.size(); i++)
            retResIDsS[i] = resIDs.get(i).toString();

        return retResIDsS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getResourceIDs
     * (java.lang.String[], java.lang.String, java.lang.String)
     */
    public String[] getResourceIDs(final String[] roleIDs,
            final String resourceType, final String authorityType) {
        // Same as the four-argument overload but with no dimension constraint condition, so rows
        // with any constraint, null or not, are included.
        if (roleIDs.length == 0)
            return new String[0];

        String queryString = "select distinct resourceAuthority.resourceId from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.resourceType = ? and resourceAuthority.authorityType = ? ";
        List params = new ArrayList();
        params.add(resourceType);
        params.add(authorityType);

        queryString = new StringBuffer(queryString).append(
                "and resourceAuthority.roleId in ( ").toString();

        for (int j = 0; j < roleIDs.length; j++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(roleIDs[j]);
        }
        // Cuts at the last comma and closes the IN list; one role gives "in ( ?) ".
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();

        List resIDs = getHibernateTemplate().find(queryString,
                params.toArray());

        String[] retResIDsS = new String[resIDs.size()];

        for (int i = 0; i < resIDs.size(); i++)
            retResIDsS[i] = resIDs.get(i).toString();

        return retResIDsS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getResourceObjects
     * (java.lang.String[], java.lang.String)
     */
    public List getResourceObjects(final String[] sourceRoleIDs,
            final String destRoleID) {
        // No source roles returns an empty list and avoids an empty IN list.
        if (sourceRoleIDs.length == 0)
            return new ArrayList();

        // Collects distinct (resourceId, resourceType, authorityType, dimensionConstraint) tuples
        // held by the source roles. Rows belonging to destRoleID and rows with authority type
        // "assignable" are left out.
        String queryString = "select distinct resourceAuthority.resourceId, resourceAuthority.resourceType, resourceAuthority.authorityType, resourceAuthority.dimensionConstraint from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.roleId <> ?and resourceAuthority.authorityType <> ?"
                + "and resourceAuthority.roleId in( ";
        // destRoleID and the literal "assignable" fill the first two placeholders, and the source
        // role IDs follow in array order.
        List params = new ArrayList();
        params.add(destRoleID);
        params.add("assignable");

        for (int i = 0; i < sourceRoleIDs.length; i++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(sourceRoleIDs[i]);
        }

        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();
        // With four selected properties, each list element is an Object[] holding them in the
        // select order.
        return getHibernateTemplate().find(queryString,
                params.toArray());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getAuthoritiesByRoleID
     * (java.lang.String)
     */
    public List getAuthoritiesByRoleID(final String roleID) {
        // Queries the mapped table with native SQL rather than HQL and also returns the
        // circumstance ID column, so each row comes back as an Object[] of five columns.
        return (List) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                String queryString = "select distinct resourceau.RESOURCE_ID, resourceau.RESOURCE_TYPE, resourceau.AUTHORITY_TYPE, resourceau.DIMENSION_CONSTRAINT, resourceau.CIRCUMSTANCE_ID from UP_ORG_RESOURCE_AUTHORITY resourceau "
                		+ "where resourceau.ROLE_ID = ? and resourceau.AUTHORITY_TYPE <> ? ";

                // Position 0 binds the role and position 1 the excluded "assignable" authority
                // type.
                return session.createSQLQuery(queryString).setString(0, roleID)
                        .setString(1, "assignable").list();
            }
        });
    }

    /**
     *
     * @see
     * com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#getAuthorityType
     * (java.lang.String[], java.lang.String, java.lang.String, java.lang.String)
     */
    public String[] getAuthorityType(final String[] roleIDs, String resourceID, final String resourceType, final String dimensionConstraint) {
        // An empty role array returns an empty array without querying.
        if (roleIDs.length == 0)
            return new String[0];

        // Returns the distinct authority types that any of the given roles holds on one resource
        // of one type.
        String queryString = "select distinct resourceAuthority.authorityType from ResourceAuthority resourceAuthority "
                + "where resourceAuthority.resourceId = ? and resourceAuthority.resourceType = ? ";
        // Parameter order is resourceID, resourceType, optional constraint, then role IDs. Here
        // the constraint comes before the IN list, so its value is added before the roles.
        List params = new ArrayList();
        params.add(resourceID);
        params.add(resourceType);

        if (dimensionConstraint == null) {
            queryString = new StringBuffer(queryString).append("and resourceAuthority.dimensionConstraint is null ").toString();
        }else {
            queryString = new StringBuffer(queryString).append("and resourceAuthority.dimensionConstraint = ? ").toString();
            params.add(dimensionConstraint);
        }
        
        queryString = new StringBuffer(queryString).append("and resourceAuthority.roleId in ( ").toString();

        for (int j = 0; j < roleIDs.length; j++) {
            queryString = new StringBuffer(queryString).append("?, ").toString();
            params.add(roleIDs[j]);
        }

        // Trims the last "?, " separator and closes the IN list, as in the getResourceIDs
        // overloads.
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString = new StringBuffer(queryString).append(") ").toString();

        List authorityType = getHibernateTemplate().find(queryString, params.toArray());
        
        String[] retval = new String[authorityType.size()];

        for (int i = 0; i < authorityType.size(); i++)
            retval[i] = authorityType.get(i).toString();

        return retval;
    }

   /**
    * 
    *@see com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#isAvailableApplication(java.lang.String, java.lang.String[])
    */
    public boolean isAvailableApplication(final String applicationName, final String[] roleIDs) {
        // No roles yields false without running a query.
        if (roleIDs.length == 0)
            return false;

        Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback(){
        	public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // Counts menu rows with authority type "available" whose resourceId starts with
                // the application name and a colon, held by any of the given roles.
                String queryString = "select count(resourceAuthority.resourceId) from ResourceAuthority resourceAuthority "
                   + "where resourceAuthority.resourceType = :resourceType and resourceAuthority.authorityType = :authorityType "
                   + "and resourceAuthority.resourceId like :resourceId "
                   + "and resourceAuthority.roleId in( ";

                // Generates named parameters roleID0, roleID1 and so on, so each role gets a
                // distinct name. Two roles give "in( :roleID0,:roleID1)" after the trim.
                for (int i = 0; i < roleIDs.length; i++) {
                	queryString = new StringBuffer(queryString).append(":roleID").append(i).append(",").toString();
                }
                queryString = queryString.substring(0, queryString.lastIndexOf(","));
                queryString = new StringBuffer(queryString).append(")").toString();

                // The LIKE pattern is applicationName plus ":%", so "app" becomes "app:%", which
                // matches "app:orders" but not "appx". String.valueOf turns a null name into
                // "null".
                Query query = session.createQuery(queryString)
                        .setParameter("resourceType", "menu")
                        .setParameter("authorityType", "available")
                        .setParameter("resourceId", new StringBuffer(String.valueOf(applicationName)).append(":%").toString());
                // Binds each generated name; the "roleID" + i names must match those appended in
                // the loop above.
                for (int i = 0; i < roleIDs.length; i++) {
                    query.setParameter("roleID" + i, roleIDs[i]);
                }
                        
                // The count query yields a single value, which the caller casts to Long.
                return query.uniqueResult();
            }
        });
        
        // Any positive count, even one matching row, makes the application available.
        if (numbers.longValue() > 0) return true;
        else return false;
        
    }

    /**
     * 
     * @see com.neusoft.unieap.service.orgnization.dao.IAuthorityDao#updateAuthorityType(java.lang.String, java.lang.String)
     */
	public void updateAuthorityType(final String resourceAuthorityID, final String authorityType) {
		getHibernateTemplate().execute(new HibernateCallback(){
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Bulk HQL update of the authorityType of the row or rows whose id matches;
				// position 0 is the new type and position 1 the id.
				String queryString = "update ResourceAuthority resourceAuthority set resourceAuthority.authorityType = ? where resourceAuthority.id = ?";
				
				Query query = session.createQuery(queryString)
						.setString(0, authorityType)
						.setString(1, resourceAuthorityID);
				
				// Acts directly on the database, so a ResourceAuthority already loaded in the
				// session keeps its old authorityType.
				int affectedRowNums = query.executeUpdate();
				return null;
			}
		});
	}
}
