package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.List;
import java.util.Map;

public interface IUserDao extends IBaseDao {
	
	/************************************************* 用户管理 **************************************************/
	
	/**
	 * 保存用户
	 * 
	 * @param user
	 *            用户对象
	 * @return 用户ID
	 */
	public String saveUser(User user);
	
	/**
	 * 删除指定用户
	 * 
	 * @param userID
	 *            用户ID
	 */
	public void removeUser(String userID);
	
	/**
	 * 查询指定组织单元下的用户，利用翻页加载
	 * 
	 * @param unitIDs
	 *            当前用户所属单位ID数组
	 * @param account
	 *            带有模糊查询信息的用户账号
	 * @param name
	 *            带有模糊查询信息的用户姓名
	 * @param status
	 *            用户状态
	 * @param type
	 *            用户类型（业务用户或管理用户）
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getUsers(String[] unitIDs, String account, String name, String status, String type, int firstResult, int maxResults);
	
	/**
	 * 根据岗位ID得到此岗位上的所有用户列表
	 *
	 * @param stationID
	 *            岗位ID
	 * @return 用户列表
	 */
	public List getUsersByStationID(String stationID);
	
	/**
	 * 根据用户账号或用户姓名用户没有在任何组织单位的用户列表
	 * 
	 * @param account
	 *            带有模糊查询信息的用户账号
	 * @param name
	 *            带有模糊查询信息的用户姓名
	 * @param status
	 *            用户状态
	 * @param type
	 *            用户类型（业务用户或管理用户）
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getNoUnitUsers(String account, String name, String status, String type, int firstResult, int maxResults);
	
	/**
	 * 根据用户账号或用户姓名查询用户没有在任何组织单位的用户的数目
	 * 
	 * @param account
	 *            带有模糊查询信息的用户账号
	 * @param name
	 *            带有模糊查询信息的用户姓名
	 * @param status
	 *            用户状态
	 * @param type
	 *            用户类型（业务用户或管理用户）
	 * @return 用户数目
	 */
	public long getNoUnitUserNumbers(String account, String name, String status, String type);
	
	/**
	 * 查询所有业务用户，利用翻页加载
	 * 
	 * @param account
	 *            带有模糊查询信息的用户账号
	 * @param name
	 *            带有模糊查询信息的用户姓名
	 * @param status
	 *            用户状态
	 * @param type
	 *            用户类型（业务用户或管理用户）
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getAllBusinessUsers(String account, String name, String status, String type, int firstResult, int maxResults);
	
	/**
	 * 根据用户ID数组获得用户列表
	 * 
	 * @param userIDs
	 *            用户ID数组
	 * @return 用户列表
	 */
	public List getUsersByUserIDs(String[] userIDs);
	
	/**
	 * 获得指定管理用户所管理的管理员列表
	 * 
	 * @param userID
	 *            管理用户ID
	 * @return 管理员列表
	 */
	public List getManagedAdministrators(String userID);
	
	/**
	 * 获得指定管理用户所管理的业务用户数量
	 * 
	 * @param userID
	 *            管理用户ID
	 * @param account
	 *            业务用户账号（可带有模糊信息）
	 * @param name
	 *            业务用户姓名（可带有模糊信息）
	 * @param status
	 *            业务用户状态
	 * @param type
	 *            业务用户类型
	 * @return 业务用户数量
	 */
	public long getManagedBusinessOperatorNumbers(String userID, String account, String name, String status, String type);
	
	/**
	 * 获得指定管理用户所管理的业务用户列表
	 * 
	 * @param userID
	 *            管理用户ID
	 * @param account
	 *            业务用户账号（可带有模糊信息）
	 * @param name
	 *            业务用户姓名（可带有模糊信息）
	 * @param status
	 *            业务用户状态
	 * @param type
	 *            业务用户类型
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 业务用户列表
	 */
	public List getManagedBusinessOperators(String userID, String account, String name, String status, String type, int firstResult, int maxResults);
	
	/**
	 * 查询所属业务系统尚未设置业务角色的管理员列表
	 * 
	 * @return 管理员列表
	 */
	public List getAdministratorsWithoutRole();
	
