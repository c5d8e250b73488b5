/*
 * Reads and writes users and their links to units, stations, business roles and administrative
 * roles, using Spring's HibernateTemplate. Most work runs inside HibernateCallback blocks that
 * receive the current Session. Many list queries have a matching count method that builds the same
 * filter. Text filters on account, full name and description are joined with "and" or "or", taken
 * from the condition argument, and matched as substring LIKE patterns. In paged lists a negative
 * firstResult or maxResults leaves that bound unset. Per-user extension columns described by
 * ExtendInfoUtil under the "user" key are read and written with raw JDBC on the session's
 * connection, next to the mapped User entity.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Takes getHibernateTemplate, saveObject and loadObject from BaseDaoHibernate. saveObject's return
 * value is cast to String where the new user ID is needed.
 */
public class UserDaoHibernate extends BaseDaoHibernate implements IUserDao {

	/**
	 * Unit ID whose members count as administrators. getAllBusinessUsers and
	 * getAllBusinessUserNumbers put it into their HQL as a quoted literal,
	 * getAdministratorsWithoutRole binds it as a parameter, and isAdministrator repeats the same
	 * text inline.
	 */
	private static final String ADMIN_UNIT = "adminUnit";

	/**
	 * Removes a user in two steps inside one callback. When the "user" element has extension info,
	 * the extension row is deleted first with JDBC. The mapped User entity is then loaded by ID
	 * and deleted through the session.
	 */
	public void removeUser(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (ExtendInfoUtil.hasExtInfo("user")) {
					Connection conn = session.connection();
					// The delete statement generated by ExtendInfoUtil takes the user ID as its
					// only parameter.
					PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedDeleteSQL("user"));
					stmt.setString(1, userID);
					stmt.executeUpdate();
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
				}
				// Runs whether or not an extension row existed, so the User entity is deleted in
				// both cases.
				session.delete(loadObject(User.class, userID));
				return null;
			}
		});
	}

	/**
	 * Persists the User entity and, when extension columns are configured, inserts the matching
	 * extension row under the generated ID. The check needs at least two property names because
	 * the first name is the ID itself, so a single name means there are no extra columns to write.
	 * Returns the new user ID either way.
	 */
	public String saveUser(final User user) {
		return (String) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String userID = (String) saveObject(user);
				if (ExtendInfoUtil.getDataElement("user") != null && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
					// Flushing sends the pending User insert to the database before the raw JDBC
					// insert runs on the same connection, so the user row exists before its
					// extension row is written.
					session.flush();
					String[] names = ExtendInfoUtil.getPropertyNames("user");
					Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
					Map extendInfo = user.getExtendedInfo();
					Connection conn = session.connection();
					PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedInsertSQL("user"));
					try {
					// Parameter 1 of the generated insert is the ID produced by saveObject; the
					// remaining parameters follow the property order.
					stmt.setString(1, userID);
					// Starts at 1 because names[0] is the ID, already bound at position 1, so
					// property i binds to parameter i + 1. For example, names {id, birthday, age}
					// bind birthday at 2 and age at 3. Type names are compared ignoring case, and
					// String, Date, Integer and Float are the only types handled.
					for (int i = 1; i < names.length; i++) {
						if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
							stmt.setString(i + 1, (String) extendInfo.get(names[i]));
						} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
							// Dates are parsed with the pattern yyyy-MM-dd. If convert gives null
							// for a value that is neither null nor empty, the text did not parse
							// and is rejected with an IllegalArgumentException carrying that text.
							// Otherwise the possibly-null date is bound.
							Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
							if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
								throw new IllegalArgumentException((String) extendInfo.get(names[i]));
							stmt.setDate(i + 1, date);
						} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
							String str = (String) extendInfo.get(names[i]);
							// An empty string binds SQL NULL typed as INTEGER. Any other text goes
							// through the Integer constructor, so "42" binds 42 and non-numeric
							// text throws NumberFormatException.
							if (str.equals("")) {
								stmt.setNull(i + 1, Types.INTEGER);
							} else {
								Integer integer = new Integer(str);
								stmt.setInt(i + 1, integer.intValue());
							}
						} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
							String str = (String) extendInfo.get(names[i]);
							// Same rule as the Integer branch, but for FLOAT: an empty string
							// binds NULL and "2.5" binds 2.5f.
							if (str.equals("")) {
								stmt.setNull(i + 1, Types.FLOAT);
							} else {
								Float flo = new Float(str);
								stmt.setFloat(i + 1, flo.floatValue());
							}
						}
					}
					// Runs inside the try, so the finally block closes the statement and
					// connection even when a value fails to parse or convert.
					stmt.executeUpdate();
					} finally {
						if (stmt != null) {
							stmt.close();
						}
						if (conn != null) {
							conn.close();
						}
					}

				}
				// Returns the ID from saveObject whether or not an extension row was written.
				return userID;
			}
		});
	}

	/**
	 * Pages over every user. The HQL has no order by, so page contents follow the database's row
	 * order. For example, (20, 10) returns rows 21 to 30, and (-1, -1) returns all users.
	 */
	public List getAllUsers(final int firstResult, final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select user from User user";
				Query query = session.createQuery(hql);
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Lists users who belong to at least one unit other than ADMIN_UNIT, or to no unit at all. A
	 * user whose only unit is ADMIN_UNIT is left out; a user in ADMIN_UNIT and another unit is
	 * kept. The optional text filters and paging apply on top.
	 */
	public List getAllBusinessUsers(final String account, final String fullname, final String description, final String condition, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// condition must not be null. Any value other than "and", in any case, joins the
				// filters with "or".
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select user from User user where ( exists ( select userInUnit.user from UserInUnit userInUnit where user.id = userInUnit.user.id and userInUnit.unit.id != '" + ADMIN_UNIT
						+ "' )" + " or not exists( select userInUnit.user from UserInUnit userInUnit where user.id = userInUnit.user.id ) )";
				// The filter group is appended only when at least one filter is non-empty. Each
				// non-empty filter adds "field like :param" followed by the connector. With
				// account "li", fullname "wang" and condition "and", this gives "and (
				// user.account like :account and user.fullName like :fullname )".
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					// Drops the connector after the last clause; lastIndexOf finds that trailing
					// copy, not an earlier one.
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				// Parameters below are bound under the same null/empty tests that added their
				// clauses, so every named parameter in the HQL is bound and none is bound that is
				// absent.
				Query query = session.createQuery(hql);
				if (account != null && !account.equalsIgnoreCase("")) {
					// Wrapping in % makes the match a substring test: "li" becomes "%li%".
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Lists users belonging to any of the given units. It fetch-joins their userInUnits, and
	 * distinct collapses the repeated user rows the join produces. condition is read before the
	 * empty check, so it must be non-null even then. An empty unitIDs array returns null, not an
	 * empty list.
	 */
	public List getUsers(final String[] unitIDs, final String account, final String fullname, final String description, final String condition, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				if (unitIDs.length == 0) {
					return null;
				}
				String hql = "select distinct user from User user join fetch user.userInUnits userInUnits where userInUnits.id.unitId in ( :unitIDs )";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				// setParameterList expands the array into the IN list, one bound value per unit
				// ID.
				query.setParameterList("unitIDs", unitIDs);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Lists the users linked to one station through StationedUser rows, using a single positional
	 * parameter.
	 */
	public List getUsersByStationID(String StationID) {
		String queryString = "select stationedUser.user from StationedUser stationedUser where stationedUser.station.id = ? ";
		return getHibernateTemplate().find(queryString, StationID);
	}

	/**
	 * Lists users with no unit. The left join keeps every user, and the "unit is null" test keeps
	 * only those for whom the join found no UserInUnit row. Filters and paging work as in
	 * getAllBusinessUsers.
	 */
	public List getNoUnitUsers(final String account, final String fullname, final String description, final String condition, final int firstResult, final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select user from User user left join user.userInUnits userInUnit where userInUnit.unit is null ";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Count that goes with getNoUnitUsers: the same HQL filter under a count(user) select.
	 * uniqueResult yields the Long that is unboxed on return. condition must be non-null.
	 */
	public long getNoUnitUserNumbers(final String account, final String fullname, final String description, final String condition) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select count(user) from User user left join user.userInUnits userInUnit where userInUnit.unit is null ";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * An empty array returns a new empty list without querying, so no query is built with an empty
	 * IN list.
	 */
	public List getUsersByUserIDs(String[] userIDs) {
		if (userIDs.length == 0) {
			return new ArrayList();
		}
		String queryString = "from User user where user.id in ( :userIDs )";
		return getHibernateTemplate().findByNamedParam(queryString, "userIDs", userIDs);
	}

	/**
	 * When roleID equals "adminRole", ignoring case, users in any unit whose name contains
	 * unitName are listed. Any other role sees only units listed in ManagedUnit rows for that
	 * role. distinct collapses a user who sits in several matching units. unitName is wrapped in
	 * %, so "sales" matches "East sales".
	 */
	public List getUsersByUnitName(final String roleID, final String unitName, final int firstResult, final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "";
				if (roleID.equalsIgnoreCase("adminRole")) {
					hql = "select distinct userInUnit.user from UserInUnit userInUnit join userInUnit.unit unit where unit.name" + " like :unitName ";
				} else {
					hql = "select distinct userInUnit.user from UserInUnit userInUnit join userInUnit.unit unit where unit.name"
							+ " like :unitName and unit.id in ( select managedUnit.unit.id from ManagedUnit managedUnit where"
							+ " managedUnit.role.id = :roleID )";
				}
				Query query = session.createQuery(hql);
				query.setParameter("unitName", "%" + unitName + "%");
				// roleID is bound only when the non-admin HQL, which names :roleID, was chosen.
				if (!roleID.equalsIgnoreCase("adminRole")) {
					query.setParameter("roleID", roleID);
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Count that goes with getUsersByUnitName(roleID, ...), using the same admin/non-admin split
	 * and count(distinct) so a user in several matching units counts once.
	 */
	public long getUserNumbersByUnitName(final String roleID, final String unitName) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "";
				if (roleID.equalsIgnoreCase("adminRole")) {
					hql = "select count(distinct userInUnit.user) from UserInUnit userInUnit join userInUnit.unit unit where unit.name" + " like :unitName ";
				} else {
					hql = "select count(distinct userInUnit.user) from UserInUnit userInUnit join userInUnit.unit unit where unit.name"
							+ " like :unitName and unit.id in ( select managedUnit.unit.id from ManagedUnit managedUnit where"
							+ " managedUnit.role.id = :roleID )";
				}
				Query query = session.createQuery(hql);
				query.setParameter("unitName", "%" + unitName + "%");
				if (!roleID.equalsIgnoreCase("adminRole")) {
					query.setParameter("roleID", roleID);
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Same unit-name search, but limited to an explicit list of unit IDs instead of the units a
	 * role manages.
	 */
	public List getUsersByUnitName(final String[] unitIDs, final String unitName, final int firstResult, final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select distinct userInUnit.user from UserInUnit userInUnit join userInUnit.unit unit where unit.name like "
						+ ":unitName and unit.id in ( :unitIDs )";
				Query query = session.createQuery(hql);
				query.setParameter("unitName", "%" + unitName + "%");
				query.setParameterList("unitIDs", unitIDs);
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Count that goes with the unit-ID variant of getUsersByUnitName, counting each distinct user
	 * once.
	 */
	public long getUserNumbersByUnitName(final String[] unitIDs, final String unitName) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select count(distinct userInUnit.user) from UserInUnit userInUnit join userInUnit.unit unit where unit.name like "
						+ ":unitName and unit.id in ( :unitIDs )";
				Query query = session.createQuery(hql);
				query.setParameter("unitName", "%" + unitName + "%");
				query.setParameterList("unitIDs", unitIDs);
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Lists users holding a business role, using native SQL. {user1.*} is expanded by addEntity,
	 * which maps alias user1 onto User columns. For roles other than "adminRole", only members who
	 * are in a unit the admin role manages, or in no unit, are kept. deletedUserIDs are removed
	 * from the role members, and addedUserIDs are appended with union all whether or not they hold
	 * the role.
	 */
	public List getUsersByBusinessRoleID(final String adminRoleID, final String businessRoleID, final String[] addedUserIDs, final String[] deletedUserIDs, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = null;
				String sql = "";
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					sql = "select distinct {user1.*} from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER "
							+ "user1 on businessop.USER_ID=user1.USER_ID where businessop.ROLE_ID=:businessRoleID ";
				} else {
					sql = "select distinct {user1.*} from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER "
							+ "user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit"
							+ " on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=:businessRoleID and ( userinunit.UNIT_ID"
							+ " in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where"
							+ " manageduni.ROLE_ID=:adminRoleID ) or userInUnit.UNIT_ID is null ) ";
				}
				if (deletedUserIDs.length > 0) {
					// Appended before any union, so the exclusion narrows only the role-member
					// select, not the added users.
					sql = sql + "and ( businessop.USER_ID not in  ( :deletedUserIDs )) ";
				}

				if (addedUserIDs.length > 0) {
					// union all does not remove duplicates between its two parts. Paging below
					// applies to the combined result.
					sql = sql + "union all select {user1.*} from UP_ORG_USER user1 where user1.USER_ID in ( :addedUserIDs ) ";
				}
				// The binding branch mirrors the SQL branch, because :adminRoleID exists only in
				// the non-admin SQL.
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					query = session.createSQLQuery(sql).addEntity("user1", User.class).setParameter("businessRoleID", businessRoleID);
				} else {
					query = session.createSQLQuery(sql).addEntity("user1", User.class).setParameter("adminRoleID", adminRoleID).setParameter("businessRoleID", businessRoleID);
				}
				if (deletedUserIDs.length > 0) {
					query.setParameterList("deletedUserIDs", deletedUserIDs);
				}
				if (addedUserIDs.length > 0) {
					query.setParameterList("addedUserIDs", addedUserIDs);
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Counts distinct role members under the same admin restriction and deletion exclusion, then
	 * adds addedUserIDs.length without querying them. For example, 5 members with 2 deleted and 3
	 * added gives 3 from the query and returns 6.
	 */
	public long getUserNumbersByBusinessRoleID(final String adminRoleID, final String businessRoleID, final String[] addedUserIDs, final String[] deletedUserIDs) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select count(distinct businessOperator.user) from BusinessOperator businessOperator left join "
						+ "businessOperator.user.userInUnits userInUnit where businessOperator.role.id = :businessRoleID ";
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					hql = hql
							+ "and ( userInUnit.id.unitId in ( select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id = :adminRoleID ) or userInUnit.unit is null ) ";
				}
				if (deletedUserIDs.length > 0) {
					hql = hql + "and businessOperator.user.id not in ( :deletedUserIDs )";
				}
				Query query = session.createQuery(hql);
				if (deletedUserIDs.length > 0) {
					query.setParameterList("deletedUserIDs", deletedUserIDs);
				}
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					query.setParameter("businessRoleID", businessRoleID);
				} else {
					query.setParameter("adminRoleID", adminRoleID).setParameter("businessRoleID", businessRoleID);
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue() + addedUserIDs.length;
	}

	/**
	 * Unit-scoped version of the business-role listing, built with positional parameters.
	 * parameterList must follow the order of the ? marks: businessRoleID, each unit ID, each
	 * deleted ID, then each added ID. With no units and no added IDs an empty list is returned.
	 * With added IDs but no units, the result is just those added users.
	 */
	public List getUsersByBusinessRoleID(final String[] unitIDs, final String businessRoleID, final String[] addedUserIDs, final String[] deletedUserIDs, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (unitIDs.length == 0 && addedUserIDs.length == 0) {
					return new ArrayList();
				}
				String sql = "";
				List parameterList = new ArrayList();
				if (unitIDs.length > 0) {
					parameterList.add(businessRoleID);
					sql = sql
							+ "select distinct {user1.*} from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER "
							+ "user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit"
							+ " on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in"
							+ " ( ";
					// Each unit adds "?,"; the substring below cuts the last comma, so three units
					// give "( ?,?,?) or ...".
					for (int i = 0; i < unitIDs.length; i++) {
						sql = sql + "?,";
						parameterList.add(unitIDs[i]);
					}
					sql = sql.substring(0, sql.lastIndexOf(",")) + ") or userInUnit.UNIT_ID is null ) ";
				}
				// Deleted IDs are applied only when the unit select exists, since the added-user
				// select has no role rows to exclude.
				if (unitIDs.length > 0 && deletedUserIDs.length > 0) {
					sql = sql + "and ( businessop.USER_ID not in  ( ";
					for (int i = 0; i < deletedUserIDs.length; i++) {
						sql = sql + "?, ";
						parameterList.add(deletedUserIDs[i]);
					}
					// The marks are written as "?, " here; cutting at the last comma also drops
					// its trailing space, so two IDs give "?, ?" before the closing brackets.
					sql = sql.substring(0, sql.lastIndexOf(",")) + " )) ";
				}

				// union all is written only when both selects are present, so either part can also
				// stand alone.
				if (unitIDs.length > 0 && addedUserIDs.length > 0) {
					sql = sql + "union all ";
				}
				if (addedUserIDs.length > 0) {
					sql = sql + "select {user1.*} from UP_ORG_USER user1 where user1.USER_ID in ( ";
					for (int i = 0; i < addedUserIDs.length; i++) {
						sql = sql + "?, ";
						parameterList.add(addedUserIDs[i]);
					}
					sql = sql.substring(0, sql.lastIndexOf(",")) + " ) ";
				}

				Object[] objects = parameterList.toArray();
				// Every value is a String ID or the role ID, so all parameters are bound as
				// Hibernate STRING, in the order they were collected.
				Type[] types = new Type[objects.length];
				for (int i = 0; i < types.length; i++) {
					types[i] = Hibernate.STRING;
				}
				Query query = session.createSQLQuery(sql).addEntity("user1", User.class).setParameters(objects, types);
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Counts role members in the given units, or with no unit, minus deleted IDs, then adds the
	 * number of added IDs. With an empty unitIDs array no query runs, and the result is just
	 * addedUserIDs.length, with deletions ignored.
	 */
	public long getUserNumbersByBusinessRoleID(final String[] unitIDs, final String businessRoleID, final String[] addedUserIDs, final String[] deletedUserIDs) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				long retVal = 0;
				if (unitIDs.length > 0) {
					String hql = "select count(distinct businessOperator.user) from BusinessOperator businessOperator left join "
							+ "businessOperator.user.userInUnits userInUnit where businessOperator.role.id = :businessRoleID and ("
							+ " userInUnit.id.unitId in ( :unitIDs ) or userInUnit.unit is null ) ";

					if (deletedUserIDs.length > 0) {
						hql = hql + "and businessOperator.user.id not in ( :deletedUserIDs )";
					}
					Query query = session.createQuery(hql);
					query.setParameter("businessRoleID", businessRoleID);
					query.setParameterList("unitIDs", unitIDs);
					if (deletedUserIDs.length > 0) {
						query.setParameterList("deletedUserIDs", deletedUserIDs);
					}
					retVal += ((Long) query.uniqueResult()).longValue();
				}
				return new Long(retVal);
			}
		});

		return numbers.longValue() + addedUserIDs.length;
	}

	/**
	 * Station counterpart of getUsersByBusinessRoleID with the admin role. It reads
	 * UP_ORG_USER_STATION instead of the business-role table, with the same admin restriction,
	 * deletion exclusion and union all of added users.
	 */
	public List getUsersByStationID(final String adminRoleID, final String stationID, final String[] addedUserIDs, final String[] deletedUserIDs, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = null;
				String sql = "";
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					sql = "select distinct {user1.*} from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER "
							+ "user1 on stationedu.USER_ID=user1.USER_ID where stationedu.STATION_ID=:stationID ";
				} else {
					sql = "select distinct {user1.*} from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER "
							+ "user1 on stationedu.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit"
							+ " on user1.USER_ID=userinunit.USER_ID where stationedu.STATION_ID=:stationID and ( userinunit.UNIT_ID"
							+ " in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where"
							+ " manageduni.ROLE_ID=:adminRoleID ) or userInUnit.UNIT_ID is null ) ";
				}
				if (deletedUserIDs.length > 0) {
					sql = sql + "and ( stationedu.USER_ID not in  ( :deletedUserIDs )) ";
				}

				if (addedUserIDs.length > 0) {
					sql = sql + "union all select {user1.*} from UP_ORG_USER user1 where user1.USER_ID in ( :addedUserIDs ) ";
				}

				// As with business roles, :adminRoleID is bound only when the non-admin SQL was
				// chosen.
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					query = session.createSQLQuery(sql).addEntity("user1", User.class).setParameter("stationID", stationID);
				} else {
					query = session.createSQLQuery(sql).addEntity("user1", User.class).setParameter("adminRoleID", adminRoleID).setParameter("stationID", stationID);
				}
				if (deletedUserIDs.length > 0) {
					query.setParameterList("deletedUserIDs", deletedUserIDs);
				}
				if (addedUserIDs.length > 0) {
					query.setParameterList("addedUserIDs", addedUserIDs);
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Station counterpart of getUserNumbersByBusinessRoleID: distinct stationed users under the
	 * same restrictions, plus addedUserIDs.length without overlap checks.
	 */
	public long getUserNumbersByStationID(final String adminRoleID, final String stationID, final String[] addedUserIDs, final String[] deletedUserIDs) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select count(distinct stationedUser.user) from StationedUser stationedUser left join "
						+ "stationedUser.user.userInUnits userInUnit where stationedUser.station.id = :stationID ";
				if (!adminRoleID.equalsIgnoreCase("adminRole")) {
					hql = hql
							+ "and ( userInUnit.id.unitId in ( select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id = :adminRoleID ) or userInUnit.unit is null ) ";
				}
				if (deletedUserIDs.length > 0) {
					hql = hql + "and stationedUser.user.id not in ( :deletedUserIDs )";
				}
				Query query = session.createQuery(hql);
				if (deletedUserIDs.length > 0) {
					query.setParameterList("deletedUserIDs", deletedUserIDs);
				}
				if (adminRoleID.equalsIgnoreCase("adminRole")) {
					query.setParameter("stationID", stationID);
				} else {
					query.setParameter("adminRoleID", adminRoleID).setParameter("stationID", stationID);
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue() + addedUserIDs.length;
	}

	/**
	 * Collects the user IDs of administrators of every role whose superior is roleID and loads
	 * those users. It then appends the users in ADMIN_UNIT who hold no administrator role. An
	 * empty ID list is handled by getUsersByUserIDs' empty check.
	 */
	public List getManagedAdministrators(String roleID) {
		List list = new ArrayList();
		String queryString = "select administrator.user.id from AdministrativeRole administrativeRole join administrativeRole.administrators administrator where administrativeRole.superior.id = ? ";
		List userIDList = getHibernateTemplate().find(queryString, roleID);
		String[] userIDs = new String[userIDList.size()];
		for (int i = 0; i < userIDList.size(); i++) {
			// toString turns each selected ID into the String array that getUsersByUserIDs
			// expects.
			userIDs[i] = userIDList.get(i).toString();
		}
		list.addAll(getUsersByUserIDs(userIDs));
		list.addAll(getAdministratorsWithoutRole());
		return list;
	}

	/**
	 * Lists users who have no unit or who belong to a unit managed by roleID. The left join yields
	 * one row per unit membership, so distinct keeps each user once. Filters and paging work as in
	 * getAllBusinessUsers, and roleID is always bound.
	 */
	public List getManagedBusinessOperators(final String roleID, final String account, final String fullname, final String description, final String condition, final int firstResult,
			final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select distinct user from User user left join user.userInUnits userInUnits where "
						+ "( userInUnits.id.unitId is null or userInUnits.id"
						+ ".unitId in (select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id"
						+ " = :roleID) ) ";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				query.setParameter("roleID", roleID);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Count that goes with getManagedBusinessOperators, using the same HQL filter under
	 * count(distinct user).
	 */
	public long getManagedBusinessOperatorNumbers(final String roleID, final String account, final String fullname, final String description, final String condition) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select count(distinct user) from User user left join user.userInUnits userInUnits where "
						+ "( userInUnits.id.unitId is null or userInUnits.id"
						+ ".unitId in (select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id"
						+ " = :roleID) ) ";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				query.setParameter("roleID", roleID);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Users in ADMIN_UNIT for whom the left join to administrators finds no row, so no
	 * administrative role is attached. distinct guards against repeated rows from the joins.
	 */
	public List getAdministratorsWithoutRole() {
		List list = new ArrayList();
		String queryString = "select distinct user from User user join user.userInUnits userInUnits left join user.administrators administrator where userInUnits.id.unitId = ? and administrator.id.roleId is null";
		list.addAll(getHibernateTemplate().find(queryString, ADMIN_UNIT));
		return list;
	}

	/**
	 * Counts all users with no filter, the count that goes with getAllUsers.
	 */
	public long getAllUserNumber() {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String hql = "select count(user) from User user ";
				Query query = session.createQuery(hql);
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Count that goes with getAllBusinessUsers. It needs no distinct, since the unit tests are
	 * exists subqueries and add no joined rows.
	 */
	public long getAllBusinessUserNumbers(final String account, final String fullname, final String description, final String condition) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String hql = "select count(user) from User user where ( exists ( select userInUnit.user from UserInUnit userInUnit where user.id = userInUnit.user.id and userInUnit.unit.id != '" + ADMIN_UNIT
						+ "' )" + " or not exists( select userInUnit.user from UserInUnit userInUnit where user.id = userInUnit.user.id )) ";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Count that goes with getUsers. An empty unitIDs array returns 0 without querying. condition
	 * is read first, so it must be non-null. count(distinct) counts a user in several listed units
	 * once.
	 */
	public long getUserNumbers(final String[] unitIDs, final String account, final String fullname, final String description, final String condition) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				if (unitIDs.length == 0) {
					return new Long(0);
				}
				String hql = "select count(distinct user) from User user join user.userInUnits userInUnits where userInUnits.id.unitId in ( :unitIDs )";
				if ((account != null && !account.equalsIgnoreCase(""))
						|| (fullname != null && !fullname.equalsIgnoreCase(""))
						|| (description != null && !description.equalsIgnoreCase(""))) {
					hql = hql + "and (";
					if (account != null && !account.equalsIgnoreCase("")) {
						hql = hql + " user.account like :account " + selectCondition;
					}
					if (fullname != null && !fullname.equalsIgnoreCase("")) {
						hql = hql + " user.fullName like :fullname " + selectCondition;
					}
					if (description != null && !description.equalsIgnoreCase("")) {
						hql = hql + " user.description like :description " + selectCondition;
					}
					if (hql.endsWith(selectCondition)) {
						hql = hql.substring(0, hql.lastIndexOf(selectCondition));
					}
					hql = hql + " )";
				}
				Query query = session.createQuery(hql);
				query.setParameterList("unitIDs", unitIDs);
				if (account != null && !account.equalsIgnoreCase("")) {
					query.setParameter("account", "%" + account + "%");
				}
				if (fullname != null && !fullname.equalsIgnoreCase("")) {
					query.setParameter("fullname", "%" + fullname + "%");
				}
				if (description != null && !description.equalsIgnoreCase("")) {
					query.setParameter("description", "%" + description + "%");
				}
				return query.uniqueResult();
			}
		});

		return numbers.longValue();
	}

	/**
	 * Business roles that the administrative role manages and that are assigned to any of the
	 * units, sorted by name. Names and values are passed as parallel arrays, and the unitIDs array
	 * expands into the IN list.
	 */
	public List getBusinessRoles(String administravieRoleID, String[] unitIDs) {
		String queryString = "select distinct managedBusinessRole.businessRole from ManagedBusinessRole managedBusinessRole join managedBusinessRole.businessRole.businessRoleInUnits businessRoleInUnit where managedBusinessRole.administrativeRole.id = :administrativeRoleID"
				+ " and businessRoleInUnit.unit.id in ( :unitIDs )";
		queryString += "order by managedBusinessRole.businessRole.name ";
		return getHibernateTemplate().findByNamedParam(queryString, new String[] { "administrativeRoleID", "unitIDs" }, new Object[] { administravieRoleID, unitIDs });
	}

	/**
	 * Roles the user holds, limited to those the administrative role manages. The values array
	 * must follow the ? order: userID first, then the admin role ID.
	 */
	public List getBusinessRoles(String administravieRoleID, String userID) {
		String queryString = "select businessOperator.role from BusinessOperator businessOperator where businessOperator.user.id = ?"
				+ " and businessOperator.role.id in ( select managedBusinessRole.businessRole.id from ManagedBusinessRole managedBusinessRole where "
				+ "managedBusinessRole.administrativeRole.id = ? )";
		return getHibernateTemplate().find(queryString, new Object[] { userID, administravieRoleID });
	}

	/**
	 * All business roles held by the user, with no filter or ordering.
	 */
	public List getBusinessRoles(String userID) {
		String queryString = "select businessOperator.role from BusinessOperator businessOperator where businessOperator.user.id = ? ";
		return getHibernateTemplate().find(queryString, new Object[] { userID });
	}

	/**
	 * Roles assigned to any of the units, sorted by name. With no distinct, a role assigned to two
	 * listed units appears twice.
	 */
	public List getBusinessRoles(String[] unitIDs) {
		String queryString = "select businessRoleInUnit.role from BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.unit.id in( :unitIDs )";
		queryString += "order by businessRoleInUnit.role.name ";
		return getHibernateTemplate().findByNamedParam(queryString, "unitIDs", unitIDs);
	}

	/**
	 * Roles that the admin role manages, that the user holds and that are assigned to one of the
	 * units. distinct removes repeats from the two collection joins.
	 */
	public List getBusinessRoles(String administravieRoleID, String[] unitIDs, String userID) {
		String queryString = "select distinct managedBusinessRole.businessRole from ManagedBusinessRole managedBusinessRole join managedBusinessRole.businessRole.businessRoleInUnits businessRoleInUnit join managedBusinessRole.businessRole.businessOperators businessOperator where managedBusinessRole.administrativeRole.id = :administrativeRoleID"
				+ " and businessOperator.user.id = :userID and "
				+ "businessRoleInUnit.unit.id in ( :unitIDs )";
		queryString += "order by managedBusinessRole.businessRole.name ";
		return getHibernateTemplate().findByNamedParam(queryString, new String[] { "administrativeRoleID", "userID", "unitIDs" },
				new Object[] { administravieRoleID, userID, unitIDs });
	}

	/**
	 * Roles in the given units that the user holds, sorted by name, each listed once.
	 */
	public List getBusinessRoles(String[] unitIDs, String userID) {
		String queryString = "select distinct businessRoleInUnit.role from BusinessRoleInUnit businessRoleInUnit join businessRoleInUnit"
				+ ".role.businessOperators businessOperator where businessOperator.user.id = :userID and businessRoleInUnit.unit"
				+ ".id in( :unitIDs )";
		queryString += "order by businessRoleInUnit.role.name ";
		return getHibernateTemplate().findByNamedParam(queryString, new String[] { "userID", "unitIDs" }, new Object[] { userID, unitIDs });
	}

	/**
	 * The units a user belongs to, sorted by unit name.
	 */
	public List getUnitsByUserID(String userID) {
		String queryString = "select userInUnit.unit from UserInUnit userInUnit where userInUnit.user.id = ? order by userInUnit.unit.name ";
		return getHibernateTemplate().find(queryString, userID);
	}

	/**
	 * The stations a user is assigned to, sorted by station name.
	 */
	public List getStationsByUserID(String userID) {
		String queryString = "select stationedUser.station from StationedUser stationedUser where stationedUser.user.id = ? order by stationedUser.station.name ";
		return getHibernateTemplate().find(queryString, userID);
	}

	/**
	 * Bulk HQL delete of every BusinessOperator row for the user. It runs directly in the
	 * database, so entities already loaded in the session are not updated.
	 */
	public void removeBusinessOperators(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete BusinessOperator businessOperator where businessOperator.id.userId = :userID";
				session.createQuery(queryString).setString("userID", userID).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Bulk delete of every Administrator row for the user, by the userId part of the composite ID.
	 */
	public void removeAdministrators(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete Administrator administrator where administrator.id.userId = :userID";
				session.createQuery(queryString).setString("userID", userID).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Bulk delete of every StationedUser row for the user.
	 */
	public void removeStationedUsers(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete StationedUser stationedUser where stationedUser.id.userId = :userID";
				session.createQuery(queryString).setString("userID", userID).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Bulk delete of every UserInUnit row for the user, which leaves the user with no unit.
	 */
	public void removeUserInUnits(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete UserInUnit userInUnit where userInUnit.id.userId = :userID";
				session.createQuery(queryString).setString("userID", userID).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Deletes the resource authorities of every delegated role where the user is trustor or
	 * trustee, then those delegated roles. The order matters because the first statement finds its
	 * rows through a subquery on DelegatedRole; deleting the roles first would leave that subquery
	 * with nothing to match.
	 */
	public void removeDelegatedRole(final String userID) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "delete from ResourceAuthority resourceAuthority where resourceAuthority.roleId in ( select"
						+ " delegatedRole.id from DelegatedRole delegatedRole where delegatedRole.trustor.id = " + ":userID or delegatedRole.trustee.id = :userID ) ";
				session.createQuery(queryString).setString("userID", userID).executeUpdate();
				String queryString2 = "delete DelegatedRole delegatedRole where delegatedRole.trustor.id = :userID or delegatedRole.trustee.id = :userID";
				session.createQuery(queryString2).setString("userID", userID).executeUpdate();
				return null;
			}
		});

	}

	/**
	 * Reads one user's extension row into a map from property name to value. It returns an empty
	 * map when extension columns are not configured or the user has no row. Unlike saveUser, this
	 * loop starts at 0, so the ID property is included in the map.
	 */
	public Map getExtendInfo(final String userID) {
		if (ExtendInfoUtil.getDataElement("user") != null && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
			return (Map) getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					Connection conn = session.connection();
					PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedSelectSQL("user"));
					stmt.setString(1, userID);
					ResultSet resultSet = stmt.executeQuery();
					Map extendInfo = new HashMap();
					if (resultSet.next()) {
						String[] propertyNames = ExtendInfoUtil.getPropertyNames("user");
						Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
						Map columnNames = ExtendInfoUtil.getPropertyColumnNames("user");
						for (int i = 0; i < propertyNames.length; i++) {
							// String columns are stored even when NULL, so the key is present with
							// a null value. Null Date, Integer and Float columns leave the key
							// out.
							if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
								extendInfo.put(propertyNames[i], resultSet.getString(columnNames.get(propertyNames[i]).toString()));
							} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
								Date date = resultSet.getDate(columnNames.get(propertyNames[i]).toString());
								if (date != null) {
									// The SQL date is formatted as yyyy-MM-dd, the same pattern
									// saveUser and updateExtendInfo parse, so a value read here
									// can be written back unchanged.
									java.util.Date udate = new java.util.Date(date.getTime());
									DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									extendInfo.put(propertyNames[i], df.format(udate));
								}
							} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
								String str = (String) columnNames.get(propertyNames[i]);
								// getString is checked first because JDBC getInt returns 0 for SQL
								// NULL, which would be indistinguishable from a stored 0.
								if (resultSet.getString(str) != null) {
									int num = resultSet.getInt(str);
									extendInfo.put(propertyNames[i], new Integer(num));
								}
							} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
								String str = (String) columnNames.get(propertyNames[i]);
								if (resultSet.getString(str) != null) {
									float num = resultSet.getFloat(str);
									extendInfo.put(propertyNames[i], new Float(num));
								}
							}
						}
					}
					if (resultSet != null) {
						resultSet.close();
					}
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
					return extendInfo;
				}
			});
		} else {
			return new HashMap();
		}
	}

	/**
	 * Batch version of getExtendInfo. It runs one select for all the given IDs and returns a map
	 * from ID to that user's property map. Users with no extension row are absent from the result.
	 * Configuration lookups happen only when the first row exists.
	 */
	public Map getExtendInfos(final String[] userIDs) {
		if (ExtendInfoUtil.getDataElement("user") != null && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
			return (Map) getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					Connection conn = session.connection();
					PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedBatchSelectSQL("user", userIDs));
					ResultSet resultSet = stmt.executeQuery();
					Map allExtendInfo = new HashMap();
					String[] propertyNames = null;
					Map columnTypes = null;
					Map columnNames = null;
					if (resultSet.next()) {
						propertyNames = ExtendInfoUtil.getPropertyNames("user");
						columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
						columnNames = ExtendInfoUtil.getPropertyColumnNames("user");
						// do/while because the first next() already advanced to a row; each pass
						// converts the current row exactly as getExtendInfo does.
						do {
							Map extendInfo = new HashMap();
							for (int i = 0; i < propertyNames.length; i++) {
								if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
									extendInfo.put(propertyNames[i], resultSet.getString(columnNames.get(propertyNames[i]).toString()));
								} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
									Date date = resultSet.getDate(columnNames.get(propertyNames[i]).toString());
									if (date != null) {
										java.util.Date udate = new java.util.Date(date.getTime());
										DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
										extendInfo.put(propertyNames[i], df.format(udate));
									}
								} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
									String str = (String) columnNames.get(propertyNames[i]);
									if (resultSet.getString(str) != null) {
										int num = resultSet.getInt(str);
										extendInfo.put(propertyNames[i], new Integer(num));
									}
								} else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
									String str = (String) columnNames.get(propertyNames[i]);
									if (resultSet.getString(str) != null) {
										float num = resultSet.getFloat(str);
										extendInfo.put(propertyNames[i], new Float(num));
									}
								}
							}
							// The outer key is the value of the property named "id" in the row's
							// map, so the configured ID property must carry that name to be keyed
							// correctly.
							allExtendInfo.put(extendInfo.get("id"), extendInfo);
						} while (resultSet.next());
					}
					if (resultSet != null) {
						resultSet.close();
					}
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
					return allExtendInfo;
				}
			});
		} else {
			return new HashMap();
		}
	}

	/**
	 * Writes back an extension map such as the one getExtendInfo returns. Fewer than two entries
	 * means there is no ID plus a column, so the method returns without touching the database. The
	 * ID is taken from the map under the first property name.
	 */
	public void updateExtendInfo(final Map extendInfo) {
		if (extendInfo == null || extendInfo.size() < 2) {
			return;
		}
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = session.connection();
				PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedUpdateSQL("user"));
				try {
				String[] names = ExtendInfoUtil.getPropertyNames("user");
				Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");

				// Here property i binds to parameter i, not i + 1, because the ID is bound last.
				// For names {id, birthday, age}, birthday goes to 1, age to 2 and the ID to 3. The
				// String, Date, Integer and Float rules match saveUser.
				for (int i = 1; i < names.length; i++) {
					if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
						stmt.setString(i, (String) extendInfo.get(names[i]));
					} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
						// A date string that does not parse as yyyy-MM-dd aborts the update with
						// IllegalArgumentException before executeUpdate runs. The finally block
						// still closes the statement and connection.
						Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
						if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
							throw new IllegalArgumentException((String) extendInfo.get(names[i]));
						stmt.setDate(i, date);
					} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
						String str = (String) extendInfo.get(names[i]);
						if (str.equals("")) {
							stmt.setNull(i, Types.INTEGER);
						} else {
							Integer integer = new Integer(str);
							stmt.setInt(i, integer.intValue());
						}
					} else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
						String str = (String) extendInfo.get(names[i]);
						if (str.equals("")) {
							stmt.setNull(i, Types.FLOAT);
						} else {
							Float flo = new Float(str);
							stmt.setFloat(i, flo.floatValue());
						}
					}
				}
				// the id (first property) binds the where clause after the updated columns
				stmt.setString(names.length, (String) extendInfo.get(names[0]));
				stmt.executeUpdate();
				} finally {
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
				}
				return null;
			}
		});
	}

	/**
	 * Returns the first matching user. An unknown ID gives an empty list, and get(0) then throws
	 * IndexOutOfBoundsException instead of returning null.
	 */
	public User getUserByID(String userID) {
		String queryString = "from User user where user.id = ? ";
		return (User) getHibernateTemplate().find(queryString, userID).get(0);
	}

	/**
	 * Each true flag adds a left join fetch of that collection, so it arrives already loaded.
	 * distinct collapses the duplicate user rows the fetch joins create. As with the
	 * single-argument form, an unknown ID throws on get(0).
	 */
	public User getUserByID(String userID, boolean administrators, boolean businessOperators, boolean stationedUsers, boolean userInUnits) {
		String queryString = "select distinct user from User user ";
		if (administrators) {
			queryString = queryString + "left join fetch user.administrators ";
		}
		if (businessOperators) {
			queryString = queryString + "left join fetch user.businessOperators ";
		}
		if (stationedUsers) {
			queryString = queryString + "left join fetch user.stationedUsers ";
		}
		if (userInUnits) {
			queryString = queryString + "left join fetch user.userInUnits ";
		}
		queryString = queryString + "where user.id = ?";
		return (User) getHibernateTemplate().find(queryString, userID).get(0);
	}

	/**
	 * Persists a new user-to-business-role link; the ID returned by saveObject is not used.
	 */
	public void saveBusinessOperator(BusinessOperator businessOperator) {
		saveObject(businessOperator);
	}

	/**
	 * Persists a new user-to-station link.
	 */
	public void saveStationedUser(StationedUser stationedUser) {
		saveObject(stationedUser);
	}

	/**
	 * Persists a new user-to-administrative-role link.
	 */
	public void saveAdministrator(Administrator administrator) {
		saveObject(administrator);
	}

	/**
	 * Bulk HQL update of account, full name, password and description only. Other columns, such as
	 * the locked flag, are left as stored. Extension columns are written separately by
	 * updateExtendInfo.
	 */
	public void updateUser(final User user) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "update User user set user.account = :account, user.fullName = :fullName, "
						+ "user.password = :password, user.description = :description where user.id = :userID";
				session.createQuery(queryString).setString("account", user.getAccount()).setString("fullName", user.getFullName()).setString("password", user.getPassword()).setString(
						"description", user.getDescription()).setString("userID", user.getId()).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Overwrites only the password column of the matching user with the given value.
	 */
	public void updatePassword(final String userID, final String password) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "update User user set user.password = :password where user.id = :userID";
				session.createQuery(queryString).setString("password", password).setString("userID", userID).executeUpdate();
				return null;
			}
		});
	}

	/**
	 * Same optional fetch joins as getUserByID, matched on account. It returns null when no user
	 * has that account, and the first row when several do.
	 */
	public User getUserByAccount(String account, boolean administrators, boolean businessOperators, boolean stationedUsers, boolean userInUnits) {
		String queryString = "select distinct user from User user ";
		if (administrators) {
			queryString = queryString + "left join fetch user.administrators ";
		}
		if (businessOperators) {
			queryString = queryString + "left join fetch user.businessOperators ";
		}
		if (stationedUsers) {
			queryString = queryString + "left join fetch user.stationedUsers ";
		}
		if (userInUnits) {
			queryString = queryString + "left join fetch user.userInUnits ";
		}
		queryString = queryString + "where user.account = ?";
		List users = getHibernateTemplate().find(queryString, account);
		if (users.size() > 0) {
			return (User) users.get(0);
		}
		return null;
	}

	/**
	 * Loads a user by account with all four link collections and their role, station and unit in
	 * one query, so none needs a later lazy load. distinct collapses the many rows this join
	 * produces. Returns null when the account is unknown.
	 */
	public User getEagerFetchUserByAccount(String account) {
		String queryString = "select distinct user from User user" + " " + "left join fetch user.administrators administrator left join fetch"
				+ " administrator.role left join fetch user.businessOperators businessOperator left join fetch"
				+ " businessOperator.role left join fetch user.stationedUsers stationedUser left join fetch"
				+ " stationedUser.station left join fetch user.userInUnits userInUnit left join fetch" + " userInUnit.unit where user.account = ? ";
		List users = getHibernateTemplate().find(queryString, account);
		if (users.size() > 0) {
			return (User) users.get(0);
		}
		return null;
	}

	/**
	 * Users in any of the units, with their memberships fetch-joined, each user once and with no
	 * paging.
	 */
	public List getUsersByUnitIDs(String[] unitIDs) {
		String queryString = "select distinct user from User user join fetch user.userInUnits userInUnits where userInUnits.id.unitId in( :unitIDs )";
		return getHibernateTemplate().findByNamedParam(queryString, "unitIDs", unitIDs);
	}

	/**
	 * Native SQL listing of users in the given units, optionally united with users who have no
	 * unit, with the same text filters applied to each part. An empty unitIDs array with
	 * includeNoUnitUsers false returns an empty list. Values go into parameterList in the order
	 * their ? marks are written. For example, units {u1, u2}, account "li", with no-unit users
	 * included, gives [u1, u2, %li%, %li%].
	 */
	public List getUsersByUnitIDs(final String[] unitIDs, final boolean includeNoUnitUsers, final String account, final String fullname, final String description,
			final String condition, final int firstResult, final int maxResults) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (unitIDs.length == 0 && !includeNoUnitUsers) {
					return new ArrayList();
				}
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				String sql = "";
				List parameterList = new ArrayList();

				if (unitIDs.length > 0) {
					sql = sql + "select distinct {user0.*} from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID" + " where userinunit.UNIT_ID in ( ";
					for (int i = 0; i < unitIDs.length; i++) {
						sql = sql + "?,";
						parameterList.add(unitIDs[i]);
					}
					// Cuts the comma after the last unit mark, so two units give "in ( ?,?) ".
					sql = sql.substring(0, sql.lastIndexOf(",")) + ") ";
					if ((account != null && !account.equalsIgnoreCase(""))
							|| (fullname != null && !fullname.equalsIgnoreCase(""))
							|| (description != null && !description.equalsIgnoreCase(""))) {
						sql = sql + "and ( ";
						if (account != null && !account.equalsIgnoreCase("")) {
							// Each clause is wrapped in its own brackets and its LIKE value is
							// added right after its ? mark, so bind order follows clause order.
							sql = sql + "( user0.USER_ACCOUNT like ? ) " + selectCondition;
							parameterList.add("%" + account + "%");
						}
						if (fullname != null && !fullname.equalsIgnoreCase("")) {
							sql = sql + "( user0.USER_FULLNAME like ? ) " + selectCondition;
							parameterList.add("%" + fullname + "%");
						}
						if (description != null && !description.equalsIgnoreCase("")) {
							sql = sql + "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
							parameterList.add("%" + description + "%");
						}
						if (sql.endsWith(selectCondition)) {
							// Drops the trailing connector and closes the "and ( " group opened
							// above.
							sql = sql.substring(0, sql.lastIndexOf(selectCondition)) + ") ";
						}
					}
				}

				// union all joins the two selects only when both are present; either can also run
				// alone.
				if (unitIDs.length > 0 && includeNoUnitUsers) {
					sql = sql + "union all ";
				}
				// The left join with UNIT_ID null keeps only users who have no UserInUnit row at
				// all.
				if (includeNoUnitUsers) {
					sql = sql + "select {user0.*} from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT "
							+ "userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID is null ";
					if ((account != null && !account.equalsIgnoreCase(""))
							|| (fullname != null && !fullname.equalsIgnoreCase(""))
							|| (description != null && !description.equalsIgnoreCase(""))) {
						sql = sql + "and ( ";
						if (account != null && !account.equalsIgnoreCase("")) {
							sql = sql + "( user0.USER_ACCOUNT like ? ) " + selectCondition;
							parameterList.add("%" + account + "%");
						}
						if (fullname != null && !fullname.equalsIgnoreCase("")) {
							sql = sql + "( user0.USER_FULLNAME like ? ) " + selectCondition;
							parameterList.add("%" + fullname + "%");
						}
						if (description != null && !description.equalsIgnoreCase("")) {
							sql = sql + "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
							parameterList.add("%" + description + "%");
						}
						if (sql.endsWith(selectCondition)) {
							sql = sql.substring(0, sql.lastIndexOf(selectCondition)) + ") ";
						}
					}
				}

				Query query = null;
				SQLQuery query1 = session.createSQLQuery(sql);
				// addEntity maps alias user0 onto User, which fills the {user0.*} placeholders in
				// both selects.
				query = query1.addEntity("user0", User.class);
				Object[] objects = new Object[parameterList.size()];
				Type[] types = new Type[parameterList.size()];
				// Copies the collected values in order and binds each as Hibernate STRING, since
				// IDs and LIKE patterns are all strings.
				for (int i = 0; i < parameterList.size(); i++) {
					objects[i] = parameterList.get(i);
					types[i] = Hibernate.STRING;
				}
				query.setParameters(objects, types);
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/**
	 * Count that goes with the filtered getUsersByUnitIDs. An empty unit list without no-unit
	 * users returns 0 before any query runs. Otherwise it adds the distinct count of filtered unit
	 * members to getNoUnitUserNumbers when includeNoUnitUsers is set.
	 */
	public long getUserNumbersByUnitIDs(final String[] unitIDs, final boolean includeNoUnitUsers, final String account, final String fullname, final String description,
			final String condition) {
		if (unitIDs.length == 0 && !includeNoUnitUsers) {
			return 0;
		}
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				long retVal = 0;
				String selectCondition = "or";
				if (condition.equalsIgnoreCase("and")) {
					selectCondition = "and";
				}
				List parameterList = new ArrayList();

				if (unitIDs.length > 0) {
					// Unlike the list variant this is HQL, but it uses positional ? marks built
					// the same way, so parameterList order must match mark order.
					String hql = "select count(distinct user) from User user join user.userInUnits userInUnits where userInUnits.id.unitId in( ";
					for (int i = 0; i < unitIDs.length; i++) {
						hql = hql + "?,";
						parameterList.add(unitIDs[i]);
					}
					hql = hql.substring(0, hql.lastIndexOf(",")) + ") ";
					if ((account != null && !account.equalsIgnoreCase(""))
							|| (fullname != null && !fullname.equalsIgnoreCase(""))
							|| (description != null && !description.equalsIgnoreCase(""))) {
						hql = hql + "and ( ";
						if (account != null && !account.equalsIgnoreCase("")) {
							hql = hql + "( user.account like ? ) " + selectCondition;
							parameterList.add("%" + account + "%");
						}
						if (fullname != null && !fullname.equalsIgnoreCase("")) {
							hql = hql + "( user.fullName like ? ) " + selectCondition;
							parameterList.add("%" + fullname + "%");
						}
						if (description != null && !description.equalsIgnoreCase("")) {
							hql = hql + "( user.description like ? ) " + selectCondition;
							parameterList.add("%" + description + "%");
						}
						if (hql.endsWith(selectCondition)) {
							hql = hql.substring(0, hql.lastIndexOf(selectCondition)) + ") ";
						}
					}
					Query query = session.createQuery(hql);
					Object[] objects = new Object[parameterList.size()];
					Type[] types = new Type[parameterList.size()];
					for (int i = 0; i < parameterList.size(); i++) {
						objects[i] = parameterList.get(i);
						types[i] = Hibernate.STRING;
					}
					query.setParameters(objects, types);

					retVal += ((Long) query.uniqueResult()).longValue();
				}
				if (includeNoUnitUsers) {
					// Calls the public count method, which runs its own HibernateTemplate callback
					// with the same filters and condition.
					retVal += getNoUnitUserNumbers(account, fullname, description, condition);
				}
				return new Long(retVal);
			}
		});

		return numbers.longValue();
	}

	/**
	 * Returns one Object[] row of {user ID, unit name} per membership, so a user in three units
	 * yields three rows. An empty input returns an empty list without querying.
	 */
	public List getUnitNamesByUserIDs(String[] userIDs) {
		if (userIDs.length == 0) {
			return new ArrayList();
		}
		String queryString = "select userInUnit.user.id,userInUnit.unit.name from UserInUnit userInUnit where userInUnit.user.id in( :userIDs )";
		return getHibernateTemplate().findByNamedParam(queryString, "userIDs", userIDs);
	}

	/**
	 * Returns one Object[] row of {user ID, role name} per business role a user holds. An empty
	 * input returns an empty list.
	 */
	public List getBusinessRoleNamesByUserIDs(String[] userIDs) {
		if (userIDs.length == 0) {
			return new ArrayList();
		}
		String queryString = "select businessOperator.user.id,businessOperator.role.name from BusinessOperator businessOperator where businessOperator.user.id in ( :userIDs )";
		return getHibernateTemplate().findByNamedParam(queryString, "userIDs", userIDs);
	}

	/**
	 * Sets the locked flag with up to two bulk updates, each skipped when its array is empty.
	 * Unlocking runs second, so an ID present in both arrays ends up unlocked.
	 */
	public void updateUserAccountLockedInfo(final String[] lockedUserIDs, final String[] unlockedUserIDs) {
		if (lockedUserIDs.length > 0) {
			getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					String queryString = "update User user set user.locked = :locked where user.id in( :userIDs )";
					session.createQuery(queryString).setBoolean("locked", true).setParameterList("userIDs", lockedUserIDs).executeUpdate();
					return null;
				}
			});
		}
		if (unlockedUserIDs.length > 0) {
			getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					String queryString = "update User user set user.locked = :locked where user.id in( :userIDs )";
					session.createQuery(queryString).setBoolean("locked", false).setParameterList("userIDs", unlockedUserIDs).executeUpdate();
					return null;
				}
			});
		}
	}

	/**
	 * Counts the user's membership rows in the unit with ID 'adminUnit', the same literal as
	 * ADMIN_UNIT. It returns true only when the count is exactly 1 and false for 0 or any other
	 * value.
	 */
	public boolean isAdministrator(final String userID) {
		Long numbers = (Long) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				String queryString = "select count(userInUnit.user) from UserInUnit userInUnit where userInUnit.user.id = :userID and userInUnit.unit"
						+ ".id = 'adminUnit' ";
				return session.createQuery(queryString).setParameter("userID", userID).uniqueResult();
			}
		});
		if (numbers.longValue() == 1) {
			return true;
		} else {
			return false;
		}
	}
}
