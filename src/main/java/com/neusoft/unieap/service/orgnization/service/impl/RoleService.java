/*
 * Creates, changes, deletes and queries administrative, business, dynamic and delegated roles by
 * combining calls on the role, unit, user and authority DAOs. Each save builds a model object,
 * persists it to obtain the generated ID, and only then writes link rows that point at that ID, so
 * the main save must stay first. Saving a business or dynamic role under an administrative role
 * also grants management of it to every superior found by walking a child-to-superior map built
 * from all administrative roles. Dynamic role matching reads the list of constrained dynamic roles
 * from a static cache manager shared by all instances, falls back to the DAO, and tests each
 * role's conditions against the user's own fields and linked roles, stations and units.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.dao.IRoleDao;
import com.neusoft.unieap.service.orgnization.dao.IUnitDao;
import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.exception.AdministrativeRoleHasDirectRolesException;
import com.neusoft.unieap.service.orgnization.exception.BusinessRoleDuplicateException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRoleInUnit;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.DynamicCondition;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.ExclusionRole;
import com.neusoft.unieap.service.orgnization.model.ManagedBusinessRole;
import com.neusoft.unieap.service.orgnization.model.ManagedDynamicRole;
import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.NumberConstraint;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.TimeConstraint;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IRoleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @see com.neusoft.unieap.service.orgnization.service.IRoleService
 */

public class RoleService implements IRoleService{
	/**
	 * 角色数据操作接口实例
	 */
	private IRoleDao roleDao;
	/**
	 * 授权数据操作实例
	 */
	private IAuthorityDao authorityDao;
	/**
	 * 机构数据操作接口实例
	 */
	private IUnitDao unitDao;
	/**
	 * 用户数据操作接口实例
	 */
	private IUserDao userDao;
	/**
	 * Copied from CacheConfig.manager once, when the class is initialised, and shared by every
	 * instance; only getMatchedDynamicRoleIDs uses it.
	 */
	private static ICacheManager cacheManager=CacheConfig.manager;
	/**
	 * 设置用户数据操作接口
	 * @param userDao 用户数据操作接口
	 */
	public void setUserDao(IUserDao userDao) {
		// Each DAO is injected through its setter and must be set before any method that uses it
		// is called; the methods use the fields without a null check.
		this.userDao = userDao;
	}
	/**
	 * 设置机构数据操作接口
	 * @param unitDao 机构数据操作接口
	 */
	public void setUnitDao(IUnitDao unitDao) {
		this.unitDao = unitDao;
	}
	/**
	 * 设置角色数据操作接口
	 * @param roleDao 角色数据操作接口
	 */
	public void setRoleDao(IRoleDao roleDao) {
		this.roleDao = roleDao;
	}
	/**
	 * 设置授权数据操作接口
	 * @param authorityDao 授权数据操作接口
	 */
	public void setAuthorityDao(IAuthorityDao authorityDao) {
		this.authorityDao = authorityDao;
	}
	/**
	 * 获取一个行政角色管理的机构ID
	 * @param roleID 行政角色ID
	 * @return 管理的机构ID
	 */
	public List getManagedUnitIDs(String roleID){
		// Pure delegation to the role DAO; contents and order of the list come from the DAO.
		return roleDao.getManagedUnitIDs(roleID);
	}
	/**
	 * 获取一个行政角色管理的业务角色ID
	 * @param roleID 行政角色ID
	 * @return 管理的业务角色ID
	 */
	public List getManagedBusinessRoleIDs(String roleID){
		return roleDao.getManagedBusinessRoleIDs(roleID);
	}
	
	/**
	 * 获取一个行政角色管理的指定机构ID
	 * @param roleID 行政角色ID
	 * @param unitIDs 指定多个机构ID
	 * @return 管理的机构ID
	 */
	public List getManagedUnitIDs(String roleID,String[] unitIDs){
		return roleDao.getManagedUnitIDs(roleID,unitIDs);
	}
	
	/**
	 * 获取一个行政角色管理的指定岗位ID
	 * @param roleID 行政角色ID
	 * @param stationIDs 指定多个岗位ID
	 * @return 管理的岗位ID
	 */
	public List getManagedStationIDs(String roleID,String[] stationIDs){
		return roleDao.getManagedStationIDs(roleID,stationIDs);
	}
	
	/**
	 * 根据角色ID获取一个行政角色实例
	 * @param roleID 角色ID
	 * @return 角色实例
	 */
	public AdministrativeRole getAdministrativeRoleByRoleID(String roleID){
		// Passes false for all four load flags of the five-argument overload, so none of the
		// optional associations are requested.
		return roleDao.getAdministrativeRoleByRoleID(roleID,false,false,false,false);
	}
	
	/**
	 * 根据行政角色ID获取行政角色对象实例
	 * @param roleID 角色ID
	 * @param managedUnits 是否加载行政角色管理的机构
	 * @param managedBusinessRoles 是否加载行政角色管理的业务角色
	 * @param managedDynamicRoles 是否加载行政角色管理的动态角色
	 * @param administrators 是否加载行政角色的管理员
	 * @return 行政角色对象实例
	 */
	public AdministrativeRole getAdministrativeRoleByRoleID(String roleID,boolean managedUnits,boolean managedBusinessRoles,boolean managedDynamicRoles,boolean administrators){
		// The four flags are passed to the DAO unchanged; getAdminedBusinessRolesByRoleIDNumbers
		// uses this with only the business role flag set.
		return roleDao.getAdministrativeRoleByRoleID(roleID,managedUnits,managedBusinessRoles,managedDynamicRoles,administrators);
	}
	
	/**
	 * 根据业务角色ID获取业务角色
	 * @param roleID 业务角色ID
	 * @param isWithBusinessOperators 是否加载业务操作员列表
	 * @param isWithExclusionRoles 是否加载业务角色的互斥角色列表
	 * @return 业务角色
	 */
	public BusinessRole getBusinessRoleByRoleID(String roleID,boolean isWithBusinessOperators,boolean isWithExclusionRoles){
		// Both flags go to the DAO unchanged; the one-argument overload passes false for both.
		return roleDao.getBusinessRoleByRoleID(roleID,isWithBusinessOperators,isWithExclusionRoles);
	}
	
	/**
	 * 根据业务角色ID获取所有的业务操作员
	 * @param roleID 业务角色ID
	 * @return 业务操作员
	 */
	public List getBusinessOperatorsByRoleID(String roleID){
		return roleDao.getBusinessOperatorsByRoleID(roleID);
	}
	
	/**
	 * 获取业务角色的业务操作员
	 * @param roleID 业务角色ID
	 * @param unitIDs 指定机构ID
	 * @return 业务操作员
	 */
	public List getBusinessOperatorsByRoleIDWithUnitsConstraint(String roleID,String[] unitIDs){
		return roleDao.getBusinessOperatorsByRoleIDWithUnitsConstraint(roleID,unitIDs);
	}
	
	/**
	 * 根据业务角色ID获取业务角色的互斥角色
	 * @param roleID 业务角色ID
	 * @return 业务角色的互斥角色
	 */
	public List getExclusionRolesByRoleID(String roleID){
		return roleDao.getExclusionRolesByRoleID(roleID);
	}
	
	/**
	 * 根据业务角色ID获取业务角色关联的机构
	 * @param roleID 业务角色ID
	 * @return 业务角色关联的机构
	 */
	public List getBusinessRoleInUnitsByRoleID(String roleID){
		return roleDao.getBusinessRoleInUnitsByRoleID(roleID);
	}
	
	/**
	 * 根据业务角色ID获取业务角色
	 * @param roleID 业务角色ID
	 * @return 业务角色
	 */
	public BusinessRole getBusinessRoleByRoleID(String roleID){
		// Both load flags are false, so neither operators nor exclusion roles are requested;
		// updateBusinessRole loads the role the same way.
		return roleDao.getBusinessRoleByRoleID(roleID,false,false);
	}
	
