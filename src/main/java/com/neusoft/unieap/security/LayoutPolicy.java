/*
 * Struts-Layout policy that chooses how a component is displayed on the current page. For each
 * role in PlatStore.policyConfig that the logged-in user holds, it reads the level stored under
 * servlet path + trimmed component name + role and keeps the highest. The capacitys table turns
 * that level into the display mode returned. If no held role has an entry, level 0 is used.
 */
package com.neusoft.unieap.security;

import com.neusoft.unieap.common.PlatStore;
import com.neusoft.unieap.common.Util;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabaseFactory;

import fr.improve.struts.taglib.layout.policy.AbstractPolicy;

import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LayoutPolicy extends AbstractPolicy {

	private Log log = LogFactory.getLog(this.getClass().getName());
	
	/**
	 * 根据配置文件确定当前用户按照角色权限应有的可见性（display）
	 * 如果有多个角色在配置文件中，则以可见度最高的作为权限控制
	 */

	public short getAuthorizedDisplayMode(String policyName, String parameters,
			String componentName, PageContext pageContext) {
		
		String role = "unknow";
		int currCap = 0;
		// index keeps the highest level seen. Starting at 0 makes capacitys[0] the default mode.
		int index = 0; 
		String component = componentName.trim();
		
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		String page = req.getServletPath();
		PolicyConfig config = PlatStore.policyConfig;
		ListIterator iter = config.getRolesList().listIterator();
		
		//遍历所有角色列表
		while (iter.hasNext()) {
			//当前循环的角色
			String tmpRole = iter.next().toString();
			User user = Util.getUserInfo(req);
			try {
				if (user.isInRole(UserDatabaseFactory.getUserDBFactory().getUserDatabase().findRole(tmpRole))){
					role = tmpRole; //当前用户模式的角色
					//当前page+控件+角色确定的权限等级
					String tmp = (String) config.getControlMap().get(page+component+role);
					
					// A held role with no entry for this page and component is skipped and cannot
					// lower the result. Example: held roles give "2" and "3", so index becomes 3
					// and the mode is capacitys[3] = 1.
					if (tmp==null)
						continue;
					currCap = Integer.parseInt(tmp);
					if (currCap>index)
						index = currCap;
				}
			} catch (Exception e) {
				// A failed role lookup is logged and the loop moves on to the next role.
				log.error(e.getMessage(), e);
			}

			
		}

		//找出当前的角色控制数组索引
		return capacitys[index];
		
	}

	//配置中的权限等级到显示模式的映射
	private short[] capacitys = {0, 3, 4, 1, 2};

}
