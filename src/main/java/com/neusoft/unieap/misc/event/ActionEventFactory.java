/*
 * Packs one Struts action call's mapping, form, request and response into a map under the keys
 * ActionEvent reads, then wraps that map in a new ActionEvent.
 */
package com.neusoft.unieap.misc.event;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ActionEventFactory {

	public static ActionEvent createActionEvent(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) {

		// each event gets its own map so concurrent requests do not overwrite each other
		HashMap hm = new HashMap();
		// These key strings must match the ones in ActionEvent's getters, or those getters return
		// null.
		hm.put("actionMapping", actionMapping);
		hm.put("actionForm", actionForm);
		hm.put("httpServletRequest", httpServletRequest);
		hm.put("httpServletResponse", httpServletResponse);
		return new ActionEvent(hm);
	}
}
