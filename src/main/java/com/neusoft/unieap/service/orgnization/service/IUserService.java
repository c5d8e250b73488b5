package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.dao.IUserDao;
import com.neusoft.unieap.service.orgnization.exception.UserAccountAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.List;
import java.util.Map;

/**
 * 用户服务接口
 */
public interface IUserService {
    /**
     * 设置userDao
     * @param userDao
     */
    public void setUserDao(IUserDao userDao);

    /**
     * 根据userID获取用户信息(包含有效的组织、岗位和业务角色)
     * @param userID String userID
     * @return User object
     */
    public User getUserByID(String userID);

    /**
     * 根据account获取用户信息(包含有效的组织、岗位和业务角色)
     * @param account String account
     * @return User object
     */
    public User getUserByAccount(String account);
    
    /**
     * 根据account获取用户信息(包含有效的组织、岗位和业务角色)
     * 并预先取出延迟抓取属性的取值
     * @param account String account
     * @return User object
     */
    public User getEagerFetchUserByAccount(String account);

    /**
     * 根据userID获取用户信息
     * @param userID String userID
     * @param bFetchIneffectiveUnits boolean is fetch the ineffective units
     * @param bFetchIneffectiveStations boolean is fetch the ineffective stations
     * @param bFetchIneffectiveRoles boolean is fetch the ineffective business roles
     * @param bFetchExtendInfo boolean is fetch the extend information
     * @return User object
     */
    public User getUserByID(String userID, boolean bFetchIneffectiveUnits,
            boolean bFetchIneffectiveStations,
            boolean bFetchIneffectiveRoles, boolean bFetchExtendInfo);

    /**
     * 根据account获取用户信息
     * @param account String account
     * @param bFetchIneffectiveUnits boolean is fetch the ineffective units
     * @param bFetchIneffectiveStations boolean is fetch the ineffective stations
     * @param bFetchIneffectiveRoles boolean is fetch the ineffective business roles
     * @param bFetchExtendInfo boolean is fetch the extend information
     * @return User object
     */
    public User getUserByAccount(String account, boolean bFetchIneffectiveUnits,
            boolean bFetchIneffectiveStations,
            boolean bFetchIneffectiveRoles, boolean bFetchExtendInfo);

    /**
     * 保存业务操作员信息
     * 
     * @param account String
     * @param password String
     * @param name String
     * @param email String
     * @param unitIDs String[]
     * @param roleIDs String[]
     * @param stationIDs String[]
     * @param extendInfo Map <fieldName, fieldValue>
     * @param accountLocked boolean
     * @return String for the user ID
     * @exception UserAccountAlreadyExistException
     */
    public String saveBusinessOperator(String account, String password, String name,
            String email, String[] unitIDs, String[] roleIDs,
            String[] stationIDs, Map extendInfo, boolean accountLocked)
            throws UserAccountAlreadyExistException;
    
    /**
     * 保存管理员
     * 
     * @param account String
     * @param password String
     * @param name String
     * @param email String
     * @param roleIDs String[]
     * @param extendInfo Map <fieldName, fieldValue>
     * @return String for the user ID
     * @exception UserAccountAlreadyExistException
     */
    public String saveAdministrator(String account, String password, String name,
            String email, String[] roleIDs, Map extendInfo)
            throws UserAccountAlreadyExistException;

    /**
     * 保存修改的业务操作员信息
     * 
     * @param userID String
     * @param account String
     * @param password String null for no change password
     * @param name String
     * @param email String
     * @param unitIDs String[]
     * @param roleIDs String[]
     * @param stationIDs String[]
     * @param extendInfo Map <fieldName, fieldValue>
     * @param accountLocked boolean
     * @exception UserAccountAlreadyExistException
     */
    public void updateBusinessOperator(String userID, String account, String password,
            String name, String email, String[] unitIDs, String[] roleIDs,
            String[] stationIDs, Map extendInfo, boolean accountLocked)
            throws UserAccountAlreadyExistException;

    /**
     * 修改用户的密码
     * 
     * @param userID String
     * @param password String
     */
    public void updatePassword(String userID, String password);
    
    /**
     * 保存修改的管理员信息
     * 
     * @param userID String
     * @param account String
     * @param password String null for no change password
     * @param name String
     * @param email String
     * @param roleIDs String[]
     * @param extendInfo Map <fieldName, fieldValue>
     * @exception UserAccountAlreadyExistException
     */
    public void updateAdministrator(String userID, String account, String password,
            String name, String email, String[] roleIDs, Map extendInfo)
            throws UserAccountAlreadyExistException;

