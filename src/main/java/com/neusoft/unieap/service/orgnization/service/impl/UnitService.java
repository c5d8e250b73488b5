/*
 * Creates, reads, updates and removes organizational units, along with the records that tie a unit
 * to a dimension (parent unit, alias, superior station), to users, to business roles and to
 * administrative roles. Every read and write goes through three DAOs injected by setters, so they
 * must be set before any other method runs. A unit can be linked to several dimensions: removal
 * drops only the link for the given dimension while others remain, and deletes the unit and its
 * associations only when a single link is left. Unit-list reads pass DAO results through
 * getWholeUnitInfo, which attaches extended info with one batch lookup.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.dao.IRoleDao;
import com.neusoft.unieap.service.orgnization.dao.IUnitDao;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasRootUnitException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasDuplicatedUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasStationsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasSubUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasUsersException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRoleInUnit;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Station;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.service.orgnization.util.ExtendInfoUtil;
import com.neusoft.unieap.service.orgnization.util.OrgnizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>UnitService</code> 实现IUnitService接口。
 * 
 */
public class UnitService implements IUnitService {
	/**
	 * Used by nearly every method, for units, dimension links, user memberships and managed-unit
	 * records.
	 */
	private IUnitDao unitDao;
	/**
	 * Used only to save business-role links and to read the administrative-role hierarchy.
	 */
	private IRoleDao roleDao;
	/**
	 * Used only by removeUnit, to delete resource authorizations keyed by the unit id.
	 */
	private IAuthorityDao authorityDao;
	
	/**
	 * 设置资源授权Dao对象
	 * 
	 * @param authorityDao
	 *            The authorityDao to set.
	 */
	public void setAuthorityDao(IAuthorityDao authorityDao) {
		this.authorityDao = authorityDao;
	}