	/**
	 * 根据动态角色ID获取动态角色
	 * @param roleID 动态角色ID
	 * @return 动态角色
	 */
	public DynamicRole getDynamicRoleByRoleID(String roleID){
		return roleDao.getDynamicRoleByRoleID(roleID);
	}
	
	/**
	 * 保存行政角色信息
	 * @param name 行政角色名称
	 * @param description 行政角色描述
	 * @param superiorID 行政角色上层角色
	 * @param unitIDs 行政角色管理的机构ID列表
	 * @param businessRoleIDs 行政角色管理的业务角色ID列表
	 * @param dynamicRoleIDs 行政角色管理的动态角色ID列表
	 * @param userIDs 行政角色的直接管理员
	 * @return 行政角色的ID
	 */
	public String saveAdministrativeRole(String name,
										  String description,
										  String superiorID,
										  String[] unitIDs,
										  String[] businessRoleIDs,
										  String[] dynamicRoleIDs,
										  String[] userIDs){
		// The arrays must not be null, because their length is read; an empty array simply saves
		// no links of that kind.
		AdministrativeRole administrativeRole=new AdministrativeRole();
		administrativeRole.setName(name);
		administrativeRole.setDescription(description);
		// The superior is a reference object built from the ID alone, not loaded from the DAO.
		administrativeRole.setSuperior(new AdministrativeRole(superiorID));
		// The DAO returns the generated ID; putting it back on the object before the link loops is
		// what makes every link row below point at the new role.
		String administrativeRoleID=roleDao.saveAdministrativeRole(administrativeRole);
		administrativeRole.setId(administrativeRoleID);
		// One managed-unit row per unit ID, written through the unit DAO rather than the role DAO.
		if(unitIDs.length>0){
			for(int i=0;i<unitIDs.length;i++){
				unitDao.saveManagedUnit(new ManagedUnit(administrativeRole,new Unit(unitIDs[i])));
			}
		}
		if(businessRoleIDs.length>0){
			for(int i=0;i<businessRoleIDs.length;i++){
				// One managed-business-role row per ID, each pairing the new role with an ID-only
				// business role reference.
				roleDao.saveManagedBusinessRole(new ManagedBusinessRole(administrativeRole,new BusinessRole(businessRoleIDs[i])));
			}
		}
		if(dynamicRoleIDs.length>0){
			for(int i=0;i<dynamicRoleIDs.length;i++){
				// Managed dynamic roles follow the same pattern through the role DAO.
				roleDao.saveManagedDynamicRole(new ManagedDynamicRole(administrativeRole,new DynamicRole(dynamicRoleIDs[i])));
			}
		}
		if(userIDs.length>0){
			for(int i=0;i<userIDs.length;i++){
				// Administrators are written through the user DAO, one row per user ID.
				userDao.saveAdministrator(new Administrator(administrativeRole,new User(userIDs[i])));
			}
		}
		// The ID returned is the one the DAO generated on the first save.
		return administrativeRoleID;
	}
	
	/**
	 * 保存业务角色信息
	 * @param administrativeRoleID 行政角色ID
	 * @param name 业务角色名称
	 * @param description 业务角色描述
	 * @param userIDs 该业务角色的业务操作员列表
	 * @param businessRoleIDs 该业务角色互斥的业务角色ID列表
	 * @param unitIDs 该业务角色关联的机构ID列表
	 * @param availableTimeBegin 可用的开始时间限制
	 * @param availableTimeEnd 可用的结束时间限制
	 * @param maxPersons 业务规定角色的最大人数
	 * @return 业务角色ID
	 * @throws BusinessRoleDuplicateException 业务角色名称重复的异常
	 */
	public String saveBusinessRole(String administrativeRoleID,String name,
								   String description,
								   String[] userIDs,
								   String[] businessRoleIDs,
								   String[] unitIDs,
								   Date availableTimeBegin,
								   Date availableTimeEnd,
								   int maxPersons)throws BusinessRoleDuplicateException{
		// The name check runs before anything is written, so a duplicate name throws with no rows
		// created.
		if(roleDao.isBusinessRoleDuplicate(name)){
			throw new BusinessRoleDuplicateException("the name of the added business role duplicate, try another name, please");
		}
		// All arrays must be non-null; empty arrays leave the role without exclusions, operators
		// or unit links.
		BusinessRole businessRole=new BusinessRole();
		businessRole.setName(name);
		businessRole.setDescription(description);
		// Begin and end dates and the person limit are wrapped into constraint objects and saved
		// with the role row.
		businessRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		businessRole.setNumberConstraint(new NumberConstraint(maxPersons));
		// The generated ID is set back on the object so that exclusion, operator and unit rows
		// below refer to it.
		String businessRoleID=roleDao.saveBusinessRole(businessRole);
		businessRole.setId(businessRoleID);
		// Exclusion is stored in both directions: for new role N and listed role X, rows (N, X)
		// and (X, N) are written, so a lookup from either side finds the other.
		if(businessRoleIDs.length>0){
			for(int i=0;i<businessRoleIDs.length;i++){
				roleDao.saveExclusionRole(new ExclusionRole(businessRole,new BusinessRole(businessRoleIDs[i])));
				roleDao.saveExclusionRole(new ExclusionRole(new BusinessRole(businessRoleIDs[i]),businessRole));
			}
		}
		// Operators go through the user DAO, one row per user ID.
		if(userIDs.length>0){
			for(int i=0;i<userIDs.length;i++){
				userDao.saveBusinessOperator(new BusinessOperator(businessRole,new User(userIDs[i])));
			}
		}		
		// Unit links are written through the role DAO, one row per unit ID.
		if(unitIDs.length>0){
			for(int i=0;i<unitIDs.length;i++){
				roleDao.saveBusinessRoleInUnit(new BusinessRoleInUnit(businessRole,new Unit(unitIDs[i])));
			}
		}
		//为行政角色的上层行政角色保存授权，保证每个上级管理者都能管理下级行政角色所管理的业务角色
		
		if(administrativeRoleID!=null&&!administrativeRoleID.equalsIgnoreCase("adminRole")){
			// The named administrative role gets a direct management row first; the loop below
			// then adds its superiors.
			roleDao.saveManagedBusinessRole(new ManagedBusinessRole(new AdministrativeRole(administrativeRoleID),businessRole));
			// Builds a map from each administrative role ID to its superior's ID, with null for
			// roles that have no superior.
			List administrativeRoles=roleDao.getAllAdministrativeRoles();
			Map map=new HashMap();
			for(int i=0;i<administrativeRoles.size();i++){
				AdministrativeRole adminRole=(AdministrativeRole)administrativeRoles.get(i);
				
				if(adminRole.getSuperior()!=null){
				 	map.put(adminRole.getId(),adminRole.getSuperior().getId());
				}
				else{
					map.put(adminRole.getId(),null);
				}
			}
			// Walks up from the given role until map.get returns null, meaning a role with no
			// superior or an ID missing from the map. Example: with B under A and C under B,
			// starting at C gives [B, A].
			String roleID=administrativeRoleID;
			List parentRoleIDs=new ArrayList();
			while(map.get(roleID)!=null){
				parentRoleIDs.add(map.get(roleID));
				roleID=map.get(roleID).toString();
			}
			// Every collected ancestor gets a management row except one whose ID equals
			// "adminRole" ignoring case; the walk itself still passes through it, so roles above
			// it are granted too.
			for(int i=0;i<parentRoleIDs.size();i++){
				if(!parentRoleIDs.get(i).toString().equalsIgnoreCase("adminRole")){
					roleDao.saveManagedBusinessRole(new ManagedBusinessRole(new AdministrativeRole(parentRoleIDs.get(i).toString()),businessRole));
				}
			}
		}
		
		// The returned ID is the one generated by the DAO, whatever grants were written.
		return businessRoleID;
	}

