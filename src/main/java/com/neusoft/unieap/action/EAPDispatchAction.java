/*
 * Base Struts DispatchAction for the platform's actions. execute loads configuration constants and
 * binds an AppContext for the session's user and application to the thread. DispatchAction then
 * calls the method the request names, so code running during dispatch already finds the context.
 */
package com.neusoft.unieap.action;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Person;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 平台的分发Action：按请求参数分发到同名方法（不做重复提交检查，见EAPTokenDispatchAction）
 */
public class EAPDispatchAction extends DispatchAction {

    /**
     * Default entry method: forwards to the mapping's "begin" forward.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("begin");
    }

    /**
     * 分发前绑定本线程的应用上下文：方法在调用getAppContext之前（如解析请求数据时）也会读取它
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        EAPConfigHelper.loadConstants(request);
        getAppContext(request);
        return super.execute(mapping, form, request, response);
    }

    protected AppContext getAppContext(HttpServletRequest request) {
        AppContext appContext = AppContextImpl.getInstance();
        // Refreshed from the session on every call: the person from "userinfo" and the application
        // name from EAPConfigHelper.
        appContext.setPerson((Person) request.getSession().getAttribute("userinfo"));
        appContext.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
        // 同一线程中的业务逻辑（DAO等）由AppContextContainer取得
        AppContextContainer.setAppContext(appContext);
        return appContext;
    }

    /**
     * 默认数据源的持久化管理者（调用者用后关闭）
     */
    protected DBPersistenceManager getPersistenceManager() {
        return OPSysManager.getInstance().getDBPersistenceManager();
    }
}
