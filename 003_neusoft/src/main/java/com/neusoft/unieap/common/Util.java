package com.neusoft.unieap.common;

import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabaseFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * 公用方法
 */
public class Util {

    /**
     * 当前登录用户（容器认证的用户名）在用户库中的记录；未登录或用户库中没有时为null
     */
    public static User getUserInfo(HttpServletRequest request) {
        String name = request.getRemoteUser();
        if (name == null)
            return null;
        try {
            return UserDatabaseFactory.getUserDBFactory().getUserDatabase().findUser(name);
        } catch (Exception e) {
            org.apache.commons.logging.LogFactory.getLog(Util.class).error(e.getMessage(), e);
            return null;
        }
    }
}
