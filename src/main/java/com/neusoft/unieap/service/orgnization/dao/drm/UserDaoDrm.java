/*
 * Reads and writes user records and their links to administrative roles, business roles, stations,
 * units and delegated roles, through DrmDaoSupport query and update calls on the UP_ORG_* tables.
 * Most read methods build SQL text, collect bind values in a list whose order must follow the ?
 * marks, run the query (paged when firstResult and maxResults are both zero or more) and map each
 * DataSet row to a new User, BusinessRole, Station or Unit. Search methods share one pattern: each
 * non-empty account, full name or description adds a LIKE test wrapped in %…%, joined by "and" or
 * "or". Count methods repeat the filtering of their list counterparts. Optional per-user extension
 * columns go through ExtendInfoUtil, whose property list is used with the key in its first slot.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.UniqueConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.util.DataType;

import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户Dao实现
 */

public class UserDaoDrm extends BaseDaoDrm implements IUserDao {

  /**
   * The unit ID that marks administrator accounts. getAdministratorsWithoutRole binds it as a
   * parameter and the business-user queries splice it in as a quoted literal.
   * IS_ADMINISTRATOR_SELECT_SQL spells the same text 'adminUnit' directly, so changing this value
   * alone would leave that query testing the old unit.
   */
  private static final String ADMIN_UNIT = "adminUnit";

  /**
   * User IDs linked to any administrative role whose PARENT_ROLE_ID is the bound role, so only
   * holders of the role's direct child roles are found and deeper descendants are not. A user
   * holding two such child roles comes back twice.
   */
  private static String DIRECT_ADMINISTRATOR_ID_SELECT_SQL =
      "select administra1.USER_ID from UP_ORG_ADMINROLE administra0 inner join UP_ORG_USER_ADMINROLE administra1 on administra0.ROLE_ID=administra1.ROLE_ID where administra0.PARENT_ROLE_ID= ? ";
  /**
   * Members of the unit bound to the ? who have no row in UP_ORG_USER_ADMINROLE. The left join
   * followed by "ROLE_ID is null" keeps only users without a match. distinct guards against a user
   * holding several rows for that unit.
   */
  private static String ADMINISTRATOR_WITHOUTROLE_SELECT_SQL =
      "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID left outer join UP_ORG_USER_ADMINROLE administra on user0.USER_ID=administra.USER_ID where userinunit.UNIT_ID=? and ( administra.ROLE_ID is null )";
  /**
   * Joins every link table to the user, so the result has one row per combination of admin role,
   * business role, station and unit. For example, two admin roles and three stations give six
   * rows. The mapping code walks all rows and reads the link IDs from each.
   */
  private static String USER_SELECT_BY_ID_ONE =
      "select distinct user0.USER_ID, administra.ROLE_ID as ADMIN_ROLE_ID, businessop.ROLE_ID as BUSI_ROLE_ID, stationedu.STATION_ID, userinunit.UNIT_ID,user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 left outer join UP_ORG_USER_ADMINROLE administra on user0.USER_ID=administra.USER_ID left outer join UP_ORG_USER_BUSIROLE businessop on user0.USER_ID=businessop.USER_ID left outer join UP_ORG_USER_STATION stationedu on user0.USER_ID=stationedu.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where user0.USER_ID=? ";
  /**
   * Plain lookup of the user row with no link columns, used by the one-argument getUserByID.
   */
  private static String USER_SELECT_BY_ID_TWO =
      "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 where user0.USER_ID= ? ";
  /**
   * Same joins and column list as USER_SELECT_BY_ID_ONE, but matched on USER_ACCOUNT instead of
   * USER_ID.
   */
  private static String USER_SELECT_BY_ACCOUNT =
      "select distinct user0.USER_ID, administra.ROLE_ID as ADMIN_ROLE_ID, businessop.ROLE_ID as BUSI_ROLE_ID, stationedu.STATION_ID, userinunit.UNIT_ID,user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 left outer join UP_ORG_USER_ADMINROLE administra on user0.USER_ID=administra.USER_ID left outer join UP_ORG_USER_BUSIROLE businessop on user0.USER_ID=businessop.USER_ID left outer join UP_ORG_USER_STATION stationedu on user0.USER_ID=stationedu.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where user0.USER_ACCOUNT = ? ";
  /**
   * Unfiltered count over every UP_ORG_USER row; getAllUserNumber reads the USER_NUMBERS alias.
   */
  private static String USER_ALL_NUMBER =
      "select count(user0.USER_ID) as USER_NUMBERS from UP_ORG_USER user0 ";
  /**
   * Pulls full detail for every linked administrative role, business role, station and unit in one
   * statement. Columns whose names clash across tables get prefixed aliases (ADMIN_, BUSI_,
   * STATION_UNIT_ID, STATION_USER_NUMBERS). Without them, reads of UNIT_ID or USER_NUMBERS in
   * getEagerFetchUserByAccount could not tell the tables apart.
   */
  private static String EAGER_FETCH_USER_SELECT_BY_ACCOUNT =
      "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION, user0.USER_ACCOUNT_LOCKED, administra2.ROLE_ID as ADMIN_ROLE_ID, administra2.ROLE_NAME as ADMIN_ROLE_NAME, administra2.ROLE_DESCRIPTION as ADMIN_ROLE_DESCRIPTION, administra2.PARENT_ROLE_ID as ADMIN_PARENT_ROLE_ID, administra2.ROLE_TIME_BEGIN as ADMIN_ROLE_TIME_BEGIN, administra2.ROLE_TIME_END as ADMIN_ROLE_TIME_END, administra2.IS_UNIQUE as ADMIN_IS_UNIQUE, businessro.ROLE_ID as BUSI_ROLE_ID, businessro.ROLE_NAME as BUSI_ROLE_NAME, businessro.ROLE_DESCRIPTION as BUSI_ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN as BUSI_ROLE_TIME_BEGIN, businessro.ROLE_TIME_END as BUSI_ROLE_TIME_END, businessro.USER_NUMBERS as BUSI_USER_NUMBERS, station.STATION_ID, station.STATION_NAME, station.STATION_DESCRIPTION, station.PARENT_STATION_ID, station.UNIT_ID as STATION_UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, station.USER_NUMBERS as STATION_USER_NUMBERS, unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_TYPE, unit.UNIT_DESCRIPTION, unit.PARENT_UNIT_ID from UP_ORG_USER user0 left outer join UP_ORG_USER_ADMINROLE administra1 on user0.USER_ID=administra1.USER_ID left outer join UP_ORG_ADMINROLE administra2 on administra1.ROLE_ID=administra2.ROLE_ID left outer join UP_ORG_USER_BUSIROLE businessop on user0.USER_ID=businessop.USER_ID left outer join UP_ORG_BUSINESSROLE businessro on businessop.ROLE_ID=businessro.ROLE_ID left outer join UP_ORG_USER_STATION stationedu on user0.USER_ID=stationedu.USER_ID left outer join UP_ORG_STATION station on stationedu.STATION_ID=station.STATION_ID left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID left outer join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID where user0.USER_ACCOUNT= ? ";
  /**
   * Users of units whose name matches the pattern, limited to units the bound administrative role
   * manages through UP_ORG_ROLE_UNIT. Bind order is the name pattern, then the role ID. The _2
   * variant drops the role limit and takes only the pattern.
   */
  private static String USER_SELECT_BY_UNITNAME_SQL =
      "select distinct user2.USER_ID, user2.USER_ACCOUNT, user2.USER_FULLNAME, user2.USER_PASSWORD, user2.USER_DESCRIPTION from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? and ( unit.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID = ? )) ";
  private static String USER_SELECT_BY_UNITNAME_SQL_2 =
      "select distinct user2.USER_ID, user2.USER_ACCOUNT, user2.USER_FULLNAME, user2.USER_PASSWORD, user2.USER_DESCRIPTION from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? ";
  /**
   * Count counterparts of the two unit-name queries. count(distinct USER_ID) mirrors the distinct
   * list, because a user in two matching units would otherwise be counted twice.
   */
  private static String USER_SELECT_BY_UNITNAME_NUMBERS_SQL =
      "select count(distinct user2.USER_ID) as USER_NUMBERS from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? and ( unit.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID = ? )) ";
  private static String USER_SELECT_BY_UNITNAME_NUMBERS_SQL_2 =
      "select count(distinct user2.USER_ID) as USER_NUMBERS from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? ";
  /**
   * Users placed in one station. The inner join drops station link rows that have no matching user
   * row.
   */
  private static String USER_BY_STATIONID_SELECT_SQL =
      "select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu inner join UP_ORG_USER user1 on stationedu.USER_ID=user1.USER_ID where stationedu.STATION_ID= ? ";
  /**
   * Business roles the user holds that the bound administrative role manages through
   * UP_ORG_ROLE_ROLE. Bind order is the user ID first, then the administrative role ID.
   */
  private static String BUSINESSROLE_SELECT_SQL =
      "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_USER_BUSIROLE businessop inner join UP_ORG_BUSINESSROLE businessro on businessop.ROLE_ID=businessro.ROLE_ID where businessop.USER_ID=? and ( businessop.ROLE_ID in ( select managedbus.BUSINESS_ROLE_ID from UP_ORG_ROLE_ROLE managedbus where managedbus.ADMIN_ROLE_ID=? )) ";
  private static String BUSINESSROLE_SELECT_SQL_2 =
      "select businessro.ROLE_ID, businessro.ROLE_NAME, businessro.ROLE_DESCRIPTION, businessro.ROLE_TIME_BEGIN, businessro.ROLE_TIME_END, businessro.USER_NUMBERS from UP_ORG_USER_BUSIROLE businessop inner join UP_ORG_BUSINESSROLE businessro on businessop.ROLE_ID=businessro.ROLE_ID where businessop.USER_ID= ? ";
  /**
   * Units of one user sorted by name; UNIT_TYPE is not selected here.
   */
  private static String UNIT_BY_USERID_SELECT_SQL =
      "select unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.PARENT_UNIT_ID from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID where userinunit.USER_ID=? order by unit.UNIT_NAME ";
  private static String STATION_BY_USERID_SELECT_SQL =
      "select station.STATION_ID, station.STATION_NAME, station.STATION_DESCRIPTION, station.PARENT_STATION_ID, station.UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, station.USER_NUMBERS from UP_ORG_USER_STATION stationedu inner join UP_ORG_STATION station on stationedu.STATION_ID=station.STATION_ID where stationedu.USER_ID=? order by station.STATION_NAME ";
  private static String USER_ALL_SELECT_SQL =
      "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 ";
  /**
   * Counts the user's membership rows in the unit 'adminUnit'; isAdministrator reads a count of
   * exactly one as true.
   */
  private static String IS_ADMINISTRATOR_SELECT_SQL =
      "select count(userinunit.USER_ID) as USER_NUMBERS from UP_ORG_USER_UNIT userinunit where userinunit.USER_ID=? and userinunit.UNIT_ID='adminUnit' ";
  private static String ADMINISTRATOR_DELETE_SQL =
      "delete from UP_ORG_USER_ADMINROLE where USER_ID= ? ";
  private static String BUSINESSOPERATOR_DELETE_SQL =
      "delete from UP_ORG_USER_BUSIROLE where USER_ID= ? ";
  private static String STATIONEDUSER_DELETE_SQL =
      "delete from UP_ORG_USER_STATION where USER_ID= ? ";
  private static String USER_DELETE_SQL = "delete from UP_ORG_USER where USER_ID= ? ";
  private static String USERINUNITS_DELETE_SQL =
      "delete from UP_ORG_USER_UNIT where USER_ID= ? ";
  /**
   * Removes authority rows for every delegated role in which the user is trustor or trustee. The
   * same user ID fills both ? marks.
   */
  private static String DELEGATEDROLE_AUTHORITY_BY_USERID_DELETE_SQL =
      "delete from UP_ORG_RESOURCE_AUTHORITY where ROLE_ID in ( select delegatedr.ROLE_ID from UP_ORG_DELEROLE delegatedr where delegatedr.TRUSTOR_ID=? or delegatedr.TRUSTEE_ID=? ) ";
  private static String DELEGATEROLE_DELETE_SQL =
      "delete from UP_ORG_DELEROLE where TRUSTOR_ID=? or TRUSTEE_ID=?";
  /**
   * Bind order is account, full name, password, description, enabled flag, locked flag, then the
   * new USER_ID last. saveUser fills its seven-slot array in exactly this order.
   */
  private static String USER_INSERT_SQL =
      "insert into UP_ORG_USER(USER_ACCOUNT, USER_FULLNAME, USER_PASSWORD,USER_DESCRIPTION,USER_ACCOUNT_ENABLED,USER_ACCOUNT_LOCKED, USER_ID) values(?, ?, ?, ?, ?,?,?)";
  private static String USER_BUSIROLE_INSERT_SQL =
      "insert into UP_ORG_USER_BUSIROLE (ROLE_ID, USER_ID) values (?, ?) ";
  private static String USER_STATION_INSERT_SQL =
      "insert into UP_ORG_USER_STATION (STATION_ID, USER_ID) values (?, ?) ";
  private static String USER_ADMINROLE_INSERT_SQL =
      "insert into UP_ORG_USER_ADMINROLE (ROLE_ID, USER_ID) values (?, ?) ";
  /**
   * Writes only the four descriptive columns. The enabled and locked flags are left as stored;
   * locking is changed through updateUserAccountLockedInfo.
   */
  private static String USER_UPDATE_SQL =
      "update UP_ORG_USER set USER_ACCOUNT = ?, USER_FULLNAME = ?, USER_PASSWORD = ? , USER_DESCRIPTION = ? where USER_ID = ? ";
  private static String PASSWORD_UPDATE_SQL =
      "update UP_ORG_USER set USER_PASSWORD=? where USER_ID=?";

