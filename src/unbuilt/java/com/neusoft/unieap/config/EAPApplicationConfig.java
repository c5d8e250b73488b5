package com.neusoft.unieap.config;

import com.neusoft.unieap.comp.menu.MenuRepository;

import org.apache.struts.config.impl.ModuleConfigImpl;

/**
 * 属性的配置类，扩展了ModuleConfigImpl
 */
public class EAPApplicationConfig extends ModuleConfigImpl {

	/**
	 * 应用的标题
	 */
	private String title = null;

	/**
	 * 欢迎页
	 */
	private String welcome = null;
	/**
	 * 应用的启动状态
	 */
	private boolean isStart = true;
	/**
	 * 应用的配置文件名称
	 */
	private String config = null;

	/**
	 * 菜单仓库对象
	 */
	public MenuRepository menuRepository = null;

	/**
	 * 菜单横版的菜单仓库对象
	 */
	public MenuRepository backupRepository = null;

	public EAPApplicationConfig(String string) {
		super(string);
		title = string;
		welcome = new String("");
	}

	/**
	 * 返回 title。
	 * 
	 * @return String
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 返回 welcome。
	 * 
	 * @return String
	 */
	public String getWelcome() {
		return welcome;
	}

	/**
	 * 设置 title。
	 * 
	 * @param string
	 *        The title to set
	 */
	public void setTitle(String string) {
		title = string;
	}

	/**
	 * 设置 welcome。
	 * 
	 * @param string
	 *        The welcome to set
	 */
	public void setWelcome(String string) {
		welcome = string;
	}

	/**
	 * 返回 isStart。
	 * 
	 * @return boolean
	 */
	public boolean isStart() {
		return isStart;
	}

	/**
	 * 设置 isStart。
	 * 
	 * @param b
	 *        The isStart to set
	 */
	public void setStart(boolean b) {
		isStart = b;
	}
	/**
	 * @return 应用的配置文件名称
	 */
	public String getConfig() {
		return config;
	}
	/**
	 * 设置应用的配置文件名称
	 * @param config
	 */
	public void setConfig(String config) {
		this.config = config;
	}
}
