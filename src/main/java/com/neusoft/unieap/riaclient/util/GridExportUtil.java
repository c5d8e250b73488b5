/*
 * Builds FreeReport spreadsheets from column descriptions and row maps, starting from a blank
 * template under ReportConfig.REPORT_XLS. Both builders insert enough rows, then fill a String[][]
 * whose row 0 holds titles and whose next rows hold cell text, and place it at the origin with
 * protection off. initClient also appends locked rows taken from JSON objects, marks them fixed,
 * and can add a footer merged across every column. Cell text comes from a code-list lookup when
 * the column has one, otherwise a SimpleDateFormat with the column's format, otherwise toString;
 * null values become empty strings.
 */
package com.neusoft.unieap.riaclient.util;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.config.ReportConfig;
import com.neusoft.unieap.riaclient.model.ColumnPrintInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class GridExportUtil extends EAPDispatchAction {
	public static FreeReport init(List titles, List rowDatas, String dataStoreName) throws Exception {
		String excelTemplate = ReportConfig.REPORT_XLS + "/blank.xls";

		int blankRowCounts = 0;
		FreeReport report = new FreeReport(excelTemplate);
		// One row for titles plus one per data row: 3 data rows give 4 inserted rows.
		// blankRowCounts is 0, so nothing is subtracted.
		int row = rowDatas.size() + 1;
		report.toString();			
		report.insertRows(0, (row - blankRowCounts));
		String[][] stringArray = getStringArray(titles, rowDatas);		
		report.setGridData(0,0,0, stringArray);
		report.setProtectFlg(false);
		return report;
	}
	public static FreeReport initClient(List titles, List rowDatas, String dataStoreName,String foot,List lockedRowList) throws Exception {
		String excelTemplate = ReportConfig.REPORT_XLS + "/blank.xls";

		int blankRowCounts = 0;
		FreeReport report = new FreeReport(excelTemplate);
		int rowCount = rowDatas.size() + 1;
		// Titles, data rows, locked rows and one footer row: 3 data and 2 locked rows give 4 + 2 +
		// 1 = 7, matching the array height below.
		int totleCount = rowCount + lockedRowList.size() + 1;
		report.toString();			
		report.insertRows(0, (totleCount - blankRowCounts));
		String[][] stringArray = getArrayWithLockedData(report,titles, rowDatas,lockedRowList,foot);		
		report.setGridData(0,0,0, stringArray);
		report.setProtectFlg(false);
		return report;
	}
	private static String[][] getArrayWithLockedData(FreeReport report,List titles, List rowDatas,List lockedRowList,String foot) {
		// Row 0 holds titles, rows 1 to n hold data, rows n+1 to n+k hold locked rows, and the
		// last row holds the footer.
		String[][] stringResult = new String[rowDatas.size()+lockedRowList.size()+2][titles.size()];
		Map codelist = null;
		String codelistValue =null;		
		for (int i=0;i<titles.size();i++){
			ColumnPrintInfo cpi = (ColumnPrintInfo)titles.get(i);
			// codelist is replaced only for a column that has one, and it is read only in that
			// case.
			if (cpi.ifCodeList()){
				codelist = cpi.getCodelist();
			}
			stringResult[0][i] = cpi.getTitle();
			for (int j=0;j<rowDatas.size();j++){
				Map map = (Map)rowDatas.get(j);			
				if (map.get(cpi.getName())!=null){
					if (cpi.ifCodeList()){
						codelistValue = map.get(cpi.getName()).toString();
						// A value with no entry in the code list gives a null cell.
						stringResult[j+1][i] = (String) codelist.get(codelistValue);
					}else if (cpi.getFormat() != null && !cpi.getFormat().equals("")){
						// The column format is used as a date pattern, with a new formatter made
						// for each cell.
						SimpleDateFormat stf = new SimpleDateFormat(cpi.getFormat());
						stringResult[j+1][i] = stf.format(map.get(cpi.getName()));
					}else{
						stringResult[j+1][i] = map.get(cpi.getName()).toString();										
					}
				}else{
					stringResult[j+1][i] = "";
				}
			}
			
			
			for (int j=0;j<lockedRowList.size();j++){
				JSONObject row = (JSONObject)lockedRowList.get(j);				
				// A locked row fills a cell only when it has a key for this column; its other
				// cells stay null. The row is marked fixed each time a key matches.
				if (row.names().contains(cpi.getName())){
					try {
						report.setFixRows(rowDatas.size()+j+1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					stringResult[rowDatas.size()+j+1][i] = row.getString(cpi.getName());
				}
			}	
			
		}
		
		// An empty foot means no footer; foot itself must not be null.
		if (!foot.equals("")) {
			try {
				// The last row is merged from column 0 to the last column, and the footer text
				// goes in its first cell.
				report.mergeCells(rowDatas.size()+lockedRowList.size()+1,0,rowDatas.size()+lockedRowList.size()+1,titles.size()-1);
				stringResult[rowDatas.size()+lockedRowList.size()+1][0] = foot;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return stringResult;
	}
	private static String[][] getStringArray(List titles, List rowDatas) {
		String[][] stringResult = new String[rowDatas.size()+1][titles.size()];
		Map codelist = null;
		String codelistValue =null;		
		for (int i=0;i<titles.size();i++){
			ColumnPrintInfo cpi = (ColumnPrintInfo)titles.get(i);
			if (cpi.ifCodeList()){
				codelist = cpi.getCodelist();
			}
			stringResult[0][i] = cpi.getTitle();
			for (int j=0;j<rowDatas.size();j++){
				Map map = (Map)rowDatas.get(j);			
				if (map.get(cpi.getName())!=null){
					if (cpi.ifCodeList()){
						codelistValue = map.get(cpi.getName()).toString();
						stringResult[j+1][i] = (String) codelist.get(codelistValue);
					}else if (cpi.getFormat() != null && !cpi.getFormat().equals("")){
						SimpleDateFormat stf = new SimpleDateFormat(cpi.getFormat());
						stringResult[j+1][i] = stf.format(map.get(cpi.getName()));
					}else{
						stringResult[j+1][i] = map.get(cpi.getName()).toString();										
					}
				}else{
					stringResult[j+1][i] = "";
				}
			}	
		}
		return stringResult;
	}
}
