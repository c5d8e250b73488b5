package com.neusoft.unieap.example.org.manager.unit;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DrawUnitsTree {

	/**
	 * flag of units tree node
	 * */
	private int currentCount = 2;

	private Org org = null;

	private UnitFilter filter;

	private boolean supportMenu = false;

	/**
	 * create one instance of the UnitsTree object.
	 * 
	 * @param org -
	 *            org object
	 * */
	public DrawUnitsTree(Org org) {
		this.org = org;
	}
	/**
	 * set whether or no the tree support the menu
	 * @param b true:support the menu;
	 */
	public void setSupportMenu(boolean b) {
		this.supportMenu = b;
	}
	/**
	 * get units tree
	 * 
	 * @param unitID start point
	 * @return List
	 */
	public List getUnitsTree(String unitID) {
		filter = new UnitFilter() {
			public boolean accept(Unit unit) {
				return true;
			}
		};
		setUnitsTree(unitID, 1);
		return unitTree;
	}
	/**
	 * get units tree
	 * @param unitID start point
	 * @param filter UnitFilter
	 * @return List
	 */
	public List getUnitsTree(String unitID,UnitFilter filter) {
		this.filter = filter;
		setUnitsTree(unitID, 1);
		return unitTree;
	}
	/**
	 * get units tree
	 * @param unitID start point
	 * @param filter UnitFilter
	 * @param supportMenu true - support right-key menu
	 * @return List
	 */
	public List getUnitsTree(String unitID,UnitFilter filter, boolean supportMenu) {
		this.filter = filter;
		this.supportMenu = supportMenu;
		setUnitsTree(unitID, 1);
		return unitTree;
	}

	/**
	 * get child from special parent
	 * */
	private void setUnitsTree(String unitID, int parentCount) {
		Unit unit = org.getUnitByID(unitID);
		List list;
		int conserve = parentCount;
		if (unit.getLeaderRoleID() != null
				&& !"".equals(unit.getLeaderRoleID())) {
			list = org.getDirectUnitsOfUnit(unitID);
		} else {
			list = new Vector();
		}
		
		list.remove(unit);
			
		if (filter.accept(unit)) {
			String contextmenu = getContextMenu(unitID, list.size());
			String nodeArg = new StringBuffer(escapeJs(unit.getID())).append("&")
					.append(escapeJs(unit.getName())).toString();
			unitTree.add(new StringBuffer("tree.add(").append(currentCount)
					.append(",").append(parentCount).append(",\"")
					.append(escapeJs(unit.getName())).append(
							"\",\"javascript:clickOnNode('").append(
							escapeJs(nodeArg)).append("')\",").append(
							contextmenu).append(",null,Icon.root1.src)")
					.toString());
			conserve = currentCount++;
		}

		for (int i = 0; i < list.size(); i++) {
			unit = (Unit) list.get(i);
			setUnitsTree(unit.getID(), conserve);
		}

	}
	
	private String getContextMenu(String unitID, int size){
		if(!supportMenu){
			return null;
		}else{
			return new StringBuffer("\"showMenu('")
							.append(escapeJs(escapeJs(unitID))).append("',").append(size > 0).append(")\"").toString();
		}
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c < 0x20 || c == '\u2028'
					|| c == '\u2029') {
				String hex = Integer.toHexString(c);
				out.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					out.append('0');
				}
				out.append(hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * flag of topology structure
	 * */
	private List unitTree = new ArrayList();

}
