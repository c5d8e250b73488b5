package com.neusoft.unieap.util;

/**
 *
 * <pre>
 * 	IDataStore是数据对象的分页操作接口.
 * IDataStore is used to implements the paging of the dataobject.
 * </pre>
 */
public interface IDataStore {

	/**
	 * 在当前页数据的结尾后插入一行.
	 * 
	 * @return 插入的数据行号
	 */
	public int insertRow();

	/**
	 * 更新指定行列上的数据.
	 * 
	 * @param row
	 *            当前页内的行号
	 * @param clmnidx
	 *            列号
	 * @param value
	 *            数据值
	 */
	public void updateColumn(int row, int clmnidx, String value);

	/**
	 * 删除当前页面里面指定行号的数据.
	 * 
	 * @param row
	 *            行号
	 */
	public void deleteRow(int row);

	/**
	 * 取得数据对象的页数.
	 * 
	 * @return 数据页数
	 */
	public int getPageCount();

	/**
	 * 取得当前页号.
	 * 
	 * @return 当前页号
	 */
	public int getCurrentPage();

}
