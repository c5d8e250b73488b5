package com.neusoft.unieap.util;

import java.util.HashMap;

/**
 *  请求信封身体
 *  <p>
 *  
 * 	构造方法：
 *  
 * 	<\br>属性说明：
 * 	<ul>
 * 		<li>body 用于存放请求信封中body部分</li>
 * 	</ul>
 * 
 * 	<\br>方法说明：
 * 	<ul>
 * 		<li>addParameter  向body添加参数</li>
 * 		<li>removeParameter 从body中去掉参数</li>
 * 		<li>removeAllParameters  从body中去掉所有参数</li>
 * 		<li>getParameter 得到body中相应key的值</li>
 * 		<li>getAllParameters  得到所有的body参数 </li>
 * 	</ul>
 */

public class RequestEnvelopeBody {
	
	/** 请求信封体*/
	private HashMap body = new HashMap();
	
	/** 
	 * 添加属性
	 * @param paramName 参数名
	 * @param paramValue 具体的属性值
	*/
	public void addParameter(String paramName, Object paramValue){
		if(body.containsKey(paramName))
			removeParameter(paramName);
		body.put(paramName, paramValue);
		return;
	}
	
	/** 
     * 去掉属性
     * @param paramName 参数名
     */
	public void removeParameter(String paramName){
		body.remove(paramName);
		return;
	}
	
	/** 
	 * 删除所有属性 */
	public void removeAllParameters(){
		body.clear();
		return;
	}
	
	/** 
	 * 获得某属性值
	 * @param paramName 参数名
	 * @return 返回相应的值
	 */
	public Object getParameter(String paramName){
		if(body.containsKey(paramName))
			return body.get(paramName);
		else
			return null;
	}
	
	/** 
	 * 获得所有属性值
	 * @return 以名称-值对形式返回
	 */
	public HashMap getAllParameters(){
		return body;
	}
	
}