	/**
	 * 保存业务角色信息
	 * @param name 业务角色名称
	 * @param description 业务角色描述
	 * @param userIDs 该业务角色的业务操作员列表
	 * @param businessRoleIDs 该业务角色互斥的业务角色ID列表
	 * @param unitIDs 该业务角色关联的机构ID列表
	 * @param availableTimeBegin 可用的开始时间限制
	 * @param availableTimeEnd 可用的结束时间限制
	 * @param maxPersons 业务规定角色的最大人数
	 * @return 业务角色ID
	 * @throws BusinessRoleDuplicateException 业务角色名称重复的异常
	 */
	public String saveBusinessRole(String name,
								   String description,
								   String[] userIDs,
								   String[] businessRoleIDs,
								   String[] unitIDs,
								   Date availableTimeBegin,
								   Date availableTimeEnd,
								   int maxPersons)throws BusinessRoleDuplicateException{
		// Passing null as the administrative role ID skips all management grants, so the role is
		// saved with no managing administrative role.
		return saveBusinessRole(null,name,description,userIDs,businessRoleIDs,unitIDs,availableTimeBegin,availableTimeEnd,maxPersons);
	}
	
	/**
	 * 保存动态角色信息
	 * @param administrativeRoleID 行政角色ID
	 * @param name 动态角色名称
	 * @param dynamicConditions 动态条件
	 * @param description 动态角色描述
	 * @param availableTimeBegin 动态角色可用的开始时间
	 * @param availableTimeEnd 动态角色可用的结束时间
	 * @return 动态角色ID
	 */
	public String saveDynamicRole(String administrativeRoleID,
		   						   String name,
		   						   Set dynamicConditions,
		   						   String description,
		   						   Date availableTimeBegin,
		   						   Date availableTimeEnd){
		// dynamicConditions must not be null, because it is iterated below.
		DynamicRole dynamicRole=new DynamicRole();
		dynamicRole.setName(name);
		dynamicRole.setDescription(description);
		dynamicRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		// Each incoming condition gets its back reference set to the new role and is added to the
		// role's condition set, so the conditions are handed to the DAO together with the role.
		Iterator itor=dynamicConditions.iterator();
		while(itor.hasNext()){
			DynamicCondition condition=(DynamicCondition)itor.next();
			condition.setDynamicRole(dynamicRole);
			dynamicRole.getDynamicConditions().add(condition);
		}
		// The generated ID is set back so the management rows below refer to the saved role.
		String dynamicRoleID = roleDao.saveDynamicRole(dynamicRole);
		dynamicRole.setId(dynamicRoleID);

		if (administrativeRoleID != null && !administrativeRoleID.equalsIgnoreCase("adminRole")) {
			// Same grant logic as saveBusinessRole, but writing managed-dynamic-role rows: null or
			// "adminRole" (ignoring case) skips it, otherwise the named role and each superior up
			// the chain are granted.
			roleDao.saveManagedDynamicRole(new ManagedDynamicRole(new AdministrativeRole(administrativeRoleID), dynamicRole));
			// Child-to-superior map over all administrative roles, null where there is no
			// superior.
			List administrativeRoles = roleDao.getAllAdministrativeRoles();
			Map map = new HashMap();
			for (int i = 0; i < administrativeRoles.size(); i++) {
				AdministrativeRole adminRole = (AdministrativeRole) administrativeRoles.get(i);

				if (adminRole.getSuperior() != null) {
					map.put(adminRole.getId(), adminRole.getSuperior().getId());
				} else {
					map.put(adminRole.getId(), null);
				}
			}
			// Example: with Y under X and Z under Y, starting at Z collects [Y, X]; the walk ends
			// at the first role whose superior is null or that is absent from the map.
			String roleID = administrativeRoleID;
			List parentRoleIDs = new ArrayList();
			while (map.get(roleID) != null) {
				parentRoleIDs.add(map.get(roleID));
				roleID = map.get(roleID).toString();
			}
			// Ancestors whose ID equals "adminRole" ignoring case are skipped, but those above
			// them are still granted.
			for (int i = 0; i < parentRoleIDs.size(); i++) {
				if (!parentRoleIDs.get(i).toString().equalsIgnoreCase("adminRole")) {
					roleDao.saveManagedDynamicRole(new ManagedDynamicRole(new AdministrativeRole(parentRoleIDs.get(i).toString()), dynamicRole));
				}
			}
		}
		
		// The DAO-generated ID is returned in both the granted and the ungranted case.
		return dynamicRoleID;
}
	
	/**
	 * 保存动态角色信息
	 * @param name 动态角色名称
	 * @param dynamicConditions 动态条件
	 * @param description 动态角色描述
	 * @param availableTimeBegin 动态角色可用的开始时间
	 * @param availableTimeEnd 动态角色可用的结束时间
	 * @return 动态角色ID
	 */
	public String saveDynamicRole(String name,
							   Set dynamicConditions,
							   String description,
							   Date availableTimeBegin,
							   Date availableTimeEnd){
		// Null administrative role ID means no management rows are written.
		return saveDynamicRole(null,name,dynamicConditions,description,availableTimeBegin,availableTimeEnd);
	}
	
	/**
	 * 保存委托角色信息
	 * @param name 委托角色名称
	 * @param description 委托角色描述
	 * @param trustorID 委托者
	 * @param trusteeID 受托者
	 * @param availableTimeBegin 委托有效的开始时间
	 * @param availableTimeEnd 委托有效的结束时间
	 * @param resourceIDs 委托的权限ID列表
	 * @return 委托角色ID
	 */
	public String saveDelegatedRole(String name,
									 String description,
									 String trustorID,
									 String trusteeID,
									 Date availableTimeBegin,
									 Date availableTimeEnd,
									 String dimensionConstraint,
									 String[] resourceIDs){
		// The dimension is wrapped from dimensionConstraint as given, with no null check in this
		// method.
		DelegatedRole delegatedRole=new DelegatedRole();
		delegatedRole.setName(name);		
		// The same dimensionConstraint string is also copied onto every authority row below.
		delegatedRole.setDimension(new Dimension(dimensionConstraint));
		delegatedRole.setDescription(description);
		// Trustor and trustee are ID-only user references; getDelegatedRolesByAdministrativeRoleID
		// later swaps them for loaded users.
		delegatedRole.setTrustor(new User(trustorID));		
		delegatedRole.setTrustee(new User(trusteeID));
		delegatedRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		// The generated ID is used directly for the authority rows; resourceIDs must be non-null
		// and an empty array yields a role with no authorities.
		String delegatedRoleID=roleDao.saveDelegatedRole(delegatedRole);
		// One authority row per resource ID, always with role type "delegate", resource type
		// "menu" and authority type "available"; updateDelegatedRole removes rows by these same
		// fixed values, so the two must stay in step.
		for(int i=0;i<resourceIDs.length;i++){
			ResourceAuthority resourceAuthority=new ResourceAuthority();
		 	// The authority row refers to the role by the generated ID, not through the model
		 	// object.
		 	resourceAuthority.setRoleId(delegatedRoleID);
		 	resourceAuthority.setRoleType("delegate");
		 	resourceAuthority.setResourceId(resourceIDs[i]);
		 	resourceAuthority.setResourceType("menu");
		 	resourceAuthority.setAuthorityType("available");
		 	resourceAuthority.setDimensionConstraint(dimensionConstraint);
			resourceAuthority.setDescription(description);
			authorityDao.saveResourceAuthority(resourceAuthority);	
		}
		// The returned ID is the one generated on the first save.
		return delegatedRoleID;
	}
	
	
	/**
	 * 删除行政角色
	 * @param roleID 行政角色ID
	 */
	public void removeAdministrativeRole(String roleID)throws AdministrativeRoleHasDirectRolesException{
		// Refuses when the DAO reports direct sub roles, and throws before any delete, so nothing
		// is removed. Otherwise administrators, managed units, managed business and dynamic roles
		// and authorities are removed first, and the role row itself last, after every row that
		// refers to its ID.
		if(roleDao.hasDirectRoles(roleID)){
			throw new AdministrativeRoleHasDirectRolesException("The role has some sub roles, please delete the sub roles first."); 
		}
		//去除管理员
		roleDao.removeAdministrators(roleID);
		//去除管理的机构
		roleDao.removeManagedUnits(roleID);
		//去除管理的业务角色
		roleDao.removeManagedBusinessRoles(roleID);
		//去除管理的动态角色
		roleDao.removeManagedDynamicRoles(roleID);
		//去除一个行政角色的权限
		authorityDao.removeResourceAuthoritys(roleID);
		//删除行政角色
		roleDao.removeAdministrativeRole(roleID);
	}
	
