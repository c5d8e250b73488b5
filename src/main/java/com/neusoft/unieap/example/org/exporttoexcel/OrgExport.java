/*
 * Contract for exporting a unit's organisation, given a unit ID and a template path.
 */
package com.neusoft.unieap.example.org.exporttoexcel;

/**
 * 将组织机构和人员导出的电子表格中的接口
 */
public interface OrgExport {

	public Object exportByUnitID(String unitID, String templateXls) throws Exception;

}
