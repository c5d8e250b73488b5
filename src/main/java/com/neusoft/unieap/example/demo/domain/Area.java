/*
 * Plain JavaBean for one area record: five private fields, each read and written only through its
 * getter and setter, with no validation or other logic.
 */
package com.neusoft.unieap.example.demo.domain;

/**
 * 行政区域（表AREA）；顶层区域的parentAreaId为空
 */
public class Area {

	private String areaId;

	private String areaName;

	private String areaCode;

	private String parentAreaId;

	/**
	 * Primitive int, so an area whose level was never set reports 0 rather than null.
	 */
	private int areaLevel;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(String parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public int getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(int areaLevel) {
		this.areaLevel = areaLevel;
	}
}
