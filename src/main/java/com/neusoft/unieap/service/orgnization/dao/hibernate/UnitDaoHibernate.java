/*
 * Loads, saves, updates and deletes organization units and their links through Hibernate,
 * delegating simple saves, updates and removals to the inherited saveObject, updateObject,
 * removeObject and loadObject helpers. Tree lookups run in two steps: one query collects distinct
 * unit ids, and a second reloads those units with their dimension rows and parent fetched.
 * Extended unit attributes are handled by plain JDBC on the session's connection, using SQL and
 * metadata from ExtendInfoUtil, whenever a "unit" data element exists with at least two property
 * names. Each extended value is converted according to its configured column type.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import com.neusoft.unieap.service.orgnization.dao.IUnitDao;
import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;

import java.sql.Connection;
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

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/** 单位Dao接口实现类<br>
 *  */
public class UnitDaoHibernate extends BaseDaoHibernate implements IUnitDao {

    /** 根据组织机构维ID加载组织机构维下所有的根组织节点
     * @param dimensionID 组织机构维ID
     * @return 根组织列表，没有时返回空列表
     */
    public List loadRootUnitsByDimensionID(String dimensionID) {
        // Only ids are selected here, and distinct keeps each root unit once even if the join
        // returns several rows for it.
        String queryString = "select distinct unit.id from Unit unit join unit.multidimensionalUnits multidimensionalUnits where multidimensionalUnits.parentUnit is null and multidimensionalUnits.dimension.id = ?";
        List unitIDs = this.getHibernateTemplate().find(queryString, dimensionID);
        // Returning early avoids building the second query with an empty in-list.
        if(unitIDs.size() == 0){
            return new ArrayList();
        }
        
        // The second query fetch-joins every dimension row of each unit, not only those of the
        // requested dimension, and also the parent, so callers can read both without further
        // loads. Distinct collapses the duplicate Unit rows that the collection fetch produces.
        String unitsQueryString = "select distinct unit from Unit unit join fetch unit.multidimensionalUnits left join fetch unit.parentUnit where unit.id in ( ";
        for (int i = 0; i < unitIDs.size(); i++) {
            // Each id is quoted and followed by a comma. For ids a and b the string ends "in (
            // 'a','b',".
            unitsQueryString += "'" + unitIDs.get(i) + "',";
        }
        // Cutting at the last comma and then appending ") " gives "in ( 'a','b') ".
        unitsQueryString = unitsQueryString.substring(0, unitsQueryString.lastIndexOf(","));
        unitsQueryString +=  ") ";
        
        return this.getHibernateTemplate().find(unitsQueryString);
    }

    /**
     * 根据组织机构维ID，加载该组织机构维下所有的组织节点
     * 
     * @param dimensionID 组织机构维id
     * @return 组织机构维下的所有的组织节点
     */
    public List loadAllUnitsByDimensionID(String dimensionID) {
        // Matches on the dimension column of the composite id. With no distinct, the list holds
        // one entry per joined row.
        String queryString = "from Unit unit join fetch unit.multidimensionalUnits multidimensionalUnits where multidimensionalUnits.id.dimensionId = ? ";
        return this.getHibernateTemplate().find(queryString, dimensionID);
    }

    /**
     * 加载所有的组织节点
     * 
     * @return 组织节点集合
     */
    public List loadAllUnits() {
        String queryString = "from Unit";
        return this.getHibernateTemplate().find(queryString);
    }
    
    /** 获得组织节点在指定组织机构维下的直接下级组织列表
     * @param dimensionID 组织机构维ID
     * @param unitID 组织节点ID
     * @return 组织列表，没有时返回空列表
     */
    public List loadDirectSubUnitsByUnitID(String dimensionID, String unitID) {
        // The positional parameters are bound in array order: unitID is the parent, then
        // dimensionID.
        String queryString = "select distinct unit.id from Unit unit join unit.multidimensionalUnits multidimensionalUnits where multidimensionalUnits.parentUnit.id = ? and multidimensionalUnits.dimension.id = ?";
        List unitIDs = this.getHibernateTemplate().find(queryString, new Object[] { unitID, dimensionID });
        if(unitIDs.size() == 0){
            return new ArrayList();
        }
        
        // Same id-list reload as for root units, so each child comes back with its dimension rows
        // and parent fetched.
        String unitsQueryString = "select distinct unit from Unit unit join fetch unit.multidimensionalUnits left join fetch unit.parentUnit where unit.id in ( ";
        for (int i = 0; i < unitIDs.size(); i++) {
            unitsQueryString += "'" + unitIDs.get(i) + "',";
        }
        unitsQueryString = unitsQueryString.substring(0, unitsQueryString.lastIndexOf(","));
        unitsQueryString +=  ") ";
        
        return this.getHibernateTemplate().find(unitsQueryString);
    }