	/**
	 * 删除业务角色
	 * @param roleID 业务角色ID
	 */
	public void removeBusinessRole(String roleID){
		//删除业务操作者
		roleDao.removeBusinessOperators(roleID);
		//删除业务角色的互斥角色列表
		roleDao.removeExclusionRoles(roleID); 
		//去除可管理的一个业务角色
		roleDao.removeManagedBusinessRolesByBusinessRoleID(roleID);
		//去除业务角色关联机构
		roleDao.removeBusinessRoleInUnits(roleID);
		//删除一个业务角色的权限
		authorityDao.removeResourceAuthoritys(roleID);
		//删除业务角色
		roleDao.removeBusinessRole(roleID);
	}
	
	/**
	 * 删除动态角色
	 * @param roleID 动态角色ID
	 */
	public void removeDynamicRole(String roleID){
		//删除一个动态角色的权限
		authorityDao.removeResourceAuthoritys(roleID);
		//去除被管理的一个动态角色
		roleDao.removeManagedDynamicRolesByDynamicRoleID(roleID);
		//删除动态角色
		roleDao.removeDynamicRole(roleID);
	}
	
	/**
	 * 删除委托角色
	 * @param delegatedRoleID 委托角色ID
	 */
	public void removeDelegatedRole(String delegatedRoleID){
		//删除一个委托角色的权限
		authorityDao.removeResourceAuthoritys(delegatedRoleID);
		//删除委托角色
		roleDao.removeDelegatedRole(delegatedRoleID);
	}
	
	/**
	 * 修改行政角色信息
	 * @param roleID 行政角色ID
	 * @param name 行政角色名称
	 * @param description 行政角色描述
	 * @param unitIDs 行政角色管理的机构ID列表
	 * @param businessRoleIDs 行政角色管理的业务角色ID列表
	 * @param dynamicRoleIDs 行政角色管理的动态角色ID列表
	 * @param userIDs 行政角色的直接管理员
	 */
	public void updateAdministrativeRole(String roleID,
										 String name,
										 String description,
										 String[] unitIDs,
										 String[] businessRoleIDs,
										 String[] dynamicRoleIDs,
										 String[] userIDs){
		// Loads the role without associations, replaces only name and description, and saves it;
		// the superior is left as loaded.
		AdministrativeRole administrativeRole = roleDao.getAdministrativeRoleByRoleID(roleID,false,false,false,false);
		administrativeRole.setName(name);
		administrativeRole.setDescription(description);
		// The role row is updated before any link rows change.
		roleDao.updateAdministrativeRole(administrativeRole);
		// All descendants at any depth are computed once, before links change, and are used to
		// cascade removals; additions are not cascaded.
		List subRoleIDs=getSubAdministrativeRoleIDsByRoleID(roleID);
		
		//得到已经选中的机构ID
		List unitIDList=unitDao.getUnitIDsByAdministrativeRoleID(roleID);
		// A stored unit ID is dropped when no requested ID matches it ignoring case. Example:
		// stored [u1, u2] and requested [U2, u3] give deleted [u1] and added [u3]; U2 matches u2
		// and is left alone.
		List addedUnitIDs=new ArrayList();
		List deletedUnitIDs=new ArrayList();
		for(int i=0;i<unitIDList.size();i++){
			String unitID=unitIDList.get(i).toString();
			boolean deleted=true;
			for(int j=0;j<unitIDs.length;j++){
				if(unitID.equalsIgnoreCase(unitIDs[j])){
					deleted=false;
					break;
				}
			}
			if(deleted){
				deletedUnitIDs.add(unitID);
			}
		}
		// Each dropped unit is removed from this role and from every descendant role, so sub roles
		// cannot keep a unit their superior no longer manages.
		for(int i=0;i<deletedUnitIDs.size();i++){
			unitDao.removeManagedUnit(new ManagedUnit(administrativeRole,new Unit(deletedUnitIDs.get(i).toString())));
			for(int j=0;j<subRoleIDs.size();j++){
				unitDao.removeManagedUnit(new ManagedUnit(new AdministrativeRole(subRoleIDs.get(j).toString()),new Unit(deletedUnitIDs.get(i).toString())));
			}
		}
		// A requested unit ID counts as added only when no stored ID matches it ignoring case;
		// duplicates in unitIDs are each added.
		for(int i=0;i<unitIDs.length;i++){
			String unitID=unitIDs[i];
			boolean added=true;
			for(int j=0;j<unitIDList.size();j++){
				if(unitID.equalsIgnoreCase(unitIDList.get(j).toString())){
					added=false;
					break;
				}
			}
			if(added){
				addedUnitIDs.add(unitID);
			}
		}
		// New unit links are saved only for this role, not for its descendants.
		for(int i=0;i<addedUnitIDs.size();i++){
			unitDao.saveManagedUnit(new ManagedUnit(administrativeRole,new Unit(addedUnitIDs.get(i).toString())));
		}
		
		
		// The managed business roles are reconciled with the same diff: stored minus requested is
		// removed here and from all descendants, and requested minus stored is added here only.
		List businessRoleIDList=roleDao.getBusinessRoleIDsByAdministrativeRoleID(roleID);
		List addedBusinessRoleIDs=new ArrayList();
		List deletedBusinessRoleIDs=new ArrayList();
		for(int i=0;i<businessRoleIDList.size();i++){
			String businessRoleID=businessRoleIDList.get(i).toString();
			boolean deleted=true;
			for(int j=0;j<businessRoleIDs.length;j++){
				if(businessRoleID.equalsIgnoreCase(businessRoleIDs[j])){
					deleted=false;
					break;
				}
			}
			if(deleted){
				deletedBusinessRoleIDs.add(businessRoleID);
			}
		}
		// Removal for each dropped business role covers this role and then every descendant.
		for(int i=0;i<deletedBusinessRoleIDs.size();i++){
			roleDao.removeManagedBusinessRole(new ManagedBusinessRole(administrativeRole,new BusinessRole(deletedBusinessRoleIDs.get(i).toString())));
			for(int j=0;j<subRoleIDs.size();j++){
				roleDao.removeManagedBusinessRole(new ManagedBusinessRole(new AdministrativeRole(subRoleIDs.get(j).toString()),new BusinessRole(deletedBusinessRoleIDs.get(i).toString())));
			}
		}
		for(int i=0;i<businessRoleIDs.length;i++){
			String businessRoleID=businessRoleIDs[i];
			boolean added=true;
			for(int j=0;j<businessRoleIDList.size();j++){
				if(businessRoleID.equalsIgnoreCase(businessRoleIDList.get(j).toString())){
					added=false;
					break;
				}
			}
			if(added){
				addedBusinessRoleIDs.add(businessRoleID);
			}
		}
		// Added business role links go to this role only.
		for(int i=0;i<addedBusinessRoleIDs.size();i++){
			roleDao.saveManagedBusinessRole(new ManagedBusinessRole(administrativeRole,new BusinessRole(addedBusinessRoleIDs.get(i).toString())));
		}
		
		
		// The managed dynamic roles are reconciled the same way as units and business roles.
		List dynamicRoleIDList=roleDao.getDynamicRoleIDsByAdministrativeRoleID(roleID);
		List addedDynamicRoleIDs=new ArrayList();
		List deletedDynamicRoleIDs=new ArrayList();
		for(int i=0;i<dynamicRoleIDList.size();i++){
			String dynamicRoleID=dynamicRoleIDList.get(i).toString();
			boolean deleted=true;
			for(int j=0;j<dynamicRoleIDs.length;j++){
				if(dynamicRoleID.equalsIgnoreCase(dynamicRoleIDs[j])){
					deleted=false;
					break;
				}
			}
			if(deleted){
				deletedDynamicRoleIDs.add(dynamicRoleID);
			}
		}
		// Dropped dynamic roles are removed from this role and all its descendants.
		for(int i=0;i<deletedDynamicRoleIDs.size();i++){
			roleDao.removeManagedDynamicRole(new ManagedDynamicRole(administrativeRole,new DynamicRole(deletedDynamicRoleIDs.get(i).toString())));
			for(int j=0;j<subRoleIDs.size();j++){
				roleDao.removeManagedDynamicRole(new ManagedDynamicRole(new AdministrativeRole(subRoleIDs.get(j).toString()),new DynamicRole(deletedDynamicRoleIDs.get(i).toString())));
			}
		}
		for(int i=0;i<dynamicRoleIDs.length;i++){
			String dynamicRoleID=dynamicRoleIDs[i];
			boolean added=true;
			for(int j=0;j<dynamicRoleIDList.size();j++){
				if(dynamicRoleID.equalsIgnoreCase(dynamicRoleIDList.get(j).toString())){
					added=false;
					break;
				}
			}
			if(added){
				addedDynamicRoleIDs.add(dynamicRoleID);
			}
		}
		// Added dynamic role links go to this role only.
		for(int i=0;i<addedDynamicRoleIDs.size();i++){
			roleDao.saveManagedDynamicRole(new ManagedDynamicRole(administrativeRole,new DynamicRole(addedDynamicRoleIDs.get(i).toString())));
		}
				
		// Administrators are replaced wholesale rather than diffed: all are removed, then one row
		// per user ID is saved, so an empty array leaves the role with none.
		roleDao.removeAdministrators(roleID);
		if(userIDs.length>0){
			for(int i=0;i<userIDs.length;i++){
				userDao.saveAdministrator(new Administrator(administrativeRole,new User(userIDs[i])));
			}
		}
		
	}
	
	
	/**
	 * 修改业务角色信息
	 * @param roleID 业务角色ID
	 * @param name 业务角色名称
	 * @param description 业务角色描述
	 * @param userIDs 该业务角色的业务操作员列表
	 * @param businessRoleIDs 该业务角色互斥的业务角色ID列表
	 * @param unitIDs 该业务角色关联的机构ID列表
	 * @param availableTimeBegin 可用的开始时间限制
	 * @param availableTimeEnd 可用的结束时间限制
	 * @param maxPersons 业务规定角色的最大人数
	 */
	public void updateBusinessRole(String roleID,
								   String name,
								   String description,
								   String[] userIDs,
								   String[] businessRoleIDs,
								   String[] unitIDs,
								   Date availableTimeBegin,
								   Date availableTimeEnd,
								   int maxPersons){
		// Loaded without operators or exclusions; name, description, time range and person limit
		// are replaced and saved before the link rows.
		BusinessRole businessRole = roleDao.getBusinessRoleByRoleID(roleID,false,false);
		businessRole.setName(name);
		businessRole.setDescription(description);
		businessRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		businessRole.setNumberConstraint(new NumberConstraint(maxPersons));
		roleDao.updateBusinessRole(businessRole);
		
		// The DAO clears this role's exclusion rows, then each listed ID is written in both
		// directions as on save.
		roleDao.removeExclusionRoles(roleID);
		if(businessRoleIDs.length>0){
			for(int i=0;i<businessRoleIDs.length;i++){
				roleDao.saveExclusionRole(new ExclusionRole(businessRole,new BusinessRole(businessRoleIDs[i])));
				roleDao.saveExclusionRole(new ExclusionRole(new BusinessRole(businessRoleIDs[i]),businessRole));
			}
		}
		
		// Operators are replaced wholesale: all are removed, then one row per user ID is saved.
		roleDao.removeBusinessOperators(roleID);
		if(userIDs.length>0){
			for(int i=0;i<userIDs.length;i++){
				userDao.saveBusinessOperator(new BusinessOperator(businessRole,new User(userIDs[i])));
			}
		}
		
		// Unit links are replaced the same way; management grants by administrative roles are left
		// untouched.
		roleDao.removeBusinessRoleInUnits(roleID);
		if(unitIDs.length>0){
			for(int i=0;i<unitIDs.length;i++){
				roleDao.saveBusinessRoleInUnit(new BusinessRoleInUnit(businessRole,new Unit(unitIDs[i])));
			}
		}
	}
	
