/*
 * Ignores all three arguments and only triggers UserListDAO.initUserList, so the configuration
 * node carries no settings for this step.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.example.session.db.UserListDAO;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 描述： UserListConfig.xml的handler
 */
public class UserListConfigHandler implements Component{
    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
        UserListDAO.initUserList();
    }
}
