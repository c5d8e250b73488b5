package com.neusoft.unieap.comp.infotip.metadata;

import java.util.Date;

/**
 * 信息提示的查询条件: one tip by id, or the tips of an entity that expire after a date.
 */
public class InfoTipQueryParameter {

	private String id;

	private Date expire;

	private InfoTipTargetEntity entity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getExpire() {
		return expire;
	}

	public void setExpire(Date expire) {
		this.expire = expire;
	}

	public InfoTipTargetEntity getEntity() {
		return entity;
	}

	public void setEntity(InfoTipTargetEntity entity) {
		this.entity = entity;
	}
}
