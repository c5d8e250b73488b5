/*
 * Station management on top of the injected station, user and authority DAOs, whose setters must
 * run before any other method. Writes build Station objects from plain IDs and values, save them,
 * then recreate the two-way exclusion rows and stationed-user rows. Removal deletes the dependent
 * records before the station row. Reads attach extended-info maps to the returned stations or
 * users, either one at a time or through getWholeStationInfo, which fetches the maps for a whole
 * list in one batch call.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.dao.IStationDao;
import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.exception.StationHasDirectStationsException;
import com.neusoft.unieap.service.orgnization.exception.StationMustInUnitException;
import com.neusoft.unieap.service.orgnization.model.ExclusionStation;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;

public class StationService implements IStationService {
	private IStationDao stationDao;
	private IUserDao userDao;
	private IAuthorityDao authorityDao;
	public void setAuthorityDao(IAuthorityDao authorityDao) {
		this.authorityDao = authorityDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public void removeStation(String stationID)
			throws StationHasDirectStationsException {
		// Refuses removal while direct sub-stations exist, so the caller must delete a tree from
		// the leaves upward; the station row itself is removed last, after its user, exclusion and
		// authority records.
		if (stationDao.hasDirectStations(stationID))
			throw new StationHasDirectStationsException(
					"The station has some sub stations, please delete the sub stations first.");
		stationDao.removeStationedUsers(stationID);// 删除该岗位下的人员关系
		stationDao.removeExclusionStations(stationID);// 删除岗位冲突关系
		stationDao.updateNoSuperiorStation(stationID);
		this.authorityDao.removeResourceAuthoritys(stationID);
		stationDao.removeStation(stationID);// 删除该岗位信息
	}

	/**
	 * The superior is optional and unitID is required. Both arrays must be non-null, because their
	 * lengths are read; an empty array just saves no relations.
	 */
	public String saveStation(String superiorID, String unitID, String name,
			String description, Date availableTimeBegin,
			Date availableTimeEnd, String[] exclusionStationIDs, int maxPersons,
			String[] userIDs, Map extendedInfo) throws StationMustInUnitException {
		Station station = new Station();
		station.setName(name);
		station.setDescription(description);
		station.setTimeConstraint(new TimeConstraint(availableTimeBegin,
				availableTimeEnd));
		station.setNumberConstraint(new NumberConstraint(maxPersons));

		if (superiorID != null) {
			station.setSuperior(new Station(superiorID));
		}
		if (unitID == null)
			throw new StationMustInUnitException("Station must in a unit, please select the unit first.");
		station.setInWhatUnit(new Unit(unitID));

		station.setExtendedInfo(extendedInfo);
		// The DAO returns the generated ID, which is set back on the object so the exclusion and
		// stationed-user rows below reference the saved station.
		String stationID = stationDao.saveStation(station);
		station.setId(stationID);
		if (exclusionStationIDs.length > 0) {
			for (int i = 0; i < exclusionStationIDs.length; i++) {
				// Each exclusion is stored in both directions: a new station S with exclusions
				// ["A"] gives the rows (S, A) and (A, S).
				stationDao.saveExclusionStation(new ExclusionStation(station,
						new Station(exclusionStationIDs[i])));
				stationDao.saveExclusionStation(new ExclusionStation(new Station(
						exclusionStationIDs[i]), station));
			}
		}

		if (userIDs.length > 0) {
			for (int j = 0; j < userIDs.length; j++)
				userDao.saveStationedUser(new StationedUser(station, new User(
						userIDs[j])));
		}
		return stationID;
	}

	public void setStationDao(IStationDao stationDao) {
		this.stationDao = stationDao;
	}

	public void updateStation(String id, String name, String description,
			Date availableTimeBegin, Date availableTimeEnd,
			String[] exclusionStationIDs, int maxPersons, String[] userIDs, Map extendedInfo) {
		// Loads the station without its collections and changes only the descriptive fields; the
		// superior and the unit stay as stored.
		Station station = this.stationDao.getStationByID(id, false, false);
		station.setName(name);
		station.setDescription(description);
		station.setTimeConstraint(new TimeConstraint(availableTimeBegin,
				availableTimeEnd));
		station.setNumberConstraint(new NumberConstraint(maxPersons));
		station.setExtendedInfo(extendedInfo);
		this.stationDao.updateStation(station);

		// 重建岗位冲突关系
		stationDao.removeExclusionStations(id);
		// Exclusions were just deleted, so this rebuilds them from the array in both directions;
		// passing an empty array leaves the station with no exclusions.
		if (exclusionStationIDs.length > 0) {
			for (int i = 0; i < exclusionStationIDs.length; i++) {
				stationDao.saveExclusionStation(new ExclusionStation(station,
						new Station(exclusionStationIDs[i])));
				stationDao.saveExclusionStation(new ExclusionStation(
						new Station(exclusionStationIDs[i]), station));
			}
		}

		// 重建在岗人员
		stationDao.removeStationedUsers(id);
		// Stationed users are replaced the same way: deleted above and re-inserted from userIDs.
		if (userIDs.length > 0) {
			for (int j = 0; j < userIDs.length; j++) {
				userDao.saveStationedUser(new StationedUser(station,
						new User(userIDs[j])));
			}
		}
		// 更新扩展属性中岗位的ID属性
		if (ExtendInfoUtil.getDataElement("station") == null || ExtendInfoUtil.getPropertyNames("station").length < 2)
			return ;
		// Only runs when station extended-info metadata exists with at least two properties; the
		// key name of its "id" property is looked up so the station's own ID is written into its
		// extended-info map and persisted.
		String stationIDKey = ExtendInfoUtil.getPropertyValue("station", "id", "name");
		station.getExtendedInfo().put(stationIDKey, station.getId());
		this.stationDao.updateExtendInfo(station.getExtendedInfo());
	}

	public List getDirectStationsByStationID(String stationID) {
		return getDirectStationsByStationID(stationID, false, false);
	}

	public List getDirectStationsByStationID(String stationID,
			boolean stationedUsersInit, boolean exclusionStationsInit) {
		// Both overloads return the DAO list with extended info attached; the two-argument form
		// uses the flags to load stationed users and exclusions.
		return getWholeStationInfo(this.stationDao
				.getDirectStationsByStationID(stationID, stationedUsersInit,
						exclusionStationsInit));
	}

	public Station getLeaderStationByUnitID(String unitID) {
		return getLeaderStationByUnitID(unitID, false, false);
	}
	
	public List getLeaderStations() {
		return getWholeStationInfo(this.stationDao.getLeaderStations());
	}

	public Station getLeaderStationByUnitID(String unitID,
			boolean stationedUsersInit, boolean exclusionStationsInit) {
		// Returns null when the unit has no leader station. Hibernate.initialize loads the
		// requested lazy collections now, so they can be read after the session closes.
		Station station = this.stationDao.getLeaderStationByUnitID(unitID);

		if (station == null)
			return null;

		if (stationedUsersInit) {
			Hibernate.initialize(station.getStationedUsers());
		}
		if (exclusionStationsInit) {
			Hibernate.initialize(station.getExclusionStations());
		}

		// 同时获取岗位的扩展信息
		Map map = stationDao.getExtendInfo(station.getId());
		station.setExtendedInfo(map);
		return station;
	}

	public Map getExtendInfo(String stationID) {
		// Returns null without querying when no "station" data element is configured, unlike
		// getStationByID, which always asks the DAO.
		if (ExtendInfoUtil.getDataElement("station") == null)
			return null;
		else
			return stationDao.getExtendInfo(stationID);
	}

	public Station getStationByID(String stationID, boolean stationedUsers,
			boolean exclusionStations) {
		// Both getStationByID overloads return null for an unknown ID and otherwise replace the
		// station's extended info with the map read from the DAO.
		Station station = this.stationDao.getStationByID(stationID,
				stationedUsers, exclusionStations);

		if(station != null) {
			// 同时获取岗位的扩展信息
			Map map = this.stationDao.getExtendInfo(station.getId());
			station.setExtendedInfo(map);
		}

		return station;
	}

	public Station getStationByID(String stationID) {
		Station station = stationDao.getStationByID(stationID, false, false);

		if(station != null) {
			// 同时获取岗位的扩展信息
			Map map = stationDao.getExtendInfo(station.getId());
			station.setExtendedInfo(map);
		}

		return station;
	}

	/**
	 * Builds every unordered pair of the given IDs as "first,second". For example, ["A","B","C"]
	 * gives "A,B", "A,C" and "B,C". Fewer than two IDs give no pairs, and an empty set is returned
	 * without a DAO call.
	 */
	public Set getExclusionStationIDs(String[] stationIDs) {
		List stationIDCombination = new ArrayList();
		for (int i = 0; i < stationIDs.length; i++) {
			String twoStationIDCombination = stationIDs[i];
			for (int j = i + 1; j < stationIDs.length; j++) {
				twoStationIDCombination = new StringBuffer(
						stationIDs[i]).append(",").append(
						stationIDs[j]).toString();
				stationIDCombination.add(twoStationIDCombination);
			}
		}
		if (stationIDCombination.size() == 0)
			return new HashSet();
		// Copies the pair list into an array because the DAO takes a String[].
		String []twoStationIDs = new String[stationIDCombination.size()];
		for (int i = 0; i < stationIDCombination.size(); i++) {
			twoStationIDs[i] = stationIDCombination.get(i).toString();
		}
		return this.stationDao.getExclusionStationIDs(twoStationIDs);
	}

	public Set getExpiredStationIDs(String[] stationIDs) {
		return stationDao.getExpiredStationIDs(stationIDs);
	}

	public List getManagedStationsByStationIDs(String administrativeRoleID,
			String[] stationIDs) {
		return getWholeStationInfo(this.stationDao.getManagedStationsByStationIDs(
				administrativeRoleID, stationIDs));
	}

	public List getManagedStationsByStationIDs(String[] stationIDs) {
		return getWholeStationInfo(this.stationDao.getManagedStationsByStationIDs(stationIDs));
	}

	public List getStationedUsersByStationID(String stationID) {
		// The users' IDs are joined with commas and split again into an array. For example, users
		// u1 and u2 give "u1,u2," which is trimmed to "u1,u2" and split to [u1, u2]. That array is
		// used for one batch extended-info lookup keyed by user ID.
		List list = stationDao.getStationedUsersByStationID(stationID);
		if (list.size() == 0)
			return new ArrayList();
		User user = new User();
		String IDs = "";
		for (int i = 0; i < list.size(); i++) {
			user = (User) list.get(i);
			IDs = new StringBuffer(IDs).append(user.getId()).toString();
			IDs = new StringBuffer(IDs).append(",").toString();
		}
		String IDsStr = "";
		String[] IDsArray = null;
		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}
		Map map = new HashMap();
		if (IDsArray.length > 0) {
			map = this.userDao.getExtendInfos(IDsArray);
		}
		// Each user whose ID is a key in the map gets that map; users missing from it keep their
		// extended info as loaded. The list is changed in place and returned.
		for (int i = 0; i < list.size(); i++) {
			user = (User) list.get(i);
			for (int j = 0; j < map.size(); j++)
				if (map.containsKey(user.getId())) {
					user.setExtendedInfo((Map) map.get(user.getId()));
					list.set(i, user);
					break;
				}
		}
		return list;
	}

	public List getExclusionStations(String stationID) {
		return getWholeStationInfo(stationDao.getExclusionStations(stationID));
	}

	/**
	 * An empty input returns a new empty list; otherwise the same list object is returned, with
	 * extended info set on each station found in the batch map.
	 */
	private List getWholeStationInfo(List list) {
		if (list.size() == 0)
			return new ArrayList();
		String IDs = "";
		Station station = new Station();
		for (int i = 0; i < list.size(); i++) {
			station = (Station) list.get(i);
			IDs = new StringBuffer(IDs).append(station.getId()).toString();
			IDs = new StringBuffer(IDs).append(",").toString();
		}
		String IDsStr = "";
		String[] IDsArray = null;
		if (IDs.length() > 0) {
			// Drops the trailing comma before splitting. For example, stations s1 and s2 give
			// "s1,s2," which becomes [s1, s2] for getExtendInfos.
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}
		Map map = new HashMap();
		if (IDsArray.length > 0) {
			map = this.stationDao.getExtendInfos(IDsArray);
		}
		for (int i = 0; i < list.size(); i++) {
			station = (Station) list.get(i);
			// Keys absent from the map leave that station's extended info unchanged; the break
			// stops the inner loop after the first match.
			for (int j = 0; j < map.size(); j++)
				if (map.containsKey(station.getId())) {
					station.setExtendedInfo((Map) map.get(station.getId()));
					list.set(i, station);
					break;
				}
		}
		return list;
	}
}