	/************************************** 多条件综合查询用户信息 ********************************************/
	
	/**
	 * 查询指定组织单元下的用户数量
	 * 
	 * @param unitIDs
	 *            当前用户所属单位ID数组
	 * @param account
	 *            带有模糊查询信息的用户账号
	 * @param name
	 *            带有模糊查询信息的用户姓名
	 * @param status
	 *            用户状态
	 * @param type
	 *            用户类型（业务用户或管理用户）
	 * @return 用户数量
	 */
	public long getUserNumbers(String[] unitIDs, String account, String name, String status, String type);
	
	
	/************************************** 业务角色管理 ********************************************/
	
	/**
	 * 查询用户所拥有的业务角色列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param businessRoleIDs
	 *            业务角色ID数组
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String userID, String[] businessRoleIDs);
	
	/**
	 * 查询用户所拥有的业务角色列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String userID, String businessSystemID);
	
	/**
	 * 查询用户所拥有的业务角色列表
	 * 
	 * @param userID
	 *            用户ID
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String userID);
	
	/**
	 * 查询多个用户所拥有的业务角色列表
	 * 
	 * @param userIDs
	 *            用户ID数组
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String[] userIDs);
	
	/**
	 * 查询用户在指定的业务系统中所拥有的业务角色列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param businessRoleIDs
	 *            业务角色ID数组
	 * @param businessSystemID
	 *            业务系统ID
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String userID, String[] businessRoleIDs, String businessSystemID);
	
	/**
	 * 查询用户在指定的业务系统中所拥有的业务角色列表
	 * 
	 * @param userIDs
	 *            用户ID数组
	 * @param businessSystemID
	 *            业务系统ID
	 * @return 业务角色列表
	 */
	public List getBusinessRoles(String[] userIDs, String businessSystemID);
	/***************************************删除用户下的Units***************************************/
	/**
	* 取得用户所在的Units
	* @param removedUserID
	*/	
	public List getUnitsByUserID(String removedUserID);
	/**
	* 取得用户所在的stations
	* @param removedUserID
	*/	
	public List getStationsByUserID(String removedUserID);	
	/**
	 * 取得所有默认业务应用中的用户数目
	 * @param account
	 * @param status
	 * @param name
	 * @param type
	 */
	public long getAllBusinessUserNumbers(String account, String status, String name,String type);
	/**
	 * 删除与用户关联的业务操作员
	 * @param removedUserID
	 */
	public void removeBusinessOperators(String removedUserID);
	/**
	 * 删除与用户关联的管理员
	 * @param removedUserID
	 */
	public void removeAdministrators(String removedUserID);
	/**
	 * 删除与用户关联的驻留用户
	 * @param removedUserID
	 */
	public void removeStationedUsers(String removedUserID);
	/**
	 * 删除与用户关联的单位成员
	 * @param removedUserID
	 */
	public void removeUserInUnits(String removedUserID);
	/**
	 * 删除用户所拥有的角色
	 * @param removedUserID
	 */
	public void removeDelegatedRole(String removedUserID);
	
	/**
	 * 取得用户的扩展信息
	 * @param userID
	 */
	 public Map getExtendInfo(String userID);
	 /**
	  * 取得users的扩展信息列表
	  * @param userIDs
	  */
	 public Map getExtendInfos(String userIDs[]);
	 /**
	  * 更新user
	  * @param user
	  */
	 public void updateUser(User user);
	 /**
	  * 更新用户密码
	  * @param userID
	  * @param password
	  */
	 public void updatePassword(String userID, String password);
	 /**
	  * 更新用户的扩展信息
	  * @param extendInfo
	  */
	 public void updateExtendInfo(Map extendInfo);
	 
    /**
     * 根据用户ID得到用户对象，利用延迟加载
     * 
     * @param userID
     *            用户ID
     * @return 用户
     */
    public User getUserByID(String userID);
    
