/*
 * Serves one organization-admin request. It reads a compressed XML request, runs each data item
 * against the org model and its app logic, and returns one compressed XML reply wrapped in an org
 * element. execute makes two passes over the items. The first pass finds whether any item changes
 * data, and if so sends the whole request text to every registered update notifier before anything
 * runs. The second pass sends each item to a handler that builds a data element per result. Write
 * handlers share the sessionID transaction and the org field. On success the transaction is
 * committed and the org saved; on any exception the org is restored, the notifiers are undone and
 * the transaction is rolled back.
 */
package com.neusoft.unieap.service.org.listener;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListFilter;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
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
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.I18nUtil;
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
 * 组织机构服务器的命令类，实现服务器的操作
 */
public class OrgCommand extends DefaultCommand {
  protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);

  /**
   * Id of the database transaction used by every write handler in one request. Null means no
   * transaction is open. execute begins one lazily on the first write item and commits or rolls it
   * back at the end. Handlers pass it straight to the app logic, so it must be set before a
   * handler that writes is called.
   */
  protected String sessionID = null;

  /**
   * Every reply, including one that ends in an error, starts with this header and ends with
   * xmlTailer, so the client always gets a single org root element.
   */
  protected static String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><org>";

  protected static String xmlTailer = "</org>";

  /**
   * Matched case-insensitively against the data item's type attribute in execute and queryExtInfo,
   * and written back as the type of message elements.
   */
  protected static String OBJ_PSN = "person";

  protected static String OBJ_ROLE = "role";

  protected static String OBJ_UNIT = "unit";

  protected static String OBJ_USERDATABASE = "org";

  protected static String OBJ_VERSION = "version";

  /**
   * Used as the property name in message elements built by buildMsgXml: "message" for
   * informational results, "exception" for errors.
   */
  protected static String MSG_INFO = "message";

  protected static String MSG_ERROR = "exception";

  /**
   * Operation names, compared case-insensitively with each item's operation attribute. Import and
   * export apply only to the version type.
   */
  protected static String OPER_INSERT = "insert";

  protected static String OPER_DELETE = "delete";

  protected static String OPER_UPDATE = "update";

  protected static String OPER_QUERY = "query";

  protected static String OPER_IMPORT = "import";

  protected static String OPER_EXPORT = "export";

  /**
   * Holds the notification text. Once a write item is found it receives the full request XML, and
   * execute sends whatever it holds to the notifiers. It is an instance field and execute does not
   * reset it.
   */
  protected StringBuffer bufNotify = new StringBuffer();
  
  /**
   * Set by execute from OrgFactory. buildPsnXml, getMembersByRoleID, queryPsnsByRoleID and
   * queryParentRoleByRoleID read this field instead of a parameter, so they work only after
   * execute has assigned it.
   */
  Org org = null;

  /**
   * Lets a caller hand in a transaction that is already open. execute then does not begin its own,
   * but it still commits or rolls back this id when the request ends.
   */
  public void setSessionID(String sessionID) {
    this.sessionID = sessionID;
  }
  
  public String getSessionID() {
	 return sessionID;
  }

  /**
   * Control runs in this order: read and decompress; a scan that may notify clients; dispatch of
   * every item into buf; then commit and save, or on failure restore, undo and roll back; and
   * last, the tailer and the compressed reply. The reply is written in both outcomes.
   */
  public void execute(HttpServletRequest request, HttpServletResponse response)
  {
    String xml;
    StringBuffer buf = new StringBuffer();
    int i = 0;
    XMLOrgData xmlData;
    OrgUpdateNotify notify = null;
    // Counts the notifiers whose notify call returned. The undo loop in the catch block reaches
    // only these, so a notifier that threw before being counted is not undone.
    int notifiedCount = 0;
    List arrList = new ArrayList();

    //服务器接收的XMLOperation的属性
    String type = null;
    String method = null;
    String operation = null;
    XMLOrg xmlOrg;
    Vector vecData = new Vector();
    HashMap properties = new HashMap();

    try
    {
      // The client sends a compressed byte array. When nothing arrives, the reply is a compressed
      // plain string instead of the org envelope, and the method returns before any transaction or
      // notification.
      Object obj = super.readInputObject(request);
      String retStr = null;
      if (obj == null) {
        log.error("data from client not found");
        super.writeOutputObject(response, Zip.writeCompressObject("You must send data to server"));
        return;
      }
      // Decompressing yields the request XML. The same text is parsed into items here and is also
      // what the notifiers get verbatim.
      xml = Zip.readCompressObject((byte[]) obj);

      XMLOperation oper = new XMLOperation(xml);
      xmlOrg = oper.getXmlOrg();
      vecData = xmlOrg.getData();
      //app logic & db layer
      org = OrgFactory.getOrgFactory().getOrg();
      OrgAppLogic orgApplogic = org.getOrgAppLogic();
      String retXml = null;

      String id = null;
      // 首先找出需要通知的修改请求，再通知客户端
      for (i = 0; i < vecData.size(); i++) {
        xmlData = (XMLOrgData) vecData.get(i);
        type = xmlData.getType();
        method = xmlData.getMethod();
        operation = xmlData.getOperation();
        properties = xmlData.getProperties();

        if (type.equalsIgnoreCase(OBJ_PSN))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
        }
        else if (type.equalsIgnoreCase(OBJ_ROLE))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
        }
        else if (type.equalsIgnoreCase(OBJ_UNIT))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            id = ((XMLOrgProperty) properties.get("id")).getValue();
            bufNotify.append(xml);
          }
        }
        else if (type.equalsIgnoreCase(OBJ_VERSION))
        {
          if (operation.equalsIgnoreCase(OPER_IMPORT))
          {
        	String versionid = ((XMLOrgProperty)properties.get("versionid")).getValue();
            bufNotify.append(xml);
          }
        }
        
        // Stops at the first item that adds notification text. Items after it are not scanned, and
        // the notification already holds them because it is the whole request.
        if(bufNotify.length()>0) break;
      }
      StringBuffer bufTmp2 = new StringBuffer();
      
      // Clients are told before any change is executed. If execution later fails, the catch block
      // calls undo on the same notifiers to cancel this notice.
      if (!bufNotify.toString().equals(""))
      //有增删改或导入操作时，通过通信组件通知客户端更新缓存
      {
    	bufTmp2.append(bufNotify);
        arrList = NotifyFactory.getUpdateNotifyArray();
        //通知客户端更新
        if (arrList != null)
        {
          // Every notifier gets the same text. The counter rises after each notify call returns,
          // which lets the catch block undo exactly the notifiers reached so far.
          for (i = 0; i < arrList.size(); i++)
          {
            notify = (OrgUpdateNotify) arrList.get(i);
            notify.notify(bufTmp2.toString());
            notifiedCount++;
          }
        }
      }
      // 执行对应的方法并构造发送到客户端的XML
      buf.append(xmlHeader);
      // Second pass: each item is sent to a handler by type, then operation, then method name, all
      // case-insensitive, and the handler's XML is appended in request order. A combination that
      // no branch matches adds nothing to the reply and raises no error.
      for (i = 0; i < vecData.size(); i++)
      {
        xmlData = (XMLOrgData) vecData.get(i);
        type = xmlData.getType();
        method = xmlData.getMethod();
        operation = xmlData.getOperation();
        properties = xmlData.getProperties();

        if (type.equalsIgnoreCase(OBJ_PSN))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            // Write operations open a transaction on the EAP data source only if none is open yet,
            // so all writes in one request share it. The query branches here never begin one;
            // version export does.
            if (sessionID == null) {
               sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(insertUser(properties, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            if (sessionID == null) {
               sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(updateUser(properties, orgApplogic, org));
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(delPsnByID(properties, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_QUERY))
          {
            // Query methods are picked by name. An unknown method under a known type and operation
            // is skipped silently.
            if (method.equalsIgnoreCase("queryByPsnID"))
            {
              buf.append(queryByPsnID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryByPsnAccount"))
            {
              buf.append(queryByPsnAccount(properties, org));
            }
            else if (method.equalsIgnoreCase("queryAllPsns"))
            {
              buf.append(queryAllPsns(org));
            }
          }
        }
        else if (type.equalsIgnoreCase(OBJ_ROLE))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(insertRole(properties, org, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(updateRole(properties, orgApplogic, org));
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(delByRoleID(properties, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_QUERY))
          {
            if (method.equalsIgnoreCase("queryByRoleID"))
            {
              buf.append(queryByRoleID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryByRoleName"))
            {
              buf.append(queryByRoleName(properties, org));
            }
            else if (method.equalsIgnoreCase("queryAllRoles"))
            {
              buf.append(queryAllRoles(org,orgApplogic));
            }
          }
        }
        else if (type.equalsIgnoreCase(OBJ_UNIT))
        {
          if (operation.equalsIgnoreCase(OPER_INSERT))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(insertUnit(properties, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_UPDATE))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(updateUnit(properties, orgApplogic, org));
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(delByUnitID(properties, orgApplogic));
          }
          else if (operation.equalsIgnoreCase(OPER_QUERY))
          {
            if (method.equalsIgnoreCase("queryByUnitID"))
            {
              buf.append(queryByUnitID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryByUnitName"))
            {
              buf.append(queryByUnitName(properties, org));
            }
            else if (method.equalsIgnoreCase("queryAllUnits"))
            {
              buf.append(queryAllUnits(org));
            }
          }
        }
        else if (type.equalsIgnoreCase(OBJ_USERDATABASE))
        {
          // The "org" type only answers relationship and extension-info queries, plus one delete
          // method. Any other operation on it is ignored.
          if (operation.equalsIgnoreCase(OPER_QUERY))
          {
            if (method.equalsIgnoreCase("queryRolesByPsnID"))
            {
              buf.append(queryRolesByPsnID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryPsnsByRoleID"))
            {
              buf.append(queryPsnsByRoleID(properties));
            }
            else if (method.equalsIgnoreCase("queryParentRoleByRoleID"))
            {
              buf.append(queryParentRoleByRoleID(properties));
            }
            else if (method.equalsIgnoreCase("queryOwnerUnitByRoleID"))
            {
              buf.append(queryOwnerUnitByRoleID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryLeaderRoleByUnitID"))
            {
              buf.append(queryLeaderRoleByUnitID(properties, org));
            }
            else if (method.equalsIgnoreCase("queryExtInfo"))
            {
              buf.append(queryExtInfo());
            }
          }
          else if (operation.equalsIgnoreCase(OPER_DELETE))
          {
            // Only this delete method under the org type begins a transaction before removing the
            // role's children.
            if (method.equalsIgnoreCase("delAllChildrenByRoleID"))
            {
            	if (sessionID == null) {
                    sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
                }
              buf.append(delAllChildrenByRoleID(properties, org));
            }
          }
        }
        else if (type.equalsIgnoreCase(OBJ_VERSION))
        {
          if (operation.equalsIgnoreCase(OPER_QUERY))
          {
            if (method.equalsIgnoreCase("queryAllVerIDs"))
            {
              buf.append(queryAllVerIDs());
            }
            else if (method.equalsIgnoreCase("queryDataByVerID"))
            {
              buf.append(queryDataByVerID(properties));
            }
          }
          else if (operation.equalsIgnoreCase(OPER_IMPORT))
          {
            // Import commits at once and clears sessionID. A later write item in the same request
            // therefore begins a fresh transaction, and a later failure cannot roll the import
            // back. DBOrg is then reopened so it reads the imported data.
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(importDataByVerID(properties));
            CommonDataAccessApplogic.getInstance().commitTran(sessionID);
            sessionID = null;
            //导入完成后重新打开DBOrg
            DBOrg.getInstance().open();
          }
          else if (operation.equalsIgnoreCase(OPER_EXPORT))
          {
            if (sessionID == null) {
                sessionID = CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
            }
            buf.append(exportDataByVerID(properties));
          }
        }
      }
      // The commit happens before org.save. If save throws, the catch block still restores the org
      // and undoes notifiers, but the rollback then targets an id that was already committed.
      if (this.sessionID != null) {
        CommonDataAccessApplogic.getInstance().commitTran(this.sessionID);
      }
      org.save();

    }
    catch (Exception e)
    {
      // Recovery order: restore the org model, undo each notified client, then roll back the
      // database. A failure while restoring or undoing is only logged and does not stop the
      // rollback.
      try
      {
      	  org.restore();
      	  OrgUpdateNotify undoNotify = null;
          //通知客户端撤销
          if (arrList != null)
          {
            // Undo is called on the first notifiedCount notifiers, in the order they were
            // notified.
            for (i = 0; i < notifiedCount; i++)
            {
            	undoNotify = (OrgUpdateNotify) arrList.get(i);
           	    undoNotify.undo();
            }
          }
        }
        catch (Exception se)
        {
          LogFactory.getLog(SystemConfig.logCatagroy).error("", se);
        }
      // Rolls back whichever transaction is still open, whether execute began it or setSessionID
      // supplied it.
      if (this.sessionID != null)
      {
        CommonDataAccessApplogic.getInstance().rollbackTran(this.sessionID);
      }
      // The write handlers rethrow an OrgException as an Exception whose message is already a data
      // element from buildMsgXml, so appending it adds a well-formed error item. Output from items
      // that succeeded earlier stays in buf ahead of it. Other exceptions add their raw message
      // text.
      buf.append(e.getMessage());
      LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    }
    // The tailer is added in both outcomes before compressing. If compressing or writing fails,
    // the error is only logged and the client receives nothing.
    try
    {
      buf.append(xmlTailer);
      byte[] bytes = Zip.writeCompressObject(buf.toString());
      super.writeOutputObject(response, bytes);
    }
    catch (Exception e)
    {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    }
  }

  /**
   * Creates a person from the five basic properties plus any configured extension fields that were
   * sent. getValue is called directly on each basic lookup, so a request missing any of them fails
   * with a runtime exception, not an OrgException.
   */
  protected String insertUser(HashMap orgProp,
                              OrgAppLogic orgApplogic) throws Exception {
    String id = ((XMLOrgProperty) orgProp.get("id")).getValue();
    String account = ((XMLOrgProperty) orgProp.get("account")).getValue();
    String fullname = ((XMLOrgProperty) orgProp.get("fullname")).getValue();
    String password = ( (XMLOrgProperty) orgProp.get("password")).getValue();
    String description = ( (XMLOrgProperty) orgProp.get("description")).getValue();

    // extPsnTableMap maps each extension table to a map whose keys are property names. Every table
    // is walked. "id" is skipped because it travels as a basic field, and names absent from the
    // request are skipped, so only the sent extension values reach createPsn.
    Map extPsnTableMap = OrgConfig.extPsnTableMap;
    HashMap extInfo = new HashMap();
    if (extPsnTableMap != null) {
      Iterator iter = extPsnTableMap.values().iterator();
      while (iter.hasNext()) {
        Map extPsnProperties = (Map) iter.next();
        Iterator iterMap = extPsnProperties.keySet().iterator();
        while (iterMap.hasNext()) {
          String attrName = iterMap.next().toString();
          if (attrName.equalsIgnoreCase("id")) {
            continue;
          }

          if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
            continue;
          }
            extInfo.put(attrName,
                ((XMLOrgProperty) orgProp.get(attrName)).
                getValue());

        }
      }
    }

    String ret = null;
    try {
      // On success the reply is a message element whose property is "id" with the new person's id,
      // which the client uses to confirm the insert.
      orgApplogic.createPsn(sessionID, id, account, password, fullname,
                            description, extInfo);
      ret = buildMsgXml(OBJ_PSN, OPER_INSERT, "insertPerson", "id", id);
      return ret;
    } catch (OrgException e) {
      // The client gets a fixed error text while the OrgException details go only to the log.
      // Throwing makes execute roll back the whole request.
      ret = buildMsgXml(OBJ_PSN, OPER_INSERT, "insertPerson", MSG_ERROR, "增加人员失败");
      log.error(
          I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.insertUser"),
          e);
      throw new Exception(ret);
    }

  }

  /**
   * Builds a PersonObj from whichever properties were sent. An absent account, fullname or
   * description becomes null, and what a null field means is left to updatePsn. The dbUserDatabase
   * parameter is not read.
   */
  protected String updateUser(HashMap orgProp, OrgAppLogic orgApplogic,
                              Org dbUserDatabase) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();

    String account = null;
    if ( (XMLOrgProperty) orgProp.get("account") != null) {
      account = ( (XMLOrgProperty) orgProp.get("account")).getValue();
    }

    String fullname = null;
    if ( (XMLOrgProperty) orgProp.get("fullname") != null) {
      fullname = ( (XMLOrgProperty) orgProp.get("fullname")).getValue();
    }

    String password = null;
    if ( (XMLOrgProperty) orgProp.get("password") != null) {
      password = ( (XMLOrgProperty) orgProp.get("password")).getValue();
    }
    if ("".equals(password)) { // queries send the password empty: an empty one keeps the stored password
      password = null;
    }

    String description = null;
    if ( (XMLOrgProperty) orgProp.get("description") != null) {
      description = ( (XMLOrgProperty) orgProp.get("description")).getValue();
    }

    // The person is built fresh rather than loaded, so only fields present in the request, or
    // null, reach updatePsn.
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
          if (attrName.equalsIgnoreCase("id")) {
            continue;
          }

          if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
            continue;
          }
            extInfo.put(attrName,
            ((XMLOrgProperty) orgProp.get(attrName)).
            getValue());
        }
      }
    }

    // The extension map holds only the configured fields present in the request, collected the
    // same way as in insertUser.
    user.setExtInfo(extInfo);

    String ret = null;
    try {
      orgApplogic.updatePsn(sessionID, user);
      ret = buildMsgXml(OBJ_PSN, OPER_UPDATE, "updatePerson", "id", id);
      return ret;
    }
    catch (OrgException e) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.updateUser"), e);
      // Unlike insertUser, the error element carries the OrgException's own message.
      ret = buildMsgXml(OBJ_PSN, OPER_UPDATE, "updatePerson", MSG_ERROR, e.getMessage());
      throw new Exception(ret);
    }

  }

  /**
   * Deletes one person by id. An empty id and the built-in account both return an info message
   * without throwing, so execute does not roll back for them.
   */
  protected String delPsnByID(HashMap orgProp,
                              OrgAppLogic orgApplogic) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    // A null or empty id is reported as an info message, not an exception. Other items in the same
    // request still commit.
    if (id == null || id.equals("")) {
      log.error(
		 new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delPsnByID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delPsnByID2")).toString());
	  return buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_INFO, "删除的人员id不存在");
    }
    String ret = null;
    try {
      // The comparison ignores case, so "ADMIN" or "Admin" is protected as well. The protected
      // account gives an info reply and nothing is removed.
      if (id.equalsIgnoreCase("admin"))//系统默认用户，不能删除
      {
		log.info(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delPsnByID3"));
        ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_INFO, "系统默认人员不能删除");
	    return ret;		
      }

      orgApplogic.removePsn(sessionID, id);
      ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", "id", id);
      return ret;
    } catch (OrgException e) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delPsnByID4"), e);
      // The error text is the OrgException message, and throwing triggers execute's rollback and
      // notifier undo.
      ret = buildMsgXml(OBJ_PSN, OPER_DELETE, "delPsnByID", MSG_ERROR, e.getMessage());
      throw new Exception(ret);
    }
  }

  /**
   * Returns one person element, or an info message. The same info text covers both an empty id and
   * an id that matches no person.
   */
  protected String queryByPsnID(HashMap orgProp,
                                Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
      log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID2")).toString());
      return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnID", MSG_INFO, (new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID2"))).toString());
    }

    // The org passed in is the same object as the org field, so buildPsnXml's lookups of roles and
    // units hit the same model.
    Person user = org.getPsnByID(id);
    if (user == null) {
      return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnID", MSG_INFO, (new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnID2"))).toString());
    }
    buf = buildPsnXml(buf, user, "queryByPsnID");
    return buf.toString();
  }

  /**
   * Looks up a person by account. Empty input and no match give the same info message.
   */
  protected String queryByPsnAccount(HashMap orgProp,
                                     Org org) {
    String account = ( (XMLOrgProperty) orgProp.get("account")).getValue();
    StringBuffer buf = new StringBuffer();
    if (account == null || account.equals("")) {
		log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnAccount"));
        return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnAccount", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnAccount"));
    }
    Person user = org.getPsnByAccount(account);
    if (user == null) {
        return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryByPsnAccount", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByPsnAccount"));
    }
    buf = buildPsnXml(buf, user, "queryByPsnAccount");
    return buf.toString();
  }

  /**
   * Describes the editable properties of person, role and unit for the client: basic properties
   * first, then configured extension properties, each set inside its own propertyInfo element. All
   * three sets go back in one data element.
   */
  protected String queryExtInfo() throws Exception {
    ExtinfoParser extinfoParser = OrgConfig.extinfoParser; //获得扩展信息XML解析器
    StringBuffer buf = new StringBuffer();
    XMLExtinfo xmlExtinfo = extinfoParser.getXmlExtinfo();
    Vector vecData = new Vector();
    
    XMLExtinfoData xmlExtinfoData = null;
    XMLExtinfoDataProperty property = null;
    vecData = xmlExtinfo.getData();
    String type = ""; //必须:person/role/unit
    String table = ""; //必须:用户扩展信息表的名称
    String name = ""; //必须：扩展信息属性名称
    String displayName = ""; //必须：扩展信息的显示名
    String maxLen = ""; //可选：扩展信息属性的最大长度
    String ret = ""; //XML格式的扩展信息
    HashMap propertyMap = new HashMap();
    StringBuffer bufPsn = new StringBuffer();
    StringBuffer bufRole = new StringBuffer();
    StringBuffer bufUnit = new StringBuffer();
    StringBuffer bufTmp = null;
    
    //add property info data from basicinfo.xml
    if(OrgConfig.BASICINFO_FILE!=null)
    {
        // The basic-info file is resolved against the web root path by plain concatenation, so the
        // configured name must carry any separator it needs.
        BasicInfoParser basicInfoParser = new BasicInfoParser(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.BASICINFO_FILE).toString());
        XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();
        XMLBasicInfoData basicInfoData = null;
        XMLBasicInfoDataProperty basicInfoDataProperty = null;
        String basicType = "";
        String basicStyle = "";
        Vector propertiesVec = new Vector();
        Vector vecBasicData = basicInfo.getData();
        // Each entry opens a propertyInfo element in the buffer for its type. Any type other than
        // person or role goes to the unit buffer.
        for(int i=0;i< vecBasicData.size();i++)
        {
            basicInfoData = (XMLBasicInfoData)vecBasicData.get(i);
            basicType = basicInfoData.getType();
            basicStyle = basicInfoData.getStyle();
            propertiesVec.clear();
            if (basicType.equalsIgnoreCase(OBJ_PSN))
            {
                bufTmp = bufPsn;
            }
            else if (basicType.equalsIgnoreCase(OBJ_ROLE))
            {
                bufTmp = bufRole;
            }
            else
            {
                bufTmp = bufUnit;
            }
            // The propertyInfo element opened here is closed only once per buffer, after the
            // extension properties are appended.
            bufTmp.append("<propertyInfo id=\"");
            bufTmp.append(basicType);
            bufTmp.append("\" style=\"");
            bufTmp.append(basicStyle);
            bufTmp.append("\">");
            propertiesVec = basicInfoData.getProperties();
            String basicName = "";
            // Each optional attribute is written as a closing quote followed by the new attribute,
            // e.g. displayName="Name" then "\" maxLen=\"32", and the last quote comes from the
            // terminator below. Null attributes are left out.
            for (int j = 0; j < propertiesVec.size(); j++) {
            	basicInfoDataProperty = (XMLBasicInfoDataProperty)propertiesVec.get(j);
            	bufTmp.append("<property name=\"");
            	bufTmp.append(basicInfoDataProperty.getName());
                bufTmp.append("\" displayName=\"");
                bufTmp.append(basicInfoDataProperty.getDisplayName());
                if(basicInfoDataProperty.getVisible()!=null)
                {
                    bufTmp.append("\" visible=\"");
                    bufTmp.append(basicInfoDataProperty.getVisible());               
                }
                if(basicInfoDataProperty.getDataType()!=null)
                {
                    bufTmp.append("\" dataType=\"");
                    bufTmp.append(basicInfoDataProperty.getDataType());               
                }                 
                if(basicInfoDataProperty.getMaxLen()!=null)
                {
                    bufTmp.append("\" maxLen=\"");
                    bufTmp.append(basicInfoDataProperty.getMaxLen());               
                }  
                if(basicInfoDataProperty.getMinLen()!=null) {
               	    bufTmp.append("\" minLen=\"");
                    bufTmp.append(basicInfoDataProperty.getMinLen());
                }
                if(basicInfoDataProperty.getFixLen()!=null) {
                    bufTmp.append("\" fixLen=\"");
                    bufTmp.append(basicInfoDataProperty.getFixLen());
                }
                if(basicInfoDataProperty.getIsNullable()!=null)
                {
                    bufTmp.append("\" isNullable=\"");
                    bufTmp.append(basicInfoDataProperty.getIsNullable());
                }
                if(basicInfoDataProperty.getRendererClass()!=null)
                {
                    bufTmp.append("\" rendererClass=\"");
                    bufTmp.append(basicInfoDataProperty.getRendererClass());
                }
                if(basicInfoDataProperty.getReadOnly()!=null)
                {
                    bufTmp.append("\" readOnly=\"");
                    bufTmp.append(basicInfoDataProperty.getReadOnly());
                }
                // A default value is written as the element's text content followed by a closing
                // tag. Without one the element closes itself.
                if(basicInfoDataProperty.getDefaultValue()!=null)
                {
                    bufTmp.append("\">");
                    //缺省值作为property的内容
                    bufTmp.append(basicInfoDataProperty.getDefaultValue());
                    bufTmp.append("</property>");
                }
                else
                {
                    bufTmp.append("\"/>");     
                }
            }
        }
    	
    }
    else //没有提供basicinfo.xml时使用内置的基本属性
    {
		// Built-in description used when no basic-info file is configured. Its propertyInfo ids
		// are "PERSON", "ROLE" and "UNIT", and text content such as "account" is given as the
		// property's default value.
		bufPsn.append("<propertyInfo id= \"PERSON\" style=\"\">");
	    bufPsn.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
	    bufPsn.append("<property name=\"account\" displayName=\"帐号\" maxLen=\"32\" >account</property>");
	    bufPsn.append("<property name=\"fullname\" displayName=\"全名\" maxLen=\"32\" ></property>");
	    bufPsn.append("<property name=\"password\" displayName=\"密码\" visible=\"true\" rendererClass=\"Password\" maxLen=\"32\">password</property>");
	    bufPsn.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
		//所属角色集合ownerroles
		bufPsn.append("<property name=\"ownerroles\" displayName=\"所属角色\" maxLen=\"255\" ></property>");
			//所属组织单元集合ownerunits
		bufPsn.append("<property name=\"ownerunits\" displayName=\"所属组织单元\" maxLen=\"255\" ></property>");

		bufRole.append("<propertyInfo id= \"ROLE\" style=\"\">");
	    bufRole.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
	    bufRole.append("<property name=\"name\" displayName=\"名称\" maxLen=\"32\" >Role</property>");
        //所属组织单元id
        bufRole.append("<property name=\"ownerunitid\" displayName=\"所属组织单元\" visible = \"false\" readOnly=\"true\"></property>");
        //父角色id
		bufRole.append("<property name=\"parentroleid\" displayName=\"父角色\" visible=\"false\"  readOnly=\"true\"></property>");

	    bufRole.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
		//包含人员members
	    bufRole.append("<property name=\"members\" displayName=\"包含人员\"  visible=\"true\"  rendererClass=\"ButtonLabelMembers\" ></property>");
  
		bufUnit.append("<propertyInfo id= \"UNIT\" style=\"\">");
	    bufUnit.append("<property name=\"id\" displayName=\"ID\" visible=\"false\" readOnly=\"true\"></property>");
	    bufUnit.append("<property name=\"name\" displayName=\"名称\" maxLen=\"32\" >Unit</property>");
	    bufUnit.append("<property name=\"leaderroleid\" displayName=\"领导角色\" visible = \"false\" readOnly=\"true\" ></property>");
	    bufUnit.append("<property name=\"description\" displayName=\"描述\" maxLen=\"255\" ></property>");
    }
    // Extension properties are appended into the same three buffers after the basic ones. An
    // extension entry whose type is not person, role or unit is ignored.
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
    // Each buffer gets one closing tag here, matching the propertyInfo opened above.
    bufPsn.append("</propertyInfo>");
    bufRole.append("</propertyInfo>");
    bufUnit.append("</propertyInfo>");
    buf.append(bufPsn);
    buf.append(bufRole);
    buf.append(bufUnit);
    // The wrapper element carries type person, though it holds the person, role and unit
    // descriptions together.
    ret = buildPsnExtInfoXml(OBJ_PSN, OPER_QUERY, "queryExtInfo", buf.toString());
    return ret;
  }

  /**
   * Appends one property element to buf for each extension property of one type and returns the
   * same buffer. Properties named "id" in any case are skipped. Attributes follow the same
   * quote-chaining pattern as the basic properties, and a drop-down property also gets a nested
   * select listing its options.
   */
  protected StringBuffer queryExtConfig(StringBuffer buf,
                                        XMLExtinfoData xmlExtinfoData) throws
      Exception {
    XMLExtinfoDataProperty property = null;
    String displayName = ""; //必须：扩展信息的显示名
    String maxLen = ""; //可选：扩展信息属性的最大长度
    String name = ""; //名称
    String ret = "";
    Vector properties = new Vector();
    properties = xmlExtinfoData.getProperties();

    for (int i = 0; i < properties.size(); i++) {
      //属性名为id的属性不显示
      property = (XMLExtinfoDataProperty) properties.get(i);
      // The id property is never shown to the client, so the loop moves on before writing anything
      // for it.
      if (property.getName().equalsIgnoreCase("id")){
          continue;
      }
      property = (XMLExtinfoDataProperty) properties.get(i);
      name = property.getName(); //名称
      displayName = property.getDisplayName(); //必须：扩展信息属性的显示名
      maxLen = property.getMaxLen(); //可选：扩展信息的最大长度
      String codeKind = property.getCodeKind(); //目录类别
      String codeName = property.getCodeName(); //目录类别名称
      String selectedValue = property.getSelectedValue(); //下拉列表缺省选择项
     
      String rendererClass = property.getRendererClass(); //编辑框的渲染类名,无表示可以任意输入
      String isDropDownList=property.getIsDropDownList(); //是显示Label还是显示Combo或Text
      // add property info data from extinfo.xml start
      buf.append("<property name=\"");
      buf.append(name);
      buf.append("\" level=\"");
      buf.append("application");
      buf.append("\" displayName=\"");
      buf.append(displayName);
      if (property.getMaxLen() != null) {
        buf.append("\" maxLen=\"");
        buf.append(maxLen);
      }
      if (property.getMinLen() != null) {
         buf.append("\" minLen=\"");
         buf.append(property.getMinLen());
      }
      if (property.getFixLen() != null) {
          buf.append("\" fixLen=\"");
          buf.append(property.getFixLen());
      }
      if (property.getVisible() != null) {
         buf.append("\" visible=\"");
         buf.append(property.getVisible());
      }

      // The "select" data type is not written as dataType; it shows up only as isDropDownList
      // below. A date type with no format gets "YYYY-MM-DD", and a money type with no pattern gets
      // "#,###.##".
      if (property.getDataType() != null && !property.getDataType().equalsIgnoreCase("select")) //the datatype match basicinfo.xml "dataType" propertie
      {
        buf.append("\" dataType=\"");
        buf.append(property.getDataType());
        if (property.getDataType().equalsIgnoreCase("date"))
        {
          if (property.getDateFormat() != null)
          {
            buf.append("\" dateFormat=\"");
            buf.append(property.getDateFormat());
          }
          else
          {
            buf.append("\" dateFormat=\"");
            buf.append("YYYY-MM-DD");
          }
        }
        else if (property.getDataType().equalsIgnoreCase("money"))
        {
          if (property.getPattern() != null)
          {
            buf.append("\" pattern=\"");
            buf.append(property.getPattern());
          }
          else
          {
            buf.append("\" pattern=\"");
            buf.append("#,###.##");
          }
        }

      }
      if (property.getPrecision() != null) {
         buf.append("\" precision=\"");
         buf.append(property.getPrecision());
      }
      if (property.getIsNullable() != null) {
         buf.append("\" isNullable=\"");
         buf.append(property.getIsNullable());
      }
      // 有代码类别或select类型时作为下拉列表
      if (codeKind != null || (property.getDataType() != null && 
                               property.getDataType().equalsIgnoreCase("select")))
      {
         // A property becomes a drop-down when it has a code kind or its data type is "select".
         // When it has both, the code list is used and any inline options are ignored.
         buf.append("\" isDropDownList=\"");
         buf.append("true");
      }
      if (property.getRendererClass() != null) {
         buf.append("\" rendererClass=\"");
         buf.append(property.getRendererClass());
      }
      // Closes the property start tag. The newline before the closing bracket sits inside the tag,
      // where XML allows whitespace.
      buf.append("\"\n>");
      //如果有提供codeKind才去代码表中拿选择项
      if (codeKind != null) {
        // With a code name, the kind is looked up inside that named code list; otherwise it comes
        // from the default cache. A lookup failure is only logged, leaving oneKindCodes null, and
        // that becomes an empty option list.
        OneKindCodes oneKindCodes = null;
        Code code = null;
        try {
          if (codeName != null && codeName.length() != 0) {
            oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(
                codeName).getOneKindCodes(codeKind);
          }
          else {
            oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(
                codeKind);
          }
        }
        catch (Exception e) {
          LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        Vector codeV = oneKindCodes == null ? new Vector() : CodeListTool.
            converOneKindCodesToCodeV(oneKindCodes);
        Vector codeVFilter = null;
        // A configured filter replaces the code list with its own result, which codeFilter turns
        // into an empty vector when the filter returns null.
        if (property.getFilter() != null) {
          codeVFilter = codeFilter(codeV, property);
        }
        else {
          codeVFilter = codeV;
        }

        if (codeVFilter != null) {

          //请选择加在select中
          String pleaseSelectStr = "";
          // A blank "please select" option is offered unless isNullable is set to something other
          // than "true". The length attribute counts it: three codes and a nullable property give
          // length="4".
          if (property.getIsNullable() == null || (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))) {
              pleaseSelectStr = "<option value=\"\">请选择</option>";
          }
          int length = codeVFilter.size();
          if(!pleaseSelectStr.equals("")) length++;
          buf.append("<select length=\"");
          buf.append(length);
          buf.append("\">\n");
          //根据nullable属性判断是否显示"请选择"选项
          if (property.getIsNullable() == null || (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))) {
              buf.append(pleaseSelectStr);
          }
          // An option is marked selected when its code value equals the configured selectedValue
          // exactly, case included.
          for (int j = 0; j < codeVFilter.size(); j++) {
            code = (Code) codeVFilter.elementAt(j);
            //增加value属性
            buf.append("<option value=\"").append(code.getCodeValue()).append(
                "\"");
            if (property.getSelectedValue() != null && property.getSelectedValue().equals(code.getCodeValue())) {
              buf.append(" selected=\"true\" ");
            }
            buf.append(">");
            buf.append(code.getCodeName());
            buf.append("</option>\n");
          }
        }
        buf.append("</select>\n");
      }
      //扩展信息可以自己提供值
      else if (property.getDataType() != null &&
               property.getDataType().equalsIgnoreCase("select")) {
        // Inline options come from the extension config itself, not a code list. Their selected
        // flag is read from each option rather than from selectedValue.
        XMLExtinfoDataPropertyOption option = null;
        Vector options = property.getOptions();
        // With no options, the property is closed here and the loop continues, skipping the select
        // element and the closing tag at the end of the loop body.
        if (options == null || options.size() == 0) {
          buf.append("</property>\n");
          continue;
        }

        //请选择加在select中
        String pleaseSelectStr = "";
        if (property.getIsNullable() == null || (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))) {
            pleaseSelectStr = "<option value=\"\">请选择</option>";
        }
        // Length counts the inline options plus the placeholder when one is added, matching the
        // code-list branch.
        int length = options.size();
        if(!pleaseSelectStr.equals("")) length++;
        buf.append("<select length=\"");
        buf.append(length);
        buf.append("\">\n");

        //根据nullable属性判断是否显示"请选择"选项
        if (property.getIsNullable() == null || (property.getIsNullable() != null && property.getIsNullable().equalsIgnoreCase("true"))) {
            buf.append(pleaseSelectStr);
        }
        for (int k = 0; k < options.size(); k++) {
          option = (XMLExtinfoDataPropertyOption) options.get(k);
          //增加value属性
          buf.append("<option value=\"").append(option.getValue()).append("\"");
          if (option.getSelected() != null && option.getSelected().equalsIgnoreCase("true")) {
            buf.append(" selected=\"true\" ");
          }
          buf.append(">");
          buf.append(option.getDisplayValue());
          buf.append("</option>\n");
        }
        buf.append("</select>\n");
      }