	/**
	 * 设置角色信息的Dao对象
	 * 
	 * @param roleDao
	 *            The roleDao to set.
	 */
	public void setRoleDao(IRoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * 根据维度id获得独立维度下所有的组织单元
	 * 
	 * @param dimensionID
	 * @return 维度id下所有的组织单元
	 */
	public List getUnitsByDimensionID(String dimensionID) {
		// Units come from the DAO's root-unit query for the dimension, then gain their extended
		// info through getWholeUnitInfo.
		return this.getWholeUnitInfo(unitDao.loadRootUnitsByDimensionID(dimensionID));
	}

	/**
	 * 根据维度id和组织单元id获得独立维度下此组织单元的直接下级组织单元
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @return 维度id和组织单元id下的直接下级组织单元
	 */
	public List getDirectSubUnitsByUnitID(String dimensionID, String unitID) {
		// Direct children within the given dimension only; removeUnit relies on this to refuse
		// deleting a unit that still has children here.
		return this.getWholeUnitInfo(unitDao.loadDirectSubUnitsByUnitID(dimensionID, unitID));
	}

	/**
	 * 向数据库中添加新的组织单元
	 * 
	 * @param dimensionID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param administrativeRoleID
	 * @param parentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @param userIDs
	 * @param businessRoleIDs
	 * @return 当前新建的组织单元的id
	 * @throws DimensionHasRootUnitException
	 */
	public String saveUnit(String dimensionID, String unitName, String unitDescription,
			String unitType, Map extendedInfo, String administrativeRoleID, String parentUnitID,
			String aliasName, String superiorStationID, String[] userIDs, String[] businessRoleIDs)
			throws DimensionHasRootUnitException {
		// A null or empty parentUnitID means the new unit becomes the dimension's root. That is
		// rejected if a root already exists, and the throw happens before anything is saved, so a
		// rejected call persists nothing.
		Unit parentUnit = null;

		if ((parentUnitID != null) && !parentUnitID.equalsIgnoreCase(""))
			parentUnit = new Unit(parentUnitID);
		else if (unitDao.hasRootUnitInDimension(dimensionID))
			throw new DimensionHasRootUnitException("the dimension already has a root unit, "
					+ "you can not add another root unit.");

		Unit unit = new Unit();
		unit.setName(unitName);
		unit.setDescription(unitDescription);
		unit.setType(unitType);
		unit.setExtendedInfo(extendedInfo);

		// The DAO assigns the id, which is copied back onto the unit because every link saved
		// below refers to this unit object.
		String unitID = unitDao.saveUnit(unit);
		unit.setId(unitID);

		// An empty or null station id leaves the dimension link without a superior station.
		Station superiorStation = null;

		if ((superiorStationID != null) && !superiorStationID.equalsIgnoreCase(""))
			superiorStation = new Station(superiorStationID);

		unitDao.saveMultidimensionalUnit(new MultidimensionalUnit(new Dimension(dimensionID), unit,
				parentUnit, aliasName, superiorStation));

		// userIDs and businessRoleIDs must be non-null, because their length is read; empty arrays
		// simply add no links.
		for (int i = 0; i < userIDs.length; i++)
			unitDao.saveUserInUnit(new UserInUnit(new User(userIDs[i]), unit));

		for (int i = 0; i < businessRoleIDs.length; i++)
			roleDao.saveBusinessRoleInUnit(new BusinessRoleInUnit(new BusinessRole(
					businessRoleIDs[i]), unit));

		// A null administrative role, as passed by the shorter overload, skips every managed-unit
		// record.
		if (administrativeRoleID != null) {
			unitDao.saveManagedUnit(new ManagedUnit(
					new AdministrativeRole(administrativeRoleID), unit));

			// The role with id "adminRole" (compared ignoring case) gets only the direct link; any
			// other role also grants the unit to each of its superiors up the chain.
			if (!administrativeRoleID.equalsIgnoreCase("adminRole")) {
				List administrativeRoles = roleDao.getAllAdministrativeRoles();
				AdministrativeRole adminRole = null;
				// Maps each administrative role id to its superior's id, or to null for a top
				// role, so the chain can be walked without further DAO calls.
				Map map = new HashMap();

				for (int i = 0; i < administrativeRoles.size(); i++) {
					adminRole = (AdministrativeRole) administrativeRoles.get(i);
					if (adminRole.getSuperior() != null)
						map.put(adminRole.getId(), adminRole.getSuperior().getId());
					else
						map.put(adminRole.getId(), null);
				}
				List parentRoleIDs = new ArrayList();

				String roleID = administrativeRoleID;

				// Walks upward until a role has no superior or is not in the map. Example: r3's
				// superior is r2, r2's is r1, and r1 has none, so starting at r3 collects [r2,
				// r1].
				while (map.get(roleID) != null) {
					parentRoleIDs.add(map.get(roleID));
					roleID = map.get(roleID).toString();
				}

				// Each collected ancestor gets its own managed-unit record, except "adminRole",
				// which is skipped here just as it is for the direct role.
				for (int i = 0; i < parentRoleIDs.size(); i++) {
					if (!parentRoleIDs.get(i).toString().equalsIgnoreCase("adminRole"))
						unitDao.saveManagedUnit(new ManagedUnit(new AdministrativeRole(parentRoleIDs
								.get(i).toString()), unit));
				}
			}
		}
		return unitID;
	}

	/**
	 * 向数据库中添加新的组织单元，不指定管理角色
	 * 
	 * @param dimensionID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param parentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @param userIDs
	 * @param businessRoleIDs
	 * @return 当前新建的组织单元的id
	 * @throws DimensionHasRootUnitException
	 */
	public String saveUnit(String dimensionID, String unitName, String unitDescription,
			String unitType, Map extendedInfo, String parentUnitID, String aliasName,
			String superiorStationID, String[] userIDs, String[] businessRoleIDs)
			throws DimensionHasRootUnitException {
		// Delegates with a null administrativeRoleID, so no managed-unit records are written.
		return this.saveUnit(dimensionID, unitName, unitDescription, unitType, extendedInfo, null,
				parentUnitID, aliasName, superiorStationID, userIDs, businessRoleIDs);
	}

	/**
	 * 向数据库中添加新的组织单元
	 * 
	 * <pre>
	 * 和saveUnit方法不同，saveDuplicatedUnit方法没有businessRoleIDs参数，
	 * 这个接口是为重复组织单元使用的
	 * </pre>
	 * 
	 * @param dimensionID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param unitParentUnitID
	 * @param administrativeRoleID
	 * @param parentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @param userIDs
	 * @return 当前新建的组织单元的id
	 * @throws DimensionHasRootUnitException
	 */
	public String saveDuplicatedUnit(String dimensionID, String unitName, String unitDescription,
			String unitType, Map extendedInfo, String unitParentUnitID,
			String administrativeRoleID, String parentUnitID, String aliasName,
			String superiorStationID, String[] userIDs) throws DimensionHasRootUnitException {
		// Same root-unit rule as saveUnit: without a parent the dimension must not already have a
		// root.
		Unit parentUnit = null;

		if ((parentUnitID != null) && !parentUnitID.equalsIgnoreCase(""))
			parentUnit = new Unit(parentUnitID);
		else if (unitDao.hasRootUnitInDimension(dimensionID))
			throw new DimensionHasRootUnitException("the dimension already has a root unit, "
					+ "you can not add another root unit.");

		Unit unit = new Unit();
		unit.setName(unitName);
		unit.setDescription(unitDescription);
		unit.setType(unitType);
		unit.setExtendedInfo(extendedInfo);
		// Besides the dimension-level parent stored in the multidimensional link, the unit record
		// itself points at unitParentUnitID.
		unit.setParentUnit(new Unit(unitParentUnitID));

		String unitID = unitDao.saveUnit(unit);
		unit.setId(unitID);

		Station superiorStation = null;

		if ((superiorStationID != null) && !superiorStationID.equalsIgnoreCase(""))
			superiorStation = new Station(superiorStationID);

		// add the multidimensional link
		unitDao.saveMultidimensionalUnit(new MultidimensionalUnit(new Dimension(dimensionID), unit,
				parentUnit, aliasName, superiorStation));

		// add the administrative link
		unitDao.saveManagedUnit(new ManagedUnit(new AdministrativeRole(administrativeRoleID), unit));

		for (int i = 0; i < userIDs.length; i++)
			unitDao.saveUserInUnit(new UserInUnit(new User(userIDs[i]), unit));

		// administrativeRoleID must be non-null here, since it is used directly. The ancestor walk
		// matches saveUnit: superiors other than "adminRole" also receive the unit.
		if (!administrativeRoleID.equalsIgnoreCase("adminRole")) {
			List administrativeRoles = roleDao.getAllAdministrativeRoles();
			AdministrativeRole adminRole = null;
			Map map = new HashMap();

			for (int i = 0; i < administrativeRoles.size(); i++) {
				adminRole = (AdministrativeRole) administrativeRoles.get(i);
				if (adminRole.getSuperior() != null)
					map.put(adminRole.getId(), adminRole.getSuperior().getId());
				else
					map.put(adminRole.getId(), null);
			}
			List parentRoleIDs = new ArrayList();

			String roleID = administrativeRoleID;

			while (map.get(roleID) != null) {
				parentRoleIDs.add(map.get(roleID));
				roleID = map.get(roleID).toString();
			}

			for (int i = 0; i < parentRoleIDs.size(); i++) {
				if (!parentRoleIDs.get(i).toString().equalsIgnoreCase("adminRole"))
					unitDao.saveManagedUnit(new ManagedUnit(new AdministrativeRole(parentRoleIDs
							.get(i).toString()), unit));
			}
		}
		return unitID;
	}

	/**
	 * 向数据库中添加新的组织单元
	 * 
	 * <pre>
	 * 和saveUnit方法不同，saveDuplicatedUnit方法没有businessRoleIDs和administrativeRoleID
	 * 参数，这个接口是为重复组织单元使用的
	 * </pre>
	 * 
	 * @param dimensionID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param unitParentUnitID
	 * @param parentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @param userIDs
	 * @return 当前新建的组织单元的id
	 * @throws DimensionHasRootUnitException
	 */
	public String saveDuplicatedUnit(String dimensionID, String unitName, String unitDescription,
			String unitType, Map extendedInfo, String unitParentUnitID, String parentUnitID,
			String aliasName, String superiorStationID, String[] userIDs)
			throws DimensionHasRootUnitException {
		// Same as the overload above, but writes no managed-unit records at all; only the unit,
		// its dimension link and user memberships are saved.
		Unit parentUnit = null;

		if ((parentUnitID != null) && !parentUnitID.equalsIgnoreCase(""))
			parentUnit = new Unit(parentUnitID);
		else if (unitDao.hasRootUnitInDimension(dimensionID))
			throw new DimensionHasRootUnitException("the dimension already has a root unit, "
					+ "you can not add another root unit.");

		Unit unit = new Unit();
		unit.setName(unitName);
		unit.setDescription(unitDescription);
		unit.setType(unitType);
		unit.setExtendedInfo(extendedInfo);
		// Links the unit record to its own parent unit, separately from the parent inside the
		// dimension link.
		unit.setParentUnit(new Unit(unitParentUnitID));

		String unitID = unitDao.saveUnit(unit);
		unit.setId(unitID);

		Station superiorStation = null;

		if ((superiorStationID != null) && !superiorStationID.equalsIgnoreCase(""))
			superiorStation = new Station(superiorStationID);

		unitDao.saveMultidimensionalUnit(new MultidimensionalUnit(new Dimension(dimensionID), unit,
				parentUnit, aliasName, superiorStation));

		for (int i = 0; i < userIDs.length; i++)
			unitDao.saveUserInUnit(new UserInUnit(new User(userIDs[i]), unit));

		return unitID;
	}

	/**
	 * 根据给出的组织单元id获得对应的组织单元
	 * 
	 * @param unitID
	 * @return 组织单元id对应的组织单元
	 */
	public Unit getUnitByID(String unitID) {
		// Returns null when no unit is found; extended info is fetched and attached only for a
		// found unit, without checking whether a "unit" data element is configured.
		Unit unit = unitDao.getUnitByID(unitID);
		if (unit != null) {
			Map map = unitDao.getExtendInfo(unitID);
			unit.setExtendedInfo(map);
		}
		return unit;
	}

	/**
	 * 根据给出的一系列组织单元id获得对应的一系列组织单元
	 * 
	 * @param unitIDs
	 * @return 一系列组织单元id对应的一系列组织单元
	 */
	public List getUnitsByUnitIDs(String[] unitIDs) {
		// The DAO's units are enriched in place with extended info by getWholeUnitInfo.
		return this.getWholeUnitInfo(unitDao.getUnitsByUnitIDs(unitIDs));
	}

	/**
	 * 根据组织单元id获得业务角色信息
	 * 
	 * @param unitID
	 * @return 组织单元id对应的角色信息
	 */
	public List getBusinessRoleByUnitID(String unitID) {
		return unitDao.getBusinessRoleByUnitID(unitID);
	}

	/**
	 * 根据给出的组织单元维度id以及组织单元id删除对应的组织单元
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @return 根据不同的请求返回不同的整型数字，表示删除请求的结果
	 * @throws UnitHasUsersException
	 * @throws UnitHasSubUnitsException
	 * @throws UnitHasStationsException
	 * @throws UnitHasDuplicatedUnitsException
	 */
	public int removeUnit(String dimensionID, String unitID) throws UnitHasUsersException,
			UnitHasSubUnitsException, UnitHasStationsException, UnitHasDuplicatedUnitsException {
		// The unit's full set of dimension links decides which removal path runs.
		Unit unit = unitDao.getUnitByID(unitID);
		Set multidimensionalUnits = unit.getMultidimensionalUnits();
		MultidimensionalUnit unitDimensionLink = null;

		// Applies to every path: a unit with children in this dimension is never removed, even
		// when other dimension links exist.
		if (getDirectSubUnitsByUnitID(dimensionID, unitID).size() > 0)
			throw new UnitHasSubUnitsException("the deleted unit has some sub units, "
					+ "removes the sub units first, please");

		// With more than one link, the unit stays and only this dimension's link is dropped;
		// result 1. The search stops at the link whose dimension id matches, ignoring case.
		if (multidimensionalUnits.size() > 1) {
			Iterator iterator = multidimensionalUnits.iterator();

			while (iterator.hasNext()) {
				unitDimensionLink = (MultidimensionalUnit) iterator.next();
				if (unitDimensionLink.getId().getDimensionId().equalsIgnoreCase(dimensionID))
					break;
			}
			unitDao.removeMultidimensionalUnit(unitDimensionLink);
			return 1;
		}
		// Checked only once the unit is down to a single dimension link, before any deletion.
		if (unitDao.hasDupliatedUnit(unitID))
			throw new UnitHasDuplicatedUnitsException("the deleted unit has some duplicated units, "
					+ "removes the duplicated units first, please");
		// Single link: after the user and station guards, the unit is fully deleted; result 2. A
		// unit with no links reaches return 0 and nothing is changed.
		if (multidimensionalUnits.size() == 1) {
			if (unitDao.hasUsers(unitID))
				throw new UnitHasUsersException("the deleted unit has some users, "
						+ "removes the users first, please");

			if (unitDao.hasStations(unitID))
				throw new UnitHasStationsException("the deleted unit has some stations, "
						+ "removes the stations first, please");

			unitDimensionLink = (MultidimensionalUnit) multidimensionalUnits.iterator().next();

			// Associations keyed by the unit id are removed first, and the unit record itself
			// last.
			unitDao.removeMultidimensionalUnit(unitDimensionLink);
			unitDao.removeManagedUnitByUnitID(unitID);
			unitDao.removeBusinessRoleInUnits(unitID);
			authorityDao.removeResourceAuthoritys(unitID);
			unitDao.removeUnit(unit);
			return 2;
		}
		return 0;
	}

	/**
	 * 根据给出的组织单元维度id和组织单元id修改组织单元的相关信息
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param aliasName
	 * @param superiorStationID
	 * @param addedUserIDs
	 * @param deletedUserIDs
	 * @param businessRoleIDs
	 */
	public void updateUnit(String dimensionID, String unitID, String unitName,
			String unitDescription, String unitType, Map extendedInfo, String aliasName,
			String superiorStationID, String[] addedUserIDs, String[] deletedUserIDs,
			String[] businessRoleIDs) {
		// Only id, name, description and type go into the basic update; parent and extended info
		// are left out of this call.
		Unit unit = new Unit();
		unit.setId(unitID);
		unit.setName(unitName);
		unit.setDescription(unitDescription);
		unit.setType(unitType);

		// The basic fields are saved before the extended-info check, so they persist even when the
		// extended info is skipped.
		unitDao.updateUnit(unit);

		unit.setExtendedInfo(extendedInfo);
		// Extended info is updated only when a "unit" data element is configured with at least
		// two properties; the alias, station, user and business-role updates below always run.
		if (ExtendInfoUtil.getDataElement("unit") != null && ExtendInfoUtil.getPropertyNames("unit").length >= 2) {
			// 这里之前假定了为组织单元id与name，所以这里需要把实体的id设上
			String unitIDKey = ExtendInfoUtil.getPropertyValue("unit", "id", "name");
			unit.getExtendedInfo().put(unitIDKey,unit.getId());
			// 需要根据id来修改扩展信息
			unitDao.updateExtendInfo(unit.getExtendedInfo());
		}

		// Alias and superior station are updated for this dimension's link only.
		unitDao.updateMultidimensionalUnit(dimensionID, unit.getId(), aliasName, superiorStationID);

		// Additions run before deletions, so an id present in both arrays ends up removed.
		for (int i = 0; i < addedUserIDs.length; i++)
			unitDao.saveUserInUnit(new UserInUnit(new User(addedUserIDs[i]), unit));

		for (int j = 0; j < deletedUserIDs.length; j++)
			unitDao.removeUserInUnit(new UserInUnit(new User(deletedUserIDs[j]), unit));

		// The DAO list is copied into an array because getModifiedIDs compares two String arrays.
		List originalBusinessRoleIDs = unitDao.getBusinessRoleIDsByUnitID(unitID);
		String[] originalIDs = new String[originalBusinessRoleIDs.size()];

		for (int i = 0; i < originalBusinessRoleIDs.size(); i++)
			originalIDs[i] = (String) originalBusinessRoleIDs.get(i);

		// The result holds String arrays under "deletedIDs" and "addedIDs", which drive the
		// removals and inserts below.
		Map modifiedBusinessRoleIDs = OrgnizationUtil.getModifiedIDs(originalIDs, businessRoleIDs);
		unitDao.removeBusinessRoleInUnitsByRoleIDs((String[]) modifiedBusinessRoleIDs
				.get("deletedIDs"));
		// For role ids under "deletedIDs", the business-role links and the unit's business
		// operators are removed.
		unitDao.removeBusinessOperators(unitID, (String[]) modifiedBusinessRoleIDs
				.get("deletedIDs"));

		// Each role id under "addedIDs" gets a new business-role link to this unit.
		String[] addedBusinessRoleIDs = (String[]) modifiedBusinessRoleIDs.get("addedIDs");
		for (int k = 0; k < addedBusinessRoleIDs.length; k++)
			roleDao.saveBusinessRoleInUnit(new BusinessRoleInUnit(
					new BusinessRole(addedBusinessRoleIDs[k]), unit));
	}

	/**
	 * 根据给出的组织单元维度id和组织单元id修改重复组织单元的相关信息，同时修改其上级组织单元
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @param unitName
	 * @param unitDescription
	 * @param unitType
	 * @param extendedInfo
	 * @param unitParentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @param addedUserIDs
	 * @param deletedUserIDs
	 */
	public void updateDuplicatedUnit(String dimensionID, String unitID, String unitName,
			String unitDescription, String unitType, Map extendedInfo, String unitParentUnitID,
			String aliasName, String superiorStationID, String[] addedUserIDs,
			String[] deletedUserIDs) {
		// Unlike updateUnit, the parent unit is updated too, and business roles are not touched.
		Unit unit = new Unit();
		unit.setId(unitID);
		unit.setName(unitName);
		unit.setDescription(unitDescription);
		unit.setType(unitType);
		unit.setParentUnit(new Unit(unitParentUnitID));

		unitDao.updateUnit(unit);

		unit.setExtendedInfo(extendedInfo);
		// As in updateUnit, extended info is updated only when the "unit" data element allows it;
		// the alias, station and user changes always run.
		if (ExtendInfoUtil.getDataElement("unit") != null && ExtendInfoUtil.getPropertyNames("unit").length >= 2) {
			// 这里之前假定了为组织单元id与name，所以这里需要把实体的id设上
			String unitIDKey = ExtendInfoUtil.getPropertyValue("unit", "id", "name");
			unit.getExtendedInfo().put(unitIDKey,unit.getId());
			// 需要根据id来修改扩展信息
			unitDao.updateExtendInfo(unit.getExtendedInfo());
		}

		// Same dimension-link, add-then-remove user sequence as updateUnit.
		unitDao.updateMultidimensionalUnit(dimensionID, unit.getId(), aliasName, superiorStationID);

		for (int i = 0; i < addedUserIDs.length; i++)
			unitDao.saveUserInUnit(new UserInUnit(new User(addedUserIDs[i]), unit));

		for (int j = 0; j < deletedUserIDs.length; j++)
			unitDao.removeUserInUnit(new UserInUnit(new User(deletedUserIDs[j]), unit));
	}

	/**
	 * 保存多维组织单元
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @param parentUnitID
	 * @param aliasName
	 * @param superiorStationID
	 * @throws DimensionHasRootUnitException
	 */
	public void saveMultidimensionalUnit(String dimensionID, String unitID, String parentUnitID,
			String aliasName, String superiorStationID) throws DimensionHasRootUnitException {
		// Adds an existing unit to another dimension. Without a parent it would become that
		// dimension's root, which is refused if one exists; the check runs before anything is
		// built or saved.
		if (((parentUnitID == null) || parentUnitID.equalsIgnoreCase(""))
				&& unitDao.hasRootUnitInDimension(dimensionID))
			throw new DimensionHasRootUnitException("the dimension already has a root unit, "
					+ "you can not add another root unit.");

		Dimension dimension = new Dimension(dimensionID);
		// Only the id is needed, because the link refers to the unit by reference.
		Unit unit = new Unit(unitID);

		Unit parentUnit = null;
		if ((parentUnitID != null) && !parentUnitID.equalsIgnoreCase(""))
			parentUnit = new Unit(parentUnitID);

		Station superiorStation = null;
		if ((superiorStationID != null) && !superiorStationID.equalsIgnoreCase(""))
			superiorStation = new Station(superiorStationID);

		MultidimensionalUnit theLink = new MultidimensionalUnit(dimension, unit, parentUnit,
				aliasName, superiorStation);

		unitDao.saveMultidimensionalUnit(theLink);
	}

	/**
	 * 设置DAO对象
	 * 
	 * @param unitDao
	 *            The unitDao to set.
	 */
	public void setUnitDao(IUnitDao unitDao) {
		this.unitDao = unitDao;
	}

	/**
	 * 根据给出的组织单元id获得该组织的扩展信息
	 * 
	 * @param unitID
	 * @return 给出的组织单元id对应的组织的扩展信息
	 */
	public Map getExtendInfo(String unitID) {
		// Returns null rather than an empty map when no "unit" data element is configured, so
		// callers must handle null.
		if (ExtendInfoUtil.getDataElement("unit") == null)
			return null;

		return unitDao.getExtendInfo(unitID);
	}

	/**
	 * 根据给出的一系列组织单元id获得对应的一系列组织单元扩展信息
	 * 
	 * @param unitIDs
	 * @return 一系列组织单元扩展信息
	 */
	public Map getExtendInfos(String[] unitIDs) {
		// Same rule as getExtendInfo: a missing "unit" data element yields null instead of
		// querying the DAO.
		if (ExtendInfoUtil.getDataElement("unit") == null)
			return null;

		return unitDao.getExtendInfos(unitIDs);
	}

	/**
	 * 修改组织单元的别名
	 * 
	 * @param dimensionID
	 * @param unitID
	 * @param aliasName
	 */
	public void updateAliasName(String dimensionID, String unitID, String aliasName) {
		// Only the alias on this dimension's link changes; the unit record is untouched.
		unitDao.updateAliasName(dimensionID, unitID, aliasName);
	}

	/**
	 * 修改组织单元名称
	 * 
	 * @param unitID
	 * @param unitName
	 */
	public void updateUnitName(String unitID, String unitName) {
		unitDao.updateUnitName(unitID, unitName);
	}

	/**
	 * 获得组织单元的完整信息，包括组织单元本身以及扩展信息
	 * 
	 * @param list
	 * @return 组织单元的完整信息，包括组织单元本身以及扩展信息
	 */
	private List getWholeUnitInfo(final List list) {
		// Returning early matters because the id array below is only built for a non-empty list.
		if (list.size() == 0)
			return new ArrayList();

		// Ids are joined with a trailing comma, then trimmed and split. Example: units u1 and u2
		// give "u1,u2,", then "u1,u2", then ["u1","u2"].
		String IDs = "";
		Unit unit = new Unit();
		for (int i = 0; i < list.size(); i++) {
			unit = (Unit) list.get(i);
			IDs += unit.getId();
			IDs += ",";
		}

		String IDsStr = "";
		String[] IDsArray = null;

		if (IDs.length() > 0) {
			IDsStr = IDs.substring(0, IDs.length() - 1);
			IDsArray = IDsStr.split(",");
		}

		// One batch DAO call, keyed by unit id with a per-unit map as the value. Unlike the public
		// getExtendInfos, this does not check the "unit" data element first.
		Map map = new HashMap();
		if (IDsArray.length > 0)
			// 获得一系列组织单元id对应的一系列组织单元扩展信息
			map = unitDao.getExtendInfos(IDsArray);

		for (int i = 0; i < list.size(); i++) {
			unit = (Unit) list.get(i);
			// The containsKey check does not depend on j, so the first pass decides. An empty map
			// leaves every unit's extended info as loaded.
			for (int j = 0; j < map.size(); j++) {
				if (map.containsKey(unit.getId())) {
					unit.setExtendedInfo((Map) map.get(unit.getId()));
					list.set(i, unit);
					break;
				}
			}
		}
		// The same list passed in is returned, its units changed in place.
		return list;
	}
}
