package com.neusoft.unieap.ria.pojo.model;

import com.neusoft.unieap.ria.impl.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * A POJO built from one row of a data store, with the row's status, selection, the POJO of its
 * original values and the row itself.
 */
public class PojoEntity {
	private Object pojoObj;
	private Object orignPojoObj;
	private int status = Row.UNCHANGED;
	private boolean selected;
	private JSONObject jsonObject;

	public PojoEntity(Object pojoObj) {
		this.pojoObj = pojoObj;
	}

	public Object getPojoObj() {
		return pojoObj;
	}

	public Object getOrignPojoObj() {
		return orignPojoObj;
	}

	public void setOrignPojoObj(Object orignPojoObj) {
		this.orignPojoObj = orignPojoObj;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	public void setJSONObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * @return the names of the columns whose original values the row carries under "_o"
	 */
	public List getModifyColName() {
		List names = new ArrayList();
		Object o = jsonObject == null ? null : jsonObject.opt("_o");
		if (o instanceof JSONObject && !((JSONObject) o).isNullObject())
			names.addAll(((Map) o).keySet());
		return names;
	}
}
