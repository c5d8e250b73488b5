package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.service.org.Person;

/**获取登录用户信息InteractionObject接口
 */
public interface LoginInfoInteractionObject{
	/**获取登录结果的用户信息
	 * @return  返回加载Person信息（包括[id][account][password][name][pic][Attributes]等）
	 */
	Person getPerson();
	
  /**获取当前正在执行业务的应用名称
   * @return String 返回当前应用名称
   */
  String getApplicationName();
}
