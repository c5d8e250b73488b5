/*
 * Variant of the cursor-based result that re-executes the query for each page instead of keeping a
 * result set open between calls. Every navigation method calls reLoad, which requests the total
 * count and runs the query again, and readResult closes the statement as soon as the window has
 * been read. Both constructors mark this mode by setting _stream to 2.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.Query;

import java.sql.Connection;
import java.sql.ResultSet;

public class LargeResultReloadImpl extends LargeResultCursorImpl implements
		LargeResult {
	/**
	 * LargeResult的构造子
	 * 
	 * @param _query
	 *            数据的查询
	 * @param con
	 *            数据的管理对象
	 * @param rs
	 *            查询返回的数据对象
	 */
	public LargeResultReloadImpl(Query _query, Connection con, ResultSet rs) {
		super(_query, con, rs);
		// 重载模式
		_stream = 2;
	}

	/**
	 * 带查询默认构造函数，赋值查询对象。查询对象并未执行，而由于海量数据的关系，采用需要使用的增加onReload方法
	 * 
	 * @param query
	 *            数据的查询语句
	 */
	public LargeResultReloadImpl(Query query) {
		super(query);
		// 重载模式
		_stream = 2;
	}

	public Object readResult(int iStart, int iNumber) throws OPException {
		Object obj = super.readResult(iStart, iNumber);
		// Releasing the statement right after reading leaves no result set open between page
		// requests, so each page method reloads before reading.
		closeInternal();
		return obj;
	}
	public void close() {
		super.close();
	}
	public void reLoad() throws OPException {
		// The total is requested before the query runs again, so page bounds are available first.
		this.getTotalCount();
		super.reLoad();
	}
	/**
	 * 转到第一页
	 * 
	 * @return 第一页信息
	 */
	public Object firstPage() {
		try {
			setPageNo(1);
			this.reLoad();
			// Page 1 starts at row 1.
			return this.readResult(1, getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到下一页
	 * 
	 * @return 下一页的信息
	 */
	public Object nextPage() {
		try {
			// Reloading before advancing lets setPageNo check the new page number against the
			// total that reLoad requested.
			this.reLoad();
			setPageNo(getPageNo() + 1);
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 得到当前页信息
	 * 
	 * @return 当前页信息
	 */
	public Object currentPage() {
		try {
			this.reLoad();
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到上一页
	 * 
	 * @return 上一页信息
	 */
	public Object previousPage() {
		try {
			if (getPageNo() > 1) {
				setPageNo(getPageNo() - 1);
			} else {
				setPageNo(1);
			}
			// Here the page number is set before reloading, the reverse of nextPage.
			this.reLoad();
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到最终页信息
	 * 
	 * @return 最终页信息
	 */
	public Object lastPage() {
		throw new OPPersistenceException("  not support method ! ");
	}
}
