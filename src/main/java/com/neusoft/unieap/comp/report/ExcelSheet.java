package com.neusoft.unieap.comp.report;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 类，一个对象代表一个sheet页,允许输出多个引用数据
 */

public class ExcelSheet {
	//报表标题
	private String m_reportTitle;
	//数据表格区域<行,列>
	private String[][] m_gridData;
    //引用数据<值0.值1|....|值n>
	private Vector m_refData = new Vector();
	//引用数据<值0>
	private Vector m_refDatas = new Vector();

	//sheet名
	private String m_sheetName;
	//sheet id
	private int m_sheetID;
	//填装器接口
	private ExcelComposition m_compositor;
	//页眉
	private String m_printHeader = "";
	//页脚
	private String m_printFooter = "&R&09" + "第 &P 页，共 &N 页";
	//格式化的OXY行列
	private Rect m_formatRange = null;

	/**
	 * Null arguments are stored as given; only the setters below ignore null.
	 */
	public ExcelSheet(String strSheetName, String strReportTitle) {
		m_sheetName = strSheetName;
		m_reportTitle = strReportTitle;
	}
	/**
	 * 返回sheet名
	 * @return sheet名
	 */
	public String getSheetName() {
		return m_sheetName;
	}

    /**
     * Package-private; ExcelReport.addExcelSheet sets it to the 1-based order of adding.
     */
    void setSheetID(int sheetID){
       m_sheetID = sheetID;
    }

    public int getSheetID(){
        return m_sheetID;
    }
    /**
	 * 设置数据表格区域数据
	 * @param strData<行,列>
	 */
	public void setGridData(String[][] strData) {
		m_gridData = strData;
	}

	/**
	 * 获取数据表格区域数据
	 * @return 数据表格区域数据
	 */
	public String[][] getGridData() {
		return m_gridData;
	}

	/**
	 * 添加引用数据
	 * @param strRefData<值0.值1|....|值n>
	 */
	public void addRefData(String strRefData) {
		// Null is ignored. Each value takes the next column of this sheet's row on the
		// reference-data sheet, starting at column 1.
		if (strRefData != null)
			m_refData.add(strRefData);
	}
	/**
	 * 添加引用数据区域
	 * @param arrRefData<值0>
	 */
	public void addRefDatas(ArrayList arrRefData) {
		// Null is ignored. The list must hold row start, column start, row end and column end,
		// then one value per column.
		if (arrRefData != null)
			m_refDatas.add(arrRefData);
	}
	/**
	 * 获取引用数据
	 * @return <值0.值0.......|值1.值1......|....|值n.值n>{顺序：从上到下从左到右,可以生成多个引用区域}
	 */
	public Vector getRefData() {
		// Returns the live vector. Changes made after initPrint are not written.
		return m_refData;
	}

	/**
	 * 获取引用数据
	 * @return <值0.值0.......>,<值1.值1......>,...,<值n.值n>{顺序：从上到下从左到右}
	 */
	public Vector getRefDatas() {
		return m_refDatas;
	}

	/**
	 * 获取报表标题
	 * @return 报表标题
	 */
	public String getReportTitle() {
		return m_reportTitle;
	}
	
	/**
	 * 设置报表标题
	 * @param strTitle
	 */
	public void setReportTitle(String strTitle) {
		// Null keeps the current title.
		if (strTitle != null)
			m_reportTitle = strTitle;
	}


	/** 
	 * 控制报表打印,设置页眉.
	 * @param strPrintHeader - 欲打印的 页眉字符串 
	 */
	public void setPrintHeader(String strPrintHeader) {
		if (strPrintHeader != null)
			this.m_printHeader = strPrintHeader;
	}
	/**
	 * 控制报表打印,获取页眉字符串 .
	 * @return 欲打印的 页眉字符串 
	 */
	public String getPrintHeader() {
		return m_printHeader;
	}

	/** 
	 * 控制报表打印,设置页脚  .
	 * @param strPrintFooter - 欲打印的页脚字符串  
	 */
	public void setPrintFooter(String strPrintFooter) {
		if (strPrintFooter != null)
			this.m_printFooter = strPrintFooter;
	}
	/**
	 * 控制报表打印,获取页脚字符串  .
	 * @return 欲打印的页脚字符串  
	 */
	public String getPrintFooter() {
		// The default footer uses the right section (&R) and shows the current page (&P) of the
		// total (&N).
		return m_printFooter;
	}

	/** 
	 * 定制化格式区域  .
	 * @return 实现报表格式化的区域
	 */
	public Rect getFormatRange() {
		return m_formatRange;
	}

	/** 
	 * 实现部分格式化
	 * @param rectRange - 实现选中报表格式化的XY坐标
	 */

	public void setFormatRange(Rect rectRange) {
		// Null is ignored, so a range, once set, cannot be cleared. Without a range the whole
		// format-source sheet is copied.
		if (rectRange != null)
			this.m_formatRange = rectRange;
	}
	/**
	* 
	* 设置报表填充器 
	*/
	public void setCompositor(ExcelComposition compositor) {
		m_compositor = compositor;
	}
	/**
	* 
	* 获取报表填充器
	*/
	public ExcelComposition getComposition() {
		return m_compositor;
	}

}
