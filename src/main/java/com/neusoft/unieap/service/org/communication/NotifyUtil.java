/*
 * Turns Person, Role and Unit changes into XML fragments and passes them to the configured
 * notifiers. Each insert, update or delete method writes one data element, with its type,
 * operation and method attributes from prefix, followed by property elements with escaped values,
 * so fragments can be joined one after another. executeNotify wraps the joined fragments in an XML
 * declaration and an org root element and gives that document to each notifier from NotifyFactory
 * in list order. rollbackNotify builds the notifier list again through NotifyFactory and calls
 * undo on each of those new instances.
 */
package com.neusoft.unieap.service.org.communication;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 更新通告工具类<br>
 * 包含实体对象转换到XML数据功能<br>
 * 包含通告执行功能<br>
 * 包含通告回滚功能<br>
 */
public class NotifyUtil {

	static String operationInsert = "insert";
	static String operationUpdate = "update";
	static String operationDelete = "delete";
	static String typePsn = "person";
	static String typeRole = "role";
	static String typeUnit = "unit";

	/**
	 * The values are appended without escaping, and every caller in this class passes constants.
	 * For example, prefix("person", "insert", "insertPerson") gives <data type="person"
	 * operation="insert" method="insertPerson">.
	 */
	static String prefix(String type, String operation, String method) {
		return new StringBuffer("<data type=\"").append(type).append(
				"\" operation=\"").append(operation).append("\" method=\"")
				.append(method).append("\">").toString();
	}

