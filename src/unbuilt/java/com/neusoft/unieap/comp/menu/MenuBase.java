package com.neusoft.unieap.comp.menu;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

/**
 * 用于生成菜单的组件类的基类；
 * 
 * 该类是所有具有菜单功能的组件的父类。菜单组件是一个典型的“组合”软件结构模式。
 * 
 */
public abstract class MenuBase implements Serializable {

	/**
	 * 版本唯一标识号
	 */
	private static final long serialVersionUID = 453242111L;

	/**
	 * Not mirrored in props, so it is not part of the property output.
	 */
	private String parentName;

	/**
	 * 名称
	 */
	protected String name;

	/**
	 * 标题
	 */
	protected String title;

	/**
	 * 访问的url
	 */
	protected String location;

	/**
	 * 目标窗口
	 */
	protected String target;

	/**
	 * 介绍
	 */
	protected String description;

	/**
	 * The event handlers and toolTip setters do not call buildPro, so these values never reach
	 * props.
	 */
	protected String onClick;
	protected String onMouseOver;
	protected String onMouseOut;

	/**
	 * 菜单前带有的图标图片
	 */
	private String image;

	/**
	 * 图标替换文本
	 */
	private String altImage;

	/**
	 * 工具提示
	 */
	private String toolTip;

	/**
	 * 该菜单对那些角色是可见的
	 */
	private String roles;

	/**
	 * 菜单相关jsp中描述，以便于开发时搜寻
	 */
	private String page;

	/**
	 * 该菜单是否是主菜单(teminal)
	 */
	private String chief = "false";

	/**
	 * 该菜单的排序
	 */
	private int order = -1;

	/**
	 * Depth in the tree. A root stays at 1 and each child is set to its parent's layer plus 1.
	 */
	protected int m_nLayer = 1;

	/**
	 * 原菜单名，在菜单名更改时使用
	 */
	protected String oldName;

	/**
	 * setOldName
	 * 
	 * @param oldName
	 */
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	/**
	 * getOldName
	 * 
	 * @return String
	 */
	public String getOldName() {
		return oldName;
	}

	/**
	 * setLayer
	 * 
	 * @param nLayer
	 */

	public void setLayer(int nLayer) {
		m_nLayer = nLayer;
	}

	/**
	 * getLayer
	 * 
	 * @return int
	 */
	public int getLayer() {
		return m_nLayer;
	}

	/**
	 * 输出频繁改变的properties
	 */
	private Hashtable props = new Hashtable();

	/**
	 * 构造该对象的property信息
	 * 
	 * @param key
	 * @param value
	 */
	public void buildPro(String key, String value) {
		// Hashtable rejects null values, so null or empty removes the key instead of storing it.
		if (value == null || value.equals("")) {
			props.remove(key);
		} else {
			props.put(key, value);
		}
	}

	/**
	 * 获取该菜单的名字。
	 * 
	 * @return 菜单名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设定该菜单的名字。
	 * 
	 * @param name
	 *            菜单名称
	 */
	public void setName(String name) {
		// 首次设置时原菜单名即为新名
		oldName = (this.name == null) ? name : this.name;
		this.name = name;
		buildPro("name", name);
	}

	/**
	 * 获取该菜单在显示时的标题。
	 * 
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设定该菜单在显示时的标题。
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
		buildPro("title", title);
	}

	/**
	 * 获取该菜单的链接。
	 * 
	 * @return 链接
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * 设定该菜单的链接。
	 * 
	 * @param location
	 *            链接
	 */
	public void setLocation(String location) {
		this.location = location;
		buildPro("location", location);
	}

	/**
	 * 获取该菜单的打开窗口名。
	 * 
	 * @return 窗口名称
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * 设定该菜单的打开窗口名。
	 * 
	 * @param target
	 *            窗口名称
	 */
	public void setTarget(String target) {
		this.target = target;
		buildPro("target", target);
	}

	/**
	 * 获取该菜单的介绍信息。
	 * 
	 * @return 介绍信息
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设定该菜单的介绍信息。
	 * 
	 * @param description
	 *            介绍信息
	 */
	public void setDescription(String description) {
		this.description = description;
		buildPro("description", description);
	}

	/**
	 * 获取点击响应事件。
	 * 
	 * @return 点击响应事件
	 */
	public String getOnClick() {
		return onClick;
	}

	/**
	 * 设定点击响应事件。
	 * 
	 * @param onClick
	 *            点击响应事件
	 */
	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	/**
	 * 获取鼠标悬停响应事件。
	 * 
	 * @return 鼠标悬停响应事件
	 */
	public String getOnMouseOver() {
		return onMouseOver;
	}

	/**
	 * 设定鼠标悬停响应事件。
	 * 
	 * @param onMouseOver
	 *            鼠标悬停响应事件
	 */
	public void setOnMouseOver(String onMouseOver) {
		this.onMouseOver = onMouseOver;
	}

	/**
	 * 获取鼠标移开响应事件。
	 * 
	 * @return 鼠标移开响应事件
	 */
	public String getOnMouseOut() {
		return onMouseOut;
	}

	/**
	 * 设定鼠标移开响应事件。
	 * 
	 * @param onMouseOut
	 *            鼠标移开响应事件
	 */
	public void setOnMouseOut(String onMouseOut) {
		this.onMouseOut = onMouseOut;
	}

