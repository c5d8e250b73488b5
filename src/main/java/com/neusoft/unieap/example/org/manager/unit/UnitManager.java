/*
 * A singleton that supports a unit-management page, working on the Org it gets from OrgFactory and
 * on the "unit" sections of the basic and extension XML configuration, both read once in the
 * constructor. toHTML renders the edit form from that configuration with field names prefixed
 * "org_unit_", and modifyRoleJs emits script that fills those same fields for one unit.
 * makePersistence reads the submitted form and deletes, updates or creates a unit inside a
 * "UNIEAP" transaction, restoring the Org and rolling back when a step fails. drawUnitsTree and
 * drawRolesTree collect tree script lines through DrawUnitsTree and DrawRolesTree, and preDel
 * warns before a deletion that would strip someone's last role.
 */
package com.neusoft.unieap.example.org.manager.unit;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.example.org.manager.role.DrawRolesTree;
import com.neusoft.unieap.example.org.manager.role.RoleFilter;
import com.neusoft.unieap.example.org.manager.util.OrgHtmlUtil;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class UnitManager {
	/**
	 * The "unit" entry of the basic configuration, used only by toHTML; it stays null if the
	 * constructor fails.
	 */
	private XMLBasicInfoData basicData ;

	/**
	 * Starts as an empty instance and is replaced by the constructor; if an earlier constructor
	 * step throws, this empty default remains.
	 */
	private XMLExtinfoData extendData = new XMLExtinfoData();

	private Org org = null;

	/**
	 * Created eagerly at class initialisation, so the configuration files are parsed once and
	 * later edits to them are not seen.
	 */
	private static UnitManager instance = new UnitManager();

	public static UnitManager getInstance() {
		return instance;
	}

	private UnitManager() {
		// Any exception is printed rather than rethrown, so the instance still exists while the
		// fields after the failing step keep their defaults.
		try {
			org = OrgFactory.getOrgFactory().getOrg();			
			basicData = getBasicData();
			extendData = getExtendData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从基本配置信息XML文件中得到unit配置信息。
	 * 
	 * @return XMLBasicInfoData目标配置信息。
	 * 
	 * @throws Exception
	 */
	private XMLBasicInfoData getBasicData() throws Exception {

		BasicInfoParser basicInfoParser = new BasicInfoParser(new StringBuffer(
				String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.BASICINFO_FILE)
				.toString());

		XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();

		Vector vecBasicData = basicInfo.getData();

		XMLBasicInfoData basicInfoData = null;

		// Returns the first entry whose type matches "unit" ignoring case; any later matching
		// entries are ignored.
		for (int i = 0; i < vecBasicData.size(); i++) {

			basicInfoData = (XMLBasicInfoData) vecBasicData.get(i);

			if (basicInfoData.getType().equalsIgnoreCase("unit")) {

				return basicInfoData;
			}
		}
		// Reaching here means the file has no unit section; the constructor catches this and
		// basicData stays null.
		throw new Exception("没有找到组织单元的基本配置信息。");
	}

	/**
	 * 从扩展性配置信息XML文件中得到unit配置信息。
	 * 
	 * @return XMLExtinfoData目标配置信息。
	 * 
	 * @throws Exception
	 */
	private XMLExtinfoData getExtendData() throws Exception {

		ExtinfoParser extendInfoParser = new ExtinfoParser(new StringBuffer(
				String.valueOf(EAPConfig.web_root_path)).append(OrgConfig.EXTINFO_FILE)
				.toString());

		XMLExtinfo extendInfo = extendInfoParser.getXmlExtinfo();

		Vector vecExtendData = extendInfo.getData();

		XMLExtinfoData extendInfoData = null;

		for (int i = 0; i < vecExtendData.size(); i++) {

			extendInfoData = (XMLExtinfoData) vecExtendData.get(i);

			if (extendInfoData.getType().equalsIgnoreCase("unit")) {

				return extendInfoData;
			}
		}
		throw new Exception("没有找到组织单元的扩展配置信息。");
	}
	
	/**
	 * Returns script lines that each assign a value to a field of the parent.edit frame, or an
	 * empty string when any lookup or formatting throws.
	 */
	public String modifyRoleJs(String unitID) {

		try {
			Unit unit = org.getUnitByID(unitID);

			StringBuffer buf = new StringBuffer("");

			buf.append(" parent.edit.document.all('").append("org_unit_")
					.append("id").append("').value = '").append(
							OrgHtmlUtil.format(unit.getID())).append("';\n");

			buf.append(" parent.edit.document.all('").append("org_unit_")
					.append("name").append("').value = '").append(
							OrgHtmlUtil.format(unit.getName())).append("';\n");
			buf.append(" parent.edit.document.all('").append("org_unit_")
					.append("description").append("').value = '").append(
							OrgHtmlUtil.format(unit.getDescription())).append(
							"';\n");
			
			String roleName = "";
			String id ="";
			// With no leader role both the visible role name and the hidden role id are written as
			// empty strings, clearing those fields.
			if (unit.getLeaderRoleID() != null
					&& !"".equals(unit.getLeaderRoleID())) {
				roleName = org.getRoleByID(unit.getLeaderRoleID()).getName();
				id = unit.getLeaderRoleID();
			}
			buf.append(" parent.edit.document.all('").append("org_unit_")
				.append("leaderroleid").append("').value = '").append(
						OrgHtmlUtil.format(roleName)).append("';\n");
			buf.append(" parent.edit.document.all('").append("org_unit_")
				.append("hidden_roleid").append("').value = '").append(
						OrgHtmlUtil.format(id)).append("';\n");		

			// Each stored extension value is formatted by the configured property whose name
			// equals its key; a key with no matching property writes an empty string into its
			// field.
			Iterator items = unit.getExtInfo().entrySet().iterator();

			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();

				String result = "";

				List properties = extendData.getProperties();

				for (int i = 0; i < properties.size(); i++) {
					XMLExtinfoDataProperty data = (XMLExtinfoDataProperty) properties
							.get(i);

					// Stops at the first property with this name, so a duplicated property name
					// uses its first definition.
					if (data.getName().equals(entry.getKey())) {
						result = OrgHtmlUtil.format(entry.getValue(), data);
						break;
					}
				}

				buf.append(" parent.edit.document.all('").append(
						"org_unit_").append(entry.getKey()).append(
						"').value = '").append(result).append("';\n");
			}

			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把XML配置信息推出HTML。
	 * 
	 * @return XML文件内容对应的HTML
	 * 
	 */

	public String toHTML(String webPath) {

		try {

			StringBuffer buf = new StringBuffer("");
			// The hidden field appended after the generated form is the one modifyRoleJs fills
			// with the leader role id.
			buf.append("\n").append("<input type='hidden' name='").append("org_unit_").append("hidden_roleid'").append(" value=''>\n");

			return OrgHtmlUtil.toHTML(basicData, extendData,
					"org_unit_",webPath).concat(buf.toString());

		} catch (Exception e) {

			e.printStackTrace();

			return "";
		}
	}
	
	/**
	 * Chooses the action from the request: a present "unitlist" parameter deletes, an id of an
	 * existing unit updates, anything else creates; success returns a message and failure throws
	 * an Exception carrying one.
	 */
	public String makePersistence(HttpServletRequest request) throws Exception {
			
		String sessionID = null;	
		
		String removeUnitId = request.getParameter("unitlist");
		
		// Any non-null value, including an empty one, selects deletion.
		if(removeUnitId!=null){//删除		
						
			try {
				sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
				String leaderid = org.getUnitByID(removeUnitId).getLeaderRoleID();
				// Only a unit with a leader role has its roles dismantled; for each role its
				// persons are removed first and then the role, before the unit itself is removed.
				if(leaderid!=null && !"".equals(leaderid)){//该单元有直接下级
					List roles = org.getAllRolesOfUnit(removeUnitId,false);
					for(int i = 0; i < roles.size(); i++){
						Role role = (Role)roles.get(i);
						List ps = org.getPsnsByRoleID(role.getID());//删除角色中的人员，再删除角色
						for(int k = 0;k < ps.size(); k++){
							org.getRoleAppLogic().removePsn(role.getID(), sessionID, ((Person)ps.get(k)).getID());
						}
						org.getOrgAppLogic().removeRole(sessionID, ((Role)roles.get(i)).getID());
					}
				}
				org.getOrgAppLogic().removeUnit(sessionID, removeUnitId);//删除单元
				org.save();
				CommonDataAccessApplogic.getInstance().commitTran(sessionID);	
				return "删除成功。";
			} catch (Exception e) {
				e.printStackTrace();
				// The in-memory Org is restored before the database transaction is rolled back so
				// both return to the state before the attempt.
				org.restore();
				CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);	
				throw new Exception("删除失败。");
			}				
		}
		
		String id = request.getParameter("org_unit_".concat("id"));
		String name = request.getParameter("org_unit_".concat("name"));
		String description = request.getParameter("org_unit_"
				.concat("description"));		

		Vector vec = extendData.getProperties();
		HashMap unitExtendInfo = new HashMap();
		
		for (int i = 0; i < vec.size(); i++) {

			XMLExtinfoDataProperty attr = (XMLExtinfoDataProperty) vec
					.get(i);
			String value = request.getParameter("org_unit_"
					.concat(attr.getName()));
			
			// Blank values and a property named "id" are left out of the map, and setExtInfo then
			// replaces the unit's extension data with only what remains.
			if(value!=null && !value.trim().equals("") && !attr.getName().equalsIgnoreCase("id")){
				unitExtendInfo.put(attr.getName(), value);
			}
		}				
		
		if(org.getUnitByID(id)!=null){//修改				
			Unit unit = org.getUnitByID(id);
			// The duplicate-name check runs only when the name changes, so saving a unit under its
			// own name passes.
			if(!unit.getName().equals(name) && org.getUnitByName(name)!=null){//名称重复
				throw new Exception("名称重复，增加失败。");					
			}			
			// The cached unit is changed before the transaction opens; if the update fails,
			// org.restore is what undoes these changes.
			try {
				unit.setName(name);
				unit.setExtInfo(unitExtendInfo);
				unit.setDescription(description);			
				sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
				org.getOrgAppLogic().updateUnit(sessionID, unit);					
				CommonDataAccessApplogic.getInstance().commitTran(sessionID);				
				return "修改成功。";			
			} catch (Exception e) {
				e.printStackTrace();
				org.restore();
				CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);	
				throw new Exception("修改失败。");
			}			
		}
		
		else{//增加
			// Creation is refused before any transaction starts when another unit already has this
			// name.
			if(org.getUnitByName(name)!=null){//名称重复
				throw new Exception("名称重复，增加失败。");					
			}			
			String parentunitid = request.getParameter("parentunitid");						
			try {
				sessionID = CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
				String leaderroleid = org.getUnitByID(parentunitid).getLeaderRoleID();
				// The leader role is created first so its id can be given to the new unit; the
				// role is then updated to point back at the unit as owner and at the parent unit's
				// leader role as its parent.
				Role role = org.getOrgAppLogic().createRole(sessionID, new UID().toString(), name, null, null, "", new HashMap());
				Unit unit = org.getOrgAppLogic().createUnit(sessionID, new UID().toString(), name, role.getID(), description, unitExtendInfo);
				role.setOwnerUnitID(unit.getID());
				role.setParentRoleID(leaderroleid);
				org.getOrgAppLogic().updateRole(sessionID, role);
				org.save();
				CommonDataAccessApplogic.getInstance().commitTran(sessionID);	
				return "增加成功。";
			} catch (Exception e) {				
				org.restore();
				CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);	
				throw new Exception("增加失败。");		
			}			
		}		
	}
	
	
	/**
	 * 
	 * @param parentroleid
	 * @param isRightKey
	 */
	public List drawUnitsTree(String parentroleid, boolean isRightKey) {
		// A null filter makes the three-argument version call the accept-all overload of
		// DrawUnitsTree.
		return this.drawUnitsTree(parentroleid, isRightKey, null);
	}
	
	/**
	 * 
	 * @param parentroleid
	 * @param isRightKey
	 * @param unitFilter
	 */
	public List drawUnitsTree(String parentroleid,boolean isRightKey, UnitFilter unitFilter){
		Unit unit = null;
		DrawUnitsTree tree = new DrawUnitsTree(org);
		tree.setSupportMenu(isRightKey);
		List result = null;
		// An empty role id draws every root and orphan unit into one DrawUnitsTree, whose single
		// list grows and whose node numbers continue across roots; result ends as that shared
		// list, or null when there are no such units.
		if("".equals(parentroleid)){
			List root = org.getRootUnits();
			root.addAll(((DBOrg)org).getOrphanUnits());					
			for(int i = 0;i < root.size(); i++){
				unit = (Unit)root.get(i);
				if(unitFilter == null)
					result = tree.getUnitsTree(unit.getID());
				else					
					result = tree.getUnitsTree(unit.getID(), unitFilter);					
			}
		}else{
			// Otherwise the tree starts at the unit that owns the given role.
			Role role = org.getRoleByID(parentroleid);				
			unit = org.getUnitByID(role.getOwnerUnitID());
			if(unitFilter == null)
				result = tree.getUnitsTree(unit.getID());
			else					
				result = tree.getUnitsTree(unit.getID(), unitFilter);					
		}		
		
		return result;
		
	}
	
	
    /**
     * Returns the list from the last getRolesTree call over all absolute root and orphan roles, or
     * null when there are none.
     */
    public List drawRolesTree(){
    	List result = null;
    	RoleFilter filter = new RoleFilter(){			
    		public boolean accept(Role role) {				
    			// Accepts a role only when its parent role id is exactly "" and it has no owning
    			// unit; a null parent id fails because "".equals(null) is false.
    			if("".equals(role.getParentRoleID()) 
    					&& (role.getOwnerUnitID() == null || "".equals(role.getOwnerUnitID())))
    				return true;
    			return false;
    		}		
    	};
    	DrawRolesTree tree = new DrawRolesTree(org);
    	List list = org.getAbsoluteRootRoles();
    	list.addAll(org.getOrphanRoles());
    	for(int i=0;i<list.size();i++){
    		Role role = (Role)list.get(i);
    		result = tree.getRolesTree(role.getID(), filter);
    	}   		    	
		return result;
    }
	
	/**
	 * Returns the warning text as soon as any person in one of the unit's roles holds at most one
	 * role in total, for example a person whose only role belongs to this unit; an empty string
	 * means no such person was found.
	 */
	public String preDel(String id){
		List rolelist = org.getAllRolesOfUnit(id,false);
		for(int i=0; i< rolelist.size(); i++){
			Role role = (Role)rolelist.get(i);
			String roleid = role.getID();
			List psns = org.getPsnsByRoleID(roleid);
			for(int j=0; j< psns.size(); j++){
				Person psn = (Person)psns.get(j);
				if(org.getRolesByPsnID(psn.getID()).size() <= 1){
					return "删除该组织单元导致某些人没有角色，您是否真的要删除？";
				}
			}
		}
		return "";
	}

}