	/**
	 * The fragment starts with a newline and ends with </data> and a newline. The org root is
	 * added only by executeNotify.
	 */
	public static String insertPerson(Person psn) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typePsn, operationInsert, "insertPerson")).append(
				"\n");
		buf.append(getPsnProperties(psn)).append("</data>\n");
		return buf.toString();
	}

	public static String updatePerson(Person psn) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typePsn, operationUpdate, "updatePerson")).append(
				"\n");
		buf.append(getPsnProperties(psn)).append("</data>\n");
		return buf.toString();
	}

	/**
	 * A delete fragment carries only the id property, with no other fields.
	 */
	public static String delPsnByID(String id) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typePsn, operationDelete, "delPsnByID")).append("\n");
		buf.append("<property name=\"id\" value=\"").append(escapeXml(id)).append("\"/>\n")
				.append("</data>\n");
		return buf.toString();
	}

	/**
	 * The fixed fields are written first, then one property for each extInfo entry. An entry whose
	 * key is exactly "id" is skipped so that it cannot add a second id property. The test is
	 * case-sensitive, so a key "ID" is still written. A null field is written as the text null,
	 * because escapeXml uses String.valueOf.
	 */
	static String getPsnProperties(Person psn) {
		StringBuffer buf = new StringBuffer();
		buf.append("<property name=\"id\" value=\"").append(escapeXml(psn.getID()))
				.append("\"/>\n").append(
						"<property name=\"account\" value=\""). append(
						escapeXml(psn.getAccount())).append("\"/>\n").append(
						"<property name=\"fullname\" value=\"").append(
						escapeXml(psn.getFullName())).append("\"/>\n").append(
						"<property name=\"password\" value=\"").append(
						escapeXml(psn.getPassword())).append("\"/>\n").append(
						"<property name=\"description\" value=\"").append(
						escapeXml(psn.getDescription())).append("\"/>\n");
		if (psn.getExtInfo() != null) {
			Map.Entry entry = null;
			Iterator item = psn.getExtInfo().entrySet().iterator();
			while (item.hasNext()) {
				entry = (Map.Entry) item.next();
				// The cast needs String keys, and a key of another type throws ClassCastException.
				if ("id".equals((String) entry.getKey()))
					continue;
				buf.append("<property name=\"").append(escapeXml(entry.getKey())).append(
						"\" value=\"").append(escapeXml(entry.getValue())).append(
						"\"/>\n");
			}
		}
		return buf.toString();
	}

	public static String insertRole(Role role) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeRole, operationInsert, "insertRole")).append(
				"\n");
		buf.append(getRoleProperties(role)).append("</data>\n");
		return buf.toString();
	}

	public static String updateRole(Role role) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeRole, operationUpdate, "updateRole")).append(
				"\n");
		buf.append(getRoleProperties(role)).append("</data>\n");
		return buf.toString();
	}

	public static String delByRoleID(String id) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeRole, operationDelete, "delByRoleID")).append(
				"\n");
		buf.append("<property name=\"id\" value=\"").append(escapeXml(id)).append("\"/>\n")
				.append("</data>\n");
		return buf.toString();
	}

	/**
	 * Same layout as the person properties, with an added addmembers property that holds the
	 * comma-joined person ids from toPsnList. role.getPersons() must not be null, because
	 * toPsnList calls size on it.
	 */
	static String getRoleProperties(Role role) {
		StringBuffer buf = new StringBuffer();
		buf.append("<property name=\"id\" value=\"").append(escapeXml(role.getID()))
				.append("\"/>\n").append(
						"<property name=\"name\" value=\"").append(
						escapeXml(role.getName())).append("\"/>\n").append(
						"<property name=\"ownerunitid\" value=\"").append(
						escapeXml(role.getOwnerUnitID())).append("\"/>\n").append(
						"<property name=\"parentroleid\" value=\"").append(
						escapeXml(role.getParentRoleID())).append("\"/>\n").append(
						"<property name=\"addmembers\" value=\"").append(escapeXml(toPsnList(role.getPersons()))).append("\"/>\n"
								).append(
						"<property name=\"description\" value=\"").append(
						escapeXml(role.getDescription())).append("\"/>\n");
		if (role.getExtInfo() != null) {
			Map.Entry entry = null;
			Iterator item = role.getExtInfo().entrySet().iterator();
			while (item.hasNext()) {
				entry = (Map.Entry) item.next();
				if ("id".equals((String) entry.getKey()))
					continue;
				buf.append("<property name=\"").append(escapeXml(entry.getKey())).append(
						"\" value=\"").append(escapeXml(entry.getValue())).append(
						"\"/>\n");
			}
		}
		return buf.toString();
	}
	
	/**
	 * Example: persons with ids a and b build ",a,b", which becomes "a,b". An empty list gives "".
	 * A null id is written as "null".
	 */
	static String toPsnList(List list){
		String result = "";
		for(int i=0;i<list.size();i++){
			result += "," + ((Person)list.get(i)).getID();
		}
		// The leading comma is removed only when at least one id was added.
		if(!"".equals(result)){
			result = result.substring(1);
		}
		return result;
	}

	/**
	 * Escapes the five XML special characters. It also escapes newline, carriage return and tab as
	 * numeric character references, because XML attribute-value normalization would otherwise turn
	 * those characters into plain spaces when the value is read back. Example: a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			case '\n': out.append("&#10;"); break;
			case '\r': out.append("&#13;"); break;
			case '\t': out.append("&#9;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public static String insertUnit(Unit unit) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeUnit, operationInsert, "insertUnit")).append(
				"\n");
		buf.append(getUnitProperties(unit)).append("</data>\n");
		return buf.toString();
	}

	public static String updateUnit(Unit unit) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeUnit, operationUpdate, "updateUnit")).append(
				"\n");
		buf.append(getUnitProperties(unit)).append("</data>\n");
		return buf.toString();
	}

	public static String delByUnitID(String id) {
		StringBuffer buf = new StringBuffer("\n");
		buf.append(prefix(typeUnit, operationDelete, "delByUnitID")).append(
				"\n");
		buf.append("<property name=\"id\" value=\"").append(escapeXml(id)).append("\"/>\n")
				.append("</data>\n");
		return buf.toString();
	}

	/**
	 * Writes id, name, leaderroleid and description, then the extInfo entries, with the same rule
	 * of skipping an "id" key as the person properties.
	 */
	static String getUnitProperties(Unit unit) {
		StringBuffer buf = new StringBuffer();
		buf.append("<property name=\"id\" value=\"").append(escapeXml(unit.getID()))
				.append("\"/>\n").append(
						"<property name=\"name\" value=\"").append(
						escapeXml(unit.getName())).append("\"/>\n").append(
						"<property name=\"leaderroleid\" value=\"").append(
						escapeXml(unit.getLeaderRoleID())).append("\"/>\n").append(
						"<property name=\"description\" value=\"").append(
						escapeXml(unit.getDescription())).append("\"/>\n");
		if (unit.getExtInfo() != null) {
			Map.Entry entry = null;
			Iterator item = unit.getExtInfo().entrySet().iterator();
			while (item.hasNext()) {
				entry = (Map.Entry) item.next();
				if ("id".equals((String) entry.getKey()))
					continue;
				buf.append("<property name=\"").append(escapeXml(entry.getKey())).append(
						"\" value=\"").append(escapeXml(entry.getValue())).append(
						"\"/>\n");
			}
		}
		return buf.toString();
	}

	/**
	 * 完成通告
	 */
	public static void executeNotify(String data, int type, int act)
			throws OrgException {
		// The data parameter is expected to hold one or more fragments from the methods above.
		// Wrapping them under a single org root turns them into one document.
		data = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<org>").append(
				data).append("</org>\n").toString();
		List arrList = null;
		try {
			// If the notifiers cannot be loaded, the error is logged, nothing is sent and the
			// caller gets an OrgException.
			arrList = NotifyFactory.getUpdateNotifyArray();
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw new OrgException(type, act, e.getMessage());
		}
		OrgUpdateNotify notify = null;
		// Notifiers run in list order, with the workflow notifier first. The first notifier that
		// throws stops the loop, so later notifiers receive nothing and earlier ones are not
		// undone here. Only the exception's message is carried into the OrgException.
		if (arrList != null)
			for (int i = 0; i < arrList.size(); i++) {
				notify = (OrgUpdateNotify) arrList.get(i);
				try {
					notify.notify(data);
				} catch (Exception e) {
					throw new OrgException(type, act, e.getMessage());
				}
			}
	}

	/**
	 * 通告回滚
	 */
	public static void rollbackNotify() {
		// This method never throws. A failure to load the notifiers is logged and ends the method,
		// and a failing undo is logged while the loop goes on, so every notifier in the list still
		// gets its undo call.
		List arrList = null;
		try {
			arrList = NotifyFactory.getUpdateNotifyArray();
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return;
		}
		OrgUpdateNotify notify = null;
		if (arrList != null)
			for (int i = 0; i < arrList.size(); i++) {
				notify = (OrgUpdateNotify) arrList.get(i);
				try {
					notify.undo();
				} catch (Exception e) {
					LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
				}
			}
	}

	public static void main(String[] args) {
	}

}