    /**
     * 根据用户ID得到用户对象，利用渴望加载
     * 
     * @param userID
     *            用户ID
     * @param isLoadUnits
     *	      是否加载单位
     * @param isLoadStations
     *	      是否加载岗位
     * @param isLoadRoles
     *	      是否加载业务角色
     * @param isLoadExtends
     *	      是否加载扩展属性
     * @return 用户
     */
    public User getUserByID(String userID, boolean isLoadUnits, boolean isLoadStations, boolean isLoadRoles, boolean isLoadExtends);
	
	/**
	 * 保存业务操作员
	 * 
	 * @param businessOperator
	 *            业务操作员，用来关联业务角色的用户
	 */
	public void saveBusinessOperator(BusinessOperator businessOperator);
	
	/**
	 * 保存驻点人员
	 * 
	 * @param stationedUser
	 *            驻点人员，用来关联组织单元、岗位、职位
	 */
	public void saveStationedUser(StationedUser stationedUser);
	
	/**
	 * 保存管理员
	 * 
	 * @param administrator
	 *            表示管理关系：用户、岗（职）位、单位，此为管理用户管理业务用户的起始点
	 */
	public void saveAdministrator(Administrator administrator);
	
	/**
	 * 根据用户账号得到用户对象，可选择是否加载单位、岗位、业务角色和扩展属性
	 */
	public User getUserByAccount(String account, boolean loadUnits, boolean loadStations, boolean loadBizRoles, boolean loadExtAtts);
	
	/**
	 * 根据用户账号得到用户对象，并加载全部关联数据
	 * 
	 * @param account
	 *            用户账号
	 * @return 用户对象
	 */
	public User getEagerFetchUserByAccount(String account);
	
	/**
	 * 根据单位ID数组获得用户列表
	 * 
	 * @param unitIDs
	 *            单位ID数组
	 * @return 用户列表
	 */
	public List getUsersByUnitIDs(String[] unitIDs);
    
    /**
     *
     * 获得指定组织单元下的用户列表
     *
     * @param unitIDs 组织单元ID数组
     * @param account 业务用户账号（可带有模糊信息）
     * @param name 业务用户姓名（可带有模糊信息）
     * @param status 业务用户状态
     * @param type 业务用户类型
     * @param firstResult 查询结果集中首条记录顺序，如果是翻页则具有翻页功能
     * @param maxResults 翻页大小，当要查询结果集大小时，将此参数设为-1表示无需翻页
     * @return 用户列表
     */
    public List getUsersByUnitIDs(String[] unitIDs, boolean userFlag, String account, String name, String status, String type, int firstResult, int maxResults);    
    
    /**
     * 获得指定组织单元下用户的数量
     *
     * @param unitIDs 组织单元ID数组
     * @param account 业务用户账号（可带有模糊信息）
     * @param name 业务用户姓名（可带有模糊信息）
     * @param status 业务用户状态
     * @param type 业务用户类型
     * @return 用户数量
     */    
    public long getUserNumbersByUnitIDs(String[] unitIDs, boolean userFlag, String account, String name, String status, String type);
	
	/**
	 * 根据单位名称的模糊查询信息通过翻页返回所包含具有指定业务权限的用户列表
	 * 
	 * @param unitName
	 *            带有模糊查询信息的单位名称
	 * @param businessSystemID
	 *            业务系统ID
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 以单位名称为条件查询所有具有指定权限的用户列表
	 */
	public List getUsersByUnitName(String unitName, String businessSystemID, int firstResult, int maxResults);
	
	/**
	 * 根据单位名称的模糊查询信息查询所包含具有指定业务权限的用户的数量
	 * 
	 * @param unitName
	 *            带有模糊查询信息的单位名称
	 * @param businessSystemID
	 *            业务系统ID
	 * @return 以单位名称为条件查询所有所具有指定权限的用户个数
	 */
	public long getUserNumbersByUnitName(String unitName, String businessSystemID);
	
	/**
	 * 根据单位名称数组的模糊查询信息通过翻页返回所包含具有指定业务权限的用户列表
	 * 
	 * @param unitNames
	 *            带有模糊查询信息的单位名称数组
	 * @param businessSystemID
	 *            业务系统ID
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 以单位名称为条件查询所有所具有指定权限的用户列表
	 */
	public List getUsersByUnitName(String unitNames[], String businessSystemID, int firstResult, int maxResults);
	
