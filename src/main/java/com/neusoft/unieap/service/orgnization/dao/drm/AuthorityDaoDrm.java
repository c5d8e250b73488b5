/*
 * Reads and writes rows of UP_ORG_RESOURCE_AUTHORITY, each tying a role (ROLE_ID, ROLE_TYPE) to a
 * resource (RESOURCE_ID, RESOURCE_TYPE) with an AUTHORITY_TYPE, an optional DIMENSION_CONSTRAINT
 * and a CIRCUMSTANCE_ID. Every method fills a positional parameter array or list whose order must
 * match the ? markers of its SQL, then passes it to DrmDaoSupport as a query, a single update or a
 * batch update. Where a dimension constraint is an argument, a null value switches to an "is null"
 * predicate, because "= ?" bound to null matches no row in SQL. Methods that splice one marker per
 * array element into IN or OR lists return early on an empty array, since an empty list would
 * leave invalid SQL. No state is kept between calls besides the fixed SQL strings.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthorityDaoDrm extends BaseDaoDrm implements IAuthorityDao {
	/**
	 * Nine markers in column order; both save methods pass a generated id first, then role id,
	 * role type, resource id, resource type, authority type, constraint, description and
	 * circumstance id in exactly this order.
	 */
	private String RESOURCE_AUTHORITY_INSERT_SQL = "insert into UP_ORG_RESOURCE_AUTHORITY (RESOURCE_AUTHORITY_ID, ROLE_ID, ROLE_TYPE, RESOURCE_ID, RESOURCE_TYPE, AUTHORITY_TYPE, DIMENSION_CONSTRAINT, AUTHORITY_DESC,CIRCUMSTANCE_ID) values(?, ?, ?, ?, ?, ?, ?, ? ,?)";

	private static String RESOURCE_AUTHORITY_BY_ROLEID_DELETE_SQL = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID= ? ";

	/**
	 * Paired with the "is null" statement below; callers choose between them by whether the
	 * constraint argument is null, and the null form takes one parameter fewer.
	 */
	private static String RESOURCE_AUTHORITY_DELETE_SQL2 = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
			+ "and RESOURCE_TYPE=? and AUTHORITY_TYPE=? and DIMENSION_CONSTRAINT=?";

	private static String RESOURCE_AUTHORITY_DELETE_SQL2_DIMENSION_CONSTRAINT_NULL = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
			+ "and RESOURCE_TYPE=? and AUTHORITY_TYPE=? and DIMENSION_CONSTRAINT is null";

	private static String RESOURCE_AUTHORITY_DELETE_SQL = "delete from UP_ORG_RESOURCE_AUTHORITY  where "
			+ "  RESOURCE_AUTHORITY_ID=? ";

	private static String RESOURCE_IDS_SELECT_SQL = "select resourceau.RESOURCE_ID "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_TYPE=? "
			+ "and resourceau.AUTHORITY_TYPE=? and " + "resourceau.DIMENSION_CONSTRAINT=? ";

	/**
	 * Same filter as the statement above but with four parameters, for a null constraint.
	 */
	private static String RESOURCE_IDS_SELECT_SQL_DIMENSION_CONSTRAINT_NULL = "select resourceau.RESOURCE_ID "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_TYPE=? "
			+ "and resourceau.AUTHORITY_TYPE=? and " + "resourceau.DIMENSION_CONSTRAINT is null ";

	private static String AUTHORITY_TYPE_SELECT_SQL = "select resourceau.AUTHORITY_TYPE "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_ID=? "
			+ "and resourceau.RESOURCE_TYPE=? and " + "resourceau.DIMENSION_CONSTRAINT= ? ";

	/**
	 * Same filter as the statement above but with four parameters, for a null constraint.
	 */
	private static String AUTHORITY_TYPE_SELECT_SQL_DIMENSION_CONSTRAINT_NULL = "select resourceau.AUTHORITY_TYPE "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_ID=? "
			+ "and resourceau.RESOURCE_TYPE=? and " + "resourceau.DIMENSION_CONSTRAINT is null ";

	private static String AUTHORITY_UPDATE_SQL = "update UP_ORG_RESOURCE_AUTHORITY set AUTHORITY_TYPE=? where "
			+ "RESOURCE_AUTHORITY_ID=? ";

	private static String REPORT_RESOURCE_SELECT_DIMENSION_NULL = "select resourceau.RESOURCE_ID, resourceau.AUTHORITY_TYPE "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_TYPE=? "
			+ "and resourceau.DIMENSION_CONSTRAINT is null ";

	private static String REPORT_RESOURCE_SELECT_SQL = "select resourceau.RESOURCE_ID, resourceau.AUTHORITY_TYPE "
			+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where "
			+ "resourceau.ROLE_ID=? and resourceau.ROLE_TYPE=? and resourceau.RESOURCE_TYPE=? "
			+ "and resourceau.DIMENSION_CONSTRAINT=? ";

	/**
	 * Returns the RESOURCE_ID of every row matching role, role type, resource type, authority type
	 * and constraint, in the order the dataset yields them; neither the query nor the list removes
	 * duplicates.
	 */
	public String[] getResourceIDs(String roleID, String roleType, String resourceType, String authorityType,
			String dimensionConstraint) {
		DataSet dataset;
		// A null constraint drops the fifth parameter, matching the four markers of the "is null"
		// statement.
		if (dimensionConstraint == null) {
			dataset = (DataSet) DrmDaoSupport.executeQuery(
					RESOURCE_IDS_SELECT_SQL_DIMENSION_CONSTRAINT_NULL, new Object[] {
							roleID, roleType, resourceType, authorityType });
		} else {
			dataset = (DataSet) DrmDaoSupport.executeQuery(RESOURCE_IDS_SELECT_SQL,
					new Object[] { roleID, roleType, resourceType, authorityType,
							dimensionConstraint });
		}
		List resourceIDs = new ArrayList();
		while (dataset.next()) {
			resourceIDs.add(dataset.getString("RESOURCE_ID"));
		}
		// The raw List only gives Object[], so each element is copied into a String[] of the same
		// length; no match gives an empty array.
		Object[] resourceIDObjs = resourceIDs.toArray();
		String[] resourceIDStrs = new String[resourceIDObjs.length];
		for (int i = 0; i < resourceIDObjs.length; i++) {
			resourceIDStrs[i] = resourceIDObjs[i].toString();
		}
		return resourceIDStrs;
	}

	/**
	 * Deletes every row of the role, whatever its role type, resource, authority type or
	 * constraint.
	 */
	public void removeResourceAuthoritys(String roleID) {
		DrmDaoSupport.executeUpdate(RESOURCE_AUTHORITY_BY_ROLEID_DELETE_SQL,
				new Object[] { roleID });
	}

	/**
	 * Runs the same single-role delete once per id as a batch. Unlike the methods that build IN or
	 * OR lists there is no early return, so an empty array passes an empty parameter list to the
	 * batch.
	 */
	public void removeAuthorities(String[] roleIDs) {

		List parameters = new ArrayList();
		for (int i = 0; i < roleIDs.length; i++) {
			parameters.add(new Object[] { roleIDs[i] });
		}
		DrmDaoSupport.executeBatchUpdate(RESOURCE_AUTHORITY_BY_ROLEID_DELETE_SQL, parameters);
	}

	/**
	 * Deletes rows of one resource type whose RESOURCE_ID is any of the given ids, for every role
	 * and constraint; parameter 0 is the type and ids fill slots 1 to n.
	 */
	public void removeResourceAuthoritys(String[] resourceIDs, String resourceType) {
		// With no ids the OR group would stay empty and the SQL would be invalid, so nothing is
		// run.
		if (resourceIDs.length == 0)
			return;
		String sql = "delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE= ? and ( ";
		Object[] parameters = new Object[1 + resourceIDs.length];
		parameters[0] = resourceType;
		for (int i = 0; i < resourceIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID= ? or ").toString();
			parameters[i + 1] = resourceIDs[i];
		}
		// Cuts the trailing "or " and closes the group. For ids a and b the loop leaves "(
		// RESOURCE_ID= ? or RESOURCE_ID= ? or ", which becomes "( RESOURCE_ID= ? or RESOURCE_ID= ?
		// )" with parameters [type, a, b].
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or")))).append(")")
				.toString();
		DrmDaoSupport.executeUpdate(sql, parameters);
	}

	/**
	 * A null dimensionConstraint targets only rows whose constraint is null.
	 */
	public void removeResourceAuthoritys(String[] resourceIDs, String resourceType,
			String dimensionConstraint) {
		String sql = "";
		if (resourceIDs.length == 0)
			return;
		// The constraint is written into the SQL either as an "is null" test with no marker or as
		// "=?" with one, and the offset below must follow the same choice.
		sql = "delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE= ? and "
				+ (dimensionConstraint == null ? "DIMENSION_CONSTRAINT is null" : "DIMENSION_CONSTRAINT=?")
				+ " and ( ";
		// Two fixed leading parameters (one when the constraint is null), so ids start at index 2
		// (or 1). For three ids and a constraint the array has 5 slots.
		int offset = dimensionConstraint == null ? 1 : 2;
		Object[] parameters = new Object[offset + resourceIDs.length];
		parameters[0] = resourceType;
		if (dimensionConstraint != null)
			parameters[1] = dimensionConstraint;
		for (int i = 0; i < resourceIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID= ? or ").toString();
			parameters[i + offset] = resourceIDs[i];
		}
		// Drops the last "or " and closes the bracket, as in the two-argument variant.
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or")))).append(")")
				.toString();
		DrmDaoSupport.executeUpdate(sql, parameters);
	}

	/**
	 * Deletes rows of one role, role type, resource type and authority type whose RESOURCE_ID is
	 * in the list; both branches build the same OR group and differ only in the constraint
	 * predicate and fixed parameter count.
	 */
	public void removeResourceAuthoritys(String roleID, String roleType, String[] resourceIDs,
			String resourceType, String authorityType, String dimensionConstraint) {
		if (resourceIDs.length == 0)
			return;
		if (dimensionConstraint == null) {
			String sql = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
					+ "and RESOURCE_TYPE=? and AUTHORITY_TYPE=? and DIMENSION_CONSTRAINT is null and ( ";
			// Four fixed parameters, so ids start at index 4; for three ids the array has 7 slots.
			Object[] parameters = new Object[4 + resourceIDs.length];
			parameters[0] = roleID;
			parameters[1] = roleType;
			parameters[2] = resourceType;
			parameters[3] = authorityType;
			for (int i = 0; i < resourceIDs.length; i++) {
				sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID=? or ").toString();
				parameters[i + 4] = resourceIDs[i];
			}

			// Cuts the trailing "or " and closes the group before running.
			sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or"))))
					.append(")").toString();
			DrmDaoSupport.executeUpdate(sql, parameters);
		} else {
			String sql = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
					+ "and RESOURCE_TYPE=? and AUTHORITY_TYPE=? and DIMENSION_CONSTRAINT=? and ( ";
			// Five fixed parameters including the constraint, so ids start at index 5; for three
			// ids the array has 8 slots.
			Object[] parameters = new Object[5 + resourceIDs.length];
			parameters[0] = roleID;
			parameters[1] = roleType;
			parameters[2] = resourceType;
			parameters[3] = authorityType;
			parameters[4] = dimensionConstraint;
			for (int i = 0; i < resourceIDs.length; i++) {
				sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID=? or ").toString();
				parameters[i + 5] = resourceIDs[i];
			}
			sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or"))))
					.append(")").toString();
			DrmDaoSupport.executeUpdate(sql, parameters);
		}
	}

	/**
	 * Like the method above but without the authority-type filter, so rows of every authority type
	 * for the listed resources are deleted.
	 */
	public void removeResourceAuthoritys(String roleID, String roleType, String[] resourceIDs,
			String resourceType, String dimensionConstraint) {
		if (resourceIDs.length == 0)
			return;
		if (dimensionConstraint == null) {
			String sql = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
					+ "and RESOURCE_TYPE=? and DIMENSION_CONSTRAINT is null and ( ";
			// Three fixed parameters, so ids start at index 3.
			Object[] parameters = new Object[3 + resourceIDs.length];
			parameters[0] = roleID;
			parameters[1] = roleType;
			parameters[2] = resourceType;
			for (int i = 0; i < resourceIDs.length; i++) {
				sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID=? or ").toString();
				parameters[i + 3] = resourceIDs[i];
			}
			sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or"))))
					.append(")").toString();
			DrmDaoSupport.executeUpdate(sql, parameters);
		} else {
			String sql = "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID=? and ROLE_TYPE=? "
					+ "and RESOURCE_TYPE=? and DIMENSION_CONSTRAINT=? and ( ";
			// Four fixed parameters with the constraint last, so ids start at index 4.
			Object[] parameters = new Object[4 + resourceIDs.length];
			parameters[0] = roleID;
			parameters[1] = roleType;
			parameters[2] = resourceType;
			parameters[3] = dimensionConstraint;
			for (int i = 0; i < resourceIDs.length; i++) {
				sql = new StringBuffer(String.valueOf(sql)).append("RESOURCE_ID=? or ").toString();
				parameters[i + 4] = resourceIDs[i];
			}
			sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf("or"))))
					.append(")").toString();
			DrmDaoSupport.executeUpdate(sql, parameters);
		}
	}

	/**
	 * Inserts one row with a new id taken from a UUIDGenerator; the model's own fields fill the
	 * other eight columns.
	 */
	public void saveResourceAuthority(ResourceAuthority resourceAuthority) {
		UUIDGenerator idGenerator = new UUIDGenerator();
		DrmDaoSupport.executeUpdate(RESOURCE_AUTHORITY_INSERT_SQL, new Object[] {
				(String) idGenerator.generate(), resourceAuthority.getRoleId(),
				resourceAuthority.getRoleType(), resourceAuthority.getResourceId(),
				resourceAuthority.getResourceType(), resourceAuthority.getAuthorityType(),
				resourceAuthority.getDimensionConstraint(), resourceAuthority.getDescription(),
				resourceAuthority.getCircumstanceID() });
	}

	/**
	 * Inserts all given ResourceAuthority rows through one batch call of the insert statement.
	 */
	public void saveResourceAuthoritys(List resourceAuthoritys) {
		// An empty list returns before any generator or batch is set up.
		if (resourceAuthoritys.size() == 0)
			return;
		List parameters = new ArrayList();
		UUIDGenerator idGenerator = new UUIDGenerator();
		ResourceAuthority resourceAuthority;
		Object[] object;
		for (int i = 0; i < resourceAuthoritys.size(); i++) {
			resourceAuthority = (ResourceAuthority) resourceAuthoritys.get(i);
			// Each row gets its own generated id from the shared generator; the array order must
			// match the insert's column list.
			object = new Object[] { (String) idGenerator.generate(), resourceAuthority.getRoleId(),
					resourceAuthority.getRoleType(), resourceAuthority.getResourceId(),
					resourceAuthority.getResourceType(), resourceAuthority.getAuthorityType(),
					resourceAuthority.getDimensionConstraint(), resourceAuthority.getDescription(),
					resourceAuthority.getCircumstanceID() };
			parameters.add(object);
		}
		DrmDaoSupport.executeBatchUpdate(RESOURCE_AUTHORITY_INSERT_SQL, parameters);
	}

	/**
	 * Deletes every row matching all five values, across all resource ids; a null constraint
	 * selects the "is null" statement with four parameters.
	 */
	public void removeResourceAuthoritys(String roleID, String roleType, String resourcetype,
			String authorityType, String dimensionConstraint) {
		if (dimensionConstraint == null) {
			DrmDaoSupport.executeUpdate(RESOURCE_AUTHORITY_DELETE_SQL2_DIMENSION_CONSTRAINT_NULL,
					new Object[] { roleID, roleType, resourcetype, authorityType });
		} else {
			DrmDaoSupport.executeUpdate(RESOURCE_AUTHORITY_DELETE_SQL2, new Object[] { roleID,
					roleType, resourcetype, authorityType, dimensionConstraint });
		}

	}

	/**
	 * Deletes the rows whose RESOURCE_AUTHORITY_ID equals the given id.
	 */
	public void removeResourceAuthority(String resourceAuthorityID) {
		DrmDaoSupport.executeUpdate(RESOURCE_AUTHORITY_DELETE_SQL,
				new Object[] { resourceAuthorityID });
	}

	/**
	 * Returns the AUTHORITY_TYPE of the first matching row, or null when none matches. The query
	 * has no ORDER BY, so with several matches which one comes first is up to the database.
	 */
	public String getAuthorityType(String roleID, String roleType, String resourceID,
			String resourceType, String dimensionConstraint) {
		DataSet dataset;
		if (dimensionConstraint == null) {
			dataset = (DataSet) DrmDaoSupport.executeQuery(
					AUTHORITY_TYPE_SELECT_SQL_DIMENSION_CONSTRAINT_NULL, new Object[] {
							roleID, roleType, resourceID, resourceType });
		} else {
			dataset = (DataSet) DrmDaoSupport.executeQuery(AUTHORITY_TYPE_SELECT_SQL,
					new Object[] { roleID, roleType, resourceID, resourceType,
							dimensionConstraint });
		}
		if (dataset.next())
			return dataset.getString("AUTHORITY_TYPE");
		return null;
	}

	/**
	 * Returns the distinct resource ids among the given ones that any of the given roles holds
	 * with this resource type, authority type and constraint. Parameter order is type, authority,
	 * role ids, resource ids, then the constraint, because its marker is appended at the very end
	 * of the SQL.
	 */
	public String[] getResourceIDs(String[] roleIDs, String[] resourceIDs, String resourceType,
			String authorityType, String dimensionConstraint) {
		// Either list being empty would leave an empty IN clause, so an empty result is returned
		// without querying.
		if (roleIDs.length == 0 || resourceIDs.length == 0)
			return new String[0];
		Set retResIDs = new HashSet();
		List parameters = new ArrayList();
		parameters.add(resourceType);
		parameters.add(authorityType);
		String sql = "select distinct resourceau.RESOURCE_ID from UP_ORG_RESOURCE_AUTHORITY resourceau "
				+ "where resourceau.RESOURCE_TYPE= ? and resourceau.AUTHORITY_TYPE= ? and "
				+ "( resourceau.ROLE_ID in (";
		for (int j = 0; j < roleIDs.length; j++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(roleIDs[j]);
		}
		// Trims the trailing ", " at the last comma and closes both brackets: for two roles "in
		// (?, ?, " becomes "in (?, ?) )".
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )")
				.toString();
		sql = new StringBuffer(String.valueOf(sql)).append("and ( resourceau.RESOURCE_ID in (")
				.toString();
		for (int j = 0; j < resourceIDs.length; j++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(resourceIDs[j]);
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )")
				.toString();
		DataSet dataset;
		// The null branch adds no marker, so the parameter list stays at 2 + roles + resources
		// entries.
		if (dimensionConstraint == null) {
			sql = new StringBuffer(String.valueOf(sql)).append(
					"and resourceau.DIMENSION_CONSTRAINT is null").toString();
			dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		} else {
			sql = new StringBuffer(String.valueOf(sql))
					.append("and resourceau.DIMENSION_CONSTRAINT= ?").toString();
			parameters.add(dimensionConstraint);
			dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		}
		// Results pass through a HashSet, so the returned array has no duplicates and its order
		// follows the set's iteration, not the query's.
		while (dataset.next()) {
			retResIDs.add(dataset.getString("RESOURCE_ID"));
		}
		Object[] retResIDsObj = retResIDs.toArray();
		String[] retResIDsS = new String[retResIDsObj.length];
		for (int i = 0; i < retResIDsObj.length; i++) {
			retResIDsS[i] = retResIDsObj[i].toString();
		}
		return retResIDsS;
	}

	/**
	 * Same as the method above without the resource-id filter: every distinct resource id the
	 * given roles hold with this type, authority and constraint.
	 */
	public String[] getResourceIDs(String[] roleIDs, String resourceType, String authorityType,
			String dimensionConstraint) {
		if (roleIDs.length == 0)
			return new String[0];
		Set retResIDs = new HashSet();
		List parameters = new ArrayList();
		parameters.add(resourceType);
		parameters.add(authorityType);
		String sql = "select distinct resourceau.RESOURCE_ID from UP_ORG_RESOURCE_AUTHORITY resourceau "
				+ "where resourceau.RESOURCE_TYPE= ? and resourceau.AUTHORITY_TYPE= ? and "
				+ "( resourceau.ROLE_ID in (";
		for (int j = 0; j < roleIDs.length; j++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(roleIDs[j]);
		}
		// Removes the trailing ", " and closes the IN list and its outer bracket.
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )")
				.toString();
		DataSet dataset;
		if (dimensionConstraint == null) {
			sql = new StringBuffer(String.valueOf(sql)).append(
					"and resourceau.DIMENSION_CONSTRAINT is null").toString();
			dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		} else {
			sql = new StringBuffer(String.valueOf(sql))
					.append("and resourceau.DIMENSION_CONSTRAINT= ?").toString();
			parameters.add(dimensionConstraint);
			dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		}
		while (dataset.next()) {
			retResIDs.add(dataset.getString("RESOURCE_ID"));
		}
		Object[] retResIDsObj = retResIDs.toArray();
		String[] retResIDsS = new String[retResIDsObj.length];
		for (int i = 0; i < retResIDsObj.length; i++) {
			retResIDsS[i] = retResIDsObj[i].toString();
		}
		return retResIDsS;
	}

	/**
	 * No constraint filter at all here, so rows with any constraint, null included, are matched.
	 */
	public String[] getResourceIDs(String[] roleIDs, String resourceType, String authorityType) {
		if (roleIDs.length == 0)
			return new String[0];
		Set retResIDs = new HashSet();
		List parameters = new ArrayList();
		parameters.add(resourceType);
		parameters.add(authorityType);
		String sql = "select distinct resourceau.RESOURCE_ID from UP_ORG_RESOURCE_AUTHORITY resourceau "
				+ "where resourceau.RESOURCE_TYPE= ? and resourceau.AUTHORITY_TYPE= ? and "
				+ "( resourceau.ROLE_ID in (";
		for (int i = 0; i < roleIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(roleIDs[i]);
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )")
				.toString();
		DataSet dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		while (dataset.next()) {
			retResIDs.add(dataset.getString("RESOURCE_ID"));
		}
		Object[] retResIDsObj = retResIDs.toArray();
		String[] retResIDsS = new String[retResIDsObj.length];
		for (int i = 0; i < retResIDsObj.length; i++) {
			retResIDsS[i] = retResIDsObj[i].toString();
		}
		return retResIDsS;
	}

	/**
	 * Collects the authorities held by the source roles, excluding rows that belong to destRoleID
	 * and rows whose authority type is "assignable".
	 */
	public List getResourceObjects(String[] sourceRoleIDs, String destRoleID) {
		if (sourceRoleIDs.length == 0)
			return new ArrayList();
		List parameters = new ArrayList();
		// Bound to the first two markers, ROLE_ID <> ? and AUTHORITY_TYPE <> ?, ahead of the
		// source role ids.
		parameters.add(destRoleID);
		parameters.add("assignable");
		String sql = "select distinct resourceau.RESOURCE_ID, resourceau.RESOURCE_TYPE, resourceau.AUTHORITY_TYPE, resourceau.CIRCUMSTANCE_ID, resourceau.DIMENSION_CONSTRAINT "
				+ "from UP_ORG_RESOURCE_AUTHORITY resourceau where resourceau.ROLE_ID <> ? "
				+ "and resourceau.AUTHORITY_TYPE <> ? and ( resourceau.ROLE_ID in ( ";
		for (int i = 0; i < sourceRoleIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(sourceRoleIDs[i]);
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )")
				.toString();
		DataSet dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		List authos = new ArrayList();
		while (dataset.next()) {
			// Values are read by column name, so the array order is set here: resource id,
			// resource type, authority type, constraint, circumstance id, which differs from the
			// order of the select list.
			Object[] autho = { dataset.getString("RESOURCE_ID"),
					dataset.getString("RESOURCE_TYPE"), dataset.getString("AUTHORITY_TYPE"),
					dataset.getString("DIMENSION_CONSTRAINT"),
					dataset.getString("CIRCUMSTANCE_ID") };
			authos.add(autho);
		}
		return authos;
	}

	/**
	 * Same five-value arrays as getResourceObjects, for one role, skipping "assignable" rows.
	 */
	public List getAuthoritiesByRoleID(String roleID) {
		String sql = "select distinct resourceau.RESOURCE_ID, resourceau.RESOURCE_TYPE, resourceau.AUTHORITY_TYPE, "
				+ "resourceau.CIRCUMSTANCE_ID, resourceau.DIMENSION_CONSTRAINT from "
				+ "UP_ORG_RESOURCE_AUTHORITY resourceau where resourceau.ROLE_ID = ? "
				+ "and resourceau.AUTHORITY_TYPE <> ? ";
		DataSet dataset = (DataSet) DrmDaoSupport.executeQuery(sql, new Object[] { roleID,
				"assignable" });
		List authos = new ArrayList();
		while (dataset.next()) {
			Object[] autho = { dataset.getString("RESOURCE_ID"),
					dataset.getString("RESOURCE_TYPE"), dataset.getString("AUTHORITY_TYPE"),
					dataset.getString("DIMENSION_CONSTRAINT"),
					dataset.getString("CIRCUMSTANCE_ID") };
			authos.add(autho);
		}
		return authos;
	}

	/**
	 * Returns the distinct authority types that any of the given roles holds on one resource.
	 * Unlike the getResourceIDs variants, the constraint marker comes before the IN list here, so
	 * its parameter is added before the role ids.
	 */
	public String[] getAuthorityType(String[] roleIDs, String resourceID, String resourceType,
			String dimensionConstraint) {
		if (roleIDs.length == 0)
			return new String[0];
		Set authTypes = new HashSet();
		List parameters = new ArrayList();
		parameters.add(resourceID);
		parameters.add(resourceType);
		String sql = "select distinct resourceau.AUTHORITY_TYPE "
				+ "from UP_ORG_RESOURCE_AUTHORITY resourceau  where "
				+ "resourceau.RESOURCE_ID=?  and resourceau.RESOURCE_TYPE=? ";
		if (dimensionConstraint == null) {
			sql = new StringBuffer(String.valueOf(sql)).append("and resourceau.DIMENSION_CONSTRAINT is null ").toString();
		} else {
			sql = new StringBuffer(String.valueOf(sql)).append("and resourceau.DIMENSION_CONSTRAINT=? ").toString();
			parameters.add(dimensionConstraint);
		}
		sql = new StringBuffer(String.valueOf(sql)).append("and (resourceau.ROLE_ID in( ").toString();
		for (int j = 0; j < roleIDs.length; j++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?, ").toString();
			parameters.add(roleIDs[j]);
		}
		// Cuts the trailing ", " and closes the IN list and the surrounding bracket.
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(") )").toString();
		DataSet dataset = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		// A HashSet removes repeated types; the returned order follows its iteration.
		while (dataset.next()) {
			authTypes.add(dataset.getString("AUTHORITY_TYPE"));
		}
		Object[] authTypesObj = authTypes.toArray();
		String[] auth = new String[authTypesObj.length];
		for (int i = 0; i < authTypesObj.length; i++) {
			auth[i] = authTypesObj[i].toString();
		}
		return auth;
	}

	/**
	 * True when any of the given roles holds at least one "menu" resource with authority
	 * "available" whose id starts with the application name followed by a colon.
	 */
	public boolean isAvailableApplication(String applicationName, String[] roleIDs) {
		if (roleIDs.length == 0)
			return false;
		List parameters = new ArrayList();
		parameters.add("menu");
		parameters.add("available");
		// Builds the LIKE pattern: for "app" it is "app:%". String.valueOf turns a null name into
		// "null", giving "null:%".
		parameters.add(new StringBuffer(String.valueOf(applicationName)).append(":%").toString());
		String sql = "select count(resourceau.RESOURCE_ID) as RESOURCE_NUMBERS from UP_ORG_RESOURCE_AUTHORITY "
				+ "resourceau where resourceau.RESOURCE_TYPE= ? and resourceau.AUTHORITY_TYPE= ? and "
				+ "( resourceau.RESOURCE_ID like ? ) and ( "
				+ " resourceau.ROLE_ID in ( ";
		for (int i = 0; i < roleIDs.length; i++) {
			// Markers here are "?," with no space, and the trim below still cuts at the last
			// comma.
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
			parameters.add(roleIDs[i]);
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql.lastIndexOf(",")))).append(")) ")
				.toString();
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql, parameters.toArray());
		// The count query yields one row; any count above zero gives true.
		if (dataSet.next()) {
			long resourceNumbers = dataSet.getLong("RESOURCE_NUMBERS");
			if (resourceNumbers > 0)
				return true;
		}
		return false;
	}

	/**
	 * Parameter order is the reverse of the arguments because the SET value's marker comes before
	 * the id's in the SQL.
	 */
	public void updateAuthorityType(String resourceAuthorityID, String authorityType) {
		Object[] parameters = new Object[2];
		parameters[0] = authorityType;
		parameters[1] = resourceAuthorityID;
		DrmDaoSupport.executeUpdate(AUTHORITY_UPDATE_SQL, parameters);
	}

}
