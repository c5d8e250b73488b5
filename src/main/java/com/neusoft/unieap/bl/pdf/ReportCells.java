/*
 * Indexes ReportCell objects by name in a HashMap, where a later cell with the same name replaces
 * the earlier one and an unknown name returns null.
 */
package com.neusoft.unieap.bl.pdf;

import java.util.HashMap;

public class ReportCells {

	protected HashMap  CellInfos=new HashMap();
	
	
	public ReportCell getCellInfo(String CellName){
		return (ReportCell)CellInfos.get(CellName);
	}
	public void setCellInfo(String CellName,ReportCell CellInfo){
		CellInfos.put(CellName,CellInfo);
	}
	
}
