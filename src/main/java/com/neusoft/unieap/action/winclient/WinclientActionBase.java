/*
 * Shared base for the win-client dispatch actions. It fetches interaction objects by name through
 * a factory, using an AppContext built from the request, turns their ResponseEnvelope results into
 * a ResponseXML, and writes that XML to the servlet response as GBK text. Helpers copy named body
 * parameters or DataStores from an envelope into the XML and throw AppException when a name is
 * absent. A DataStore can be kept in the HTTP session under a store id and refreshed from posted
 * XML; a new one is made through the CreateDataStoreInteraction only when the session holds none.
 */
package com.neusoft.unieap.action.winclient;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.bl.interaction.impl.winclient.InteractionThread;
import com.neusoft.unieap.bl.interaction.winclient.ICreateDataStoreInteraction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.winclient.ResponseXML;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

public class WinclientActionBase extends EAPDispatchAction {

    protected Object getInteractionObject(String name, AppContext appContext) {
        return InteractionObjectFactory.getInstance().getInteractionObject(
                name, appContext);
    }

    protected String getParameter(HttpServletRequest request, String paramName) {
        RequestUtil requestUtil = new RequestUtil(request);
        return requestUtil.getParameter(paramName);
    }

    /**
     * Copies the header's app code, but copies the message texts only when the code is 1, which
     * these actions treat as the error code. A successful response therefore carries no message.
     */
    protected ResponseXML createResponseXML(ResponseEnvelope rsev) {
        ResponseXML responseXML = new ResponseXML();
        responseXML.setAppCode(rsev.getHeader().getAppCode());
        if (rsev.getHeader().getAppCode() == 1) {
            responseXML.setBriefMsg(rsev.getHeader().getMsg());
            responseXML.setDetailMessage(rsev.getHeader().getDetailMsg());
        }

        return responseXML;
    }

    /**
     * All four overloads look the store up by name in the envelope body. The storeID variants
     * overwrite the store's id before it is serialized, and the boolean variants pass a read-only
     * flag on to ResponseXML.
     */
    protected void addDataStoreFromResvToXML(ResponseEnvelope rsev,
            ResponseXML responseXML, String storeName) throws AppException {
        DataStore querystore = (DataStore) getObjectFromResv(rsev, storeName);
        responseXML.setdatastore(querystore);
    }

    protected void addDataStoreFromResvToXML(ResponseEnvelope rsev,
            ResponseXML responseXML, String storeName, boolean isReadOnlyStore)
            throws AppException {
        DataStore querystore = (DataStore) getObjectFromResv(rsev, storeName);
        responseXML.setdatastore(querystore, isReadOnlyStore);
    }

    protected void addDataStoreFromResvToXML(ResponseEnvelope rsev,
            ResponseXML responseXML, String storeName, String storeID)
            throws AppException {
        DataStore querystore = (DataStore) getObjectFromResv(rsev, storeName);
        querystore.setId(storeID);
        responseXML.setdatastore(querystore);
    }

    protected void addDataStoreFromResvToXML(ResponseEnvelope rsev,
            ResponseXML responseXML, String storeName, String storeID,
            boolean isReadOnlyStore) throws AppException {
        DataStore querystore = (DataStore) getObjectFromResv(rsev, storeName);
        querystore.setId(storeID);
        responseXML.setdatastore(querystore, isReadOnlyStore);
    }

    protected void addParameterFromResvToXML(ResponseEnvelope rsev,
            ResponseXML responseXML, String paramName) throws AppException {
        // The value keeps the name it had in the envelope. A missing parameter throws before
        // anything is added to the XML.
        Object parameter = this.getObjectFromResv(rsev, paramName);
        responseXML.getParameters().put(paramName, parameter);
    }

    /**
     * A null lookup counts as missing, so a parameter explicitly set to null also raises
     * AppException. The message, which names the parameter, is logged to the application logger
     * first.
     */
    private Object getObjectFromResv(ResponseEnvelope rsev, String paramName)
            throws AppException {
        Object object = rsev.getBody().getParameter(paramName);
        if (object == null) {
            String errMsg = "ResponseEnvelope中没有名称为".concat(paramName)
                    .concat("的参数");
            LoggerManager.getAPPLogger(this.getClass().getName()).error(0,
                    errMsg);
            AppException appe = new AppException(errMsg);
            throw appe;
        }
        return object;
    }
   
    protected void writeResponseXML(HttpServletResponse response,
            ResponseXML responseXML) throws IOException {
        write(response, responseXML.toResponseXml());

    }