  /**
   * Returns one user's extension properties as a map from property name to value. The map is empty
   * when "user" extension info is not configured, has fewer than two property names, or no row
   * matches. Only the first row is read. String values are stored as read, null included; Date
   * values become yyyy-MM-dd text; Integer and Float become boxed numbers. A null Date, Integer or
   * Float column leaves its key out, and a property of any other type is skipped.
   */
  public Map getExtendInfo(String userID) {
    // Two names is the minimum because saveUser treats the first property name as the key slot, so
    // a single name means there are no extension columns to read.
    if (ExtendInfoUtil.getDataElement("user") != null
        && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
      // The generated select takes the user ID as its single bind value.
      DataSet ds = (DataSet)DrmDaoSupport.executeQuery(ExtendInfoUtil.generatedSelectSQL("user"),
          new Object[] {userID});

      Map extendInfo = new HashMap();
      if (ds.next()) {
        String[] propertyNames = ExtendInfoUtil.getPropertyNames("user");

        Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
        Map columnNames = ExtendInfoUtil.getPropertyColumnNames("user");
        for (int i = 0; i < propertyNames.length; i++) {
          // Type names are compared case-insensitively, so "string" or "STRING" select this branch
          // as well.
          if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
            extendInfo.put(propertyNames[i],
                ds.getString(columnNames.get(propertyNames[i]).toString()));
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
            Date date = ds.getDate(columnNames.get(propertyNames[i]).toString());
            if (date != null) {
              // The pattern keeps year, month and day only, so any time of day held in the column
              // is dropped from the text. A new formatter is made for each value.
              DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
              extendInfo.put(propertyNames[i], df.format(date));
            }
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
            String str = (String)columnNames.get(propertyNames[i]);
            // Reading the column as a string first serves as the null test. getInt is called only
            // when that string exists, so a null column produces no map entry at all.
            if (ds.getString(str) != null) {
              int num = ds.getInt(str);
              extendInfo.put(propertyNames[i], new Integer(num));
            }
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
            String str = (String)columnNames.get(propertyNames[i]);
            // Same null test as the Integer branch before reading the value with getFloat.
            if (ds.getString(str) != null) {
              float num = ds.getFloat(str);
              extendInfo.put(propertyNames[i], new Float(num));
            }
          }
        }
        // Both returns hand back the same map; when ds.next() finds no row it is still empty.
        return extendInfo;
      }
      return extendInfo;
    }
    else {
      return new HashMap();
    }

  }


  /**
   * Batch form of getExtendInfo: one query from generatedBatchSelectSQL covers all given IDs, then
   * each row becomes its own inner map under the same type rules. The inner maps are collected in
   * an outer map keyed by each row's "id" property. Users without a row simply have no entry. If
   * extension info is not configured, or the result is empty, an empty map is returned.
   */
  public Map getExtendInfos(String[] userIDs) {
    if (ExtendInfoUtil.getDataElement("user") != null
        && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
      DataSet ds = (DataSet)DrmDaoSupport.executeQuery(ExtendInfoUtil.generatedBatchSelectSQL("user",
          userIDs));

      Map AllExtendInfo = new HashMap();
      String[] propertyNames = null;
      Map columnTypes = null;
      Map columnNames = null;
      while (ds.next()) {
        Map extendInfo = new HashMap();
        // Property metadata is fetched on the first row and reused for the rest, so an empty
        // result never calls the three lookups.
        if (propertyNames == null) {
          propertyNames = ExtendInfoUtil.getPropertyNames("user");
          columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
          columnNames = ExtendInfoUtil.getPropertyColumnNames("user");
        }
        for (int i = 0; i < propertyNames.length; i++) {
          if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
            extendInfo.put(propertyNames[i],
                ds.getString(columnNames.get(propertyNames[i]).toString()));
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
            Date date = ds.getDate(columnNames.get(propertyNames[i]).toString());
            if (date != null) {
              DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
              extendInfo.put(propertyNames[i], df.format(date));
            }
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
            String str = (String)columnNames.get(propertyNames[i]);
            if (ds.getString(str) != null) {
              int num = ds.getInt(str);
              extendInfo.put(propertyNames[i], new Integer(num));
            }
          }
          else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
            String str = (String)columnNames.get(propertyNames[i]);
            if (ds.getString(str) != null) {
              float num = ds.getFloat(str);
              extendInfo.put(propertyNames[i], new Float(num));
            }
          }
        }
        // The outer key is whatever the inner map holds under the property name "id". Two rows
        // with equal "id" values, or rows with no such entry, share one key, so the later row
        // replaces the earlier.
        AllExtendInfo.put(extendInfo.get("id"), extendInfo);
      }
      return AllExtendInfo;
    }
    else {
      return new HashMap();
    }
  }


  /**
   * Lists users holding any direct child role of the given administrative role, then appends every
   * member of ADMIN_UNIT that holds no administrative role. The two parts cannot overlap, because
   * the first needs an admin-role row and the second needs none. Child-role holders are loaded
   * through getUsersByUserIDs, which returns an empty list without querying when there are none.
   */
  public List getManagedAdministrators(String roleID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(DIRECT_ADMINISTRATOR_ID_SELECT_SQL,
        new Object[] {roleID});

    List list = new ArrayList();

    List userIDList = new ArrayList();
    // A user holding two child roles adds its ID twice here, but the IN lookup in
    // getUsersByUserIDs still returns that user once.
    while (ds.next()) {
      userIDList.add(ds.getString("USER_ID"));
    }
    String[] userIDs = new String[userIDList.size()];
    for (int i = 0; i < userIDList.size(); i++) {
      userIDs[i] = userIDList.get(i).toString();
    }
    // First part of the result: the child-role holders, in the order the database returns them.
    list.addAll(getUsersByUserIDs(userIDs));

    list.addAll(getAdministratorsWithoutRole());
    return list;
  }


  /**
   * Pages through users that belong to no unit or to a unit managed by roleID, optionally narrowed
   * by substring matches on account, full name and description. Null or empty criteria are
   * ignored. Each User also gets its locked flag. condition must not be null, since
   * equalsIgnoreCase is called on it before any SQL is built.
   */
  public List getManagedBusinessOperators(String roleID, String account, String fullname,
      String description, String condition, int firstResult, int maxResults) {
    // Only "and" in any letter case switches the connector; any other text, such as "AND " with a
    // trailing space, keeps "or", so any single matching criterion is enough.
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    // The left join keeps users with no unit row, where UNIT_ID is null. distinct is needed
    // because a user in several managed units yields one joined row per unit.
    String sql =
        "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION, user0.USER_ACCOUNT_LOCKED from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where ( userinunit.UNIT_ID is null or userinunit.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID = ? )) ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      // Worked example: account "li", empty fullname, description "ops" and condition "or" build
      // "and ( ( user0.USER_ACCOUNT like ? ) or( user0.USER_DESCRIPTION like ? ) or". The trailing
      // "or" is then cut, and ") " closes the group.
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      // The check always holds inside this block, since every appended test ends with the
      // connector. Because the string ends with it, lastIndexOf points at that trailing copy, not
      // an earlier occurrence.
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    // Bind values follow the order of the ? marks: roleID for the managed-unit subquery, then the
    // account, fullname and description patterns. Each pattern is skipped by the same test that
    // skipped its SQL fragment. Reordering either side would bind a pattern to the wrong column.
    List parameterList = new ArrayList();
    parameterList.add(roleID);
    if (account != null && !account.equalsIgnoreCase("")) {
      // The surrounding % signs make a contains-match. Any % or _ inside the value passes through
      // unchanged and acts as a LIKE wildcard.
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;
    // A paged call gets firstResult + 1 as its start. For example, firstResult 20 and maxResults
    // 10 pass 21 and 10. A negative value in either argument fetches every row.
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters, firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);
    }

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      // Only "T" in either case marks the account locked; null, "F" or any other text reads as
      // unlocked.
      if (ds.getString("USER_ACCOUNT_LOCKED") != null
          && ds.getString("USER_ACCOUNT_LOCKED").equalsIgnoreCase("T")) {
        user.setLocked(true);
      }
      else {
        user.setLocked(false);
      }
      list.add(user);
    }
    return list;
  }


  /**
   * Counts the users getManagedBusinessOperators would list without paging. It uses the same
   * managed-unit filter, criteria, connector and bind order. count(distinct USER_ID) mirrors the
   * distinct in the list query. Returns 0 when the query yields no row.
   */
  public long getManagedBusinessOperatorNumbers(String roleID, String account, String fullname,
      String description, String condition) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    String sql =
        "select count(distinct user0.USER_ID) as USER_NUMBERS from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where ( userinunit.UNIT_ID is null or userinunit.UNIT_ID in ( select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID = ? )) ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    List parameterList = new ArrayList();
    parameterList.add(roleID);
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    // Count queries are never paged, since the result is a single row.
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Lists members of ADMIN_UNIT that hold no administrative role; the unit ID is bound as a
   * parameter. setLocked is not called here, so the locked flag is not read from the database.
   */
  public List getAdministratorsWithoutRole() {
    List list = new ArrayList();
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(ADMINISTRATOR_WITHOUTROLE_SELECT_SQL,
        new Object[] {ADMIN_UNIT});
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      list.add(user);
    }
    return list;
  }


  /**
   * Loads only the base columns of one user and returns null when no row has that ID.
   */
  public User getUserByID(String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_ID_TWO, new Object[] {userID});

    if (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      return user;
    }

    return null;
  }


  /**
   * Loads one user and, for each flag set to true, attaches stub link objects holding only the
   * linked ID of an administrative role, business role, station or unit. Every row contributes its
   * non-null IDs of the requested kinds. When a user has several links of more than one kind, the
   * join repeats each ID once per combining row, and each repeat is offered to the collection
   * again. Returns null when nothing matches.
   */
  public User getUserByID(String userID, boolean administrators, boolean businessOperators,
      boolean stationedUsers, boolean userInUnits) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_ID_ONE, new Object[] {userID});

    // The first next() doubles as the existence test. Its row is handled here because the loop
    // below resumes from the second row.
    if (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      // A false flag skips its kind even when the column holds an ID, so the matching collection
      // stays as the new User created it.
      if (administrators && ds.getString("ADMIN_ROLE_ID") != null) {
        user.getAdministrators().add(
            new Administrator(new AdministrativeRole(ds.getString("ADMIN_ROLE_ID")), user));
      }
      if (businessOperators && ds.getString("BUSI_ROLE_ID") != null) {
        user.getBusinessOperators().add(
            new BusinessOperator(new BusinessRole(ds.getString("BUSI_ROLE_ID")), user));
      }
      if (stationedUsers && ds.getString("STATION_ID") != null) {
        user.getStationedUsers().add(
            new StationedUser(new Station(ds.getString("STATION_ID")), user));
      }
      if (userInUnits && ds.getString("UNIT_ID") != null) {
        user.getUserInUnits().add(new UserInUnit(user, new Unit(ds.getString("UNIT_ID"))));
      }

      // Rows after the first carry the same user with other link combinations; only their link
      // columns are read.
      while (ds.next()) {
        if (administrators && ds.getString("ADMIN_ROLE_ID") != null) {
          user.getAdministrators().add(
              new Administrator(new AdministrativeRole(ds.getString("ADMIN_ROLE_ID")), user));
        }
        if (businessOperators && ds.getString("BUSI_ROLE_ID") != null) {
          user.getBusinessOperators().add(
              new BusinessOperator(new BusinessRole(ds.getString("BUSI_ROLE_ID")), user));
        }
        if (stationedUsers && ds.getString("STATION_ID") != null) {
          user.getStationedUsers().add(
              new StationedUser(new Station(ds.getString("STATION_ID")), user));
        }
        if (userInUnits && ds.getString("UNIT_ID") != null) {
          user.getUserInUnits().add(new UserInUnit(user, new Unit(ds.getString("UNIT_ID"))));
        }
      }
      return user;
    }

    return null;
  }

  /**
   * Counts every UP_ORG_USER row with no filter, returning 0 if the query yields no row.
   */
  public long getAllUserNumber() {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(USER_ALL_NUMBER);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }

    return 0;
  }


  /**
   * Counts users that are in at least one unit other than ADMIN_UNIT, or in no unit at all. A user
   * whose only unit is ADMIN_UNIT is left out, while a user in ADMIN_UNIT and one other unit is
   * counted. Criteria are built as in getManagedBusinessOperators, but there is no leading roleID,
   * so the bind list holds only patterns. With no join there is one row per user, so the count
   * needs no distinct.
   */
  public long getAllBusinessUserNumbers(String account, String fullname, String description,
      String condition) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    // ADMIN_UNIT is spliced in as a quoted literal, so it adds no bind value and the first ?
    // belongs to the first pattern.
    String sql =
        "select count(user0.USER_ID) as USER_NUMBERS from UP_ORG_USER user0 where ( exists ( select userinunit.USER_ID from UP_ORG_USER_UNIT userinunit where user0.USER_ID=userinunit.USER_ID and userinunit.UNIT_ID<>'"
            + ADMIN_UNIT
            + "' ) or  not (exists (select userinunit2.USER_ID from UP_ORG_USER_UNIT userinunit2 where user0.USER_ID=userinunit2.USER_ID)) ) ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    List parameterList = new ArrayList();
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Counts distinct users belonging to any of the given units and matching the criteria. An empty
   * unitIDs array returns 0 at once, which also keeps an empty IN list out of the SQL. Bind order
   * is every unit ID, then the patterns.
   */
  public long getUserNumbers(String[] unitIDs, String account, String fullname,
      String description, String condition) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    if (unitIDs.length == 0) {
      return 0L;
    }
    String sql =
        "select count(distinct user0.USER_ID) as USER_NUMBERS from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where ( userinunit.UNIT_ID in ( ";
    // placeholders(3) yields "?, ?, ?", so the IN list gets one mark per unit ID. Those marks are
    // filled by the unit IDs placed first in parameterList below.
    sql += placeholders(unitIDs.length) + " ))";

    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    // The bind list starts as a copy of the unit IDs because their IN marks come before any LIKE
    // mark in the SQL text.
    List parameterList = new ArrayList(Arrays.asList(unitIDs));
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Business roles managed by the given administrative role through UP_ORG_ROLE_ROLE and linked to
   * at least one of the given units, sorted by name. distinct collapses the extra rows a role gets
   * from being linked to several of the units. Expects at least one unit ID, because
   * placeholders(0) leaves the IN list empty. Each role gets its time window and user-number limit
   * from the row.
   */
  public List getBusinessRoles(String administravieRoleID, String[] unitIDs) {
    String sql =
        "select distinct busirole.ROLE_ID, busirole.ROLE_NAME, busirole.ROLE_DESCRIPTION, busirole.ROLE_TIME_BEGIN, busirole.ROLE_TIME_END, busirole.USER_NUMBERS from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE busirole on managedbus.BUSINESS_ROLE_ID=busirole.ROLE_ID inner join UP_ORG_BUSIROLE_UNIT busiunit on busirole.ROLE_ID=busiunit.ROLE_ID where managedbus.ADMIN_ROLE_ID=? and ( busiunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + ")) " + "order by busirole.ROLE_NAME ";

    List parameterList = new ArrayList();
    // Bind order is the administrative role for ADMIN_ROLE_ID, then the unit IDs for the IN list.
    parameterList.add(administravieRoleID);
    parameterList.addAll(Arrays.asList(unitIDs));
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Business roles held by the user and managed by the given administrative role. The bind array
   * lists userID before administravieRoleID, the reverse of the parameter order, because
   * BUSINESSROLE_SELECT_SQL tests USER_ID first.
   */
  public List getBusinessRoles(String administravieRoleID, String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(BUSINESSROLE_SELECT_SQL,
        new Object[] {userID, administravieRoleID});

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Business roles linked to any of the given units, sorted by name. There is no distinct, so a
   * role linked to two of the listed units appears twice. Expects at least one unit ID.
   */
  public List getBusinessRoles(String[] unitIDs) {
    String sql =
        "select busirole.ROLE_ID, busirole.ROLE_NAME, busirole.ROLE_DESCRIPTION, busirole.ROLE_TIME_BEGIN, busirole.ROLE_TIME_END, busirole.USER_NUMBERS from UP_ORG_BUSIROLE_UNIT busiunit inner join UP_ORG_BUSINESSROLE busirole on busiunit.ROLE_ID=busirole.ROLE_ID where busiunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + ") " + "order by busirole.ROLE_NAME ";

    // Copying into an ArrayList and calling toArray yields an Object[] of the unit IDs in input
    // order.
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql,
        new ArrayList(Arrays.asList(unitIDs)).toArray());

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Business roles that pass three tests at once: managed by the administrative role, linked to
   * one of the units, and held by the user. Bind order is administrative role, user, then units,
   * following the ? marks in the WHERE clause. distinct removes repeats caused by multi-unit
   * links. Expects at least one unit ID.
   */
  public List getBusinessRoles(String administravieRoleID, String[] unitIDs, String userID) {
    String sql =
        "select distinct busirole.ROLE_ID, busirole.ROLE_NAME, busirole.ROLE_DESCRIPTION, busirole.ROLE_TIME_BEGIN, busirole.ROLE_TIME_END, busirole.USER_NUMBERS from UP_ORG_ROLE_ROLE managedbus inner join UP_ORG_BUSINESSROLE busirole on managedbus.BUSINESS_ROLE_ID=busirole.ROLE_ID inner join UP_ORG_BUSIROLE_UNIT busiunit on busirole.ROLE_ID=busiunit.ROLE_ID inner join UP_ORG_USER_BUSIROLE businessop on busirole.ROLE_ID=businessop.ROLE_ID where managedbus.ADMIN_ROLE_ID=? and businessop.USER_ID=? and ( busiunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + "))" + "order by busirole.ROLE_NAME ";

    List parameterList = new ArrayList();
    parameterList.add(administravieRoleID);
    parameterList.add(userID);
    parameterList.addAll(Arrays.asList(unitIDs));
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Business roles the user holds that are linked to any of the given units, sorted by name. The
   * user ID binds before the unit IDs, matching the WHERE clause.
   */
  public List getBusinessRoles(String[] unitIDs, String userID) {
    String sql =
        "select distinct busirole.ROLE_ID, busirole.ROLE_NAME, busirole.ROLE_DESCRIPTION, busirole.ROLE_TIME_BEGIN, busirole.ROLE_TIME_END, busirole.USER_NUMBERS from UP_ORG_BUSIROLE_UNIT busiunit inner join UP_ORG_BUSINESSROLE busirole on busiunit.ROLE_ID=busirole.ROLE_ID inner join UP_ORG_USER_BUSIROLE businessop on busirole.ROLE_ID=businessop.ROLE_ID where businessop.USER_ID=? and ( busiunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + ")) " + "order by busirole.ROLE_NAME ";

    List parameterList = new ArrayList();
    parameterList.add(userID);
    parameterList.addAll(Arrays.asList(unitIDs));
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Every business role the user holds, with no administrative-role or unit limit and no ordering.
   */
  public List getBusinessRoles(String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(BUSINESSROLE_SELECT_SQL_2, new Object[] {userID});

    List list = new ArrayList();
    while (ds.next()) {
      BusinessRole role = new BusinessRole();
      role.setId(ds.getString("ROLE_ID"));
      role.setName(ds.getString("ROLE_NAME"));
      role.setDescription(ds.getString("ROLE_DESCRIPTION"));
      role.setTimeConstraint(new TimeConstraint(ds.getDate("ROLE_TIME_BEGIN"), ds
          .getDate("ROLE_TIME_END")));
      role.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(role);
    }
    return list;
  }


  /**
   * Units the user belongs to, ordered by unit name. Each parent is a stub Unit holding only its
   * ID, and stays null for a unit with no parent. The type is never set here, since the query does
   * not select it.
   */
  public List getUnitsByUserID(String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(UNIT_BY_USERID_SELECT_SQL, new Object[] {userID});

    List list = new ArrayList();
    while (ds.next()) {
      String id = ds.getString("UNIT_ID");
      Unit unit = new Unit();
      unit.setId(id);
      unit.setName(ds.getString("UNIT_NAME"));
      unit.setDescription(ds.getString("UNIT_DESCRIPTION"));
      Unit parentUnit = null;
      if (ds.getString("PARENT_UNIT_ID") != null) {
        parentUnit = new Unit(ds.getString("PARENT_UNIT_ID"));
      }
      unit.setParentUnit(parentUnit);
      list.add(unit);
    }

    return list;
  }


  /**
   * Stations the user is placed in, ordered by station name. The superior and owning unit are
   * stubs carrying only an ID. The superior is set only when PARENT_STATION_ID is present, but the
   * owning-unit stub is always built, even from a null UNIT_ID.
   */
  public List getStationsByUserID(String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(STATION_BY_USERID_SELECT_SQL,
        new Object[] {userID});

    List list = new ArrayList();
    while (ds.next()) {
      Station station = new Station();
      station.setId(ds.getString("STATION_ID"));
      station.setName(ds.getString("STATION_NAME"));
      station.setDescription(ds.getString("STATION_DESCRIPTION"));
      if (ds.getString("PARENT_STATION_ID") != null) {
        station.setSuperior(new Station(ds.getString("PARENT_STATION_ID")));
      }
      station.setInWhatUnit(new Unit(ds.getString("UNIT_ID")));
      station.setTimeConstraint(new TimeConstraint(ds.getDate("STATION_TIME_BEGIN"), ds
          .getDate("STATION_TIME_END")));
      station.setNumberConstraint(new NumberConstraint(ds.getInt("USER_NUMBERS")));
      list.add(station);
    }
    return list;
  }


  /**
   * Lists the base columns of every user. When both arguments are zero or more, the paged call
   * receives null as its bind array because the SQL has no ? marks. The SQL has no order by, so
   * which users fall on a page depends on the database's row order.
   */
  public List getAllUsers(int firstResult, int maxResults) {
    DataSet ds = null;

    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(USER_ALL_SELECT_SQL, null, firstResult + 1,
          maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(USER_ALL_SELECT_SQL);
    }

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      list.add(user);
    }
    return list;
  }


  /**
   * Paged list counterpart of getAllBusinessUserNumbers, with the same unit rule, criteria and
   * bind list. It also sets each User's locked flag.
   */
  public List getAllBusinessUsers(String account, String fullname, String description,
      String condition, int firstResult, int maxResults) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    String sql =
        "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION, user0.USER_ACCOUNT_LOCKED from UP_ORG_USER user0 where ( exists ( select userinunit.USER_ID from UP_ORG_USER_UNIT userinunit where user0.USER_ID=userinunit.USER_ID and userinunit.UNIT_ID<>'"
            + ADMIN_UNIT
            + "' ) or  not (exists (select userinunit2.USER_ID from UP_ORG_USER_UNIT userinunit2 where user0.USER_ID=userinunit2.USER_ID)) ) ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    List parameterList = new ArrayList();
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters, firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);
    }

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      if (ds.getString("USER_ACCOUNT_LOCKED") != null
          && ds.getString("USER_ACCOUNT_LOCKED").equalsIgnoreCase("T")) {
        user.setLocked(true);
      }
      else {
        user.setLocked(false);
      }
      list.add(user);
    }
    return list;
  }


  /**
   * Lists distinct users in any of the given units that match the criteria, with their locked
   * flag. An empty unitIDs array returns an empty list at once. Here each pattern is added to
   * parameterList right beside its SQL fragment, so the bind order follows the text by
   * construction: unit IDs, then patterns.
   */
  public List getUsers(String[] unitIDs, String account, String fullname, String description,
      String condition, int firstResult, int maxResults) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    if (unitIDs.length == 0) {
      // Returning early also keeps an empty IN list out of the SQL.
      return new ArrayList();
    }
    String sql =
        "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION, user0.USER_ACCOUNT_LOCKED from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where ( userinunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + " ))";

    // Unit IDs go in first because their IN marks precede the LIKE marks appended below.
    List parameterList = new ArrayList(Arrays.asList(unitIDs));
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
        parameterList.add(new StringBuffer("%").append(account).append("%").toString());
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
        parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
        parameterList.add(new StringBuffer("%").append(description).append("%").toString());
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters, firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);
    }

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      if (ds.getString("USER_ACCOUNT_LOCKED") != null
          && ds.getString("USER_ACCOUNT_LOCKED").equalsIgnoreCase("T")) {
        user.setLocked(true);
      }
      else {
        user.setLocked(false);
      }
      list.add(user);
    }
    return list;
  }


  /**
   * Lists every user placed in the station, with no administrative-role or unit filter.
   */
  public List getUsersByStationID(String StationID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(USER_BY_STATIONID_SELECT_SQL,
        new Object[] {StationID});

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      list.add(user);
    }
    return list;
  }


  /**
   * Users with no row in UP_ORG_USER_UNIT, found by a left join whose UNIT_ID is null, narrowed by
   * the optional criteria. No distinct is needed because such a user yields exactly one joined
   * row. Locked flags are not read.
   */
  public List getNoUnitUsers(String account, String fullname, String description, String condition,
      int firstResult, int maxResults) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    String sql =
        "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID is null ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    List parameterList = new ArrayList();
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters, firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);
    }

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      list.add(user);
    }
    return list;
  }


  /**
   * Count counterpart of getNoUnitUsers with the same filter and bind order. count without
   * distinct is exact for the same one-row-per-user reason.
   */
  public long getNoUnitUserNumbers(String account, String fullname, String description,
      String condition) {
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    String sql =
        "select count(user0.USER_ID) as USER_NUMBERS from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID is null ";
    if (((account != null && !account.equalsIgnoreCase(""))
        || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
        .equalsIgnoreCase("")))) {
      sql += "and ( ";
      if (account != null && !account.equalsIgnoreCase("")) {
        sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
      }
      if (fullname != null && !fullname.equalsIgnoreCase("")) {
        sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
      }
      if (description != null && !description.equalsIgnoreCase("")) {
        sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
      }
      if (sql.endsWith(selectCondition)) {
        sql = sql.substring(0, sql.lastIndexOf(selectCondition));
      }
      sql += ") ";
    }

    List parameterList = new ArrayList();
    if (account != null && !account.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(account).append("%").toString());
    }
    if (fullname != null && !fullname.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
    }
    if (description != null && !description.equalsIgnoreCase("")) {
      parameterList.add(new StringBuffer("%").append(description).append("%").toString());
    }
    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Loads base columns for the given IDs. An empty array returns an empty list without querying.
   * IDs with no user are skipped, a repeated input ID still yields one row, and the result follows
   * database order rather than input order.
   */
  public List getUsersByUserIDs(String[] userIDs) {
    if (userIDs.length == 0) {
      return new ArrayList();
    }
    String sql =
        "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 where user0.USER_ID in (";
    // One ? per ID, so the bind array below must hold exactly userIDs.length values.
    sql += placeholders(userIDs.length) + " )";

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql,
        new ArrayList(Arrays.asList(userIDs)).toArray());

    List list = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      list.add(user);
    }
    return list;
  }


  /**
   * Deletes all of the user's administrative-role links; the role rows themselves stay.
   */
  public void removeAdministrators(String userID) {
    DrmDaoSupport.executeUpdate(ADMINISTRATOR_DELETE_SQL, new Object[] {userID});
  }


  /**
   * Deletes all of the user's business-role links; the role rows themselves stay.
   */
  public void removeBusinessOperators(String userID) {
    DrmDaoSupport.executeUpdate(BUSINESSOPERATOR_DELETE_SQL, new Object[] {userID});
  }


  /**
   * Deletes all of the user's station links; the station rows themselves stay.
   */
  public void removeStationedUsers(String userID) {
    DrmDaoSupport.executeUpdate(STATIONEDUSER_DELETE_SQL, new Object[] {userID});
  }


  /**
   * Deletes the user's extension row, when "user" extension info exists, and then the UP_ORG_USER
   * row. Link rows for roles, stations, units and delegations are not touched here. They are
   * removed through the separate remove methods.
   */
  public void removeUser(String userID) {

    if (ExtendInfoUtil.hasExtInfo("user")) {

      // The generated delete takes the user ID as its single bind value.
      DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedDeleteSQL("user"),
          new Object[] {userID});
    }
    DrmDaoSupport.executeUpdate(USER_DELETE_SQL, new Object[] {userID});
  }


  /**
   * Deletes all of the user's unit memberships; the units themselves stay.
   */
  public void removeUserInUnits(String userID) {
    DrmDaoSupport.executeUpdate(USERINUNITS_DELETE_SQL, new Object[] {userID});
  }


  /**
   * Clears delegations where the user is trustor or trustee, in two steps. Authority rows go first
   * because their delete finds its role IDs through UP_ORG_DELEROLE. Deleting the delegation rows
   * first would leave that subquery empty and the authority rows in place. Each statement binds
   * the user ID twice, once per ? in its or-test.
   */
  public void removeDelegatedRole(String userID) {
    DrmDaoSupport.executeUpdate(DELEGATEDROLE_AUTHORITY_BY_USERID_DELETE_SQL, new Object[] {userID,
        userID});
    DrmDaoSupport.executeUpdate(DELEGATEROLE_DELETE_SQL, new Object[] {userID, userID});

  }


  /**
   * Inserts a user row under a freshly generated ID and returns that ID. If "user" extension info
   * has at least two properties, it also inserts an extension row keyed by the same ID. The
   * enabled and locked booleans are stored as "T" or "F". Any ID already set on the passed User is
   * ignored, and the User is not given the new ID.
   */
  public String saveUser(User user) {
    // The empty start value is always replaced inside the block before it is returned.
    String userID = "";
    {
      UUIDGenerator idGenerator = new UUIDGenerator();
      Object[] userParameters = new Object[7];

      userParameters[0] = user.getAccount();
      userParameters[1] = user.getFullName();
      userParameters[2] = user.getPassword();
      userParameters[3] = user.getDescription();
      if (user.isEnabled()) {
        userParameters[4] = "T";
      }
      else {
        userParameters[4] = "F";
      }
      if (user.isLocked()) {
        userParameters[5] = "T";
      }
      else {
        userParameters[5] = "F";
      }
      // The generated value is both the USER_ID bind value and the returned ID; the cast requires
      // generate() to produce a String.
      userParameters[6] = idGenerator.generate();
      userID = (String)userParameters[6];
      DrmDaoSupport.executeUpdate(USER_INSERT_SQL, userParameters);
    }

    // Same configuration test as getExtendInfo, so a user saved without extension columns also
    // reads back an empty extension map.
    if (ExtendInfoUtil.getDataElement("user") != null
        && ExtendInfoUtil.getPropertyNames("user").length >= 2) {
      String[] names = ExtendInfoUtil.getPropertyNames("user");
      Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
      Map extendInfo = user.getExtendedInfo();
      // Slot 0 takes the new user ID in place of the first property's value, so the extension row
      // is tied to the user just inserted. The loop fills the remaining slots from index 1, and a
      // property of any other type leaves its slot null.
      Object[] parameters = new Object[names.length];
      parameters[0] = userID;
      for (int i = 1; i < names.length; i++) {
        // Type names are matched case-insensitively, as in getExtendInfo, and values are read from
        // the User's extended-info map by property name.
        if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
          parameters[i] = extendInfo.get(names[i]);
        }
        else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
          // If conversion throws, the save fails rather than writing the column empty.
          try {
            // Date properties arrive as text and are turned into a TIMESTAMP value by
            // DataType.strToObj.
            parameters[i] = DataType.strToObj((String)extendInfo.get(names[i]), Types.TIMESTAMP);
          }
          catch (EAPException e) {
            throw new RuntimeException(e);
          }
        }
        else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
          String str = (String)extendInfo.get(names[i]);
          // Empty text binds null. Any other text must parse as a whole number, for example "42"
          // becomes 42, or new Integer throws NumberFormatException after the user insert above
          // has already run.
          if (str.equals("")) {
            parameters[i] = null;
          }
          else {
            Integer integer = new Integer(str);
            parameters[i] = integer;
          }
        }
        else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
          String str = (String)extendInfo.get(names[i]);
          // Same rule for Float: "" binds null, text such as "2.5" becomes a Float, and unparsable
          // text throws NumberFormatException.
          if (str.equals("")) {
            parameters[i] = null;
          }
          else {
            Float flo = new Float(str);
            parameters[i] = flo;
          }
        }
      }
      // The generated insert receives values in property-name order, with the key first.
      DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedInsertSQL("user"), parameters);
      return userID;
    }
    else {
      return userID;
    }
  }


  /**
   * Updates the extension row whose key is held in the map under the first property name. The bind
   * array is shifted by one: non-key values first, key last. For names [id, a, b] the array
   * becomes [value of a, value of b, value of id]. Values are converted with the same type rules
   * as saveUser.
   */
  public void updateExtendInfo(Map extendInfo) {
    String[] names = ExtendInfoUtil.getPropertyNames("user");
    Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("user");
    Object[] parameters = new Object[names.length];
    // Slot i is filled from property i + 1, skipping the key at names[0]. The loop stops at
    // names.length - 2, leaving the last slot free for the key.
    for (int i = 0; i < names.length - 1; i++) {
      if (columnTypes.get(names[i + 1]).toString().equalsIgnoreCase("String")) {
        parameters[i] = extendInfo.get(names[i + 1]);
      }
      else if (columnTypes.get(names[i + 1]).toString().equalsIgnoreCase("Date")) {
        try {
          // A failed Date conversion is rethrown unchecked, so the update statement is never run.
          parameters[i] = DataType.strToObj((String)extendInfo.get(names[i + 1]), Types.TIMESTAMP);
        }
        catch (EAPException e) {
          throw new RuntimeException(e);
        }
      }
      else if (columnTypes.get(names[i + 1]).toString().equalsIgnoreCase("Integer")) {
        String str = (String)extendInfo.get(names[i + 1]);
        // Empty text binds null; other text must parse as a whole number.
        if (str.equals("")) {
          parameters[i] = null;
        }
        else {
          Integer integer = new Integer(str);
          parameters[i] = integer;
        }
      }
      else if (columnTypes.get(names[i + 1]).toString().equalsIgnoreCase("Float")) {
        String str = (String)extendInfo.get(names[i + 1]);
        if (str.equals("")) {
          parameters[i] = null;
        }
        else {
          Float flo = new Float(str);
          parameters[i] = flo;
        }
      }
    }
    // The key goes into the final slot, after all property values.
    parameters[names.length - 1] = extendInfo.get(names[0]);
    DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedUpdateSQL("user"), parameters);
  }


  /**
   * Inserts one link row from the operator's role ID and user ID. Both objects must carry an ID,
   * and the bind order matches (ROLE_ID, USER_ID).
   */
  public void saveBusinessOperator(BusinessOperator businessOperator) {
    Object[] parameters = new Object[2];
    parameters[0] = businessOperator.getRole().getId();
    parameters[1] = businessOperator.getUser().getId();
    DrmDaoSupport.executeUpdate(USER_BUSIROLE_INSERT_SQL, parameters);
  }


  /**
   * Inserts one station link row; bind order matches (STATION_ID, USER_ID).
   */
  public void saveStationedUser(StationedUser stationedUser) {
    Object[] parameters = new Object[2];
    parameters[0] = stationedUser.getStation().getId();
    parameters[1] = stationedUser.getUser().getId();
    DrmDaoSupport.executeUpdate(USER_STATION_INSERT_SQL, parameters);
  }


  /**
   * Inserts one administrative-role link row; bind order matches (ROLE_ID, USER_ID).
   */
  public void saveAdministrator(Administrator administrator) {
    Object[] parameters = new Object[2];
    parameters[0] = administrator.getRole().getId();
    parameters[1] = administrator.getUser().getId();
    DrmDaoSupport.executeUpdate(USER_ADMINROLE_INSERT_SQL, parameters);
  }


  /**
   * Overwrites account, full name, password and description of the row whose ID the User carries.
   * All four columns are written from the object.
   */
  public void updateUser(User user) {
    Object[] parameters = new Object[5];
    parameters[0] = user.getAccount();
    parameters[1] = user.getFullName();
    parameters[2] = user.getPassword();
    parameters[3] = user.getDescription();
    parameters[4] = user.getId();
    DrmDaoSupport.executeUpdate(USER_UPDATE_SQL, parameters);
  }


  /**
   * Sets only USER_PASSWORD; this method writes the given value without transforming it.
   */
  public void updatePassword(String userID, String password) {
    Object[] parameters = new Object[2];
    parameters[0] = password;
    parameters[1] = userID;
    DrmDaoSupport.executeUpdate(PASSWORD_UPDATE_SQL, parameters);
  }


  /**
   * Account-keyed twin of the flagged getUserByID. It builds one User from the first row and folds
   * stub link IDs from every row into it. Rows are not checked against USER_ID, so if the account
   * matched more than one user, the others' link IDs would be added to this first User. Returns
   * null when nothing matches.
   */
  public User getUserByAccount(String account, boolean administrators, boolean businessOperators,
      boolean stationedUsers, boolean userInUnits) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_ACCOUNT, new Object[] {account});

    if (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      if (administrators && ds.getString("ADMIN_ROLE_ID") != null) {
        user.getAdministrators().add(
            new Administrator(new AdministrativeRole(ds.getString("ADMIN_ROLE_ID")), user));
      }
      if (businessOperators && ds.getString("BUSI_ROLE_ID") != null) {
        user.getBusinessOperators().add(
            new BusinessOperator(new BusinessRole(ds.getString("BUSI_ROLE_ID")), user));
      }
      if (stationedUsers && ds.getString("STATION_ID") != null) {
        user.getStationedUsers().add(
            new StationedUser(new Station(ds.getString("STATION_ID")), user));
      }
      if (userInUnits && ds.getString("UNIT_ID") != null) {
        user.getUserInUnits().add(new UserInUnit(user, new Unit(ds.getString("UNIT_ID"))));
      }

      while (ds.next()) {
        if (administrators && ds.getString("ADMIN_ROLE_ID") != null) {
          user.getAdministrators().add(
              new Administrator(new AdministrativeRole(ds.getString("ADMIN_ROLE_ID")), user));
        }
        if (businessOperators && ds.getString("BUSI_ROLE_ID") != null) {
          user.getBusinessOperators().add(
              new BusinessOperator(new BusinessRole(ds.getString("BUSI_ROLE_ID")), user));
        }
        if (stationedUsers && ds.getString("STATION_ID") != null) {
          user.getStationedUsers().add(
              new StationedUser(new Station(ds.getString("STATION_ID")), user));
        }
        if (userInUnits && ds.getString("UNIT_ID") != null) {
          user.getUserInUnits().add(new UserInUnit(user, new Unit(ds.getString("UNIT_ID"))));
        }
      }
      return user;
    }

    return null;
  }


  /**
   * Loads a user by account with full link objects in one query. Administrative roles get a parent
   * stub, time window and unique flag; business roles get a time window and user-number limit.
   * Stations get a parent stub, owning-unit stub, time window and limit; units get their type and
   * a parent stub. The locked flag is read but the enabled flag is not selected. A link repeated
   * across combining rows builds a new object on each row.
   */
  public User getEagerFetchUserByAccount(String account) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(EAGER_FETCH_USER_SELECT_BY_ACCOUNT,
        new Object[] {account});

    if (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      // Same locked rule as the list methods: only "T" in any case means locked.
      if (ds.getString("USER_ACCOUNT_LOCKED") != null
          && ds.getString("USER_ACCOUNT_LOCKED").equalsIgnoreCase("T")) {
        user.setLocked(true);
      }
      else {
        user.setLocked(false);
      }
      if (ds.getString("ADMIN_ROLE_ID") != null) {
        AdministrativeRole role = new AdministrativeRole();
        role.setId(ds.getString("ADMIN_ROLE_ID"));
        role.setName(ds.getString("ADMIN_ROLE_NAME"));
        role.setDescription(ds.getString("ADMIN_ROLE_DESCRIPTION"));
        if (ds.getString("ADMIN_PARENT_ROLE_ID") != null) {
          role.setSuperior(new AdministrativeRole(ds.getString("ADMIN_PARENT_ROLE_ID")));
        }
        role.setTimeConstraint(new TimeConstraint(ds.getDate("ADMIN_ROLE_TIME_BEGIN"), ds
            .getDate("ADMIN_ROLE_TIME_END")));
        // An ADMIN_IS_UNIQUE value of "1" means unique; null or any other value gives a non-unique
        // constraint. Calling equals on the literal handles a null column without a separate
        // check.
        role.setUniqueConstraint(new UniqueConstraint("1".equals(ds.getString("ADMIN_IS_UNIQUE"))));
        user.getAdministrators().add(new Administrator(role, user));
      }

      if (ds.getString("BUSI_ROLE_ID") != null) {
        BusinessRole role = new BusinessRole();
        role.setId(ds.getString("BUSI_ROLE_ID"));
        role.setName(ds.getString("BUSI_ROLE_NAME"));
        role.setDescription(ds.getString("BUSI_ROLE_DESCRIPTION"));
        role.setTimeConstraint(new TimeConstraint(ds.getDate("BUSI_ROLE_TIME_BEGIN"), ds
            .getDate("BUSI_ROLE_TIME_END")));
        // BUSI_USER_NUMBERS is the business role's own limit column, aliased apart from the
        // station's limit.
        role.setNumberConstraint(new NumberConstraint(ds.getInt("BUSI_USER_NUMBERS")));
        user.getBusinessOperators().add(new BusinessOperator(role, user));
      }

      if (ds.getString("STATION_ID") != null) {
        Station station = new Station();
        station.setId(ds.getString("STATION_ID"));
        station.setName(ds.getString("STATION_NAME"));
        station.setDescription(ds.getString("STATION_DESCRIPTION"));
        if (ds.getString("PARENT_STATION_ID") != null) {
          station.setSuperior(new Station(ds.getString("PARENT_STATION_ID")));
        }
        // STATION_UNIT_ID is the station's owning unit, kept apart from UNIT_ID, which in this
        // query is the user's membership unit.
        station.setInWhatUnit(new Unit(ds.getString("STATION_UNIT_ID")));
        station.setTimeConstraint(new TimeConstraint(ds.getDate("STATION_TIME_BEGIN"), ds
            .getDate("STATION_TIME_END")));
        station.setNumberConstraint(new NumberConstraint(ds.getInt("STATION_USER_NUMBERS")));
        user.getStationedUsers().add(new StationedUser(station, user));
      }

      if (ds.getString("UNIT_ID") != null) {
        Unit unit = new Unit();
        unit.setId(ds.getString("UNIT_ID"));
        unit.setName(ds.getString("UNIT_NAME"));
        unit.setType(ds.getString("UNIT_TYPE"));
        unit.setDescription(ds.getString("UNIT_DESCRIPTION"));
        // The parent is a stub Unit holding only its ID; its name and type are not loaded.
        if (ds.getString("PARENT_UNIT_ID") != null) {
          Unit parentUnit = new Unit();
          parentUnit.setId(ds.getString("PARENT_UNIT_ID"));
          unit.setParentUnit(parentUnit);
        }
        user.getUserInUnits().add(new UserInUnit(user, unit));
      }

      // Rows after the first repeat the mapping above for each kind, so a change to one copy needs
      // the same change in the other.
      while (ds.next()) {
        if (ds.getString("ADMIN_ROLE_ID") != null) {
          AdministrativeRole role = new AdministrativeRole();
          role.setId(ds.getString("ADMIN_ROLE_ID"));
          role.setName(ds.getString("ADMIN_ROLE_NAME"));
          role.setDescription(ds.getString("ADMIN_ROLE_DESCRIPTION"));
          if (ds.getString("ADMIN_PARENT_ROLE_ID") != null) {
            role.setSuperior(new AdministrativeRole(ds.getString("ADMIN_PARENT_ROLE_ID")));
          }
          role.setTimeConstraint(new TimeConstraint(ds.getDate("ADMIN_ROLE_TIME_BEGIN"), ds
              .getDate("ADMIN_ROLE_TIME_END")));
          role.setUniqueConstraint(new UniqueConstraint("1".equals(ds.getString("ADMIN_IS_UNIQUE"))));
          user.getAdministrators().add(new Administrator(role, user));
        }
        if (ds.getString("BUSI_ROLE_ID") != null) {
          BusinessRole role = new BusinessRole();
          role.setId(ds.getString("BUSI_ROLE_ID"));
          role.setName(ds.getString("BUSI_ROLE_NAME"));
          role.setDescription(ds.getString("BUSI_ROLE_DESCRIPTION"));
          role.setTimeConstraint(new TimeConstraint(ds.getDate("BUSI_ROLE_TIME_BEGIN"), ds
              .getDate("BUSI_ROLE_TIME_END")));
          role.setNumberConstraint(new NumberConstraint(ds.getInt("BUSI_USER_NUMBERS")));
          user.getBusinessOperators().add(new BusinessOperator(role, user));
        }
        if (ds.getString("STATION_ID") != null) {
          Station station = new Station();
          station.setId(ds.getString("STATION_ID"));
          station.setName(ds.getString("STATION_NAME"));
          station.setDescription(ds.getString("STATION_DESCRIPTION"));
          if (ds.getString("PARENT_STATION_ID") != null) {
            station.setSuperior(new Station(ds.getString("PARENT_STATION_ID")));
          }
          station.setInWhatUnit(new Unit(ds.getString("STATION_UNIT_ID")));
          station.setTimeConstraint(new TimeConstraint(ds.getDate("STATION_TIME_BEGIN"), ds
              .getDate("STATION_TIME_END")));
          station.setNumberConstraint(new NumberConstraint(ds.getInt("STATION_USER_NUMBERS")));
          user.getStationedUsers().add(new StationedUser(station, user));
        }
        if (ds.getString("UNIT_ID") != null) {
          Unit unit = new Unit();
          unit.setId(ds.getString("UNIT_ID"));
          unit.setName(ds.getString("UNIT_NAME"));
          unit.setType(ds.getString("UNIT_TYPE"));
          unit.setDescription(ds.getString("UNIT_DESCRIPTION"));
          if (ds.getString("PARENT_UNIT_ID") != null) {
            Unit parentUnit = new Unit();
            parentUnit.setId(ds.getString("PARENT_UNIT_ID"));
            unit.setParentUnit(parentUnit);
          }
          user.getUserInUnits().add(new UserInUnit(user, unit));
        }
      }

      return user;
    }

    return null;
  }


  /**
   * Distinct users in any of the given units, base columns only, with no paging or criteria.
   * Expects at least one unit ID, because placeholders(0) leaves the IN list empty.
   */
  public List getUsersByUnitIDs(String[] unitIDs) {
    String sql =
        "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + ")";

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql,
        new ArrayList(Arrays.asList(unitIDs)).toArray());

    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;
  }


  /**
   * Builds up to two SELECT branches joined by union all: members of the given units, and, when
   * includeNoUnitUsers is true, users with no unit. Both branches get the same criteria, so the
   * patterns are bound twice. For example, unitIDs [u1, u2], include true and account "li" bind
   * u1, u2, "%li%", "%li%". The branches cannot share a user, so union all adds no repeats. With
   * no units and include false it returns an empty list without querying.
   */
  public List getUsersByUnitIDs(String[] unitIDs, boolean includeNoUnitUsers, String account,
      String fullname, String description, String condition, int firstResult, int maxResults) {
    if (unitIDs.length == 0 && !includeNoUnitUsers) {
      return new ArrayList();
    }

    // condition is read only after the early return, so the empty case does not touch it.
    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    // The SQL and bind list grow together branch by branch, so each value is added right after the
    // text holding its ?.
    String sql = "";
    List parameterList = new ArrayList();
    if (unitIDs.length > 0) {
      sql +=
          "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID in ( ";
      sql += placeholders(unitIDs.length) + ") ";
      parameterList.addAll(Arrays.asList(unitIDs));

      if (((account != null && !account.equalsIgnoreCase(""))
          || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
          .equalsIgnoreCase("")))) {
        sql += "and ( ";
        if (account != null && !account.equalsIgnoreCase("")) {
          sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(account).append("%").toString());
        }
        if (fullname != null && !fullname.equalsIgnoreCase("")) {
          sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
        }
        if (description != null && !description.equalsIgnoreCase("")) {
          sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(description).append("%").toString());
        }
        if (sql.endsWith(selectCondition)) {
          sql = sql.substring(0, sql.lastIndexOf(selectCondition));
        }
        sql += ") ";
      }
    }
    // union all is inserted only when both branches exist; with no units, the no-unit branch
    // stands alone.
    if (unitIDs.length > 0 && includeNoUnitUsers) {
      sql += "union all ";
    }
    // This branch has no distinct, which is enough because a user with no unit row yields exactly
    // one joined row.
    if (includeNoUnitUsers) {
      sql +=
          "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID is null ";
      if (((account != null && !account.equalsIgnoreCase(""))
          || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
          .equalsIgnoreCase("")))) {
        sql += "and ( ";
        if (account != null && !account.equalsIgnoreCase("")) {
          sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(account).append("%").toString());
        }
        if (fullname != null && !fullname.equalsIgnoreCase("")) {
          sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
        }
        if (description != null && !description.equalsIgnoreCase("")) {
          sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(description).append("%").toString());
        }
        if (sql.endsWith(selectCondition)) {
          sql = sql.substring(0, sql.lastIndexOf(selectCondition));
        }
        sql += ") ";
      }
    }

    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;
    // Paging applies to the combined union, whose row order is left to the database because there
    // is no order by.
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters, firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);
    }

    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;
  }


  /**
   * Counts what getUsersByUnitIDs with the same arguments would list by wrapping the identical
   * union in "select count(1) from ( ... )". Both methods build their inner SQL the same way, so a
   * change to one must be made in the other to keep totals in line with pages. Returns 0 without
   * querying when there are no units and no-unit users are excluded.
   */
  public long getUserNumbersByUnitIDs(String[] unitIDs, boolean includeNoUnitUsers, String account,
      String fullname, String description, String condition) {
    if (unitIDs.length == 0 && !includeNoUnitUsers) {
      return 0L;
    }

    String selectCondition = "or";
    if (condition.equalsIgnoreCase("and")) {
      selectCondition = "and";
    }
    // The opening "( " here is closed by " ) " after both branches, so the union becomes a derived
    // table for count(1).
    String sql = "select count(1) as USER_NUMBERS from ( ";
    List parameterList = new ArrayList();
    if (unitIDs.length > 0) {
      sql +=
          "select distinct user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 inner join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID in ( ";
      sql += placeholders(unitIDs.length) + ") ";
      parameterList.addAll(Arrays.asList(unitIDs));

      if (((account != null && !account.equalsIgnoreCase(""))
          || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
          .equalsIgnoreCase("")))) {
        sql += "and ( ";
        if (account != null && !account.equalsIgnoreCase("")) {
          sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(account).append("%").toString());
        }
        if (fullname != null && !fullname.equalsIgnoreCase("")) {
          sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
        }
        if (description != null && !description.equalsIgnoreCase("")) {
          sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(description).append("%").toString());
        }
        if (sql.endsWith(selectCondition)) {
          sql = sql.substring(0, sql.lastIndexOf(selectCondition));
        }
        sql += ") ";
      }
    }
    if (unitIDs.length > 0 && includeNoUnitUsers) {
      sql += "union all ";
    }
    if (includeNoUnitUsers) {
      sql +=
          "select user0.USER_ID, user0.USER_ACCOUNT, user0.USER_FULLNAME, user0.USER_PASSWORD, user0.USER_DESCRIPTION from UP_ORG_USER user0 left outer join UP_ORG_USER_UNIT userinunit on user0.USER_ID=userinunit.USER_ID where userinunit.UNIT_ID is null ";
      if (((account != null && !account.equalsIgnoreCase(""))
          || (fullname != null && !fullname.equalsIgnoreCase("")) || (description != null && !description
          .equalsIgnoreCase("")))) {
        sql += "and ( ";
        if (account != null && !account.equalsIgnoreCase("")) {
          sql += "( user0.USER_ACCOUNT like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(account).append("%").toString());
        }
        if (fullname != null && !fullname.equalsIgnoreCase("")) {
          sql += "( user0.USER_FULLNAME like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(fullname).append("%").toString());
        }
        if (description != null && !description.equalsIgnoreCase("")) {
          sql += "( user0.USER_DESCRIPTION like ? ) " + selectCondition;
          parameterList.add(new StringBuffer("%").append(description).append("%").toString());
        }
        if (sql.endsWith(selectCondition)) {
          sql = sql.substring(0, sql.lastIndexOf(selectCondition));
        }
        sql += ") ";
      }
    }
    // Closes the derived table opened by the count prefix.
    sql += " ) ";

    Object[] parameters = new Object[parameterList.size()];
    for (int i = 0; i < parameterList.size(); i++) {
      parameters[i] = parameterList.get(i);
    }

    DataSet ds = null;

    ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameters);

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Pages through users of units whose name contains unitName. A roleID of "adminRole", in any
   * letter case, searches all units; any other role ID limits the search to units that role
   * manages. A null unitName becomes the pattern "%null%", because StringBuffer appends the text
   * "null". roleID must not be null.
   */
  public List getUsersByUnitName(String roleID, String unitName, int firstResult, int maxResults) {
    DataSet ds = null;

    if (firstResult >= 0 && maxResults >= 0) {
      // The "adminRole" branch uses the query without the managed-unit subquery, so only the
      // pattern is bound.
      if (roleID.equalsIgnoreCase("adminRole")) {
        ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_SQL_2,
            new Object[] {new StringBuffer("%").append(unitName).append("%").toString()},
            firstResult + 1, maxResults);
      }
      else {
        // The role-limited query binds the name pattern, then the role ID for the UP_ORG_ROLE_UNIT
        // subquery.
        ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_SQL,
            new Object[] {new StringBuffer("%").append(unitName).append("%").toString(), roleID},
            firstResult + 1, maxResults);
      }
    }
    else {
      if (roleID.equalsIgnoreCase("adminRole")) {
        ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_SQL_2,
            new Object[] {new StringBuffer("%").append(unitName).append("%").toString()});
      }
      else {
        ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_SQL,
            new Object[] {new StringBuffer("%").append(unitName).append("%").toString(), roleID});
      }
    }

    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;
  }


  /**
   * Count counterpart of the role-based unit-name search, with the same "adminRole" switch and
   * name pattern.
   */
  public long getUserNumbersByUnitName(String roleID, String unitName) {
    DataSet ds = null;

    if (roleID.equalsIgnoreCase("adminRole")) {
      ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_NUMBERS_SQL_2,
          new Object[] {new StringBuffer("%").append(unitName).append("%").toString()});
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(USER_SELECT_BY_UNITNAME_NUMBERS_SQL,
          new Object[] {new StringBuffer("%").append(unitName).append("%").toString(), roleID});
    }
    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Like the role-based unit-name search, but limited to an explicit unit list instead of the
   * units a role manages. Binds the name pattern first, then the unit IDs. Expects at least one
   * unit ID.
   */
  public List getUsersByUnitName(String[] unitIDs, String unitName, int firstResult, int maxResults) {

    DataSet ds = null;
    String sql =
        "select distinct user2.USER_ID, user2.USER_ACCOUNT, user2.USER_FULLNAME, user2.USER_PASSWORD, user2.USER_DESCRIPTION from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? and ( unit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + "))";

    List parameterList = new ArrayList();
    parameterList.add(new StringBuffer("%").append(unitName).append("%").toString());
    parameterList.addAll(Arrays.asList(unitIDs));
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray(),
          firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());
    }
    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;

  }


  /**
   * Counts the distinct users that the unit-list name search would return.
   */
  public long getUserNumbersByUnitName(String[] unitIDs, String unitName) {
    DataSet ds = null;

    String sql =
        "select count(distinct user2.USER_ID) as USER_NUMBERS from UP_ORG_USER_UNIT userinunit inner join UP_ORG_UNIT unit on userinunit.UNIT_ID=unit.UNIT_ID inner join UP_ORG_USER user2 on userinunit.USER_ID=user2.USER_ID where unit.UNIT_NAME like ? and ( unit.UNIT_ID in ( ";
    sql += placeholders(unitIDs.length) + "))";

    List parameterList = new ArrayList();
    parameterList.add(new StringBuffer("%").append(unitName).append("%").toString());
    parameterList.addAll(Arrays.asList(unitIDs));
    ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Lists holders of the business role with two adjustments: IDs in deletedUserIDs are filtered
   * out of the holders, and IDs in addedUserIDs are appended by a union all branch reading
   * UP_ORG_USER directly. With adminRoleID "adminRole" every holder counts; otherwise only holders
   * in a unit the administrative role manages, or in no unit. Bind order: business role,
   * administrative role when used, deleted IDs, added IDs.
   */
  public List getUsersByBusinessRoleID(String adminRoleID, String businessRoleID,
      String[] addedUserIDs, String[] deletedUserIDs, int firstResult, int maxResults) {
    String sql = "";
    if (adminRoleID.equalsIgnoreCase("adminRole")) {
      sql =
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID where businessop.ROLE_ID=? ";
    }
    else {
      sql =
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID=? ) or userInUnit.UNIT_ID is null ) ";
    }

    List parameterList = new ArrayList();
    parameterList.add(businessRoleID);
    if (!adminRoleID.equalsIgnoreCase("adminRole")) {
      // placeholders: business role first, then managing administrative role
      parameterList.add(adminRoleID);
    }

    // The not-in filter must be appended before the union branch so it attaches to the holders
    // SELECT, because the added branch has no businessop alias to test.
    if (deletedUserIDs.length > 0) {
      sql += "and ( businessop.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    // Added IDs are read straight from UP_ORG_USER whether or not they hold the role. An ID in
    // both arrays is dropped from the holders but still listed here. An added ID that already
    // holds the role and is not deleted appears twice.
    if (addedUserIDs.length > 0) {
      sql +=
          "union all select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }

    DataSet ds = null;

    // The union has no order by, so row order across pages depends on the database.
    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray(),
          firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());
    }
    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;
  }


  /**
   * Counts the rows the administrative-role form of getUsersByBusinessRoleID would list by
   * wrapping the same union in count(1). Because union rows are counted, an added ID that is also
   * a holder is counted twice, matching the list.
   */
  public long getUserNumbersByBusinessRoleID(String adminRoleID, String businessRoleID,
      String[] addedUserIDs, String[] deletedUserIDs) {
    String sql = "select count(1) as USER_NUMBERS from ( ";
    if (adminRoleID.equalsIgnoreCase("adminRole")) {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID where businessop.ROLE_ID=? ";
    }
    else {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID=? ) or userInUnit.UNIT_ID is null ) ";
    }
    List parameterList = new ArrayList();
    parameterList.add(businessRoleID);
    // The administrative role is bound only when its subquery ? is present in the text, so the
    // switch must test the same string as the SQL choice above.
    if (!adminRoleID.equalsIgnoreCase("adminRole")) {
      parameterList.add(adminRoleID);
    }
    if (deletedUserIDs.length > 0) {
      sql += "and ( businessop.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    if (addedUserIDs.length > 0) {
      sql +=
          "union all select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }
    sql += " ) ";
    DataSet ds = null;

    ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }

    return 0L;
  }


  /**
   * Unit-list variant of the business-role holder list: holders of the role in any given unit or
   * in no unit, minus deletedUserIDs, plus addedUserIDs. An empty unitIDs array drops the holders
   * branch and the deleted filter, leaving only added users. Empty unitIDs and addedUserIDs
   * together return an empty list. Bind order: role, unit IDs, deleted IDs, added IDs.
   */
  public List getUsersByBusinessRoleID(String[] unitIDs, String businessRoleID,
      String[] addedUserIDs, String[] deletedUserIDs, int firstResult, int maxResults) {
    if (unitIDs.length == 0 && addedUserIDs.length == 0) {
      return new ArrayList();
    }
    String sql = "";
    List parameterList = new ArrayList();
    if (unitIDs.length > 0) {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in ( ";
      // The "is null" test keeps role holders that belong to no unit alongside those in the listed
      // units.
      sql += placeholders(unitIDs.length) + ") or userInUnit.UNIT_ID is null ) ";
      parameterList.add(businessRoleID);
      parameterList.addAll(Arrays.asList(unitIDs));
    }

    // The deleted filter is tied to the holders branch, so it is skipped whenever that branch is
    // absent.
    if (unitIDs.length > 0 && deletedUserIDs.length > 0) {
      sql += "and ( businessop.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    // union all joins the branches only when both are present; otherwise the added branch stands
    // alone.
    if (unitIDs.length > 0 && addedUserIDs.length > 0) {
      sql += "union all ";
    }
    if (addedUserIDs.length > 0) {
      sql +=
          "select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }

    DataSet ds = null;

    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray(),
          firstResult + 1, maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());
    }

    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;
  }


  /**
   * Count counterpart of the unit-list business-role holder list. It builds the same branches in
   * the same order inside "select count(1) from ( ... )". Returns 0 without querying when there
   * are neither units nor added IDs.
   */
  public long getUserNumbersByBusinessRoleID(String[] unitIDs, String businessRoleID,
      String[] addedUserIDs, String[] deletedUserIDs) {
    if (unitIDs.length == 0 && addedUserIDs.length == 0) {
      return 0L;
    }
    String sql = "select count(1) as USER_NUMBERS from ( ";
    List parameterList = new ArrayList();
    if (unitIDs.length > 0) {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_BUSIROLE businessop left outer join UP_ORG_USER user1 on businessop.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where businessop.ROLE_ID=? and ( userinunit.UNIT_ID in ( ";
      sql += placeholders(unitIDs.length) + ") or userInUnit.UNIT_ID is null ) ";
      parameterList.add(businessRoleID);
      parameterList.addAll(Arrays.asList(unitIDs));
    }

    if (unitIDs.length > 0 && deletedUserIDs.length > 0) {
      sql += "and ( businessop.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    if (unitIDs.length > 0 && addedUserIDs.length > 0) {
      sql += "union all ";
    }
    if (addedUserIDs.length > 0) {
      sql +=
          "select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }
    sql += " ) ";

    DataSet ds = null;

    ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Station version of the business-role holder list. Holders of the station are limited to units
   * managed by the administrative role unless adminRoleID is "adminRole", then deletedUserIDs are
   * removed and addedUserIDs appended through union all. Bind order: station, administrative role
   * when used, deleted IDs, added IDs.
   */
  public List getUsersByStationID(String adminRoleID, String stationID, String[] addedUserIDs,
      String[] deletedUserIDs, int firstResult, int maxResults) {
    String sql = "";
    if (adminRoleID.equalsIgnoreCase("adminRole")) {
      sql =
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER user1 on stationedu.USER_ID=user1.USER_ID where stationedu.STATION_ID=? ";
    }
    else {
      sql =
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER user1 on stationedu.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where stationedu.STATION_ID=? and ( userinunit.UNIT_ID in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID=? ) or userInUnit.UNIT_ID is null ) ";
    }

    List parameterList = new ArrayList();
    parameterList.add(stationID);
    if (!adminRoleID.equalsIgnoreCase("adminRole")) {
      parameterList.add(adminRoleID);
    }

    // As in the business-role version, the not-in filter goes before any union branch so it
    // applies to station holders only.
    if (deletedUserIDs.length > 0) {
      sql += "and ( stationedu.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    // Added IDs come straight from UP_ORG_USER, so one that already holds the station and is not
    // deleted appears twice.
    if (addedUserIDs.length > 0) {
      sql +=
          "union all select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }

    DataSet ds = null;

    if (firstResult >= 0 && maxResults >= 0) {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray(), firstResult + 1,
          maxResults);
    }
    else {
      ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());
    }
    List users = new ArrayList();
    while (ds.next()) {
      User user = new User();
      user.setId(ds.getString("USER_ID"));
      user.setAccount(ds.getString("USER_ACCOUNT"));
      user.setFullName(ds.getString("USER_FULLNAME"));
      user.setPassword(ds.getString("USER_PASSWORD"));
      user.setDescription(ds.getString("USER_DESCRIPTION"));
      users.add(user);
    }
    return users;

  }


  /**
   * Counts the rows the station holder list would return by wrapping the same union in count(1),
   * repeats included.
   */
  public long getUserNumbersByStationID(String adminRoleID, String stationID,
      String[] addedUserIDs, String[] deletedUserIDs) {

    String sql = "select count(1) as USER_NUMBERS from ( ";
    if (adminRoleID.equalsIgnoreCase("adminRole")) {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER user1 on stationedu.USER_ID=user1.USER_ID where stationedu.STATION_ID=? ";
    }
    else {
      sql +=
          "select distinct user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu left outer join UP_ORG_USER user1 on stationedu.USER_ID=user1.USER_ID left outer join UP_ORG_USER_UNIT userinunit on user1.USER_ID=userinunit.USER_ID where stationedu.STATION_ID=? and ( userinunit.UNIT_ID in ( select  manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID=? ) or userInUnit.UNIT_ID is null ) ";
    }

    List parameterList = new ArrayList();
    parameterList.add(stationID);
    if (!adminRoleID.equalsIgnoreCase("adminRole")) {
      parameterList.add(adminRoleID);
    }

    if (deletedUserIDs.length > 0) {
      sql += "and ( stationedu.USER_ID not in  ( ";
      sql += placeholders(deletedUserIDs.length) + " )) ";
      parameterList.addAll(Arrays.asList(deletedUserIDs));
    }
    if (addedUserIDs.length > 0) {
      sql +=
          "union all select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER user1 where user1.USER_ID in ( ";
      sql += placeholders(addedUserIDs.length) + " ) ";
      parameterList.addAll(Arrays.asList(addedUserIDs));
    }

    sql += " ) ";
    DataSet ds = null;

    ds = (DataSet)DrmDaoSupport.executeQuery(sql, parameterList.toArray());

    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      return userNumbers;
    }
    return 0L;
  }


  /**
   * Returns one Object[2] of {user ID, unit name} per unit membership of the given users. A user
   * in three units yields three pairs and a user in none yields none. An empty input returns an
   * empty list without querying. Pairs come in database order, and grouping them by user is left
   * to the caller.
   */
  public List getUnitNamesByUserIDs(String[] userIDs) {
    if (userIDs.length == 0) {
      return new ArrayList();
    }
    // An implicit join in the WHERE clause links each membership row to its unit's name.
    String sql =
        "select userinunit.USER_ID, unit.UNIT_NAME from UP_ORG_USER_UNIT userinunit, UP_ORG_UNIT unit where userinunit.UNIT_ID=unit.UNIT_ID and ( userinunit.USER_ID in ( ";
    sql += placeholders(userIDs.length) + "))";

    List unitNames = new ArrayList();

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql,
        new ArrayList(Arrays.asList(userIDs)).toArray());

    while (ds.next()) {
      Object[] object = new Object[2];
      object[0] = ds.getString("USER_ID");
      object[1] = ds.getString("UNIT_NAME");
      unitNames.add(object);
    }
    return unitNames;
  }


  /**
   * Returns one Object[2] of {user ID, business role name} per role link of the given users. An
   * empty input returns an empty list without querying, and a user holding no role contributes no
   * pair.
   */
  public List getBusinessRoleNamesByUserIDs(String[] userIDs) {
    if (userIDs.length == 0) {
      return new ArrayList();
    }
    String sql =
        "select businessop.USER_ID, businessro.ROLE_NAME from UP_ORG_USER_BUSIROLE businessop, UP_ORG_BUSINESSROLE businessro where businessop.ROLE_ID=businessro.ROLE_ID and ( businessop.USER_ID in ( ";
    sql += placeholders(userIDs.length) + "))";

    List roleNames = new ArrayList();

    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(sql,
        new ArrayList(Arrays.asList(userIDs)).toArray());

    while (ds.next()) {
      Object[] object = new Object[2];
      object[0] = ds.getString("USER_ID");
      object[1] = ds.getString("ROLE_NAME");
      roleNames.add(object);
    }

    return roleNames;
  }


  /**
   * Sets USER_ACCOUNT_LOCKED to 'T' for IDs in the first array and 'F' for IDs in the second, in
   * two statements. An empty array skips its statement, which also keeps an empty IN list out of
   * the SQL. An ID present in both arrays ends up unlocked, because the unlock update runs second.
   */
  public void updateUserAccountLockedInfo(String[] lockedUserIDs, String[] unlockedUserIDs) {
    if (lockedUserIDs.length > 0) {
      String sql = "update UP_ORG_USER set USER_ACCOUNT_LOCKED = 'T' where USER_ID in ( ";
      sql += placeholders(lockedUserIDs.length) + ")";
      DrmDaoSupport.executeUpdate(sql, new ArrayList(Arrays.asList(lockedUserIDs)).toArray());
    }
    if (unlockedUserIDs.length > 0) {
      String sql = "update UP_ORG_USER set USER_ACCOUNT_LOCKED = 'F' where USER_ID in ( ";
      sql += placeholders(unlockedUserIDs.length) + ")";
      DrmDaoSupport.executeUpdate(sql, new ArrayList(Arrays.asList(unlockedUserIDs)).toArray());
    }
  }


  /**
   * True only when the user has exactly one membership row in 'adminUnit'. A count of 0 gives
   * false, and so would a count of 2 if two such rows existed. A missing result row also gives
   * false.
   */
  public boolean isAdministrator(String userID) {
    DataSet ds = (DataSet)DrmDaoSupport.executeQuery(IS_ADMINISTRATOR_SELECT_SQL,
        new Object[] {userID});
    if (ds.next()) {
      long userNumbers = ds.getLong("USER_NUMBERS");
      if (userNumbers == 1)
        return true;
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }


  /**
   * Builds the ? list for an IN clause: count 3 gives "?, ?, ?", count 1 gives "?", and 0 gives an
   * empty string. Callers must bind exactly count values at the position where this text is
   * placed.
   */
  private static String placeholders(int count) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      buffer.append('?');
    }
    return buffer.toString();
  }


}
