/*
 * Writes changes to units, roles and people into the ORG_* tables and their configured extension
 * tables, and keeps the maps held by the DBOrg singleton in step. Each change method locks the
 * matching shared map (units, roles or persons) for its whole run and edits the cached objects in
 * it. It then builds SQL strings and runs them in order through the shared agent's
 * executeUpdateInTran, using the caller's session ID. When the SQL succeeds, a cache-sync task is
 * queued if CacheSynchronizeConfig enables it. On failure an OrgException is thrown, and every
 * method except updateUnit first records it on DBOrg.
 */
package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.buildtime.SystemSchemaOperator;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitObj;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.org.util.Encipher;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance serves all callers; the org-wide maps it edits live in DBOrg, not in this object.
 */
public class DBOrgAppLogic implements OrgAppLogic {
	/**
	 * Set lazily by getInstance on its first call and never reset here.
	 */
	protected static DBOrgAppLogic instance = null;
	/**
	 * Holds the cached unit, role, person and role-person maps that the change methods lock and
	 * edit.
	 */
	protected static DBOrg dbOrg = DBOrg.getInstance();

	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static DBOrgAppLogic getInstance() {
		if (instance == null) {
			instance = new DBOrgAppLogic();
		}
		return instance;
	}

	/**
	 * These three return the sibling role, person and unit logic singletons, so callers can reach
	 * them through this class.
	 */
	public static DBRoleAppLogic getDBRoleAppLogic() {
		return DBRoleAppLogic.getInstance();
	}

	public static DBPersonAppLogic getDBPersonAppLogic() {
		return DBPersonAppLogic.getInstance();
	}

	public static DBUnitAppLogic getDBUnitAppLogic() {
		return DBUnitAppLogic.getInstance();
	}

