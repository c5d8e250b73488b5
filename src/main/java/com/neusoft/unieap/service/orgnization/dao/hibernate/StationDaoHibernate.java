/*
 * Provides data access for stations, their hierarchy through the superior link, the users
 * stationed on them, exclusion pairs between stations, and the units they belong to. Entity work
 * goes through HQL on the inherited Hibernate template, while the extended properties of a station
 * live in a separate table reached by plain JDBC on the session's own connection. ExtendInfoUtil
 * supplies the SQL text and the ordered property names and types for the "station" element. In
 * that ordering, element 0 is the key column bound to the station ID, and the remaining elements
 * are the extension values.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IStationDao;
import com.neusoft.unieap.service.orgnization.model.ExclusionStation;
import com.neusoft.unieap.service.orgnization.model.Station;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Mixes HibernateTemplate queries, inherited saveObject/updateObject/loadObject helpers, and JDBC
 * statements, all sharing the session that HibernateTemplate opens for each callback.
 */
public class StationDaoHibernate extends BaseDaoHibernate implements IStationDao {

    /**
     * The count query returns a Long, which is unboxed for the comparison, so a station with no
     * children yields 0 and false.
     */
    public boolean hasDirectStations(final String stationID) {
        Long stations = (Long) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "select count(station) from Station station where station.superior.id = :stationID";
                return session.createQuery(queryString).setString("stationID", stationID).uniqueResult();
            }
        });
        if (stations > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bulk HQL delete of every StationedUser row whose composite key holds this station. It runs
     * directly against the database, so StationedUser objects already loaded in the session are
     * not updated.
     */
    public void removeStationedUsers(final String stationID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "delete StationedUser stationedUser where stationedUser.id.stationId = :stationID";
                session.createQuery(queryString).setString("stationID", stationID).executeUpdate();
                return null;
            }
        });
    }

    /**
     * Removes exclusion pairs in which the station appears on either side, unlike
     * getExclusionStations, which reads only pairs where it is station one.
     */
    public void removeExclusionStations(final String stationID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "delete ExclusionStation exclusionStation where exclusionStation.id.stationOneId = :stationID or exclusionStation.id.stationTwoId = :stationID";
                session.createQuery(queryString).setString("stationID", stationID).executeUpdate();
                return null;
            }
        });
    }

    /**
     * Saves the Station through saveObject and returns the generated ID; the extension row is
     * written only when the "station" element is configured with a key plus at least one extra
     * property.
     */
    public String saveStation(final Station station) {
        return (String) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // saveObject runs inside the callback so the new ID is available for binding the
                // extension row in the same session.
                String stationID = (String) saveObject(station);
                // Length >= 2 because element 0 is the key, so at least one real extension
                // property must exist before an extension row is inserted.
                if (ExtendInfoUtil.getDataElement("station") != null && ExtendInfoUtil.getPropertyNames("station").length >= 2) {
                    // Flushing sends the pending Station insert to the database before the JDBC
                    // insert runs on the same connection.
                    session.flush();
                    String[] names = ExtendInfoUtil.getPropertyNames("station");
                    Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
                    Map extendInfo = station.getExtendedInfo();
                    Connection conn = session.connection();
                    // The insert statement is expected to have names.length placeholders, with
                    // placeholder 1 taking the station ID and placeholder i+1 taking property
                    // names[i].
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedInsertSQL("station"));
                    try {
                    stmt.setString(1, stationID);
                    // Starts at 1 because names[0] is the key, already bound above. Example: with
                    // names {id, code, born}, code goes to placeholder 2 and born to placeholder
                    // 3.
                    for (int i = 1; i < names.length; i++) {
                        // The configured type name is matched case-insensitively against String,
                        // Date, Integer and Float; values arrive as strings in the extended-info
                        // map.
                        if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
                            stmt.setString(i + 1, (String) extendInfo.get(names[i]));
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
                            // The text must follow yyyy-MM-dd. A null or empty value is bound as a
                            // null date.
                            Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
                            // A non-empty string that convert cannot parse raises
                            // IllegalArgumentException carrying the bad text, so no row is written
                            // with a silently dropped date.
                            if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
                                throw new IllegalArgumentException((String) extendInfo.get(names[i]));
                            stmt.setDate(i + 1, date);
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
                            // The value must be a non-null string. An empty string is stored as
                            // SQL NULL, and anything else must parse as an integer or Integer
                            // throws NumberFormatException.
                            String str = (String) extendInfo.get(names[i]);
                            if (str.equals("")) {
                                stmt.setNull(i + 1, Types.INTEGER);
                            } else {
                                Integer integer = new Integer(str);
                                stmt.setInt(i + 1, integer.intValue());
                            }
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
                            // Follows the same rule as the Integer branch: empty becomes SQL NULL,
                            // and any other text is parsed as a float.
                            String str = (String) extendInfo.get(names[i]);
                            if (str.equals("")) {
                                stmt.setNull(i + 1, Types.FLOAT);
                            } else {
                                Float flo = new Float(str);
                                stmt.setFloat(i + 1, flo.floatValue());
                            }
                        }
                    }
                    stmt.executeUpdate();
                    } finally {
                    if (stmt != null) {
                        stmt.close();
                    }
                    }
                    if (conn != null) {
                        conn.close();
                    }
                    // Both branches return the same ID; the branch only decides whether extension
                    // data was written.
                    return stationID;
                } else {
                    return stationID;
                }
            }
        });
    }

    /**
     * Persists an exclusion pair through the inherited helper. Its composite key carries the two
     * station IDs matched by removeExclusionStations.
     */
    public void saveExclusionStation(ExclusionStation exclusionStation) {
        this.saveObject(exclusionStation);
    }

    public void updateStation(Station station) {
        this.updateObject(station);
    }

    /**
     * Deletes the extension row first by plain JDBC, then deletes the Station entity itself
     * through the session.
     */
    public void removeStation(final String stationID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // The extension delete runs only when hasExtInfo reports extension data for
                // "station"; otherwise only the entity is removed.
                if (ExtendInfoUtil.hasExtInfo("station")) {
                    Connection conn = session.connection();
                    // The delete SQL takes one placeholder, the station ID.
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedDeleteSQL("station"));
                    stmt.setString(1, stationID);
                    stmt.executeUpdate();
                    if (stmt != null) {
                        stmt.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }
                // The station is loaded by ID and then deleted by the session, so mapped cascades
                // and lifecycle handling apply, unlike the bulk HQL deletes above.
                session.delete(loadObject(Station.class, stationID));
                return null;
            }
        });
    }

    /**
     * Convenience form that loads no collections eagerly.
     */
    public List getDirectStationsByStationID(String stationID) {
        return getDirectStationsByStationID(stationID, false, false);
    }

    /**
     * Each flag adds a fetch join so the matching collection is initialised with the stations.
     * "distinct" collapses the duplicate root rows that a collection fetch join produces, one per
     * collection element.
     */
    public List getDirectStationsByStationID(String stationID, boolean stationedUsersInit, boolean exclusionStationsInit) {
        String queryString = "select distinct station from Station station ";
        if (stationedUsersInit) {
            queryString = queryString + "left join fetch station.stationedUsers ";
        }
        if (exclusionStationsInit) {
            queryString = queryString + "left join fetch station.exclusionStations ";
        }
        // The single positional parameter is the parent station ID; stations with no superior are
        // never returned here.
        queryString = queryString + "where station.superior.id = ?";
        return getHibernateTemplate().find(queryString, stationID);
    }

    /**
     * Finds the top station of a unit, one with no superior. uniqueResult returns null when none
     * exists and throws when the unit has more than one such station.
     */
    public Station getLeaderStationByUnitID(final String unitID) {
        return (Station) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "from Station station where station.inWhatUnit.id = :unitID and station.superior is null";
                return session.createQuery(queryString).setString("unitID", unitID).uniqueResult();
            }
        });
    }

    /**
     * Returns every top-level station across all units.
     */
    public List getLeaderStations() {
        String queryString = "from Station station where station.superior is null";
        return getHibernateTemplate().find(queryString);
    }

    /**
     * Reads the extension row of one station into a map keyed by property name, or returns an
     * empty map when extension properties are not configured.
     */
    public Map getExtendInfo(final String stationID) {
        if (ExtendInfoUtil.getDataElement("station") != null && ExtendInfoUtil.getPropertyNames("station").length >= 2) {
            return (Map) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    Connection conn = session.connection();
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedSelectSQL("station"));
                    // The select SQL takes the station ID as its only parameter.
                    stmt.setString(1, stationID);
                    ResultSet resultSet = stmt.executeQuery();
                    Map extendInfo = new HashMap();
                    // At most one row is read; when no row matches, the empty map is returned.
                    if (resultSet.next()) {
                        String[] propertyNames = ExtendInfoUtil.getPropertyNames("station");
                        Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
                        Map columnNames = ExtendInfoUtil.getPropertyColumnNames("station");
                        // Unlike the write paths, this loop starts at 0, so the key property is
                        // also copied into the map.
                        for (int i = 0; i < propertyNames.length; i++) {
                            if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
                                extendInfo.put(propertyNames[i], resultSet.getString(columnNames.get(propertyNames[i]).toString()));
                            } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
                                // Dates come back as yyyy-MM-dd strings, the same format the
                                // insert and update paths parse. A null date leaves the key out of
                                // the map.
                                Date date = resultSet.getDate(columnNames.get(propertyNames[i]).toString());
                                if (date != null) {
                                    java.util.Date udate = new java.util.Date(date.getTime());
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    extendInfo.put(propertyNames[i], df.format(udate));
                                }
                            } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
                                // getInt returns 0 for SQL NULL, so getString is checked first to
                                // tell a stored zero from a missing value. Null numbers are left
                                // out of the map, while a null String column is put in as null.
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
     * Batch form of getExtendInfo: it returns one property map per matching row, keyed by the
     * value each row's map holds under "id".
     */
    public Map getExtendInfos(final String[] stationIDs) {
        if (ExtendInfoUtil.getDataElement("station") != null && ExtendInfoUtil.getPropertyNames("station").length >= 2) {
            return (Map) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    Connection conn = session.connection();
                    // The station IDs are passed to generatedBatchSelectSQL to build the
                    // statement, and no parameters are bound afterward.
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedBatchSelectSQL("station", stationIDs));
                    ResultSet resultSet = stmt.executeQuery();
                    Map allExtendInfo = new HashMap();
                    String[] propertyNames = null;
                    Map columnTypes = null;
                    Map columnNames = null;
                    // Metadata is fetched only when at least one row exists; the do/while then
                    // consumes that first row before advancing.
                    if (resultSet.next()) {
                        propertyNames = ExtendInfoUtil.getPropertyNames("station");
                        columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
                        columnNames = ExtendInfoUtil.getPropertyColumnNames("station");
                        do {
                            Map extendInfo = new HashMap();
                            // Converts each row with the same type rules as getExtendInfo: dates
                            // become yyyy-MM-dd strings, and null numeric columns are omitted.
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
                            // Rows are keyed by their "id" entry, so if two rows share a key
                            // value, the later row replaces the earlier one.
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
     * Updates an existing extension row from a map of string values. A null map, or one with fewer
     * than two entries (the key plus at least one property), does nothing.
     */
    public void updateExtendInfo(final Map extendInfo) {
        if (extendInfo != null && extendInfo.size() >= 2) {
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {

                    Connection conn = session.connection();
                    // Placeholder layout differs from the insert: property names[i] binds to
                    // placeholder i, and the key goes last.
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedUpdateSQL("station"));
                    try {
                    String[] names = ExtendInfoUtil.getPropertyNames("station");
                    Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
                    // Example: with names {id, code, born}, code binds to 1, born to 2, and the
                    // key value under "id" binds to 3 in the WHERE part.
                    for (int i = 1; i < names.length; i++) {
                        if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
                            stmt.setString(i, (String) extendInfo.get(names[i]));
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
                            // Uses the same date rule as saveStation: null or empty text becomes a
                            // null date, and unparseable text throws IllegalArgumentException.
                            Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
                            if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
                                throw new IllegalArgumentException((String) extendInfo.get(names[i]));
                            stmt.setDate(i, date);
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
                            // The value must be a non-null string; empty text becomes SQL NULL.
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
                    // The key value is read from the map under names[0], so the map must contain
                    // the key property as well as the values to change.
                    stmt.setString(names.length, (String) extendInfo.get(names[0]));
                    stmt.executeUpdate();
                    } finally {
                    if (stmt != null) {
                        stmt.close();
                    }
                    }
                    if (conn != null) {
                        conn.close();
                    }
                    return null;
                }
            });
        } else {
            return;
        }
    }

    /**
     * Loads one station, optionally fetch-joining its stationed users and exclusion stations. An
     * unknown ID leaves the list empty, and get(0) then throws IndexOutOfBoundsException.
     */
    public Station getStationByID(String stationID, boolean stationedUsers, boolean exclusionStations) {
        String queryString = "select distinct station from Station station ";
        if (stationedUsers) {
            queryString = queryString + "left join fetch station.stationedUsers ";
        }
        if (exclusionStations) {
            queryString = queryString + "left join fetch station.exclusionStations ";
        }
        queryString = queryString + "where station.id = ?";
        return (Station) getHibernateTemplate().find(queryString, stationID).get(0);
    }

    /**
     * Returns the requested stations that lie in units managed by the given administrative role,
     * ordered by name. An empty ID array short-circuits to an empty list.
     */
    public List getManagedStationsByStationIDs(String administrativeRoleID, String[] stationIDs) {
        if (stationIDs.length == 0) {
            return new ArrayList();
        }
        String queryString = "select distinct station from Station station where station.inWhatUnit.id in ( select managedUnit.unit.id from ManagedUnit managedUnit where managedUnit.role.id = ? ) and station.id in ( ";
        // Appends one placeholder per ID; for 3 IDs the text ends "in ( ?,?,?," before trimming.
        for (int i = 0; i < stationIDs.length; i++) {
            queryString = queryString + "?,";
        }
        // Cuts at the last comma, which is the trailing one after the final "?", leaving "?,?,?"
        // before the closing bracket is added.
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString += ")";
        queryString = queryString + " order by station.name";
        // role id first, then the station ids bound to the in-list placeholders
        Object[] values = new Object[stationIDs.length + 1];
        values[0] = administrativeRoleID;
        System.arraycopy(stationIDs, 0, values, 1, stationIDs.length);
        return getHibernateTemplate().find(queryString, values);
    }

    /**
     * Same in-list construction without the role filter, returning the stations themselves sorted
     * by name.
     */
    public List getManagedStationsByStationIDs(String[] stationIDs) {
        if (stationIDs.length == 0) {
            return new ArrayList();
        }
        String queryString = "from Station station where  station.id in ( ";
        for (int i = 0; i < stationIDs.length; i++) {
            queryString = queryString + "?,";
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString += ")";
        queryString = queryString + " order by station.name";
        // The cast passes the array as the positional parameter values, not as one single
        // parameter.
        return getHibernateTemplate().find(queryString, (Object[]) stationIDs);
    }

    /**
     * Returns the distinct units that own the given stations; an empty array returns an empty list
     * without querying.
     */
    public List getUnitsByStationIDs(final String[] stationIDs) {
        if (stationIDs.length == 0) {
            return new ArrayList();
        }
        String queryString = "select distinct station.inWhatUnit from Station station where station.id in (";
        for (int i = 0; i < stationIDs.length; i++) {
            queryString = queryString + "?,";
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString += ") ";
        return getHibernateTemplate().find(queryString, (Object[]) stationIDs);
    }

    /**
     * Each element is expected in the form "oneId,twoId" and matches a stored pair only in that
     * orientation; for example, "A,B" matches the row (A, B) but not (B, A).
     */
    public Set getExclusionStationIDs(final String[] twoStationIDs) {
        if (twoStationIDs.length == 0) {
            return new HashSet();
        }
        return (Set) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Connection conn = session.connection();
                // Plain SQL against the exclusion table; the nested concat builds "one,two" from
                // each row for comparison with the bound strings.
                String sql = "select t.station_one_id,t.station_two_id from up_org_station_exstation t where concat(concat(t.station_one_id,','),t.station_two_id) in (";
                for (int i = 0; i < twoStationIDs.length; i++) {
                    sql = sql + "?,";
                }
                sql = sql.substring(0, sql.lastIndexOf(","));
                sql += ")";
                PreparedStatement stmt = conn.prepareStatement(sql);
                for (int i = 0; i < twoStationIDs.length; i++) {
                    stmt.setString(i + 1, twoStationIDs[i]);
                }
                ResultSet resultSet = stmt.executeQuery();
                Set stationIDs = new HashSet();
                // Both IDs of every matched pair go into one set, so duplicates across pairs
                // collapse and the result cannot show which IDs were paired.
                while (resultSet.next()) {
                    stationIDs.add(resultSet.getString("station_one_id"));
                    stationIDs.add(resultSet.getString("station_two_id"));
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
                return stationIDs;
            }
        });
    }

    /**
     * Returns the IDs among the given stations whose availability window does not contain the
     * current time; an empty array returns an empty set.
     */
    public Set getExpiredStationIDs(final String[] stationIDs) {
        if (stationIDs.length == 0) {
            return new HashSet();
        }
        // The first placeholder checks for a start still in the future, and the second for an end
        // already past. A station whose window has not opened yet, or has closed, is therefore
        // reported.
        String queryString = "select station.id from Station station where (? < station.timeConstraint.availableTimeBegin or ? > station.timeConstraint.availableTimeEnd) and station.id in (";
        for (int i = 0; i < stationIDs.length; i++) {
            queryString = queryString + "?,";
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString += ")";
        Set expiredStationIDs = new HashSet();
        // two timestamps for the time window, then the station ids
        Object[] values = new Object[stationIDs.length + 2];
        // Both timestamps are taken at call time, so they differ by at most the gap between the
        // two constructor calls.
        values[0] = new java.util.Date();
        values[1] = new java.util.Date();
        System.arraycopy(stationIDs, 0, values, 2, stationIDs.length);
        // Copying into a HashSet removes duplicate IDs from the list returned by the query.
        expiredStationIDs.addAll(getHibernateTemplate().find(queryString, values));
        return expiredStationIDs;
    }

    /**
     * Returns the users stationed on the station, ordered by account.
     */
    public List getStationedUsersByStationID(String stationID) {
        String queryString = "select stationedUser.user from StationedUser stationedUser where stationedUser.station.id = ? order by stationedUser.user.account";
        return getHibernateTemplate().find(queryString, stationID);
    }

    /**
     * Returns only the partners recorded with this station as station one, ordered by name; pairs
     * stored with the station on the other side are not included.
     */
    public List getExclusionStations(String stationID) {
        String queryString = "select exclusionStation.stationTwo from ExclusionStation exclusionStation where exclusionStation.stationOne.id = ? order by exclusionStation.stationTwo.name";
        return getHibernateTemplate().find(queryString, stationID);
    }

    /**
     * Bulk HQL update that clears the superior-station reference of every multidimensional unit
     * pointing at this station. It bypasses the session, so units already loaded keep their old
     * value in memory.
     */
    public void updateNoSuperiorStation(final String stationID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "update MultidimensionalUnit multidimensionalUnit set multidimensionalUnit.superiorStation = null where multidimensionalUnit.superiorStation.id = :stationID ";
                session.createQuery(queryString).setParameter("stationID", stationID).executeUpdate();
                return null;
            }
        });
    }
}
