/*
 * Collects a return code, optional brief and detail messages, DataStores with read-only flags and
 * named parameters, then writes them as a "response" XML string. The stores and readOnly lists are
 * parallel, kept in step by setdatastore.
 */
package com.neusoft.unieap.util.winclient;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 返回给Windows客户端的XML：应用返回码、出错时的简要与详细信息、数据存储及参数
 */
public class ResponseXML {

    private int appCode = 0;
    private String briefMsg = null;
    private String detailMessage = null;
    private List stores = new ArrayList();
    private List readOnly = new ArrayList();
    private HashMap parameters = new HashMap();

    public int getAppCode() {
        return appCode;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setBriefMsg(String briefMsg) {
        this.briefMsg = briefMsg;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    /**
     * Returns the live map, so callers add parameters directly.
     */
    public HashMap getParameters() {
        return parameters;
    }

    public void setdatastore(DataStore store) {
        setdatastore(store, false);
    }

    public void setdatastore(DataStore store, boolean isReadOnly) {
        stores.add(store);
        readOnly.add(Boolean.valueOf(isReadOnly));
    }

    public String toResponseXml() {
        Document doc = DOMTool.createNewDocument();
        Element root = DOMTool.createElement(doc, "response", null);
        doc.appendChild(root);
        DOMTool.setAttribute(root, "appCode", String.valueOf(appCode));
        if (briefMsg != null)
            DOMTool.createAndAppendElement(root, "briefMsg", briefMsg);
        if (detailMessage != null)
            DOMTool.createAndAppendElement(root, "detailMessage", detailMessage);
        Element dataStores = DOMTool.createAndAppendElement(root, "dataStores", null);
        for (int i = 0; i < stores.size(); i++) {
            // Each store's own XML is parsed as UTF-8 and its root placed under dataStores with
            // the flag stored at the same index.
            Document storeDoc = DOMTool.loadDocumentFromStr(((DataStore) stores.get(i)).toDataStoreXML(), "UTF-8");
            Element store = (Element) DOMTool.appendChild(dataStores, storeDoc.getDocumentElement());
            DOMTool.setAttribute(store, "readOnly", readOnly.get(i).toString());
        }
        Element params = DOMTool.createAndAppendElement(root, "parameters", null);
        // Parameters follow HashMap order; a null value gives an element with no text, and keys
        // pass through String.valueOf.
        for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Element param = DOMTool.createAndAppendElement(params, "parameter",
                    entry.getValue() == null ? null : entry.getValue().toString());
            DOMTool.setAttribute(param, "name", String.valueOf(entry.getKey()));
        }
        return DOMTool.domToString(doc);
    }
}