	/**
	 * 根据单位名称数组的模糊查询信息查询所包含具有指定业务权限的用户数量
	 * 
	 * @param unitNames
	 *            带有模糊查询信息的单位名称数组
	 * @param businessSystemID
	 *            业务系统ID
	 * @return 以单位名称为条件查询所有所具有指定权限的用户个数
	 */
	public long getUserNumbersByUnitName(String unitNames[], String businessSystemID);
	
	/**
	 * 根据业务角色ID查询所有具有此角色业务权限的用户列表
	 * 
	 * @param businessRoleID
	 *            业务角色ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @param property
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValue
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getUsersByBusinessRoleID(String businessRoleID, String businessSystemID, String property[], String propertyValue[], int firstResult, int maxResults);
	
	/**
	 * 根据业务角色ID查询所有具有此角色业务权限的用户数量
	 * 
	 * @param businessRoleID
	 *            业务角色ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @param property
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValue
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @return 用户数量
	 */
	public long getUserNumbersByBusinessRoleID(String businessRoleID, String businessSystemID, String property[], String propertyValue[]);
	
	/**
	 * 根据一组业务角色ID查询所有具有这些角色业务权限的用户列表
	 * 
	 * @param businessRoleIDs
	 *            业务角色ID数组
	 * @param businessSystemID
	 *            业务系统ID
	 * @param properties
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValues
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getUsersByBusinessRoleID(String businessRoleIDs[], String businessSystemID, String properties[], String propertyValues[], int firstResult, int maxResults);
	
	/**
	 * 根据一组业务角色ID查询所有具有这些角色业务权限的用户数量
	 * 
	 * @param businessRoleIDs
	 *            业务角色ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @param properties
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValues
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @return 用户数量
	 */
	public long getUserNumbersByBusinessRoleID(String businessRoleIDs[], String businessSystemID, String properties[], String propertyValues[]);
	
	/**
	 * 根据岗位ID得到岗位上的用户数量
	 * 
	 * @param stationID
	 *            岗位ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @param properties
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValues
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @return 用户数量
	 */
	public long getUserNumbersByStationID(String stationID, String businessSystemID, String properties[], String propertyValues[]);
	
	/************************************** 查询统计信息 ********************************************/
	
	/**
	 * 根据岗位ID查询获得岗位上所有用户，利用翻页加载
	 * 
	 * @param stationID
	 *            岗位ID
	 * @param businessSystemID
	 *            业务系统ID
	 * @param properties
	 *            扩展属性名称数组，如果无需此个条件应将此参数设为null
	 * @param propertyValues
	 *            扩展属性值数组，如果无需此个条件应将此参数设为null
	 * @param firstResult
	 *            查询结果集中首条记录顺序，如果是翻页则具有翻页功能
	 * @param maxResults
	 *            翻页大小，当要查询结果集大小时，将此参数设为-1即可
	 * @return 用户列表
	 */
	public List getUsersByStationID(String stationID, String businessSystemID, String properties[], String propertyValues[], int firstResult, int maxResults);
	
	/**
	 * 查询用户总数
	 * 
	 * @return 用户总数
	 */
	public long getAllUserNumber();
	
	/**
	 * 分页查询所有用户
	 * @param firstResult
	 *            结果集的首条记录
	 * @param maxResults
	 *            翻页个数，当需要返回所有记录时，此参数可设为-1
	 * @return 用户列表
	 */
	public List getAllUsers(int firstResult, int maxResults);
	
	/**
	 * 批量得到用户的所属单位名称
	 * @param userIDs
	 */
	public List getUnitNamesByUserIDs(String[] userIDs);
	
	/**
	 * 批量得到用户的业务角色名称
	 * @param userIDs
	 */
	public List getBusinessRoleNamesByUserIDs(String[] userIDs);
	
	/**
	 * 更新用户账号的锁定信息
	 * @param userIDs
	 * @param lockState
	 */
	public void updateUserAccountLockedInfo(String[] userIDs,String[] lockState);
	
	/**
	 * 判断当前用户，是否是管理用户
	 * @param userID
	 */
	public boolean isAdministrator(String userID);
	
}
