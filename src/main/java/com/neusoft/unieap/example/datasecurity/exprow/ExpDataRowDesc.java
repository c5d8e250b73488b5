package com.neusoft.unieap.example.datasecurity.exprow;

import com.neusoft.unieap.example.datasecurity.row.DataRowDesc;

/**
 * 描述表达式行级数据过滤<br>
 * 提供getFilterExp方法以前台显示和获取过滤表达式<br>
 */
public class ExpDataRowDesc extends DataRowDesc {
	/**
	 * 存储过滤表达式
	 */
	private String filterExp;
	/**
	 * 得到过滤表达式
	 *
	 * @return 过滤表达式
	 */
	public String getFilterExp() {
		return filterExp;
	}
	/**
	 * 设置过滤表达式
	 *
	 * @param filterExp 过滤表达式
	 */

	public void setFilterExp(String filterExp) {
		// The expression is stored as given, with no parsing or checking. A null value stays null.
		this.filterExp = filterExp;
	}

}
