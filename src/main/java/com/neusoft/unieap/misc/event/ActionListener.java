/*
 * Callback that handles an ActionEvent and returns the Struts forward to follow.
 */
package com.neusoft.unieap.misc.event;

import java.util.EventListener;

import org.apache.struts.action.ActionForward;

public interface ActionListener extends EventListener {

	public ActionForward actionPerformed(ActionEvent ae) throws Exception;
}