    protected void write(HttpServletResponse response, String content)
            throws IOException {
        // The content type is set before getWriter, so the writer encodes with GBK; setting it
        // after the writer is obtained would not change its encoding.
        response.setContentType("text/html; charset=GBK");
        response.getWriter().write(content);

    }

    /**
     * A null source gives a one-element array holding null, not an empty array, and a null delim
     * falls back to a comma. StringTokenizer merges runs of delimiters and drops empty tokens, so
     * "a,,b" gives ["a","b"] and "" gives an empty array.
     */
    protected String[] split(String source, String delim) {
        if (source == null) {
            String[] wordLists = new String[1];
            wordLists[0] = source;
            return wordLists;
        }
        if (delim == null) {
            delim = ",";
        }

        StringTokenizer st = new StringTokenizer(source, delim);
        int total = st.countTokens();
        String[] wordLists = new String[total];
        for (int i = 0; i < total; i++) {
            wordLists[i] = st.nextToken();
        }
        return wordLists;
    }

    /**
     * Each element must be a String holding a decimal long; for example, {"7","12"} appends 7L and
     * 12L. A non-String element throws ClassCastException and bad text throws
     * NumberFormatException, leaving the list partly filled. A null or empty array, or a null
     * list, changes nothing.
     */
    protected void addArrayToList(Object[] array, List list){
        if(array ==null || list == null || array.length ==0){        return;
        }

        for(int i=0; i<array.length; i++){
            list.add(new Long(Long.parseLong((String)array[i])));
        }
        return;
    }
    
    /**
     * Asks the CreateDataStoreInteraction for a store for the named dataset. An app code of 1
     * becomes an EAPException carrying the detail message; otherwise the store is read from the
     * "datastore" body parameter.
     */
    protected DataStore createDataStore(HttpServletRequest request,String datasetName) throws EAPException{
        ICreateDataStoreInteraction intObj = (ICreateDataStoreInteraction)getInteractionObject("CreateDataStoreInteraction", getAppContext(request));
        RequestEnvelope reqv = new RequestEnvelope();
        reqv.getBody().addParameter("datasetName", datasetName);
        ResponseEnvelope resv = intObj.create(reqv);

        if(resv.getHeader().getAppCode() == 1){
          throw new EAPException(resv.getHeader().getDetailMsg());
        }
        DataStore store = (DataStore)resv.getBody().getParameter("datastore");
        return store;
    }

    /**
     * Reuses the store cached in the session under storeId when there is one, and otherwise builds
     * a new store; in both cases the posted XML, parsed as UTF-8, is applied on top. The result is
     * not written back to the session here, so callers that want it cached must call
     * putIntoSession.
     */
    public DataStore createDataStoreFromXml(String datasetXml,String datasetName, HttpServletRequest request,String storeId) throws EAPException {
        DataStore store = (DataStore) this.getFromSession(request,storeId);
        if(store==null){
            store = createDataStore(request,datasetName);
        }
        Document doc = DOMTool.loadDocumentFromStr(datasetXml, "UTF-8");
        DataStoreTool storeTool = new DataStoreTool();
        storeTool.updateWithXml(store, doc.getDocumentElement());
        return store;
  	}

	/**
	 * Removing first means a session attribute listener sees a removal and then an addition,
	 * rather than a replacement.
	 */
	public void putIntoSession(HttpServletRequest request,String objName, Object obj){
		this.removeFromSession(request,objName);
        request.getSession().setAttribute(objName, obj);
    }

	public Object getFromSession(HttpServletRequest request,String objName){
        return request.getSession().getAttribute(objName);
    }

	public void removeFromSession(HttpServletRequest request,String objName){
	   request.getSession().removeAttribute(objName);
   }
    /**
     * Adds the application name, read from the session's configuration, to the parent's context,
     * so each interaction object obtained through these actions receives it.
     */
    protected AppContext getAppContext(HttpServletRequest request) {
        AppContext appContext = super.getAppContext(request);
        appContext.setApplicationName(EAPConfigHelper.getApplicationName(request
                .getSession()));
        return appContext;
    }
    /**
     * 功能描述：启动interactionObject.method新线程
     * @param interactionObject
     * @param methodName
     * @param requestEnvelope
     */
    protected void  callInteractionThread(Object interactionObject,String methodName,RequestEnvelope requestEnvelope){
    	// The interaction runs on its own thread, and this method returns right after start. The
    	// caller gets neither the result nor any exception and cannot assume the call has
    	// finished.
    	InteractionThread myThread = new InteractionThread();
    	myThread.setInteractionObject(interactionObject);
    	myThread.setMethodName(methodName);
    	myThread.setRequestEnvelope(requestEnvelope);
    	myThread.start();
    }
}
