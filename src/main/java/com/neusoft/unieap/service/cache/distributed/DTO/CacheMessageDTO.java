package com.neusoft.unieap.service.cache.distributed.DTO;

import java.io.Serializable;
import java.util.List;

/**
 * ProjName：unieap<br>
 * ClassName：CacheMessageDTO<br>
 * Description： 缓存消息<br>
 */

public class CacheMessageDTO implements Serializable{
	
	/**缓存方法名*/
	private String methodName = null;
	
	/**参数列表*/
	private List lists = null;

	/**
	 * get 参数列表
	 * @return
	 */
	public List getLists() {
		return lists;
	}

	/**
	 * set 参数列表
	 * @param lists
	 */
	public void setLists(List lists) {
		this.lists = lists;
	}

	/**
	 * get 缓存方法名
	 * @return
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * set 缓存方法名
	 * @param methodName
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
}
