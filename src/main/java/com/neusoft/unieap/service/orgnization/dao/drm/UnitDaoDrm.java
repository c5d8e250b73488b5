/*
 * Reads and writes organization units, their placements in dimensions, and their links to roles,
 * users and business roles in the UP_ORG_* tables, all through DrmDaoSupport. The read methods run
 * a query, walk the returned DataSet and build Unit objects. Where a join gives several rows for
 * one unit, those rows are merged into a single Unit that holds one MultidimensionalUnit per row.
 * Optional extension columns for the "unit" element go through SQL generated by ExtendInfoUtil.
 * The first configured property carries the unit id, and the others are converted between strings
 * and String, Date, Integer or Float values. Fixed statements sit in static fields, and methods
 * that take a variable number of ids build an "in (...)" list of placeholders at run time.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.orgnization.dao.IUnitDao;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.util.DataType;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitDaoDrm extends BaseDaoDrm implements IUnitDao {

	/**
	 * Parameter order is name, description, parent id, new id, type, so the id is fourth and not
	 * first; saveUnit fills its array in this order.
	 */
	private static String UNIT_INSERT_SQL = "insert into UP_ORG_UNIT (UNIT_NAME, UNIT_DESCRIPTION, PARENT_UNIT_ID, UNIT_ID, UNIT_TYPE) "
			+ "values (?, ?, ?, ?, ?)";

	/**
	 * Column order is parent, alias, unit, dimension, superior station, and
	 * saveMultidimensionalUnit fills its five slots in exactly this order.
	 */
	private static String DIMENSION_UNIT_INSERT_SQL = "insert into UP_ORG_DIMENSION_UNIT (PARENT_UNIT_ID, ALIAS_NAME, UNIT_ID, DIMENSION_ID, SUPERIOR_STATION_ID) "
			+ "values (?, ?, ?, ?, ?)";

	private static String USER_UNIT_INSERT_SQL = "insert into UP_ORG_USER_UNIT (USER_ID, UNIT_ID) values (?, ?)";

	private static String ROLE_UNIT_INSETT_SQL = "insert into UP_ORG_ROLE_UNIT (ROLE_ID, UNIT_ID) values (?, ?)";

	/**
	 * Returns one row per dimension link of the unit. Because of the inner join, a unit with no
	 * UP_ORG_DIMENSION_UNIT row gives no rows at all. The outer join keeps the row when the parent
	 * is missing. Here the _2 columns come from the parent unit row and PARENT_UNIT_ID_3 is the
	 * dimension's parent id, which is the reverse of the aliases in the inline queries of
	 * loadDirectSubUnitsByUnitID and loadRootUnitsByDimensionID.
	 */
	private static String UNIT_SELECT_SQL = "select distinct unit0.UNIT_ID, unit0.UNIT_NAME, unit0.UNIT_DESCRIPTION, unit0.UNIT_TYPE, "
			+ "unit0.PARENT_UNIT_ID, multidimen.PARENT_UNIT_ID as PARENT_UNIT_ID_3, multidimen.ALIAS_NAME, multidimen.SUPERIOR_STATION_ID, "
			+ "multidimen.DIMENSION_ID, unit2.UNIT_NAME as UNIT_NAME_2, unit2.UNIT_DESCRIPTION as UNIT_DESCRIPTION_2, unit2.UNIT_TYPE as UNIT_TYPE_2, "
			+ "unit2.PARENT_UNIT_ID as PARENT_UNIT_ID_2 from UP_ORG_UNIT unit0 inner join UP_ORG_DIMENSION_UNIT multidimen on unit0.UNIT_ID=multidimen.UNIT_ID "
			+ "left outer join UP_ORG_UNIT unit2 on unit0.PARENT_UNIT_ID=unit2.UNIT_ID where unit0.UNIT_ID= ? ";

	/**
	 * Results come sorted by role name, so getBusinessRoleByUnitID returns its list in that order.
	 */
	private static String BUSINESSROLE_SELECT_SQL = "select busirole.ROLE_ID, busirole.ROLE_NAME, busirole.ROLE_DESCRIPTION, busirole.ROLE_TIME_BEGIN, "
			+ "busirole.ROLE_TIME_END, busirole.USER_NUMBERS from UP_ORG_BUSIROLE_UNIT busiunit inner join UP_ORG_BUSINESSROLE busirole on busiunit.ROLE_ID=busirole.ROLE_ID "
			+ "where busiunit.UNIT_ID= ? order by busirole.ROLE_NAME ";

	private static String BUSINESSROLEID_SELECT_SQL = "select businessro.ROLE_ID  from UP_ORG_BUSIROLE_UNIT businessro where businessro.UNIT_ID=? ";

	private static String SUB_UNIT_IDS_SELECT_SQL = "select distinct unit.UNIT_ID from UP_ORG_UNIT unit inner join UP_ORG_DIMENSION_UNIT multidimen "
			+ "on unit.UNIT_ID=multidimen.UNIT_ID where multidimen.PARENT_UNIT_ID=? and multidimen.DIMENSION_ID=? ";

	private static String ROOT_UNIT_IDS_BY_DIMENSION_ID_SELECT_SQL = "select distinct unit.UNIT_ID from UP_ORG_UNIT unit inner join UP_ORG_DIMENSION_UNIT multidimen "
			+ "on unit.UNIT_ID=multidimen.UNIT_ID where ( multidimen.PARENT_UNIT_ID is null ) and multidimen.DIMENSION_ID= ? ";

	/**
	 * Only links in the given dimension are joined, so each unit row carries that dimension's
	 * parent and alias and not its other placements.
	 */
	private static String All_UNITS_SELECT_SQL = "select unit.UNIT_ID, multidimen.DIMENSION_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.UNIT_TYPE, "
			+ "unit.PARENT_UNIT_ID, multidimen.PARENT_UNIT_ID as DIMENSION_PARENT_UNIT_ID, multidimen.ALIAS_NAME from UP_ORG_UNIT unit inner join UP_ORG_DIMENSION_UNIT multidimen "
			+ "on unit.UNIT_ID=multidimen.UNIT_ID where multidimen.DIMENSION_ID=? ";

	/**
	 * Left outer join with no where clause, so every unit comes back. A unit with no dimension
	 * link gives one row whose dimension columns are null, and loadAllUnits checks for that case.
	 */
	private static String All_UNITS_SELECT_SQL_2 = "select unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.UNIT_TYPE, "
			+ "unit.PARENT_UNIT_ID, multidimen.DIMENSION_ID, multidimen.PARENT_UNIT_ID as DIMENSION_PARENT_UNIT_ID, multidimen.ALIAS_NAME "
			+ "from UP_ORG_UNIT unit left outer join UP_ORG_DIMENSION_UNIT multidimen on unit.UNIT_ID=multidimen.UNIT_ID ";

	/**
	 * The count always yields exactly one row, with 0 when the unit has no user links.
	 */
	private static String USER_NUMBER_SELECT_SQL = "select count(userinunit.UNIT_ID) as userNumber from UP_ORG_USER_UNIT userinunit where  userinunit.UNIT_ID=? ";

	private static String STATION_NUMBER_SELECT_SQL = "select count(station.STATION_ID) as stationNumber from UP_ORG_STATION station where station.UNIT_ID= ? ";

	private static String UNIT_IDS_SELECT_SQL = "select manageduni.UNIT_ID from UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID= ? ";

	/**
	 * Unlike ROOT_UNIT_IDS_BY_DIMENSION_ID_SELECT_SQL, this one does not join UP_ORG_UNIT, so it
	 * only asks whether any link row has a null parent.
	 */
	private static String ROOT_UNIT_IDS_SELECT_SQL = "select multidimen.UNIT_ID from UP_ORG_DIMENSION_UNIT multidimen where ( multidimen.PARENT_UNIT_ID is null ) "
			+ "and multidimen.DIMENSION_ID= ? ";

	/**
	 * Matches units whose own parent column equals the given id; hasDupliatedUnit only checks
	 * whether one such row exists.
	 */
	private static String DUPLICATED_UNIT_IDS_SELECT_SQL = "select unit.UNIT_ID from UP_ORG_UNIT unit where unit.PARENT_UNIT_ID= ? ";

	private static String UNIT_DELETE_SQL = "delete from UP_ORG_UNIT where UNIT_ID = ? ";

	private static String MANAGEDUNIT_DELETE_SQL = "delete from UP_ORG_ROLE_UNIT where ROLE_ID = ? and UNIT_ID = ? ";

	private static String MANAGEDUNITBYUNITID_DELETE_SQL = "delete from UP_ORG_ROLE_UNIT where UNIT_ID= ? ";

	private static String MULTIDIMENSIONALUNIT_DELETE_SQL = "delete from UP_ORG_DIMENSION_UNIT where UNIT_ID = ? and DIMENSION_ID = ? ";

	private static String USERINUNIT_DELETE_SQL = "delete from UP_ORG_USER_UNIT where USER_ID = ? and UNIT_ID = ? ";

	private static String BUSIROLE_UNIT_DELETE_SQL = "delete from UP_ORG_BUSIROLE_UNIT where UNIT_ID= ? ";

	private static String UNITALIASNAME_UPDATE_SQL = "update UP_ORG_DIMENSION_UNIT set ALIAS_NAME = ? where UNIT_ID = ? and DIMENSION_ID = ? ";

	/**
	 * Writes alias and superior station together, so updateMultidimensionalUnit always overwrites
	 * both columns.
	 */
	private static String SUPERIORSTATION_UPDATE_SQL = "update UP_ORG_DIMENSION_UNIT set ALIAS_NAME = ?, SUPERIOR_STATION_ID = ? "
			+ "where UNIT_ID = ? and DIMENSION_ID = ? ";

	/**
	 * All four columns are always set, so a null in any field clears that column.
	 */
	private static String UNIT_UPDATE_SQL = "update UP_ORG_UNIT set UNIT_NAME = ?, UNIT_DESCRIPTION = ?, UNIT_TYPE = ?, PARENT_UNIT_ID = ? "
			+ "where UNIT_ID = ? ";

	private static String UNIT_NAME_UPDATE_SQL = "update UP_ORG_UNIT set UNIT_NAME=? where UNIT_ID= ? ";

	public Map getExtendInfo(String unitID) {
		// With no data element, or with fewer than two properties (only the id slot), there is
		// nothing to read and an empty map comes back.
		if (ExtendInfoUtil.getDataElement("unit") == null || ExtendInfoUtil.getPropertyNames("unit").length < 2)
			return new HashMap();
		
		DataSet queryDataSet = null;

		// The generated select takes the unit id as its only parameter, and at most the first row
		// is read.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(ExtendInfoUtil.generatedSelectSQL("unit"), new Object[] {
				unitID});
		
		Map extendInfo = new HashMap();
		
		if (queryDataSet.next()) {
			String[] propertys = ExtendInfoUtil.getPropertyNames("unit");
			Map propertyTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
			Map columnNames = ExtendInfoUtil.getPropertyColumnNames("unit");
			// Each property is read from its mapped column and converted by its configured type
			// name, compared without regard to case. A type other than String, Date, Integer or
			// Float leaves that property out of the map.
			for (int i=0; i<propertys.length; i++){
				if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("String")){
					
					// String values are put even when the column is null, so the key is present
					// with a null value.
					extendInfo.put(propertys[i],queryDataSet.getString(columnNames.get(propertys[i]).toString()));
					
				} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Date")){
				
					Date date = queryDataSet.getDate(columnNames.get(propertys[i]).toString());
					
					// A null date leaves the key out. Otherwise the value is stored as text in
					// year-month-day form, not as a Date.
					if (date!=null){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");	
						
						extendInfo.put(propertys[i],formatter.format(date));
					}
				} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Integer")){
					String name = (String)columnNames.get(propertys[i]);
					
					// getString is tested first, so a null column leaves the key out instead of
					// storing a number.
					if (queryDataSet.getString(name)!=null){
						int integerInfo = 0;
						integerInfo = queryDataSet.getInt(name);
						
						extendInfo.put(propertys[i],new Integer(integerInfo));
					}
				} 
				else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Float")){
					String name = (String)columnNames.get(propertys[i]);
					
					// Same null test as the Integer branch; a present value is stored as a boxed
					// Float.
					if (queryDataSet.getString(name)!=null){
						float floatInfo = 0;
						floatInfo = queryDataSet.getFloat(name);
						
						extendInfo.put(propertys[i],new Float(floatInfo));
					}
				} 
			} 
			return extendInfo;	
		}
		// Reached when the query gives no row, and returns the empty map.
		return extendInfo;
	}

	public Map getExtendInfos(String[] unitIDs) {
		if (ExtendInfoUtil.getDataElement("unit") == null || ExtendInfoUtil.getPropertyNames("unit").length < 2)
			return new HashMap();
		
		DataSet queryDataSet = null;

		// A single batch query covers all the given ids, so the cost does not grow with one query
		// per unit.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(ExtendInfoUtil.generatedBatchSelectSQL("unit", unitIDs));

		Map AllExtendInfo = new HashMap();
		String[] propertys = null;
		
		Map propertyTypes = null;
		Map columnNames = null;
		
		while (queryDataSet.next()) {
			Map extendInfo = new HashMap();
			
			// Property metadata is fetched once, on the first row, and reused for every later row;
			// an empty result never fetches it.
			if (propertys == null) {
				propertys = ExtendInfoUtil.getPropertyNames("unit");
				propertyTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
				columnNames = ExtendInfoUtil.getPropertyColumnNames("unit");
			}
			for (int i=0; i<propertys.length; i++){				
				// Conversion rules are the same as in getExtendInfo: nulls drop Date, Integer and
				// Float keys, and Strings are kept even when null.
				if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("String")){
					extendInfo.put(propertys[i],queryDataSet.getString(columnNames.get(propertys[i]).toString()));
				} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Date")){
					Date date = queryDataSet.getDate(columnNames.get(propertys[i]).toString());
					
					if (date!=null){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");	
						extendInfo.put(propertys[i],formatter.format(date));
					}
				} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Integer")){
					String name = (String)columnNames.get(propertys[i]);
					
					if (queryDataSet.getString(name)!=null){
						int integerInfo = 0;
						integerInfo = queryDataSet.getInt(name);
						
						extendInfo.put(propertys[i],new Integer(integerInfo));
					}
				} 
				else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Float")){
					String name = (String)columnNames.get(propertys[i]);
					
					if (queryDataSet.getString(name)!=null){
						float floatInfo = 0;
						floatInfo = queryDataSet.getFloat(name);
						
						extendInfo.put(propertys[i],new Float(floatInfo));
					}
				} 
			} 
			// Each row's map is filed under its own "id" entry. A property named id must therefore
			// exist for rows to be keyed by unit, or all rows collide under one key.
			AllExtendInfo.put(extendInfo.get("id"),extendInfo);
		}
		return AllExtendInfo;
	}
	
	public Unit getUnitByID(String unitID) {
		DataSet queryDataSet = null;

		// With no matching row, the method falls through and returns null.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(UNIT_SELECT_SQL, new Object[] { unitID});

		// The first row supplies the unit's own fields and its parent; later rows only add
		// dimension entries.
		if (queryDataSet.next()) {
			Unit unit = new Unit();

			unit.setId(queryDataSet.getString("UNIT_ID"));
			unit.setName(queryDataSet.getString("UNIT_NAME"));
			unit.setDescription(queryDataSet.getString("UNIT_DESCRIPTION"));
			unit.setType(queryDataSet.getString("UNIT_TYPE"));

			// The parent is filled from the joined parent row, but its own parent is an id-only
			// Unit, so the chain stops two levels up.
			if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
				Unit parentUnit = new Unit();
				parentUnit.setId(queryDataSet.getString("PARENT_UNIT_ID"));
				parentUnit.setName(queryDataSet.getString("UNIT_NAME_2"));
				parentUnit
						.setDescription(queryDataSet.getString("UNIT_DESCRIPTION_2"));
				parentUnit.setType(queryDataSet.getString("UNIT_TYPE_2"));
				if (queryDataSet.getString("PARENT_UNIT_ID_2") != null)
					parentUnit.setParentUnit(new Unit(queryDataSet.getString("PARENT_UNIT_ID_2")));

				unit.setParentUnit(parentUnit);
			}

			// A null dimension id returns the unit with an empty multidimensional list and leaves
			// any remaining rows unread.
			if (queryDataSet.getString("DIMENSION_ID") != null) {
				Unit parentUnit = null;
				Station station = null;

				if (queryDataSet.getString("PARENT_UNIT_ID_3") != null) {
					parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID_3"));
				}

				if (queryDataSet.getString("SUPERIOR_STATION_ID") != null) {
					station = new Station(queryDataSet.getString("SUPERIOR_STATION_ID"));
				}

				// Each entry gets a fresh id-only Unit, not the Unit being built, together with an
				// id-only parent and station when those columns are not null.
				unit.getMultidimensionalUnits().add(
						new MultidimensionalUnit(new Dimension(queryDataSet
								.getString("DIMENSION_ID")), new Unit(queryDataSet
								.getString("UNIT_ID")), parentUnit, queryDataSet
								.getString("ALIAS_NAME"), station));
			} else
				return unit;

			// Each further row is one more dimension link of the same unit; the unit's own fields
			// are not read again.
			while (queryDataSet.next()) {
				Unit parentUnit = null;
				Station station = null;

				if (queryDataSet.getString("PARENT_UNIT_ID_3") != null) {
					parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID_3"));
				}

				if (queryDataSet.getString("SUPERIOR_STATION_ID") != null) {
					station = new Station(queryDataSet.getString("SUPERIOR_STATION_ID"));
				}

				unit.getMultidimensionalUnits().add(
						new MultidimensionalUnit(new Dimension(queryDataSet
								.getString("DIMENSION_ID")), new Unit(queryDataSet
								.getString("UNIT_ID")), parentUnit, queryDataSet
								.getString("ALIAS_NAME"), station));
			}

			return unit;
		}

		return null;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#getUnitsByUnitIDs(java
	 * .lang.String[])
	 */
	public List getUnitsByUnitIDs(String[] unitIDs) {
		List unitIDList = new ArrayList();
		// The early return is needed: with no ids the cut at the last comma below would land on
		// the comma after UNIT_TYPE in the column list.
		if (unitIDs.length == 0)
			return unitIDList;

		String sql = "select unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION, unit.UNIT_TYPE, "
				+ "unit.PARENT_UNIT_ID from UP_ORG_UNIT unit "
				+ "where unit.UNIT_ID in ( ";
		// one bound placeholder per id
		for (int i = 0; i < unitIDs.length; i++) {
			// Each pass appends "?,"; for three ids the text ends "in ( ?,?,?," and the cut below
			// leaves "in ( ?,?,?)".
			sql = new StringBuffer(String.valueOf(sql)).append("?").append(",").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(","))))
				.append(")").toString();
		sql += " order by unit.UNIT_NAME";

		DataSet queryDataSet = null;
		// The id array is passed directly as the parameter array, in placeholder order.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(sql, unitIDs);
		// Rows come sorted by name; ids with no unit row simply give no entry, and each parent is
		// an id-only Unit.
		while (queryDataSet.next()) {
			String unitID = queryDataSet.getString("UNIT_ID");

			Unit unit = new Unit();

			unit.setId(unitID);
			unit.setName(queryDataSet.getString("UNIT_NAME"));
			unit.setDescription(queryDataSet.getString("UNIT_DESCRIPTION"));
			unit.setType(queryDataSet.getString("UNIT_TYPE"));

			Unit parentUnit = null;
			if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
				parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID"));
			}
			unit.setParentUnit(parentUnit);

			unitIDList.add(unit);
		}

		return unitIDList;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#getBusinessRoleByUnitID
	 * (java.lang.String)
	 */
	public List getBusinessRoleByUnitID(String unitID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(BUSINESSROLE_SELECT_SQL,
				new Object[] { unitID});
		List businessRoles = new ArrayList();

		while (queryDataSet.next()) {
			BusinessRole businessRole = new BusinessRole();

			businessRole.setId(queryDataSet.getString("ROLE_ID"));
			businessRole.setName(queryDataSet.getString("ROLE_NAME"));
			businessRole.setDescription(queryDataSet
					.getString("ROLE_DESCRIPTION"));
			// Begin and end dates are passed as read, so either may be null if the column is;
			// USER_NUMBERS becomes the number constraint.
			businessRole.setTimeConstraint(new TimeConstraint(queryDataSet.getDate("ROLE_TIME_BEGIN"), queryDataSet
					.getDate("ROLE_TIME_END")));
			businessRole
					.setNumberConstraint(new NumberConstraint(queryDataSet
							.getInt("USER_NUMBERS")));

			businessRoles.add(businessRole);
		}

		return businessRoles;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#getBusinessRoleIDsByUnitID
	 * (java.lang.String)
	 */
	public List getBusinessRoleIDsByUnitID(String unitID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(BUSINESSROLEID_SELECT_SQL,
				new Object[] { unitID});

		List busiroleIDs = new ArrayList();

		while (queryDataSet.next()) {
			// The role ids come in whatever order the query returns, since the statement has no
			// order by.
			busiroleIDs.add(queryDataSet.getString("ROLE_ID"));
		}

		return busiroleIDs;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#hasUsers(java.lang.String)
	 */
	public boolean hasUsers(String unitID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(USER_NUMBER_SELECT_SQL,
				new Object[] { unitID});
		// Only the single count row is examined; a count above zero means at least one user link
		// exists.
		while (queryDataSet.next()) {
			long rows = queryDataSet.getLong("userNumber");
			if (rows > 0)
				return true;
		}

		return false;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#hasStations(java.lang.String)
	 */
	public boolean hasStations(String unitID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(STATION_NUMBER_SELECT_SQL,
				new Object[] { unitID});

		// Same pattern as hasUsers, counting stations whose UNIT_ID matches.
		while (queryDataSet.next()) {
			long rows = queryDataSet.getLong("stationNumber");
			if (rows > 0)
				return true;
		}

		return false;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#loadDirectSubUnitsByUnitID
	 * (java.lang.String, java.lang.String)
	 */
	public List loadDirectSubUnitsByUnitID(String dimensionID, String unitID) {
		DataSet queryDataSet = null;

		// Parameter order is parent id then dimension id, matching the where clause of
		// SUB_UNIT_IDS_SELECT_SQL.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(SUB_UNIT_IDS_SELECT_SQL,
				new Object[] { unitID,dimensionID});

		List unitIDs = new ArrayList();
		while (queryDataSet.next()) {
			unitIDs.add(queryDataSet.getString("UNIT_ID"));
		}

		// No children gives an empty list, and the second query with an empty "in" list is never
		// built.
		if (unitIDs.size() == 0)
			return new ArrayList();

		// This second query is not limited to the dimension, so each child comes back with links
		// for every dimension it belongs to. In this text PARENT_UNIT_ID_2 is the dimension parent
		// and PARENT_UNIT_ID_3 is the parent's own parent.
		String sql = "select distinct unit0.UNIT_ID, unit0.UNIT_NAME, unit0.UNIT_DESCRIPTION, unit0.UNIT_TYPE, "
				+ "unit0.PARENT_UNIT_ID, multidimen.PARENT_UNIT_ID as PARENT_UNIT_ID_2, multidimen.ALIAS_NAME, multidimen.SUPERIOR_STATION_ID, "
				+ "multidimen.DIMENSION_ID, unit2.UNIT_NAME as UNIT_NAME_2, unit2.UNIT_DESCRIPTION as UNIT_DESCRIPTION_2, unit2.UNIT_TYPE as UNIT_TYPE_2, "
				+ "unit2.PARENT_UNIT_ID as PARENT_UNIT_ID_3 from UP_ORG_UNIT unit0 inner join UP_ORG_DIMENSION_UNIT multidimen on unit0.UNIT_ID=multidimen.UNIT_ID "
				+ "left outer join UP_ORG_UNIT unit2 on unit0.PARENT_UNIT_ID=unit2.UNIT_ID where unit0.UNIT_ID in ( ";
		for (int i = 0; i < unitIDs.size(); i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?").append(",").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(","))))
				.append(") ").toString();
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(sql, unitIDs.toArray());

		List units = new ArrayList();
		// Several rows of one unit are merged here by id, so each unit appears once in the result.
		Map unitMap = new HashMap();

		while (queryDataSet.next()) {
			String id = queryDataSet.getString("UNIT_ID");

			// Only the first row for an id builds the Unit and its two-level parent chain.
			if (!unitMap.containsKey(id)) {
				Unit unit = new Unit();

				unit.setId(id);
				unit.setName(queryDataSet.getString("UNIT_NAME"));
				unit.setDescription(queryDataSet
						.getString("UNIT_DESCRIPTION"));
				unit.setType(queryDataSet.getString("UNIT_TYPE"));

				if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
					Unit parentUnit = new Unit();
					parentUnit.setId(queryDataSet.getString("PARENT_UNIT_ID"));
					parentUnit.setName(queryDataSet.getString("UNIT_NAME_2"));
					parentUnit.setDescription(queryDataSet
							.getString("UNIT_DESCRIPTION_2"));
					parentUnit.setType(queryDataSet.getString("UNIT_TYPE_2"));

					if (queryDataSet.getString("PARENT_UNIT_ID_3") != null) {
						parentUnit.setParentUnit(new Unit(queryDataSet
								.getString("PARENT_UNIT_ID_3")));
					}

					unit.setParentUnit(parentUnit);
				}

				unitMap.put(id, unit);
			}

			// Every row, including the first, adds one MultidimensionalUnit with id-only parent
			// and station objects.
			Unit parentUnit = null;
			Station station = null;

			if (queryDataSet.getString("PARENT_UNIT_ID_2") != null) {
				parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID_2"));
			}

			if (queryDataSet.getString("SUPERIOR_STATION_ID") != null) {
				station = new Station(queryDataSet.getString("SUPERIOR_STATION_ID"));
			}

			((Unit) unitMap.get(id))
					.getMultidimensionalUnits()
					.add(
							new MultidimensionalUnit(new Dimension(queryDataSet
									.getString("DIMENSION_ID")), new Unit(
									queryDataSet.getString("UNIT_ID")), parentUnit,
									queryDataSet.getString("ALIAS_NAME"), station));
		}

		// The list follows the HashMap's key order, not the query order, so callers get no
		// sorting.
		Object[] ids = unitMap.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			units.add(unitMap.get(ids[i]));
		}

		return units;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#loadRootUnitsByDimensionID
	 * (java.lang.String)
	 */
	public List loadRootUnitsByDimensionID(String dimensionID) {
		DataSet queryDataSet = null;

		// Step one collects ids of units that have a link with a null parent in this dimension.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(ROOT_UNIT_IDS_BY_DIMENSION_ID_SELECT_SQL,
				new Object[] { dimensionID});

		List unitIDs = new ArrayList();
		while (queryDataSet.next()) {
			unitIDs.add(queryDataSet.getString("UNIT_ID"));
		}

		if (unitIDs.size() == 0)
			return new ArrayList();

		// The column order differs from loadDirectSubUnitsByUnitID, but the aliases mean the same:
		// PARENT_UNIT_ID_2 is the dimension parent and PARENT_UNIT_ID_3 is the grandparent.
		String sql = "select distinct unit0.UNIT_ID, unit0.UNIT_NAME, unit0.UNIT_DESCRIPTION, unit0.PARENT_UNIT_ID, "
				+ "unit0.UNIT_TYPE, multidimen.PARENT_UNIT_ID as PARENT_UNIT_ID_2, multidimen.ALIAS_NAME, multidimen.SUPERIOR_STATION_ID, "
				+ "multidimen.DIMENSION_ID, unit2.UNIT_NAME as UNIT_NAME_2, unit2.UNIT_DESCRIPTION as UNIT_DESCRIPTION_2, unit2.UNIT_TYPE as UNIT_TYPE_2, "
				+ "unit2.PARENT_UNIT_ID as PARENT_UNIT_ID_3 from UP_ORG_UNIT unit0 inner join UP_ORG_DIMENSION_UNIT multidimen on unit0.UNIT_ID=multidimen.UNIT_ID "
				+ "left outer join UP_ORG_UNIT unit2 on unit0.PARENT_UNIT_ID=unit2.UNIT_ID where unit0.UNIT_ID in ( ";
		for (int i = 0; i < unitIDs.size(); i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?").append(",").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(","))))
				.append(") ").toString();
		// As with direct sub-units, the returned units carry links in every dimension, not only
		// the one asked about.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(sql, unitIDs.toArray());

		List units = new ArrayList();
		Map unitMap = new HashMap();

		while (queryDataSet.next()) {
			String id = queryDataSet.getString("UNIT_ID");

			if (!unitMap.containsKey(id)) {
				Unit unit = new Unit();

				unit.setId(id);
				unit.setName(queryDataSet.getString("UNIT_NAME"));
				unit.setDescription(queryDataSet
						.getString("UNIT_DESCRIPTION"));
				unit.setType(queryDataSet.getString("UNIT_TYPE"));

				if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
					Unit parentUnit = new Unit();
					parentUnit.setId(queryDataSet.getString("PARENT_UNIT_ID"));
					parentUnit.setName(queryDataSet.getString("UNIT_NAME_2"));
					parentUnit.setDescription(queryDataSet
							.getString("UNIT_DESCRIPTION_2"));
					parentUnit.setType(queryDataSet.getString("UNIT_TYPE_2"));

					if (queryDataSet.getString("PARENT_UNIT_ID_3") != null) {
						parentUnit.setParentUnit(new Unit(queryDataSet
								.getString("PARENT_UNIT_ID_3")));
					}

					unit.setParentUnit(parentUnit);
				}
				unitMap.put(id, unit);
			}

			Unit parentUnit = null;
			Station station = null;

			if (queryDataSet.getString("PARENT_UNIT_ID_2") != null) {
				parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID_2"));
			}

			if (queryDataSet.getString("SUPERIOR_STATION_ID") != null) {
				station = new Station(queryDataSet.getString("SUPERIOR_STATION_ID"));
			}

			((Unit) unitMap.get(id))
					.getMultidimensionalUnits()
					.add(
							new MultidimensionalUnit(new Dimension(queryDataSet
									.getString("DIMENSION_ID")), new Unit(
									queryDataSet.getString("UNIT_ID")), parentUnit,
									queryDataSet.getString("ALIAS_NAME"), station));
		}

		// Order again follows HashMap iteration.
		Object[] ids = unitMap.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			units.add(unitMap.get(ids[i]));
		}

		return units;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#loadAllUnitsByDimensionID
	 * (java.lang.String)
	 */
	public List loadAllUnitsByDimensionID(String dimensionID) {
		DataSet queryDataSet = null;

		// A single query is enough here because the filter by dimension already sits in the
		// statement.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(All_UNITS_SELECT_SQL,
				new Object[] { dimensionID});

		List units = new ArrayList();
		Map unitMap = new HashMap();

		while (queryDataSet.next()) {
			String id = queryDataSet.getString("UNIT_ID");

			// The unit's parent is an id-only Unit, unlike the load methods above that fill in the
			// parent's name and type.
			if (!unitMap.containsKey(id)) {
				Unit unit = new Unit();

				unit.setId(id);
				unit.setName(queryDataSet.getString("UNIT_NAME"));
				unit.setDescription(queryDataSet
						.getString("UNIT_DESCRIPTION"));
				unit.setType(queryDataSet.getString("UNIT_TYPE"));
				Unit parentUnit = null;
				if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
					parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID"));
				}
				unit.setParentUnit(parentUnit);
				unitMap.put(id, unit);
			}

			((Unit) unitMap.get(id)).getMultidimensionalUnits().add(
					new MultidimensionalUnit(new Dimension(queryDataSet
							.getString("DIMENSION_ID")), new Unit(queryDataSet
							.getString("UNIT_ID")), queryDataSet.getString("DIMENSION_PARENT_UNIT_ID") != null ? new Unit(queryDataSet
							.getString("DIMENSION_PARENT_UNIT_ID")) : null, queryDataSet
							.getString("ALIAS_NAME")));
		}

		Object[] ids = unitMap.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			units.add(unitMap.get(ids[i]));
		}

		return units;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#loadAllUnits()
	 */
	public List loadAllUnits() {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(All_UNITS_SELECT_SQL_2);

		List units = new ArrayList();
		Map unitMap = new HashMap();

		while (queryDataSet.next()) {
			String id = queryDataSet.getString("UNIT_ID");

			if (!unitMap.containsKey(id)) {
				Unit unit = new Unit();

				unit.setId(id);
				unit.setName(queryDataSet.getString("UNIT_NAME"));
				unit.setDescription(queryDataSet
						.getString("UNIT_DESCRIPTION"));
				unit.setType(queryDataSet.getString("UNIT_TYPE"));
				Unit parentUnit = null;
				if (queryDataSet.getString("PARENT_UNIT_ID") != null) {
					parentUnit = new Unit(queryDataSet.getString("PARENT_UNIT_ID"));
				}
				unit.setParentUnit(parentUnit);
				unitMap.put(id, unit);
			}

			// Units without any dimension link get an empty list instead of an entry with a null
			// dimension.
			if (queryDataSet.getString("DIMENSION_ID") != null)
				((Unit) unitMap.get(id)).getMultidimensionalUnits().add(
						new MultidimensionalUnit(new Dimension(queryDataSet
								.getString("DIMENSION_ID")), new Unit(queryDataSet
								.getString("UNIT_ID")), queryDataSet.getString("DIMENSION_PARENT_UNIT_ID") != null ? new Unit(queryDataSet
								.getString("DIMENSION_PARENT_UNIT_ID")) : null, queryDataSet
								.getString("ALIAS_NAME")));
		}

		Object[] ids = unitMap.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			units.add(unitMap.get(ids[i]));
		}

		return units;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeUnit(com.neusoft
	 * .unieap.service.orgnization.model.Unit)
	 */
	public void removeUnit(Unit unit) {
		// The extension row, if configured, is deleted before the unit row. Only these two rows
		// go; dimension, role, user and business-role links are removed by the other remove
		// methods of this class.
		if (ExtendInfoUtil.hasExtInfo("unit"))
			DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedDeleteSQL("unit"), new Object[] { unit.getId()});
		
		DrmDaoSupport.executeUpdate(UNIT_DELETE_SQL, new Object[] { unit.getId()
		});
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#saveUnit(com.neusoft
	 * .unieap.service.orgnization.model.Unit)
	 */
	public String saveUnit(Unit unit) {
		String unitID = "";

		String parentUnitID = null;

		// A new generator is made per call. Its result is assigned to unitID inside the parameter
		// array, so the id exists before the insert runs and is what the method returns.
		UUIDGenerator idGenerator = new UUIDGenerator();

		if (unit.getParentUnit() != null)
			parentUnitID = unit.getParentUnit().getId();

		DrmDaoSupport.executeUpdate(UNIT_INSERT_SQL,
				new Object[] { unit.getName(), unit.getDescription(),
						parentUnitID, unitID = (String) idGenerator.generate(),
						unit.getType() });
		
		// Without extension configuration, only the base row is inserted.
		if (ExtendInfoUtil.getDataElement("unit") == null || ExtendInfoUtil.getPropertyNames("unit").length < 2)
			return unitID;
		
		String[] propertys = ExtendInfoUtil.getPropertyNames("unit");
		Map propertyTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
		
		Map extendInfo = unit.getExtendedInfo();
		
		// There is one slot per property; slot 0 holds the new unit id, and a slot whose type
		// matches none of the four branches stays null.
		Object[] extendInfoStr = new Object[propertys.length];
		
		extendInfoStr[0] = unitID;
		
		for (int i=1; i<propertys.length; i++){
			if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("String")){
				extendInfoStr[i] = extendInfo.get(propertys[i]);
			} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Date")){
				try {
					// Date text is turned into a timestamp by DataType.strToObj. An EAPException
					// is rethrown unchecked, after the base unit row has already been inserted.
					extendInfoStr[i]= DataType.strToObj((String)extendInfo.get(propertys[i]),Types.TIMESTAMP);
				} catch (EAPException e) {
					throw new RuntimeException(e);
				}
			} else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Integer")){
				String integerInfo = (String)extendInfo.get(propertys[i]);
				
				// An empty string is stored as SQL null instead of being parsed. Any other text is
				// parsed, so text that is not a number throws NumberFormatException.
				if (integerInfo.equals("")){
					extendInfoStr[i] = null;	
				} else {
					Integer intInfo = new Integer(integerInfo);
					
					extendInfoStr[i] = intInfo;
				}
			}
			else if (propertyTypes.get(propertys[i]).toString().equalsIgnoreCase("Float")){
				String floatInfo = (String)extendInfo.get(propertys[i]);
				
				if (floatInfo.equals("")){
					extendInfoStr[i] = null;	
				} else {
					Float flInfo = new Float(floatInfo);
					
					extendInfoStr[i] = flInfo;
				}
			} 
		}
		
		// The generated insert is expected to take the properties in the same order as
		// getPropertyNames.
		DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedInsertSQL("unit"), extendInfoStr);

		return unitID;
	}

	public void updateExtendInfo(Map extendInfo) {
		String[] propertys = ExtendInfoUtil.getPropertyNames("unit");
		Map propertyTypes = ExtendInfoUtil.getPropertyColumnTypes("unit");
		
		// Values are shifted one slot left: for properties [id, a, b] the parameters become [a, b,
		// id].
		Object[] extendInfoStr = new Object[propertys.length];
		
		// the first property is the key; it goes last, into the where clause
		for (int i=0; i<propertys.length-1; i++){
			if (propertyTypes.get(propertys[i+1]).toString().equalsIgnoreCase("String")){
				extendInfoStr[i] = extendInfo.get(propertys[i+1]);
			} else if (propertyTypes.get(propertys[i+1]).toString().equalsIgnoreCase("Date")){
				try {
					// Same Date conversion and unchecked rethrow as in saveUnit.
					extendInfoStr[i]= DataType.strToObj((String)extendInfo.get(propertys[i+1]),Types.TIMESTAMP);
				} catch (EAPException e) {
					throw new RuntimeException(e);
				}
			} else if (propertyTypes.get(propertys[i+1]).toString().equalsIgnoreCase("Integer")){
				String integerInfo = (String)extendInfo.get(propertys[i+1]);
				
				// Empty text becomes SQL null here too, as in saveUnit.
				if (integerInfo.equals("")){
					extendInfoStr[i] = null;	
				} else {
					Integer intInfo = new Integer(integerInfo);
					
					extendInfoStr[i] = intInfo;
				}
			}
			else if (propertyTypes.get(propertys[i+1]).toString().equalsIgnoreCase("Float")){
				String floatInfo = (String)extendInfo.get(propertys[i+1]);
				
				if (floatInfo.equals("")){
					extendInfoStr[i] = null;	
				} else {
					Float flInfo = new Float(floatInfo);
					
					extendInfoStr[i] = flInfo;
				}
			} 
		}
					
		// The key value is read from the map under the first property's name, so the map must
		// carry the unit id under that name.
		extendInfoStr[propertys.length-1] = extendInfo.get(propertys[0]);
		
		DrmDaoSupport.executeUpdate(ExtendInfoUtil.generatedUpdateSQL("unit"), extendInfoStr);

	}
	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#saveManagedUnit(com.neusoft
	 * .unieap.service.orgnization.model.ManagedUnit)
	 */
	public void saveManagedUnit(ManagedUnit managedUnit) {
		// Role id then unit id; getUnitIDsByAdministrativeRoleID reads the rows written here.
		DrmDaoSupport.executeUpdate(ROLE_UNIT_INSETT_SQL, new Object[] {
				managedUnit.getRole().getId(), managedUnit.getUnit().getId() });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#saveMultidimensionalUnit
	 * (com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit)
	 */
	public void saveMultidimensionalUnit(
			MultidimensionalUnit multidimensionalUnit) {
		Object[] objArr = new Object[5];

		// A missing parent or superior station is stored as null, so a link may have neither.
		if (multidimensionalUnit.getParentUnit() != null) {
			objArr[0] = multidimensionalUnit.getParentUnit().getId();
		} else
			objArr[0] = null;

		objArr[1] = multidimensionalUnit.getAliasName();

		objArr[2] = multidimensionalUnit.getUnit().getId();

		objArr[3] = multidimensionalUnit.getDimension().getId();

		if (multidimensionalUnit.getSuperiorStation() != null) {
			objArr[4] = multidimensionalUnit.getSuperiorStation().getId();
		} else
			objArr[4] = null;

		DrmDaoSupport.executeUpdate(DIMENSION_UNIT_INSERT_SQL, objArr);
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#saveUserInUnit(com.neusoft
	 * .unieap.service.orgnization.model.UserInUnit)
	 */
	public void saveUserInUnit(UserInUnit userInUnit) {
		// User id first, matching USER_UNIT_INSERT_SQL.
		DrmDaoSupport.executeUpdate(USER_UNIT_INSERT_SQL, new Object[] {
				userInUnit.getUser().getId(), userInUnit.getUnit().getId() });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeManagedUnit(com.neusoft
	 * .unieap.service.orgnization.model.ManagedUnit)
	 */
	public void removeManagedUnit(ManagedUnit managedUnit) {
		// Removes one link only, matched on both role id and unit id.
		DrmDaoSupport.executeUpdate(MANAGEDUNIT_DELETE_SQL, new Object[] {
				managedUnit.getRole().getId(), managedUnit.getUnit().getId() });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeManagedUnitByUnitID
	 * (java.lang.String)
	 */
	public void removeManagedUnitByUnitID(String unitID) {
		// Removes every role link of the unit at once, whatever the role.
		DrmDaoSupport.executeUpdate(MANAGEDUNITBYUNITID_DELETE_SQL,
				new Object[] { unitID });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeMultidimensionalUnit
	 * (com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit)
	 */
	public void removeMultidimensionalUnit(
			MultidimensionalUnit multidimensionalUnit) {
		// Matches on unit id and dimension id, so the unit's links in other dimensions stay.
		DrmDaoSupport.executeUpdate(MULTIDIMENSIONALUNIT_DELETE_SQL,
				new Object[] { multidimensionalUnit.getUnit().getId(),
						multidimensionalUnit.getDimension().getId() });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeUserInUnit(com.neusoft
	 * .unieap.service.orgnization.model.UserInUnit)
	 */
	public void removeUserInUnit(UserInUnit userInUnit) {
		DrmDaoSupport.executeUpdate(USERINUNIT_DELETE_SQL, new Object[] {
				userInUnit.getUser().getId(), userInUnit.getUnit().getId() });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeBusinessRoleInUnits
	 * (java.lang.String)
	 */
	public void removeBusinessRoleInUnits(String unitID) {
		// Removes every business-role link of the unit in UP_ORG_BUSIROLE_UNIT.
		DrmDaoSupport.executeUpdate(BUSIROLE_UNIT_DELETE_SQL, new Object[] { unitID
		});
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeBusinessOperators
	 * (java.lang.String, java.lang.String[])
	 */
	public void removeBusinessOperators(String unitID, String[] businessRoleIDs) {

		// With no role ids the text holds no comma, so the cut at lastIndexOf below would fail;
		// the early return avoids it.
		if (businessRoleIDs.length == 0)
			return;

		// Deletes user-to-business-role rows only for users linked to this unit and only for the
		// given roles; rows of other users are kept.
		String sql = "delete from UP_ORG_USER_BUSIROLE where "
				+ "( USER_ID in ( select userinunit.USER_ID from UP_ORG_USER_UNIT userinunit "
				+ "where userinunit.UNIT_ID=? )) and ( ROLE_ID in (";
		for (int i = 0; i < businessRoleIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?").append(", ").toString();
		}
		// Cutting at the last comma removes the trailing ", ", so two role ids
		// give "in (?, ? ))".
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(',')))).append(" ))").toString();

		// unit id first, then the role ids in placeholder order
		Object[] parameters = new Object[businessRoleIDs.length + 1];
		parameters[0] = unitID;
		System.arraycopy(businessRoleIDs, 0, parameters, 1, businessRoleIDs.length);

		DrmDaoSupport.executeUpdate(sql, parameters);
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#removeBusinessRoleInUnitsByRoleIDs
	 * (java.lang.String[])
	 */
	public void removeBusinessRoleInUnitsByRoleIDs(String[] businessRoleIDs) {

		// Same reason as above: with no ids there is no comma to cut at.
		if (businessRoleIDs.length == 0)
			return;

		String sql = "delete from UP_ORG_BUSIROLE_UNIT where ROLE_ID in ( ";
		for (int i = 0; i < businessRoleIDs.length; i++) {
			// For two ids the text becomes "in ( ?, ? )" after the trailing ", " is cut off.
			sql = new StringBuffer(String.valueOf(sql)).append("?").append(", ").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(',')))).append(" )").toString();
		// The role id array is the parameter array as it stands.
		DrmDaoSupport.executeUpdate(sql, businessRoleIDs);
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#updateAliasName(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public void updateAliasName(String dimensionID, String unitID,
			String aliasName) {
		// The alias is written as given, so an empty string stays empty, unlike in
		// updateMultidimensionalUnit.
		DrmDaoSupport.executeUpdate(UNITALIASNAME_UPDATE_SQL, new Object[] {
				aliasName, unitID, dimensionID });
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#updateMultidimensionalUnit
	 * (java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void updateMultidimensionalUnit(String dimensionID, String unitID,
			String aliasName, String superiorStationID) {
		Object[] objArr = new Object[4];

		// Null or empty alias text is stored as SQL null; the station below follows the same rule.
		if ((aliasName != null) && (!(aliasName.equalsIgnoreCase(""))))
			objArr[0] = aliasName;
		else
			objArr[0] = null;

		if ((superiorStationID != null)
				&& (!(superiorStationID.equalsIgnoreCase("")))) {
			objArr[1] = superiorStationID;
		} else
			objArr[1] = null;

		objArr[2] = unitID;

		objArr[3] = dimensionID;

		DrmDaoSupport.executeUpdate(SUPERIORSTATION_UPDATE_SQL, objArr);
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#updateUnit(com.neusoft
	 * .unieap.service.orgnization.model.Unit)
	 */
	public void updateUnit(Unit unit) {
		Object[] objArr = new Object[5];

		objArr[0] = unit.getName();

		objArr[1] = unit.getDescription();

		objArr[2] = unit.getType();

		// A unit with no parent clears PARENT_UNIT_ID.
		if (unit.getParentUnit() != null)
			objArr[3] = unit.getParentUnit().getId();
		else
			objArr[3] = null;

		objArr[4] = unit.getId();

		DrmDaoSupport.executeUpdate(UNIT_UPDATE_SQL, objArr);
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#getUnitIDsByAdministrativeRoleID
	 * (java.lang.String)
	 */
	public List getUnitIDsByAdministrativeRoleID(String administrativeRoleID) {
		DataSet queryDataSet = null;

		// Reads the same UP_ORG_ROLE_UNIT rows that saveManagedUnit writes.
		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(UNIT_IDS_SELECT_SQL,
				new Object[] { administrativeRoleID});

		List unitIDs = new ArrayList();

		while (queryDataSet.next()) {
			String unitID = queryDataSet.getString("UNIT_ID");

			unitIDs.add(unitID);
		}

		return unitIDs;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#hasRootUnitInDimension
	 * (java.lang.String)
	 */
	public boolean hasRootUnitInDimension(String dimensionID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport
				.executeQuery(ROOT_UNIT_IDS_SELECT_SQL,
						new Object[] { dimensionID});

		// The presence of one row is enough; the rest are not read.
		if (queryDataSet.next()) {
			return true;
		}

		return false;
	}

	/**
	 * @see
	 * com.neusoft.unieap.service.orgnization.dao.IUnitDao#hasDupliatedUnit(java.lang.String)
	 */
	public boolean hasDupliatedUnit(String unitID) {
		DataSet queryDataSet = null;

		queryDataSet = (DataSet) DrmDaoSupport.executeQuery(
				DUPLICATED_UNIT_IDS_SELECT_SQL, new Object[] { unitID});

		// True when at least one unit names unitID as its parent.
		if (queryDataSet.next()) {
			return true;
		}

		return false;
	}
	
	public void updateUnitName(String unitID,String unitName) {
		// Only the name column changes; type, description and parent are left as they are.
		DrmDaoSupport.executeUpdate(UNIT_NAME_UPDATE_SQL,
				new Object[] { unitName, unitID });
	}
}
