package com.neusoft.unieap.ria.export;

import com.neusoft.unieap.ria.IDataCenter;

import java.io.OutputStream;

/**
 * 表格数据导出接口
 */
public interface IGridExportMgr {

	/**
	 * 服务端导出
	 * <li>直接读取数据库
	 * @param dc
	 * @param out
	 */
	public void doServerExport(IDataCenter dc, OutputStream out);
	
	/**
	 * 客户端导出
	 * <li>直接读取表格显示的数据
	 * @param dc
	 * @param out
	 */
	public void doClientExport(IDataCenter dc, OutputStream out);
}
