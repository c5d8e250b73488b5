/*
 * Holds report-level properties in one map and the named cells in a ReportCells collection. The
 * collection starts empty and can be replaced with setCells, and lookups of unknown properties
 * return null.
 */
package com.neusoft.unieap.bl.pdf;

import java.util.HashMap;

public class ReportModel {

	protected HashMap ReportInfos = new HashMap();
	protected ReportCells cells = new ReportCells();

	public ReportCells getCells() {
		return cells;
	}

	public void setCells(ReportCells cells) {
		this.cells = cells;
	}

	public Object getProperty(Object name) {
		return ReportInfos.get(name);
	}

	public void setProperty(Object name, Object value) {
		ReportInfos.put(name, value);
	}

}
