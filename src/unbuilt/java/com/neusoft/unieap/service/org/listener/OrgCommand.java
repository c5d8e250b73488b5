/*
 * Serves an organization-management tool over HTTP: execute reads a compressed XML request made of
 * data items, each naming a type (person, role, unit, org or version), an operation and a method.
 * It sends each item to one of the protected handlers and returns a compressed XML reply assembled
 * from their fragments. Write handlers share the sessionID transaction field, which is opened on
 * the first write and committed at the end, and the org field, which execute fills before any
 * handler or XML builder reads it. Before any write runs, registered OrgUpdateNotify listeners
 * receive the raw request text once. On failure, execute restores the org model, undoes the
 * notified listeners and rolls the transaction back.
 */
package com.neusoft.unieap.service.org.listener;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListFilter;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty;
import com.neusoft.unieap.service.org.communication.NotifyFactory;
import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrg;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.org.db.DBUnit;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyFilter;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyOption;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.service.org.version.VersionMgrImpl;
import com.neusoft.unieap.service.toollistener.server.DefaultCommand;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each instance keeps per-request state in its fields (sessionID, bufNotify, org), so calls on one
 * instance depend on what earlier calls left in them.
 */
public class OrgCommand extends DefaultCommand {
    protected Log log = LogFactory.getLog("com.neusoft.unieap.service.org");

    /**
     * Transaction id passed to every write call; null means no transaction is open yet. execute
     * begins one on the first write item, and a value set through setSessionID makes execute reuse
     * that transaction and finally commit it instead.
     */
    protected String sessionID = null;

    /**
     * Opens the reply document. Every reply except the no-data case starts with this and ends with
     * xmlTailer, with the handler fragments in between.
     */
    protected static String xmlHeader = "<?xml version=\"1.0\" encoding=\"GBK\"?><org>";

    protected static String xmlTailer = "</org>";

    /**
     * The type and operation names below are matched with equalsIgnoreCase against each request
     * item, so 'Person' and 'PERSON' select the same branch. They are written back into reply
     * fragments exactly as spelled here.
     */
    protected static String OBJ_PSN = "person";

    protected static String OBJ_ROLE = "role";
    
    protected static String OBJ_UNIT = "unit";
    
    /**
     * The type 'org' groups the cross-object queries (roles of a person, members of a role, owner
     * unit, leader role, extension metadata) and the removal of all children of a role.
     */
    protected static String OBJ_USERDATABASE = "org";
    
    protected static String OBJ_VERSION = "version";
    
    /**
     * Property names used in message fragments: MSG_INFO marks a non-fatal notice returned as a
     * normal result, and MSG_ERROR marks a failure text. Successful writes answer with an 'id' or
     * 'versionid' property instead.
     */
    protected static String MSG_INFO = "message";
    
    protected static String MSG_ERROR = "exception";
    
    protected static String OPER_INSERT = "insert";
    
    protected static String OPER_DELETE = "delete";
    
    protected static String OPER_UPDATE = "update";
    
    protected static String OPER_QUERY = "query";
    
    protected static String OPER_IMPORT = "import";
    
    protected static String OPER_EXPORT = "export";
    
    /**
     * Holds the request XML to forward to update listeners. As an instance field it is not cleared
     * in execute, so text appended by an earlier call on the same instance is still present in the
     * next call.
     */
    protected StringBuffer bufNotify = new StringBuffer();

    /**
     * Organization model taken from OrgFactory in execute. The XML builders, getMembersByRoleID
     * and several queries read this field rather than a parameter, so it must be set before they
     * are called.
     */
    Org org = null;

    /**
     * Lets a caller hand in an already-open transaction. execute then skips beginTran and commits
     * this id at the end.
     */
    public void setSessionID(String sessionID){
        this.sessionID = sessionID;
    }
    
    public String getSessionID(){
        return sessionID;
    }

