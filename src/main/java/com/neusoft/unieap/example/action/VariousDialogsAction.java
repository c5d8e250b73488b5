/*
 * Drives a dialog demo: showQueryConditionDialog opens the query dialog, and findSwordman picks a
 * reply from the swordmanNo parameter. For "1" it sends a confirm whose yes answer dispatches to
 * findPrentice on this action; for "2" it sends an alert; for any other value, including null, it
 * forwards both parameters to "QueryResultset". findPrentice then fills the same result view with
 * fixed values.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.responseproxy.JsContent;
import com.neusoft.unieap.comp.responseproxy.ResponseProxy;
import com.neusoft.unieap.util.RequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VariousDialogsAction extends EAPDispatchAction{
    /**
     * 显示查询条件对话框
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return ActionForward
     */
    public ActionForward showQueryConditionDialog(ActionMapping mapping, 
        ActionForm form, HttpServletRequest req, HttpServletResponse res) {
        return mapping.findForward("QueryConditionDialog");
    }
    
    /**
     * 点击 是 按钮时处理的方法：查找徒弟的信息
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return ActionForward
     */
    public ActionForward findPrentice(ActionMapping mapping, ActionForm form, 
        HttpServletRequest req, HttpServletResponse res) {
        // Fixed values, independent of the request, sent to the same result view as the normal
        // path.
        req.setAttribute("swordmanNo", "100");
        req.setAttribute("swordmanSex", "男");
        return mapping.findForward("QueryResultset");
    }
    
    /**
     * 查找指定门派拥有的某性别的徒弟
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @return ActionForward
     */
    public ActionForward findSwordman(ActionMapping mapping, ActionForm form, 
                                      HttpServletRequest req, HttpServletResponse res) {
        RequestUtil requestUtil = new RequestUtil(req);
        JsContent jsContent = new JsContent();
        String swordmanNo = requestUtil.getParameter("swordmanNo");
        // Only this read is guarded: if getParameter throws, the exception is printed and
        // swordmanSex stays null, which is later stored. The swordmanNo read above has no such
        // guard.
        String swordmanSex = null;
        try {
            swordmanSex = requestUtil.getParameter("swordmanSex");
        } catch (Exception e1) {
            System.out.println(e1);
        }
        // The literal is the receiver, so a null swordmanNo falls through to the result forward.
        if("1".equals(swordmanNo)) {
            jsContent.setConfirm("他已经成仙了，找他的徒弟可以吗？", "VariousDialogsAction", "findPrentice", false);
            return ResponseProxy.showConfirm(mapping, req, jsContent);
        }

        if("2".equals(swordmanNo)) {
            // A fresh JsContent holding only the alert, still returned through showConfirm.
            jsContent = new JsContent();
            jsContent.setAlert("小李飞刀只收一个徒弟\u2015\u2015叶开，你没戏了。", null, null);
            return ResponseProxy.showConfirm(mapping, req, jsContent);
        }
        req.setAttribute("swordmanNo", swordmanNo);
        req.setAttribute("swordmanSex", swordmanSex);
        return mapping.findForward("QueryResultset");
    }
}
