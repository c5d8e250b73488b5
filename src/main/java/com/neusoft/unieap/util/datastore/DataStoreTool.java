/*
 * Applies a client-submitted XML change set to a DataStore, and runs a filtered initial query
 * through the "comp_datastore" interaction object. updateWithXml reads each dataObj element's
 * status and hands the row to one of four handlers. Each handler decodes attribute values with
 * recoverString, strips commas from columns styled Money with parseMoney, and writes them through
 * store.updateObject. The attribute metadata is loaded once per call and shared by every row. If
 * any row fails, the store's pending updates are cancelled before the exception leaves.
 */
package com.neusoft.unieap.util.datastore;

import com.neusoft.drm.op.impl.DataObjImpl;
import com.neusoft.drm.op.impl.DataObjListImpl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.interaction.DataStoreMgrInteractionObject;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no fields, so one instance can serve any number of stores; every method works only on its
 * arguments.
 */
public class DataStoreTool {

    public DataStoreTool() {
    }

    /**
     * Wraps the store and query XML in a request envelope and sends it to the datastore manager,
     * which is looked up with a context built from the HTTP session.
     */
    public void getInitData(DataStore ds, HttpServletRequest request, String dwQueryXml) throws EAPException{
        DataStoreMgrInteractionObject dsManager = (DataStoreMgrInteractionObject)
                InteractionObjectFactory.getInstance().getInteractionObject("comp_datastore",
                getAppContext(request));
        RequestEnvelope rqev = new RequestEnvelope();
        rqev.getBody().addParameter("datastore", ds);
        rqev.getBody().addParameter("dwQueryXml",dwQueryXml);
        ResponseEnvelope rsev = dsManager.doFilterQuery(rqev);
        // Only an application code of 1 counts as failure; any other code returns normally without
        // reading the response body.
        if(rsev.getHeader().getAppCode() == 1){
            throw new EAPException(rsev.getHeader().getMsg());
        }
    }

    public void updateWithXml(DataStore store, Node node) throws EAPException {
        String STATUS_UNCHANGED = "UNCHANGED";
        String STATUS_INSERTED = "INSERTED";
        String STATUS_DELETED = "DELETED";
        String STATUS_UPDATED = "UPDATED";
        String STATUS_CANCELED = "CANCELED";

        NodeList dataObjs = DOMTool.getMultiNodes(node, "dataObj");
        AttributeDocument.Attribute[] attribute = null;
        try {
            // Loaded before the loop so all rows share one lookup; a failure here also goes
            // through the cancel path below.
            attribute = getDataWindowAttribute(store);
            for (int i = 0; i < dataObjs.getLength(); i++) {
                Node dataObj = dataObjs.item(i);
                String status = DOMTool.getAttributeValue((Element) dataObj,
                        "status");
                // A status matching none of the four compared values leaves the row untouched.
                if (status.equals(STATUS_INSERTED)) {
                    doInsertWithXml(store, dataObj, attribute);
                } else if (status.equals(STATUS_DELETED)) {
                    doDeleteWithXml(store, dataObj, attribute);
                } else if (status.equals(STATUS_UPDATED)) {
                    doUpdateWithXml(store, dataObj, attribute);
                } else if (status.equals(STATUS_UNCHANGED)) {
                    doUnchangeWithXml(store, dataObj, attribute);
                }
            }
        } catch(EAPException e){
            ExcAct.doHandle(e);
            store.cancelUpdates();
            throw e;
        }
        catch (Exception e) {
            ExcAct.doHandle(e);
            store.cancelUpdates();
            throw new EAPException(e);
        }
    }
    /**
     * get datawindow's attributes
     */
    public AttributeDocument.Attribute[] getDataWindowAttribute(DataStore store) throws Exception {
    	String storeID = store.getId();
        // A store built from a DataSet (createDataStore) has a plain id and no data window: no
        // attribute of it is read as money.
        if (storeID.indexOf("|") < 0)
            return new AttributeDocument.Attribute[0];
        // The data window name is the part of the store id before the first '|', so "emp|1" gives
        // "emp".
        String dwName = storeID.substring(0,storeID.indexOf("|"));
        AttributeDocument.Attribute[] attributes = null;
        // Metadata attached to the store wins; otherwise it is read from the data window's XML
        // bean through the metadata manager.
        if (null == store.getXmlAttributesMetaData()) {
            XMLDWMetaData xmlMetaData = (XMLDWMetaData)
            	DataWindowMetaDataMgr.getInstance().
                getDataWindowMetaData(dwName);
            DataWindowDocument.DataWindow dwBean = ( (DataWindowDocument) xmlMetaData.getXmlBean()).
                                getDataWindow();
            attributes = dwBean.getAttributes().getAttributeArray();
        }
        else {
            attributes = store.getXmlAttributesMetaData().getAttributeArray();
        }
        return attributes;
    }

