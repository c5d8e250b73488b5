/*
 * Struts dispatch action for an operator list page: each public method is one dispatch target and
 * returns an ActionForward or null. query picks a search from the queryType parameter through
 * getOptrs, counts the result with GridUtil at five rows a page, and stores the list, its size and
 * the page count in the session for the query view. delBatch deletes the selected operators and
 * then reruns query, while addNewEmployee and doModify copy form parameters into an Employee for
 * OptrMaintBo. Each OptrMaintBo instance is obtained through getServiceFacade.
 */
package com.neusoft.unieap.example.demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.example.demo.Presidents;
import com.neusoft.unieap.example.demo.action.staffer.GridUtil;
import com.neusoft.unieap.example.demo.bo.staffer.OptrMaintBo;
import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.dao.DataAccessException;

public class ExtremeTable extends EAPDispatchAction {

    public ActionForward init(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Presidents.getRows fills this list, which goes to the request as pres, and its return
        // value becomes totalRows.
        List pres = new ArrayList();
        int rows = Presidents.getRows(request, pres, 5);
        request.setAttribute("pres", pres); // the collection containing beans
        request.setAttribute("totalRows", new Integer(rows)); // size of collection
        // The clamp comes after totalRows is stored, so totalRows can still read 0 while pageCount
        // is never below 1.
        if (rows < 1)
            rows = 1;
        // Ceiling division by the page size of 5: 6 rows give (6 + 4) / 5 = 2 pages, 5 rows give
        // 1, and a clamped 0 gives (1 + 4) / 5 = 1.
        request.setAttribute("pageCount", new Integer(((rows + 5 - 1) / 5))); // number of pages (pageSize = 5)
        return actionMapping.findForward("query");
    }

    public ActionForward query(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        List pres = new ArrayList();
        // The facade is looked up by the name demoOptrMaintBo on every call; delBatch,
        // addNewEmployee and doModify repeat the same lookup.
        OptrMaintBo optrMaintBo = (OptrMaintBo)this.getServiceFacade("demoOptrMaintBo", request);
        // The request must carry queryType, because getOptrs calls equals on it.
        List optrs = this.getOptrs(request, optrMaintBo);
        GridUtil gridUtil = new GridUtil(optrs);
        // The count returned here drives totalRows and pageCount below, while the list put in the
        // session is optrs.
        int rows = gridUtil.getRows(request, pres, 5);

        // Unlike init, the results go into the session and so outlive this request; the paging
        // methods below change none of them.
        request.getSession().setAttribute("optrs", optrs); // the collection containing beans
        request.getSession().setAttribute("totalRows", new Integer(rows)); // size of collection
        // Same clamp and ceiling division as init: 11 rows give (11 + 4) / 5 = 3 pages.
        if (rows < 1)
            rows = 1;
        request.getSession().setAttribute("pageCount", new Integer(((rows + 5 - 1) / 5))); // number of pages (pageSize = 5)
        return actionMapping.findForward("query");
    }

    /**
     * nextPage, prevPage, goPage, lastPage and sort each only forward to the query view, reading
     * no parameter and changing no attribute.
     */
    public ActionForward nextPage(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("query");
    }

    public ActionForward prevPage(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("query");
    }

    public ActionForward goPage(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("query");
    }

    public ActionForward lastPage(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("query");
    }

    public ActionForward sort(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("query");
    }

