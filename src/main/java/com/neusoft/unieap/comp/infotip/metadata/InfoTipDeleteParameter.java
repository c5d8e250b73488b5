package com.neusoft.unieap.comp.infotip.metadata;

import java.util.Date;

/**
 * 信息提示的删除条件: one tip by id, or every tip expired before a date.
 */
public class InfoTipDeleteParameter {

	private String id;

	public Date expire;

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
}
