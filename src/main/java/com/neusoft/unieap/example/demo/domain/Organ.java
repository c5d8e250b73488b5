/*
 * Plain data holder for one organization record, read and written only through its getters and
 * setters, which the Hibernate query in TestOrganVO and the option list in OrgListTag both use.
 */
package com.neusoft.unieap.example.demo.domain;

import java.util.Date;

public class Organ {

	/**
	 * OrgListTag compares this id with its code attribute to decide which option is marked
	 * selected.
	 */
	private String organId;

	private String organName;

	private Short organStatus;

	/**
	 * Boxed Short, so it may be null; OrgListTag prints it through String.valueOf, giving the text
	 * null in that case.
	 */
	private Short organKind;

	private String parentOrganId;

	private String areaId;

	private Byte innerDuty;

	private String principal;

	private java.util.Date activeDate;

	private java.util.Date inactiveDate;

	private String organDesc;

	public Date getActiveDate() {
		// Returns the stored Date object itself, so a caller that changes it changes this organ's
		// date too.
		return activeDate;
	}

	public void setActiveDate(Date activeDate) {
		// Keeps the caller's Date object, not a copy.
		this.activeDate = activeDate;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Date getInactiveDate() {
		return inactiveDate;
	}

	public void setInactiveDate(Date inactiveDate) {
		this.inactiveDate = inactiveDate;
	}

	public Byte getInnerDuty() {
		return innerDuty;
	}

	public void setInnerDuty(Byte innerDuty) {
		this.innerDuty = innerDuty;
	}

	public String getOrganDesc() {
		return organDesc;
	}

	public void setOrganDesc(String organDesc) {
		this.organDesc = organDesc;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public Short getOrganKind() {
		return organKind;
	}

	public void setOrganKind(Short organKind) {
		this.organKind = organKind;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public Short getOrganStatus() {
		return organStatus;
	}

	public void setOrganStatus(Short organStatus) {
		this.organStatus = organStatus;
	}

	public String getParentOrganId() {
		return parentOrganId;
	}

	public void setParentOrganId(String parentOrganId) {
		this.parentOrganId = parentOrganId;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	
}
