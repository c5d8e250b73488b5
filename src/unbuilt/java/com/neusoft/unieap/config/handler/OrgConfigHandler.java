/*
 * Loads organization settings from a config node into static OrgConfig fields: file names, the
 * factory name, LDAP connection values and the grade-policy filter file. The extension-info file
 * is parsed first, and initPsnExtinfo turns its data into lookup maps from property name to column
 * for persons, roles and units. The org user database is fetched from OrgFactory only after those
 * fields are filled. Grade policy is enabled only when the filter file exists under the web root.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.service.org.filter.xml.Parse_Filter_File;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

public class OrgConfigHandler implements Component {
    //~ Instance fields ************************************************************************************************

    private Log log = LoggerManager.getEAPLogger();

    //~ Methods ********************************************************************************************************

    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
        OrgConfig.BASICINFO_FILE = DOMTool.getSingleNodeValue(node, "BASICINFO_FILE");
        OrgConfig.EXTINFO_FILE = DOMTool.getSingleNodeValue(node, "EXTINFO_FILE");
        OrgConfig.ORGFACTORY = DOMTool.getSingleNodeValue(node, "ORGFACTORY");

        // initPsnExtinfo reads OrgConfig.extinfoParser, so that field must be assigned before the
        // call.
        OrgConfig.extinfoParser = new ExtinfoParser(EAPConfig.web_root_path + OrgConfig.EXTINFO_FILE);
        initPsnExtinfo();
        OrgConfig.ldapServer = DOMTool.getSingleNodeValue(node, "LDAP_SERVER");
        OrgConfig.ldapPassword = DOMTool.getSingleNodeValue(node, "LDAP_PASSWORD");
        OrgConfig.ldapCN = DOMTool.getSingleNodeValue(node, "LDAP_CN");

        OrgConfig.dbUserDatabase = OrgFactory.getOrgFactory().getOrg();

        // The isGradePolicy element holds a file path, not a flag; an absent or empty value turns
        // grade policy off.
        OrgConfig.org_Filter_File = DOMTool.getSingleNodeValue(node, "isGradePolicy");
        if (OrgConfig.org_Filter_File == null || "".equals(OrgConfig.org_Filter_File)) {
            OrgConfig.isGradePolicy = false;
        } else {
            String fileName = EAPConfig.web_root_path + OrgConfig.org_Filter_File;
            File file = new File(fileName);
            // A missing file is logged and turns grade policy off instead of failing startup.
            if (file.exists()) {
                OrgConfig.parse_File_File = new Parse_Filter_File(fileName);
                OrgConfig.isGradePolicy = true;
            } else {
                log.info("文件" + fileName + "没找到！将不进行分级管理!");
                OrgConfig.isGradePolicy = false;
            }
        }

    }

    /**
     * 人员组织单位扩展信息配置，即保存人员组织单位扩展信息所在表及表的字段
     */
    private void initPsnExtinfo() {
        ExtinfoParser extinfoParser = OrgConfig.extinfoParser;
        XMLExtinfo xmlExtinfo = extinfoParser.getXmlExtinfo();

        Vector vecData = new Vector();
        vecData = xmlExtinfo.getData();
        String type = null, table = null, roleTable = null, unitTable = null, field = null, tablePro = null;
        Vector properties = new Vector(), roleProps = new Vector(), unitProps = new Vector();
        Map psnExtMap = new HashMap(), roleExtMap = new HashMap(), unitExtMap = new HashMap();
        // 保存类型为person的所有表(一个表对应一个Map)及相关配置项
        Map psnTableMap = new HashMap();
        // 一张表的配置项(XBS_FIELD_EXT_NAME--->EXT_FIELD), 对应psnTablemap
        Map tmpMap = new HashMap();
        String tmpTableName = null;
        Object key = null;
        // Each entry is handled according to its type, compared without regard to case; entries
        // whose type is not person, role or unit are ignored.
        for (int i = 0; i < vecData.size(); i++) {
            type = ((XMLExtinfoData) vecData.get(i)).getType();
            if (type.equalsIgnoreCase("person")) {
                table = ((XMLExtinfoData) vecData.get(i)).getTable();
                properties = ((XMLExtinfoData) vecData.get(i)).getProperties();
                for (int j = 0; j < properties.size(); j++) {
                    field = ((XMLExtinfoDataProperty) properties.get(j)).getField();
                    tablePro = ((XMLExtinfoDataProperty) properties.get(j)).getTable();
                    // A property's own table overrides its entry's table. For example, entry table
                    // T_PSN with properties mobile→MOB (no table) and badge→BDG (table T_X) gives
                    // psnTableMap {T_PSN: {mobile: MOB}, T_X: {badge: BDG}}.
                    if (tablePro == null) {
                        tmpTableName = table;
                    } else {
                        tmpTableName = tablePro;
                    }

                    // Fetching the existing map first merges properties from several entries that
                    // target one table; a repeated name keeps the last field.
                    psnExtMap = (Map) psnTableMap.get(tmpTableName);
                    if (psnExtMap == null) {
                        psnExtMap = new HashMap();
                    }

                    psnExtMap.put(((XMLExtinfoDataProperty) properties.get(j)).getName(), field);
                    psnTableMap.put(tmpTableName, psnExtMap);
                }
            } else if (type.equalsIgnoreCase("role")) {
                // With several role entries, all their properties merge into roleExtMap, but only
                // the last entry's table is kept.
                roleTable = ((XMLExtinfoData) vecData.get(i)).getTable();
                roleProps = ((XMLExtinfoData) vecData.get(i)).getProperties();
                for (int j = 0; j < roleProps.size(); j++) {
                    key = ((XMLExtinfoDataProperty) roleProps.get(j)).getName();
                    field = ((XMLExtinfoDataProperty) roleProps.get(j)).getField();
                    roleExtMap.put(key, field);
                }
            } else if (type.equalsIgnoreCase("unit")) {
                // Units follow the same rule: properties are merged across entries, and the table
                // comes from the last unit entry, or stays null when there is none.
                unitTable = ((XMLExtinfoData) vecData.get(i)).getTable();
                unitProps = ((XMLExtinfoData) vecData.get(i)).getProperties();
                for (int j = 0; j < unitProps.size(); j++) {
                    key = ((XMLExtinfoDataProperty) unitProps.get(j)).getName();
                    field = ((XMLExtinfoDataProperty) unitProps.get(j)).getField();
                    unitExtMap.put(key, field);
                }
            }
        }
        // The maps are published only after the whole loop, so this method never leaves a partly
        // built map in OrgConfig.
        OrgConfig.extPsnTableMap = psnTableMap;
        OrgConfig.extRoleProperties = roleExtMap;
        OrgConfig.extRoleTable = roleTable;
        OrgConfig.extUnitProperties = unitExtMap;
        OrgConfig.extUnitTable = unitTable;
    }
}