	/**
	 * 修改动态角色信息
	 * @param roleID 动态角色ID
	 * @param name 动态角色名称
	 * @param description 动态角色描述
	 * @param dynamicConditions 动态角色的动态条件列表
	 * @param availableTimeBegin 动态角色的可用的开始时间
	 * @param availableTimeEnd 动态角色的可用的结束时间
	 */
	public void updateDynamicRole(String roleID,
								   String name,
								   String description,
								   Set dynamicConditions,
								   Date availableTimeBegin,
								   Date availableTimeEnd){
		// The role is loaded, its fields are replaced and it is written back with
		// updateDynamicRole.
		DynamicRole dynamicRole=roleDao.getDynamicRoleByRoleID(roleID);
		dynamicRole.setName(name);
		dynamicRole.setDescription(description);
		dynamicRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		// The loaded condition set is cleared and refilled, so conditions are replaced wholesale
		// rather than merged.
		dynamicRole.getDynamicConditions().clear();
		Iterator itor=dynamicConditions.iterator();
		while(itor.hasNext()){
			DynamicCondition condition=(DynamicCondition)itor.next();
			condition.setDynamicRole(dynamicRole);
			dynamicRole.getDynamicConditions().add(condition);
		}
		// Management rows are not touched; only the role and its conditions are written.
		roleDao.updateDynamicRole(dynamicRole);
	}
	
	/**
	 * 修改委托角色信息
	 * @param roleID 委托角色ID
	 * @param name 委托角色名称
	 * @param description 委托角色描述
	 * @param trustorID 委托者
	 * @param trusteeID 受托者
	 * @param availableTimeBegin 委托有效的开始时间
	 * @param availableTimeEnd 委托有效的结束时间
	 * @param resourceIDs 委托的权限ID列表
	 */
	public void updateDelegatedRole(String roleID,
									 String name,
									 String description,
									 String trustorID,
									 String trusteeID,
									 Date availableTimeBegin,
									 Date availableTimeEnd,
									 String dimensionConstraint,
									 String[] resourceIDs){
		// A fresh object with the given ID is built rather than loaded, so every field written
		// comes from the arguments.
		DelegatedRole delegatedRole=new DelegatedRole();
		delegatedRole.setId(roleID);
		delegatedRole.setName(name);
		// The dimension is set only when dimensionConstraint is non-null.
		if(dimensionConstraint!=null){
			delegatedRole.setDimension(new Dimension(dimensionConstraint));
		}
		delegatedRole.setDescription(description);
		delegatedRole.setTrustor(new User(trustorID));		
		delegatedRole.setTrustee(new User(trusteeID));
		delegatedRole.setTimeConstraint(new TimeConstraint(availableTimeBegin,availableTimeEnd));
		// Trustor and trustee are ID-only references, as on save.
		roleDao.updateDelegatedRole(delegatedRole);
		
		// Removes this role's authorities filtered by the same fixed type values saveDelegatedRole
		// writes, plus dimensionConstraint exactly as passed, including null.
		authorityDao.removeResourceAuthoritys(roleID,"delegate","menu","available",dimensionConstraint);
		
		// One authority row per resource ID is rewritten; an empty array leaves none.
		for(int i=0;i<resourceIDs.length;i++){
			ResourceAuthority resourceAuthority=new ResourceAuthority();
		 	resourceAuthority.setRoleId(roleID);
		 	resourceAuthority.setRoleType("delegate");
		 	resourceAuthority.setResourceId(resourceIDs[i]);
		 	resourceAuthority.setResourceType("menu");
		 	resourceAuthority.setAuthorityType("available");
		 	// The dimension constraint is copied only when non-null, matching the guard on the
		 	// role above.
		 	if(dimensionConstraint!=null){
		 		resourceAuthority.setDimensionConstraint(dimensionConstraint);
		 	}
			resourceAuthority.setDescription(description);
			authorityDao.saveResourceAuthority(resourceAuthority);	
		}
	}
	
	
	/**
	 * 根据行政角色ID获取直属的行政角色列表
	 * @param roleID 角色ID
	 * @return 行政角色列表
	 */
	public List getDirectAdministrativeRolesByRoleID(String roleID){
		// Delegation; the DAO decides whether "direct" means one level only.
		return roleDao.getDirectAdministrativeRolesByRoleID(roleID);
	}
	
