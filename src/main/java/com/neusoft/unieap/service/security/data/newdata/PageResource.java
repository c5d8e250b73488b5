/*
 * A page resource bean with a URL, application, menu and input type, exposed as a resource with
 * type "pageResource".
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.util.List;

public class PageResource implements IResource {

	private static final long serialVersionUID = -5758007352136831080L;
	private String page_res_id;//数据主键
	private String url;//页面URL
	private String security_id;//用户资源ID
	private String app_name;//应用名称
	private String menu_name;//菜单名称
	private String input_type;//输入方式
	private String type = "pageResource";

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getInput_type() {
		return input_type;
	}

	public void setInput_type(String input_type) {
		this.input_type = input_type;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getPage_res_id() {
		return page_res_id;
	}

	public void setPage_res_id(String page_res_id) {
		this.page_res_id = page_res_id;
	}

	public String getSecurity_id() {
		return security_id;
	}

	public void setSecurity_id(String security_id) {
		this.security_id = security_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Always returns null, so callers must treat a page resource as having no children.
	 */
	public List getChildren() {
		return null;
	}

	/**
	 * The resource ID is the data key page_res_id, not security_id.
	 */
	public String getID() {
		return page_res_id;
	}

	public String getType() {
		return type;
	}


}
