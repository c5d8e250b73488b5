package com.neusoft.unieap.bl.context;

import com.neusoft.unieap.service.org.Person;

import java.io.Serializable;

/**  
 * 类描述：应用程序上下文的基本形为 主要包括 属性对象 Person对象 ApplicationName
 */
public interface AppContext extends Serializable {

	/**
	 * 设置属性值
	 * @param name
	 * @param obj
	 */
	public void setProperty(String name, Object obj);

	/**
	 * 取属性值
	 * @param name
	 * @return
	 */
	public Object getProperty(String name);

	/**
	 * 移除属性值
	 * @param property
	 */
	public void removeProperty(String property);

	public Person getPerson();
	
	public void setPerson(Person person);
	
	/**
	 * The application name selects which configuration the interaction factory loads. An empty
	 * name means the default application.
	 */
	public String getApplicationName();
	
	public void setApplicationName(String name);
}