	/**
	 * 根据行政角色ID获取管理的机构列表
	 * @param roleID 行政角色ID
	 * @return 机构列表
	 */
	public List getAdminedUnitsByRoleID(String roleID){
		// Delegation to the role DAO.
		return roleDao.getAdminedUnitsByRoleID(roleID);
	}
	
	/**
	 * 根据行政角色ID获取管理的业务角色列表
	 * @param roleID 行政角色ID
	 * @param firstResult 显示业务角色的起始下标
	 * @param maxResults 显示业务角色的最大数量
	 * @return 分页显示的行政角色的业务角色列表
	 */
	public List getAdminedBusinessRolesByRoleID(String roleID,int firstResult,int maxResults){
		// Paging arguments pass to the DAO unchanged.
		return roleDao.getAdminedBusinessRolesByRoleID(roleID,firstResult,maxResults);
	}
	
	
	/**
	 * 根据行政角色ID获取管理的动态角色列表
	 * @param roleID 行政角色ID
	 * @return 动态角色列表
	 */
	public List getAdminedDynamicRolesByRoleID(String roleID){
		// Delegation to the role DAO.
		return roleDao.getAdminedDynamicRolesByRoleID(roleID);
	}
	
	/**
	 * 根据行政角色ID获取管理员列表
	 * @param roleID 行政角色ID
	 * @return 管理员列表
	 */
	public List getAdministratorsByRoleID(String roleID){
		// Delegation to the role DAO.
		return roleDao.getAdministratorsByRoleID(roleID);
	}
	
	/**
	 * 获得行政角色ID下所有业务角色的总数
	 * @param roleID 行政角色ID
	 * @return 业务角色总数
	 */
	public long getAdminedBusinessRolesByRoleIDNumbers(String roleID){
		// Loads the role with only its managed business roles and counts that collection, so all
		// of them are loaded just to be counted.
		AdministrativeRole role= getAdministrativeRoleByRoleID(roleID,false,true,false,false);
		// An unknown role gives a count of 0 instead of throwing.
		if(role==null){
			return 0L;
		}
		else{
			// The int size widens to the long return type.
			return role.getManagedBusinessRoles().size();
		}
	}
	
	
	/**
	 * 根据行政角色ID获取行政角色所关联的委托角色列表
	 * @param roleID 行政角色ID
	 * @return 委托角色列表
	 */
	public List getDelegatedRolesByAdministrativeRoleID(String roleID){
		// Replaces the ID-only trustor and trustee on each delegated role with users loaded in one
		// batch.
		List delegatedRoles = roleDao.getDelegatedRolesByAdministrativeRoleID(roleID);
		// Two slots per role: trustor at 2i and trustee at 2i+1, so 3 roles give 6 IDs. A user
		// appearing in several roles is listed more than once.
		String[] userIDs = new String[delegatedRoles.size()*2];
		int j=0;
		for(int i=0; i<delegatedRoles.size(); i++){
			userIDs[j++] = ((DelegatedRole)delegatedRoles.get(i)).getTrustor().getId();
			userIDs[j++] = ((DelegatedRole)delegatedRoles.get(i)).getTrustee().getId();
		}
		// One DAO call loads every user instead of one call per role.
		List users = userDao.getUsersByUserIDs(userIDs);
		// Keyed by user ID, so a repeated user maps to a single entry.
		Map userMap = new HashMap();
		for(int i=0; i<users.size(); i++){
			User user = (User)users.get(i);
			userMap.put(user.getId(), user);
		}
		// Each reference is swapped for the loaded user; if an ID is not returned by the DAO,
		// map.get gives null and that trustor or trustee becomes null.
		for(int i=0; i<delegatedRoles.size(); i++){
			DelegatedRole delegatedRole = (DelegatedRole)delegatedRoles.get(i); 
			delegatedRole.setTrustor((User)userMap.get(delegatedRole.getTrustor().getId()));
			delegatedRole.setTrustee((User)userMap.get(delegatedRole.getTrustee().getId()));
		}
		return delegatedRoles;
	}
	
	/**
	 * 获取所有的委托角色信息列表
	 * @return 委托角色信息
	 */
	public List getAllDelegatedRoles(){
		// Same batch loading of trustors and trustees as getDelegatedRolesByAdministrativeRoleID,
		// applied to every delegated role.
		List delegatedRoles = roleDao.getAllDelegatedRoles();
		String[] userIDs = new String[delegatedRoles.size()*2];
		int j=0;
		for(int i=0; i<delegatedRoles.size(); i++){
			userIDs[j++] = ((DelegatedRole)delegatedRoles.get(i)).getTrustor().getId();
			userIDs[j++] = ((DelegatedRole)delegatedRoles.get(i)).getTrustee().getId();
		}
		List users = userDao.getUsersByUserIDs(userIDs);
		Map userMap = new HashMap();
		for(int i=0; i<users.size(); i++){
			User user = (User)users.get(i);
			userMap.put(user.getId(), user);
		}
		for(int i=0; i<delegatedRoles.size(); i++){
			DelegatedRole delegatedRole = (DelegatedRole)delegatedRoles.get(i); 
			delegatedRole.setTrustor((User)userMap.get(delegatedRole.getTrustor().getId()));
			delegatedRole.setTrustee((User)userMap.get(delegatedRole.getTrustee().getId()));
		}
		return delegatedRoles;
	}
	
	/**
	 * 根据委托者ID获取委托者的委托信息列表
	 * @param trustorID 委托者的ID
	 * @return 委托信息列表
	 */
	public List getDelegatedRolesByTrustorID(String trustorID){
		// Delegation to the role DAO.
		return roleDao.getDelegatedRolesByTrustorID(trustorID);
	}
	
	/**
	 * 根据受托者ID获取受托者的可用委托角色ID列表
	 * @param trusteeID 受托者的ID
	 * @return 可用委托角色ID列表
	 */
	public List getAvailableDelegatedRoleIDsByTrusteeID(String trusteeID){
		// Availability is decided by the DAO.
		return roleDao.getAvailableDelegatedRoleIDsByTrusteeID(trusteeID);
	}
	
	/**
	 * 根据委托角色ID获取委托角色对象
	 * @param roleID 委托角色ID
	 * @return 委托角色对象
	 */
	public DelegatedRole getDelegatedRoleByRoleID(String roleID){
		// Returned as the DAO gives it, without the user loading that the list methods do.
		return roleDao.getDelegatedRoleByRoleID(roleID);
	}
	
