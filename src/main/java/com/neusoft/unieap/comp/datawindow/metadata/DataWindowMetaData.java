package com.neusoft.unieap.comp.datawindow.metadata;

/**
 * dw元数据类的共性接口。
 */
public interface DataWindowMetaData {
	/**
	 * 获取dw元数据的ID号。
	 * 
	 * @return dw元数据的ID号
	 */
	public String getID();

	/**
	 * dw元数据对象需要克隆下来，重新赋予要展现的数据内容。所以实现此共性接口--克隆机制。
	 * 
	 * @return dw元数据对象的完整副本
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException;

}