    /**
     * 删除用户信息
     * 
     * @param userID String
     */
    public void removeUser(String userID);

    /**
     * 取得符合条件的业务操作员
     * 
     * @param unitIDs
     * @param account
     * @param name
     * @param email
     * @param phone
     * @param start
     * @param limit
     * @return List
     */
    public List getUsers(String[] unitIDs, String account,
            String name, String email, String phone, int start, int limit);
    
    /**
     * 取得岗位中的业务操作员
     * 
     * @param stationID
     * @return List
     */
    public List getUsersByStationID(String stationID);
    
    /**
     * 取出无组织的业务操作员
     * 
     * @param account
     * @param name
     * @param email
     * @param phone
     * @param start
     * @param limit
     * @return List
     */
    public List getNoUnitUsers(String account, String name, String email,
            String phone, int start, int limit);
    

    /**
     * 取得无组织的业务操作员个数
     * 
     * @param account
     * @param name
     * @param email
     * @param phone
     * @return long
     */
    public long getNoUnitUserNumbers(String account, String name, String email, String phone);
    
    /**
     * 取得所有的业务操作员
     * 
     * @param account
     * @param name
     * @param email
     * @param phone
     * @param start
     * @param limit
     * @return List
     */
    public List getAllBusinessUsers(String account, String name, String email,
            String phone, int start, int limit);
    
    /**
     * 取得管理的的管理员
     * 
     * @param adminID
     * @return List
     */
    public List getManagedAdministrators(String adminID);
    
    /**
     * 取得管理的的业务操作员
     * 
     * @param adminID
     * @param account
     * @param name
     * @param email
     * @param phone
     * @param start
     * @param limit
     * @return List
     */
    public List getManagedBusinessOperators(String adminID, String account, String name,
            String email, String phone, int start, int limit);
    
    /**
     * 取得管理的的业务操作员个数
     * 
     * @param adminID
     * @param account
     * @param name
     * @param email
     * @param phone
     * @return long
     */
    public long getManagedBusinessOperatorNumbers(String adminID, String account, String name,
            String email, String phone);

    /**
     * 取出无业务角色的管理员
     * 
     * @return List
     */
    public List getAdministratorsWithoutRole();
    
    /**
     * 取得符合条件的用户个数
     * 
     * @param unitIDs
     * @param account
     * @param name
     * @param email
     * @param phone
     * @return long
     */
    public long getUserNumbers(String[] unitIDs, String account,
            String name, String email, String phone);
    
    /**
     * 取得所有的业务操作员个数
     * 
     * @param account
     * @param name
     * @param email
     * @param phone
     * @return long
     */
    public long getAllBusinessUserNumbers(String account,
            String name, String email, String phone);

    /**
     * 取得用户在组织中的业务角色
     * @param userID String
     * @param unitIDs String[]
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String userID, String[] unitIDs);
    
    /**
     * 取得用户的业务角色.
     * @param userIDs String[]
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String[] userIDs);
    
    /**
     * 取得用户在组织中业务角色信息
     * @param userID String
     * @param unitIDs String[]
     * @param applicationName String
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String userID, String[] unitIDs,
            String applicationName);

    /**
     * 对于唯一组织的情况，取得用户在组织中的业务角色
     * @param userID String
     * @param unitID String
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String userID, String unitID);

    /**
     * 对于唯一组织的情况，取得用户的业务角色
     * @param userIDs
     * @param unitID String
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String[] userIDs, String unitID);

    
    /**
     * 取得用户在所有组织中的业务角色
     * @param userID String
     * @return List of BusinessRole model
     */
    public List getBusinessRoles(String userID);
    

    /**
     * 取得直接或者间接属于用户的组织信息(显示方式如：系统管理 -> 安全管理)
     * @param userID String
     * @return List
     */
    public List getUnitsByUserID(String userID);

    /**
     * 取得用户拥有的岗位
     * @param userID String
     * @return List of Station model
     */
    public List getStationsByUserID(String userID);

    /**
     * 取得用户的扩展信息
     * @param userID String
     * @return Map <columnID, columnValue>
     */
    public Map getExtendInfo(String userID);
    
    /**
     * 取得用户的扩展信息
     * @param userIDs String[]
     * @return Map Map<userID, Map<columnID, columnValue>>
     */
    public Map getExtendInfos(String[] userIDs);
    
    /**
     * 取得管理员的组织
     * @param userID
     * @param administrativeRoleID
     * @return List 
     */
    public List getHighestUnitsByAccount(String userID, String administrativeRoleID);

