/*
 * Holds the attributes shared by every menu node (name, title, link, target, images, roles, order
 * and more) and copies most of them into a string property table. Each setter that calls buildPro
 * keeps that table matching the field, and removes the key when the value is null or empty. Titles
 * can be localized with the key "unieap.menu.names." plus the node name, looked up in the bundle
 * named by the "eap_i18n_bundle" property; the plain title is the fallback. Roles are kept as one
 * space-separated string that the role methods add to, remove from and search.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.util.I18nUtil;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

/**
 * 菜单的基类，作为menu和MenuComponent类的基类
 *
 */
public abstract class MenuBase implements Serializable{
	private static final long serialVersionUID = 453242111L;
	/**
	 * Message-key prefix for localized titles; the node name is appended to it.
	 */
	private String menusnamepre="unieap.menu.names.";



	private String parentName;
	protected String name;

	protected String title;

	protected String location;

	protected String target;

	protected String description;

	protected String onClick;

	protected String onMouseOver;

	protected String onMouseOut;

	private String image;

	private String altImage;

	private String toolTip;

	private String roles;

	private String page;

	/**
	 * Kept as a string rather than a boolean; it defaults to "false".
	 */
	private String chief = "false";

	// 菜单节点 在 子节点中位置
	private int order = -1;
	
	//节点的层数，用于左边样式时判断摄制的动作
	protected int m_nLayer = 1;
	
	/**
	 * Name the node had before its latest rename; setName maintains it.
	 */
	protected String oldName;
	

	public void setOldName(String value) {
		this.oldName = value;
	}

	public String getOldName() {
		return this.oldName;
	}

	public void setLayer(int nLayer) {
		m_nLayer = nLayer;
	}

	public int getLayer() {
		return m_nLayer;
	}
	

	/**
	 * Property table kept by the setters. No setter here writes the eap_i18n_bundle entry that the
	 * getTitle overloads read; it must be added through buildPro or getProps.
	 */
	private Hashtable props = new Hashtable();


