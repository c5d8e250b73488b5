/*
 * Answers both LoginInfoInteractionObject queries by reading the application name and logged-in
 * Person from the context that InteractionObjectBase supplies, without storing anything itself.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.service.org.Person;

/**获取登录用户信息InteractionObject
 */
public class LoginInfoInteractionObjectImpl extends InteractionObjectBase implements LoginInfoInteractionObject{
	/**获取当前正在执行业务的应用名称
	 * @return String 返回当前应用名称
	 */
	public String getApplicationName(){
	  return super.getContext().getApplicationName();
	}
	public Person getPerson(){
    return super.getContext().getPerson();
	}
}