    /**
     * 取得管理员的组织
     * @param account
     * @param unitID
     * @return List 
     */
    public List getUnitsByAccount(String account, String unitID);

    /**
     * 取得用户列表
     * @param unitIDs String[]
     * @param containSubUserUnit boolean
     * @return List of User model
     */
    public List getUsersByUnitIDs(String[] unitIDs, boolean containSubUserUnit);
    
    /**
     * 取得用户列表（分页）
     * @param orgIDs
     * @param bContainSubUserUnit
     * @param account
     * @param name
     * @param email
     * @param phone
     * @param start
     * @param limit
     * @return List
     */
    public List getUsersByUnitIDs(String[] orgIDs, boolean bContainSubUserUnit,
            String account, String name, String email, String phone, int start, int limit);
    
    /**
     * 取得用户列表（分页）
     * @param orgIDs
     * @param bContainSubUserUnit
     * @param account
     * @param name
     * @param email
     * @param phone
     * @return long
     */
    public long getUserNumbersByUnitIDs(String[] orgIDs, boolean bContainSubUserUnit,
            String account, String name, String email, String phone);

    /**
     * 取得用户列表（分页）
     * @param unitName String
     * @param eqFieldName String
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getUsersByUnitName(String unitName, String eqFieldName, int start,
            int limit);

    /**
     * 取得用户列表（分页）
     * @param unitName String
     * @param eqFieldName String
     * @return long
     */
    public long getUserNumbersByUnitName(String unitName, String eqFieldName);

    /**
     * 取得用户列表（分页）
     * @param unitNames String[]
     * @param eqFieldName String
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getUsersByUnitName(String[] unitNames, String eqFieldName, int start,
            int limit);
    
    /**
     * 取得用户列表（分页）
     * @param unitNames String[]
     * @param eqFieldName String
     * @return long
     */
    public long getUserNumbersByUnitName(String[] unitNames, String eqFieldName);

    /**
     * 取出拥有指定业务角色的用户(分页)
     * @param roleID String
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getUsersByBusinessRoleID(String roleID, String unitID, String[] querySqls,
            String[] queryValues, int start, int limit);
    
    /**
     * 取出拥有指定业务角色的用户数目
     * @param roleID String
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @return long
     */
    public long getUserNumbersByBusinessRoleID(String roleID, String unitID, String[] querySqls,
            String[] queryValues);
    
    /**
     * 取出拥有业务角色的用户(分页)
     * @param roleIDs String[]
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getUsersByBusinessRoleID(String[] roleIDs, String unitID, String[] querySqls,
            String[] queryValues, int start, int limit);
    
    /**
     * 取出拥有业务角色的用户数目
     * @param roleIDs String[]
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @return long
     */
    public long getUserNumbersByBusinessRoleID(String[] roleIDs, String unitID, String[] querySqls,
            String[] queryValues);

    /**
     * 取出拥有指定岗位的用户(分页)
     * @param stationID String
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getUsersByStationID(String stationID, String unitID, String[] querySqls,
            String[] queryValues, int start, int limit);
    
    /**
     * 取出拥有指定岗位的用户数目
     * @param stationID String
     * @param unitID String
     * @param querySqls String[]
     * @param queryValues String[]
     * @return long
     */
    public long getUserNumbersByStationID(String stationID, String unitID, String[] querySqls,
            String[] queryValues);

    /**
     * 取出用户列表
     * @param userIDs String[]
     * @return List of User model
     */
    public List getUsersByUserIDs(String[] userIDs);
    
    /**
     * 取得用户个数
     * @return long
     */
    public long getAllUserNumber();

    /**
     * 取得所有的用户(分页)
     * @param start int
     * @param limit int
     * @return List of User model
     */
    public List getAllUsers(int start, int limit);
    
    /**
     * 取得业务组织用户的所有组织名称
     * @return List of String Array
     */
    public List getUnitNamesByUserIDs(String[] userIDs);
    
    /**
     * 取得业务组织用户的岗位或者业务角色名称
     * @return List of String Array
     */
    public List getBusinessRoleNamesByUserIDs(String[] userIDs);

    /**
     * 更新用户帐号锁定信息
     * @param userIDs String[]
     * @param accountLockedInfos String[]
     */
    public void updateUserAccountLockedInfo(String[] userIDs, String[] accountLockedInfos);

    /**
     * 判断是否是管理员
     * @param userID String
     * @return boolean
     */
    public boolean isAdministrator(String userID);
}