	/**
	 * 获取该菜单带的图标图片。
	 * 
	 * @return 图标图片路径。
	 */
	public String getImage() {
		return image;
	}

	/**
	 * 设定该菜单带的图标图片。
	 * 
	 * @param image
	 *            图标图片路径。
	 */
	public void setImage(String image) {
		this.image = image;
		buildPro("image", image);
	}

	/**
	 * 获取该菜单带的图标图片替换文本。
	 * 
	 * @return 图标图片替换文本
	 */
	public String getAltImage() {
		return altImage;
	}

	/**
	 * 设定该菜单带的图标图片替换文本。
	 * 
	 * @param altImage
	 *            图标图片替换文本
	 */
	public void setAltImage(String altImage) {
		this.altImage = altImage;
		buildPro("altImage", altImage);
	}

	/**
	 * 获取该菜单显示的工具提示。
	 * 
	 * @return 菜单显示的工具提示
	 */
	public String getToolTip() {
		return toolTip;
	}

	/**
	 * 设定该菜单显示的工具提示。
	 * 
	 * @param toolTip
	 *            菜单显示的工具提示
	 */
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	/**
	 * 获取该菜单的访问角色。
	 * 
	 * @return 访问角色
	 */
	public String getRoles() {
		return roles;
	}

	/**
	 * 设定该菜单的访问角色。中间以空格分隔。
	 * 
	 * @param roles
	 *            访问角色字符串
	 */
	public void setRoles(String roles) {
		this.roles = roles;
		buildPro("roles", roles);
	}

	/**
	 * 增加该菜单的访问角色。
	 * 
	 * @param role
	 *            访问角色
	 */
	public void addRole(String role) {
		// A blank role list is replaced outright. Otherwise a role already present by exact text
		// is not added again, and the new one follows a single space.
		if (roles == null || roles.trim().equals("")) {
			roles = role;
			buildPro("roles", roles);
			return;
		}
		String[] allowedRoles = StringUtils.split(roles);
		for (int i = 0; i < allowedRoles.length; i++)
			// ?查检应该修改为不区分大小写
			if (allowedRoles[i].equals(role)) {
				return;
			}

		roles = roles.trim().concat(" ").concat(role);
		buildPro("roles", roles);
	}

	/**
	 * 去除该菜单的访问角色。
	 * 
	 * @param role
	 *            访问角色
	 */
	public void removeRole(String role) {
		if (roles == null || roles.trim().equals("")) {
			return;
		}
		roles = roles.trim();

		// Three cases: the only role, the leading role, or a later role found as a whole
		// space-separated token.
		if (roles.indexOf(" ") == -1 && roles.equals(role)) {
			// 菜单只有一个访问角色
			roles = null;
		} else if (roles.startsWith(role.concat(" ")))
			// 是第一个访问角色
			roles = roles.substring(role.length() + 1);
		else {
			// 是第2个及以上的访问角色，按完整角色匹配其前导空格的位置
			int index = " ".concat(roles).concat(" ").indexOf(" ".concat(role).concat(" ")) - 1;
			if (index < 0)
				return;
			// Worked example: roles "a bb c" without role "bb". " a bb c " has " bb " at 2, so
			// index is 1, and "a" plus " c" gives "a c".
			roles = new StringBuffer(roles.substring(0, index)).append(
					roles.substring(index + role.length() + 1)).toString();
		}
		// When roles became null, this drops the "roles" entry from props.
		buildPro("roles", roles);

	}

	/**
	 * 判断该菜单的访问角色。
	 * 
	 * @param role
	 *            判断的角色id
	 * @return 如果有该访问角色，则true，缺省为false
	 */
	public boolean isContainRole(String role) {
		// A null or empty role is never contained. A match needs exact, case-sensitive equality
		// with one space-separated token.
		if (role == null || role.equals(""))
			return false;

		if (roles == null || roles.trim().equals("")) {
			return false;
		}
		String[] allowedRoles = StringUtils.split(roles);
		for (int i = 0; i < allowedRoles.length; i++)
			if (allowedRoles[i].equals(role)) {
				return true;
			}
		return false;
	}

	/**
	 * 获取该菜单帮助？
	 * 
	 * @return 菜单帮助
	 */
	public String getPage() {
		return page;
	}

	/**
	 * 设定该菜单帮助？
	 * 
	 * @param page
	 *            菜单帮助
	 */
	public void setPage(String page) {
		this.page = page;
		buildPro("page", page);
	}

	/**
	 * 返回该菜单是否直接可见
	 * 
	 * @return 是否直接可见。
	 */
	public String getChief() {
		return chief;
	}

	/**
	 * 
	 * 设置该菜单是否直接可见
	 * 
	 * @param chief
	 *            是否直接可见
	 */
	public void setChief(String chief) {
		this.chief = chief;
		buildPro("chief", chief);
	}

	/**
	 * 取得props
	 * 
	 * @return
	 */
	public Hashtable getProps() {
		return this.props;
	}

	/**
	 * 取得菜单排序索引
	 * 
	 * @return
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * 设置菜单排序索引
	 * 
	 * @param order
	 */
	public void setOrder(int order) {
		this.order = order;
		// Example: setOrder(0) stores -1, and props gets "order" = "-1".
		if (this.order < 1)
			this.order = -1;
		buildPro("order", String.valueOf(this.order));
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

}