    /**
     * Runs only when the store submits all data; it rebuilds the row from its "value" attributes
     * on the underlying data set rather than through store.insertRow.
     */
    protected void doUnchangeWithXml(DataStore store, Node dataObj,
                                     AttributeDocument.Attribute[] attribute) throws
            EAPException {
        if(!store.isSubmitAllData())return;

        int rowIndex = store.getDataSet().insertRow();
        NodeList attrstemp = DOMTool.getMultiNodes(dataObj, "attribute");
        for (int i = 0; i < attrstemp.getLength(); i++) {
            Element attrtemp = (Element) attrstemp.item(i);
            String Value = DOMTool.getAttributeValue(attrtemp, "value");
            Value = recoverString(Value);
            // judge is Money or not
            Value = parseMoney(attribute, Value, i+1);
            // The column written comes from the element's own "index" attribute, but the money
            // lookup above uses position i+1, so they agree only when attribute elements arrive in
            // column order.
            int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attrtemp, "index"));
            store.updateObject(rowIndex, attIndex, Value);
        }
        DataObjListImpl objlist = (DataObjListImpl) store.getDataSet().
                                  getDataSet();
        // The code treats insertRow's result as one-based against a zero-based list, so a returned
        // 3 reads element 2.
        DataObjImpl dataObjImpl = (DataObjImpl)objlist.getDataObj(rowIndex - 1);
        // Sets state 5, the same value the delete and update handlers give to rows they rebuild.
        dataObjImpl.setInstanceState(5);
    }

    protected void doInsertWithXml(DataStore store, Node dataObj,
                                   AttributeDocument.Attribute[] attribute) throws
            EAPException {
        // Unlike the other handlers, this goes through store.insertRow and reads "newValue", so
        // the row enters as a new insertion.
        int rowIndex = store.insertRow();
        NodeList attrs = DOMTool.getMultiNodes(dataObj, "attribute");
        for (int i = 0; i < attrs.getLength(); i++) {
            Element attr = (Element) attrs.item(i);
            String value = DOMTool.getAttributeValue(attr, "newValue");
            value = recoverString(value);
            value = parseMoney(attribute, value, i+1);
            int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attr,"index"));
            store.updateObject(rowIndex, attIndex, value);
        }
    }

    protected void doDeleteWithXml(DataStore store, Node dataObj,
                                   AttributeDocument.Attribute[] attribute) throws
            EAPException {
        int rowIndex = 0;
        // When the store is not cached in the session, the original row is rebuilt from the
        // submitted "value" attributes so there is a row to delete.
        if (!store.isCacheInSession()) {
            rowIndex = store.getDataSet().insertRow();
            NodeList attrstemp = DOMTool.getMultiNodes(dataObj, "attribute");
            for (int i = 0; i < attrstemp.getLength(); i++) {
                Element attrtemp = (Element) attrstemp.item(i);
                String Value = DOMTool.getAttributeValue(attrtemp, "value");
                Value = recoverString(Value);
                // judge is Money or not
                Value = parseMoney(attribute, Value, i+1);
                int attIndex = Integer.parseInt(DOMTool.getAttributeValue(
                        attrtemp, "index"));
                store.updateObject(rowIndex, attIndex, Value);
            }
            DataObjListImpl objlist = (DataObjListImpl) store.getDataSet().
                                      getDataSet();
            DataObjImpl dataObjImpl = (DataObjImpl)objlist.getDataObj(rowIndex -
                    1);
            dataObjImpl.setInstanceState(5);
        }
        else {
            // When cached, the dataObj's "index" names an existing row; a non-numeric value throws
            // NumberFormatException, which updateWithXml wraps in an EAPException.
            rowIndex = new Integer(DOMTool.getAttributeValue( (Element) dataObj,"index"));
        }
        // Deletes either the freshly rebuilt row or the cached one chosen above.
        store.deleteRow(rowIndex);
    }

    protected void doUpdateWithXml(DataStore store, Node dataObj,
                                   AttributeDocument.Attribute[] attribute) throws
            EAPException {
        int rowIndex = 0;
        // Same rebuild as for deletes: the old values are loaded first, so the new values below
        // are applied over them as changes.
        if(!store.isCacheInSession()){
            rowIndex = store.getDataSet().insertRow();
            NodeList attrstemp = DOMTool.getMultiNodes(dataObj, "attribute");
            for (int i = 0; i < attrstemp.getLength(); i++) {
                Element attrtemp = (Element) attrstemp.item(i);
                String Value = DOMTool.getAttributeValue(attrtemp, "value");
                Value = recoverString(Value);
                // judge is Money or not
                Value = parseMoney(attribute, Value, i+1);
                int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attrtemp, "index"));
                store.updateObject(rowIndex, attIndex, Value);
            }
            DataObjListImpl objlist = (DataObjListImpl) store.getDataSet().getDataSet();
            DataObjImpl dataObjImpl = (DataObjImpl)objlist.getDataObj(rowIndex - 1);
            dataObjImpl.setInstanceState(5);
        }
        else{
            rowIndex = new Integer(DOMTool.getAttributeValue((Element) dataObj, "index"));
            // Rejects an index past the end, for example 5 on a set of 4 rows; zero and negative
            // values are not checked here.
            if(store.getDataSet().getRowCount() < rowIndex){
                throw new EAPException("update ValueDataSet size 0");
            }
        }
        // Runs for both rebuilt and cached rows and writes only the changed columns.
        NodeList attrs = DOMTool.getMultiNodes(dataObj, "attribute");
        for (int i = 0; i < attrs.getLength(); i++) {
            Element attr = (Element) attrs.item(i);
            // update to DataObj
            if (DOMTool.getAttributeValue(attr, "modified").equals("false")) {
                continue;
            }
            String newValue = DOMTool.getAttributeValue(attr, "newValue");
            newValue = recoverString(newValue);
            newValue = parseMoney(attribute, newValue, i+1);
            int attIndex = Integer.parseInt(DOMTool.getAttributeValue(attr,
                    "index"));
            store.updateObject(rowIndex, attIndex, newValue);
        }
    }
    /**
     * Fills the context from the session's "userinfo" attribute and the configured application
     * name before returning it.
     */
    protected AppContext getAppContext(HttpServletRequest request){
        AppContext context = AppContextImpl.getInstance();
        context.setPerson((Person)request.getSession().getAttribute("userinfo"));
        context.setApplicationName(EAPConfigHelper.getApplicationName(request.getSession()));
        return context;
    }

    /**
     * Finds metadata entries whose index equals the one-based column position; a column with no
     * entry, or an empty array, returns the value unchanged.
     */
    private String parseMoney(AttributeDocument.Attribute[] attr, String value, int index)
    {
        for (int i = 0; i < attr.length; i++)
        {
            if(attr[i].getIndex().intValue() == index)
            {
                // A match with any style other than Money returns at once; a Money match has every
                // comma removed, so "1,234,567.89" becomes "1234567.89".
                if (!"Money".equals(attr[i].getStyle().toString()))
                    return value;
                else
                    value = value.replaceAll(",", ""); // remove ','
            }
        }
        return value;
    }

    /**
     * "&#xa;" is the XML character reference for a line feed, so encoded newlines are turned back
     * into "\n" before brace recovery.
     */
    private String recoverString(String value){
        // The line-feed reference is replaced first, and the result is then passed to
        // StrTool.recoverBrace.
        return StrTool.recoverBrace(StrTool.replace(value, "&#xa;", "\n"));
    }
}
