package com.neusoft.unieap.comp.infotip.metadata;

/**
 * 信息提示的接收者: a person and the organizations it belongs to.
 */
public class InfoTipTargetEntity {

	private String personid;

	private String[] orgids;

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

	public String[] getOrgids() {
		return orgids;
	}

	public void setOrgids(String[] orgids) {
		this.orgids = orgids;
	}
}
