/*
 * Resolves the container-authenticated user of a request to a User record. A user found in the
 * user database is returned as stored. Otherwise an in-memory user is built from the login name,
 * carrying the database roles whose IDs the authority manager gives for the login. A request with
 * no remote user gives null, and any exception is logged and also gives null.
 */
package com.neusoft.unieap.common;

import com.neusoft.example.users.MemoryUserDatabase;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * 公用方法
 */
public class Util {

    /**
     * 当前登录用户（容器认证的用户名）在用户库中的记录；未登录时为null。用户库中没有的组织机构用户
     * （登录即经组织机构）带着其登录所得的、用户库中同名的角色
     */
    public static User getUserInfo(HttpServletRequest request) {
        String name = request.getRemoteUser();
        if (name == null)
            return null;
        try {
            UserDatabase users = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
            User user = users.findUser(name);
            if (user == null) {
                user = new MemoryUserDatabase(name, "").createUser(name, null, name, null);
                String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser();
                for (int i = 0; i < roleIDs.length; i++) {
                    Role role = users.findRole(roleIDs[i]);
                    // Role IDs with no matching role in the user database are skipped.
                    if (role != null)
                        user.addRole(role);
                }
            }
            return user;
        } catch (Exception e) {
            org.apache.commons.logging.LogFactory.getLog(Util.class).error(e.getMessage(), e);
            return null;
        }
    }
}
