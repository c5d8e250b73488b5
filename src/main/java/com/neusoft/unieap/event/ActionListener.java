/*
 * Handles one ActionEvent and returns an ActionForward; it may throw any exception.
 */
package com.neusoft.unieap.event;

import java.util.EventListener;

import org.apache.struts.action.ActionForward;

public interface ActionListener extends EventListener {

    public ActionForward actionPerformed(ActionEvent evt)
                         throws Exception ;
}
