package com.neusoft.unieap.bl.interaction;

/**  
 * 类描述：接口层对象提供者
 */
public interface InteractionObjectProvider {

	/**
	 * 根据路径名寻找要提供的交互对象
	 * 
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public Object getInteractionObject(String name) throws Exception;

	/**
	 * 设置配置文件路径
	 * @param path
	 */
	public void setConfigPath(String path);

	/**
	 * 设置配置文件名称
	 * @param file
	 */
	public void setConfigFile(String file);

	/**
	 * 设置系统参数配置文件路径
	 * @param path
	 */
	public void setSystemPath(String path);

	/**
	 * 交互对象提供者的销毁
	 */
	public void destroy();
}