	/**
	 * 根据行政角色ID获取行政角色所有的下级行政角色ID列表
	 * @param roleID 角色ID
	 * @return 下级行政角色ID列表
	 */
	public List getSubAdministrativeRoleIDsByRoleID(String roleID){
		// Descendants at any depth are returned, never roleID itself, in the order of the DAO's
		// list of all administrative roles.
		List list=new ArrayList();
		// Builds a child-to-superior map, null for roles without a superior.
		List administrativeRoles=roleDao.getAllAdministrativeRoles();
		Map map=new HashMap();
		for(int i=0;i<administrativeRoles.size();i++){
			AdministrativeRole adminRole=(AdministrativeRole)administrativeRoles.get(i);
			
			if(adminRole.getSuperior()!=null){
			 	map.put(adminRole.getId(),adminRole.getSuperior().getId());
			}
			else{
				map.put(adminRole.getId(),null);
			}
		}
		// For each role, walk up its superior chain; if any ancestor equals roleID ignoring case,
		// the role is a descendant.
		for(int i=0;i<administrativeRoles.size();i++){
			String adminRoleID=((AdministrativeRole)administrativeRoles.get(i)).getId();
			// Example: with B under A and C under B, asking for A adds B at the first step and C
			// at the second (C to B to A), giving [B, C].
			while(map.get(adminRoleID)!=null){
				// The break stops at the first match, so each role is added at most once.
				if(map.get(adminRoleID).toString().equalsIgnoreCase(roleID)){
					list.add(adminRoleID);
					break;
				}
				adminRoleID=map.get(adminRoleID).toString();
			}
		}
		// An empty list means no role has roleID as an ancestor.
		return list;
	}

	
	/**
	 * 给定业务角色ID，返回互斥操作的业务角色ID
	 * @param businessRoleIDs 业务角色ID列表
	 * @return 互斥操作的业务角色ID
	 */
	public Set getExclusionBusinessRoleIDs(String[] businessRoleIDs){
		// Builds comma-joined ID strings for the DAO. Each entry is one pair of IDs. For IDs a, b
		// and c the list is "a,b", "a,c", "b,c".
		List businessRoleIDCombination=new ArrayList();
		for(int i=0;i<businessRoleIDs.length;i++){
			String twoBusinessRoleIDCombination=businessRoleIDs[i];
			for(int j=i+1;j<businessRoleIDs.length;j++){
				// n IDs produce n(n-1)/2 pairs, so 4 IDs give 6 strings; String.valueOf turns a
				// null first ID into the text "null".
				twoBusinessRoleIDCombination=new StringBuffer(String.valueOf(businessRoleIDs[i])).append(",").append(businessRoleIDs[j]).toString();
				businessRoleIDCombination.add(twoBusinessRoleIDCombination);
			}
		}
		// With fewer than two IDs there is no pair, and an empty set is returned without calling
		// the DAO.
		if(businessRoleIDCombination.size()==0){
			return new HashSet();
		}
		else{
			// The pair list is copied into an array for the DAO.
			String[] twoBusinessRoleIDs=new String[businessRoleIDCombination.size()];
			for(int i=0;i<businessRoleIDCombination.size();i++){
				twoBusinessRoleIDs[i]=businessRoleIDCombination.get(i).toString();
			}
			 // The DAO decides which of the pairs are mutually exclusive.
			 return roleDao.getExclusionBusinessRoleIDs(twoBusinessRoleIDs);
		}
	}
	
	
	/**
	 * 给定业务角色ID列表，返回已经失效的业务角色ID
	 * @param businessRoleIDs 业务角色ID列表
	 * @return 已经失效的业务角色ID
	 */
	public Set getExpiredBusinessRoleIDs(String[] businessRoleIDs){
		// Delegation to the role DAO.
		return roleDao.getExpiredBusinessRoleIDs(businessRoleIDs);
	}
	
	/**
	 * 根据用户实例获取符合条件的动态角色ID列表
	 * @param user 用户实例
	 * @return 动态角色ID列表
	 */
	public String[] getMatchedDynamicRoleIDs(User user){
		// This empty list is replaced by the cache or DAO result below.
		List roles=new ArrayList();
		//放入动态角色
		try{
			// Dynamic roles with constraints are read from key "dynamicRoles" in region
			// "DynamicRole". On a miss they are loaded from the DAO and stored there, and on a
			// cache failure they are loaded from the DAO.
			roles=(List)cacheManager.peek("dynamicRoles","DynamicRole");
			// On a miss the list is loaded and stored, so later calls read the same cached list
			// instance.
			if(roles==null){
				roles=roleDao.getAllDynamicRolesWithConstraint();
				cacheManager.putCacheObject("dynamicRoles",roles,"DynamicRole");
			}
		}catch(CachingException e){
			// On a cache failure the list is reloaded from the DAO and not cached; if the failure
			// comes from the put after a DAO load, the DAO is queried twice.
			e.printStackTrace();
			roles=roleDao.getAllDynamicRolesWithConstraint();
		}		
		List matchedRoles=new ArrayList();
		// Each role is tested in list order; isMatched only reads the cached list, so it is not
		// changed.
		for(int i=0;i<roles.size();i++){
			DynamicRole role=(DynamicRole)roles.get(i);
			if(isMatched(user,role)){
				matchedRoles.add(role);
			}
		}
		// IDs keep the order of the matched roles; no match gives an empty array, not null.
		String[] matchedRoleIDs=new String[matchedRoles.size()];
		for(int i=0;i<matchedRoles.size();i++){
			matchedRoleIDs[i]=((DynamicRole)matchedRoles.get(i)).getId();
		}
		return matchedRoleIDs;
	}
	