	/**
	 * A null or empty value removes the key instead of storing it, because Hashtable rejects null
	 * values.
	 */
	public void buildPro(String key, String value) {
		if(value==null||value.equals("")){
			props.remove(key);
		}else{
			props.put(key, value);
		}
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		//在每次改变菜单名称的同时记录修改前的名称
		this.oldName = this.name == null ? name : this.name;
		this.name = name;
		buildPro("name", name);
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Uses the Struts tag utilities with the locale stored under the Struts locale key. A missing
	 * bundle, a blank message or a JspException each fall back to the plain title.
	 */
	public String getTitle(PageContext pageContext) {
			try {
				String bundle = getProps().get("eap_i18n_bundle")==null?null:getProps().get("eap_i18n_bundle").toString();
				if (bundle==null) {
					return getTitle();
				}
				String res = TagUtils.getInstance().message(pageContext,
				bundle, "org.apache.struts.action.LOCALE", new StringBuffer().append(menusnamepre).append(name).toString(),null);
				if (res==null||res.trim().equalsIgnoreCase("")) {
					return title;
				}
				return res;
			} catch (JspException e) {
				return getTitle();
			}

		}

	/**
	 * Reads message resources from application scope under bundle + "/" + appName. It falls back
	 * to the title when there is no bundle, no resources, or a blank message. pageContext is used
	 * before the bundle check, so it must not be null.
	 */
	public String getTitle(PageContext pageContext, String appName) {
		String bundle = getProps().get("eap_i18n_bundle")==null?null:getProps().get("eap_i18n_bundle").toString();
		Locale loc = RequestUtils.getUserLocale((HttpServletRequest)pageContext.getRequest(), "org.apache.struts.action.LOCALE");
		if (bundle==null) {
			return getTitle();
		}
		MessageResources resources = (MessageResources)pageContext.getAttribute(new StringBuffer().append(bundle).append("/").append(appName).toString(), PageContext.APPLICATION_SCOPE);
		String res = "";
		if(resources!=null){
			res = resources.getMessage(loc,new StringBuffer().append(menusnamepre).append(name).toString());
		}
		if (res==null||res.trim().equalsIgnoreCase("")) {
			return title;
		}
		return res;
	}

	/**
	 * Passes the plain title to I18nUtil as the default. Any exception is printed and the plain
	 * title is returned.
	 */
	public String getTitle(HttpServletRequest request, String applicationName) {
		try {
			String bundle = getProps().get("eap_i18n_bundle")==null?null:getProps().get("eap_i18n_bundle").toString();
			if (bundle==null) {
				return getTitle();
			}
			
			String res = I18nUtil.getInternationalContent(bundle, new StringBuffer().append(menusnamepre).append(name).toString(), request,
					getTitle(),applicationName);
			if (res==null||res.trim().equalsIgnoreCase("")) {
				return title;
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return getTitle();
		}

	}

	public void setTitle(String title) {
		this.title = title;
		buildPro("title", title);
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
		buildPro("location", location);
	}

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		this.target = target;
		buildPro("target", target);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
		buildPro("description", description);
	}

	public String getOnClick() {
		return this.onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getOnMouseOver() {
		return this.onMouseOver;
	}

	public void setOnMouseOver(String onMouseOver) {
		this.onMouseOver = onMouseOver;
	}

	public String getOnMouseOut() {
		return this.onMouseOut;
	}

	public void setOnMouseOut(String onMouseOut) {
		this.onMouseOut = onMouseOut;
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
		buildPro("image", image);
	}

	public String getAltImage() {
		return this.altImage;
	}

	public void setAltImage(String altImage) {
		this.altImage = altImage;
		buildPro("altImage", altImage);
	}

	public String getToolTip() {
		return this.toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getRoles() {
		return this.roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
		buildPro("roles", roles);
	}

	/**
	 * StringUtils.split splits on whitespace, so duplicate checks compare whole role tokens.
	 * Example: roles "a b" with addRole("c") becomes "a b c"; addRole("a") leaves it unchanged.
	 */
	public void addRole(String role) {
		if (roles==null||roles.trim().equals("")) {
			// 说明权限中不存在role，直接设置为node的roles字符串
			roles = role;
			buildPro("roles", roles);
			return;
		}
		String[] roleArray = StringUtils.split(roles);
		for (int i = 0; i < roleArray.length; i++) {
			if (roleArray[i].equals(role)) {
				return;
			}
		}
		roles = roles.trim().concat(" ").concat(role);
		buildPro("roles", roles);
	}

	public void removeRole(String role) {
		if (roles==null||roles.trim().equals("")) {
			return;
		}
		// There are three cases. A single role equal to the argument clears roles to null. Roles
		// that start with the role plus a space drop that prefix. Otherwise the role is searched
		// for as " role " inside the padded string.
		roles = roles.trim();
		if (roles.indexOf(" ")==-1&&roles.equals(role)) {
			roles = null;
		} else if (roles.startsWith(role.concat(" "))) {
			roles = roles.substring(role.length()+1);
		}else{
			// The match position in the string with a leading space added, minus one, is where the
			// space before the role sits in roles. Example: roles "a b c", role "b": " b " is
			// found at 2, so index is 1, and the result is "a" + " c" = "a c". A role that is not
			// found gives -2, and nothing changes.
			int index = " ".concat(roles).concat(" ").indexOf(" ".concat(role).concat(" ")) - 1;
			if (index < 0)
				return;
			roles = new StringBuffer().append(roles.substring(0,index))
			  .append(roles.substring(index+role.length()+1)).toString();
		}
		buildPro("roles", roles);
	}

	/**
	 * True only for an exact whole-token match; a null or empty argument is never contained.
	 */
	public boolean isContainRole(String role) {
		if (role==null||role.equals("")) {
			return false;
		}
		if (roles==null||roles.trim().equals("")) {
			return false;
		}
		String[] roleArray = StringUtils.split(roles);
		for (int i = 0; i < roleArray.length; i++) {
			if (roleArray[i].equals(role)) {
				return true;
			}
		}
		return false;
	}
	
	
	public String getPage() {
		return this.page;
	}

	public void setPage(String page) {
		this.page = page;
		buildPro("page", page);
	}

	public String getChief() {
		return chief;
	}

	public void setChief(String chief) {
		this.chief = chief;
		buildPro("chief", chief);
	}



	public Hashtable getProps() {
		return props;
	}

	/**
	 * 获得节点在子菜单中的位置
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * name: setOrder
	 *
	 * @param newOrder
	 */
	public void setOrder(int newOrder) {
		this.order = newOrder;
		// Any value below 1 becomes -1, the marker for "no order" that MenuComponent.compareTo
		// sorts after ordered nodes.
		if (order < 1) {
			order = -1;
		}
		// Stored as text, so -1 is kept in the table as "-1" rather than removed.
		buildPro("order",String.valueOf(order));
	}
	/**
	 * @return Returns the parentName.
	 */
	public String getParentName() {
		return parentName;
	}
	/**
	 * @param parentName The parentName to set.
	 */
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
