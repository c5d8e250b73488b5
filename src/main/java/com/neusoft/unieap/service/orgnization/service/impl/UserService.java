/*
 * Implements the user service on top of four data-access objects for users, units, stations and
 * dimensions, each supplied through a setter. Most list readers fetch users, units or stations
 * from a DAO and then attach their extended info with one batch lookup keyed by ID, merging each
 * map back into its object. Write methods first make sure the account is free, save or update the
 * user row, and then rebuild its links to business roles, stations, units or administrative roles
 * from the given ID arrays. Two methods work out the logged-in user's units by walking a
 * dimension's child-to-parent map. The role ID "adminRole" makes several methods skip role-based
 * filtering.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.dao.IDimensionDao;
import com.neusoft.unieap.service.orgnization.dao.IStationDao;
import com.neusoft.unieap.service.orgnization.dao.IUnitDao;
import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.exception.UserAccountAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserService implements IUserService {

	/**
	 * 行政机关所对应的行政机构的ID
	 */
	private static final String ADMIN_UNIT = "adminUnit";

	/**
	 * The DAOs are set only through setters and are never null-checked, so each one must be set
	 * before any method that uses it is called.
	 */
	private IUserDao userDao;

	private IUnitDao unitDao;

	private IStationDao stationDao;

	private IDimensionDao dimensionDao;

	public void setDimensionDao(IDimensionDao dimensionDao) {
		this.dimensionDao = dimensionDao;
	}

	public void setStationDao(IStationDao stationDao) {
		this.stationDao = stationDao;
	}

	public void setUnitDao(IUnitDao unitDao) {
		this.unitDao = unitDao;
	}

	/**
	 * Loads the bare user and, if it is found, attaches its extended info with a second DAO call;
	 * a missing user gives null without that second call.
	 */
	public User getUserByID(String userID) {
		User user = this.userDao.getUserByID(userID);
		if (user != null) {
			Map extendInfo = this.userDao.getExtendInfo(userID);
			user.setExtendedInfo(extendInfo);
		}
		return user;
	}

	/**
	 * The four flags go straight to the DAO; extended info is attached afterwards in the same way
	 * as in the one-argument form.
	 */
	public User getUserByID(String userID, boolean administrators, boolean businessOperators, boolean stationedUsers, boolean userInUnits) {
		User user = this.userDao.getUserByID(userID, administrators, businessOperators, stationedUsers, userInUnits);
		if (user != null) {
			Map extendInfo = this.userDao.getExtendInfo(userID);
			user.setExtendedInfo(extendInfo);
		}
		return user;
	}

	/**
	 * The user's business role, administrative role, station, unit and delegated role links are
	 * removed before the user row itself, so no link is left pointing at a removed user.
	 */
	public void removeUser(String userID) {
		this.userDao.removeBusinessOperators(userID);
		this.userDao.removeAdministrators(userID);
		this.userDao.removeStationedUsers(userID);
		this.userDao.removeUserInUnits(userID);

		this.userDao.removeDelegatedRole(userID);
		this.userDao.removeUser(userID);
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public long getAllUserNumber() {
		return this.userDao.getAllUserNumber();
	}

	/**
	 * Each paged list reader passes its filters to the DAO unchanged and runs the result through
	 * getWholeUserInfo; the count methods beside them return the matching total without merging
	 * anything.
	 */
	public List getAllUsers(int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getAllUsers(firstResult, maxResults));
	}

	public List getAllBusinessUsers(String account, String fullname, String description, String condition, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getAllBusinessUsers(account, fullname, description, condition, firstResult, maxResults));
	}

	public long getAllBusinessUserNumbers(String account, String fullname, String description, String condition) {
		return this.userDao.getAllBusinessUserNumbers(account, fullname, description, condition);
	}

	public List getUsers(String[] unitIDs, String account, String fullname, String description, String condition, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getUsers(unitIDs, account, fullname, description, condition, firstResult, maxResults));
	}

	public List getUsersByStationID(String StationID) {
		return getWholeUserInfo(this.userDao.getUsersByStationID(StationID));
	}

	public List getUsersByUserIDs(String[] userIDs) {
		return getWholeUserInfo(this.userDao.getUsersByUserIDs(userIDs));
	}

	public List getNoUnitUsers(String account, String fullname, String description, String condition, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getNoUnitUsers(account, fullname, description, condition, firstResult, maxResults));
	}

	public long getNoUnitUserNumbers(String account, String fullname, String description, String condition) {
		return this.userDao.getNoUnitUserNumbers(account, fullname, description, condition);
	}

	public List getManagedAdministrators(String roleID) {
		return getWholeUserInfo(this.userDao.getManagedAdministrators(roleID));
	}

	public long getManagedBusinessOperatorNumbers(String roleID, String account, String fullname, String description, String condition) {
		// An administrative role ID equal to "adminRole" in any letter case counts every business
		// user that matches the filters, not only those the role manages; a null roleID would
		// throw here.
		if (roleID.equalsIgnoreCase("adminRole")) {
			// 管理者为系统管理员角色
			return this.userDao.getAllBusinessUserNumbers(account, fullname, description, condition);
		}
		return this.userDao.getManagedBusinessOperatorNumbers(roleID, account, fullname, description, condition);
	}

	public List getManagedBusinessOperators(String roleID, String account, String fullname, String description, String condition, int firstResult, int maxResults) {
		// Uses the same "adminRole" switch as the count method above, so a paged list and its
		// total always come from the same query family.
		if (roleID.equalsIgnoreCase("adminRole")) {
			// 管理者为系统管理员角色
			return getWholeUserInfo(this.userDao.getAllBusinessUsers(account, fullname, description, condition, firstResult, maxResults));
		}
		return getWholeUserInfo(this.userDao.getManagedBusinessOperators(roleID, account, fullname, description, condition, firstResult, maxResults));
	}

	public List getAdministratorsWithoutRole() {
		return getWholeUserInfo(this.userDao.getAdministratorsWithoutRole());
	}

	public long getUserNumbers(String[] unitIDs, String account, String fullname, String description, String condition) {
		return this.userDao.getUserNumbers(unitIDs, account, fullname, description, condition);
	}

	public List getBusinessRoles(String administravieRoleID, String[] unitIDs) {
		// An empty unit array returns a new empty list without calling the DAO; the array itself
		// must not be null.
		if (unitIDs.length == 0) {
			return new ArrayList();
		}

		if (administravieRoleID.equalsIgnoreCase("adminRole")) {
			// 管理者为系统管理员角色
			return this.userDao.getBusinessRoles(unitIDs);
		}

		return this.userDao.getBusinessRoles(administravieRoleID, unitIDs);
	}

	public List getBusinessRoles(String administravieRoleID, String userID) {
		// With "adminRole" (case ignored) the user's business roles come from the unscoped DAO
		// query, and otherwise from the query scoped by the administrative role.
		if (administravieRoleID.equalsIgnoreCase("adminRole")) {
			// 管理者为系统管理员角色
			return this.userDao.getBusinessRoles(userID);
		}
		return this.userDao.getBusinessRoles(administravieRoleID, userID);
	}

	public List getBusinessRoles(String[] unitIDs) {
		if (unitIDs.length == 0) {
			return new ArrayList();
		}
		return this.userDao.getBusinessRoles(unitIDs);
	}

	/**
	 * Applies the empty-array short cut first and then the same "adminRole" switch, so an empty
	 * unit array gives an empty list even for the system administrator.
	 */
	public List getBusinessRoles(String administravieRoleID, String[] unitIDs, String userID) {
		if (unitIDs.length == 0) {
			return new ArrayList();
		}
		if (administravieRoleID.equalsIgnoreCase("adminRole")) {
			// 管理者为系统管理员角色
			return this.userDao.getBusinessRoles(unitIDs, userID);
		}
		return this.userDao.getBusinessRoles(administravieRoleID, unitIDs, userID);
	}

	public List getBusinessRoles(String[] unitIDs, String userID) {
		if (unitIDs.length == 0) {
			return new ArrayList();
		}
		return this.userDao.getBusinessRoles(unitIDs, userID);
	}

	public List getBusinessRoles(String userID) {
		return this.userDao.getBusinessRoles(userID);
	}

	/**
	 * Returns the user's units with their extended info merged in, using one batch lookup for all
	 * unit IDs.
	 */
	public List getUnitsByUserID(String userID) {
		// 根据用户ID获取行政机构列表
		List list = userDao.getUnitsByUserID(userID);

		// Returning early on an empty result also ensures the ID string below is non-empty, so the
		// ID array is never null when it is used.
		if (list.size() == 0) {
			return new ArrayList();
		}

		// Builds a comma-joined ID string with a trailing comma: units u1 and u2 give "u1,u2,",
		// which is trimmed to "u1,u2" and split into {"u1", "u2"}.
		String IDs = "";

		Unit unit = new Unit();

		for (int i = 0; i < list.size(); i++) {
			unit = (Unit) list.get(i);
			IDs = new StringBuffer(String.valueOf(IDs)).append(unit.getId()).toString();
			IDs = new StringBuffer(String.valueOf(IDs)).append(",").toString();
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		Map map = new HashMap();

		if (IDsArray.length > 0) {
			map = unitDao.getExtendInfos(IDsArray);
		}

		for (int i = 0; i < list.size(); i++) {
			unit = (Unit) list.get(i);

			// The inner loop runs only when the map is non-empty and ends on its first pass, so a
			// unit without an entry in the map keeps its current extended info.
			for (int j = 0; j < map.size(); j++) {
				if (map.containsKey(unit.getId())) {
					unit.setExtendedInfo((Map) map.get(unit.getId()));
					list.set(i, unit);
					break;
				}
			}
		}

		return list;
	}

	/**
	 * Station counterpart of getUnitsByUserID: the same ID joining and merge, with extended info
	 * taken from the station DAO.
	 */
	public List getStationsByUserID(String userID) {
		// 根据用户ID获取岗位列表
		List list = userDao.getStationsByUserID(userID);

		if (list.size() == 0) {
			return new ArrayList();
		}

		String IDs = "";

		Station station = new Station();

		for (int i = 0; i < list.size(); i++) {
			station = (Station) list.get(i);
			IDs = new StringBuffer(String.valueOf(IDs)).append(station.getId()).toString();
			IDs = new StringBuffer(String.valueOf(IDs)).append(",").toString();
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		Map map = new HashMap();

		if (IDsArray.length > 0) {
			map = stationDao.getExtendInfos(IDsArray);
		}

		for (int i = 0; i < list.size(); i++) {
			station = (Station) list.get(i);

			for (int j = 0; j < map.size(); j++) {
				if (map.containsKey(station.getId())) {
					station.setExtendedInfo((Map) map.get(station.getId()));
					list.set(i, station);
					break;
				}
			}
		}

		return list;
	}

	/**
	 * Creates a business user and its links; each ID array must be non-null but may be empty, in
	 * which case no links of that kind are written.
	 */
	public String saveBusinessOperator(String account, String fullName, String password, String description, String[] businessRoleIDs, String[] stationIDs, String[] unitIDs, Map extendedInfo,
			boolean isAdministrator) throws UserAccountAlreadyExistException {
		// The lookup loads no relations, because only the existence of the account matters here.
		User user = this.userDao.getUserByAccount(account, false, false, false, false);
		if (user != null) {
			// 如果该user的账号已存在
			throw new UserAccountAlreadyExistException("the user account already exists, please change the account.");
		}

		// 将用户基本信息持久化
		user = new User();
		user.setAccount(account);
		user.setFullName(fullName);
		// Only the output of CrytogramUtil under the configured algorithm reaches the user object;
		// the clear-text password is not stored on it.
		user.setPassword(CrytogramUtil.encrypt(password, OrgnizationConfig.CRYPTOGRAM_ALGORITHM)); // 密码加密
		user.setDescription(description);
		user.setExtendedInfo(extendedInfo); // 持久化用户的扩展信息

		// 获取用户的ID
		String userID = this.userDao.saveUser(user);
		user.setId(userID);

		// 持久化用户的所拥有的业务角色信息
		if (businessRoleIDs.length > 0) {
			// 用户拥有业务角色才处理
			for (int i = 0; i < businessRoleIDs.length; i++) {
				this.userDao.saveBusinessOperator(new BusinessOperator(new BusinessRole(businessRoleIDs[i]), user));
			}
		}

		// 持久化用户的所拥有的岗位信息
		if (stationIDs.length > 0) {
			// 用户拥有岗位才处理
			for (int i = 0; i < stationIDs.length; i++) {
				this.userDao.saveStationedUser(new StationedUser(new Station(stationIDs[i]), user));
			}
		}

		// 持久化用户的所拥有的行政机构信息
		if (unitIDs.length > 0) {
			// 用户拥有行政机构才处理
			for (int i = 0; i < unitIDs.length; i++) {
				// Unit links are saved through the unit DAO, while role and station links go
				// through the user DAO.
				this.unitDao.saveUserInUnit(new UserInUnit(user, new Unit(unitIDs[i])));
			}
		}

		// 判断是否为行政机关
		if (isAdministrator) {
			// 持久化用户的所拥有的行政机关相关的行政机构信息
			this.unitDao.saveUserInUnit(new UserInUnit(user, new Unit(ADMIN_UNIT)));
		}

		// Returns the ID generated by saveUser, the same value now set on the user.
		return userID;
	}

	/**
	 * Creates an administrative user with administrative role links and, after them, an
	 * unconditional link to the ADMIN_UNIT unit; business roles and stations are not touched.
	 */
	public String saveAdministrator(String account, String fullName, String password, String description, String[] administrativeRoleIDs, Map extendedInfo) throws UserAccountAlreadyExistException { // 只保存行政用户
		User user = this.userDao.getUserByAccount(account, false, false, false, false);
		if (user != null) {
			// 如果该user的账号已存在
			throw new UserAccountAlreadyExistException("the user account already exists, please change the account.");
		}

		// 将用户基本信息持久化
		user = new User();
		user.setAccount(account);
		user.setFullName(fullName);
		user.setPassword(CrytogramUtil.encrypt(password, OrgnizationConfig.CRYPTOGRAM_ALGORITHM)); // 密码加密
		user.setDescription(description);
		user.setExtendedInfo(extendedInfo); // 持久化用户的扩展信息

		// 获取用户的ID
		String userID = this.userDao.saveUser(user);
		user.setId(userID);

		// 持久化用户的所拥有的行政机关
		for (int i = 0; i < administrativeRoleIDs.length; i++) {
			// administrativeRoleIDs must be non-null; an empty array leaves the user with only the
			// ADMIN_UNIT link.
			this.userDao.saveAdministrator(new Administrator(new AdministrativeRole(administrativeRoleIDs[i]), user));
		}

		// 持久化用户的所拥有的行政机关相关的行政机构信息
		this.unitDao.saveUserInUnit(new UserInUnit(user, new Unit(ADMIN_UNIT)));

		return userID;
	}

	/**
	 * Replaces each relation set: every kind of link is deleted in full and rebuilt from the given
	 * arrays, so an empty array leaves the user with no links of that kind.
	 */
	public void updateBusinessOperator(String id, String account, String fullName, String password, String description, String[] businessRoleIDs, String[] stationIDs, String[] unitIDs, Map extendedInfo,
			boolean isAdministrator) throws UserAccountAlreadyExistException {
		// The user must exist, since the account check below dereferences the result.
		User user = this.userDao.getUserByID(id, false, false, false, false);
		// The account is checked for clashes only when it changes, compared without regard to
		// case; renaming "Bob" to "bob" skips the lookup, while renaming "bob" to "amy" fails if
		// "amy" already exists.
		if (!user.getAccount().equalsIgnoreCase(account)) {
			User userExisted = this.userDao.getUserByAccount(account, false, false, false, false);
			if (userExisted != null) {
				// 根据Account查找出的用户
				throw new UserAccountAlreadyExistException("the user account already exists, please change the account.");
			}
		}

		// 更新用户基本信息
		user.setAccount(account);
		user.setFullName(fullName);
		user.setPassword(password);
		user.setDescription(description);
		user.setExtendedInfo(extendedInfo); // 更新用户的扩展信息
		// The user row is written before any links are removed or rebuilt.
		this.userDao.updateUser(user);

		// 移除用户的所拥有的业务角色信息
		this.userDao.removeBusinessOperators(id);
		// 更新用户的所拥有的业务角色信息
		if (businessRoleIDs.length > 0) {
			// 用户拥有业务角色才处理
			for (int i = 0; i < businessRoleIDs.length; i++) {
				this.userDao.saveBusinessOperator(new BusinessOperator(new BusinessRole(businessRoleIDs[i]), user));
			}
		}

		// 移除用户的所拥有的岗位信息
		this.userDao.removeStationedUsers(id);
		// 更新用户的所拥有的岗位信息
		if (stationIDs.length > 0) {
			// 用户拥有岗位才处理
			for (int i = 0; i < stationIDs.length; i++) {
				this.userDao.saveStationedUser(new StationedUser(new Station(stationIDs[i]), user));
			}
		}

		// 移除用户的所拥有的行政机构信息
		this.userDao.removeUserInUnits(id);
		// 更新用户的所拥有的行政机构信息
		if (unitIDs.length > 0) {
			// 用户拥有行政机构才处理
			for (int i = 0; i < unitIDs.length; i++) {
				// Removing all unit links above also drops an existing ADMIN_UNIT link, so that
				// link survives the update only when isAdministrator is true.
				this.unitDao.saveUserInUnit(new UserInUnit(user, new Unit(unitIDs[i])));
			}
		}

		// 判断是否为行政机关
		if (isAdministrator) {
			// 持久化用户的所拥有的行政机关相关的行政机构信息
			this.unitDao.saveUserInUnit(new UserInUnit(user, new Unit(ADMIN_UNIT)));
		}

		// 将用户的ID持久化到扩展信息中
		if ((ExtendInfoUtil.getDataElement("user") != null) && (ExtendInfoUtil.getPropertyNames("user").length >= 2)) {
			// When the "user" extended-info element is configured with at least two property
			// names, the user's own ID is written into the extended info under the key the config
			// gives for the "name" of the "id" property, and the map is saved again.
			String userIDKey = ExtendInfoUtil.getPropertyValue("user", "id", "name");
			user.getExtendedInfo().put(userIDKey, user.getId());
			this.userDao.updateExtendInfo(user.getExtendedInfo());
		}
	}

	/**
	 * Encrypts with the same utility and algorithm as the save methods before the DAO stores the
	 * value.
	 */
	public void updatePassword(String userID, String password) {
		this.userDao.updatePassword(userID, CrytogramUtil.encrypt(password, OrgnizationConfig.CRYPTOGRAM_ALGORITHM));
	}

	/**
	 * Replaces only the administrative role links; unit and station links, including the
	 * ADMIN_UNIT link, stay as they are.
	 */
	public void updateAdministrator(String id, String account, String fullName, String password, String description, String[] administrativeRoleIDs, Map extendedInfo)
			throws UserAccountAlreadyExistException {
		User user = this.userDao.getUserByID(id, false, false, false, false);
		// Uses the same case-insensitive clash check as updateBusinessOperator, which runs only
		// when the account changes.
		if (!user.getAccount().equalsIgnoreCase(account)) {
			User userExisted = this.userDao.getUserByAccount(account, false, false, false, false);
			if (userExisted != null) {
				// 根据Account查找出的用户
				throw new UserAccountAlreadyExistException("the user account already exists, please change the account.");
			}
		}

		// 更新用户基本信息
		user.setAccount(account);
		user.setFullName(fullName);
		user.setPassword(password);
		user.setDescription(description);
		user.setExtendedInfo(extendedInfo); // 更新用户的扩展信息
		this.userDao.updateUser(user);

		// 移除用户所拥有的行政机关
		this.userDao.removeAdministrators(id);
		// 更新用户所拥有的行政机关
		if (administrativeRoleIDs.length > 0) {
			// An empty array leaves the user with no administrative roles, because all of them
			// were removed just above.
			for (int i = 0; i < administrativeRoleIDs.length; i++) {
				this.userDao.saveAdministrator(new Administrator(new AdministrativeRole(administrativeRoleIDs[i]), user));
			}
		}

		// 将用户的ID持久化到扩展信息中
		if ((ExtendInfoUtil.getDataElement("user") != null) && (ExtendInfoUtil.getPropertyNames("user").length >= 2)) {
			String userIDKey = ExtendInfoUtil.getPropertyValue("user", "id", "name");
			user.getExtendedInfo().put(userIDKey, user.getId());
			this.userDao.updateExtendInfo(user.getExtendedInfo());
		}
	}

	/**
	 * Returns null rather than an empty map when no "user" extended-info element is configured, so
	 * callers must handle null.
	 */
	public Map getExtendInfo(String userID) {
		if (ExtendInfoUtil.getDataElement("user") == null) {
			return null;
		}

		return this.userDao.getExtendInfo(userID);
	}

	/**
	 * Batch form that follows the same rule of returning null when the "user" element is not
	 * configured.
	 */
	public Map getExtendInfos(String[] userIDs) {
		if (ExtendInfoUtil.getDataElement("user") == null) {
			return null;
		}

		return this.userDao.getExtendInfos(userIDs);
	}

	/**
	 * The flags pass through to the DAO; extended info is then looked up by the ID of the user
	 * that was found.
	 */
	public User getUserByAccount(String account, boolean administrators, boolean businessOperators, boolean stationedUsers, boolean userInUnits) {
		User user = userDao.getUserByAccount(account, administrators, businessOperators, stationedUsers, userInUnits);
		if (user != null) {
			Map extendInfo = this.userDao.getExtendInfo(user.getId());
			user.setExtendedInfo(extendInfo);
		}

		return user;
	}

	public User getUserByAccount(String account) {
		// Loads the user without relations and, when one is found, attaches its extended info.
		User user = userDao.getUserByAccount(account, false, false, false, false);
		if (user != null) {
			Map map = this.userDao.getExtendInfo(user.getId());
			user.setExtendedInfo(map);
		}

		return user;
	}

	public User getEagerFetchUserByAccount(String account) {
		// The DAO decides what the eager fetch loads; this method only adds the extended info.
		User user = userDao.getEagerFetchUserByAccount(account);
		if (user != null) {
			Map extendInfo = this.userDao.getExtendInfo(user.getId());
			user.setExtendedInfo(extendInfo);
		}
		return user;
	}

	/**
	 * 获得用户的直属上级行政机构
	 */
	public List getHighestUnitsByAccount(String account, String dimensionID) {
		// Keeps the topmost units among the logged-in user's unit roles in the dimension: a unit
		// is kept only if none of the user's other units appears among its ancestors.
		List highestUnits = new ArrayList();

		// The unit IDs come from the security layer's current login user, asked for roles of type
		// "unit".
		String[] unitIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[] { "unit" });
		if (unitIDs.length < 1) {
			return new ArrayList();
		}

		// Builds a child-to-parent ID map for the dimension, in which a top-level unit maps to
		// null.
		List multidimensionalUnits = dimensionDao.getMultidimensionalUnitsByDimensionID(dimensionID);
		Map map = new HashMap();
		for (int i = 0; i < multidimensionalUnits.size(); i++) {
			MultidimensionalUnit multidimensionalUnit = (MultidimensionalUnit) multidimensionalUnits.get(i);
			if (multidimensionalUnit.getParentUnit() != null) {
				map.put(multidimensionalUnit.getUnit().getId(), multidimensionalUnit.getParentUnit().getId());
			} else {
				map.put(multidimensionalUnit.getUnit().getId(), null);
			}

		}
		for (int i = 0; i < unitIDs.length; i++) {
			Set parentUnitIDs = new HashSet();
			// 默认取出辖下的机构，及其所有上级机构
			String unitID = unitIDs[i];
			// Units that have no entry in the dimension's map are skipped and never appear in the
			// result.
			if (!map.containsKey(unitID)) {
				continue;
			}
			// Climbs parent links until it reaches a null parent or an ID missing from the map,
			// collecting every ancestor but not the unit itself.
			while (map.get(unitID) != null) {
				parentUnitIDs.add(map.get(unitID));
				unitID = map.get(unitID).toString();
			}
			// 判断当前机构，是否无上级机构（直属上级机构）
			boolean isRootUnit = true;
			// For example, user units A and B with B under A: B's ancestors {A} contain A, so B is
			// dropped, while A's ancestors {} match nothing, so only A is kept.
			for (int j = 0; j < unitIDs.length; j++) {
				if (parentUnitIDs.contains(unitIDs[j])) {
					isRootUnit = false;
					break;
				}
			}
			if (isRootUnit) {
				// Each kept unit is loaded again by ID, one DAO call per unit.
				highestUnits.add(this.unitDao.getUnitByID(unitIDs[i]));
			}
		}

		String IDs = "";

		Unit unit = new Unit();

		for (int i = 0; i < highestUnits.size(); i++) {
			unit = (Unit) highestUnits.get(i);
			IDs = new StringBuffer(String.valueOf(IDs)).append(unit.getId()).toString();
			IDs = new StringBuffer(String.valueOf(IDs)).append(",").toString();
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		Map extendMap = new HashMap();

		// The null check is needed because highestUnits can be empty, which leaves IDsArray null.
		if (IDsArray != null && IDsArray.length > 0) {
			extendMap = unitDao.getExtendInfos(IDsArray);
		}

		for (int i = 0; i < highestUnits.size(); i++) {
			unit = (Unit) highestUnits.get(i);

			for (int j = 0; j < map.size(); j++) {
				if (extendMap.containsKey(unit.getId())) {
					unit.setExtendedInfo((Map) extendMap.get(unit.getId()));
					highestUnits.set(i, unit);
					break;
				}
			}
		}

		return highestUnits;
	}

	/**
	 * 获得用户的所属行政机构
	 */
	public List getUnitsByAccount(String account, String dimensionID) {
		// Starts from the login user's station role IDs and returns an empty list when there are
		// none.
		String[] stationIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser(new String[] { "station" });
		if (stationIDs.length < 1) {
			return new ArrayList();
		}

		// The dimension is loaded by ID and must exist, because its ID drives both the unit list
		// and the hierarchy map.
		Dimension defalutDimension = dimensionDao.getDimensionByID(dimensionID);

		List units = new ArrayList();
		boolean isSuperAdmin = false;
		for (int i = 0; i < stationIDs.length; i++) {
			// Any station role ID equal to "adminRole", with case ignored, marks a super
			// administrator.
			if (stationIDs[i].equalsIgnoreCase("adminRole")) {
				isSuperAdmin = true;
				break;
			}
		}

		List allUnits = new ArrayList();
		allUnits = this.unitDao.loadAllUnitsByDimensionID(defalutDimension.getId());
		// A super administrator gets every unit of the dimension plus the ADMIN_UNIT unit, and no
		// extended info is merged on this path.
		if (isSuperAdmin) {
			allUnits.add(unitDao.getUnitByID(ADMIN_UNIT));
			return allUnits;
		}

		// Otherwise the starting units are those linked to the user's stations; if there are none,
		// the result is empty.
		List inUnits = this.stationDao.getUnitsByStationIDs(stationIDs);
		if (inUnits.size() == 0) {
			return new ArrayList();
		}

		// 准备默认机构列表IDs
		Set unitIDs = new HashSet();
		for (int i = 0; i < inUnits.size(); i++) {
			unitIDs.add(((Unit) inUnits.get(i)).getId());
		}
		// 准备默认的维度、机构层次关系表
		List multidimensionalUnits = dimensionDao.getMultidimensionalUnitsByDimensionID(defalutDimension.getId());
		Map map = new HashMap();
		for (int i = 0; i < multidimensionalUnits.size(); i++) {
			MultidimensionalUnit multidimensionalUnit = (MultidimensionalUnit) multidimensionalUnits.get(i);
			if (multidimensionalUnit.getParentUnit() != null) {
				map.put(multidimensionalUnit.getUnit().getId(), multidimensionalUnit.getParentUnit().getId());
			} else {
				map.put(multidimensionalUnit.getUnit().getId(), null);
			}

		}
		// 遍历机构表，判断是否属于用户的辖区
		for (int i = 0; i < allUnits.size(); i++) {
			// Each unit of the dimension is kept if the unit itself or any of its ancestors is one
			// of the station units.
			String unitID = ((Unit) allUnits.get(i)).getId();
			// 默认取出本来辖下的机构，及其所有上级机构
			Set parentUnitIDs = new HashSet();
			// The unit is added to its own set so that a station unit matches itself.
			parentUnitIDs.add(unitID);
			while (map.get(unitID) != null) {
				parentUnitIDs.add(map.get(unitID));
				unitID = map.get(unitID).toString();
			}

			// 判断当前机构，是否属于用户的辖区
			for (int j = 0; j < inUnits.size(); j++) {
				// For example, station unit P with C under P and D under Q: C's set {C, P}
				// matches, P's set {P} matches and D's set {D, Q} does not, giving P and C in the
				// order allUnits holds them.
				if (parentUnitIDs.contains(((Unit) inUnits.get(j)).getId())) {
					units.add(allUnits.get(i));
					break;
				}
			}
		}

		String IDs = "";

		Unit unit = new Unit();

		for (int i = 0; i < units.size(); i++) {
			unit = (Unit) units.get(i);
			IDs = new StringBuffer(String.valueOf(IDs)).append(unit.getId()).toString();
			IDs = new StringBuffer(String.valueOf(IDs)).append(",").toString();
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		Map map1 = new HashMap();

		// The null check guards the case where no unit matched and IDsArray was never built.
		if (IDsArray != null && IDsArray.length > 0) {
			map1 = unitDao.getExtendInfos(IDsArray);
		}

		for (int i = 0; i < units.size(); i++) {
			unit = (Unit) units.get(i);

			for (int j = 0; j < map1.size(); j++) {
				if (map1.containsKey(unit.getId())) {
					unit.setExtendedInfo((Map) map1.get(unit.getId()));
					units.set(i, unit);
					break;
				}
			}
		}

		return units;
	}

	/**
	 * Joins the users in the given units with the users that have no unit, then merges extended
	 * info once for the combined list; a null or empty unit array skips only the first query.
	 */
	public List getUsersByUnitIDs(String[] unitIDs, boolean includeNoUnitUsers) {
		List users = new ArrayList();
		// 查询有指定机构的用户
		if ((unitIDs != null) && (unitIDs.length > 0)) {
			users.addAll(this.userDao.getUsersByUnitIDs(unitIDs));
		}
		// 查询无机构的用户
		if (includeNoUnitUsers) {
			// The no-unit query gets no text filters, the "and" condition and -1 for both paging
			// arguments, all passed to the DAO as they are.
			users.addAll(this.userDao.getNoUnitUsers(null, null, null, "and", -1, -1));
		}
		return getWholeUserInfo(users);
	}

	public List getUsersByUnitIDs(String[] unitIDs, boolean includeNoUnitUsers, String account, String fullname, String description, String condition, int firstResult, int maxResults) {
		// Paged variant in which the DAO itself combines both groups under the given filters.
		return getWholeUserInfo(this.userDao.getUsersByUnitIDs(unitIDs, includeNoUnitUsers, account, fullname, description, condition, firstResult, maxResults));
	}

	public long getUserNumbersByUnitIDs(String[] unitIDs, boolean includeNoUnitUsers, String account, String fullname, String description, String condition) {
		return this.userDao.getUserNumbersByUnitIDs(unitIDs, includeNoUnitUsers, account, fullname, description, condition);
	}

	public List getUsersByUnitName(String roleID, String unitName, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getUsersByUnitName(roleID, unitName, firstResult, maxResults));
	}

	public long getUserNumbersByUnitName(String roleID, String unitName) {
		return this.userDao.getUserNumbersByUnitName(roleID, unitName);
	}

	public List getUsersByUnitName(String[] unitIDs, String unitName, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getUsersByUnitName(unitIDs, unitName, firstResult, maxResults));
	}

	public long getUserNumbersByUnitName(String[] unitIDs, String unitName) {
		return this.userDao.getUserNumbersByUnitName(unitIDs, unitName);
	}

	public List getUsersByBusinessRoleID(String adminRoleID, String businessRoleID, String[] addedUserIDs, String[] deletedUserIDs, int firstResult, int maxResults) {
		// The added and deleted user ID arrays go to the DAO unchanged; only the extended-info
		// merge happens here.
		return getWholeUserInfo(this.userDao.getUsersByBusinessRoleID(adminRoleID, businessRoleID, addedUserIDs, deletedUserIDs, firstResult, maxResults));
	}

	public long getUserNumbersByBusinessRoleID(String adminRoleID, String businessRoleID, String[] addedUserIDs, String[] deletedUserIDs) {
		return this.userDao.getUserNumbersByBusinessRoleID(adminRoleID, businessRoleID, addedUserIDs, deletedUserIDs);
	}

	public List getUsersByBusinessRoleID(String[] unitIDs, String businessRoleID, String[] addedUserIDs, String[] deletedUserIDs, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getUsersByBusinessRoleID(unitIDs, businessRoleID, addedUserIDs, deletedUserIDs, firstResult, maxResults));
	}

	public long getUserNumbersByBusinessRoleID(String[] unitIDs, String businessRoleID, String[] addedUserIDs, String[] deletedUserIDs) {
		return this.userDao.getUserNumbersByBusinessRoleID(unitIDs, businessRoleID, addedUserIDs, deletedUserIDs);
	}

	public List getUsersByStationID(String adminRoleID, String stationID, String[] addedUserIDs, String[] deletedUserIDs, int firstResult, int maxResults) {
		return getWholeUserInfo(this.userDao.getUsersByStationID(adminRoleID, stationID, addedUserIDs, deletedUserIDs, firstResult, maxResults));
	}

	public long getUserNumbersByStationID(String adminRoleID, String stationID, String[] addedUserIDs, String[] deletedUserIDs) {
		return this.userDao.getUserNumbersByStationID(adminRoleID, stationID, addedUserIDs, deletedUserIDs);
	}

	public List getUnitNamesByUserIDs(String[] userIDs) {
		return this.userDao.getUnitNamesByUserIDs(userIDs);
	}

	public List getBusinessRoleNamesByUserIDs(String[] userIDs) {
		return this.userDao.getBusinessRoleNamesByUserIDs(userIDs);
	}

	public void updateUserAccountLockedInfo(String[] lockedUserIDs, String[] unlockedUserIDs) {
		// Locking and unlocking are handed to the DAO together in one call.
		this.userDao.updateUserAccountLockedInfo(lockedUserIDs, unlockedUserIDs);
	}

	public boolean isAdministrator(String userID) {
		return this.userDao.isAdministrator(userID);
	}

	/**
	 * Attaches extended info to every user with one getExtendInfos call and returns the same list,
	 * changed in place; empty input returns a new empty list instead.
	 */
	private List getWholeUserInfo(List list) {
		if (list.size() == 0) {
			return new ArrayList();
		}

		String IDs = "";

		User user = new User();

		for (int i = 0; i < list.size(); i++) {
			user = (User) list.get(i);
			IDs = new StringBuffer(String.valueOf(IDs)).append(user.getId()).toString();
			IDs = new StringBuffer(String.valueOf(IDs)).append(",").toString();
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		Map map = new HashMap();

		// Non-empty input always gives a non-null ID array here, since each user adds at least a
		// comma to the string.
		if (IDsArray.length > 0) {
			map = userDao.getExtendInfos(IDsArray);
		}

		for (int i = 0; i < list.size(); i++) {
			user = (User) list.get(i);

			// A user whose ID has no entry in the returned map keeps the extended info it already
			// had.
			for (int j = 0; j < map.size(); j++) {
				if (map.containsKey(user.getId())) {
					user.setExtendedInfo((Map) map.get(user.getId()));
					list.set(i, user);
					break;
				}
			}
		}

		return list;
	}
}
