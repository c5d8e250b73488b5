/*
 * Example action that saves edits from two DataWindows on a tabbed page and writes the outcome
 * back through ResponseUtil's tab methods. update delegates to doupdate, which gathers the updated
 * DataStores and persists them through the "comp_datastore" interaction object. On failure it
 * cancels their pending changes and reports the error. On success it writes sample strings, the
 * refreshed stores, and a message or script, and update returns null because the reply has been
 * written straight to the response.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.SequencedHashMap;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

public class Tab_DWSubmitAction extends EAPDispatchAction {
    /** dataStore组件名 */
    private final String dataStoreCompName = "comp_datastore";
    /** 这里我们假定，在DataParam里设置了一个名字为unieap_tab_dw_other的"其他"的参数，记录除了DataWindow之外的参数 */
    private final String betweenDWandOther = "unieap_tab_dw_other";
    /** 假定的一个错误代码 */
    private final String TAB_OTHER_ERR = "TAB_OTHER_ERR";

    /**
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return 返回值
     * @throws Exception 发生异常时抛出
     */
    public ActionForward update(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception {
        RequestUtil requestUtil = new RequestUtil(request);
        ResponseUtil responseUtil = new ResponseUtil(response);
        
        doupdate(form,request,response,requestUtil,responseUtil);
        
        return null;
    }
    
    protected void doupdate(ActionForm form, HttpServletRequest request,
            HttpServletResponse response, RequestUtil requestUtil,
            ResponseUtil responseUtil) throws Exception {

        SequencedHashMap dataStores = null;
        try {
        	// A SequencedHashMap keeps insertion order, so the stores from dw_tab_1 come first and
        	// the dw_tab_2 store under key "dw_tab_2:fakecol" comes last in the array built below.
        	dataStores = requestUtil.getUpdatedDataStores("dw_tab_1");
        	dataStores.put("dw_tab_2:fakecol", requestUtil.getUpdatedDataStore("dw_tab_2", "fakecol"));
        } catch (EAPException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            // When the request cannot be turned into DataStores, the error goes to the page and
            // nothing is persisted.
            responseUtil.writeErrorMsgForTab(e.getMessage());
            return;
        }
        // Copied into an array because the persistence request takes all stores as the single
        // "datastores" parameter.
        DataStore[] dss = new DataStore[dataStores.size()];
        for (int i=0;i< dss.length; i++){
        	dss[i] = (DataStore)dataStores.getValue(i);
        }
        DataStoreMgrInteractionObject dsManager =
                (DataStoreMgrInteractionObject)
                InteractionObjectFactory.getInstance().getInteractionObject(
                        dataStoreCompName, getAppContext(request));
        RequestEnvelope rqev = new RequestEnvelope();
        rqev.getBody().addParameter("datastores", dss);
        ResponseEnvelope rsev = dsManager.makePersistence(rqev);
        // App code 1 is treated as a failed save. Every store's pending updates are cancelled
        // before the error is sent, so the stores no longer carry the rejected changes.
        if (rsev.getHeader().getAppCode() == 1) {
            for(int i=0;i< dss.length; i++){
            	dss[i].cancelUpdates();
            }
            responseUtil.writeErrorMsgForTab(rsev.getHeader().getFullMsg());
            return;
        }
        
        String dataSetRefresh = request.getParameter("dataSetRefresh");
        // Any value other than "false" (case ignored), including a missing parameter, sends the
        // stores back to the page.
        if(!"false".equalsIgnoreCase(dataSetRefresh)){
	        try {
	            //处理除DataWindow之外的参数，例如提示信息等
	        	responseUtil.writeReturnStringForTab("我是自定数据1 ");
	            responseUtil.writeReturnStringForTab("我是自定数据2 ");
	            responseUtil.writeDataObjs(
	                    dss[0],
	                    "dw_tab_1");
	            responseUtil.writeDataObjs(
	                    dss[1],
	                    "dw_tab_2");
	            // After they are written, stores not cached in the session get a fresh DataSet
	            // created from their dataset name.
	            for (int i=0;i<dss.length;i++){
	                if(!dss[i].isCacheInSession()){
	                    dss[i].getDataSet().setDataSet(
	                            DataSetFactory.createDataSet(
	                                    dss[i].getDatasetName()));
	                }
	            }
	        } catch (XmlValueOutOfRangeException e) {
	            String message = e.getMessage();
	            // Takes the text from 8 characters after "String" up to 2 before the first "is".
	            // Example: "String" at 10 and "is" at 30 gives substring(18, 28).
	            // If a marker is missing or they are out of order, the type text is left empty.
	            int typeStart = message.indexOf("String");
	            int typeEnd = message.indexOf("is") - 2;
	            String DataType = (typeStart >= 0 && typeEnd >= typeStart + 8) ? message.substring(typeStart + 8, typeEnd) : "";
	            try {
	                responseUtil.writeMessageForTab("DataWindow配置错误！\nDataWindow配置中的某个"+DataType+"类型与数据库不匹配请查找重配。");
	            } catch (Exception e1) {
	                LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
	            }
	        } catch (Exception e) {
	            // Any other failure is sent to the page with its localized message and logged; if
	            // that write fails too, the write failure is logged separately.
	            try {
	                responseUtil.writeMessageForTab("当更新DataWindow数据时出错!\n"+e.getLocalizedMessage());
	            } catch (Exception e1) {
	                LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
	            }
	            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
	        }
        }
            // Runs after every successful save, whether or not the refresh branch ran.
            responseUtil.writeReturnStringForTab("我是由responseUtil.writeReturnStringForTab而生成的串");
            // A non-empty message from the persistence result is shown. Otherwise a default
            // message and a script to execute are sent.
            if (rsev.getHeader().getMsg() != null &&
                !rsev.getHeader().getMsg().equalsIgnoreCase("")) {
                //业务成功，返回了正确信息，输出提示消息
            	responseUtil.writeMessageForTab(
                        rsev.getHeader().getMsg());
            } else {
                //业务成功，没有返回正确信息
            	responseUtil.writeMessageForTab("我是responseUtil.writeMessageForTab生成的串");
                
                responseUtil.writeExecuteForTab("alert('我是responseUtil.writeExecuteForTab的串');");
            }
		
	}

    /**
     * 获取DataWindow的componentID！
     * @param store DataStore
     * @return String
     */
    protected String getDataWindowName(DataStore store){
        String storeID = store.getId();
        String dwName = null;
        // The store ID must contain "|", and the text before the first one is the DataWindow name,
        // so "emp|1" gives "emp".
        dwName = storeID.substring(0,storeID.indexOf("|"));
        return dwName;
    }
}
