package com.neusoft.unieap.bl.report;

import com.f1j.ss.BookModelImpl;

import java.io.OutputStream;

/**
 * 
 * <p>Description: 报表接口实现类</p>
 *
 */
public class ReportObject implements Report {
	
	/**
	 * f1j.ss 框架 BookModelImpl类型的变量
	 */
	protected BookModelImpl workBook = new BookModelImpl();
	
	/**
	 * 报表类型 0默认报表  1非正式格式报表 2自由格式报表
	 */
	protected int reportType = -1;
	
	/**
	 * 空实现
	 * @param os OutputStream
	 */
	public void setOutputStream(OutputStream os){
	}
	
	/**
	 * 空实现
	 */
	public void generate(){
	}
	
	/**
	 * 根据当前类名来设置报表类型
	 */
	protected void initRptType() {
		String rptClsName = this.getClass().getName().trim();
		rptClsName = rptClsName.substring(rptClsName.lastIndexOf(".") + 1);//截取类名
		if (rptClsName.equalsIgnoreCase("DefaultReport")) {
			reportType = 0;
		} else if (rptClsName.equalsIgnoreCase("ManuReport")) {
			reportType = 1;
		} else if (rptClsName.equalsIgnoreCase("FreeReport")) {
			reportType = 2;
		}
	}
	
	/**
	 * 获得饼图对象
	 * @return PieChart
	 */
	public PieChart getPieChart() {
		return new PieChart(workBook, reportType);
	}
	
	/**
	 * 获得柱状图对象
	 * @return ColumnChart
	 */
	public ColumnChart getColumnChart() {
		return new ColumnChart(workBook, reportType);
	}
	
	/**
	 * 获得组合图对象
	 * @return CombinationChart
	 */
	public CombinationChart getCombinationChart() {
		return new CombinationChart(workBook, reportType);
	}
}
