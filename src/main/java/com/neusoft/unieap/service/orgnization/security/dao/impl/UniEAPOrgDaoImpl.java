/*
 * Builds the Acegi UserDetails for a login account. It loads the user with its collections, stores
 * the user in the organization context, and turns each role, station, unit and the user itself
 * into a UniEAPGrantedAuthorityImpl tagged with a type string. Business roles and stations can be
 * dropped by exclusion and expiry checks, administrative and delegated roles are added only under
 * OrgnizationConfig switches, and dynamic roles and units are added unfiltered. Services are
 * fetched by bean name from OrgnizationConfig.ctx on every call, so that context must be ready
 * before authentication runs.
 */
package com.neusoft.unieap.service.orgnization.security.dao.impl;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.BusinessOperator;
import com.neusoft.unieap.service.orgnization.model.StationedUser;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;
import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IStationService;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.UserDetails;
import net.sf.acegisecurity.providers.dao.AuthenticationDao;
import net.sf.acegisecurity.providers.dao.UsernameNotFoundException;

import org.springframework.dao.DataAccessException;

/**
 * 该类为UniEAPOrgnization安全子系统使用的默认AuthenticationDao接口实现
 */
public class UniEAPOrgDaoImpl
    implements AuthenticationDao
{
    /**
     * 根据用户的account(登陆帐户名),查找该用户的详细信息,包括用户ID和其有权限的所有角色ID。
     */
    public UserDetails loadUserByUsername(String username)
        throws UsernameNotFoundException, DataAccessException
    {
        // Both services are looked up by name in the shared Spring context; a missing bean makes
        // getBean throw and fails the whole login here.
        IUserService userService = (IUserService)OrgnizationConfig.ctx.getBean("userService");
        IRoleService roleService = (IRoleService)OrgnizationConfig.ctx.getBean("roleService");
        // The eager fetch matters because the administrators, business operators, stationed users
        // and units collections are all read below, after this lookup returns.
        User user = userService.getEagerFetchUserByAccount(username);
        // An unknown account ends authentication with UsernameNotFoundException before the context
        // is set or any authority is built.
        if (user == null){
            throw new UsernameNotFoundException("User not found");
        }
        //将用户存入ThreadLocal以供后续使用
        OrgnizationContextHolder.getContext().setCurrentUser(user);
        // Authorities are appended in a fixed order: administrative roles, business roles, dynamic
        // roles, stations, units, the user's own ID, then delegated roles; the final array keeps
        // this order.
        List listAuths = new ArrayList();
        //将用户涉及到的合法AdministrativeRole添加到黑匣子的权限列表中
        if(!OrgnizationConfig.SUPERADMINISTRATOR_MODE){
            //用户不是超级管理员
            Iterator administrators = user.getAdministrators().iterator();
            while(administrators.hasNext()){
                Administrator administrator = (Administrator)administrators.next();
                // Runs only when SUPERADMINISTRATOR_MODE is off; each Administrator link
                // contributes its role ID as an administrativeRole authority, with no exclusion or
                // expiry check.
                listAuths.add(new UniEAPGrantedAuthorityImpl(administrator.getId().getRoleId(), "administrativeRole"));
            }
        }
        //将用户涉及到的合法BusinessRole添加到黑匣子的权限列表中
        Iterator businessOperators = user.getBusinessOperators().iterator();
        // The array is sized from the same collection the iterator walks, so i fills exactly
        // indexes 0 to size-1; with three operators the IDs land in slots 0, 1 and 2.
        String [] businessRoleIDs = new String[user.getBusinessOperators().size()];
        int i = 0;
        while(businessOperators.hasNext()){
            BusinessOperator businessOperator = (BusinessOperator)businessOperators.next();
            businessRoleIDs[i++] = businessOperator.getId().getRoleId();
        }
        // Union of the IDs to drop from both checks. For example, IDs {A,B,C} with exclusion
        // giving {B} and expiry giving {C} leave only A granted; with both switches off nothing is
        // dropped.
        Set notIncludedBusinessRoleIDs = new HashSet();
        if(OrgnizationConfig.BUSINESSROLE_EXCLUSION){
            //检查并去掉排斥角色
            notIncludedBusinessRoleIDs.addAll(roleService.getExclusionBusinessRoleIDs(businessRoleIDs));
        }
        if(OrgnizationConfig.BUSINESSROLE_TIME_CONSTRAINT){
            //检查并去掉过期角色
            notIncludedBusinessRoleIDs.addAll(roleService.getExpiredBusinessRoleIDs(businessRoleIDs));
        }
        for(int j=0;j<businessRoleIDs.length;j++){
            // Filtering is by ID value, so if two operator links share a role ID, both copies are
            // kept or both dropped, and kept copies become two identical authorities.
            if(!notIncludedBusinessRoleIDs.contains(businessRoleIDs[j])){
                listAuths.add(new UniEAPGrantedAuthorityImpl(businessRoleIDs[j],"businessRole"));
            }
        }
        //获取所有当前用户拥有的动态角色ID，并将其添加到黑匣子的权限列表中
        String [] dynamicRoleIDs = roleService.getMatchedDynamicRoleIDs(user);
        // Dynamic roles skip the exclusion and expiry filtering that business roles and stations
        // go through.
        for(int j=0;j<dynamicRoleIDs.length;j++){
            listAuths.add(new UniEAPGrantedAuthorityImpl(dynamicRoleIDs[j],"dynamicRole"));
        }
        //将用户任职的岗位添加到黑匣子的权限列表中
        IStationService stationService = (IStationService)OrgnizationConfig.ctx.getBean("stationService");
        Iterator stationedUsers = user.getStationedUsers().iterator();
        String [] stationIDs = new String[user.getStationedUsers().size()];
        // The counter is reused from the business-role pass and must restart at zero before it
        // indexes the station array.
        i = 0;
        while(stationedUsers.hasNext()){
            StationedUser stationedUser = (StationedUser)stationedUsers.next();
            stationIDs[i++] = stationedUser.getId().getStationId();
        }
        // Stations use the same drop-set scheme as business roles, driven by STATION_EXCLUSION and
        // STATION_TIME_CONSTRAINT.
        Set notIncludedStationIDs = new HashSet();
        if(OrgnizationConfig.STATION_EXCLUSION){
            //检查并去掉排斥岗位
            notIncludedStationIDs.addAll(stationService.getExclusionStationIDs(stationIDs));
        }
        if(OrgnizationConfig.STATION_TIME_CONSTRAINT){
            //检查并去掉过期岗位
            notIncludedStationIDs.addAll(stationService.getExpiredStationIDs(stationIDs));
        }
        for(int j=0;j<stationIDs.length;j++){
            if(!notIncludedStationIDs.contains(stationIDs[j])){
                listAuths.add(new UniEAPGrantedAuthorityImpl(stationIDs[j],"station"));
            }
        }
        //将用户所在的机构添加到黑匣子的权限列表中
        Iterator userInUnits = user.getUserInUnits().iterator();
        // Each unit link adds its unit ID as a unit authority, unfiltered.
        while(userInUnits.hasNext()){
            UserInUnit userInUnit = (UserInUnit)userInUnits.next();
            listAuths.add(new UniEAPGrantedAuthorityImpl(userInUnit.getId().getUnitId(),"unit"));
        }
        //将用户自身加入其黑匣子权限
        listAuths.add(new UniEAPGrantedAuthorityImpl(user.getId(),"user"));
        //代理角色被视为合法权限时，将用户可用的代理角色加入权限列表
        if(OrgnizationConfig.DELEGATEDROLE_AUTHORITY){
            // Only consulted when DELEGATEDROLE_AUTHORITY is on; each list element's toString is
            // taken as the role ID.
            List delegatedRoleID = roleService.getAvailableDelegatedRoleIDsByTrusteeID(user.getId());
            for(int j=0;j<delegatedRoleID.size();j++){
                listAuths.add(new UniEAPGrantedAuthorityImpl(delegatedRoleID.get(j).toString(),"delegatedRole"));
            }
        }
        // Copies the list into the typed array that the SecurityUser constructor takes, casting
        // each element to GrantedAuthority.
        GrantedAuthority [] arrayAuths = new GrantedAuthority[listAuths.size()];
        for(int j=0;j<listAuths.size();j++){
            arrayAuths[j] = (GrantedAuthority)listAuths.get(j);
        }
        // Three flags are passed as a fixed true and only the fourth follows the data: it is the
        // negation of isLocked, so a locked user gets false there.
        return new SecurityUser(user.getAccount(),
                user.getPassword(),
                true,true,true,!user.isLocked(),arrayAuths);
    }

}
