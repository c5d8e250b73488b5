/*
 * Packs the Struts mapping and form and the servlet request and response of one call under the
 * keys that ActionEvent's getters read, then wraps them in a new event.
 */
package com.neusoft.unieap.event;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ActionEventFactory {
	static HashMap hm = new HashMap();
    public static ActionEvent createActionEvent(
                      ActionMapping actionMapping,
                      ActionForm actionForm,
                      HttpServletRequest httpServletRequest,
                      HttpServletResponse httpServletResponse) {
        // each event gets its own map so concurrent requests do not share state
        HashMap map = new HashMap();
        // These key strings must match those in ActionEvent exactly; a mismatched key makes the
        // matching getter return null.
        map.put("actionMapping",actionMapping);
        map.put("actionForm",actionForm);
        map.put("httpServletRequest",httpServletRequest);
        map.put("httpServletResponse",httpServletResponse);
        return new ActionEvent(map);
        }
}