    /** 检查组织下是否存在用户
     * @param unitID 组织ID
     * @return true:存在用户（人员）； false:不存在用户（人员）
     */
    public boolean hasUsers(final String unitID) {
        // A count query always yields one row, so uniqueResult returns a Long that is compared
        // after unboxing.
        Long users = (Long) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "select count(userInUnit.unit) from UserInUnit userInUnit where userInUnit.unit.id = :unitID";
                return session.createQuery(queryString).setString("unitID", unitID).uniqueResult();
            }
        });
        if (users > 0) {
            return true;
        }
        return false;
    }
    
    /** 检查组织下是否存在岗位
     * @param unitID 组织ID
     * @return true:存在岗位； false:不存在岗位
     */
    public boolean hasStations(final String unitID) {
        // Counts the stations whose inWhatUnit is the given unit. Any count above zero means true.
        Long stations = (Long) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "select count(station) from Station station where station.inWhatUnit.id = :unitID";
                return session.createQuery(queryString).setString("unitID", unitID).uniqueResult();
            }
        });
        if (stations > 0) {
            return true;
        }
        return false;
    }

    /**
     * 按照组织节点ID加载该组织节点，如果该组织节点ID不存在，则返回null。
     * 
     * @param unitID 组织节点id
     * @return 相应的组织节点实例
     */
    public Unit getUnitByID(final String unitID) {
        // The inner join fetch on multidimensionalUnits means a unit with no dimension rows is not
        // found, and null is returned for it.
        String queryString = "select distinct unit from Unit unit join fetch unit.multidimensionalUnits multidimensionalUnits left join fetch unit.parentUnit where unit.id = ?";
        
        List unitLists = this.getHibernateTemplate().find(queryString, unitID);
        // Distinct collapses the fetch rows into one Unit. Any other size, including zero, gives
        // null.
        if (unitLists.size() == 1) {
            return (Unit) unitLists.get(0);
        }
        return null;
    }

    /**
     * 按照组织节点ID的集合，返回所有的组织节点
     * 
     * @param unitIDs 组织节点ID集合
     * @return 相应组织节点集合
     */
    public List getUnitsByUnitIDs(final String[] unitIDs) {
        // Each id has its single quotes doubled before being quoted, so {"a","o'b"} becomes "in(
        // 'a','o''b',". A null element becomes the text null. An empty array leaves no comma, so
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        String queryString = "from Unit unit where unit.id in( ";
        for (int i = 0; i < unitIDs.length; i++) {
            queryString += "'" + String.valueOf(unitIDs[i]).replace("'", "''") + "',";
        }
        queryString = queryString.substring(0, queryString.lastIndexOf(","));
        queryString += ")";
        queryString += " order by unit.name";
        return this.getHibernateTemplate().find(queryString);
    }

    /**
     * 按照组织节点ID加载该组织节点拥有的业务角色
     * 
     * @param unitID 组织节点ID
     * @return 组织节点所拥有的业务角色对象集合
     */
    public List getBusinessRoleByUnitID(String unitID) {
        // Returns the role entities linked to the unit, sorted by role name.
        String queryString = "select businessRoleInUnit.role from BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.unit.id = ? order by businessRoleInUnit.role.name ";
        return this.getHibernateTemplate().find(queryString, unitID);
    }

    /**
     * 按照组织节点ID加载该组织节点拥有的业务角色的id
     * 
     * @param unitID 组织节点ID
     * @return 组织节点所拥有的业务角色的id集合
     */
    public List getBusinessRoleIDsByUnitID(String unitID) {
        String queryString = "select businessRoleInUnit.role.id from BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.unit.id = ? ";
        return this.getHibernateTemplate().find(queryString, unitID);
    }

    /** 保存组织节点
     * @param unit 组织节点
     * @return 产生的UID.
     */
    public String saveUnit(final Unit unit) {
        // The id returned by saveObject is cast to String and is the method's result on both
        // branches.
        return (String) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String unitID = (String) saveObject(unit);
                // Extended info is written only when the unit data element exists and has at least
                // two property names: the key plus one or more values.
                if (null != ExtendInfoUtil.getDataElement("unit") && ExtendInfoUtil.getPropertyNames("unit").length >= 2) {
                    // Flushing first sends the unit row written by saveObject to the database
                    // before the JDBC insert runs on the same connection.
                    session.flush();
                    String names[] = ExtendInfoUtil.getPropertyNames("unit");
                    Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
                    Map extendInfo = unit.getExtendedInfo();
                    Connection conn = session.connection();
                    // Parameter 1 takes the new unit id, and property names[i] for i ≥ 1 goes to
                    // position i+1. With names {id, code, opened}, id binds at 1, code at 2 and
                    // opened at 3.
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedInsertSQL("unit"));
                    try {
                    stmt.setString(1, unitID);
                    for (int i = 1; i < names.length; i++) {
                        // Types are matched case-insensitively against String, Date, Integer and
                        // Float. A property of any other type binds nothing at its position.
                        if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
                            stmt.setString(i + 1, (String) extendInfo.get(names[i]));
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
                            // Date text must be in yyyy-MM-dd form. If convert returns null for
                            // non-empty text, the raw text is thrown as an
                            // IllegalArgumentException.
                            java.sql.Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
                            if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
                                throw new IllegalArgumentException((String) extendInfo.get(names[i]));
                            stmt.setDate(i + 1, date);
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
                            String str = (String) extendInfo.get(names[i]);
                            // An empty string binds SQL NULL. Other text is parsed and throws
                            // NumberFormatException if it is not numeric. A missing map value
                            // makes equals throw NullPointerException.
                            if (str.equals("")) {
                                stmt.setNull(i + 1, Types.INTEGER);
                            } else {
                                Integer integer = new Integer(str);
                                stmt.setInt(i + 1, integer);
                            }
                        } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
                            // Same rule as for Integer: empty text binds NULL, and other text is
                            // parsed as a Float.
                            String str = (String) extendInfo.get(names[i]);
                            if (str.equals("")) {
                                stmt.setNull(i + 1, Types.FLOAT);
                            } else {
                                Float flo = new Float(str);
                                stmt.setFloat(i + 1, flo);
                            }
                        }
                    }
                    // The finally block closes the statement even when binding or execution
                    // throws. The connection is closed only after a successful insert.
                    stmt.executeUpdate();
                    } finally {
                    if (stmt != null) {
                        stmt.close();
                    }
                    }
                    if (conn != null) {
                        conn.close();
                    }
                    return unitID;
                } else {
                    return unitID;
                }
            }
        });
    }

    /** 删除组织节点
     * @param unit 组织节点
     */
    public void removeUnit(final Unit unit) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // The extension row is deleted by unit id before the entity itself is deleted in
                // the session.
                if (ExtendInfoUtil.hasExtInfo("unit")) {
                    Connection conn = session.connection();
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedDeleteSQL("unit"));
                    stmt.setString(1, unit.getId());
                    stmt.executeUpdate();
                    if (stmt != null) {
                        stmt.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }
                session.delete(unit);
                return null;
            }
        });
    }

    /**
     * 按照组织Id获取组织的扩展信息
     * 
     * @param unitID 组织Id
     * @return Map 组织的扩展信息
     */
    public Map getExtendInfo(final String unitID) {
        // Without configured extended properties, an empty map is returned and the database is not
        // queried.
        if (null != ExtendInfoUtil.getDataElement("unit") && ExtendInfoUtil.getPropertyNames("unit").length >= 2) {
            return (Map) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    Connection conn = session.connection();
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedSelectSQL("unit"));
                    stmt.setString(1, unitID);
                    ResultSet resultSet = stmt.executeQuery();
                    Map extendInfo = new HashMap();
                    // Only the first row is read. If no row matches, the result is an empty map.
                    if (resultSet.next()) {
                        String propertyNames[] = ExtendInfoUtil.getPropertyNames("unit");
                        Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
                        Map columnNames = ExtendInfoUtil.getPropertyColumnNames("unit");
                        // The loop starts at 0, so the key property is returned as well. Each
                        // value is read by its configured column name.
                        for (int i = 0; i < propertyNames.length; i++) {
                            if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
                                extendInfo.put(propertyNames[i], resultSet.getString(columnNames.get(propertyNames[i]).toString()));
                            } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
                                java.sql.Date date = resultSet.getDate(columnNames.get(propertyNames[i]).toString());
                                if (null != date) {
                                    java.util.Date udate = new java.util.Date(date.getTime());
                                    // Dates are formatted back to yyyy-MM-dd, the same format that
                                    // saveUnit and updateExtendInfo parse.
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    extendInfo.put(propertyNames[i], df.format(udate));
                                }
                            } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
                                String str = (String) columnNames.get(propertyNames[i]);
                                // getInt returns 0 for SQL NULL, so getString is checked first. A
                                // NULL number leaves its key out of the map, whereas a NULL String
                                // property is stored as null.
                                if (null != resultSet.getString(str)) {
                                    int num = resultSet.getInt(str);
                                    extendInfo.put(propertyNames[i], new Integer(num));
                                }
                            } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
                                String str = (String) columnNames.get(propertyNames[i]);
                                if (null != resultSet.getString(str)) {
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
     * 根据单位id列表获取相应单位的扩展信息
     * @param unitIDs 单位id列表
     * @return 以单位id为key，相应单位扩展信息为value的map
     */
    public Map getExtendInfos(final String[] unitIDs) {
        if (null != ExtendInfoUtil.getDataElement("unit") && ExtendInfoUtil.getPropertyNames("unit").length >= 2) {
            return (Map) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    Connection conn = session.connection();
                    // The select SQL is generated from the whole id array, and every returned row
                    // is read.
                    PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedBatchSelectSQL("unit", unitIDs));
                    ResultSet resultSet = stmt.executeQuery();
                    Map allExtendInfo = new HashMap();
                    String propertyNames[] = null;
                    Map columnTypes = null;
                    Map columnNames = null;
                    // Property metadata is loaded only when at least one row exists. With no rows,
                    // the result is an empty map.
                    if (resultSet.next()) {
                        propertyNames = ExtendInfoUtil.getPropertyNames("unit");
                        columnTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
                        columnNames = ExtendInfoUtil.getPropertyColumnNames("unit");
                        // Each row is converted with the same type rules as getExtendInfo into its
                        // own map.
                        do {
                            Map extendInfo = new HashMap();
                            for (int i = 0; i < propertyNames.length; i++) {
                                if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("String")) {
                                    extendInfo.put(propertyNames[i], resultSet.getString(columnNames.get(propertyNames[i]).toString()));
                                } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Date")) {
                                    java.sql.Date date = resultSet.getDate(columnNames.get(propertyNames[i]).toString());
                                    if (null != date) {
                                        java.util.Date udate = new java.util.Date(date.getTime());
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                        extendInfo.put(propertyNames[i], df.format(udate));
                                    }
                                } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Integer")) {
                                    String str = (String) columnNames.get(propertyNames[i]);
                                    if (null != resultSet.getString(str)) {
                                        int num = resultSet.getInt(str);
                                        extendInfo.put(propertyNames[i], new Integer(num));
                                    }
                                } else if (columnTypes.get(propertyNames[i]).toString().equalsIgnoreCase("Float")) {
                                    String str = (String) columnNames.get(propertyNames[i]);
                                    if (null != resultSet.getString(str)) {
                                        float num = resultSet.getFloat(str);
                                        extendInfo.put(propertyNames[i], new Float(num));
                                    }
                                }
                            }
                            // Rows are keyed by the value of the property named "id". If no
                            // property has that name, every row goes under the null key and only
                            // the last row is kept.
                            allExtendInfo.put(
                                extendInfo.get("id"), 
                                extendInfo
                            );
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
     * 写入组织机构的扩展信息
     * @param extendInfo 组织机构的扩展信息
     */
    public void updateExtendInfo(final Map extendInfo) {
        // A null map, or one with fewer than two entries, returns without touching the database.
        if (null == extendInfo || extendInfo.size() < 2) {
            return;
        }
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Connection conn = session.connection();
                // Parameter positions differ from the insert: names[i] for i ≥ 1 binds at position
                // i, and the key names[0] binds last at position names.length. With names {id,
                // code, opened}, code binds at 1, opened at 2 and id at 3.
                PreparedStatement stmt = conn.prepareStatement(ExtendInfoUtil.generatedUpdateSQL("unit"));
                try {
                String names[] = ExtendInfoUtil.getPropertyNames("unit");
                Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
                for (int i = 1; i < names.length; i++) {
                    if (columnTypes.get(names[i]).toString().equalsIgnoreCase("String")) {
                        stmt.setString(i, (String) extendInfo.get(names[i]));
                    } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Date")) {
                        // Date, Integer and Float values follow the same parsing and NULL rules as
                        // in saveUnit.
                        java.sql.Date date = ExtendInfoUtil.convert((String) extendInfo.get(names[i]), "yyyy-MM-dd");
                        if (date == null && extendInfo.get(names[i]) != null && !"".equals(extendInfo.get(names[i])))
                            throw new IllegalArgumentException((String) extendInfo.get(names[i]));
                        stmt.setDate(i, date);
                    } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Integer")) {
                        String str = (String) extendInfo.get(names[i]);
                        if (str.equals("")) {
                            stmt.setNull(i, Types.INTEGER);
                        } else {
                            Integer integer = new Integer(str);
                            stmt.setInt(i, integer);
                        }
                    } else if (columnTypes.get(names[i]).toString().equalsIgnoreCase("Float")) {
                        String str = (String) extendInfo.get(names[i]);
                        if (str.equals("")) {
                            stmt.setNull(i, Types.FLOAT);
                        } else {
                            Float flo = new Float(str);
                            stmt.setFloat(i, flo);
                        }
                    }
                }
                // The key value is looked up under names[0] in the given map, so the map must
                // contain the key property.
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
    }

    /** 保存指定组织节点所属的隶属组织
     * @param managedUnit 隶属组织
     */
    public void saveManagedUnit(ManagedUnit managedUnit) {
        this.saveObject(managedUnit);
    }

    /** 保存组织节点的多维属性
     * @param multidimensionalUnit 组织节点的多维属性
     */
    public void saveMultidimensionalUnit(MultidimensionalUnit multidimensionalUnit) {
        this.saveObject(multidimensionalUnit);
    }

    /** 保存组织中的岗位用户关系
     * @param userInUnit 岗位用户关系
     */
    public void saveUserInUnit(UserInUnit userInUnit) {
        this.saveObject(userInUnit);
    }

    /** 删除指定维度下组织结构的上下级关系
     * @param multidimensionalUnit 组织结构的上下级关系对象
     */
    public void removeMultidimensionalUnit(MultidimensionalUnit multidimensionalUnit) {
        this.removeObject(multidimensionalUnit);
    }

    /** 删除指定组织节点所属的隶属组织
     * @param managedUnit 隶属组织
     */
    public void removeManagedUnit(ManagedUnit managedUnit) {
        this.removeObject(managedUnit);
    }

    /** 删除指定组织节点所属的隶属组织
     * @param unitID 组织节点ID
     */
    public void removeManagedUnitByUnitID(final String unitID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // A bulk HQL delete removes every managed-unit link whose composite id names this
                // unit, without loading the entities.
                session.createQuery("delete ManagedUnit managedUnit where managedUnit.id.unitId = :unitID").setString("unitID", unitID).executeUpdate();
                return null;
            }
        });
    }

    /** 删除组织中的岗位用户关系
     * @param userInUnit 岗位用户关系
     */
    public void removeUserInUnit(UserInUnit userInUnit) {
        this.removeObject(userInUnit);
    }
    
    /** 删除指定组织节点拥有的角色
     * @param unitID 组织ID
     */
    public void removeBusinessRoleInUnits(final String unitID) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // A bulk delete of every role link of the unit.
                String queryString = "delete BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.unit.id = :unitID";
                session.createQuery(queryString).setString("unitID", unitID).executeUpdate();
                return null;
            }
        });
    }

    /** 删除所有组织节点与指定角色的关系
     * 
     * @param roleIDs 角色ID
     */
    public void removeBusinessRoleInUnitsByRoleIDs(final String[] roleIDs) {
        // An empty array returns early because the in-list would otherwise be empty.
        if (roleIDs.length == 0) {
            return;
        }
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String queryString = "delete BusinessRoleInUnit businessRoleInUnit where businessRoleInUnit.role.id in( ";
                for (int i = 0; i < roleIDs.length; i++) {
                    // Role ids are escaped by doubling single quotes and joined like the unit ids
                    // in getUnitsByUnitIDs.
                    queryString += "'" + String.valueOf(roleIDs[i]).replace("'", "''") + "',";
                }
                queryString = queryString.substring(0, queryString.lastIndexOf(","));
                queryString += ")";
                session.createQuery(queryString).executeUpdate();
                return null;
            }
        });
    }

    /** 删除指定组织节点中业务操作者
     * @param unitID 组织ID
     * @param roleIDs 角色IDs
     */
    public void removeBusinessOperators(final String unitID, final String[] roleIDs) {
        if (roleIDs.length == 0) {
            return;
        }
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // Deletes operators who are users of the given unit and hold any of the listed
                // roles. The subquery's positional ? is the only bound parameter.
                String queryString = "delete BusinessOperator businessOperator where businessOperator.user.id in"
                                     + " (select userInUnit.user.id from UserInUnit userInUnit where userInUnit.unit.id = ?) "
                                     + "and businessOperator.role.id in( ";
                for (int i = 0; i < roleIDs.length; i++) {
                    queryString += "'" + String.valueOf(roleIDs[i]).replace("'", "''") + "',";
                }
                queryString = queryString.substring(0, queryString.lastIndexOf(","));
                queryString += ")";
                // Hibernate positional query parameters are zero-based, so index 0 is the
                // subquery's unit id.
                session.createQuery(queryString).setString(0, unitID).executeUpdate();
                return null;
            }
        });
    }

    /** 修改组织节点的信息
     * @param unit 要修改的组织
     */
    public void updateUnit(Unit unit) {
        this.updateObject(unit);
    }

    /** 修改多维属性中指定维度下组织节点的别名信息
     * @param dimensionID 组织机构维ID
     * @param unitID 组织节点ID
     * @param aliasName 别名
     */
    public void updateAliasName(String dimensionID, String unitID, String aliasName) {
        // The composite key is built from unitID first, then dimensionID. The row is loaded,
        // changed and written back through updateObject.
        MultidimensionalUnit multidimensionalUnit = (MultidimensionalUnit) this.loadObject(MultidimensionalUnit.class, new MultidimensionalUnit.Id(unitID,
                dimensionID));
        multidimensionalUnit.setAliasName(aliasName);
        this.updateObject(multidimensionalUnit);
    }
    
    /**
     * 修改多维属性中指定维度下组织节点的别名和上级岗位
     * @param dimensionID 组织机构维ID
     * @param unitID 组织节点ID
     * @param aliasName 别名
     * @param superiorStationID 上级岗位ID
     */
    public void updateMultidimensionalUnit(String dimensionID, String unitID, String aliasName,String superiorStationID) {
        MultidimensionalUnit multidimensionalUnit = (MultidimensionalUnit) this.loadObject(MultidimensionalUnit.class, new MultidimensionalUnit.Id(unitID,
                dimensionID));
        multidimensionalUnit.setAliasName(aliasName);
        // The superior station is set from a Station built from the given id, alongside the alias.
        multidimensionalUnit.setSuperiorStation(new Station(superiorStationID));
        this.updateObject(multidimensionalUnit);
    }
    
    /** 获得指定角色可管理的组织节点
     * @param roleID 角色ID
     * @return 组织ID列表, 如果为空，则表明不存在
     */
    public List getUnitIDsByAdministrativeRoleID(String roleID) {
        return this.getHibernateTemplate().find("select managedUnit.id.unitId from ManagedUnit managedUnit where managedUnit.id.roleId = ? ", roleID);
    }
    
    /**
     * 检查指定维度下是否存在根组织
     * @param dimensionID 维度ID
     * @return true 存在根组织节点; false 不存在根组织节点
     */
    public boolean hasRootUnitInDimension(String dimensionID) {
        // True when at least one dimension row in the dimension has no parent unit.
        List unitIDs = this.getHibernateTemplate().find("select multidimensionalUnit.unit.id from MultidimensionalUnit multidimensionalUnit " +
                "where multidimensionalUnit.parentUnit is null and multidimensionalUnit.dimension.id = ? ", dimensionID);
        if(unitIDs.size() > 0){
            return true;    
        }
        return false;
    }

    /**
     * 检查指定单位下是否存在下级单位
     * @param unitID 单位id
     * @return true 存在下级单位 false 不存在下级单位
     */
    public boolean hasDupliatedUnit(String unitID) {
        // Checks the unit's own parentUnit link, which is independent of any dimension row.
        List unitIDs = this.getHibernateTemplate().find("select unit.id from Unit unit where unit.parentUnit.id = ? ", unitID);
        if(unitIDs.size() > 0){
            return true;    
        }
        return false;
    }

    /**
     * 修改单位名称
     * @param unitID 待修改单位id
     * @param unitName 新单位名称
     */
    public void updateUnitName(final String unitID, final String unitName) {
        getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                // Named parameters make the binding order irrelevant. A bulk HQL update goes
                // straight to the database, so Unit instances already loaded in this session keep
                // their old name.
                String queryString = "update Unit unit set unit.name = :unitName where unit.id = :unitID ";
                session.createQuery(queryString)
                .setString("unitID", unitID)
                .setString("unitName", unitName)
                .executeUpdate();
                return null;
            }
        });
    }
}