	/**
	 * Every SQL statement in this class runs through this agent's executeUpdateInTran, together
	 * with the caller's session ID.
	 */
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * 创建部门
	 * @param unitID -- 部门ID
	 * @param unitName -- 部门名字
	 * @param leaderRoleID -- 部门领导的角色ID
	 * @param description -- 部门描述
	 * @param extInfo -- 部门的扩展属性
	 * @return 部门对象
	 * @exception OrgExcetion
	 */
	public Unit createUnit(String sessionID, String unitID, String unitName, String leaderRoleID, String description, HashMap extInfo) throws OrgException {

		// The value object is built before the ID is checked; a null or empty unitID returns null
		// below, with nothing written and the map unchanged.
		UnitObj unit = new UnitObj(unitID, unitName);
		unit.setLeaderRoleID(leaderRoleID);
		unit.setDescription(description);
		unit.setExtInfo(extInfo);
		// The units map stays locked through the SQL and the cache sync, so other callers locking
		// the same map wait for this method.
		HashMap units = dbOrg.getUnits();
		synchronized (units) {
			String sql1, sql2;
			// The closing bracket of the column list is added in the else branch, once the ID has
			// passed the check.
			sql1 = "insert into ORG_UNIT(UNIT_ID,UNIT_NAME,LEADER_ROLE_ID,UNIT_DESC";
			if ((unitID == null) || unitID.equals(""))
				return null;
			else {
				// These nulls become empty strings because concat throws on null and escapeSql
				// passes null through. Only the name is trimmed.
				if (unitName == null)
					unitName = "";
				if (leaderRoleID == null)
					leaderRoleID = "";
				if (description == null)
					description = "";
				// For ID U1, name " Sales ", leader R1 and a null description this gives
				// values('U1', 'Sales', 'R1', '').
				sql2 = "values('".concat(escapeSql(unitID)).concat("', '").concat(escapeSql(unitName.trim())).concat("', '").concat(escapeSql(leaderRoleID)).concat("', '").concat(escapeSql(description)).concat("'");
				sql1 = sql1.concat(") ");
				sql2 = sql2.concat(")");
			}
			// This buffer stays empty unless an extension unit table is configured.
			StringBuffer buf = new StringBuffer();

			//在扩展部门表记录扩展属性
			if ((OrgConfig.extUnitTable != null) && (!OrgConfig.extUnitTable.equals(""))) {
				buf.append("insert into ");
				buf.append(OrgConfig.extUnitTable);
				Map extUnitProperties = OrgConfig.extUnitProperties;
				String fields = "";
				String values = "";
				Iterator iterKey = null;
				String key = null;
				String field = null;
				// unit_id is always the first column, so the extension row carries the same key as
				// the ORG_UNIT row.
				fields = fields.concat("unit_id,");
				values = values.concat("'").concat(escapeSql(unitID)).concat("',");
				// With null or empty extInfo the insert holds only unit_id.
				if (extInfo != null && extInfo.size() != 0) {
					iterKey = extInfo.keySet().iterator();
					while (iterKey.hasNext()) {
						key = iterKey.next().toString();
						// Each extInfo key must be a key of extUnitProperties, whose value is the
						// column name. An unmapped key makes get return null, and toString then
						// throws NullPointerException.
						field = extUnitProperties.get(key).toString();
						fields = fields.concat(field).concat(",");
						values = values.concat("'").concat(escapeSql(extInfo.get(key).toString())).concat("',");
					}
				}
				//去掉最后一个","
				fields = fields.substring(0, fields.length() - 1);
				values = values.substring(0, values.length() - 1);
				// With extInfo {region=N} and region mapped to REGION_CODE, the trimmed lists give
				// (unit_id,REGION_CODE) values('U1','N').
				buf.append("(");
				buf.append(fields);
				buf.append(")");
				buf.append(" values(");
				buf.append(values);
				buf.append(")");
			}

			// The base row is inserted first, then the extension row. The map gains the unit only
			// after both inserts succeed.
			try {
				getAgent().executeUpdateInTran(sessionID, sql1.concat(sql2));
				getAgent().executeUpdateInTran(sessionID, buf.toString());
				units.put(unitID, unit);
				// Sync runs only when the flag reads "true", ignoring case. An exception from the
				// sync also reaches the catch block below.
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);

				}
			} catch (Exception ex) {
				// The message is printed, the exception is recorded on DBOrg and then thrown. The
				// units map was not changed on this path.
				System.out.println(ex.getMessage());
				OrgException orgEx = new OrgException(1, 0, unitName);
				dbOrg.setException(orgEx);
				throw orgEx;
			}

		}
		return unit;
	}

	/**
	 * 创建角色
	 * @param roleID -- 角色ID
	 * @param roleName -- 创建角色的名字
	 * @param ownerUnitID -- 角色所归属的部门ID
	 * @param parentRoleID -- 角色的父亲角色ID
	 * @param description -- 角色描述
	 * @param extInfo -- 扩展属性
	 * @return 角色对象
	 * @exception OrgException
	 */
	public Role createRole(String sessionID, String roleID, String roleName, String ownerUnitID, String parentRoleID, String description, HashMap extInfo) throws OrgException {

		// Unlike createUnit, roleID is not checked; a null makes escapeSql return null, and the
		// following concat throws NullPointerException.
		RoleObj role = new RoleObj(roleID, roleName);
		role.setOwnerUnitID(ownerUnitID);
		role.setParentRoleID(parentRoleID);
		role.setDescription(description);
		role.setExtInfo(extInfo);
		HashMap roles = dbOrg.getRoles();
		synchronized (roles) {
			// The role enters the shared map before any SQL runs, and the catch block below does
			// not take it out.
			roles.put(role.getID(), role);
			String sql1, sql2;
			sql1 = "insert into ORG_ROLE(ROLE_ID,ROLE_NAME,OWNER_UNIT_ID,PARENT_ROLE_ID,ROLE_DESC";
			// Nulls become empty strings for the same concat reason as in createUnit; only the
			// name is trimmed.
			if (roleName == null)
				roleName = "";
			if (ownerUnitID == null)
				ownerUnitID = "";
			if (parentRoleID == null)
				parentRoleID = "";
			if (description == null)
				description = "";
			// Role R2 named "Clerk", owned by U1, with parent R1 and no description, gives
			// values('R2', 'Clerk', 'U1', 'R1', '').
			sql2 = "values('".concat(escapeSql(roleID)).concat("', '").concat(escapeSql(roleName.trim())).concat("', '").concat(escapeSql(ownerUnitID)).concat("', '").concat(escapeSql(parentRoleID)).concat("', '")
					.concat(escapeSql(description)).concat("'");
			sql1 = sql1.concat(") ");
			sql2 = sql2.concat(")");
			StringBuffer buf = new StringBuffer();

			//在扩展角色表记录扩展属性
			if ((OrgConfig.extRoleTable != null) && (!OrgConfig.extRoleTable.equals(""))) {
				buf.append("insert into ");
				buf.append(OrgConfig.extRoleTable);
				Map extRoleProperties = OrgConfig.extRoleProperties;
				String fields = "";
				String values = "";
				Iterator iterKey = null;
				String key = null;
				String field = null;
				// role_id leads the column list so the extension row shares the ORG_ROLE key.
				fields = fields.concat("role_id,");
				values = values.concat("'").concat(escapeSql(roleID)).concat("',");
				if (extInfo != null && extInfo.size() != 0) {
					iterKey = extInfo.keySet().iterator();
					while (iterKey.hasNext()) {
						key = iterKey.next().toString();
						// An extInfo key missing from extRoleProperties throws
						// NullPointerException here.
						field = extRoleProperties.get(key).toString();
						fields = fields.concat(field).concat(",");
						values = values.concat("'").concat(escapeSql(extInfo.get(key).toString())).concat("',");
					}
				}
				//去掉最后一个","
				fields = fields.substring(0, fields.length() - 1);
				values = values.substring(0, values.length() - 1);
				buf.append("(");
				buf.append(fields);
				buf.append(")");
				buf.append(" values(");
				buf.append(values);
				buf.append(")");
			}

			try {
				// The ORG_ROLE insert runs before the extension insert, both in the session's
				// transaction.
				getAgent().executeUpdateInTran(sessionID, sql1.concat(sql2));
				getAgent().executeUpdateInTran(sessionID, buf.toString());

				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}

			} catch (Exception ex) {
				// The role's name goes into the exception; the map entry added above stays.
				OrgException orgEx = new OrgException(1, 0, roleName);
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return role;
	}

	/**
	 * 创建人员对象
	 * @param psnID -- 人员ID
	 * @param account -- 用户登陆帐号
	 * @param password -- 用户登陆口令
	 * @param fullName -- 用户姓名
	 * @param description -- 用户描述
	 * @param extInfo -- 扩展属性
	 * @return 人员对象
	 * @exception OrgException
	 */
	public Person createPsn(String sessionID, String psnID, String account, String password, String fullName, String description, HashMap extInfo) throws OrgException {

		// The cached object is built from the raw password argument, before it is encoded below.
		PersonObj person = new PersonObj(psnID, account, password);
		person.setFullName(fullName);
		person.setExtInfo(extInfo);
		person.setDescription(description);
		HashMap users = dbOrg.getPsns();
		synchronized (users) {
			// The person enters the shared map before any SQL runs.
			users.put(psnID, person);
			String sql1, sql2;
			// The column list is closed here, so sql2 adds only the closing bracket of the values
			// list.
			sql1 = "insert into ORG_PERSON(PSN_ID,PSN_ACCOUNT,PSN_PWD,PSN_NAME,PSN_DESC)";
			//password需要进行字符处理
			password = StrTool.replace(Encipher.EncodePasswd(password), "'", "''");
			if (fullName == null)
				fullName = "";
			if (description == null)
				description = "";
			// psnID and account are trimmed and must be non-null; fullName is trimmed; description
			// is written as given.
			sql2 = "values('".concat(escapeSql(psnID.trim())).concat("', '").concat(escapeSql(account.trim())).concat("', '").concat(password).concat("', '").concat(escapeSql(fullName.trim()))
					.concat("', '").concat(escapeSql(description)).concat("'");
			sql2 = sql2.concat(")");
			// The session must have a cached persistence manager. Its toolkit gives column types,
			// so date columns can be written in the database's own form.
			DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
			DrmDBToolKit tkit = (DrmDBToolKit) pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
			ColumnInfoBean fieldBean = null;
			ColumnInfoBean[] fieldArray = null;
			String schemaName = SystemSchemaOperator.getSchemaName(tkit.getDataSource());
			StringBuffer buf;
			List bufsList = new ArrayList();
			//在扩展表中记录人员的扩展属性
			Map extPsnTableMap = OrgConfig.extPsnTableMap;
			Iterator iterExtPsn = null;
			if (extPsnTableMap != null) {
				String extPsnTableName = null;
				Map extPsnProperties = null;
				iterExtPsn = extPsnTableMap.keySet().iterator();
				while (iterExtPsn.hasNext()) {
					// Every configured table gets an insert, even one whose keys match nothing in
					// extInfo; that insert then holds only psn_id.
					buf = new StringBuffer();
					extPsnTableName = (String) iterExtPsn.next();
					buf.append("insert into ");
					buf.append(extPsnTableName);
					extPsnProperties = (Map) extPsnTableMap.get(extPsnTableName);
					String fields = "";
					String values = "";
					String value = "";
					Iterator iterKey = null;
					String key = null;
					String field = null;
					fields = fields.concat("psn_id,");
					values = values.concat("'").concat(escapeSql(psnID)).concat("',");
					if (extInfo != null && extInfo.size() != 0) {
						iterKey = extInfo.keySet().iterator();
						while (iterKey.hasNext()) {
							key = iterKey.next().toString();
							// Keys not mapped for this table are skipped, so one extInfo can fill
							// columns across several tables.
							if (extPsnProperties.get(key) == null)
								continue;
							field = extPsnProperties.get(key).toString();

							//字段名为空时跳过
							if (field == null || field.equalsIgnoreCase(""))
								continue;
							fields = fields.concat(field).concat(",");
							// Only the first column-info entry is read, and its type name decides
							// whether the value is treated as a date.
							fieldArray = tkit.getColumnInfo(schemaName, extPsnTableName.toUpperCase(), field.toUpperCase());
							fieldBean = fieldArray[0];
							// extInfo values must be non-null, because toString is called on them.
							value = extInfo.get(key).toString();
							// A non-empty value for a date column must be in yyyy-mm-dd form, as
							// Date.valueOf needs. It is turned into a platform date expression and
							// added unquoted. Any other value is quoted and escaped.
							if (fieldBean.getTypeName().equalsIgnoreCase("date") && value != null && !value.equals("")) {
								value = convertToTargetDBDate(tkit.getDataSource(), value);
								values = values.concat(value).concat(",");
							} else {
								values = values.concat("'").concat(escapeSql(value)).concat("',");
							}
						}
					}
					//去掉最后一个","
					fields = fields.substring(0, fields.length() - 1);
					values = values.substring(0, values.length() - 1);
					buf.append("(");
					buf.append(fields);
					buf.append(")");
					buf.append(" values(");
					buf.append(values);
					buf.append(")");

					bufsList.add(buf);
				}
			}

			try {
				// A single space joins the column list and the values. The extension inserts then
				// run in the map's iteration order.
				getAgent().executeUpdateInTran(sessionID, sql1.concat(" ").concat(sql2));
				for (int i = 0; i < bufsList.size(); i++) {
					getAgent().executeUpdateInTran(sessionID, bufsList.get(i).toString());
				}

				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				// The account, not the ID, goes into the exception.
				OrgException orgEx = new OrgException(0, 0, account);
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return person;
	}

	/**
	 * 删除角色
	 * @param roleID -- 角色ID
	 * @exception OrgExcetion
	 */
	public int removeRole(String sessionID, String roleID) throws OrgException {
		// The role leaves the map before the SQL runs, and the catch block does not put it back.
		HashMap roles = dbOrg.getRoles();
		int ret;
		synchronized (roles) {
			roles.remove(roleID);
			String sql1, sql2 = null, sql3;
			// Link rows go first, then the extension row, then the ORG_ROLE row, all in one
			// session transaction.
			sql1 = "delete from ORG_ROLE_PSN_MAP where ROLE_ID='".concat(escapeSql(roleID)).concat("'");

			//在扩展角色表中删除角色
			if (OrgConfig.extRoleTable != null) {
				sql2 = "delete from ".concat(OrgConfig.extRoleTable).concat(" where ROLE_ID='").concat(escapeSql(roleID)).concat("'");
			}
			sql3 = "delete from ORG_ROLE where ROLE_ID='".concat(escapeSql(roleID)).concat("'");
			try {
				// ret is overwritten by each statement, so the method returns the row count of the
				// ORG_ROLE delete.
				ret = getAgent().executeUpdateInTran(sessionID, sql1);
				if (sql2 != null) {
					ret = getAgent().executeUpdateInTran(sessionID, sql2);
				}
				ret = getAgent().executeUpdateInTran(sessionID, sql3);

				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(1, 1, roleID);
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	 * 删除用户
	 * @param psnID -- 用户ID
	 * @exception OrgException
	 */
	public int removePsn(String sessionID, String psnID) throws OrgException {

		HashMap psns = dbOrg.getPsns();
		int ret;
		synchronized (psns) {
			// The person leaves the map before the SQL runs.
			psns.remove(psnID);
			String sql1, sql2 = null, sql3;
			// Links in ORG_ROLE_PSN_MAP are removed first, then each configured extension table's
			// row, then the ORG_PERSON row.
			sql1 = "delete from ORG_ROLE_PSN_MAP where PSN_ID='".concat(escapeSql(psnID)).concat("'");
			List extSqlList = new ArrayList();
			Map extPsnTableMap = OrgConfig.extPsnTableMap;
			if (extPsnTableMap != null) {
				Iterator iter = extPsnTableMap.keySet().iterator();
				String extTableName = null;
				Map extPsnMap = null;
				while (iter.hasNext()) {
					extTableName = iter.next().toString();
					sql2 = "delete from ".concat(extTableName).concat(" where PSN_ID='").concat(escapeSql(psnID)).concat("'");
					extSqlList.add(sql2);
				}
			}
			sql3 = "delete from ORG_PERSON where PSN_ID='".concat(escapeSql(psnID)).concat("'");
			try {
				// The returned count is that of the last statement, the ORG_PERSON delete.
				ret = getAgent().executeUpdateInTran(sessionID, sql1);
				for (int i = 0; i < extSqlList.size(); i++) {
					ret = getAgent().executeUpdateInTran(sessionID, extSqlList.get(i).toString());
				}
				ret = getAgent().executeUpdateInTran(sessionID, sql3);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(0, 1, psnID);
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;

	}

	/**
	 * 删除部门
	 * @param unitID -- 部门ID
	 * @exception OrgException
	 */
	public int removeUnit(String sessionID, String unitID) throws OrgException {

		HashMap units = dbOrg.getUnits();
		int ret;
		synchronized (units) {
			// The unit leaves the map before the SQL runs.
			units.remove(unitID);
			String sql1, sql2 = null, sql3;
			// Roles owned by the unit keep their rows, but their owner is set to null rather than
			// deleted. Their cached owner IDs are not changed here.
			sql1 = "update ORG_ROLE set OWNER_UNIT_ID=null".concat(" where OWNER_UNIT_ID='").concat(escapeSql(unitID)).concat("'");

			//在扩展部门表中删除部门
			if (OrgConfig.extUnitTable != null) {
				sql2 = "delete from ".concat(OrgConfig.extUnitTable).concat(" where UNIT_ID='").concat(escapeSql(unitID)).concat("'");
			}
			sql3 = "delete from ORG_UNIT where UNIT_ID='".concat(escapeSql(unitID)).concat("'");
			try {
				getAgent().executeUpdateInTran(sessionID, sql1);
				if (sql2 != null) {
					getAgent().executeUpdateInTran(sessionID, sql2);
				}
				// Only the ORG_UNIT delete sets the returned count.
				ret = getAgent().executeUpdateInTran(sessionID, sql3);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(0, 1, unitID);
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	* 更新人员信息
	* @param psn -- 用户对象
	* @throws OrgException
	*/
	public int updatePsn(String sessionID, Person psn) throws OrgException {
		HashMap psns = dbOrg.getPsns();
		StringBuffer extBuf = new StringBuffer();
		int ret;
		synchronized (psns) {
			// The cached person with the same ID must exist; any field that is set below calls a
			// setter on it.
			Person userFromHM = (Person) psns.get(psn.getID());
			// SET always starts by assigning PSN_ID to itself. That way each later clause can open
			// with "', ", and the where part closes the last quote.
			String update = "update ORG_PERSON set PSN_ID='";
			update = update.concat(escapeSql(psn.getID()));

			// An empty account is skipped, while empty names and descriptions are written. Account
			// a1 and name Ann for P1 give set PSN_ID='P1', PSN_ACCOUNT='a1', PSN_NAME='Ann' where
			// PSN_ID='P1'.
			if (psn.getAccount() != null && !psn.getAccount().equals("")) {
				update = update.concat("', PSN_ACCOUNT='").concat(escapeSql(psn.getAccount().trim()));
				userFromHM.setAccount(psn.getAccount().trim());
			}
			if (psn.getPassword() != null) {
				// The cache keeps the raw password, and the table gets the encoded one.
				userFromHM.setPassword(psn.getPassword());
				String password = StrTool.replace(Encipher.EncodePasswd(psn.getPassword()), "'", "''");
				update = update.concat("', PSN_PWD='").concat(password);
			}
			if (psn.getFullName() != null) {
				update = update.concat("', PSN_NAME='").concat(escapeSql(psn.getFullName().trim()));
				userFromHM.setFullName(psn.getFullName().trim());
			}
			if (psn.getDescription() != null) {
				update = update.concat("', PSN_DESC='").concat(escapeSql(psn.getDescription()));
				userFromHM.setDescription(psn.getDescription());
			}
			String where = "' where PSN_ID='".concat(escapeSql(psn.getID())).concat("'");
			String sql = new StringBuffer(String.valueOf(update)).append(where).toString();

			//更新值对象中声明的扩展属性
			HashMap extInfo = psn.getExtInfo();
			//存放字段更新SQL
			List bufsList = new ArrayList();
			// Extension updates are built only for non-empty extInfo. extPsnTableMap is then
			// iterated with no null check.
			if (extInfo != null && extInfo.size() != 0) {
				DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
				DrmDBToolKit tkit = (DrmDBToolKit) pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
				ColumnInfoBean fieldBean = null;
				ColumnInfoBean[] fieldArray = null;
				String schemaName = SystemSchemaOperator.getSchemaName(tkit.getDataSource());

				Map extPsnTableMap = OrgConfig.extPsnTableMap;
				String extTableName = null;
				Map extPsnProperties = null;
				Iterator iter = null;
				Iterator iterTable = extPsnTableMap.keySet().iterator();
				while (iterTable.hasNext()) {
					extTableName = iterTable.next().toString();
					extPsnProperties = (Map) extPsnTableMap.get(extTableName);
					// A fresh buffer is used for each table. extBuf therefore ends holding only
					// the last table's text, and bufsList keeps each table's buffer.
					extBuf = new StringBuffer();
					iter = extInfo.keySet().iterator();
					extBuf.append("update ");
					extBuf.append(extTableName);
					extBuf.append(" set ");
					while (iter.hasNext()) {
						String key = (String) iter.next();
						//该属性不属于当前表，跳过
						if (extPsnProperties.get(key) == null)
							continue;
						String field = extPsnProperties.get(key).toString();
						String value = (String) extInfo.get(key);
						if (value == null)
							value = "";
						if (field == null || field.equalsIgnoreCase(""))
							continue;
						// An "=" in the buffer means a column has already been added, so the next
						// one needs a comma.
						if (extBuf.toString().indexOf("=") > -1)
							extBuf.append(",");
						extBuf.append(field);
						fieldArray = tkit.getColumnInfo(schemaName, extTableName.toUpperCase(), field.toUpperCase());
						fieldBean = fieldArray[0];
						value = (String) extInfo.get(key);
						// A null extInfo value becomes an empty string and is written as ''.
						if (value == null)
							value = "";
						/**
						 * 如果是日期类型的字段，需要依据数据库平台转换字段值 
						 */
						if (fieldBean.getTypeName().equalsIgnoreCase("date") && value != null && !value.equals("")) {
							// The date is converted as in createPsn and added without quotes.
							value = convertToTargetDBDate(tkit.getDataSource(), value);
							extBuf.append("=");
							extBuf.append(value);
						} else {
							extBuf.append("='");
							extBuf.append(escapeSql(value));
							extBuf.append("'");
						}

					}

					//当前表没有需要更新的属性，跳过
					if (extBuf.toString().indexOf("=") == -1)
						continue;
					extBuf.append(" where psn_id='");
					extBuf.append(escapeSql(psn.getID()));
					extBuf.append("'");

					bufsList.add(extBuf);
				}
				// The cached extension map must be non-null. It takes in the new values before the
				// SQL runs.
				HashMap old = userFromHM.getExtInfo();
				old.putAll(extInfo);

			}
			try {
				// The returned count is from the ORG_PERSON update; the counts of the extension
				// updates are ignored.
				ret = getAgent().executeUpdateInTran(sessionID, sql);
				for (int i = 0; i < bufsList.size(); i++) {
					getAgent().executeUpdateInTran(sessionID, bufsList.get(i).toString());
				}
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(0, 2, psn.getAccount());
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	* 更新角色信息
	* @param role -- 角色对象
	* @throws OrgException
	*/
	public int updateRole(String sessionID, Role role) throws OrgException {

		StringBuffer sb = new StringBuffer();
		HashMap roles = dbOrg.getRoles();
		StringBuffer extBuf = new StringBuffer();
		int ret;
		synchronized (roles) {
			// The cached role with the same ID must exist for any field that is set.
			Role roleFromHM = (Role) roles.get(role.getID());
			sb.append("update ORG_ROLE set ROLE_ID='");
			sb.append(escapeSql(role.getID()));

			// An empty name, owner or parent is skipped, so these columns cannot be cleared
			// through this method; an empty description is written.
			if (role.getName() != null && !role.getName().equals("")) {
				sb.append("',ROLE_NAME='");
				sb.append(escapeSql(role.getName().trim()));
				roleFromHM.setName(role.getName().trim());
			}
			if (role.getOwnerUnitID() != null && !role.getOwnerUnitID().equals("")) {
				sb.append("',OWNER_UNIT_ID='");
				sb.append(escapeSql(role.getOwnerUnitID()));
				roleFromHM.setOwnerUnitID(role.getOwnerUnitID());
			}
			if (role.getParentRoleID() != null && !role.getParentRoleID().equals("")) {
				sb.append("',PARENT_ROLE_ID='");
				sb.append(escapeSql(role.getParentRoleID()));
				roleFromHM.setParentRoleID(role.getParentRoleID());
			}
			if (role.getDescription() != null) {
				sb.append("',ROLE_DESC='");
				sb.append(escapeSql(role.getDescription()));
				roleFromHM.setDescription(role.getDescription());
			}
			sb.append("' where ROLE_ID='");
			sb.append(escapeSql(role.getID()));
			sb.append("'");

			//更新值对象中声明的扩展属性
			HashMap extInfo = role.getExtInfo();
			// Only the single extRoleTable is updated, and each extInfo key must be mapped in
			// extRoleProperties.
			if (extInfo != null && extInfo.size() != 0) {
				Map extRoleProperties = OrgConfig.extRoleProperties;
				Iterator iter = extInfo.keySet().iterator();
				extBuf.append("update ");
				extBuf.append(OrgConfig.extRoleTable);
				extBuf.append(" set ");
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String field = extRoleProperties.get(key).toString();
					String value = (String) extInfo.get(key);
					// The "=" check adds commas between columns. Keys a and b mapped to A and B
					// give set A='x',B='y'.
					if (extBuf.toString().indexOf("=") > -1)
						extBuf.append(",");
					extBuf.append(field);
					extBuf.append("='");
					extBuf.append(escapeSql(value));
					extBuf.append("'");
				}

				extBuf.append(" where role_id='");
				extBuf.append(escapeSql(role.getID()));
				extBuf.append("'");

				// The cached extension map is merged before the SQL runs.
				HashMap old = roleFromHM.getExtInfo();
				old.putAll(extInfo);
			}
			try {
				ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
				// ret is overwritten with the count of this second statement.
				ret = getAgent().executeUpdateInTran(sessionID, extBuf.toString());
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(1, 2, role.getName());
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	* 更新部门信息
	* @param unit -- 部门对象
	* @throws OrgException
	*/
	public int updateUnit(String sessionID, Unit unit) throws OrgException {
		StringBuffer sb = new StringBuffer();
		HashMap units = dbOrg.getUnits();
		StringBuffer extBuf = new StringBuffer();
		int ret;
		synchronized (units) {
			// The cached unit with the same ID must exist for any field that is set.
			Unit unitFromHM = (Unit) units.get(unit.getID());
			sb.append("update ORG_UNIT set UNIT_ID='");
			sb.append(escapeSql(unit.getID()));

			// An empty name or leader is skipped, and an empty description is written, the same
			// rules as updateRole.
			if (unit.getName() != null && !unit.getName().equals("")) {
				sb.append("',UNIT_NAME='");
				sb.append(escapeSql(unit.getName().trim()));
				unitFromHM.setName(unit.getName().trim());
			}
			//leaderRoleID可能为空
			if (unit.getLeaderRoleID() != null && !unit.getLeaderRoleID().equals("")) {
				sb.append("',LEADER_ROLE_ID='");
				sb.append(escapeSql(unit.getLeaderRoleID()));
				unitFromHM.setLeaderRoleID(unit.getLeaderRoleID());
			}

			if (unit.getDescription() != null) { //description可能为空
				sb.append("',UNIT_DESC='");
				sb.append(escapeSql(unit.getDescription()));
				unitFromHM.setDescription(unit.getDescription());
			}
			sb.append("' where UNIT_ID='");
			sb.append(escapeSql(unit.getID()));
			sb.append("'");

			//更新值对象中声明的扩展属性
			HashMap extInfo = unit.getExtInfo();
			// Only the single extUnitTable is updated, and each key must be mapped in
			// extUnitProperties.
			if (extInfo != null && extInfo.size() != 0) {
				Map extUnitProperties = OrgConfig.extUnitProperties;
				Iterator iter = extInfo.keySet().iterator();
				extBuf.append("update ");
				extBuf.append(OrgConfig.extUnitTable);
				extBuf.append(" set ");
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String field = extUnitProperties.get(key).toString();
					String value = (String) extInfo.get(key);
					if (extBuf.toString().indexOf("=") > -1)
						extBuf.append(",");
					extBuf.append(field);
					extBuf.append("='");
					extBuf.append(escapeSql(value));
					extBuf.append("'");
				}

				extBuf.append(" where unit_id='");
				extBuf.append(escapeSql(unit.getID()));
				extBuf.append("'");

				// The cached extension map must be non-null; it is merged before the SQL runs.
				HashMap old = unitFromHM.getExtInfo();
				old.putAll(extInfo);
			}
			try {
				ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
				ret = getAgent().executeUpdateInTran(sessionID, extBuf.toString());
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				// Unlike the other methods, this exception is thrown without being recorded on
				// DBOrg.
				throw new OrgException(1, 2, unit.getID());
			}
		}
		return ret;
	}

	/**
	* 删除全部角色
	*/
	public int removeAllRoles(String sessionID) throws OrgException {
		int ret;

		String sql1, sql2, sql3 = null, sql4;
		// Leader references in ORG_UNIT are cleared first, then links, extension rows and roles,
		// in one session transaction.
		sql1 = "update ORG_UNIT set LEADER_ROLE_ID=NULL";
		sql2 = "delete from ORG_ROLE_PSN_MAP";

		//在扩展角色表删除所有角色，注意这一步需在删除ORG_ROLE表前
		if (OrgConfig.extRoleTable != null) {
			sql3 = "delete from ".concat(OrgConfig.extRoleTable);
		}
		sql4 = "delete from ORG_ROLE";

		HashMap roles = dbOrg.getRoles();
		synchronized (roles) {
			// The map is emptied before the SQL runs, and the catch block does not refill it.
			roles.clear();
			try {
				// The returned count comes from the ORG_ROLE delete.
				ret = getAgent().executeUpdateInTran(sessionID, sql1);
				ret = getAgent().executeUpdateInTran(sessionID, sql2);
				if (sql3 != null) {
					ret = getAgent().executeUpdateInTran(sessionID, sql3);
				}
				ret = getAgent().executeUpdateInTran(sessionID, sql4);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(1, 2, "removeAllRoles");
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	* 删除全部用户
	*/
	public int removeAllPsns(String sessionID) throws OrgException {
		int ret;

		String sql1, sql2 = null, sql3;
		// All role links are deleted before any person rows.
		sql1 = "delete from ORG_ROLE_PSN_MAP";
		List extSqlList = new ArrayList();
		//在扩展人员表删除所有人员，注意这一步需在删除ORG_PERSON表前
		Map extPsnTableMap = OrgConfig.extPsnTableMap;
		if (extPsnTableMap != null) {
			Iterator iter = extPsnTableMap.keySet().iterator();
			String extTableName = null;
			while (iter.hasNext()) {
				extTableName = iter.next().toString();
				sql2 = "delete from ".concat(extTableName);
				extSqlList.add(sql2);
			}
		}
		sql3 = "delete from ORG_PERSON";

		HashMap psns = dbOrg.getPsns();
		synchronized (psns) {
			// The map is emptied before the SQL runs.
			psns.clear();
			try {
				// Extension tables are cleared in the map's iteration order. The returned count
				// comes from the ORG_PERSON delete.
				ret = getAgent().executeUpdateInTran(sessionID, sql1);
				for (int i = 0; i < extSqlList.size(); i++) {
					ret = getAgent().executeUpdateInTran(sessionID, extSqlList.get(i).toString());
				}
				ret = getAgent().executeUpdateInTran(sessionID, sql3);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(1, 2, "removeAllUsers");
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	* 删除全部部门
	*/
	public int removeAllUnits(String sessionID) throws OrgException {
		int ret;

		String sql1, sql2 = null;
		// Unlike removeUnit, OWNER_UNIT_ID and LEADER_ROLE_ID references in ORG_ROLE are left as
		// they are.
		sql1 = "delete from ORG_UNIT";
		//在扩展部门表中删除所有部门
		if (OrgConfig.extUnitTable != null) {
			sql2 = "delete from ".concat(OrgConfig.extUnitTable);
		}

		HashMap units = dbOrg.getUnits();
		synchronized (units) {
			// The map is emptied before the SQL runs.
			units.clear();
			try {
				if (sql2 != null) {
					// The extension table is cleared before ORG_UNIT. Only the ORG_UNIT delete
					// sets the returned count.
					getAgent().executeUpdateInTran(sessionID, sql2);
				}
				ret = getAgent().executeUpdateInTran(sessionID, sql1);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org", sessionID);
				}
			} catch (Exception ex) {
				OrgException orgEx = new OrgException(1, 2, "removeAllUnits");
				dbOrg.setException(orgEx);
				throw orgEx;
			}
		}
		return ret;
	}

	/**
	 * 根据不同数据库平台的特殊要求，将相应字符型日期改为数据库所支持的日期格式
	 */
	private String convertToTargetDBDate(String dsID, String strDate) {
		// Date.valueOf needs yyyy-[m]m-[d]d and throws IllegalArgumentException otherwise. That
		// exception is raised before the try block, and the callers build SQL outside their own
		// try blocks.
		Date date = Date.valueOf(strDate);
		DBPersistenceManager pm;
		try {
			// dsID is the data source name from the toolkit; the persistence manager is looked up
			// by that name.
			pm = DBAccessHelper.getPMByName(dsID);
			// With no database platform the result is null instead of a date expression.
			if (pm.getDatabasePlatform() == null) {
				return null;
			} else {
				//使用数据库原生SQL格式生成日期表达式
				pm.getDatabasePlatform().setUsesNativeSQL(true);
				return pm.getDatabasePlatform().getDate(date);
			}
		} catch (Exception e) {
			// Failures are wrapped in RuntimeException, not OrgException, so the callers'
			// OrgException handling does not apply to them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将字符串中的单引号转义，用于SQL字符常量
	 */
	private static String escapeSql(String value) {
		// A null stays null; every single quote in any other value is doubled, so O'Neil becomes
		// O''Neil.
		if (value == null)
			return null;
		return StrTool.replace(value, "'", "''");
	}
}
