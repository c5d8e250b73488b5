/*
 * Plain JavaBean for a grid customer row, with four string fields and a toJSONObject method that
 * builds one row of the grid.
 */
package com.neusoft.unieap.example.ext.gridDemo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表格例子中的客户信息（表ACCOUNT）
 */
public class Account {

	private String id;

	private String name;

	private String email;

	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 表格的一行：各属性按名称放入
	 */
	public JSONObject toJSONObject() throws JSONException {
		// org.json drops a key when put receives null, so an unset field is simply absent from the
		// row object; the keys match the property names.
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("name", name);
		json.put("email", email);
		json.put("phone", phone);
		return json;
	}
}
