/*
 * Exports rows of a data window into an Excel report; the rows are held in the session as a
 * DataStore under the "dwid" parameter. execute reads the request and fetches the records. It
 * builds a string grid of one title row plus one row per record for the chosen columns, then
 * translates code-list columns to names. It fills a template and stores the FreeReport in the
 * session as "report". execute sets the fields totalCount, length and dataWindowName and the
 * helpers read them, so execute is synchronized on the instance.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.config.ReportConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.example.export.ExportQuery;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ToExcelAction extends EAPDispatchAction {
	/**
	 * Total record count from the DataStore; it sets the grid to totalCount + 1 rows and sets how
	 * many rows are inserted into the sheet.
	 */
	int totalCount = 0;

	/**
	 * Number of leading non-null entries in the chosen column list, which is the width of the
	 * grid.
	 */
	int length = 0;

	String dataWindowName = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String dwidbefore = request.getParameter("dwid");
		String codeList = request.getParameter("codeList");
		String[] codeListArray = codeList.split(",");
		String codeListIndexs = request.getParameter("codeListIndexs");
		String[] codeListIndexsArray = null;
		// Only the part before the first "/" is kept, e.g. "2,5/x" gives ["2","5"]; selectrowids
		// and dwid are cut the same way below.
		if (codeListIndexs.indexOf("/") != -1) {
			codeListIndexsArray = codeListIndexs.trim().substring(0,
					codeListIndexs.indexOf("/")).split(",");
		} else {
			codeListIndexsArray = codeListIndexs.trim().split(",");
		}
		
		int indexInString = dwidbefore.indexOf("/");
		int indexforSelect = (request.getParameter("selectrowids") == null) ? -1
				: request.getParameter("selectrowids").indexOf("/");
		String selectedids = null;
		if (indexforSelect != -1) {
			selectedids = request.getParameter("selectrowids").substring(0,
					indexforSelect);
		} else {
			selectedids = request.getParameter("selectrowids");
		}

		String dwid = null;
		if (indexInString == -1) {
			dwid = dwidbefore.trim();
		} else {
			dwid = dwidbefore.trim().substring(0, indexInString);
		}

		// The DataStore must already be in the session under dwid; a missing entry leaves ds null,
		// and the calls below throw outside the try block.
		DataStore ds = (DataStore) request.getSession().getAttribute(dwid);
     	String[] deleteid = null;
        // deleteid lists the page row numbers, 1 to the page size, that are not among the selected
        // ids, and it is built only when the ids contain a comma. With page size 5 and "2,4" it
        // becomes ["1","3","5",null,null]; a single id leaves it null.
        if(selectedids != null && selectedids.indexOf(",") != -1){
     		deleteid = new String[ds.getPageSize()];
     		String[] temp = selectedids.split(",");
     		for(int i = 1,j = 0 ;i <= ds.getPageSize() ;i++){
     		    if(isDelete(temp,i)){
     		        deleteid[j] = String.valueOf(i);
     		        j++;
     		    }
     		}
     	}
     	
		totalCount = ds.getTotalCount();
		// dwid must contain "|"; otherwise indexOf gives -1 and substring throws.
		dataWindowName = dwid.substring(0, dwid.indexOf("|"));

		// Column indexes may arrive as several values or as one comma-joined value; the latter is
		// split.
		String[] checked = request.getParameterValues("exportArray");
		if (checked != null && checked[0].indexOf(",") != -1) {
			checked = request.getParameter("exportArray").split(",");
		}
		// With no columns chosen or no records, no report is built.
		if (checked == null || totalCount == 0) {
			return mapping.findForward("completed");
		} else {
			length = getLength(checked);
			try {
				String[] showNames = getShowNames(checked, ds);

				ValueDataSet result = null;
				// For more than one record, the data is fetched through ExportQuery with the app
				// context set as the DrmSysManager user object. A single record is taken straight
				// from the DataStore.
				if (ds.getTotalCount() != 1) {
					ExportQuery eq = new ExportQuery();
					AppContext appContext = this.getAppContext(request);
					DrmSysManager.setUserObject(appContext);
					result = eq.query(ds, deleteid);
				} else {
					result = ds.getDataSet();
				}

				String[][] stringArray = getStringArray(result, checked,
						showNames);
				handleCodeListCase(codeListArray,codeListIndexsArray,stringArray,checked);
			    
				FreeReport report = null;
				report = getReport(stringArray);
				request.getSession().setAttribute("report", report);
			} catch (Exception e) {
				// Failures are printed, any earlier report is cleared, and the action forwards to
				// "completed".
				e.printStackTrace();
				request.getSession().removeAttribute("report");
				return mapping.findForward("completed");
			}
		}
		return mapping.findForward("test1");
	}

	/**
	 * Returns true when index is absent from temp; a non-numeric id makes parseInt throw.
	 */
	private boolean isDelete(String[] temp, int index) {
		boolean flag = true;
		for(int i = 0 ;i < temp.length ;i ++){
		    if(index == Integer.parseInt(temp[i]))
		        return false;
		}
		return flag;
	}


	/**
	 * Code lists and their column indexes are paired by position. Each chosen column whose index
	 * matches has every data row, 1 to totalCount, replaced by its code name. For example,
	 * codeListIndexs "3", codeList "sex" and checked ["1","3"] translate grid column 1. Any
	 * exception is printed and swallowed, so the report is still built with the rows translated so
	 * far.
	 */
	private void handleCodeListCase(String[] codeListArray,String[] codeListIndexsArray,
			String[][] stringArray, String[] checked) {
		try {
		
			for (int i = 0; i < codeListIndexsArray.length; i++) {
				for (int j = 0; j < length; j++) {
					if (codeListIndexsArray[i].equals(checked[j])) {
						for (int m = 1; m < totalCount+1; m++) {
							stringArray[m][j] = CodeListManager.getCodeListCache().getCodeName(
									codeListArray[i], stringArray[m][j]);
						} 
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

	/**
	 * Writes the title, export time, record count and column count into column 1 of rows 1 to 4.
	 * It then inserts rows at row 8 and writes the grid from there; with blankRowCounts at 0, the
	 * insert count equals totalCount.
	 */
	private FreeReport getReport(String[][] stringResult) throws Exception {
		String excelTemplate = new StringBuffer(
				String.valueOf(ReportConfig.REPORT_XLS)).append(
				"/datawindowexcel.xls").toString();
		int blankRowCounts = 0;
		FreeReport report = new FreeReport(excelTemplate);
		Date date = new Date();
		String temp = new StringBuffer("从").append(dataWindowName).append("导出")
				.toString();
		report.setSheetCell(1, 1, temp);
		report.setSheetCell(2, 1, date.toLocaleString());
		report.setSheetCell(3, 1, String.valueOf(totalCount));
		report.setSheetCell(4, 1, String.valueOf(length));
		report.toString();
		report.insertRows(8, totalCount - blankRowCounts);
		report.setGridData(0, 8, 0, stringResult);
		report.setProtectFlg(false);
		return report;
	}

	private String[][] getStringArray(ValueDataSet result, String[] checked,
			String[] showNames) {
		// Row 0 holds column titles and rows 1 to totalCount hold values. The title loop stops at
		// the first null title. If the data set has fewer records, the remaining rows stay null.
		String[][] stringResult = new String[totalCount + 1][length];
		for (int i = 0; i <= totalCount; i++) {
			for (int j = 0; j < length; j++) {
				stringResult[i][j] = null;
			}
		}
		result.moveFirst();
		String[] attrNames = getAttrNames(checked, result);
		for (int i = 0; i < length && showNames[i] != null; i++) {
			stringResult[0][i] = showNames[i];
		}
		int j = 1;
		while (result.next()) {
			for (int i = 0; i < length; i++) {
				stringResult[j][i] = result.getString(attrNames[i]);
				if (i == length - 1) {
					j++;
				}
			}
			// Stops once totalCount data rows are filled, even if the data set has more.
			if (j == totalCount + 1)
				return stringResult;
		}
		return stringResult;
	}

	/**
	 * Each checked column index is resolved to the data set's attribute name through its metadata.
	 */
	private String[] getAttrNames(String[] checked, ValueDataSet vds) {
		String[] attrNames = new String[length];
		for (int i = 0; i < length && checked[i] != null && checked != null; i++) {
			attrNames[i] = vds.getDataSetMetaData().getAttrName(
					Integer.parseInt(checked[i]));
		}
		return attrNames;
	}

	/**
	 * Scans every data window attribute and takes the title of each one whose index equals a
	 * checked index; unmatched columns stay null.
	 */
	private String[] getShowNames(String[] checked, DataStore ds)
			throws Exception {
		String[] showNames = new String[length];
		DataStoreTool dsTool = new DataStoreTool();
		AttributeDocument.Attribute[] attArray = dsTool
				.getDataWindowAttribute(ds);
		AttributeDocument.Attribute temp = null;
		for (int i = 0; i < attArray.length; i++) {
			temp = attArray[i];
			for (int j = 0; j < length; j++) {
				if (temp.getIndex().intValue() == Integer.parseInt(checked[j])) {
					showNames[j] = temp.getTitle();
					break;
				}
			}
		}
		return showNames;
	}

	/**
	 * Counts entries up to the first null, e.g. ["1","3",null,"4"] gives 2.
	 */
	private int getLength(String[] indexs) {
		int i = 0;
		for (i = 0; i < indexs.length && indexs[i] != null; i++)
			;
		return i;
	}
}