    public ActionForward delBatch(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        Enumeration parameterNames = request.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String parameterName = (String)parameterNames.nextElement();
            // Only parameters whose names begin with chkbx_ are considered, and the rest of the
            // name is the id passed to deleteOptrById, so chkbx_1001=on deletes id 1001.
            if (parameterName.startsWith("chkbx_")) {
                String presidentId = parameterName.substring("chkbx_".length());
                String parameterValue = request.getParameter(parameterName);
                // Only the exact value on triggers a deletion, and the facade is looked up again
                // for each matching parameter.
                if (parameterValue.equals("on")) {
                    OptrMaintBo optrMaintBo = (OptrMaintBo)this.getServiceFacade("demoOptrMaintBo",
                        request);
                    optrMaintBo.deleteOptrById(presidentId);
                }
            }
        }
        // Reruns query so the session listing reflects the deletions; this request therefore needs
        // the same search parameters as a query request, queryType included.
        return this.query(actionMapping, actionForm, request, response);
    }

    public ActionForward modify(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        RequestUtil rq = new RequestUtil(request);
        // The linkData parameter is passed on to the modify view as the request attribute id.
        String id = rq.getParameter("linkData");
        request.setAttribute("id", id);
        return actionMapping.findForward("modify");
    }

    public ActionForward add(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        return actionMapping.findForward("add");
    }

    public ActionForward addNewEmployee(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        RequestUtil rq = new RequestUtil(request);
        // Parameter names do not match the fields: name fills accountNo and nickname fills name,
        // the same as in doModify.
        String accountNo = rq.getParameter("name");
        String name = rq.getParameter("nickname");
        String areaId = rq.getParameter("Area");
        String orgId = rq.getParameter("Organ");
        String certType = rq.getParameter("certificateType");
        String certNum = rq.getParameter("certificateNumber");

        final Employee vo = new Employee();
        vo.setAccountNo(accountNo);
        vo.setName(name);
        vo.setAreaId(areaId);
        vo.setOrgId(orgId);
        vo.setCertType(certType);
        vo.setCertNumber(certNum);

        // These three fields are fixed for every new employee: busDutyId 0, dutyId 8801 and
        // innerEmployee 1.
        vo.setBusDutyId(new Short("0"));
        vo.setDutyId("8801");
        vo.setInnerEmployee(new Byte("1"));
        OptrMaintBo optrMaintBo = (OptrMaintBo)this.getServiceFacade("demoOptrMaintBo", request);
        optrMaintBo.addNewEmployee(vo);
        // Returning null gives Struts no forward, so nothing here renders a page after the insert.
        return null;
    }

    public ActionForward doModify(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        RequestUtil rq = new RequestUtil(request);
        // Only accountNo, name and areaId are copied, and every other Employee field stays null in
        // the object passed to updateOptrById.
        String accountNo = rq.getParameter("name");
        String name = rq.getParameter("nickname");
        String areaId = rq.getParameter("Area");

        final Employee vo = new Employee();
        vo.setAccountNo(accountNo);
        vo.setName(name);
        vo.setAreaId(areaId);
        // TODO 还要取其他的属性，例如business area id

        OptrMaintBo optrMaintBo = (OptrMaintBo)this.getServiceFacade("demoOptrMaintBo", request);
        // accountNo, read from the name parameter, is also the key of the update.
        optrMaintBo.updateOptrById(accountNo, vo);
        return null;
    }

    public ActionForward delItem(ActionMapping actionMapping, ActionForm actionForm,
        HttpServletRequest request, HttpServletResponse response) throws IOException {
        RequestUtil requestUtil = new RequestUtil(request);
        String key = requestUtil.getParameter("key");
        List preList = Presidents.getRows();
        // Compares each row's name value with key, ignoring case, and removes only the first
        // match; break ends the loop right after remove, so the index shift from removal skips
        // nothing.
        for (int i = 0; i < preList.size(); i++) {
            // Each row is cast to Map and must hold a name entry, or this line throws.
            String oldName = ((Map)preList.get(i)).get("name").toString();
            if (oldName.equalsIgnoreCase(key)) {
                preList.remove(i);
                break;
            }
        }
        // Returns null, so Struts forwards nowhere and the list change is the whole effect.
        return null;
    }

    /**
     * 获得相应查询条件下的伙计组
     *
     * @param request HttpServletRequest
     * @param bo OptrMaintBo
     * @return List
     */
    private List getOptrs(HttpServletRequest request, OptrMaintBo bo) {
        // queryType must be present, since a null value makes equals throw; a value other than the
        // four handled ones returns the empty list created below.
        String queryType = request.getParameter("queryType");
        List optrs = new ArrayList();
        if (queryType.equals("account")) {
            String wordNo = request.getParameter("workNo");
            try {
                optrs = bo.getOptrsByWorkNo(wordNo);
            }
            catch (DataAccessException dataAccessException) {
                // Rethrown unchanged, so a data access failure propagates out of query to Struts.
                throw dataAccessException;
            }
        }
        else if (queryType.equals("role")) {
            // Role searches pass storeValue as the business area and select as the role id.
            String bizArea = request.getParameter("storeValue");
            String roleId = request.getParameter("select");
            try {
                optrs = bo.getOptrsByRole(bizArea, roleId);
            }
            catch (DataAccessException dataAccessException) {
                throw dataAccessException;
            }
        }
        else if (queryType.equals("unit")) {
            // Unit searches pass initiative as the area and driven as the unit id.
            String bizArea = request.getParameter("initiative");
            String unitId = request.getParameter("driven");
            try {
                optrs = bo.getOptrsByOrg(bizArea, unitId);
            }
            catch (DataAccessException dataAccessException) {
                throw dataAccessException;
            }
        }
        else if (queryType.equals("date")) {
            // Both dates reach getOptrsByDate as raw strings, with no parsing or checking here.
            String prevDate = request.getParameter("preDate");
            String latestDate = request.getParameter("lastDate");
            try {
                optrs = bo.getOptrsByDate(prevDate, latestDate);
            }
            catch (DataAccessException dataAccessException) {
                throw dataAccessException;
            }
        }
        return optrs;
    }

    private Object getServiceFacade(String serviceFacadeName, HttpServletRequest request) {
        // InteractionObjectFactory is a singleton, and the object is resolved by name within the
        // application context that the inherited getAppContext returns for this request.
        InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
        return factory.getInteractionObject(serviceFacadeName, this.getAppContext(request));
    }
}
