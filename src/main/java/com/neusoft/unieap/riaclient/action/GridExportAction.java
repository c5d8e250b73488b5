/*
 * Turns a grid's JSON request into a downloadable CSV file or an Excel workbook. Both entry points
 * read the "data" request parameter and build a list of ColumnPrintInfo from its printLayout
 * object through getColumns. With type "server" (the default) they then query the database; with
 * any other type they read rows carried in the request JSON. getCellValue renders every cell
 * through a code list, a date pattern or plain text for both formats. Client-type exports also add
 * the lockedDataStore rows and an optional footer text.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.udolink.common.impl.QueryImpl;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.ColumnPrintInfo;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GridExportAction extends EAPDispatchAction {
	
	/**
	 * Warnings go here for cancelled downloads, and errors go here before the exception is
	 * rethrown.
	 */
	private Log logger = LogFactory.getLog(this.getClass());
		
	/**
	 * Reads the request JSON, picks the datastore named by custStoreName (empty if absent) and
	 * sends CSV. Headers are set before the output stream is obtained and written, so they still
	 * reach the client. Returns null, so Struts forwards nowhere once the body is written.
	 */
	public ActionForward csvExport(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String requestString = request.getParameter("data");
		
		System.out.println(requestString);
		// Stays null here: serverExport assigns only its own parameter and builds the envelope
		// itself.
		RequestEnvelope rqev = null;
		JSONObject metaData = null;
		String dataStoreName = "";
		
		try {
			JSONObject jsonObj = JSONObject.fromObject(requestString);
			JSONObject paraObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.JSON_PARAMETERS);		
			String type = "server";
			if (paraObj.containsKey("type")) {
				type = paraObj.getString("type");
			}
			if (paraObj.containsKey("custStoreName")) {
				dataStoreName = paraObj.getString("custStoreName");
			}
			metaData = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.PARAMETERS).getJSONObject("printLayout");
			// Column order in the output follows this list, and every row lookup uses each
			// column's name.
			List titles = getColumns(jsonObj, dataStoreName, metaData);
			
			response.setContentType("text/csv");
			// rename the file sent to the request sender.
			response.setHeader("Content-Disposition", "attachment; filename=\"export.csv\"");
			OutputStream out = response.getOutputStream();

			if (type.equals("server")) {
				serverExport(rqev, jsonObj, dataStoreName, titles, out);
			} else {
				clientExport(titles, out, dataStoreName, requestString, paraObj, jsonObj);
			}
		 
			out.close();
		} catch (Exception e) {
			// A download cancelled by the client is only logged as a warning and is not rethrown.
			// The match is on the text returned by toString.
			if (e.toString().startsWith("ClientAbortException")){
				logger.warn("客户端取消下\ufffd?");
				return null;
			}
			e.printStackTrace();
			logger.error(e.getMessage());
			throw e;
		}
		return null;
	}
	
	/**
	 * Writes the header line and then one CSV line per result row. The query comes from the first
	 * branch that applies: non-blank SQL text, then SQL built from the dataset class, then a
	 * prepared statement with bound parameters. For a "pojo" source, or when no branch applies, rs
	 * stays null and only the header line is written. The finally block closes the result set,
	 * statement and persistence manager even when writing fails.
	 */
	private void serverExport(RequestEnvelope rqev, JSONObject jsonObj, String dataStoreName, List titles, OutputStream out) throws Exception{		
		rqev = DataCenterUtil.wrapped(jsonObj);
		DataStore store = (DataStore) rqev.getBody().getParameter(dataStoreName);
		String sql = "";
	
		DBPersistenceManager pm = null;
		ResultSet rs = null;
		Statement st = null;
		try {
		if(!store.getDataSourceType().equals("pojo")){
			if(store.getSql() != null && !"".equals(store.getSql().trim())){
				sql = store.getSql();
				pm = DBAccessHelper.getPMByDataSetName(store.getDatasetName());
				st = pm.getConnection().createStatement();
				rs = st.executeQuery(sql);
			}else if(store.getDataSet() != null){
				QueryImpl query = new QueryImpl();
				query.setClass(store.getDatasetName());
				sql = query.buildSQLStatement();
				pm = DBAccessHelper.getPMByDataSetName(store.getDatasetName());
				st = pm.getConnection().createStatement();
				rs = st.executeQuery(sql);
			}else if(store.getStatement() != null){
				sql = store.getStatement().getStatement();
				pm = DBAccessHelper.getPMByName(store.getStatement().getDataSourceID());
				
				PreparedStatement stmt = pm.getConnection().prepareStatement(sql);
				// Kept in st so the finally block closes the prepared statement as well.
				st = stmt;
				rs = executeQuery(stmt, store);
			}
		}		
		
		String str = "";
		for (int k = 0; k < titles.size(); k++) {
			ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(k);
			// Titles are written unquoted, and getBytes() encodes them in the platform default
			// charset.
			out.write((cpi.getTitle()).getBytes());
			
			if(k != titles.size() - 1 )
				out.write(",".getBytes());
		}
		out.write("\r\n".getBytes());
		
		int tag = 0;		
		while(rs != null && rs.next()){
			for (int i = 0; i < titles.size(); i++) {
				ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(i);
				// Every value is looked up by column name, so each printLayout key must match a
				// result-set column label.
				if(rs.getObject(cpi.getName()) == null)
					out.write(("\"\"").getBytes());
				else{
					
					/**
					 * 以数字开头的值包装为文本，避免打开csv文件时丢失前导0
					 */
					str = getCellValue(cpi, rs.getObject(cpi.getName()));
					if(str != null){
						// The pattern needs a whole value that starts with a digit and contains
						// only characters from the class. For example, 0012 becomes ="0012" and
						// 12a stays as it is.
						String regex = "\\d{1}[\\d-/.]*" ;
						Pattern pat = Pattern.compile(regex);  
						Matcher matcher = pat.matcher(str);
						if(matcher.matches()) str = (new StringBuffer("=\"")).append(str).append("\"").toString();
					}
					out.write(str.getBytes());
				}
				if(i != titles.size() - 1 )
					out.write(",".getBytes());
			}
			out.write("\r\n".getBytes());
			
			tag++;
			// The stream is flushed after every 1001 rows: tag reaches 1001, passes the test and
			// is reset to 0.
			if(tag > 1000){
				out.flush();
				tag = 0;
			}
		}
		} finally {
			if(rs != null)
				rs.close();
			if(st != null)
				st.close();
			if(pm != null)
				pm.close();
		}
	}
	
		
	
	/**
	 * Binds the datastore's parameter values by position, so element 0 goes to placeholder 1. Null
	 * entries are skipped and their placeholders are left unset.
	 */
	private ResultSet executeQuery(PreparedStatement stmt, DataStore store) throws SQLException{
		if(store.getParaValues() != null){
			for(int i = 0; i < store.getParaValues().length; i++){
				Object x = store.getParaValues()[i];
				if(x != null){
					stmt.setObject(i+1, x);
				}
			}
		}
		return stmt.executeQuery();
	}
	
	/**
	 * Writes the same header line as the server path. Then come the rows posted in the request's
	 * datastore, then the locked rows, and last the footer as one quoted field on its own line.
	 */
	private void clientExport(List titles, OutputStream out, String dataStoreName, String requestString, JSONObject paraObj, JSONObject jsonObj) throws IOException{
		
		String str = "";
		for (int k = 0; k < titles.size(); k++) {
			ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(k);
			out.write((cpi.getTitle()).getBytes());
			
			if(k != titles.size() - 1 )
				out.write(",".getBytes());
		}
		out.write("\r\n".getBytes());
		
		String cellValue = "";
		
		// Parses the request text again, keeping only the title columns of each row.
		List rowDatas = getRowDatas(requestString, dataStoreName, titles);
		for (int i = 0; i < rowDatas.size(); i++) {
			Map map = (Map) rowDatas.get(i);
			for (int j = 0; j < titles.size(); j++) {
				ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(j);
				if(map.get(cpi.getName()) == null)
					cellValue = null;
				else {
					cellValue = getCellValue(cpi, map.get(cpi.getName()));
					/**
					 * 以数字开头的值包装为文本，避免打开csv文件时丢失前导0
					 */
					if(cellValue != null){
						String regex = "\\d{1}[\\d-/.]*" ;
						Pattern pat = Pattern.compile(regex);
						Matcher matcher = pat.matcher(cellValue); 
						if(matcher.matches()) cellValue = (new StringBuffer("=\"")).append(cellValue).append("\"").toString();
					}
				}
				// A missing or null value becomes an empty quoted field, so every line has one
				// field per title.
				if(cellValue == null)
					out.write(("\"\"").getBytes());
				else 
					out.write(cellValue.getBytes());
				
				if(j != titles.size() - 1 )
					out.write(",".getBytes());
			}
			
			out.write("\r\n".getBytes());		
		}
		
		String foot = "";
		List lockedRowList = null;
		if(paraObj.containsKey("foot")){
			foot = paraObj.getString("foot");
		}
		lockedRowList = getLockedRowList(jsonObj);
		// For locked rows the line end is written after the last column, not after the loop. With
		// no titles, these rows therefore add nothing.
		for (int j = 0; j < lockedRowList.size(); j++) {
			JSONObject row = (JSONObject) lockedRowList.get(j);
			for (int k = 0; k < titles.size(); k++) {
				ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(k);
				if(!row.containsKey(cpi.getName()))
					out.write(("\"\"").getBytes());
				else if(row.get(cpi.getName()) == null) {
					out.write(("\"\"").getBytes());
				}else {
					cellValue = getCellValue(cpi,row.get(cpi.getName()));
					/**
					 * 以数字开头的值包装为文本，避免打开csv文件时丢失前导0
					 */
					if(cellValue != null){
						String regex = "\\d{1}[\\d-/.]*" ;
						Pattern pat = Pattern.compile(regex);
						Matcher matcher = pat.matcher(cellValue); 
						if(matcher.matches()) cellValue = (new StringBuffer("=\"")).append(cellValue).append("\"").toString();
						out.write(cellValue.getBytes());
					}else{
						out.write(("\"\"").getBytes());
					}
				}
				if(k == titles.size() - 1 )
					out.write("\r\n".getBytes());
				else
					out.write(",".getBytes());
			}			
		}
		if(!(foot.equals(""))){
			str = (new StringBuffer("\"")).append(foot).append("\"").toString();
			out.write((str).getBytes());
			out.write("\r\n".getBytes());
		}
	}
	
	
	
	/**
	 * 将数据写入excel表
	 */
	public ActionForward excelExport(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// Builds a jxl workbook straight onto the response stream. The server type streams a query
		// result and may span several sheets. Other types write the posted rows, then the locked
		// rows, then a merged footer, all on one sheet. Unlike csvExport, the request envelope is
		// built here for both types.
		String requestString = request.getParameter("data");
		
		RequestEnvelope rqev = null;
		JSONObject metaData = null;
		String dataStoreName = "";
		try {
			JSONObject jsonObj = JSONObject.fromObject(requestString);
			rqev = DataCenterUtil.wrapped(jsonObj);
			
			JSONObject paraObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.JSON_PARAMETERS);
			
			String type = "server";
			if (paraObj.containsKey("type")) {
				type = paraObj.getString("type");
			}
			if (paraObj.containsKey("custStoreName")) {
				dataStoreName = paraObj.getString("custStoreName");
			}
			
			metaData = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.PARAMETERS).getJSONObject("printLayout");
			
			List titles = getColumns(jsonObj, dataStoreName, metaData);
			
			if (type.equals("server")) {
				DataStore store = (DataStore) rqev.getBody().getParameter(dataStoreName);
				String sql = "";
				
				DBPersistenceManager pm = null;
				ResultSet rs = null;
				Statement st = null;
				try {
				if(!store.getDataSourceType().equals("pojo")){
					// Only the prepared-statement branch runs its query here. The other two
					// branches just choose the SQL and the persistence manager, and the query runs
					// below.
					if(store.getSql() != null && !"".equals(store.getSql().trim())){
						sql = store.getSql();
						pm = DBAccessHelper.getPMByDataSetName(store.getDatasetName());
					}else if(store.getDataSet() != null){
						QueryImpl query = new QueryImpl();
						query.setClass(store.getDatasetName());
						sql = query.buildSQLStatement();
						pm = DBAccessHelper.getPMByDataSetName(store.getDatasetName());
					}else if(store.getStatement() != null){
						sql = store.getStatement().getStatement();
						pm = DBAccessHelper.getPMByName(store.getStatement().getDataSourceID());
						PreparedStatement stmt = pm.getConnection().prepareStatement(sql);
						st = stmt;
						rs = executeQuery(stmt, store);
					}
				}		
				
				// Runs the SQL text or the dataset SQL. For a "pojo" source pm stays null, so no
				// rows are read.
				if(rs == null && pm != null){
					st = pm.getConnection().createStatement();
					rs = st.executeQuery(sql);
				}
			    
				int tag = 0;
				String CONTENT_TYPE = "application/vnd.ms-excel";//设置输出文件类型为excel  
				response.setContentType( CONTENT_TYPE );  
			    OutputStream pw = response.getOutputStream();					// 获取输出流
			    WritableWorkbook wwb = Workbook.createWorkbook( pw );         	// 创建Workbook工作簿
			
			    String cellValue = "";
			    WritableSheet ws = null;
			    
			    while(rs != null && rs.next()){
			    	// A new sheet starts every 65535 data rows, each with its own header in row 0.
			    	// For example, tag 0 opens Sheet0 and tag 65535 opens Sheet1. Data then goes
			    	// to row tag%65535+1, from 1 to 65535.
			    	if(tag % 65535 == 0){
			    		ws = wwb.createSheet(new StringBuffer("Sheet").append(tag/65535).toString(), tag/65535);
						
			    		for (int i = 0; i < titles.size(); i++) {
			    			ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(i);
			    			//在相应的单元格中写入内容。
			    			// Label(列号,行号 ,内容 )
			    			Label label = new Label(i, 0, cpi.getTitle());
			    			ws.addCell(label);
			    		}
			    	}
								    	
			    	for (int i = 0; i < titles.size(); i++) {	
						ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(i);
			    		if(rs.getObject(cpi.getName()) == null)
			    			cellValue = null;
			    		else {
			    			cellValue = getCellValue(cpi,rs.getObject(cpi.getName()));
			    		}
						Label label = new Label(i, tag%65535+1 , cellValue); 
						ws.addCell(label);
					}
			    	tag++;
			    }
			    // With no rows, a Sheet0 holding only the header row is still created, so the
			    // workbook always has at least one sheet.
			    if(ws == null){
			    	ws = wwb.createSheet("Sheet0", 0);
			    	for (int i = 0; i < titles.size(); i++)
			    		ws.addCell(new Label(i, 0, ((ColumnPrintInfo) titles.get(i)).getTitle()));
			    }
				//写入数据。
			   
			    wwb.write();        
			    wwb.close();        
			    pw.flush();
			    pw.close();  
				} finally {
					if(rs != null)
						rs.close();
					if(st != null)
						st.close();
					if(pm != null)
						pm.close();
				}
			    
				// Returns from inside the outer try, after the finally block has closed the
				// database resources.
				return null;
			}
			
			String foot = "";
			List lockedRowList = null;
			if(paraObj.containsKey("foot")){
				foot = paraObj.getString("foot");
			}
			
			lockedRowList = getLockedRowList(jsonObj);

			int tag = 0;
			String CONTENT_TYPE = "application/vnd.ms-excel";//设置输出文件类型为excel  
			response.setContentType( CONTENT_TYPE );  
		    OutputStream pw = response.getOutputStream();					// 获取输出流
		    WritableWorkbook wwb = Workbook.createWorkbook( pw );         	// 创建Workbook工作簿
			//创建sheetName为"Test Sheet"的工作表，其中0表示这是第一页
		    WritableSheet ws = wwb.createSheet("Test Sheet", 0);
			//在相应的单元格中写入内容。
			// Label(列号,行号 ,内容 )
			for (int i = 0; i < titles.size(); i++) {
				ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(i);
				// Row 0 holds the titles, so data rows begin at row 1.
				Label label = new Label(i, 0, cpi.getTitle());
		    	ws.addCell(label);
			}
			
			String cellValue = "";
			
			List rowDatas = getRowDatas(requestString, dataStoreName, titles);
			for (int i = 0; i < rowDatas.size(); i++) {
				Map map = (Map) rowDatas.get(i);
				for (int j = 0; j < titles.size(); j++) {
					ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(j);
					if(map.get(cpi.getName()) == null)
						cellValue = null;
					else {
						cellValue = getCellValue(cpi, map.get(cpi.getName()));
					}
					// tag counts the data rows written, so row tag+1 sits just below the previous
					// one.
					Label label = new Label(j, tag+1 , cellValue);        
					ws.addCell(label);
				}
				tag++;
			}
			// Locked rows go below the data, with locked row j in sheet row tag+1+j. A column
			// missing from a locked row leaves that cell unwritten.
			for (int k = 0; k < titles.size(); k++) {
				ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(k);
				for (int j = 0; j < lockedRowList.size(); j++) {
					JSONObject row = (JSONObject) lockedRowList.get(j);
					if(!row.containsKey(cpi.getName()))
						continue;
					if(row.get(cpi.getName()) == null)
						cellValue = null;
					else {
						cellValue = getCellValue(cpi, row.get(cpi.getName()));
					}
					Label label = new Label(k, tag+1+j , cellValue);        
					ws.addCell(label);
				}			
			}
			// Moves past the locked rows, and by at least one row. Example: with 3 data rows and 2
			// locked rows, the locked rows fill rows 4 and 5, tag becomes 5 and the footer lands
			// in row 6. With no locked rows, tag becomes 4, row 4 stays empty and the footer goes
			// in row 5.
			tag += Math.max(lockedRowList.size(), 1);
			if(!(foot.equals(""))){
				// The footer spans every title column of its row and its text sits in the first
				// cell.
				ws.mergeCells(0, tag+1, titles.size()-1, tag+1);
				Label label = new Label(0, tag+1 , foot);        
				ws.addCell(label);
			}
		    // Closing the workbook ends its output; this branch does not flush or close pw itself.
		    wwb.write();        
		    wwb.close();        
		    return null;
		} catch (EAPException e) {
			e.printStackTrace();
			logger.error(e.getErrMsg());
			throw e;
		}
	}
	
	/**
	 * Renders one non-null value as text. A column with a code list maps the value's toString to
	 * the display text, falling back to the raw text when there is no entry. A date value, or any
	 * column with a format, goes through SimpleDateFormat with that pattern, or yyyy-MM-dd when it
	 * is empty. For formatted columns on the client path, getRowDatas supplies Long milliseconds,
	 * which SimpleDateFormat accepts as a Number. Any other value uses toString.
	 */
	private String getCellValue(ColumnPrintInfo cpi, Object cellValue){
		Map codelist = null;
		String stringValue = null;
		if (cpi.ifCodeList()) {
			codelist = cpi.getCodelist();
			String str = "";
			str = (String) codelist.get(cellValue.toString());
			if(str == null)
				return cellValue.toString();
			return str;
		} else if (cellValue instanceof Date || cellValue instanceof Timestamp || cellValue instanceof java.util.Date || cpi.getFormat() != null) {
			String format = "yyyy-MM-dd";
			if(cpi.getFormat() != null && !"".equals(cpi.getFormat()))
				format = cpi.getFormat();
			SimpleDateFormat stf = new SimpleDateFormat(format);
			stringValue = stf.format(cellValue);
		} else {
			stringValue = cellValue.toString();
			// Only values holding a comma are quoted, with inner quotes doubled per CSV rules. For
			// example, a,"b" becomes "a,""b""". This escaping also reaches Excel cells.
			if(stringValue.indexOf(",")>-1)
				stringValue = new StringBuffer("\"").append(stringValue.replace("\"", "\"\"")).append("\"").toString();
		}
		return stringValue;
	}
	
	/**
	 * Returns the primary rows of the lockedDataStore as raw JSON objects, or an empty list when
	 * its rowset has no primary array.
	 */
	private List getLockedRowList(JSONObject jsonObj){
		List list = new ArrayList();
		JSONObject storeObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.PARAMETERS).getJSONObject("lockedDataStore");
		JSONObject obj = storeObj.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET);
		if (obj.containsKey(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY)) {
			JSONArray queryArr = obj.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY);
			for (int i=0; i < queryArr.size(); i++) {
				JSONObject row = queryArr.getJSONObject(i);
				list.add(row);
			}
			return list;
		}
		return list;
	}
	
	/**
	 * Builds one map per posted primary row, keyed by title column name, from the named datastore.
	 * Columns without a format copy the JSON value unchanged. Formatted columns are converted with
	 * getLong to a Long for date formatting, and their empty or null values are left out of the
	 * map, so they later print as empty.
	 */
	private List getRowDatas(String json, String dataStoreName, List titles){
		List list = new ArrayList();
		JSONObject jsonObj = JSONObject.fromObject(json);
		JSONObject storeObj = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.JSON_DATASTORES);
		JSONObject datastoreJson = storeObj.getJSONObject(dataStoreName);
		JSONObject rowsetJson = datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET);	
		Map map = null;
		if (rowsetJson.containsKey(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY)) {
			JSONArray queryArr = rowsetJson.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY);
			for (int i=0; i < queryArr.size(); i++) {
				JSONObject row = queryArr.getJSONObject(i);
				map = new HashMap();
				for (int j = 0; j < titles.size(); j++) {
					ColumnPrintInfo cpi = (ColumnPrintInfo) titles.get(j);										
					if(cpi.getFormat() == null || cpi.getFormat() == ""){
						map.put(cpi.getName(), row.get(cpi.getName()));
					}
					else{
						if("".equals(row.get(cpi.getName())) || row.get(cpi.getName()) == null)
							continue;
						map.put(cpi.getName(), new Long(row.getLong(cpi.getName())));
					}
				}
				list.add(map);
			}
			return list;
		}
		return list;
	}
	
	/**
	 * Makes one ColumnPrintInfo per key of the printLayout object, in the order names() returns.
	 * Each uses label as the title (default empty) and width as an integer (default 0). dateFormat
	 * becomes the column format, and a category object becomes a map from code to display text.
	 */
	private List getColumns(JSONObject jsonObj, String dataStoreName,  JSONObject metaData) throws JSONException{
		List columns = new ArrayList();

		JSONObject layout = JSONObject.fromObject(metaData);
		if(layout == null)
			return columns;
		
		String printCol_label = "label";
		String printCol_width = "width";
		String printCol_codelist = "category";
		String printCol_dateformat = "dateFormat";
		JSONArray attrNames = layout.names();
		String attrName;
		String title = "";
		int width = 0;
		for (int i = 0; i < attrNames.size(); i++) {
			attrName = attrNames.get(i).toString();
			title = "";
			width = 0;
			JSONObject attrObj = layout.getJSONObject(attrName);

			if (attrObj.containsKey(printCol_label)) {
				title = attrObj.getString(printCol_label);
			}
			if (attrObj.containsKey(printCol_width)) {
				// The width arrives as a string, and a non-numeric value makes new Integer throw
				// NumberFormatException.
				width = new Integer(attrObj.getString(printCol_width));
			}
			ColumnPrintInfo cpi = new ColumnPrintInfo(attrName, title, width);
			
			if (attrObj.containsKey(printCol_dateformat)) {
				String format = attrObj.getString(printCol_dateformat);
				cpi.setFormat(format);
			}
			
			if (attrObj.containsKey(printCol_codelist)) {
				Map codelist = new HashMap();
				JSONObject codelistObject = attrObj.getJSONObject(printCol_codelist);
				JSONArray codelistNames = codelistObject.names();
				String name, value;
				for (int j = 0; j < codelistNames.size(); j++) {
					name = codelistNames.getString(j);

					value = codelistObject.getString(name);
					codelist.put(name, value);
				}

				cpi.setCodelist(codelist);
			}

			columns.add(cpi);
		}
		return columns;
	}

}
