/*
 * Serves a paged list of president entries and the tab pages that show one entry, as a Struts
 * dispatch action. init pages the list into request attributes and forwards to "query". delBatch
 * and delItem remove entries whose "name" matches case-insensitively from the list returned by
 * Presidents.getRows(), and delBatch then runs init again to rebuild the page. processTab1 loads
 * an Employee through an OptrMaintBo plus area and organisation lists, processTab2 finds one
 * president map by name, and doModify sets a nickname on one map. delItem and doModify return null
 * instead of a forward.
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.example.demo.Presidents;
import com.neusoft.unieap.example.demo.bo.common.Dictionary;
import com.neusoft.unieap.example.demo.bo.staffer.OptrMaintBo;
import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QueryResultProcess extends EAPDispatchAction {

    public QueryResultProcess() {
    }

    public ActionForward init(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        List pres = new ArrayList();
        // Presidents.getRows fills pres with the entries for the requested page and returns the
        // total row count; the page size of 5 passed here must match the divisor used for
        // pageCount below.
        int rows = Presidents.getRows(request, pres, 5); // 5 is pageSize.
        request.setAttribute("pres", pres); // the collection containing beans
        request.setAttribute("totalRows", new Integer(rows)); // size of collection
        // totalRows has already been stored with the real count, so clamping here only affects
        // pageCount: an empty list still reports one page instead of zero.
        if (rows < 1)
            rows = 1;
        // Ceiling division by the page size: 12 rows gives (12 + 4) / 5 = 3 pages, 10 rows gives
        // 14 / 5 = 2.
        request.setAttribute("pageCount", new Integer(((rows + 5 - 1) / 5))); // number of pages (pageSize = 5)
        return actionMapping.findForward("query");
    }

    public ActionForward delBatch(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        List preList = Presidents.getRows();
        Enumeration parameterNames = request.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String parameterName = (String)parameterNames.nextElement();
            // Checkbox parameters are named "chkbx_" followed by the entry's name, so the suffix
            // is the name to delete.
            if (parameterName.startsWith("chkbx_")) {
                String presidentId = parameterName.substring("chkbx_".length());
                String parameterValue = request.getParameter(parameterName);
                // Only the value "on" counts, which a browser sends for a checked box with no
                // value attribute.
                if (parameterValue.equals("on")) {
                    // Stops at the first match because removing shifts later indices, so duplicate
                    // names need one checkbox each.
                    for (int i = 0; i < preList.size(); i++) {
                        String oldName = ((Map)preList.get(i)).get("name").toString();
                        if (oldName.equalsIgnoreCase(presidentId)) {
                            preList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        // Rebuilds the paging attributes from the shortened list so the query page shows the
        // result of the deletion.
        return init(actionMapping, actionForm, request, response);
    }

    /**
     * 基本信息界面初始化
     * @param actionMapping ActionMapping
     * @param actionForm ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward processTab1(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        String appName = EAPConfigHelper.getApplicationName(request.getSession());
        RequestUtil rq = new RequestUtil(request);
        InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
        AppContext appContext = AppContextImpl.getInstance();
        // The application name must be on the context before the lookup, since the factory
        // receives this context when creating the business object.
        appContext.setApplicationName(appName);
        OptrMaintBo bo = (OptrMaintBo)factory.getInteractionObject("demoOptrMaintBo", appContext);
        String name = rq.getParameter("name");
        // If the lookup throws, the error is logged and "optr" is simply not set; the dictionaries
        // are still stored and the tab1 forward is still returned.
        try {
            Employee optr = bo.findOptrById(name);
            request.setAttribute("optr", optr);
        }
        catch (Exception ex) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);

        }

        request.setAttribute("AreaColl", Dictionary.getInstance().getAreaList());
        request.setAttribute("OrganColl", Dictionary.getInstance().getOrgList());

        return actionMapping.findForward("tab1");
    }

    /**
     * 角色初始化
     * @param actionMapping ActionMapping
     * @param actionForm ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward processTab2(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        String name = request.getParameter("name").toString();
        HashMap president = null;
        List preList = Presidents.getRows();
        // The loop does not break, so when several entries share a name the last one wins;
        // president stays null when none matches.
        for (int i = 0; i < preList.size(); i++) {
            String oldName = ((HashMap)preList.get(i)).get("name").toString();
            if (name.equalsIgnoreCase(oldName)) {
                president = ((HashMap)preList.get(i));
            }
        }
        request.setAttribute("president", president); // the collection containing beans
        return actionMapping.findForward("tab2");
    }

    public ActionForward doModify(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        System.out.println(request.getParameterMap().keySet());
        RequestUtil rq = new RequestUtil(request);
        String nickName = rq.getParameter("listBoxRightStoreValue_hello");
        System.out.println("ddddd" + nickName);
        System.out.println(rq.getParameters("checked_node_eap"));
        List preList = Presidents.getRows();
        HashMap president = null;
        // The entry to change is fixed by this name rather than taken from the request.
        String name = "John Adams";
        for (int i = 0; i < preList.size(); i++) {
            String oldName = ((HashMap)preList.get(i)).get("name").toString();
            if (name.equalsIgnoreCase(oldName)) {
                president = ((HashMap)preList.get(i));
            }
        }
        // Changes the map in place, so the change is seen by anything holding the list returned by
        // Presidents.getRows().
        president.put("nickname", "test");

        // A null forward tells Struts not to forward anywhere, leaving the response as written.
        return null;
    }

    public ActionForward delItem(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws IOException {
        RequestUtil requestUtil = new RequestUtil(request);
        // The key is compared case-insensitively against each entry's "name", and only the first
        // match is removed.
        String key = requestUtil.getParameter("key");
        List preList = Presidents.getRows();
        for (int i = 0; i < preList.size(); i++) {
            String oldName = ((Map)preList.get(i)).get("name").toString();
            if (oldName.equalsIgnoreCase(key)) {
                preList.remove(i);
                break;
            }
        }
        // Returns no forward, so the caller receives an empty response body.
        return null;
    }
}
