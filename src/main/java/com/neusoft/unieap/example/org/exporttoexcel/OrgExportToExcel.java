/*
 * Fills a FreeReport template with the organisation under a unit. It writes the unit name, then
 * the unit's leader role and that role's persons, then recurses through the child roles of each
 * role with genOrgTree. Each role level moves one column to the right. Rows are counted from the
 * template's row 4. Column 0 of every written row gets a running serial number equal to the row
 * minus 4. Row 4 is deleted only after the whole tree is written.
 */
package com.neusoft.unieap.example.org.exporttoexcel;

import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * 通过单位ID导出到Excel中
 */
public class OrgExportToExcel implements OrgExport {

	/**
	 * 通过单位ID，导出其下的所有机构树
	 * 
	 * @param unitID
	 *            单位ID
	 * @param templateXls
	 *            生成Excel所用到的模板文件路径
	 */
	public Object exportByUnitID(String unitID, String templateXls) throws Exception {
		FreeReport report = null;
		report = new FreeReport(templateXls);
		// 模板文件中的单位行
		int unitRow = 4;
		// The unit goes on row 5 in column 1, so its serial number is 5 - 4 = 1. The leader role
		// goes on row 6 in column 2.
		int currRow = unitRow + 1;
		int currCol = 1;
		Org org = OrgFactory.getOrgFactory().getOrg();
		Unit unit = org.getUnitByID(unitID);
		report.setSheetCell(currRow, currCol, unit.getName());
		report.setSheetCell(currRow, 0, String.valueOf(currRow - unitRow)); // 序号
		currRow++;
		currCol++;
		Role leaderRole = org.getRoleByID(unit.getLeaderRoleID());
		// The same copyRange call with fixed template coordinates is applied to the leader row. In
		// genOrgTree it is applied to any child role that leads a unit.
		report.copyRange(currRow, currCol, currRow, currCol, 4, 1, 4, 1, (short) 4);
		report.setSheetCell(currRow, currCol, leaderRole.getName());
		report.setSheetCell(currRow, 0, String.valueOf(currRow - unitRow)); // 序号
		Vector vecPsns = org.getPsnsByRoleID(leaderRole.getID());

		Person psn = null;
		// The column moves right only when the leader has persons. The persons and the child roles
		// then share column 3. With no persons, the child roles start in column 2, beside the
		// leader.
		if (vecPsns != null && vecPsns.size() > 0) {
			currCol++;
		}
		for (int i = 0; vecPsns != null && i < vecPsns.size(); i++) {
			psn = (Person) vecPsns.get(i);
			currRow++;
			report.setSheetCell(currRow, currCol, psn.getFullName());
			report.setSheetCell(currRow, 0, String.valueOf(currRow - unitRow)); // 序号
		}
		// currRow is the last row written. genOrgTree inserts its rows after it. The row and
		// column it returns in the map are not used here.
		HashMap hm = (HashMap) genOrgTree(leaderRole, report, currRow, currCol);
		report = (FreeReport) hm.get("report");
		// Row 4 is removed last, so every row index and every copyRange call that names row 4
		// keeps its meaning while the tree is written.
		report.deleteRows(unitRow, 1);
		return report;
	}

	/**
	 * 通过领导角色，生成其下的树型组织结构
	 * 
	 * @param role
	 *            领导角色
	 * @param report
	 *            报表模板
	 * @param currRow
	 *            当前行
	 * @param currCol
	 *            当前列
	 * @return HashMap 包括查询好的报表模版文件对象，当前行和当前列
	 */
	private Object genOrgTree(Role role, FreeReport report, int currRow, int currCol) throws Exception {
		// The base row is 4, the same as unitRow, so serial numbers continue the sequence that
		// exportByUnitID started.
		int nameRow = 4;
		int nameCol = currCol;
		Org org = OrgFactory.getOrgFactory().getOrg();
		// This set holds the leader role IDs of the units returned by getAllUnitsOfUnit(ownerUnit,
		// true). It decides which child roles get the copyRange treatment.
		HashSet leaderRoleIDSet = this.getChildUnitLeaderRoleID(role.getOwnerUnitID());
		Role currRole = null;
		Person psn = null;
		Vector vecPsns = new Vector();
		Vector vecRoles = org.getDirectRolesOfRole(role.getID());
		// A leaf role ends the recursion. The position is returned unchanged, with currRow and
		// currCol stored as Strings.
		if (null == vecRoles || vecRoles.size() == 0) {
			HashMap rtnMap = new HashMap();
			rtnMap.put("report", report);
			rtnMap.put("currRow", String.valueOf(currRow));
			rtnMap.put("currCol", String.valueOf(currCol));
			return rtnMap;
		}
		// Rows are inserted below the current row before writing, so rows further down the
		// template are pushed down rather than overwritten. Each person list and each deeper level
		// inserts its own rows.
		report.insertRows(currRow + 1, vecRoles.size());
		HashMap hm = new HashMap();
		for (int i = 0; i < vecRoles.size(); i++) {
			currRow++;
			currRole = (Role) vecRoles.get(i);
			if (leaderRoleIDSet.contains(currRole.getID())) {
				report.copyRange(currRow, currCol, currRow, currCol, 4, 1, 4, 1, (short) 4);
			}
			report.setSheetCell(currRow, currCol, currRole.getName());
			report.setSheetCell(currRow, 0, String.valueOf(currRow - nameRow)); // 序号
			vecPsns = org.getPsnsByRoleID(currRole.getID());
			if (vecPsns != null && vecPsns.size() > 0) {
				// The persons go one column to the right of their role. The full name goes in
				// nameCol and the account in nameCol + 1. For a role in column 3, names go in
				// column 4 and accounts in column 5.
				nameCol = currCol + 1;
				report.insertRows(currRow + 1, vecPsns.size());
			}
			for (int j = 0; vecPsns != null && j < vecPsns.size(); j++) {
				currRow++;
				psn = (Person) vecPsns.get(j);
				report.setSheetCell(currRow, nameCol, psn.getFullName());
				report.setSheetCell(currRow, nameCol + 1, psn.getAccount());
				report.setSheetCell(currRow, 0, String.valueOf(currRow - nameRow)); // 序号
			}
			// The child role's subtree starts one column further right, after the child's persons.
			// The returned currRow is parsed back from its String form, so the next sibling is
			// written below the whole subtree.
			hm = (HashMap) genOrgTree(currRole, report, currRow, currCol + 1);
			report = (FreeReport) hm.get("report");
			currRow = Integer.parseInt(hm.get("currRow").toString());
		}
		HashMap rtnMap = new HashMap();
		rtnMap.put("report", report);
		rtnMap.put("currRow", String.valueOf(currRow));
		rtnMap.put("currCol", String.valueOf(currCol));
		return rtnMap;
	}

	/**
	 * Collects the leader role IDs of the units that getAllUnitsOfUnit returns for unitID with its
	 * flag set to true. Duplicate IDs collapse in the HashSet.
	 */
	private HashSet getChildUnitLeaderRoleID(String unitID) throws Exception {
		Org org = OrgFactory.getOrgFactory().getOrg();
		Vector vecChildUnits = org.getAllUnitsOfUnit(unitID, true);
		Unit unit = null;
		HashSet leaderRoleIDSet = new HashSet();
		for (int i = 0; i < vecChildUnits.size(); i++) {
			unit = (Unit) vecChildUnits.get(i);
			leaderRoleIDSet.add(unit.getLeaderRoleID());
		}
		return leaderRoleIDSet;
	}
}
