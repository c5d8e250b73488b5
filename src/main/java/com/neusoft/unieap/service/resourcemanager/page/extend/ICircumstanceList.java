package com.neusoft.unieap.service.resourcemanager.page.extend;

import java.util.List;

/**
 * Extension point: an implementation decides which circumstances a menu module offers.
 */
public interface ICircumstanceList {

	/**
	 * 用户可在此扩展，返回用户指定的情景，或一些默认情景。用户可根据业务需求在实现类中组织情景。
	 * 
	 * @param menuName 菜单模块名称
	 * @return 情景的List
	 */
	public List getCircumstanceList(String menuName);

}
