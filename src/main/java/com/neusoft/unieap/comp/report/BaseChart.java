/*
 * Holds the chart settings shared by the concrete chart types: the workbook and sheet to draw on,
 * the linked cell range and series orientation, the title and the legend visibility. The setters
 * only store values, except setChartSheetID, which also selects the sheet, so all of them must run
 * before a subclass builds the chart.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseChart implements Chart{

	protected Report report = null;
	protected ExcelReport myReport = null;
	protected int chartSheetID = -1;
	protected BookModelImpl workBook = null;
	protected String linkRange = null;
	protected boolean seriesInRows = true;
	protected String title = null;
	protected int reportType = -1;
	protected boolean legendVisible = false;
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	protected BaseChart(BookModelImpl workBook,int reportType){
		this.workBook = workBook;
		this.reportType = reportType;
	}

	public void setChartSheetID(int sheetID)throws Exception{		
		// Report type 2 uses the given index as is; other types add 2, e.g. sheet 1 becomes 3.
		if(reportType == 2){			
			chartSheetID = sheetID;		
		}else{
			chartSheetID = sheetID + 2;
		}
		workBook.setSheet(chartSheetID);
	}

	public void setLinkRange(String linkRange, boolean flg){
		this.linkRange = linkRange;
		this.seriesInRows = flg;
	
	}

	public void setTitle(String title){
		this.title = title;	
	}
	
	public void setLegendVisible(boolean flg){
		legendVisible = flg;	
	}
}