// add property info data from extinfo.xml end
      buf.append("</property>\n");
    }
    return buf;
  }

  /**
   * Loads the configured filter class by name and creates it through its no-argument constructor.
   * A class that does not implement CodeListFilter fails with a ClassCastException, which reaches
   * the caller. A null params map becomes an empty one before the call.
   */
  protected Vector codeFilter(Vector codeV, XMLExtinfoDataProperty property) throws
      Exception {
    XMLExtinfoDataPropertyFilter filter = property.getFilter();
    String className = filter.getClassName();
    HashMap params = filter.getParams();
    Class filterClass = Class.forName(className);
    CodeListFilter codeListFilter = (CodeListFilter) filterClass.newInstance();
    if (params == null) {
      params = new HashMap();
    }
    Vector tmpV = codeListFilter.filter(codeV, params);
    return tmpV == null ? new Vector() : tmpV;
  }

  /**
   * Returns one person element per person. An empty or null list gives an info message, not an
   * empty reply.
   */
  protected String queryAllPsns(Org org) {
    StringBuffer buf = new StringBuffer();
    Vector vecUsers = org.getAllPsns();
    Person user = null;
    if (vecUsers == null || vecUsers.size() == 0) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllPsns"));
      return buildMsgXml(OBJ_PSN, OPER_QUERY, "queryAllPsns", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllPsns"));
    }
    String password = null;
    for (int i = 0; i < vecUsers.size(); i++) {
      user = (Person) vecUsers.get(i);
      buf = buildPsnXml(buf, user, "queryAllPsns");
    }
    return buf.toString();
  }

  /**
   * Creates a role and then adds its initial members. id, name, ownerunitid, parentroleid,
   * description and addmembers are all read without a null check, so the request must carry each
   * of them, even with an empty value.
   */
  protected String insertRole(HashMap orgProp, Org org,
                              OrgAppLogic orgApplogic) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    String name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
    String ownerunitid = ( (XMLOrgProperty) orgProp.get("ownerunitid")).
        getValue();
    String parentroleid = ( (XMLOrgProperty) orgProp.get("parentroleid")).
        getValue();
    String description = ( (XMLOrgProperty) orgProp.get("description")).
        getValue();
    String addmembers = ( (XMLOrgProperty) orgProp.get("addmembers")).getValue();
    RoleAppLogic roleAppLogic = org.getRoleAppLogic();
    String[] addmembersArr = null;
    // Members come as a comma-separated id list, e.g. "p1,p2" gives ["p1","p2"]. An empty string
    // means no members.
    if (addmembers != null && !addmembers.equalsIgnoreCase("")) {
      addmembersArr = addmembers.split(",");
    }
    // 把扩展信息字段一次性取出来复制到Map中
    Map extRoleProperties = OrgConfig.extRoleProperties;
    // extRoleProperties is keyed by extension property name. id and names absent from the request
    // are skipped, as with persons.
    String attrName = null;
    Iterator iterMap = extRoleProperties.keySet().iterator();
    HashMap extInfo = new HashMap();
    while (iterMap.hasNext()) {
      attrName = iterMap.next().toString();
      if (attrName.equalsIgnoreCase("id")) {
        continue;
      }

      if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
        continue;
      }
        extInfo.put(attrName,
           ((XMLOrgProperty) orgProp.get(attrName)).
               getValue());
      }
    String ret = null;
    try {
      orgApplogic.createRole(sessionID, id, name, ownerunitid,
                             parentroleid, description, extInfo);
      // 把用户id增加到角色中
      if (addmembersArr != null) {
	  // Each id is checked with getPsnByID first. Ids that match no person are skipped without
	  // error, and the others are added inside the same transaction.
	  for (int i = 0; i < addmembersArr.length; i++) {
	      if (org.getPsnByID(addmembersArr[i]) != null) {
	  	 roleAppLogic.addPsn(id, sessionID, addmembersArr[i]);
		}
	  }
      }
      ret = buildMsgXml(OBJ_ROLE, OPER_INSERT, "insertRole", "id", id);
      return ret;
    } catch (OrgException e) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.insertRole"), e);
      // The error element carries a localized fixed text; the OrgException itself goes only to the
      // log.
      ret = buildMsgXml(OBJ_ROLE, OPER_INSERT, "insertRole", MSG_ERROR, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.insertRole"));
      throw new Exception(ret);
    }
  }

  /**
   * Loads the stored role and overwrites only the fields present in the request, then applies
   * member additions and removals. Unlike updateUser, fields that were not sent keep their stored
   * values, except the extension map, which is replaced with only the sent extension fields.
   */
  protected String updateRole(HashMap orgProp, OrgAppLogic orgApplogic,
                              Org org) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    String name = null;
    String ownerunitid = null;
    String parentroleid = null;
    String description = null;
    // The role object from the org model is changed in place before updateRole is called.
    Role role = org.getRoleByID(id);
    if ( (XMLOrgProperty) orgProp.get("name") != null) {
      name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
      role.setName(name);
    }
    if ( (XMLOrgProperty) orgProp.get("ownerunitid") != null) {
      ownerunitid = ( (XMLOrgProperty) orgProp.get("ownerunitid")).getValue();
      role.setOwnerUnitID(ownerunitid);
    }
    if ( (XMLOrgProperty) orgProp.get("parentroleid") != null) {
      parentroleid = ( (XMLOrgProperty) orgProp.get("parentroleid")).getValue();
      role.setParentRoleID(parentroleid);
    }

    if ( (XMLOrgProperty) orgProp.get("description") != null) {
      description = ( (XMLOrgProperty) orgProp.get("description")).getValue();
      role.setDescription(description);
    }
    // 把扩展信息字段一次性取出来复制到Map中
    Map extRoleProperties = OrgConfig.extRoleProperties;
    String attrName = null;
    Iterator iterMap = extRoleProperties.keySet().iterator();
    HashMap extInfo = new HashMap();
    while (iterMap.hasNext()) {
      attrName = iterMap.next().toString();
      if (attrName.equalsIgnoreCase("id")) {
        continue;
      }

      if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
        continue;
      }

      extInfo.put(attrName,
                  ((XMLOrgProperty) orgProp.get(attrName)).
          getValue());
    }
    role.setExtInfo(extInfo);
    String addmembers = null;
    String delmembers = null;
    if ( (XMLOrgProperty) orgProp.get("addmembers") != null && !((XMLOrgProperty) orgProp.get("addmembers")).equals(""))
    {
      addmembers = ( (XMLOrgProperty) orgProp.get("addmembers")).getValue();
    }
    if ( (XMLOrgProperty) orgProp.get("delmembers") != null && !((XMLOrgProperty) orgProp.get("delmembers")).equals(""))
    {
      delmembers = ( (XMLOrgProperty) orgProp.get("delmembers")).getValue();
    }

    RoleAppLogic roleAppLogic = org.getRoleAppLogic();
    // Both member lists use the same comma-separated format as insertRole.
    String[] addmembersArr = null;
    if (addmembers != null && !addmembers.equalsIgnoreCase(""))
      addmembersArr = addmembers.split(",");
    String[] delmembersArr = null;
    if (delmembers != null && !delmembers.equalsIgnoreCase(""))
      delmembersArr = delmembers.split(",");

    String ret = null;
    try {
      // The order is update, then additions, then removals, so an id listed in both addmembers and
      // delmembers ends up not being a member. Ids that match no person are skipped in both lists.
      orgApplogic.updateRole(sessionID, role);
      // 把用户id增加到角色中
      if (addmembersArr != null) {
        for (int i = 0; i < addmembersArr.length; i++) {
          if (org.getPsnByID(addmembersArr[i]) != null) {
            roleAppLogic.addPsn(id, sessionID, addmembersArr[i]);
          }
        }
      }

      // 把用户id从角色中删除
      if (delmembersArr != null) {
        for (int i = 0; i < delmembersArr.length; i++) {
          if (org.getPsnByID(delmembersArr[i]) != null) {
            roleAppLogic.removePsn(id, sessionID, delmembersArr[i]);
          }
        }
      }

      ret = buildMsgXml(OBJ_ROLE, OPER_UPDATE, "updateRole", "id", id);
      return ret;
    } catch (OrgException e) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.updateRole"), e);
      ret = buildMsgXml(OBJ_ROLE, OPER_UPDATE, "updateRole", MSG_ERROR, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.updateRole"));
      throw new Exception(ret);
    }
  }

  /**
   * Deletes a role by id. An empty id returns an error-style message without throwing, so it does
   * not roll back the request.
   */
  protected String delByRoleID(HashMap orgProp,
                               OrgAppLogic orgApplogic) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    String ret = null;
    if (id == null || id.equals("")) {
       log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID2")).toString());
       return buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_ERROR, new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID2")).toString());
    }
    try {
    	// The built-in role id is matched ignoring case and answered with an info message. Nothing
    	// is removed.
    	if (id.equalsIgnoreCase("adminRole")){
    	  	log.info(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID3"));
        	ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID3"));
		return ret;
	  }
     orgApplogic.removeRole(sessionID, id);
     ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", "id", id);
     return ret;
    }
    catch (OrgException e) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByRoleID4"), e);
      ret = buildMsgXml(OBJ_ROLE, OPER_DELETE, "delByRoleID", MSG_ERROR, e.getMessage());
      throw new Exception(ret);
    }
  }

  /**
   * Returns the role's element, including its current members joined by getMembersByRoleID.
   */
  protected String queryByRoleID(HashMap orgProp,
                                 Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
       log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleID2")).toString());
       return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleID", MSG_INFO, new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleID2")).toString());
    }

    Role role = org.getRoleByID(id);
    buf = buildRoleXml(buf, role, "queryByRoleID");
    return buf.toString();
  }

  /**
   * Finds a role by name. Empty input and no match give the same info message.
   */
  protected String queryByRoleName(HashMap orgProp, Org org)
  {
    String name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
    StringBuffer buf = new StringBuffer();
    if (name == null || name.equals(""))
    {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleName"));
      return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleName", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleName"));
    }

    Role role = org.getRoleByName(name);
    if (role == null) {
      return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryByRoleName", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByRoleName"));
    }
    String members = getMembersByRoleID(role.getID());

    buf = buildRoleXml(buf, role, "queryByRoleName");
    return buf.toString();
  }

  /**
   * One role element per role. An empty or null list gives an info message. orgApplogic is not
   * read.
   */
  protected String queryAllRoles(Org org,OrgAppLogic orgApplogic) {
    StringBuffer buf = new StringBuffer();
    Vector vecRoles = org.getAllRoles();
    Role role = null;
    if (vecRoles == null || vecRoles.size() == 0) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllRoles"));
      return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryAllRoles", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllRoles"));
    }
    for (int i = 0; i < vecRoles.size(); i++) {
      role = (Role) vecRoles.get(i);
      buf = buildRoleXml(buf, role, "queryAllRoles");
    }
    return buf.toString();

  }

  /**
   * Creates a unit. id, name, leaderroleid and description must all be present in the request,
   * since getValue is called on each lookup directly.
   */
  protected String insertUnit(HashMap orgProp, OrgAppLogic orgApplogic) throws
      Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    String name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
    String leaderroleid = ( (XMLOrgProperty) orgProp.get("leaderroleid")).
                          getValue();
    String description = ( (XMLOrgProperty) orgProp.get("description")).
                         getValue();
    // 把扩展信息字段一次性取出来复制到Map中
    Map extUnitProperties = OrgConfig.extUnitProperties;
    // extUnitProperties is keyed by property name. id and properties the request omits are left
    // out of the map passed to createUnit.
    String attrName = null;
    Iterator iterMap = extUnitProperties.keySet().iterator();
    HashMap extInfo = new HashMap();
    while (iterMap.hasNext()) {
      attrName = iterMap.next().toString();
      if (attrName.equalsIgnoreCase("id")) {
        continue;
      }

      if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
        continue;
      }

      extInfo.put(attrName,
            ((XMLOrgProperty) orgProp.get(attrName)).
          getValue());
    }
    String ret = null;
    try {
      orgApplogic.createUnit(sessionID, id, name, leaderroleid,
                             description, extInfo);
      ret = buildMsgXml(OBJ_UNIT, OPER_INSERT, "insertUnit", "id", id);
      return ret;
    } catch (OrgException e) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.insertUnit"), e);
      ret = buildMsgXml(OBJ_UNIT, OPER_INSERT, "insertUnit", MSG_ERROR, e.getMessage());
      throw new Exception(ret);
    }
  }

  /**
   * Builds a new DBUnit from the sent fields. Absent name, leader or description become null, and
   * their handling is left to updateUnit. The dbUserDatabase parameter is not read.
   */
  protected String updateUnit(HashMap orgProp, OrgAppLogic orgApplogic,
                              Org dbUserDatabase) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();

    String name = null;
    if ( (XMLOrgProperty) orgProp.get("name") != null) {
      name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
    }

    String leaderroleid = null;
    if ( (XMLOrgProperty) orgProp.get("leaderroleid") != null) {
      leaderroleid = ( (XMLOrgProperty) orgProp.get("leaderroleid")).getValue();
    }

    String description = null;
    if ( (XMLOrgProperty) orgProp.get("description") != null) {
      description = ( (XMLOrgProperty) orgProp.get("description")).getValue();
    }

    //创建组织单元对象，并赋值
    Unit unit = new DBUnit(id, name);
    // Setters are applied even for null values, so the unit passed on carries exactly what the
    // request held.
    unit.setLeaderRoleID(leaderroleid);
    unit.setDescription(description);

    // 把扩展信息字段一次性取出来复制到Map中
    Map extUnitProperties = OrgConfig.extUnitProperties;
    String attrName = null;
    Iterator iterMap = extUnitProperties.keySet().iterator();
    HashMap extInfo = new HashMap();
    while (iterMap.hasNext()) {
      attrName = iterMap.next().toString();
      if (attrName.equalsIgnoreCase("id")) {
        continue;
      }

      if ( (XMLOrgProperty) orgProp.get(attrName) == null) {
        continue;
      }

      extInfo.put(attrName,
                  ((XMLOrgProperty) orgProp.get(attrName)).
          getValue());
    }
    unit.setExtInfo(extInfo);

    //调用更新组织单元业务逻辑底层方法
    String ret = null;
    // Only an OrgException is turned into an error element. Any other exception reaches execute
    // with its own message.
    try {
      orgApplogic.updateUnit(sessionID, unit);
      ret = buildMsgXml(OBJ_UNIT, OPER_UPDATE, "updateUnit", "id", id);
      return ret;
    } catch (OrgException e) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.updateUnit"), e);
      ret = buildMsgXml(OBJ_UNIT, OPER_UPDATE, "updateUnit", MSG_ERROR, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.updateUnit"));
      throw new Exception(ret);
    }
  }

  /**
   * Deletes a unit by id. An empty id gives an info message and no exception, so the rest of the
   * request still commits.
   */
  protected String delByUnitID(HashMap orgProp,
                               OrgAppLogic orgApplogic) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    String ret = null;
	if (id == null || id.equals("")) {
	  log.error(
		new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByUnitID2")).toString());
	    return buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", MSG_INFO, new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByUnitID2")).toString());
	}
    
    try {
    	orgApplogic.removeUnit(sessionID, id);
    	ret = buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", "id", id);
    	return ret;
    }
    catch (OrgException e) {
    	log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delByUnitID3"), e);
      ret = buildMsgXml(OBJ_UNIT, OPER_DELETE, "delByUnitID", MSG_ERROR, e.getMessage());
      throw new Exception(ret);
    }
  }

  /**
   * Returns the unit's element for a non-empty id.
   */
  protected String queryByUnitID(HashMap orgProp, Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
      log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitID2")).toString());
	  return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryByUnitID", MSG_INFO, new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitID2")).toString());
    }
    Unit unit = org.getUnitByID(id);
    buf = buildUnitXml(buf, unit, "queryByUnitID");
    return buf.toString();
  }

  /**
   * Returns the unit's element for a non-empty name.
   */
  protected String queryByUnitName(HashMap orgProp, Org org) {
    String name = ( (XMLOrgProperty) orgProp.get("name")).getValue();
    StringBuffer buf = new StringBuffer();
    if (name == null || name.equals("")) {
        log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitName1"));
        return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryByUnitName", MSG_INFO,new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitName2"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryByUnitName3")).toString());
    }
    Unit unit = org.getUnitByName(name);
    buf = buildUnitXml(buf, unit, "queryByUnitName");
    return buf.toString();
  }

  /**
   * One unit element per unit; an empty or null list gives an info message instead.
   */
  protected String queryAllUnits(Org org) {
    StringBuffer buf = new StringBuffer();
    Vector vecUnits = org.getAllUnits();
    if (vecUnits == null || vecUnits.size() == 0) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllUnits"));
      return buildMsgXml(OBJ_UNIT, OPER_QUERY, "queryAllUnits", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryAllUnits"));
    }
    Unit unit = null;
    for (int i = 0; i < vecUnits.size(); i++) {
      unit = (Unit) vecUnits.get(i);
      buf = buildUnitXml(buf, unit, "queryAllUnits");
    }
    return buf.toString();

  }

  /**
   * Lists a person's roles as role elements. A null result gives an info message typed as role,
   * while an empty id gives one typed as org.
   */
  protected String queryRolesByPsnID(HashMap orgProp,
                                     Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
       log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID2")).toString());
       return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryRolesByPsnID", MSG_INFO,new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID2")).toString());
    }
    org.getPsnByID(id);
    Vector vecRoles = new Vector();
    // An empty vector passes the null check and yields an empty string, not a message.
    vecRoles = org.getRolesByPsnID(id);
    if (vecRoles == null) {
       log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID3"));
       return buildMsgXml(OBJ_ROLE, OPER_QUERY, "queryRolesByPsnID", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryRolesByPsnID3"));
    }
    Role role = null;
    for (int i = 0; i < vecRoles.size(); i++) {
      role = (Role) vecRoles.get(i);
      buf = buildRoleXml(buf, role, "queryRolesByPsnID");
    }
    return buf.toString();
  }

  /**
   * Lists a role's members as person elements using the org field, since this method takes no org
   * parameter.
   */
  protected String queryPsnsByRoleID(HashMap orgProp) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
      log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID2")).toString());
      return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryPsnsByRoleID",
                         MSG_INFO,
                         new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID2")).toString());
    }
    RoleAppLogic roleAppLogic = org.getRoleAppLogic();
    Vector vecUsers = new Vector();
    vecUsers = org.getPsnsByRoleID(id);
    if (vecUsers == null) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID3"));

      return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY, "queryPsnsByRoleID",
                         MSG_INFO,
                         I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryPsnsByRoleID3"));

    }
    Person user = null;
    for (int i = 0; i < vecUsers.size(); i++) {
      user = (Person) vecUsers.get(i);
      buf = buildPsnXml(buf, user, "queryPsnsByRoleID");
    }
    return buf.toString();
  }

  /**
   * Returns the parent of a role as one role element, or an info message when it has none. It
   * reads the org field.
   */
  protected String queryParentRoleByRoleID(HashMap orgProp) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
       log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID2")).toString());
       return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryParentRoleByRoleID", MSG_INFO,new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID2")).toString());
    }
    Role role = null;
    RoleAppLogic roleAppLogic = org.getRoleAppLogic();
    role = org.getParentRoleOfRole(id);
    if (role == null) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID3"));
      return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryParentRoleByRoleID", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryParentRoleByRoleID3"));
    }
    buf = buildRoleXml(buf, role, "queryParentRoleByRoleID");
    return buf.toString();
  }

  /**
   * Resolves the unit that owns a role through getSuperUnitOfRole and returns it as a unit
   * element, or an info message when none is found.
   */
  protected String queryOwnerUnitByRoleID(HashMap orgProp,
                                          Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
        log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID2")).toString());
        return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryOwnerUnitByRoleID", MSG_INFO,new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID2")).toString());
    }
    Unit unit = null;
    RoleAppLogic roleAppLogic = org.getRoleAppLogic();
    unit = org.getSuperUnitOfRole(id);

    if (unit == null) {
      log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID3"));
      return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,
                         "queryOwnerUnitByRoleID", MSG_INFO,
                         I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryOwnerUnitByRoleID3"));
    }
    buf = buildUnitXml(buf, unit, "queryOwnerUnitByRoleID");
    return buf.toString();
  }

  /**
   * Returns a unit's leader role as a role element, or an info message when the unit has none.
   */
  protected String queryLeaderRoleByUnitID(HashMap orgProp,
                                           Org org) {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    if (id == null || id.equals("")) {
        log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID2")).toString());
        return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryLeaderRoleByUnitID", MSG_INFO,new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID2")).toString());
    }
    Role role = null;
    org.getUnitAppLogic();
    role = org.getLeaderRoleOfUnit(id);
    if (role == null) {
        log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID3"));
        return buildMsgXml(OBJ_USERDATABASE, OPER_QUERY,"queryLeaderRoleByUnitID", MSG_INFO,I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryLeaderRoleByUnitID3"));
    }
    buf = buildRoleXml(buf, role, "queryLeaderRoleByUnitID");
    return buf.toString();
  }

  /**
   * Removes every child of a role through the role app logic, inside the request's transaction.
   * Success and failure both produce MSG_INFO elements, but the failure one is thrown so execute
   * rolls back.
   */
  protected String delAllChildrenByRoleID(HashMap orgProp,
                                          Org org) throws Exception {
    String id = ( (XMLOrgProperty) orgProp.get("id")).getValue();
    StringBuffer buf = new StringBuffer();
    String ret = null;
    if (id == null || id.equals("")) {
        log.error(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID2")).toString());
        return buildMsgXml(OBJ_USERDATABASE, OPER_DELETE,"delAllChildrenByRoleID", MSG_INFO, new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID1"))).append("id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID2")).toString());
    }
    RoleAppLogic roleApplogic = org.getRoleAppLogic();
    try {
      roleApplogic.removeAllChildren(id, sessionID);
      ret = buildMsgXml(OBJ_USERDATABASE, OPER_DELETE,
                        "delAllChildrenByRoleID", MSG_INFO,
                        I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID3"));
      return ret;
    }
    catch (OrgException e) {
        LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
      ret = buildMsgXml(OBJ_USERDATABASE, OPER_DELETE,
                        "delAllChildrenByRoleID", MSG_INFO,
                        I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.delAllChildrenByRoleID4"));
      throw new Exception(ret);
    }
  }

  /**
   * Lists all saved version ids. A failed query gives an error element in place of the data.
   */
  protected String queryAllVerIDs() {
      StringBuffer buf = new StringBuffer();
      VersionMgrImpl verMgr = VersionMgrImpl.getInstance();
      Vector vec = new Vector();
      try {
          vec = verMgr.queryAllVerIDs();
      }
      catch (OrgException e) {
          LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
          return buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryAllVerIDs", MSG_ERROR, "查询版本失败");
      }
      buf.append("<data type=\"version\" operation=\"query\" method=\"queryAllVerIDs\">");
      // All ids go into one property value joined by commas, e.g. v1 and v2 give value="v1,v2".
      // With no versions, a "message" property is written instead.
      if (vec.size() != 0) {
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
   * Restores org data from a saved version inside the request's transaction. execute commits right
   * after this call and reopens DBOrg.
   */
  protected String importDataByVerID(HashMap orgProp) throws Exception {
      String ret = null;
      String versionID = ( (XMLOrgProperty) orgProp.get("versionid")).getValue();
      if (versionID == null || versionID.equals("")) {
          log.error(new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.importDataByVerID1")).toString());
          return buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID",
                             MSG_INFO,
                             new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.importDataByVerID1")).toString());
      }

      try {
     	 // Any exception from the import is logged and rethrown with an info-typed message
     	 // element, which makes execute roll back and undo the notifications.
     	 VersionMgrImpl.getInstance().dataImport(sessionID, versionID);
      }
      catch (Exception e) {
      	ret = buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID", MSG_INFO, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.importDataByVerID2"));
      	LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
          throw new Exception(ret);
      }

      ret = buildMsgXml(OBJ_VERSION, OPER_IMPORT, "importDataByVerID", "versionid", versionID);
      return ret;
  }
  /**
   * Saves the current org data as the given version inside the request's transaction. execute
   * commits it with the other items at the end.
   */
  protected String exportDataByVerID(HashMap orgProp) throws Exception{
	  String ret = null;
      String versionID = ( (XMLOrgProperty) orgProp.get("versionid")).getValue();
      if (versionID == null || versionID.equals("")) {
      	  log.error(new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.exportDataByVerID1")).toString());
          return buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID",
                             MSG_INFO,
                             new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.exportDataByVerID1")).toString());
      }
      try {
    	  VersionMgrImpl.getInstance().dataExport(sessionID, versionID);
      }
      catch (Exception e) {
    	  ret = buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID", MSG_ERROR, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.exportDataByVerID2"));
    	  LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
          throw new Exception(ret);
      }
      return buildMsgXml(OBJ_VERSION, OPER_EXPORT, "exportDataByVerID", "versionid", versionID);
      
  }
  /**
   * Rebuilds the person, role and unit elements stored under one version, with extension fields
   * read from the versioned extension tables. Only an OrgException is caught here; others reach
   * execute.
   */
  protected String queryDataByVerID(HashMap orgProp) {
      String versionID = ( (XMLOrgProperty) orgProp.get("versionid")).getValue();
      if (versionID == null || versionID.equals("")) {
      	  log.error(new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryDataByVerID")).toString());
          return buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryDataByVerID",
                             MSG_INFO, new StringBuffer("version id").append(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryDataByVerID")).toString());
      }
      StringBuffer buf = new StringBuffer();
	    ValueDataSet psnSet;
	    ValueDataSet roleSet;
	    ValueDataSet unitSet;
	    ValueDataSet psnExtSet;
	    ValueDataSet roleExtSet;
	    ValueDataSet unitExtSet;

	    String id = null;
	    String account = null;
	    String password = null;
	    String fullName = null;
	    String description = null;
      try {
    	  psnSet = VersionMgrImpl.getInstance().queryVerAllPersons(versionID);
    	  roleSet = VersionMgrImpl.getInstance().queryVerAllRoles(versionID);
    	  unitSet = VersionMgrImpl.getInstance().queryVerAllUnits(versionID);
    	  psnExtSet = VersionMgrImpl.getInstance().queryVerAllPersonsExt(versionID);
    	  roleExtSet = VersionMgrImpl.getInstance().queryVerAllRolesExt(versionID);
    	  unitExtSet = VersionMgrImpl.getInstance().queryVerAllUnitsExt(versionID);
	      //根据返回结果集得到账号信息

	      Person user = null;
	      // The cursor is moved to the start before each next() loop, so each set is read from its
	      // first row.
	      psnSet.moveFirst();
	      while (psnSet.next())
	      {
	        HashMap extinfo = new HashMap();
	        id = psnSet.getString("PSN_ID");
	        account = psnSet.getString("PSN_ACCOUNT");
	        // The stored password is decoded into the PersonObj. buildPsnXml still writes an empty
	        // password property.
	        password = Encipher.DecodePasswd(psnSet.getString("PSN_PWD"));
	        fullName = psnSet.getString("PSN_NAME");
	        description = psnSet.getString("PSN_DESC");

	        // Each person extension table is queried under its name with "_ver" appended, e.g. a
	        // table "PSN_EXT" is read from "PSN_EXT_ver". Results from all tables are merged into
	        // one map.
	        Map extPsnTableMap = OrgConfig.extPsnTableMap;
	        if (extPsnTableMap != null) {
	          String table = null;
	          Map extPsnProperties = null;
	          Iterator iterTable = extPsnTableMap.keySet().iterator();
	          while (iterTable.hasNext()) {
	            table = iterTable.next().toString();
	            extPsnProperties = (Map) extPsnTableMap.get(table);
	            extinfo.putAll(queryExtInfo(versionID,
	                table.concat("_ver"), id, extPsnProperties));
	          }
	        }
	       user = new PersonObj(id, account, password);
	        user.setFullName(fullName);
	        user.setDescription(description);
	        user.setExtInfo(extinfo);
	        // buildPsnXml fills ownerroles and ownerunits from the live org field, not from the
	        // version's data.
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
	          // Role and unit extensions each use one configured table, also suffixed with "_ver".
	          // With no table configured the extension map stays empty.
	          if (OrgConfig.extRoleTable != null) {
		            String table = OrgConfig.extRoleTable.concat("_ver");
		            String field = null;
	                Map extRoleProperties = new HashMap();
		            extRoleProperties= OrgConfig.extRoleProperties;
		            roleExtInfo = queryExtInfo(versionID,table,id,extRoleProperties);
	          }
	          role = new RoleObj(id,name);
	          role.setOwnerUnitID(ownerUnitID);
	          role.setParentRoleID(parentRoleID);
	          role.setDescription(description);
	          role.setExtInfo(roleExtInfo);
	          // Role elements call getMembersByRoleID, which also reads members from the live org.
	          buf = buildRoleXml(buf,role,"queryDataByVerID");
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
		            extUnitProperties= OrgConfig.extUnitProperties;
		            unitExtInfo = queryExtInfo(versionID,table,id,extUnitProperties);
	          }
	          unit = new DBUnit(id,name);
	          unit.setLeaderRoleID(leaderRoleID);
	          unit.setDescription(description);
	          unit.setExtInfo(unitExtInfo);
	          buf = buildUnitXml(buf,unit,"queryDataByVerID");
	      }
      }
      catch (OrgException e) {
    	  // Any failure ends the reply with a single error element, discarding elements already
    	  // built for this version.
    	  LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    	  return buildMsgXml(OBJ_VERSION, OPER_QUERY, "queryDataByVerID", MSG_ERROR, I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.service.org.listener.OrgCommand.queryDataByVerID"));
      }
      return buf.toString();	  
    }

  /**
   * Appends one person data element to buf and returns that same buffer. Its owned roles and units
   * are looked up through the org field. id and account are written as they are, while fullname,
   * description and extension values pass through StrTool.convertBrace.
   */
  protected StringBuffer buildPsnXml(StringBuffer buf, Person user,
                                     String method) {  

    String psnID = user.getID();

    Vector vecRoles = org.getRolesByPsnID(psnID);
    Vector vecUnits = org.getUnitsByPsnID(psnID);

    buf.append("<data type=\"person\" operation=\"query\" method=\"");
    buf.append(method);
    buf.append("\">");
    buf.append("<property name=\"id\" value=\"");
    if (user.getID() != null && !user.getID().equals("")) {
      buf.append(user.getID());
    }
    buf.append("\" />");
    buf.append("<property name=\"account\" value=\"");
    if (user.getAccount() != null && !user.getAccount().equals("")) {
      buf.append(user.getAccount());
    }
    buf.append("\" />");
    buf.append("<property name=\"password\" value=\"\" />"); // the stored password stays on the server
    buf.append("<property name=\"fullname\" value=\"");
    if (user.getFullName() != null && !user.getFullName().equals("")) {
      buf.append(StrTool.convertBrace(user.getFullName()));
    }
    buf.append("\" />");
    buf.append("<property name=\"description\" value=\"");
    if (user.getDescription() != null && !user.getDescription().equals("")) {
      buf.append(StrTool.convertBrace(user.getDescription()));
    }
    buf.append("\" />");

    Role role = null;
    String roleIDs = "";
    // Role ids are joined with a trailing comma that is then cut at the last comma, e.g. r1 and r2
    // give "r1,r2". Null entries are skipped. No roles leaves an empty value.
    for (int i = 0; i < vecRoles.size(); i++) {
        role = (Role) vecRoles.get(i);
        if (role != null) {
          roleIDs = roleIDs.concat(role.getID());
          roleIDs = roleIDs.concat(",");
        }
    }
    if(roleIDs.length()>0) roleIDs = roleIDs.substring(0,roleIDs.lastIndexOf(","));
    buf.append("<property name=\"ownerroles\" value=\"");
    buf.append(roleIDs);
    buf.append("\" />");

    Unit unit = null;
    String unitIDs = "";
    // Unit ids are joined the same way as role ids.
    for (int i = 0; i < vecUnits.size(); i++) {
        unit = (Unit) vecUnits.get(i);
        if (unit != null) {
          unitIDs = unitIDs.concat(unit.getID());
          unitIDs = unitIDs.concat(",");
        }
    }
    if(unitIDs.length()>0) unitIDs = unitIDs.substring(0,unitIDs.lastIndexOf(","));
    buf.append("<property name=\"ownerunits\" value=\"");
    buf.append(unitIDs);
    buf.append("\" />");

    // Each extension entry becomes a property named by its key. A null value is written as an
    // empty string.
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
        if (extInfo.get(key) != null) {
          value = StrTool.convertBrace(extInfo.get(key).toString());
        }
        else {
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
   * Appends one role data element with its members, basic fields and extension fields, and returns
   * the same buffer. Members come from getMembersByRoleID and so from the org field.
   */
  protected StringBuffer buildRoleXml(StringBuffer buf, Role role,
                                      String method) {
    buf.append("<data type=\"role\" operation=\"query\" method=\"");
    buf.append(method);

    buf.append("\">");
    String members = getMembersByRoleID(role.getID());

    buf.append("<property name=\"id\" value=\"");
    if (role.getID() != null && !role.getID().equals("")) {
      buf.append(role.getID());
    }
    buf.append("\"/>");

    buf.append("<property name=\"members\" value=\"");
    if (members != null) {
      buf.append(members);
    }
    buf.append("\"/>");

    buf.append("<property name=\"name\" value=\"");
    if (role.getName() != null && !role.getName().equals("")) {
      buf.append(StrTool.convertBrace(role.getName()));
    }
    buf.append("\"/>");

    buf.append("<property name=\"ownerunitid\" value=\"");
    if (role.getOwnerUnitID() != null && !role.getOwnerUnitID().equals("")) {
      buf.append(role.getOwnerUnitID());
    }
    buf.append("\"/>");

    buf.append("<property name=\"parentroleid\" value=\"");
    if (role.getParentRoleID() != null && !role.getParentRoleID().equals("")) {
      buf.append(role.getParentRoleID());
    }
    buf.append("\"/>");

    buf.append("<property name=\"description\" value=\"");
    if (role.getDescription() != null && !role.getDescription().equals("")) {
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
        if (extInfo.get(key) != null) {
          value = StrTool.convertBrace(extInfo.get(key).toString());
        }
        else {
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
   * Appends one unit data element with its basic and extension fields and returns the same buffer.
   * name, description and extension values pass through StrTool.convertBrace; id and leaderroleid
   * do not.
   */
  protected StringBuffer buildUnitXml(StringBuffer buf, Unit unit,
                                      String method) {
    buf.append("<data type=\"unit\" operation=\"query\" method=\"");
    buf.append(method);
    buf.append("\">");
    buf.append("<property name=\"id\" value=\"");
    if (unit.getID() != null && !unit.getID().equals("")) {
      buf.append(unit.getID());
    }
    buf.append("\"/>");
    buf.append("<property name=\"name\" value=\"");
    if (unit.getName() != null && !unit.getName().equals("")) {
      buf.append(StrTool.convertBrace(unit.getName()));
    }
    buf.append("\"/>");
    buf.append("<property name=\"leaderroleid\" value=\"");
    if (unit.getLeaderRoleID() != null && !unit.getLeaderRoleID().equals("")) {
      buf.append(unit.getLeaderRoleID());
    }
    buf.append("\"/>");
    buf.append("<property name=\"description\" value=\"");
    if (unit.getDescription() != null && !unit.getDescription().equals("")) {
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
        if (extInfo.get(key) != null) {
          value = StrTool.convertBrace(extInfo.get(key).toString());
        }
        else {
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
   * Builds a data element with a single property. For example
   * ("person","insert","insertPerson","id","p1") gives <data type="person" operation="insert"
   * method="insertPerson"><property name="id" value="p1"/></data>. Its output is also used as the
   * message of the exceptions handlers throw.
   */
  protected String buildMsgXml(String type, String operation, String method,
                               String name, String value) {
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
   * Joins the role's member ids with commas, e.g. p1 and p2 give "p1,p2". A null member list or an
   * empty one gives "".
   */
  protected String getMembersByRoleID(String roleID) {
    Vector vecMembers = new Vector();
    StringBuffer ids = new StringBuffer();
    String members = "";
    vecMembers = org.getPsnsByRoleID(roleID);
    if (vecMembers == null) {
      return members;
    }
    for (int j = 0; j < vecMembers.size(); j++) {
      ids.append( ( (Person) vecMembers.get(j)).getID());
      ids.append(",");
    }
    if (vecMembers.size() > 0) {
      // Drops the single trailing comma left by the loop, which only happens when at least one
      // member was appended.
      members = ids.substring(0, ids.length() - 1);
    }
    return members;
  }

  /**
   * Wraps ready-made property XML in one data element. queryExtInfo uses it to send the person,
   * role and unit descriptions together.
   */
  protected String buildPsnExtInfoXml(String type,
                                      String operation, String method,
                                      String psnExtInfoStr) {
    StringBuffer buf = new StringBuffer();
    buf.append("<data type=\"");
    buf.append(type);
    buf.append("\" operation=\"");
    buf.append(operation);
    buf.append("\" method=\"");
    buf.append(method);
    buf.append("\">");
    // 加入Property的具体信息
    buf.append(psnExtInfoStr);
    buf.append("</data>");

    return buf.toString();
  }
  
  /**
   * Reads one entity's extension row for a version from a versioned extension table. It returns a
   * map from property name to column value and excludes the id property. A query failure is logged
   * and gives an empty map.
   */
  protected HashMap queryExtInfo(String versionID,String tableName,String id,Map extProperties) {
      String field = null;
      String idExt = null;
      // The id property of extProperties names the key column. Without it the column "PSN_ID" is
      // used, the person key, even when a role or unit table is passed.
      if (extProperties.get("id") != null) {
          idExt = extProperties.get("id").toString();
      }
      else {
          idExt = "PSN_ID";
      }
      // 单引号转义，防止拼接SQL时注入
      String sqlExt = "select * from ".concat(tableName).concat(" where ")
          .concat(idExt).concat("=\'").concat(id.replace("'", "''")).concat("\'").concat(
              " and ver_id=\'").concat(versionID.replace("'", "''")).concat("\'");
      ValueDataSet dsetExt = null;
      try {
          dsetExt = DBOrg.getInstance().getAgent().executeQuery(new SQLQueryPara(
              sqlExt));
      }
      catch (Exception ex) {
          new OrgException(-1, -1, "initPerson");
          LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
          return new HashMap();
      }
      Object key = null;
      // The iterator over extProperties is created once, before the row loop, so the property
      // names are walked while the first row is current.
      Iterator iterProp = extProperties.keySet().iterator();
      HashMap extinfo = new HashMap();
      dsetExt.moveFirst();
      while (dsetExt.next()) {

          while (iterProp.hasNext()) {
              key = iterProp.next();
              // extProperties maps property names to column names; the value is read by column and
              // stored under the property name.
              field = extProperties.get(key).toString();
              if (key.toString().equalsIgnoreCase("id")) { 
                  continue;
              }
              extinfo.put(key, dsetExt.getObject(field));
          }

      }
      return extinfo;
  }
}
