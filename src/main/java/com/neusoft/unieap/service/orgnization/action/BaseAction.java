/*
 * Gives organization dispatch actions one shared accessor for the Spring web application context.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.OrgnizationConfig;

import org.springframework.web.context.WebApplicationContext;

public class BaseAction extends EAPDispatchAction {

	protected WebApplicationContext getCtx() {
		// Reads the static field on each call, so subclasses see its current value.
		return OrgnizationConfig.ctx;
	}

}
