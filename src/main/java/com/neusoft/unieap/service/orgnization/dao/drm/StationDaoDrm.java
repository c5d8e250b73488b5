/*
 * Reads and writes station records through DrmDaoSupport, covering the station table itself, its
 * user links, its exclusion pairs, and an optional extension table described by ExtendInfoUtil
 * under the name "station". Query methods turn each DataSet row into Station, Unit or User
 * objects; stub objects built from a bare ID stand in for related records. Writes bind parameters
 * positionally, so each array must follow its SQL's placeholder order. saveStation inserts the
 * base row before the extension row, and removeStation deletes the extension row before the base
 * row. The only fields are static SQL strings, so no mutable state is shared between calls.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.orgnization.dao.IStationDao;
import com.neusoft.unieap.service.orgnization.model.ExclusionStation;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.util.DataType;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationDaoDrm extends BaseDaoDrm implements IStationDao {
	/**
	 * Left outer joins keep a station with no users or exclusions as one row with null USER_ID and
	 * STATION_TWO_ID, and a station with several of each comes back as one row per user and
	 * exclusion combination.
	 */
	private static String DIRECT_STATION_SELECT_SQL = "select distinct station.STATION_ID, stationedu.USER_ID, exclusions.STATION_TWO_ID, station.STATION_NAME, "
			+ "station.STATION_DESCRIPTION, "
			+ "station.PARENT_STATION_ID, "
			+ "station.UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, "
			+ "station.USER_NUMBERS from UP_ORG_STATION station left outer join "
			+ "UP_ORG_USER_STATION stationedu on station.STATION_ID=stationedu.STATION_ID left "
			+ "outer join UP_ORG_STATION_EXSTATION exclusions on station.STATION_ID=exclusions.STATION_ONE_ID " 
			+ "where station.PARENT_STATION_ID= ? ";

	/**
	 * Selects the top-level stations of one unit, meaning those with no parent station.
	 */
	private static String LEADER_STATION_SELECT_SQL = "select station.STATION_ID, station.STATION_NAME, station.STATION_DESCRIPTION, "
			+ "station.PARENT_STATION_ID, station.UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, "
			+ "station.USER_NUMBERS from UP_ORG_STATION station where station.UNIT_ID=? " 
			+ "and ( station.PARENT_STATION_ID is null ) ";

	private static String ALL_LEADER_STATIONS_SQL = "select station.STATION_ID, station.STATION_NAME, " 
			+ "station.STATION_DESCRIPTION, " 
			+ "station.PARENT_STATION_ID, station.UNIT_ID, station.STATION_TIME_BEGIN, " 
			+ "station.STATION_TIME_END, station.USER_NUMBERS " 
			+ "from UP_ORG_STATION station where station.PARENT_STATION_ID is null ";

	private static String STATION_SELECT_SQL = "select distinct station.STATION_ID, stationedu.USER_ID, exclusions.STATION_TWO_ID, station.STATION_NAME, station.STATION_DESCRIPTION, "
			+ "station.PARENT_STATION_ID, "
			+ "station.UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, "
			+ "station.USER_NUMBERS "
			+ "from UP_ORG_STATION station left outer join "
			+ "UP_ORG_USER_STATION stationedu on station.STATION_ID=stationedu.STATION_ID left "
			+ "outer join UP_ORG_STATION_EXSTATION exclusions on station.STATION_ID=exclusions.STATION_ONE_ID "
			+ "where station.STATION_ID= ? ";

	/**
	 * The count query returns exactly one row, holding 0 when the station has no children.
	 */
	private static String STATION_NUMBERS_SELECT_SQL = "select count(station.STATION_ID) as STATION_NUMBERS " 
			+ "from UP_ORG_STATION station where station.PARENT_STATION_ID= ? ";

	/**
	 * Joins through the link table so only users actually assigned to the station are returned,
	 * sorted by account.
	 */
	private static String STATIONED_USER_SELECT_SQL = "select user1.USER_ID, user1.USER_ACCOUNT, user1.USER_FULLNAME, " 
			+ "user1.USER_PASSWORD, user1.USER_DESCRIPTION from UP_ORG_USER_STATION stationedu "
			+ "inner join UP_ORG_USER user1 " 
			+ "on stationedu.USER_ID=user1.USER_ID where stationedu.STATION_ID= ? " 
			+ " order by user1.USER_ACCOUNT";

	/**
	 * Follows exclusion pairs from the STATION_ONE_ID side only, so a pair stored as (other, this)
	 * is not found when querying with this station's ID.
	 */
	private static String EXCLUSION_STATION_SELECT_SQL = "select station.STATION_ID, station.STATION_NAME, "
			+ "station.STATION_DESCRIPTION, "
			+ "station.PARENT_STATION_ID, station.UNIT_ID, "
			+ "station.STATION_TIME_BEGIN, station.STATION_TIME_END, "
			+ "station.USER_NUMBERS "
			+ "from UP_ORG_STATION_EXSTATION exclusions "
			+ "inner join UP_ORG_STATION station "
			+ "on exclusions.STATION_TWO_ID=station.STATION_ID " 
			+ "where exclusions.STATION_ONE_ID= ? order by station.STATION_NAME";

	/**
	 * Binds the same station ID twice so pairs are removed whichever side the station is on.
	 */
	private static String EXSTATION_DELETE_SQL = "delete from UP_ORG_STATION_EXSTATION where " 
			+ "STATION_ONE_ID=? or " 
			+ "STATION_TWO_ID= ? ";

	private static String STATIONEDUSER_DELETE_SQL = "delete from UP_ORG_USER_STATION where STATION_ID= ? ";

	private static String STATION_DELETE_SQL = "delete from UP_ORG_STATION where STATION_ID= ? ";

	private static String STATION_INSERT_SQL = "insert into UP_ORG_STATION(STATION_ID, STATION_NAME, STATION_DESCRIPTION,"
			+ "PARENT_STATION_ID, UNIT_ID, STATION_TIME_BEGIN, "
			+ "STATION_TIME_END, USER_NUMBERS) "
			+ "values(?, ?, ?, ?, ?, ?, ?, ?)";

	private static String STATION_STATION_INSERT_SQL = "insert into " 
			+ "UP_ORG_STATION_EXSTATION " 
			+ "(STATION_ONE_ID, STATION_TWO_ID) values (?, ?) ";

	/**
	 * The station ID is the last placeholder because it feeds the WHERE clause after the seven SET
	 * values.
	 */
	private static String STATION_UPDATE_SQL = "update UP_ORG_STATION set STATION_NAME = ?, "
			+ "STATION_DESCRIPTION = ?, PARENT_STATION_ID = ? , UNIT_ID = ?, STATION_TIME_BEGIN = ?, STATION_TIME_END = ? , "
			+ "USER_NUMBERS = ? where STATION_ID = ? ";

	/**
	 * Detaches dimension units whose superior is the given station by nulling their reference.
	 */
	private static String NO_SUPERIOR_STATION_UPDATE_SQL = "update UP_ORG_DIMENSION_UNIT "
			+ "set SUPERIOR_STATION_ID=null where SUPERIOR_STATION_ID= ? ";

	/**
	 * Because of the joins, one station can span many rows, so stations are collected in a map
	 * keyed by STATION_ID and the core fields are read only from the first row seen for each ID.
	 * Every row can still add one user and one exclusion. The list is filled from the map's key
	 * set, so its order follows HashMap iteration rather than the query result.
	 */
	public List getDirectStationsByStationID(String stationID,
			boolean stationedUsersInit, boolean exclusionStationsInit) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				DIRECT_STATION_SELECT_SQL, new Object[] { stationID });
		List list = new ArrayList();
		Map map = new HashMap();
		while (dataSet.next()) {
			String id = dataSet.getString("STATION_ID");
			if (!map.containsKey(id)) {
				Station station = new Station();
				station.setId(dataSet.getString("STATION_ID"));
				station.setName(dataSet.getString("STATION_NAME"));
				station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
				// The superior is left unset for a null parent, so callers see null rather than a
				// Station with a null ID.
				if (dataSet.getString("PARENT_STATION_ID") != null) {
					station.setSuperior(new Station(dataSet
							.getString("PARENT_STATION_ID")));
				}
				station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));

				station.setTimeConstraint(new TimeConstraint(dataSet
						.getDate("STATION_TIME_BEGIN"), dataSet
						.getDate("STATION_TIME_END")));

				station.setNumberConstraint(new NumberConstraint(dataSet
						.getInt("USER_NUMBERS")));

				map.put(id, station);
			}
			// The flags only decide whether the already-joined columns are read; the same query
			// runs either way.
			if (stationedUsersInit) {
				if (dataSet.getString("USER_ID") != null) {
					((Station) map.get(id)).getStationedUsers().add(
							new StationedUser((Station) map.get(id), new User(
									dataSet.getString("USER_ID"))));
				}
			}
			if (exclusionStationsInit) {
				if (dataSet.getString("STATION_TWO_ID") != null) {
					((Station) map.get(id)).getExclusionStations().add(
							new ExclusionStation((Station) map.get(id),
									new Station(dataSet
											.getString("STATION_TWO_ID"))));
				}
			}

		}
		// Looking each station up again by key is what turns the deduplicated map back into a
		// list.
		Object[] objects = map.keySet().toArray();
		for (int i = 0; i < objects.length; i++) {
			list.add(map.get(objects[i]));
		}
		return list;
	}

	public List getDirectStationsByStationID(String stationID) {
		return getDirectStationsByStationID(stationID, false, false);
	}

	/**
	 * Returns an empty map when no extension element is configured or it has fewer than two
	 * properties, that is, nothing beyond the first property, which saveStation fills with the
	 * station ID. Otherwise it reads at most one row and converts each property by its declared
	 * column type.
	 */
	public Map getExtendInfo(String id) {
		if (ExtendInfoUtil.getDataElement("station") == null
				|| ExtendInfoUtil.getPropertyNames("station").length < 2) {
			return new HashMap();
		}

		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(ExtendInfoUtil
				.generatedSelectSQL("station"), new Object[] { id });
		Map extendInfo = new HashMap();
		if (dataSet.next()) {
			String[] propertyNames = ExtendInfoUtil
					.getPropertyNames("station");
			Map columnTypes = ExtendInfoUtil
					.getPropertyColumnTypes("station");
			Map columnNames = ExtendInfoUtil
					.getPropertyColumnNames("station");

			for (int i = 0; i < propertyNames.length; i++) {
				// Type names compare case-insensitively; a property whose type is not String,
				// Date, Integer or Float is left out of the map.
				if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("String")) {
					extendInfo.put(propertyNames[i], dataSet
							.getString(columnNames.get(propertyNames[i])
									.toString()));
				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Date")) {
					Date date = dataSet.getDate(columnNames.get(
							propertyNames[i]).toString());
					// A null date is omitted instead of stored, and a present one becomes a
					// yyyy-MM-dd string, so any time of day is dropped.
					if (date != null) {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						extendInfo.put(propertyNames[i], df.format(date));
					}
				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Integer")) {
					String str = (String) columnNames.get(propertyNames[i]);
					// Reading the column as a string first lets a SQL null be left out of the map
					// rather than stored as a number.
					if (dataSet.getString(str) != null) {
						int num = dataSet.getInt(str);
						extendInfo.put(propertyNames[i], new Integer(num));
					}

				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Float")) {
					String str = (String) columnNames.get(propertyNames[i]);
					if (dataSet.getString(str) != null) {
						float num = dataSet.getFloat(str);
						extendInfo.put(propertyNames[i], new Float(num));
					}
				}
			}
			return extendInfo;
		}
		// No matching extension row also yields an empty map.
		return extendInfo;
	}

	/**
	 * Batch form of getExtendInfo: the IDs go into SQL built by generatedBatchSelectSQL, so the
	 * query runs without bound parameters. The result maps each row's value under property "id" to
	 * that row's converted property map.
	 */
	public Map getExtendInfos(String[] ids) {
		if (ExtendInfoUtil.getDataElement("station") == null
				|| ExtendInfoUtil.getPropertyNames("station").length < 2) {
			return new HashMap();
		}

		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(ExtendInfoUtil
				.generatedBatchSelectSQL("station", ids));
		Map AllExtendInfo = new HashMap();
		String[] propertyNames = null;
		Map columnTypes = null;
		Map columnNames = null;
		while (dataSet.next()) {
			Map extendInfo = new HashMap();
			// Property metadata is fetched only once, on the first row, so an empty result never
			// looks it up.
			if (propertyNames == null) {
				propertyNames = ExtendInfoUtil.getPropertyNames("station");
				columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
				columnNames = ExtendInfoUtil.getPropertyColumnNames("station");
			}
			for (int i = 0; i < propertyNames.length; i++) {
				if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("String")) {
					extendInfo.put(propertyNames[i], dataSet
							.getString(columnNames.get(propertyNames[i])
									.toString()));
				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Date")) {
					Date date = dataSet.getDate(columnNames.get(
							propertyNames[i]).toString());
					if (date != null) {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						extendInfo.put(propertyNames[i], df.format(date));
					}
				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Integer")) {
					String str = (String) columnNames.get(propertyNames[i]);
					if (dataSet.getString(str) != null) {
						int num = dataSet.getInt(str);
						extendInfo.put(propertyNames[i], new Integer(num));
					}

				} else if (columnTypes.get(propertyNames[i]).toString()
						.equalsIgnoreCase("Float")) {
					String str = (String) columnNames.get(propertyNames[i]);
					if (dataSet.getString(str) != null) {
						float num = dataSet.getFloat(str);
						extendInfo.put(propertyNames[i], new Float(num));
					}
				}
			}
			// Rows whose values share the same "id" value overwrite one another, so the last one
			// read wins.
			AllExtendInfo.put(extendInfo.get("id"), extendInfo);
		}
		return AllExtendInfo;
	}

	/**
	 * Only the first row is used, and the query has no ORDER BY, so with several top-level
	 * stations in a unit the one returned is not fixed. Returns null when the unit has none.
	 */
	public Station getLeaderStationByUnitID(String unitID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				LEADER_STATION_SELECT_SQL, new Object[] { unitID });
		if (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			// The query only matches rows with a null parent, so this superior always wraps a null
			// ID.
			station.setSuperior(new Station(dataSet.getString("PARENT_STATION_ID")));
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));


			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));
			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));
			return station;
		}
		return null;
	}

	/**
	 * Returns every top-level station across all units, in database order; each superior wraps the
	 * null parent ID.
	 */
	public List getLeaderStations() {
		DataSet dataSet = (DataSet) DrmDaoSupport
				.executeQuery(ALL_LEADER_STATIONS_SQL);
		List stations = new ArrayList();
		while (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			station.setSuperior(new Station(dataSet.getString("PARENT_STATION_ID")));
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));

			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));

			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));

			stations.add(station);
		}
		return stations;
	}

	/**
	 * The first row supplies the station's own fields, and every further row only adds a user or
	 * exclusion. This works because all joined rows share the station columns. Returns null when
	 * the ID matches no station.
	 */
	public Station getStationByID(String stationID, boolean stationedUsers,
			boolean exclusionStations) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				STATION_SELECT_SQL, new Object[] { stationID });
		if (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			if (dataSet.getString("PARENT_STATION_ID") != null) {
				station.setSuperior(new Station(dataSet
						.getString("PARENT_STATION_ID")));
			}
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));

			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));

			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));

			if (stationedUsers) {
				if (dataSet.getString("USER_ID") != null)
					station.getStationedUsers().add(
							new StationedUser(station, new User(dataSet
									.getString("USER_ID"))));
			}

			if (exclusionStations) {
				if (dataSet.getString("STATION_TWO_ID") != null)
					station.getExclusionStations().add(
							new ExclusionStation(station, new Station(dataSet
									.getString("STATION_TWO_ID"))));
			}
			// The first row's user and exclusion were handled above, so the loop continues from
			// the second row onward.
			while (dataSet.next()) {
				if (stationedUsers) {
					if (dataSet.getString("USER_ID") != null)
						station.getStationedUsers().add(
								new StationedUser(station, new User(dataSet
										.getString("USER_ID"))));
				}

				if (exclusionStations) {
					if (dataSet.getString("STATION_TWO_ID") != null)
						station.getExclusionStations().add(
								new ExclusionStation(station, new Station(
										dataSet.getString("STATION_TWO_ID"))));
				}
			}
			return station;
		}
		return null;
	}

	/**
	 * For example, a station with three children counts 3 and yields true; a missing station
	 * counts 0 and yields false.
	 */
	public boolean hasDirectStations(String stationID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				STATION_NUMBERS_SELECT_SQL, new Object[] { stationID });
		if (dataSet.next()) {
			long stationNumbers = dataSet.getLong("STATION_NUMBERS");
			if (stationNumbers > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the pair rows are deleted; the stations on either side remain.
	 */
	public void removeExclusionStations(String stationID) {
		DrmDaoSupport.executeUpdate(EXSTATION_DELETE_SQL, new Object[] {
				stationID, stationID });
	}

	/**
	 * Removes the station's user assignments; the users themselves are kept.
	 */
	public void removeStationedUsers(String stationID) {
		DrmDaoSupport.executeUpdate(STATIONEDUSER_DELETE_SQL,
				new Object[] { stationID });
	}

	/**
	 * Inserts the base row with a newly generated ID and then, if extension properties are
	 * configured, a second row in the extension table under the same ID. Returns the new ID. The
	 * unit, time constraint and number constraint must be non-null because they are dereferenced
	 * while building parameters.
	 */
	public String saveStation(Station station) {
		String stationID = "";
		UUIDGenerator idGenerator = new UUIDGenerator();
		String superiorID = null;
		if (station.getSuperior() != null) {
			superiorID = station.getSuperior().getId();
		}

		// The ID is assigned inside the array initializer so that the same value is bound here,
		// reused for the extension row and returned.
		DrmDaoSupport.executeUpdate(STATION_INSERT_SQL, new Object[] {
				stationID = (String) idGenerator.generate(),
				station.getName(),
				station.getDescription(),
				superiorID,
				station.getInWhatUnit().getId(),
				station.getTimeConstraint().getAvailableTimeBegin(),
				station.getTimeConstraint().getAvailableTimeEnd(),
				new Integer(station.getNumberConstraint().getNumbers())});

		// With no extension configuration, the method stops after the base insert.
		if (ExtendInfoUtil.getDataElement("station") == null
				|| ExtendInfoUtil.getPropertyNames("station").length < 2) {
			return stationID;
		}
		String[] propertyNames = ExtendInfoUtil.getPropertyNames("station");
		Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
		Map extendInfo = station.getExtendedInfo();

		// The array has one slot per property name: slot 0 takes the station ID and slots 1 onward
		// take the station's extended values in property order.
		Object[] parameters = new Object[propertyNames.length];
		parameters[0] = stationID;
		for (int i = 1; i < propertyNames.length; i++) {

			if (columnTypes.get(propertyNames[i]).toString()
					.equalsIgnoreCase("String")) {
				parameters[i] = extendInfo.get(propertyNames[i]);
			} else if (columnTypes.get(propertyNames[i]).toString()
					.equalsIgnoreCase("Date")) {
				// If the text cannot be parsed as a timestamp, the save fails rather than
				// inserting the column empty.
				try {
					parameters[i] = DataType.strToObj(
							(String) extendInfo.get(propertyNames[i]),
							java.sql.Types.TIMESTAMP);
				} catch (EAPException e) {
					throw new RuntimeException(e);
				}
			} else if (columnTypes.get(propertyNames[i]).toString()
					.equalsIgnoreCase("Integer")) {
				String str = (String) extendInfo.get(propertyNames[i]);
				// An empty string binds SQL null, while any other text must parse as an integer or
				// the save fails after the base row was inserted.
				if (str.equals("")) {
					parameters[i] = null;
				} else {
					Integer integer = new Integer(str);
					parameters[i] = integer;
				}

			} else if (columnTypes.get(propertyNames[i]).toString()
					.equalsIgnoreCase("Float")) {
				String str = (String) extendInfo.get(propertyNames[i]);
				// Handled like the Integer case, except that a Float is parsed from the text.
				if (str.equals("")) {
					parameters[i] = null;
				} else {
					Float flo = new Float(str);
					parameters[i] = flo;
				}
			}
		}

		DrmDaoSupport.executeUpdate(ExtendInfoUtil
				.generatedInsertSQL("station"), parameters);

		return stationID;
	}

	/**
	 * Shifts values down by one: properties 1 to n-1 fill slots 0 to n-2, and property 0, the ID,
	 * goes into the last slot. For example, with four property names, properties 1, 2 and 3 go
	 * into slots 0, 1 and 2, and property 0 into slot 3. No configuration check is made here,
	 * unlike saveStation.
	 */
	public void updateExtendInfo(Map extendInfo) {
		String[] propertyNames = ExtendInfoUtil.getPropertyNames("station");
		Map columnTypes = ExtendInfoUtil.getPropertyColumnTypes("station");
		Object[] parameters = new Object[propertyNames.length];
		for (int i = 0; i < propertyNames.length - 1; i++) {

			if (columnTypes.get(propertyNames[i + 1]).toString()
					.equalsIgnoreCase("String")) {
				parameters[i] = extendInfo.get(propertyNames[i + 1]);
			} else if (columnTypes.get(propertyNames[i + 1]).toString()
					.equalsIgnoreCase("Date")) {
				// As in saveStation, text that does not convert to a timestamp aborts the update
				// with a RuntimeException.
				try {
					parameters[i] = DataType.strToObj(
							(String) extendInfo.get(propertyNames[i + 1]),
							java.sql.Types.TIMESTAMP);
				} catch (EAPException e) {
					throw new RuntimeException(e);
				}
			} else if (columnTypes.get(propertyNames[i + 1]).toString()
					.equalsIgnoreCase("Integer")) {
				String str = (String) extendInfo.get(propertyNames[i + 1]);
				// An empty string binds SQL null; any other text must be a valid integer.
				if (str.equals("")) {
					parameters[i] = null;
				} else {
					Integer integer = new Integer(str);
					parameters[i] = integer;
				}
			} else if (columnTypes.get(propertyNames[i + 1]).toString()
					.equalsIgnoreCase("Float")) {
				String str = (String) extendInfo.get(propertyNames[i + 1]);
				if (str.equals("")) {
					parameters[i] = null;
				} else {
					Float flo = new Float(str);
					parameters[i] = flo;
				}
			}

		}
		// The ID is read from the map under the first property name, not passed in separately.
		parameters[propertyNames.length - 1] = extendInfo.get(propertyNames[0]);
		DrmDaoSupport.executeUpdate(ExtendInfoUtil
				.generatedUpdateSQL("station"), parameters);

	}

	/**
	 * The extension row is deleted first, and only when extension info is configured, so the base
	 * row is always deleted last.
	 */
	public void removeStation(String stationID) {
		if (ExtendInfoUtil.hasExtInfo("station")) {
			DrmDaoSupport.executeUpdate(ExtendInfoUtil
					.generatedDeleteSQL("station"), new Object[] { stationID });
		}
		DrmDaoSupport.executeUpdate(STATION_DELETE_SQL,
				new Object[] { stationID });
	}

	/**
	 * Stores the pair in the direction given; getExclusionStations later finds it only from the
	 * station-one side.
	 */
	public void saveExclusionStation(ExclusionStation exclusionStation) {
		Object[] parameters = new Object[2];
		parameters[0] = exclusionStation.getStationOne().getId();
		parameters[1] = exclusionStation.getStationTwo().getId();
		DrmDaoSupport.executeUpdate(STATION_STATION_INSERT_SQL, parameters);
	}

	public void updateStation(Station station) {
		// Slots follow STATION_UPDATE_SQL's placeholders: six SET values, the user count, and the
		// ID last.
		Object[] parameters = new Object[8];
		parameters[0] = station.getName();
		parameters[1] = station.getDescription();
		// With no superior, slot 2 stays null and the parent column is cleared.
		if (station.getSuperior() != null) {
			parameters[2] = station.getSuperior().getId();

		}
		parameters[3] = station.getInWhatUnit().getId();

		parameters[4] = station.getTimeConstraint().getAvailableTimeBegin();
		parameters[5] = station.getTimeConstraint().getAvailableTimeEnd();
		parameters[6] = new Integer(station.getNumberConstraint().getNumbers());
		parameters[7] = station.getId();

		DrmDaoSupport.executeUpdate(STATION_UPDATE_SQL, parameters);
	}

	/**
	 * The early return matters: with no IDs, the trim below would cut at the last comma in the
	 * column list and break the SQL.
	 */
	public List getUnitsByStationIDs(String[] stationIDs) {
		if (stationIDs.length == 0) {
			return new ArrayList();
		}
		String sql = "select distinct unit.UNIT_ID, unit.UNIT_NAME, unit.UNIT_DESCRIPTION,"
				+ " unit.PARENT_UNIT_ID from UP_ORG_STATION station inner join"
				+ " UP_ORG_UNIT unit on station.UNIT_ID=unit.UNIT_ID where station.STATION_ID in ( ";
		// one placeholder per station ID
		for (int i = 0; i < stationIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
		}
		// Strips the trailing comma and closes the list; for three IDs, "in ( ?,?,?," becomes "in
		// ( ?,?,?) ".
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(",")))).append(") ").toString();
		// The ID array itself is the parameter array, since the placeholders are its only ones.
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
				stationIDs);
		List units = new ArrayList();
		while (dataSet.next()) {
			Unit unit = new Unit();
			unit.setId(dataSet.getString("UNIT_ID"));
			unit.setName(dataSet.getString("UNIT_NAME"));
			unit.setDescription(dataSet.getString("UNIT_DESCRIPTION"));
			// The parent is always wrapped, so a top-level unit gets a parent Unit with a null ID.
			unit.setParentUnit(new Unit(dataSet.getString("PARENT_UNIT_ID")));
			units.add(unit);
		}
		return units;
	}

	/**
	 * Each element must be a "oneID,twoID" string matching the concatenation in the WHERE clause,
	 * so "A,B" matches a stored pair (A, B) but not (B, A). Both IDs of every matched pair go into
	 * the result set, so duplicates collapse.
	 */
	public Set getExclusionStationIDs(String[] twoStationIDs) {
		if (twoStationIDs.length == 0) {
			return new HashSet();
		}
		String sql = "select t.station_one_id,t.station_two_id from up_org_station_exstation t where"+
		" concat(concat(t.station_one_id,','),t.station_two_id) in (";
		// one placeholder per "stationOneID,stationTwoID" pair
		for (int i = 0; i < twoStationIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(",")))).append(")").toString();
		// The set is empty when none of the given pairs is stored.
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
				twoStationIDs);
		Set stationIDs = new HashSet();
		while (dataSet.next()) {
			stationIDs.add(dataSet.getString("station_one_id"));
			stationIDs.add(dataSet.getString("station_two_id"));
		}
		return stationIDs;
	}

	/**
	 * A station counts as expired when the current time is before its begin time or after its end
	 * time. A null begin or end makes that comparison unknown in SQL, so a null bound alone never
	 * marks a station expired.
	 */
	public Set getExpiredStationIDs(String[] stationIDs) {
		if (stationIDs.length == 0) {
			return new HashSet();
		}
		String sql = "select station.STATION_ID from UP_ORG_STATION station" +
				" where ( ? < station.STATION_TIME_BEGIN or ? > station.STATION_TIME_END ) and ( station.STATION_ID in (";
		// The first two slots hold the current time for the two comparison placeholders, and the
		// station IDs start at slot 2.
		Object[] parameters = new Object[stationIDs.length + 2];
		parameters[0] = new Timestamp((new Date()).getTime());
		parameters[1] = new Timestamp((new Date()).getTime());
		for (int i = 0; i < stationIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
			parameters[i + 2] = stationIDs[i];
		}
		// Two closing parentheses end both the IN list and the group around it.
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(",")))).append("))").toString();
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		Set expiredStationIDs = new HashSet();
		while (dataSet.next()) {
			expiredStationIDs.add(dataSet.getString("STATION_ID"));
		}
		return expiredStationIDs;
	}

	/**
	 * Returns the given stations that belong to a unit linked to the role in UP_ORG_ROLE_UNIT,
	 * sorted by name. For two IDs, the parameters are ID1, ID2, then the role ID, matching the IN
	 * list that comes before the subquery's placeholder.
	 */
	public List getManagedStationsByStationIDs(String administrativeRoleID,
			String[] stationIDs) {
		if (stationIDs.length == 0) {
			return new ArrayList();
		}
		String sql = "select distinct station.STATION_ID, station.STATION_NAME,"
				+ " station.STATION_DESCRIPTION,"
				+ " station.PARENT_STATION_ID, station.UNIT_ID, station.STATION_TIME_BEGIN,"
				+ " station.STATION_TIME_END, station.USER_NUMBERS from UP_ORG_STATION station"
				+ " where ( station.STATION_ID in ( ";
		// station IDs first, the role ID last
		Object[] parameters = new Object[stationIDs.length + 1];
		for (int i = 0; i < stationIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
			parameters[i] = stationIDs[i];
		}
		// The role ID must come last because its placeholder is appended after the IN list.
		parameters[stationIDs.length] = administrativeRoleID;
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(",")))).append("))").toString();
		sql = new StringBuffer(String.valueOf(sql))
				.append(
						"and ( station.UNIT_ID in ( select manageduni.UNIT_ID from "
								+ "UP_ORG_ROLE_UNIT manageduni where manageduni.ROLE_ID= ? ))")
				.toString();
		sql = new StringBuffer(String.valueOf(sql)).append(
				" order by station.STATION_NAME").toString();
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql, parameters);
		List stations = new ArrayList();
		while (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			station.setSuperior(new Station(dataSet
					.getString("PARENT_STATION_ID")));
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));

			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));

			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));

			stations.add(station);
		}
		return stations;
	}

	/**
	 * Same lookup without the role filter: it returns every given station that exists, sorted by
	 * name.
	 */
	public List getManagedStationsByStationIDs(String[] stationIDs) {
		if (stationIDs.length == 0) {
			return new ArrayList();
		}
		String sql = "select station.STATION_ID, station.STATION_NAME, station.STATION_DESCRIPTION, station.PARENT_STATION_ID, "
				+ "station.UNIT_ID, station.STATION_TIME_BEGIN, station.STATION_TIME_END, "
				+ "station.USER_NUMBERS from UP_ORG_STATION station where ( station.STATION_ID in ( ";
		for (int i = 0; i < stationIDs.length; i++) {
			sql = new StringBuffer(String.valueOf(sql)).append("?,").toString();
		}
		sql = new StringBuffer(String.valueOf(sql.substring(0, sql
				.lastIndexOf(",")))).append("))").toString();
		sql = new StringBuffer(String.valueOf(sql)).append(
				" order by station.STATION_NAME").toString();
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
				stationIDs);
		List stations = new ArrayList();
		while (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			station.setSuperior(new Station(dataSet
					.getString("PARENT_STATION_ID")));
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));
			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));
			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));
			stations.add(station);
		}
		return stations;
	}

	/**
	 * Returns full User objects rather than StationedUser links, and includes the password column
	 * as stored.
	 */
	public List getStationedUsersByStationID(String stationID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				STATIONED_USER_SELECT_SQL, new Object[] { stationID });
		List list = new ArrayList();

		while (dataSet.next()) {
			User user = new User();
			user.setId(dataSet.getString("USER_ID"));
			user.setAccount(dataSet.getString("USER_ACCOUNT"));
			user.setFullName(dataSet.getString("USER_FULLNAME"));
			user.setPassword(dataSet.getString("USER_PASSWORD"));
			user.setDescription(dataSet.getString("USER_DESCRIPTION"));
			list.add(user);
		}
		return list;
	}

	/**
	 * Returns full records for the partner stations paired with this one, sorted by name; an
	 * unknown ID gives an empty list.
	 */
	public List getExclusionStations(String stationID) {
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(
				EXCLUSION_STATION_SELECT_SQL, new Object[] { stationID });
		List list = new ArrayList();
		while (dataSet.next()) {
			Station station = new Station();
			station.setId(dataSet.getString("STATION_ID"));
			station.setName(dataSet.getString("STATION_NAME"));
			station.setDescription(dataSet.getString("STATION_DESCRIPTION"));
			// A null parent leaves the superior unset, as in getStationByID.
			if (dataSet.getString("PARENT_STATION_ID") != null) {
				station.setSuperior(new Station(dataSet
						.getString("PARENT_STATION_ID")));
			}
			station.setInWhatUnit(new Unit(dataSet.getString("UNIT_ID")));
			station.setTimeConstraint(new TimeConstraint(dataSet
					.getDate("STATION_TIME_BEGIN"), dataSet
					.getDate("STATION_TIME_END")));
			station.setNumberConstraint(new NumberConstraint(dataSet
					.getInt("USER_NUMBERS")));

			list.add(station);
		}
		return list;
	}

	/**
	 * Call this before removing a station so dimension units no longer refer to it as their
	 * superior.
	 */
	public void updateNoSuperiorStation(String stationID) {
		DrmDaoSupport.executeUpdate(NO_SUPERIOR_STATION_UPDATE_SQL,
				new Object[] { stationID });
	}
}