    /**
     * Runs three phases in order. First it picks the notification text and notifies listeners.
     * Then it runs every item against the model and database inside one transaction that is begun
     * when first needed. Finally it commits and saves. Listeners therefore see the change before
     * it is applied, and they must support undo for the failure path.
     */
    public void execute(HttpServletRequest request, HttpServletResponse response){
        StringBuffer buf = new StringBuffer();
        // Counts the listeners already notified so the failure path undoes exactly those. For
        // example, if the third of three listeners throws, only the first two are undone.
        int notifiedCount = 0;
        List arrList = new ArrayList();
        try {
            // The request body is expected to be a compressed byte array holding the XML text. Any
            // other object type makes the cast below throw, which leads into the failure path.
            Object obj = super.readInputObject(request);
            
            // With no data the reply is a plain compressed message without the org envelope, and
            // nothing else runs.
            if (obj == null) {
                System.out.println("data from client not found");
                super.writeOutputObject(response, Zip.writeCompressObject("You must send data to server"));
                return;
            }
            // Zip.readCompressObject reverses the client's compression. The resulting XML text is
            // parsed into items and is also forwarded unchanged to listeners.
            String xml = (String) Zip.readCompressObject((byte[]) obj);            
            XMLOperation oper = new XMLOperation(xml);
            XMLOrg xmlOrg = oper.getXmlOrg();
            Vector vecData = new Vector();
            vecData = xmlOrg.getData();
            XMLOrgData xmlData = null;
            String type = null;
            String method = null;
            String operation = null;
            HashMap properties = new HashMap();
            String retStr = null;
            // Taken once per request, so the same Org and its OrgAppLogic serve all items, and the
            // save or restore at the end covers every change made by them.
            org = OrgFactory.getOrgFactory().getOrg();
            //用于事务处理
            OrgAppLogic orgApplogic = org.getOrgAppLogic();
            String retXml = null;
            String id = null;
            // Looks for the first person, role or unit insert, update or delete, or a version
            // import, and appends the whole request XML (not just that item) to bufNotify. A
            // missing id or versionid property throws here, so such a request fails before any
            // listener is called.
            for (int i = 0; i < vecData.size(); i++) {
              xmlData = (XMLOrgData) vecData.get(i);
              type = xmlData.getType();
              method = xmlData.getMethod();
              operation = xmlData.getOperation();
              properties = xmlData.getProperties();
              if (type.equalsIgnoreCase(OBJ_PSN)) {
                  if (operation.equalsIgnoreCase(OPER_INSERT)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();                   
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                }
            } else if (type.equalsIgnoreCase(OBJ_ROLE)) {
                if (operation.equalsIgnoreCase(OPER_INSERT)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                }
            } else if (type.equalsIgnoreCase(OBJ_UNIT)) {
                if (operation.equalsIgnoreCase(OPER_INSERT)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                    id = ((XMLOrgProperty) properties.get("id")).getValue();
                    bufNotify.append(xml);
                }
            } else if (type.equalsIgnoreCase(OBJ_VERSION)) {
                if (operation.equalsIgnoreCase(OPER_IMPORT)) {
                    String versionID = ((XMLOrgProperty) properties.get("versionid")).getValue();
                    bufNotify.append(xml);
                }
            }
            //一次只处理一条更新
            if (bufNotify.length() > 0) {
                // Because of this break, listeners are notified at most once per request however
                // many write items it holds. Requests with only queries leave bufNotify untouched.
                break;
            }
        }
            
        //调用listener
            StringBuffer bufTmp = new StringBuffer();
            // Every listener returned by NotifyFactory gets the same text. If one throws, the loop
            // stops, the exception reaches the catch block, and only the listeners counted so far
            // are undone.
            if (!(bufNotify.toString().equals(""))) {                        
                bufTmp.append(bufNotify);
                arrList = NotifyFactory.getUpdateNotifyArray();
                OrgUpdateNotify notify = null;
                if (arrList != null) {
                    for (int i = 0; i < arrList.size(); i++) {
                        notify = (OrgUpdateNotify) arrList.get(i);
                        notify.notify(bufTmp.toString());
                        notifiedCount++;
                    }
                }
            }
            //执行dao操作
            buf.append(xmlHeader);
            // Sends each item to a handler by type, by operation and, for queries, by method name.
            // Combinations not listed here are ignored and add nothing to the reply. Writes begin
            // the transaction if sessionID is still null and queries do not, so a request with
            // only queries never opens one.
            for (int i = 0; i < vecData.size(); i++) {
                xmlData = (XMLOrgData) vecData.get(i);
                type = xmlData.getType();
                method = xmlData.getMethod();
                operation = xmlData.getOperation();
                properties = xmlData.getProperties();
                if (type.equalsIgnoreCase(OBJ_PSN)) {
                    if (operation.equalsIgnoreCase(OPER_INSERT)) {
                        // Every write branch repeats this check so that the first write of the
                        // request opens the single transaction used by all later writes.
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(insertUser(properties, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(updateUser(properties, orgApplogic, org));
                    } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(delPsnByID(properties, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_QUERY)) {
                        // Query methods are matched by name. An unknown method name produces
                        // neither a fragment nor an error.
                        if (method.equalsIgnoreCase("queryByPsnID")) {
                            buf.append(queryByPsnID(properties, org));
                        } else if (method.equalsIgnoreCase("queryByPsnAccount")) {                        
                            buf.append(queryByPsnAccount(properties, org));
                        } else if (method.equalsIgnoreCase("queryAllPsns")) {         
                            buf.append(queryAllPsns(org));
                        }
                    }
                } else if (type.equalsIgnoreCase(OBJ_ROLE)) {
                    if (operation.equalsIgnoreCase(OPER_INSERT)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(insertRole(properties, org, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(updateRole(properties, orgApplogic, org));
                    } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(delByRoleID(properties, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_QUERY)) {
                        if (method.equalsIgnoreCase("queryByRoleID")) {
                            buf.append(queryByRoleID(properties, org));
                        } else if (method.equalsIgnoreCase("queryByRoleName")) {
                            buf.append(queryByRoleName(properties, org));
                        } else if (method.equalsIgnoreCase("queryAllRoles")) {
                            buf.append(queryAllRoles(org, orgApplogic));
                        }
                    }
                } else if (type.equalsIgnoreCase(OBJ_UNIT)) {
                    if (operation.equalsIgnoreCase(OPER_INSERT)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(insertUnit(properties, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_UPDATE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(updateUnit(properties, orgApplogic, org));
                    } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(delByUnitID(properties, orgApplogic));
                    } else if (operation.equalsIgnoreCase(OPER_QUERY)) {
                        if (method.equalsIgnoreCase("queryByUnitID")) {
                            buf.append(queryByUnitID(properties, org));
                        } else if (method.equalsIgnoreCase("queryByUnitName")) {                       
                            buf.append(queryByUnitName(properties, org));
                        } else if (method.equalsIgnoreCase("queryAllUnits")) {
                            buf.append(queryAllUnits(org));
                        }
                    }
                } else if (type.equalsIgnoreCase(OBJ_USERDATABASE)) {
                    // Cross-object queries run without a transaction, like the other queries, and
                    // read the in-memory model.
                    if (operation.equalsIgnoreCase(OPER_QUERY)) {
                        if (method.equalsIgnoreCase("queryRolesByPsnID")) {
                            buf.append(queryRolesByPsnID(properties, org));
                        } else if (method.equalsIgnoreCase("queryPsnsByRoleID")) {
                            buf.append(queryPsnsByRoleID(properties));
                        } else if (method.equalsIgnoreCase("queryParentRoleByRoleID")) {
                            buf.append(queryParentRoleByRoleID(properties));
                        } else if (method.equalsIgnoreCase("queryOwnerUnitByRoleID")) {
                            buf.append(queryOwnerUnitByRoleID(properties, org));
                        } else if (method.equalsIgnoreCase("queryLeaderRoleByUnitID")) {
                            buf.append(queryLeaderRoleByUnitID(properties, org));
                        } else if (method.equalsIgnoreCase("queryExtInfo")) {                
                            buf.append(queryExtInfo());
                        }
    
                    } else if (operation.equalsIgnoreCase(OPER_DELETE)) {
                        // delAllChildrenByRoleID is the only delete handled under the org type,
                        // and it runs in the shared transaction.
                        if (method.equalsIgnoreCase("delAllChildrenByRoleID")) {
                            if(sessionID == null){
                                sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                            }
                            buf.append(delAllChildrenByRoleID(properties, org));
                        }
                    }
                } else if (type.equalsIgnoreCase(OBJ_VERSION)) {
                    if (operation.equalsIgnoreCase(OPER_QUERY)) {
                        if (method.equalsIgnoreCase("queryAllVerIDs")) {
                            buf.append(queryAllVerIDs());
                        } else if (method.equalsIgnoreCase("queryDataByVerID")) {
                            buf.append(queryDataByVerID(properties));
                        }
                    } else if (operation.equalsIgnoreCase(OPER_IMPORT)) {
                        // The import commits immediately and then clears sessionID. A later
                        // failure in the same request therefore rolls back only writes begun after
                        // the import, and the next write item starts a fresh transaction. DBOrg is
                        // opened again after the commit, before any later item runs.
                        if(sessionID == null){
                            sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
    
                        buf.append(importDataByVerID(properties));  
                        CommonDataAccessApplogic.getInstance().commitTran(sessionID);
                        sessionID = null;
                        DBOrg.getInstance().open();
                    } else if (operation.equalsIgnoreCase(OPER_EXPORT)) {
                        // The export runs inside the shared transaction and is committed together
                        // with the other writes at the end.
                        if(sessionID == null){
                             sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
                        }
                        buf.append(exportDataByVerID(properties));
                    }
                }
            }
            // Commits whichever transaction is open, including one set through setSessionID.
            // sessionID is not reset here, so the field still holds the committed id after execute
            // returns.
            if (sessionID != null) {
                CommonDataAccessApplogic.getInstance().commitTran(sessionID);
            }
            //一次性提交
            org.save();
        } catch (Exception e) {        
            // Restores the in-memory model and undoes the listeners in notify order. Errors in
            // this block are only printed, so the rollback below still runs.
            try
            {
                org.restore();  
                OrgUpdateNotify notify = null;
                if (arrList != null) {
                    for (int i = 0; i < notifiedCount; i++) {
                        notify = (OrgUpdateNotify) arrList.get(i);
                        notify.undo();
                    }
                }
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            } 
            // Rolls back writes not yet committed. A version import earlier in the same request is
            // already committed and stays.
            if (sessionID != null) {
                CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
            }
            
            // Handlers throw an Exception whose message is already a fragment, for example <data
            // type="person" operation="insert" method="insertPerson"><property name="exception"
            // value="..."/></data>, so the reply keeps its structure. Other exceptions put their
            // plain message, or "null", between the tags. Fragments of items that succeeded before
            // the failure stay in the reply even though their writes were rolled back.
            buf.append(e.getMessage());                    
            e.printStackTrace();
        } 
        // The tail and compression run after a failure as well, so the client gets a reply unless
        // writing the response itself fails.
        try {            
            buf.append(xmlTailer);
            byte[] bytes = Zip.writeCompressObject(buf.toString());
            super.writeOutputObject(response, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a person from the properties id, account, fullname, password and description, each
     * of which must be present. A missing one makes get return null and getValue throw, which
     * execute handles as a failed request. Extension attributes are collected from every table map
     * in OrgConfig.extPsnTableMap.
     */
    protected String insertUser(HashMap orgProp, OrgAppLogic orgApplogic) throws Exception {        
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String account = ((XMLOrgProperty) orgProp.get( "account")).getValue();
        String fullname = ((XMLOrgProperty) orgProp.get( "fullname")).getValue();
        String password = ((XMLOrgProperty) orgProp.get( "password")).getValue();
        String description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
        // Each entry maps an extension table to its attribute-to-column map; only the attribute
        // names (the keys) are used here. For example, with phone configured and sent, extInfo
        // becomes {phone=value}. Configured attributes that were not sent are left out.
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        HashMap extInfo = new HashMap();
        String ret;
        if (extPsnTableMap != null) {
            Iterator iter = extPsnTableMap.values().iterator();
            while (iter.hasNext()) {
                Map extPsnProperties = (Map) iter.next();
                Iterator iterMap = extPsnProperties.keySet().iterator();
                while (iterMap.hasNext()) {
                    String attrName = iterMap.next().toString();
                    // ID属性不需处理
                    if (!attrName.equalsIgnoreCase("id")) {
                        if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                            extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                        }
                    }
                }
            }
        }
        try {        
            orgApplogic.createPsn(sessionID, id, account, password, fullname, description, extInfo);
            ret = buildMsgXml(OBJ_PSN, OPER_INSERT, "insertPerson", "id", id);
            return ret;
        }catch (OrgException e) {
            ret = buildMsgXml(OBJ_PSN, OPER_INSERT, "insertPerson", MSG_ERROR, "增加人员失败");
            log.error( "增加人员失败", e);
        }
        throw new Exception(ret);
    }

    /**
     * Unlike insertUser, every property except id is optional, and absent ones stay null on the
     * new PersonObj passed to updatePsn. The object is built from the request alone, not loaded
     * from the model, so how a null field is treated is decided by updatePsn.
     */
    protected String updateUser(HashMap orgProp, OrgAppLogic orgApplogic, Org dbUserDatabase) throws Exception {        
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String account = null;
        if ((XMLOrgProperty) orgProp.get( "account") != null){
            account = ((XMLOrgProperty) orgProp.get( "account")).getValue();
        }
        String fullname = null;
        if ((XMLOrgProperty) orgProp.get( "fullname") != null){
            fullname = ((XMLOrgProperty) orgProp.get( "fullname")).getValue();
        }
        
        String password = null;
        if ((XMLOrgProperty) orgProp.get( "password") != null){
            password = ((XMLOrgProperty) orgProp.get( "password")).getValue();
        }
        if("".equals(password)){ // queries send the password empty: an empty one keeps the stored password
            password = null;
        }
        
        String description = null;
        if ((XMLOrgProperty) orgProp.get( "description") != null){
            description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
        }
        Person user = new PersonObj(id, account, password);
        
        user.setFullName(fullname);
        
        user.setDescription(description);
        Map extPsnTableMap = OrgConfig.extPsnTableMap;
        HashMap extInfo = new HashMap();
        if (extPsnTableMap != null) {
            Iterator iter = extPsnTableMap.values().iterator();
            while (iter.hasNext()) {
                Map extPsnProperties = (Map) iter.next();
                Iterator iterMap = extPsnProperties.keySet().iterator();
                while (iterMap.hasNext()) {
                    String attrName = iterMap.next().toString();
                    // ID属性不需处理
                    if (!attrName.equalsIgnoreCase("id")) {
                        if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                            extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                        }
                    }
                }
            }
        }
        // Only extension attributes present in the request end up in extInfo; configured ones that
        // were not sent are absent from the map rather than empty.
        user.setExtInfo(extInfo);
        String ret;
        try {
            orgApplogic.updatePsn(sessionID, user);           
            ret =  buildMsgXml(OBJ_PSN, OPER_UPDATE, "updatePerson", "id", id);
            return ret;
        }catch (OrgException e) {
            log.error( "更新人员失败", e);
            ret = buildMsgXml(OBJ_PSN, OPER_UPDATE, "updatePerson", MSG_ERROR, e.getMessage());           
             
        }
        throw new Exception(ret);
    }

    /**
     * An empty id and the id 'admin' (in any case) return an info fragment instead of throwing.
     * The request therefore continues, and the transaction is not rolled back for them.
     */
    protected String delPsnByID(HashMap orgProp, OrgAppLogic orgApplogic) throws Exception {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();       
        String ret;
        if (id == null || id.equals("")) {
            log.error( "删除的人员id不存在");
            ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_INFO, "删除的人员id不存在");
            return ret;
        }
        try {           
            if (id.equalsIgnoreCase("admin")) {
                log.info( "系统默认人员不能删除");
                return buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_INFO, "系统默认人员不能删除");
            }
            orgApplogic.removePsn(sessionID, id);
            ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", "id", id);
            return ret;
        }catch (OrgException e) {
            log.error( "删除人员失败", e);
            ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_ERROR, e.getMessage());            
        }
        throw new Exception(ret);
    }

    /**
     * Looks the person up in the in-memory Org model, not through the transaction. A missing id
     * property throws, while an empty id or an unknown person returns an info fragment.
     */
    protected String queryByPsnID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Person user = null;
        if (id == null || id.equals("")) {
            log.error( "人员id不存在");
            return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnID", MSG_INFO, "人员id不存在");
        }
        user = org.getPsnByID(id);
        if (user == null) {
            log.error( "人员不存在");
            return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnID", MSG_INFO, "人员不存在");
        }
        buf = buildPsnXml(buf, user, "queryByPsnID");
        return buf.toString();
    }

    /**
     * Same flow as queryByPsnID, but keyed by account.
     */
    protected String queryByPsnAccount(HashMap orgProp, Org org) {
        String account = ((XMLOrgProperty) orgProp.get( "account")).getValue();
        StringBuffer buf = new StringBuffer();
        Person user = null;
        if (account == null || account.equals("")) {
            log.error( "人员帐号不存在");
            return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnAccount", MSG_INFO, "人员帐号不存在");            
        }
        user = org.getPsnByAccount(account);
        if (user == null) {
            log.error( "人员不存在");
            return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnAccount", MSG_INFO, "人员不存在");
        }
        buf = buildPsnXml(buf, user, "queryByPsnAccount");
        return buf.toString();
    }

    /**
     * Builds the property metadata the client uses for its forms. Each object kind gets one
     * propertyInfo block, holding base properties followed by extension properties, and all blocks
     * are wrapped in a single data element. Base properties come from the basic-info XML file when
     * OrgConfig.BASICINFO_FILE is set, otherwise from the fixed defaults below.
     */
    protected String queryExtInfo() throws Exception {        
        ExtinfoParser extinfoParser = OrgConfig.extinfoParser;
        StringBuffer buf = new StringBuffer();
        XMLExtinfo xmlExtinfo = extinfoParser.getXmlExtinfo();
        Vector vecData = new Vector();
        
        XMLExtinfoData xmlExtinfoData = null;
        XMLExtinfoDataProperty property = null;
        vecData = xmlExtinfo.getData();
        String type = "";
        String table = "";
        String name = "";
        String displayName = "";
        String maxLen = "";
        String ret = "";
        HashMap params = new HashMap();
        StringBuffer bufPsn = new StringBuffer();
        StringBuffer bufRole = new StringBuffer();
        StringBuffer bufUnit = new StringBuffer();
        StringBuffer bufTmp = null;
        
        if (OrgConfig.BASICINFO_FILE != null) {
            // The parser reads the file whose path is the web root followed by the configured
            // relative name, so BASICINFO_FILE must be relative to EAPConfig.web_root_path.
            BasicInfoParser basicInfoParser = new BasicInfoParser(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.BASICINFO_FILE).toString());
            XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();        
            XMLBasicInfoData basicInfoData = null;
            XMLBasicInfoDataProperty basicInfoDataProperty = null;
            String basicType = "";
            String basicStyle = "";
            Vector propertiesVec = new Vector();        
            Vector vecBasicData = basicInfo.getData();        
            // Each basic-info entry opens a propertyInfo block in the buffer for its type; any
            // type other than person or role is written to the unit buffer. The block is left open
            // here and is closed once per kind after the extension properties are added.
            for (int i = 0; i < vecBasicData.size(); i++) {
                basicInfoData = (XMLBasicInfoData) vecBasicData.get(i);
                basicType = basicInfoData.getType();
                basicStyle = basicInfoData.getStyle();
                propertiesVec.clear();            
                if (basicType.equalsIgnoreCase(OBJ_PSN)) {               
                    bufTmp = bufPsn;
                } else if (basicType.equalsIgnoreCase(OBJ_ROLE)) {
                    bufTmp = bufRole;
                } else {            
                    bufTmp = bufUnit;
                }
                bufTmp.append("<propertyInfo id=\"");
                bufTmp.append(basicType);
                bufTmp.append("\" style=\"");
                bufTmp.append(basicStyle);            
                bufTmp.append("\">");            
                propertiesVec = basicInfoData.getProperties();            
                String basicName = "";            
                // Optional attributes are written only when set. Each one begins by closing the
                // previous quote, so the opening tag stays well formed whichever attributes are
                // present. A default value becomes the element text; otherwise the element is
                // self-closed.
                for (int j = 0; j < propertiesVec.size(); j++) {
                    basicInfoDataProperty = (XMLBasicInfoDataProperty) propertiesVec.get(j);
                    bufTmp.append("<property name=\"");                
                    bufTmp.append(basicInfoDataProperty.getName());
                    bufTmp.append("\" displayName=\"");
                    bufTmp.append(basicInfoDataProperty.getDisplayName());
                    if (basicInfoDataProperty.getVisible() != null) {
                        bufTmp.append("\" visible=\"");
                        bufTmp.append(basicInfoDataProperty.getVisible());
                    }
                    if (basicInfoDataProperty.getDataType() != null) {
                        bufTmp.append("\" dataType=\"");
                        bufTmp.append(basicInfoDataProperty.getDataType());
                    }
                    if (basicInfoDataProperty.getMaxLen() != null) {
                        bufTmp.append("\" maxLen=\"");
                        bufTmp.append(basicInfoDataProperty.getMaxLen());
                    }
                    if (basicInfoDataProperty.getMinLen() != null) {
                        bufTmp.append("\" minLen=\"");
                        bufTmp.append(basicInfoDataProperty.getMinLen());
                    }
                    if (basicInfoDataProperty.getFixLen() != null) {
                        bufTmp.append("\" fixLen=\"");
                        bufTmp.append(basicInfoDataProperty.getFixLen());
                    }
                    if (basicInfoDataProperty.getIsNullable() != null) {
                        bufTmp.append("\" isNullable=\"");
                        bufTmp.append(basicInfoDataProperty.getIsNullable());
                    }
                    if (basicInfoDataProperty.getRendererClass() != null) {
                        bufTmp.append("\" rendererClass=\"");
                        bufTmp.append(basicInfoDataProperty.getRendererClass());
                    }
                    if (basicInfoDataProperty.getReadOnly() != null) {
                        bufTmp.append("\" readOnly=\"");
                        bufTmp.append(basicInfoDataProperty.getReadOnly());
                    }
                    if (basicInfoDataProperty.getDefaultValue() != null) {
                        bufTmp.append("\">");
                        bufTmp.append(basicInfoDataProperty.getDefaultValue());
                        bufTmp.append("</property>");
                    } else {
                        bufTmp.append("\"/>");
                    }
                }            
            }
        } else {
            // Defaults used when no basic-info file is configured: person, role and unit blocks
            // with their fixed base properties, also left open for the extension pass.
            bufPsn.append("<propertyInfo id= \"PERSON\" style=\"\">");
            bufPsn.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
            bufPsn.append("<property name=\"account\" displayName=\"帐号\" maxLen=\"32\" >account</property>");
            bufPsn.append("<property name=\"fullname\" displayName=\"全名\" maxLen=\"32\" ></property>");
            bufPsn.append("<property name=\"password\" displayName=\"密码\" visible=\"true\" rendererClass=\"Password\" maxLen=\"32\">password</property>");
            bufPsn.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
            bufPsn.append("<property name=\"ownerroles\" displayName=\"所属角色\" maxLen=\"255\" ></property>");
            bufPsn.append("<property name=\"ownerunits\" displayName=\"所属组织单元\" maxLen=\"255\" ></property>");
            
            bufRole.append("<propertyInfo id= \"ROLE\" style=\"\">");
            bufRole.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
            bufRole.append("<property name=\"name\" displayName=\"名称\" maxLen=\"32\" >Role</property>");        
            bufRole.append("<property name=\"ownerunitid\" displayName=\"所属组织单元\" visible = \"false\" readOnly=\"true\"></property>");
            bufRole.append("<property name=\"parentroleid\" displayName=\"父角色\" visible=\"false\"  readOnly=\"true\"></property>");
            bufRole.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
            bufRole.append("<property name=\"members\" displayName=\"包含人员\"  visible=\"true\"  rendererClass=\"ButtonLabelMembers\" ></property>");
            
            bufUnit.append("<propertyInfo id= \"UNIT\" style=\"\">");
            bufUnit.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
            bufUnit.append("<property name=\"name\" displayName=\"名称\" maxLen=\"32\" >Unit</property>");        
            bufUnit.append("<property name=\"leaderroleid\" displayName=\"领导角色\" visible = \"false\" readOnly=\"true\" ></property>");
            
            bufUnit.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
        }
        // Extension entries are appended to the block of their type; entries of any other type are
        // ignored.
        for (int i = 0; i < vecData.size(); i++) {
            xmlExtinfoData = (XMLExtinfoData) vecData.get(i);
            type = xmlExtinfoData.getType();
            if (type.equalsIgnoreCase(OBJ_PSN)) {
                bufPsn = queryExtConfig(bufPsn, xmlExtinfoData);
            } else if (type.equalsIgnoreCase(OBJ_ROLE)) {
                bufRole = queryExtConfig(bufRole, xmlExtinfoData);
            } else if (type.equalsIgnoreCase(OBJ_UNIT)) {
                bufUnit = queryExtConfig(bufUnit, xmlExtinfoData);
            }
        }
        // Closing the blocks only after the extension pass lets queryExtConfig append into the
        // still-open blocks.
        bufPsn.append("</propertyInfo>");
        bufRole.append("</propertyInfo>");
        bufUnit.append("</propertyInfo>");
        buf.append(bufPsn);
        buf.append(bufRole);
        buf.append(bufUnit);
        // The whole metadata is returned under type person, whatever kinds it describes.
        ret = buildPsnExtInfoXml(OBJ_PSN, OPER_QUERY, "queryExtInfo", buf.toString());
        return ret;
    }
    
    /**
     * Appends one property element per extension property, except id, to buf and returns the same
     * buffer. Each element carries level="application" and whichever optional attributes are set.
     * A property with a code kind or dataType 'select' is marked isDropDownList and gets a select
     * child listing its choices.
     */
    protected StringBuffer queryExtConfig(StringBuffer buf, XMLExtinfoData xmlExtinfoData) throws Exception {        
        XMLExtinfoDataProperty property = null;
        String displayName = "";
        String maxLen = "";
        String name = "";
        String ret = "";
        Vector properties = new Vector();     
        properties = xmlExtinfoData.getProperties();
        
        for (int i = 0; i < properties.size(); i++) {
            property = (XMLExtinfoDataProperty) properties.get(i);
            // 针对ID属性不需要输出
            if (!property.getName().equalsIgnoreCase("id")) {
                property = (XMLExtinfoDataProperty) properties.get(i);
                name = property.getName();
                displayName = property.getDisplayName();
                maxLen = property.getMaxLen();
                String codeKind = property.getCodeKind();
                String codeName = property.getCodeName();
                String selectedValue = property.getSelectedValue();
                property.getRendererClass();
                
                property.getIsDropDownList();
                
                buf.append("<property name=\"");
                
                buf.append(name);
                
                buf.append("\" level=\"application");
                
                buf.append("\" displayName=\"");
                buf.append(displayName);
                
                if(property.getMaxLen() != null){
                    buf.append("\" maxLen=\"");
                    buf.append(maxLen);
                }
                if(property.getMinLen() != null){
                    buf.append("\" minLen=\"");
                    buf.append(property.getMinLen());
                }
                if(property.getFixLen() != null){
                    buf.append("\" fixLen=\"");
                    buf.append(property.getFixLen());
                }
                if(property.getVisible() != null){
                    buf.append("\" visible=\"");                
                    buf.append(property.getVisible());  
                }
                // 'select' is never written as a dataType; it only turns the property into a
                // drop-down. When nothing is configured, date types get dateFormat YYYY-MM-DD and
                // money types get pattern #,###.##.
                if(property.getDataType() != null && !property.getDataType().equalsIgnoreCase("select")){
                    buf.append("\" dataType=\"");                
                    buf.append(property.getDataType());
                    if(property.getDataType().equalsIgnoreCase("date")){
                        if(property.getDateFormat() != null){
                            buf.append("\" dateFormat=\"");
                            buf.append(property.getDateFormat());
                        }else{
                            buf.append("\" dateFormat=\"");
                            buf.append("YYYY-MM-DD");
                        }
                    }else if(property.getDataType().equalsIgnoreCase("money")){
                        if(property.getPattern() != null){
                            buf.append("\" pattern=\"");
                            buf.append(property.getPattern());
                        }else{
                            buf.append("\" pattern=\"");
                            buf.append("#,###.##");
                        }
                    }
                }              
                if(property.getPrecision() != null){
                    buf.append("\" precision=\"");
                    buf.append(property.getPrecision());
                }
                if(property.getIsNullable() != null){
                    buf.append("\" isNullable=\"");
                    buf.append(property.getIsNullable());
                }
                
                // A code kind makes the property a drop-down even when its dataType is something
                // else.
                if((codeKind != null) || 
                        (property.getDataType() != null && property.getDataType().equalsIgnoreCase("select"))){
                    buf.append("\" isDropDownList=\"");
                    buf.append("true");
                }
                if(property.getRendererClass() != null){
                    buf.append("\" rendererClass=\"");
                    buf.append(property.getRendererClass());
                }
                
                // Ends the opening tag; the choice list, if any, follows as child content.
                buf.append("\"\n>");
                
                // 如果有字典种类,则对其进行遍历
                if (codeKind != null) {
                    OneKindCodes oneKindCodes = null;
                    Code code = null;
                    
                    // Without a codeName, the kind is read from the default code list cache;
                    // otherwise it is read from the named code list. A lookup failure is only
                    // printed and leaves oneKindCodes null, which yields an empty choice list
                    // rather than an error.
                    try {
                        
                        if (codeName == null || codeName.length() == 0) { // 数据存在于内置字典中的某个codelist
                            oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(codeKind);
                            
                        } else { // 数据存在于名称为codeName的codelist中
                            oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(codeName).getOneKindCodes(
                                    codeKind);
                            
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        
                    }
                    
                    // 把OneKindCodes表示的一组code转换成vector.
                    Vector codeV = oneKindCodes == null ? new Vector() : CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
                    
                    // 经过codelistfilter过滤
                    Vector codeVFilter = null;
                    
                    // A configured filter narrows the codes through codeFilter; without a filter,
                    // all codes of the kind are listed.
                    if (property.getFilter() != null) {
                        codeVFilter = codeFilter(codeV, property);
                        
                    } else {
                        codeVFilter = codeV;
                        
                    }
                    
                    if (codeVFilter != null) {
                        String pleaseSelectStr = "";
                        // A blank 'please select' option is offered unless isNullable is set to
                        // something other than 'true'. It is counted in the length attribute: 3
                        // codes plus the blank option give length="4".
                        if(property.getIsNullable() == null || 
                                (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))){
                            pleaseSelectStr = "<option value=\"\">请选择</option>";
                            
                        }
                        int length = codeVFilter.size();
                        
                        if (!pleaseSelectStr.equals("")) {
                            ++length;
                            
                        }
                        
                        buf.append("<select length=\"");                    
                        
                        buf.append(length);                    
                        
                        buf.append("\">\n");                    
                        
                        if(property.getIsNullable() == null || 
                                (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))){
                            buf.append(pleaseSelectStr);                    
                            
                        } 
                        for (int j = 0; j < codeVFilter.size(); j++) {
                            code = (Code) codeVFilter.elementAt(j);
                            
                            buf.append("<option value=\"").append(code.getCodeValue()).append("\"");                        
                            
                            // Marks each code whose value equals the configured selectedValue;
                            // with no selectedValue, nothing is preselected.
                            if (selectedValue != null && selectedValue.equals(code.getCodeValue())) {
                                buf.append(" selected=\"true\" ");                            
                                
                            }
                            
                            buf.append(">");                        
                            
                            buf.append(code.getCodeName());                        
                            
                            buf.append("</option>\n");                    
                            
                        }					
                        
                    }
                    
                    buf.append("</select>\n");                    
                    
                    
                } else if (property.getDataType() != null && property.getDataType().equalsIgnoreCase("select")) {
                    // Without a code kind, a 'select' property takes its choices from the options
                    // listed in the extension configuration.
                    XMLExtinfoDataPropertyOption option = null;
                    Vector options = property.getOptions();
                    String pleaseSelectStr = "";
                    if(property.getIsNullable() == null || 
                            (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))){
                        pleaseSelectStr = "<option value=\"\">请选择</option>";                    
                    } 
                    // With no options, the property is closed here, and the continue skips the
                    // closing tag at the end of the loop so it is not written twice.
                    if (options == null || options.size() == 0) {
                        buf.append("</property>\n");
                        continue;
                    }
                    // The length counts the blank option as well: 2 options on a nullable property
                    // give length="3".
                    int length = options.size();                
                    if (!pleaseSelectStr.equals("")) {
                        ++length;                    
                    }                
                    buf.append("<select length=\"");                    
                    buf.append(length);                    
                    buf.append("\">\n");                    

                    if(property.getIsNullable() == null || 
                            (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))){
                        buf.append(pleaseSelectStr);                    
                    }
                    for (int k = 0; k < options.size(); k++) {
                        option = (XMLExtinfoDataPropertyOption) options.get(k);
                        
                        buf.append("<option value=\"").append(option.getValue()).append("\"");                    
                        // Options are preselected by their own selected flag, not by
                        // selectedValue.
                        if (option.getSelected() != null && option.getSelected().equalsIgnoreCase("true")) {
                            buf.append(" selected=\"true\" ");                            
                        }                        
                        buf.append(">");                        
                        buf.append(option.getDisplayValue());                        
                        buf.append("</option>\n");                    
                    }                
                    buf.append("</select>\n");                    
                    
                    
                }                
                buf.append("</property>\n");            
                
            }
        }
        return buf;
                        
    }

    /**
     * 对某个codelist进行过滤
     * @param codeV
     * @param property
     * @return  过滤后的codelist
     */
    protected Vector codeFilter(Vector codeV, XMLExtinfoDataProperty property) throws Exception {
        
        // The filter class named in the configuration is loaded by name and instantiated through
        // its no-argument constructor on every call. It must implement CodeListFilter, or the cast
        // throws. Loading and instantiation failures propagate to the caller.
        XMLExtinfoDataPropertyFilter filter = property.getFilter();    
        
        
        String className = filter.getClassName();
        
        HashMap params = filter.getParams();
        
        Class filterClass = Class.forName(className);
        
        CodeListFilter codeListFilter = (CodeListFilter) filterClass.newInstance();
        
        // Filters always receive a map, empty when no parameters are configured. A null result is
        // turned into an empty vector so that callers can iterate it.
        if (params == null) {
            params = new HashMap();
            
        }
        
        Vector tmpV = codeListFilter.filter(codeV, params);
        
        return tmpV == null ? new Vector() : tmpV;
                
    }
    
    /**
     * Concatenates one person data element per person in the model. A null or empty list returns a
     * single info fragment instead.
     */
    protected String queryAllPsns(Org org) {
        StringBuffer buf = new StringBuffer();
        Vector vecUsers = org.getAllPsns();
        Person user = null;
        if (vecUsers == null || vecUsers.size() == 0) {
            log.error( "人员信息为空");
            return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryAllPsns", MSG_INFO, "人员信息为空");
        }
        String password = null;
        for (int i = 0; i < vecUsers.size(); i++) {
            user = (Person) vecUsers.get(i);
            buf = buildPsnXml(buf, user, "queryAllPsns");
        }
        return buf.toString();
    }

    /**
     * Requires the properties id, name, ownerunitid, parentroleid, description and addmembers to
     * be present; addmembers may be empty. After createRole, each comma-separated member id that
     * exists in the model is added. Unknown ids are skipped without error, so 'p1,x,p2' with x
     * unknown adds p1 and p2.
     */
    protected String insertRole(HashMap orgProp, Org org, OrgAppLogic orgApplogic) throws Exception {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
        String ownerunitid = ((XMLOrgProperty) orgProp.get( "ownerunitid")).getValue();
        String parentroleid = ((XMLOrgProperty) orgProp.get( "parentroleid")).getValue();
        String description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
        String addmembers = ((XMLOrgProperty) orgProp.get( "addmembers")).getValue();
        RoleAppLogic roleAppLogic = org.getRoleAppLogic();
        String[] addmembersArr = null;
        
        if (addmembers != null && !addmembers.equalsIgnoreCase("")) {
            addmembersArr = addmembers.split(",");
            
        }
        
        // Unlike person extension data, role extension attributes come from a single map,
        // OrgConfig.extRoleProperties, whose keySet is read without a null check.
        Map extRoleProperties = OrgConfig.extRoleProperties;
        Iterator iterMap = extRoleProperties.keySet().iterator();
        HashMap extInfo = new HashMap();
        String ret;
        while (iterMap.hasNext()) {
            String attrName = iterMap.next().toString();
            // ID属性不需处理
            if (!attrName.equalsIgnoreCase("id")) {
                if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                    extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                }
            }
        }       
        try {        
            orgApplogic.createRole(sessionID, id, name, ownerunitid, parentroleid, description, extInfo);
            if (addmembersArr != null) {        
                for (int i = 0; i < addmembersArr.length; i++) {
                    if (org.getPsnByID(addmembersArr[i]) != null) {
                        // RoleAppLogic takes the role id before the session id, the reverse of the
                        // OrgAppLogic calls.
                        roleAppLogic.addPsn(id, sessionID, addmembersArr[i]);                    
                    }
                }
            }            
            ret = buildMsgXml(OBJ_ROLE, OPER_INSERT, "insertRole", "id", id);
            return ret;
        } catch(OrgException e){
            log.error( "增加角色失败", e);
            ret = buildMsgXml(OBJ_ROLE, OPER_INSERT, "insertRole", MSG_ERROR, "增加角色失败");            
        }       
        throw new Exception(ret);
    }

    /**
     * Starts from the role already in the model and overwrites only the fields present in the
     * request, so absent fields keep their current values; updateUser instead sends a fresh
     * object. The role must already exist in the model for the setters below to work.
     */
    protected String updateRole(HashMap orgProp, OrgAppLogic orgApplogic, Org org) throws Exception {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String name = null;
        String ownerunitid = null;
        String parentroleid = null;
        String description = null;
        Role role = org.getRoleByID(id);
        if ((XMLOrgProperty) orgProp.get("name") != null){
            name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
            role.setName(name);
        }
        
        if ((XMLOrgProperty) orgProp.get("ownerunitid") != null){
            ownerunitid = ((XMLOrgProperty) orgProp.get( "ownerunitid")).getValue();
            role.setOwnerUnitID(ownerunitid);
        }
        if ((XMLOrgProperty) orgProp.get("parentroleid") != null){
            parentroleid = ((XMLOrgProperty) orgProp.get( "parentroleid")).getValue();
            role.setParentRoleID(parentroleid);
        }
        
        if ((XMLOrgProperty) orgProp.get("description") != null){
            description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
            role.setDescription(description);
        }
        
        Map extRoleProperties = OrgConfig.extRoleProperties;
        Iterator iterMap = extRoleProperties.keySet().iterator();
        HashMap extInfo = new HashMap();
        while (iterMap.hasNext()) {
            String attrName = iterMap.next().toString();
            // ID属性不需处理
            if (!attrName.equalsIgnoreCase("id")) {
                if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                    extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                }
            }
        }
        // The extension map is replaced by one holding only the attributes sent in this request.
        role.setExtInfo(extInfo);
        
        String addmembers = null;
        // 增加成员
        if ((XMLOrgProperty) orgProp.get("addmembers") != null && 
                !((XMLOrgProperty) orgProp.get("addmembers")).equals("")) {
            addmembers = ((XMLOrgProperty) orgProp.get("addmembers")).getValue();
        
        }
        // 删除成员
        String delmembers = null;           
        if ((XMLOrgProperty) orgProp.get("delmembers") != null && 
              !((XMLOrgProperty) orgProp.get("delmembers")).equals("")) {
            delmembers = ((XMLOrgProperty) orgProp.get("delmembers")).getValue();
                            
        }
        // Member changes are comma-separated person ids. Additions run before removals, so an id
        // listed in both ends up removed.
        RoleAppLogic roleAppLogic = org.getRoleAppLogic();
        String[] addmembersArr = null;
        if (addmembers != null && !(addmembers.equalsIgnoreCase(""))) {
            addmembersArr = addmembers.split(",");
            
        }
        String[] delmembersArr = null;
        if(delmembers != null && !(delmembers.equalsIgnoreCase(""))){
            delmembersArr = delmembers.split(",");
        }
        String ret;
        try {
            orgApplogic.updateRole(sessionID, role);
            
            if (addmembersArr != null) {
                for (int i = 0; i < addmembersArr.length; i++) {
                    // Person ids not found in the model are skipped silently in both lists.
                    if (org.getPsnByID(addmembersArr[i]) != null) {                            
                        roleAppLogic.addPsn(id, sessionID, addmembersArr[i]);                        
                    }
                }
            }
            if (delmembersArr != null) {
                for (int i = 0; i < delmembersArr.length; i++) {
                    if (org.getPsnByID(delmembersArr[i]) != null) {                                          
                        roleAppLogic.removePsn(id, sessionID, delmembersArr[i]);                        
                    }
                }
            }
            ret = buildMsgXml(OBJ_ROLE, OPER_UPDATE, "updateRole", "id", id);            
            return ret;       
            
        } catch(OrgException e){
            log.error( "更新角色失败", e);
            ret = buildMsgXml(OBJ_ROLE, OPER_UPDATE, "updateRole", MSG_ERROR, "更新角色失败");            
        }        
        throw new Exception(ret);
    }

    /**
     * An empty id returns an error-typed fragment, and the id 'adminRole' (in any case) returns an
     * info fragment. Neither case throws, so the rest of the request still commits.
     */
    protected String delByRoleID(HashMap orgProp, OrgAppLogic orgApplogic) throws Exception {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String ret;
        
        if (id == null || id.equals("")) {
            log.error( "删除的角色id不存在");
            ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_ERROR, "删除的角色id不存在");
            return ret;
        }
        try {       
            if (id.equalsIgnoreCase("adminRole")) {
                log.info( "系统默认角色不能删除");
                return buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_INFO, "系统默认角色不能删除");
            }
        
            orgApplogic.removeRole(sessionID, id);
            ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", "id", id);
            return ret;
            
        } catch (OrgException e) {
            log.error( "删除角色失败", e);
            ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_ERROR, e.getMessage());      
            
        } 
        
        throw new Exception(ret);
    }

    /**
     * Renders the role found by id, including its member ids, through buildRoleXml.
     */
    protected String queryByRoleID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Role role = null;
        if (id == null || id.equals("")) {
            log.error( "角色id不存在");
            return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleID", MSG_INFO, "角色id不存在");            
        }
        role = org.getRoleByID(id);
        buf = buildRoleXml(buf, role, "queryByRoleID");
        return buf.toString();

    }

    /**
     * Looks the role up by name; an empty name or an unknown role returns an info fragment.
     */
    protected String queryByRoleName(HashMap orgProp, Org org) {
        String name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
        StringBuffer buf = new StringBuffer();
        Role role = null;
        if (name == null || name.equals("")) {
            log.error( "角色名称不存在");
            return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleName", MSG_INFO, "角色名称不存在");            
        }
        role = org.getRoleByName(name);
        if (role == null) {
            log.error( "角色不存在");
            return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleName", MSG_INFO, "角色不存在");
        }
        String members = getMembersByRoleID(role.getID());
        buf = buildRoleXml(buf, role, "queryByRoleName");
        return buf.toString();
    }

    /**
     * Writes one role element per role, each with its current member list, so every role costs one
     * extra member lookup in getMembersByRoleID.
     */
    protected String queryAllRoles(Org org, OrgAppLogic orgApplogic) {
        StringBuffer buf = new StringBuffer();
        Vector vecRoles = org.getAllRoles();
        Role role = null;
        if (vecRoles == null || vecRoles.size() == 0) {
            log.error( "角色信息为空");
            return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryAllRoles", MSG_INFO, "角色信息为空");            
        }
        for (int i = 0; i < vecRoles.size(); i++) {
            role = (Role) vecRoles.get(i);
            buf = buildRoleXml(buf, role, "queryAllRoles");
        }
        return buf.toString();
    }

    /**
     * Requires the properties id, name, leaderroleid and description. Extension attributes are
     * taken from OrgConfig.extUnitProperties. On OrgException the exception's own text becomes the
     * error value sent to the client.
     */
    protected String insertUnit(HashMap orgProp, OrgAppLogic orgApplogic) throws Exception{
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
        String leaderroleid = ((XMLOrgProperty) orgProp.get( "leaderroleid")).getValue();
        String description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
        Map extUnitProperties = OrgConfig.extUnitProperties;
        Iterator iterMap = extUnitProperties.keySet().iterator();
        HashMap extInfo = new HashMap();
        String ret;
        while (iterMap.hasNext()) {
            String attrName = iterMap.next().toString();
            // ID属性不需处理
            if (!attrName.equalsIgnoreCase("id")) {
                if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                    extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                }
            }
        }        
        try {        
            orgApplogic.createUnit(sessionID, id, name, leaderroleid, description, extInfo);
            ret = buildMsgXml(OBJ_UNIT, OPER_INSERT, "insertUnit", "id", id);
            return ret;
        } catch (OrgException e) {
            log.error( "增加组织单元失败", e);
            ret = buildMsgXml(OBJ_UNIT, OPER_INSERT, "insertUnit", MSG_ERROR, e.getMessage());            
            
        }        
        throw new Exception(ret);        
    }

    /**
     * Builds a new DBUnit from the request instead of loading the stored unit, so an absent name,
     * leader role or description is passed to updateUnit as null.
     */
    protected String updateUnit(HashMap orgProp, OrgAppLogic orgApplogic, Org dbUserDatabase) throws Exception{        
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        String name = null;
        if ((XMLOrgProperty) orgProp.get("name") != null){
            name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
        }
        String leaderroleid = null;
        if ((XMLOrgProperty) orgProp.get("leaderroleid") != null){
            leaderroleid = ((XMLOrgProperty) orgProp.get( "leaderroleid")).getValue();
        }
        
        String description = null;
        
        if ((XMLOrgProperty) orgProp.get("description") != null){
            description = ((XMLOrgProperty) orgProp.get( "description")).getValue();
        }
        Unit unit = new DBUnit(id, name);       
        
        unit.setLeaderRoleID(leaderroleid);        
        
        unit.setDescription(description);
        Map extUnitProperties = OrgConfig.extUnitProperties;
        Iterator iterMap = extUnitProperties.keySet().iterator();
        HashMap extInfo = new HashMap();
        while (iterMap.hasNext()) {
            String attrName = iterMap.next().toString();
            // ID属性不需处理
            if (!attrName.equalsIgnoreCase("id")) {
                if ((XMLOrgProperty) orgProp.get(attrName) != null) {
                    extInfo.put(attrName, ((XMLOrgProperty) orgProp.get(attrName)).getValue());
                }
            }
        }
        unit.setExtInfo(extInfo);
        String ret;
        try {
            orgApplogic.updateUnit(sessionID, unit);
            ret = buildMsgXml(OBJ_UNIT, OPER_UPDATE, "updateUnit", "id", id);
            return ret;
        }catch (OrgException e) {
            log.error( "更新组织单元失败", e);
            ret = buildMsgXml(OBJ_UNIT, OPER_UPDATE, "updateUnit", MSG_ERROR, "更新组织单元失败");            
            
        }        
        throw new Exception(ret);        
    }

    /**
     * No unit id is protected from deletion here, unlike persons and roles. Only an empty id is
     * refused, with an info fragment.
     */
    protected String delByUnitID(HashMap orgProp, OrgAppLogic orgApplogic) throws Exception{
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();      
        String ret;
        if (id == null || id.equals("")) {
            log.error( "组织单元id不存在");
            ret = buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", MSG_INFO, "组织单元id不存在");
            
            return ret;
        }
        try {            
            orgApplogic.removeUnit(sessionID, id);
            ret = buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", "id", id);            
            return ret;
        }catch (OrgException e) {
            log.error( "删除组织单元失败", e);
            ret = buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", MSG_ERROR, e.getMessage());            
             
        }       
        throw new Exception(ret);        
    }

    /**
     * Renders the unit found by id in the model.
     */
    protected String queryByUnitID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Unit unit = null;
        if (id == null || id.equals("")) {
            log.error( "组织单元id不存在");
            return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryByUnitID", MSG_INFO, "组织单元id不存在");            
        }
        unit = org.getUnitByID(id);        
        buf = buildUnitXml(buf, unit, "queryByUnitID");
        return buf.toString();
    }

    /**
     * Renders the unit found by name; an empty name returns an info fragment.
     */
    protected String queryByUnitName(HashMap orgProp, Org org) {
        String name = ((XMLOrgProperty) orgProp.get( "name")).getValue();
        StringBuffer buf = new StringBuffer();
        Unit unit = null;
        if (name == null || name.equals("")) {        
            log.error( "组织单元名称不存在");
            return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryByUnitName", MSG_INFO, "组织单元id不存在");            
        }
        unit = org.getUnitByName(name);
        buf = buildUnitXml(buf, unit, "queryByUnitName");
        return buf.toString();
    }

    /**
     * Writes one unit element per unit in the model, or a single info fragment when there are
     * none.
     */
    protected String queryAllUnits(Org org) {
        StringBuffer buf = new StringBuffer();
        Vector vecUnits = org.getAllUnits();

        if (vecUnits == null || vecUnits.size() == 0) {
            log.error( "组织单元信息为空");
            return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryAllUnits", MSG_INFO, "组织单元信息为空");            
        }
        Unit unit = null;
        for (int i = 0; i < vecUnits.size(); i++) {
            unit = (Unit) vecUnits.get(i);
            buf = buildUnitXml(buf, unit, "queryAllUnits");
        }
        return buf.toString();
    }

    /**
     * Lists the roles of a person. A null list gives an info fragment, while an empty list gives
     * an empty string and therefore no fragment at all.
     */
    protected String queryRolesByPsnID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Vector vecRoles = null;
        Role role = null;
 
        if (id == null || id.equals("")) {
            log.error( "人员id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryRolesByPsnID", MSG_INFO, "人员id不存在");            
        }
        Person user = org.getPsnByID(id);
        vecRoles = new Vector();
        vecRoles = org.getRolesByPsnID(id);
        if (vecRoles == null ) {
            log.error( "角色信息为空");
            return buildMsgXml(OBJ_ROLE, OPER_QUERY,"queryRolesByPsnID", MSG_INFO, "角色信息为空");            
        }
        for (int i = 0; i < vecRoles.size(); i++) {
            role = (Role) vecRoles.get(i);
            
            buf = buildRoleXml(buf, role, "queryRolesByPsnID");
        }
        return buf.toString();
    }

    /**
     * Reads the org field set by execute rather than a parameter. Null and empty results are
     * handled as in queryRolesByPsnID.
     */
    protected String queryPsnsByRoleID(HashMap orgProp) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Vector vecUsers = null;
        Person user = null;
        if (id == null || id.equals("")) {
            log.error( "角色id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryPsnsByRoleID", MSG_INFO, "角色id不存在");            
            
        }
        RoleAppLogic roleAppLogic = org.getRoleAppLogic();
        vecUsers = new Vector();
        vecUsers = org.getPsnsByRoleID(id);
        if (vecUsers == null ) {
            log.error( "人员信息为空");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryPsnsByRoleID", MSG_INFO, "人员信息为空");            
             
        }
        for (int i = 0; i < vecUsers.size(); i++) {
            user = (Person) vecUsers.get(i);
            buf = buildPsnXml(buf, user, "queryPsnsByRoleID");
        }
        return buf.toString();
    }

    /**
     * Returns the parent role as a role element, or an info fragment when the role has none. Uses
     * the org field.
     */
    protected String queryParentRoleByRoleID(HashMap orgProp) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Role role = null;
        if (id == null || id.equals("")) {
            log.error( "角色id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryParentRoleByRoleID", MSG_INFO, "角色id不存在");            
        }
        RoleAppLogic roleAppLogic = org.getRoleAppLogic();
        role = org.getParentRoleOfRole(id);
        if (role == null ) {
            log.error( "父角色不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryParentRoleByRoleID", MSG_INFO, "父角色不存在");            
        }        
        buf = buildRoleXml(buf, role, "queryParentRoleByRoleID");
        return buf.toString();
    }

    /**
     * Returns the unit that owns the role as a unit element, or an info fragment when there is
     * none.
     */
    protected String queryOwnerUnitByRoleID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Unit unit = null;
        if (id == null || id.equals("")) {
            log.error( "角色id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryOwnerUnitByRoleID", MSG_INFO, "角色id不存在");            
        }
        RoleAppLogic roleAppLogic = org.getRoleAppLogic();
        unit = org.getSuperUnitOfRole(id);        
        if (unit == null ) {
            log.error( "角色所属组织单元不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryOwnerUnitByRoleID", MSG_INFO, "角色所属组织单元不存在");            
        }
        
        buf = buildUnitXml(buf, unit, "queryOwnerUnitByRoleID");
        return buf.toString();
    }

    /**
     * Returns the unit's leader role as a role element, or an info fragment when none is set.
     */
    protected String queryLeaderRoleByUnitID(HashMap orgProp, Org org) {
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();
        Role role = null;
        if (id == null || id.equals("")) {
            log.error( "组织单元id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryLeaderRoleByUnitID", MSG_INFO, "组织单元id不存在");
        }
        org.getUnitAppLogic();        
        role = org.getLeaderRoleOfUnit(id);
        if (role == null ) {
            log.error( "组织单元的领导角色不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryLeaderRoleByUnitID", MSG_INFO, "组织单元的领导角色不存在");
        }
        
        buf = buildRoleXml(buf, role, "queryLeaderRoleByUnitID");
        return buf.toString();
    }

    /**
     * Removes the children of a role through RoleAppLogic in the shared transaction. On
     * OrgException the thrown fragment uses the message property rather than exception, yet it
     * still triggers the rollback in execute.
     */
    protected String delAllChildrenByRoleID(HashMap orgProp, Org org) throws Exception{
        String id = ((XMLOrgProperty) orgProp.get( "id")).getValue();
        StringBuffer buf = new StringBuffer();        
        if (id == null || id.equals("")) {
            log.error( "角色id不存在");
            return buildMsgXml(OBJ_USERDATABASE, OPER_DELETE, "delAllChildrenByRoleID", MSG_INFO, "角色id不存在");
            
        }
        RoleAppLogic roleApplogic = org.getRoleAppLogic();
        String ret;
        try {        
            roleApplogic.removeAllChildren(id, sessionID);
            ret = buildMsgXml(OBJ_USERDATABASE, OPER_DELETE, "delAllChildrenByRoleID", MSG_INFO,"删除成功");            
            return ret;
        }catch (OrgException e) {
            e.printStackTrace();
            ret = buildMsgXml(OBJ_USERDATABASE, OPER_DELETE, "delAllChildrenByRoleID", MSG_INFO,"角色删除失败");
        }        
        throw new Exception(ret);        
    }

    /**
     * Joins all version ids into one comma-separated value, leaving out the comma after the last
     * id, so [v1, v2, v3] gives value="v1,v2,v3". A query failure is returned as a fragment and
     * does not abort the request.
     */
    protected String queryAllVerIDs() {
        StringBuffer buf = new StringBuffer();
        VersionMgrImpl verMgr = VersionMgrImpl.getInstance();
        Vector vec = new Vector();
        try {
            vec = verMgr.queryAllVerIDs();
        } catch (OrgException e) {
            e.printStackTrace();
            return buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryAllVerIDs", MSG_ERROR, "查询版本失败");
            
        }
        buf.append("<data type=\"version\" operation=\"query\" method=\"queryAllVerIDs\">");
        
        if (vec.size() !=0 ) {            
            buf.append("<property name=\"versionid\" value=\"");
            for (int i = 0; i < vec.size(); i++) {
                buf.append(vec.get(i).toString());
                if (i < vec.size() - 1) {
                    buf.append(",");
                }
            }
            buf.append("\"/>");
        } else {
            buf.append("<property name=\"message\" value=\"数据为空\"/>");            
        }
        buf.append("</data>");
        return buf.toString();  
    }
    
    /**
     * Loads a stored version into the live data inside the current transaction, which execute
     * commits right after this returns. Any failure, not only OrgException, is rethrown as a
     * message fragment so the request rolls back.
     */
    protected String importDataByVerID(HashMap orgProp) throws Exception{        
        String versionID = ((XMLOrgProperty) orgProp.get( "versionid")).getValue();        
        if (versionID == null || versionID.equals("")) {
            log.error( "version id为空");
            return buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID", MSG_INFO, "version id为空");
            
        }
        String ret;
        try {        
            VersionMgrImpl.getInstance().dataImport(sessionID, versionID);        
        } catch (Exception e) {            
            ret = buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID", MSG_INFO, "组织机构导入失败");
            e.printStackTrace();
            throw new Exception(ret);
        }
        ret = buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID", "versionid", versionID);
        return ret;
    }
    
    /**
     * Writes the live data out as the given version inside the shared transaction. Any failure is
     * rethrown as an error fragment.
     */
    protected String exportDataByVerID(HashMap orgProp) throws Exception{        
        String versionID = ((XMLOrgProperty) orgProp.get( "versionid")).getValue();        
        if (versionID == null || versionID.equals("")) {
            log.error( "version id为空");
            return buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID", MSG_INFO, "version id为空");
            
        }
        try {
            VersionMgrImpl.getInstance().dataExport(sessionID, versionID);
        } catch (Exception e) {            
            String ret = buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID", MSG_ERROR, "组织机构导出失败");
            e.printStackTrace();
            throw new Exception(ret);
        }
        return buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID", "versionid", versionID);
    }

    /**
     * Rebuilds person, role and unit objects from the version's data sets and renders them with
     * the same builders as live queries, so the reply has the shape of the three queryAll results
     * concatenated. An OrgException replaces everything gathered so far with one error fragment.
     */
    protected String queryDataByVerID(HashMap orgProp) {        
        String versionID = ((XMLOrgProperty) orgProp.get( "versionid")).getValue();        
        if (versionID == null || versionID.equals("")) {
            log.error( "version id为空");
            return buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryDataByVerID", MSG_INFO, "version id为空");
            
        }
        // 查询该版本的人员、角色、组织单元数据
        StringBuffer buf = new StringBuffer();        
        try {
            ValueDataSet psnSet = VersionMgrImpl.getInstance().queryVerAllPersons(versionID);
            ValueDataSet roleSet = VersionMgrImpl.getInstance().queryVerAllRoles(versionID);
            ValueDataSet unitSet = VersionMgrImpl.getInstance().queryVerAllUnits(versionID);
            VersionMgrImpl.getInstance().queryVerAllPersonsExt(versionID);
            VersionMgrImpl.getInstance().queryVerAllRolesExt(versionID);
            VersionMgrImpl.getInstance().queryVerAllUnitsExt(versionID);      
            
            
            Person user = null;
            String id = null;
            String account = null;
            String password = null;
            String fullName = null;
            String description = null;        
            
            psnSet.moveFirst();
            while(psnSet.next()){    
                HashMap extinfo = new HashMap();
                id = psnSet.getString("PSN_ID");
                account = psnSet.getString("PSN_ACCOUNT");
                // The stored password is decoded here, but buildPsnXml always writes an empty
                // password value, so the decoded password does not reach the reply.
                password = Encipher.DecodePasswd(psnSet.getString("PSN_PWD"));
                fullName = psnSet.getString("PSN_NAME");
                description = psnSet.getString("PSN_DESC");
                Map extPsnTableMap = OrgConfig.extPsnTableMap;                    
                if (extPsnTableMap != null) {
                    String table = null;
                    Map extPsnProperties = null;
                    Iterator iterTable = extPsnTableMap.keySet().iterator();
                    while(iterTable.hasNext()){
                        table = iterTable.next().toString();
                        extPsnProperties = (Map) extPsnTableMap.get(table);
                        // Each extension table is read from its '_ver' counterpart, so a table
                        // EXT_PSN is queried as EXT_PSN_ver. The results of all tables are merged
                        // into one map, with later tables overwriting equal keys.
                        extinfo.putAll(queryExtInfo(versionID, table.concat("_ver"), id, extPsnProperties));                                        
                    }                            
                }
                user = new PersonObj(id, account, password);             
                user.setFullName(fullName);
                user.setDescription(description);
                user.setExtInfo(extinfo);
                buf = buildPsnXml(buf, user, "queryDataByVerID");            
            }
            
            Role role = null;        
            String name = null;
            String ownerUnitID = null;
            String parentRoleID = null;
            roleSet.moveFirst();
            while(roleSet.next()){
                id = roleSet.getString("ROLE_ID");
                name = roleSet.getString("ROLE_NAME");
                ownerUnitID = roleSet.getString("OWNER_UNIT_ID");
                parentRoleID = roleSet.getString("PARENT_ROLE_ID");
                description = roleSet.getString("ROLE_DESC");            
                HashMap roleExtInfo = new HashMap();
                // Roles and units have at most one extension table each; when none is configured,
                // their extInfo stays empty.
                if (OrgConfig.extRoleTable != null) {
                    String table = OrgConfig.extRoleTable.concat("_ver");
                    String field = null;                    
                    Map extRoleProperties = new HashMap();
                    extRoleProperties = OrgConfig.extRoleProperties;                                        
                    roleExtInfo = queryExtInfo(versionID, table, id, extRoleProperties);            
                }
                role = new RoleObj(id, name);
                role.setOwnerUnitID(ownerUnitID);
                role.setParentRoleID(parentRoleID);
                role.setDescription(description);
                role.setExtInfo(roleExtInfo);
                buf = buildRoleXml(buf, role, "queryDataByVerID");
                
            }
            
            Unit unit = null;
            String leaderRoleID = null;            
            unitSet.moveFirst();
            while(unitSet.next()){
                id = unitSet.getString("UNIT_ID");
                name = unitSet.getString("UNIT_NAME");
                leaderRoleID = unitSet.getString("LEADER_ROLE_ID");
                description = unitSet.getString("UNIT_DESC");
                HashMap unitExtInfo = new HashMap();
                if (OrgConfig.extUnitTable != null) {
                    String table = OrgConfig.extUnitTable.concat("_ver");
                    String field = null;                    
                    Map extUnitProperties = new HashMap();
                    extUnitProperties = OrgConfig.extUnitProperties;                                                            
                    unitExtInfo = queryExtInfo(versionID, table, id, extUnitProperties);
                }           
                unit = new DBUnit(id, name);
                unit.setLeaderRoleID(leaderRoleID);
                unit.setDescription(description);
                unit.setExtInfo(unitExtInfo);
                buf = buildUnitXml(buf, unit, "queryDataByVerID");
                            
            }
            
            return buf.toString();
        } catch (OrgException e) {
            e.printStackTrace();
            // setLength(0) drops any person, role or unit elements already written, so a failed
            // query never returns partial data.
            buf.setLength(0);
            buf.append(buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryDataByVerID", MSG_ERROR, "查询版本数据失败"));
        }
        return buf.toString();
    }

    
    /**
     * Appends one person element to buf and returns the same buffer so callers can add further
     * rows. It also looks up the person's roles and units through the org field and writes them as
     * comma-separated id lists.
     */
    protected StringBuffer buildPsnXml(StringBuffer buf, Person user, String method){
        // 返回数据中加入所属角色及所属组织单元
        String psnID = user.getID();
        Vector vecRoles = null;
        Vector vecUnits = null;
        // Both lists are iterated below without a null check, so the model must return a list,
        // possibly an empty one.
        vecRoles = org.getRolesByPsnID(psnID);
        vecUnits = org.getUnitsByPsnID(psnID);
            
        buf.append("<data type=\"person\" operation=\"query\" method=\"");        
        buf.append(method);        
        buf.append("\">");                
        
        buf.append("<property name=\"id\" value=\""); 
        // Null or empty ids and accounts are written as empty attribute values. Only the free-text
        // fields, names, descriptions and extension values, go through StrTool.convertBrace.
        if(user.getID() != null && !user.getID().equals("")){
            buf.append(user.getID());
        }
        buf.append("\" />");
        
        buf.append("<property name=\"account\" value=\""); 
        if(user.getAccount() != null && !user.getAccount().equals("")){
            buf.append(user.getAccount());
        }
        buf.append("\" />");
        
        buf.append("<property name=\"password\" value=\"\" />"); // the stored password stays on the server
        
        buf.append("<property name=\"fullname\" value=\"");  
        if(user.getFullName() != null && !user.getFullName().equals("")){
            buf.append(StrTool.convertBrace(user.getFullName()));
        }
        buf.append("\" />");
        
        buf.append("<property name=\"description\" value=\""); 
        if(user.getDescription() != null && !user.getDescription().equals("")){
            buf.append(StrTool.convertBrace(user.getDescription()));
        }
        buf.append("\" />");
                    
        // 所属角色及所属组织单元
        Role role = null;
        String roleIDs = "";
        for (int i = 0; i < vecRoles.size(); i++) {
            role = (Role) vecRoles.get(i);
            if (role != null) {
                roleIDs = roleIDs.concat(role.getID());
                roleIDs = roleIDs.concat(",");                        
            }
        }
        // Cutting at the last comma removes the trailing separator, so 'r1,r2,' becomes 'r1,r2'.
        // With no roles the value stays empty.
        if (roleIDs.length() > 0) {
            roleIDs = roleIDs.substring(0, roleIDs.lastIndexOf(","));
        }
        buf.append("<property name=\"ownerroles\" value=\"");
        buf.append(roleIDs);
        buf.append("\" />");
        Unit unit = null;
        String unitIDs = "";
        for (int i = 0; i < vecUnits.size(); i++) {
            unit = (Unit) vecUnits.get(i);
            if (unit != null) { 
                unitIDs = unitIDs.concat(unit.getID());
                unitIDs = unitIDs.concat(",");                        
            }
        }
        if (unitIDs.length() > 0) {
            unitIDs = unitIDs.substring(0, unitIDs.lastIndexOf(","));
        }
        buf.append("<property name=\"ownerunits\" value=\"");
        buf.append(unitIDs);
        buf.append("\" />");            
        // Extension entries follow the HashMap's iteration order, which is not fixed; null values
        // are written as empty strings.
        HashMap extInfo = user.getExtInfo();
        String key = null;
        String value = null;
        Iterator keys = null;
        if (extInfo != null) {
            keys = extInfo.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next().toString();                        
                buf.append("<property name=\"");
                buf.append(key);
                buf.append("\" value=\"");                
                if(extInfo.get(key) != null){
                    value = StrTool.convertBrace(extInfo.get(key).toString());
                }else{
                    value = "";
                }
                               
                buf.append(value);                
                buf.append("\" />");
            }
        }            
        buf.append("</data>");        
        return buf;                         
    }
    
    /**
     * Appends one role element, including a members property built from the role's current
     * persons, and returns the same buffer. The role must not be null.
     */
    protected StringBuffer buildRoleXml(StringBuffer buf, Role role, String method){        
        buf.append("<data type=\"role\" operation=\"query\" method=\"");
        buf.append(method);
        buf.append("\">");
        String members = getMembersByRoleID(role.getID());        
        buf.append("<property name=\"id\" value=\"");
        if(role.getID() != null && !role.getID().equals("")){
            buf.append(role.getID());
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"members\" value=\"");        
        if(members != null){                    
            buf.append(members);                        
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"name\" value=\"");
        if(role.getName() != null && !role.getName().equals("")){
            buf.append(StrTool.convertBrace(role.getName()));
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"ownerunitid\" value=\"");
        if(role.getOwnerUnitID() != null && !role.getOwnerUnitID().equals("")){
            buf.append(role.getOwnerUnitID());
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"parentroleid\" value=\"");                    
        if(role.getParentRoleID() != null && !role.getParentRoleID().equals("")){
            buf.append(role.getParentRoleID());
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"description\" value=\"");        
        if(role.getDescription() != null && !role.getDescription().equals("")){
            buf.append(StrTool.convertBrace(role.getDescription()));
        }
        buf.append("\"/>");
        
        HashMap extInfo = role.getExtInfo();
        String key = null;
        String value = null;
        Iterator keys = null;
        if (extInfo != null) {
            keys = extInfo.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next().toString();                        
                buf.append("<property name=\"");
                buf.append(key);
                buf.append("\" value=\"");                
                if(extInfo.get(key) != null){
                    value = StrTool.convertBrace(extInfo.get(key).toString());
                }else{
                    value = "";
                }
                               
                buf.append(value);                
                buf.append("\" />");
            }
        }            
        buf.append("</data>");        
        return buf;
    }
    
    /**
     * Appends one unit element with id, name, leader role, description and extension values, and
     * returns the same buffer. The unit must not be null.
     */
    protected StringBuffer buildUnitXml(StringBuffer buf, Unit unit, String method){
        buf.append("<data type=\"unit\" operation=\"query\" method=\"");
        buf.append(method);
        buf.append("\">");
        
        buf.append("<property name=\"id\" value=\"");        
        if(unit.getID() != null && !unit.getID().equals("")){
            buf.append(unit.getID());
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"name\" value=\"");
        if(unit.getName() != null && !unit.getName().equals("")){
            buf.append(StrTool.convertBrace(unit.getName()));        
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"leaderroleid\" value=\"");
        if(unit.getLeaderRoleID() != null && !unit.getLeaderRoleID().equals("")){
            buf.append(unit.getLeaderRoleID());
        }
        buf.append("\"/>");
        
        buf.append("<property name=\"description\" value=\"");
        if(unit.getDescription() != null && !unit.getDescription().equals("")){
            buf.append(StrTool.convertBrace(unit.getDescription()));
        }
        buf.append("\"/>");
        
        HashMap extInfo = unit.getExtInfo();
        String key = null;
        String value = null;
        Iterator keys = null;
        if (extInfo != null) {
            keys = extInfo.keySet().iterator();
            while (keys.hasNext()) {
                key = keys.next().toString();                        
                buf.append("<property name=\"");
                buf.append(key);
                buf.append("\" value=\"");                
                if(extInfo.get(key) != null){
                    value = StrTool.convertBrace(extInfo.get(key).toString());
                }else{
                    value = "";
                }
                               
                buf.append(value);                
                buf.append("\" />");
            }
        }            
        buf.append("</data>");        
        return buf;
    }
    
    /**
     * Builds a fragment with a single property, for example ("person", "delete", "delPsnByID",
     * "id", "p1") gives <data type="person" operation="delete" method="delPsnByID"><property
     * name="id" value="p1"/></data>. Values are inserted as given, without escaping.
     */
    protected String buildMsgXml(String type, String operation, String method, String name, String value){
        StringBuffer buf = new StringBuffer();
        buf.append("<data type=\"");
        buf.append(type);
        buf.append("\" operation=\"");
        buf.append(operation);
        buf.append("\" method=\"");
        buf.append(method);
        buf.append("\">");
        buf.append("<property name=\"");
        buf.append(name);
        buf.append("\" value=\"");
        buf.append(value);
        buf.append("\"/>");
        buf.append("</data>");
        return buf.toString();
    }
    
    /**
     * Joins member ids with commas, so members p1 and p2 give 'p1,p2'. A null list or no members
     * gives an empty string. Reads the org field.
     */
    protected String getMembersByRoleID(String roleID){
        Vector vecMembers = new Vector();
        
        StringBuffer ids = new StringBuffer();
        String members = "";
        vecMembers = org.getPsnsByRoleID(roleID);
        if (vecMembers == null ) {
            return members;
        }        
        for (int j = 0; j < vecMembers.size(); j++) {
            ids.append(((Person) vecMembers.get(j)).getID());
            ids.append(",");
        }
        if(vecMembers.size() > 0){
            members = ids.substring(0, ids.length() - 1);
        }
        
        return members;
    }
        
    /**
     * Wraps an already built body in one data element; unlike buildMsgXml, it adds no property of
     * its own.
     */
    protected String buildPsnExtInfoXml(String type, String operation, String method, String psnExtInfoStr){
        StringBuffer buf = new StringBuffer();
        buf.append("<data type=\"");
        buf.append(type);
        buf.append("\" operation=\"");
        buf.append(operation);
        buf.append("\" method=\"");
        buf.append(method);
        buf.append("\">");
        buf.append(psnExtInfoStr);
        buf.append("</data>");
        return buf.toString();
    }
    
    /**
     * Reads one object's extension values from a versioned table. extProperties maps attribute
     * names to column names, and its 'id' entry names the key column, defaulting to PSN_ID when
     * absent. Returns attribute-to-value pairs without id, or an empty map if the query fails.
     */
    protected HashMap queryExtInfo(String versionID, String tableName, String id, Map extProperties){
        // 取外部表关联的特定id，适合人员、角色、组织单元三种类型
        String field = null;
        String idExt = null;        
        if (extProperties.get("id") != null) {
            idExt = extProperties.get("id").toString();
        } else {
            idExt = "PSN_ID";
        }
        // Single quotes in the id and the version are doubled before concatenation. For example,
        // id a'b, table EXT_PSN_ver and version v1 give: select * from EXT_PSN_ver where
        // PSN_ID='a''b' and ver_id='v1'.
        String sqlExt = "select * from ".concat(tableName)
                .concat(" where ").concat(idExt).concat("='").concat(id.replace("'", "''")).concat("'").concat(" and ver_id='").concat(versionID.replace("'", "''")).concat("'");
        
        ValueDataSet dsetExt = null;        

        try {
            // The query runs through DBOrg's agent and is not given the request's sessionID.
            dsetExt = DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(sqlExt));

        } catch (Exception e) {        
            OrgException ex = new OrgException(-1, -1, "initPerson");
            log.error("查询扩展信息失败", e);
            return new HashMap();
        }
        Object key = null;
        // Each configured attribute except id is read from its column. The iterator is created
        // once, outside the row loop, so its attributes are consumed while reading the first row.
        Iterator iterProp = extProperties.keySet().iterator();
        // 对于扩展信息，遍历然后填入map中
        HashMap extinfo = new HashMap();
        
        dsetExt.moveFirst();
        while (dsetExt.next()) {
            while (iterProp.hasNext()) {
                key = (Object) iterProp.next();
                field = extProperties.get(key).toString();
                // 针对ID属性不需处理
                if (!key.toString().equalsIgnoreCase("id")) {
                    extinfo.put(key, dsetExt.getObject(field));
                }
            }            
        }         
        return extinfo;
    }
}