	/**
	 * 判定用户是否符合动态角色
	 * @param user 用户
	 * @param role 动态角色
	 * @return 是否符合动态角色
	 */
	private boolean isMatched(User user,DynamicRole role){
		// Conditions are combined with AND: isMatched starts true and is only ever set to false,
		// so a role with no conditions matches every user. Unknown types, properties or operators
		// neither pass nor fail, so such a condition is ignored.
		boolean isMatched=true;
		// The cached role's condition set is only iterated, never changed.
		Set conditions=role.getDynamicConditions();
		Iterator itor=conditions.iterator();
		while(itor.hasNext()){
			DynamicCondition condition=(DynamicCondition)itor.next();
			// "user" conditions compare the user's own account, full name or description.
			if(condition.getType().equalsIgnoreCase("user")){
				// Operator "等于" compares ignoring case, while "类似" (indexOf), "左类似" (startsWith)
				// and "右类似" (endsWith) are case-sensitive. Example: account "Admin01" passes "等于"
				// "admin01" but fails "左类似" "adm".
				if(condition.getProperty().equalsIgnoreCase("account")){
					if(condition.getCondition().equalsIgnoreCase("等于")){
						// The first failed condition breaks out of the condition loop, since
						// isMatched can no longer become true.
						if(!user.getAccount().equalsIgnoreCase(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("类似")){
						if(user.getAccount().indexOf(condition.getValue())<0){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("左类似")){
						if(!user.getAccount().startsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("右类似")){
						if(!user.getAccount().endsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("fullName")){
					// Full name uses the same four operators and case rules as account.
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(!user.getFullName().equalsIgnoreCase(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("类似")){
						if(user.getFullName().indexOf(condition.getValue())<0){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("左类似")){
						if(!user.getFullName().startsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("右类似")){
						if(!user.getFullName().endsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("description")){
					// Description uses the same four operators and case rules.
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(!user.getDescription().equalsIgnoreCase(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("类似")){
						if(user.getDescription().indexOf(condition.getValue())<0){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("左类似")){
						if(!user.getDescription().startsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("右类似")){
						if(!user.getDescription().endsWith(condition.getValue())){
							isMatched=false;
							break;
						}
					}
				}
			}
			else if(condition.getType().equalsIgnoreCase("administrativeRole")){
				// Counts the user's administrator links. The value is parsed before the operator
				// is checked, so a non-numeric value throws NumberFormatException out of this
				// method and getMatchedDynamicRoleIDs.
				if(condition.getProperty().equalsIgnoreCase("numbers")){
					// Example: value "2" with 3 administrator links passes "大于" and "大于等于" and
					// fails "等于", "小于" and "小于等于".
					int numbers=Integer.valueOf(condition.getValue()).intValue();
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(user.getAdministrators().size()!=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于")){
						if(user.getAdministrators().size()<=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于等于")){
						if(user.getAdministrators().size()<numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于")){
						if(user.getAdministrators().size()>=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于等于")){
						if(user.getAdministrators().size()>numbers){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("name")){
					// A user with no administrative role fails; the loop does not break here, but
					// isMatched stays false, so the result is the same.
					if(user.getAdministrators().size()==0){
						isMatched=false;
					}
					else{
						// Every one of the user's administrative roles must satisfy the operator,
						// not just one: roles named "Finance" and "HR" fail "类似" "Fin". A break
						// leaves only this inner loop, and later conditions are still checked
						// without changing the false result.
						Iterator itor2=user.getAdministrators().iterator();
						while(itor2.hasNext()){
							String name=((Administrator)itor2.next()).getRole().getName();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!name.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(name.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!name.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!name.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("description")){
					// Same every-role rule as the name case, applied to the descriptions of the
					// user's administrative roles.
					if(user.getAdministrators().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getAdministrators().iterator();
						while(itor2.hasNext()){
							String description=((Administrator)itor2.next()).getRole().getDescription();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!description.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(description.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!description.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!description.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
			}
			else if(condition.getType().equalsIgnoreCase("businessRole")){
				// Same count comparisons, made on the user's business operator links.
				if(condition.getProperty().equalsIgnoreCase("numbers")){
					int numbers=Integer.valueOf(condition.getValue()).intValue();
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(user.getBusinessOperators().size()!=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于")){
						if(user.getBusinessOperators().size()<=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于等于")){
						if(user.getBusinessOperators().size()<numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于")){
						if(user.getBusinessOperators().size()>=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于等于")){
						if(user.getBusinessOperators().size()>numbers){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("name")){
					// With no business role the condition fails; otherwise every linked business
					// role's name must pass.
					if(user.getBusinessOperators().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getBusinessOperators().iterator();
						while(itor2.hasNext()){
							String name=((BusinessOperator)itor2.next()).getRole().getName();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!name.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(name.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!name.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!name.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("description")){
					// Every linked business role's description must pass; none at all means
					// failure.
					if(user.getBusinessOperators().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getBusinessOperators().iterator();
						while(itor2.hasNext()){
							String description=((BusinessOperator)itor2.next()).getRole().getDescription();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!description.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(description.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!description.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!description.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
			}
			else if(condition.getType().equalsIgnoreCase("station")){
				// Same count comparisons, made on the user's station links.
				if(condition.getProperty().equalsIgnoreCase("numbers")){
					int numbers=Integer.valueOf(condition.getValue()).intValue();
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(user.getStationedUsers().size()!=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于")){
						if(user.getStationedUsers().size()<=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于等于")){
						if(user.getStationedUsers().size()<numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于")){
						if(user.getStationedUsers().size()>=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于等于")){
						if(user.getStationedUsers().size()>numbers){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("name")){
					// Station names are read through each stationed-user link; every one must pass
					// and none means failure.
					if(user.getStationedUsers().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getStationedUsers().iterator();
						while(itor2.hasNext()){
							String name=((StationedUser)itor2.next()).getStation().getName();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!name.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(name.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!name.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!name.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("description")){
					// Every linked station's description must pass; none means failure.
					if(user.getStationedUsers().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getStationedUsers().iterator();
						while(itor2.hasNext()){
							String description=((StationedUser)itor2.next()).getStation().getDescription();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!description.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(description.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!description.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!description.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
			}
			else if(condition.getType().equalsIgnoreCase("unit")){
				// Same count comparisons, made on the user's unit links.
				if(condition.getProperty().equalsIgnoreCase("numbers")){
					int numbers=Integer.valueOf(condition.getValue()).intValue();
					if(condition.getCondition().equalsIgnoreCase("等于")){
						if(user.getUserInUnits().size()!=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于")){
						if(user.getUserInUnits().size()<=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("大于等于")){
						if(user.getUserInUnits().size()<numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于")){
						if(user.getUserInUnits().size()>=numbers){
							isMatched=false;
							break;
						}
					}
					else if(condition.getCondition().equalsIgnoreCase("小于等于")){
						if(user.getUserInUnits().size()>numbers){
							isMatched=false;
							break;
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("name")){
					// Every linked unit's name must pass; a user in no unit fails.
					if(user.getUserInUnits().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getUserInUnits().iterator();
						while(itor2.hasNext()){
							String name=((UserInUnit)itor2.next()).getUnit().getName();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!name.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(name.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!name.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!name.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
				else if(condition.getProperty().equalsIgnoreCase("description")){
					// Every linked unit's description must pass; a user in no unit fails.
					if(user.getUserInUnits().size()==0){
						isMatched=false;
					}
					else{
						Iterator itor2=user.getUserInUnits().iterator();
						while(itor2.hasNext()){
							String description=((UserInUnit)itor2.next()).getUnit().getDescription();
							if(condition.getCondition().equalsIgnoreCase("等于")){
								if(!description.equalsIgnoreCase(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("类似")){
								if(description.indexOf(condition.getValue())<0){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("左类似")){
								if(!description.startsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
							else if(condition.getCondition().equalsIgnoreCase("右类似")){
								if(!description.endsWith(condition.getValue())){
									isMatched=false;
									break;
								}
							}
						}
					}
				}
			}
		}
		// True only when no applied condition failed.
		return isMatched;
	}

	/**
	 * 返回所有的业务角色
	 * @param firstResult 显示业务角色的起始下标
	 * @param maxResults 显示业务角色的最大数量
	 * @return 业务角色列表
	 */
	public List getAllBusinessRoles(int firstResult,int maxResults){
		// Paging arguments pass to the DAO unchanged.
		return roleDao.getAllBusinessRoles(firstResult,maxResults);
	}
	
	/**
	 * 返回所有的业务角色数量
	 * @return 业务角色数量
	 */
	public long getAllBusinessRolesNumbers(){
		// The count comes straight from the DAO, not from a loaded list.
		return roleDao.getAllBusinessRolesNumbers();
	}
	
	/**
	 * 通过业务角色的ID返回业务角色的名称
	 * @param roleIDs 业务角色的ID
	 * @return 业务角色的名称
	 */
	public List getBusinessRoleNames(String[] roleIDs){
		// Delegation; how the names line up with the given IDs is up to the DAO.
		return roleDao.getBusinessRoleNames(roleIDs);
	}
	
	/**
	 * 通过ID获取相应的业务角色
	 * @param roleIDs 业务角色ID
	 * @return 业务角色
	 */
	public List getBusinessRoles(String[] roleIDs){
		// Delegation to the role DAO.
		return roleDao.getBusinessRoles(roleIDs);
	}
	
	/**
	 * 获取所有的动态角色
	 * @return 动态角色列表
	 */
	public List getAllDynamicRoles(){
		// Unlike getMatchedDynamicRoleIDs, this does not read the cache.
		return roleDao.getAllDynamicRoles();
	}
	
	/**
	 * 根据条件查询角色
	 * @param adminRoleID 直属的行政角色的ID
	 * @param roleName 角色的名称
	 * @param description 角色的描述
	 * @param condition 查询条件
	 * @param firstResult 显示业务角色的起始下标
	 * @param maxResults 显示业务角色的最大数量
	 * @return 业务角色列表
	 */
	public List getAdminedBusinessRolesByRoleInfo(String adminRoleID,String roleName,String description,String condition,int firstResult,int maxResults){
		// All filters and paging values pass to the DAO unchanged; the DAO interprets condition.
		return roleDao.getAdminedBusinessRolesByRoleInfo(adminRoleID,roleName,description,condition,firstResult,maxResults);
	}
	
	/**
	 * 根据条件查询角色的总数
	 * @param adminRoleID 直属的行政角色的ID
	 * @param roleName 角色的名称
	 * @param description 角色的描述
	 * @param condition 查询条件
	 * @return 业务角色的总数
	 */
	public long getAdminedBusinessRoleNumbersByRoleInfo(String adminRoleID,String roleName,String description,String condition){
		// Uses the same filters as getAdminedBusinessRolesByRoleInfo, without paging, for the
		// total count.
		return roleDao.getAdminedBusinessRoleNumbersByRoleInfo(adminRoleID,roleName,description,condition);
	}
	
	/**
	 * 根据角色的名称获取业务角色实例
	 * @param businName 业务角色的名称
	 * @param isWithBusinessOperators 是否加载业务操作员列表
	 * @param isWithExclusionRoles 是否加载业务角色的互斥角色列表
	 * @return 业务角色实例
	 */
	public BusinessRole getBusinessRoleByName(String businName,boolean isWithBusinessOperators,boolean isWithExclusionRoles){
		// Looks the role up by name; both load flags pass to the DAO unchanged.
		return roleDao.getBusinessRoleByName(businName,isWithBusinessOperators,isWithExclusionRoles);
	}
}
