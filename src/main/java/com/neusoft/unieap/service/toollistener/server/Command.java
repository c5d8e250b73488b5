/*
 * Contract for a handler that processes one HTTP request, writes its response and may throw any
 * exception.
 */
package com.neusoft.unieap.service.toollistener.server;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理指令
 */

public interface Command {
    public void execute(HttpServletRequest req, HttpServletResponse res)
        throws Exception;
}
