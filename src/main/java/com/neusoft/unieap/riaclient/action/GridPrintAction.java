/*
 * Builds a printable report from one grid's data in two Ajax calls made in order within the same
 * HTTP session. init parses the posted JSON into a request envelope, reads the column layout,
 * picks the first DataStore in the body, builds a Report through GridPrintUtil, keeps it in the
 * session and answers with an empty response envelope. print then takes that Report out of the
 * session and writes it to the response stream. Each report can be printed once, because print
 * removes it from the session.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.report.engine.Report;
import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.ColumnPrintInfo;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.GridPrintUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * 仅支持一个DataStore的打印</br> Ajax方式提交DataStore的数据来实现打印功能<br>
 * 实现步骤: <br>
 * <br>
 * Step1 {@linkplain com.neusoft.unieap.riaclient.action.GridPrintAction#init(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) 初始化打印服务初始化（Init）}
 * Step2 {@linkplain com.neusoft.unieap.riaclient.action.GridPrintAction#print(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) 打印服务执行（Action）}
 */
public class GridPrintAction extends EAPDispatchAction
{
	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * Session key shared by init and print, so both methods must use this same value; a second
	 * init before print replaces the stored report.
	 */
	private String printSessionID = "report-print";
	/**
	 * 报表打印功能初始化。通过接收Ajax提交的DataStore中的数据和打印的列信息完成初始化功能。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({"unchecked" })
	public ActionForward init(ActionMapping mapping ,ActionForm form ,HttpServletRequest request ,HttpServletResponse response) throws Exception
	{
		RequestEnvelope rqev 		= null;
		String dataStoreId 			= null;
		List columns				= null;
		try{
			// The raw request JSON is parsed once and used twice: wrapped into the envelope that
			// holds the DataStore, and read directly for the print layout, which is not taken from
			// the envelope.
			JSONObject jsonObj 		= JSONObject.fromObject(RiaUtil.getFromRequest(request));
			rqev 					= DataCenterUtil.wrapped(jsonObj);
			columns					= getPrintColumns(jsonObj);
			// If the body holds no DataStore, dataStoreId stays null and is passed on as such.
			dataStoreId				= getFristDataStoreID(rqev);
			Report report 			= GridPrintUtil.init(rqev, dataStoreId, columns, true);	
			request.getSession().setAttribute(printSessionID, report);
			ResponseEnvelope rsev 	= new ResponseEnvelope();
			// An empty response envelope tells the client that init succeeded and print may be
			// requested.
			RiaUtil.writerJsonText2Page(response, DataCenterUtil.unwrapped(rsev));
		}catch(EAPException e){
			// Only EAPException is logged here before being rethrown; other exceptions propagate
			// without this log entry.
			logger.error(e.getErrMsg());
			throw e;
		}
		return null;
	}
	
	/**
	 * Walks the body parameter names in the key-set order of the parameter map and returns the
	 * name of the first value that is a DataStore, or null when none is.
	 */
	private String getFristDataStoreID(RequestEnvelope rqev)
	{
		Iterator bodyIter 	= rqev.getBody().getAllParameters().keySet().iterator();
		String dataStoreID	= null;
		while(bodyIter.hasNext()){
			String paraName = (String)bodyIter.next();
			Object paraValue= rqev.getBody().getParameter(paraName);
			if(paraValue instanceof DataStore){
				dataStoreID = paraName;
				break;
			}
		}
		return dataStoreID;
	}
	
	public static void main(String[] args)
	{
		GridPrintAction t = new GridPrintAction();
		t.getPrintColumns(null);
	}
	
	/**
	 * Turns body.parameters.print-layout into ColumnPrintInfo objects, one per layout key, keeping
	 * the key as the column name; for example {"A1":{"label":"Name","width":"35"}} yields
	 * ColumnPrintInfo("A1","Name",35).
	 */
	private List getPrintColumns(JSONObject jsonObj)
	{
		//{"body":{"parameters":{"dataStore":[],"print-layout":{"A1":{"label":"自定义列名","width":"35"},"B1":{"label":"自定义列名","width":"35"}}}},"header":{}}
		List   columns		= new ArrayList();
		JSONObject layout   = jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.PARAMETERS).getJSONObject(RiaClientParam.PRINT_LAYOUT);
		// With no layout the result is an empty list.
		if(layout == null)
			return columns;
		String printCol_label			= "label";
		String printCol_width			= "width";
		String printCol_codelist		= "category";
		String printCol_dateformat		= "dateFormat";
		JSONArray attrNames 			= layout.names();
		for(int i = 0; i < attrNames.size(); i++)
		{
			String attrName 			= attrNames.get(i).toString();
			JSONObject atrrObj			= layout.getJSONObject(attrName);
			String title				= atrrObj.getString(printCol_label);
			// Width arrives as a string and is parsed as an int, so "35" becomes 35 and a
			// non-numeric value throws NumberFormatException.
			int width					= new Integer(atrrObj.getString(printCol_width)).intValue();
			ColumnPrintInfo cpi			= new ColumnPrintInfo(attrName,title,width);
			if(atrrObj.containsKey(printCol_dateformat)){
				String format 			= atrrObj.getString(printCol_dateformat);
				cpi.setFormat(format);
			}
			// A category object maps stored code values to display text, e.g.
			// {"1":"Male","2":"Female"} becomes a map with 1 mapped to Male and 2 mapped to
			// Female.
			if(atrrObj.containsKey(printCol_codelist)){
				Map codelist			= new HashMap();
				JSONObject codelistObject= atrrObj.getJSONObject(printCol_codelist);
				JSONArray codelistNames	= codelistObject.names();
				for(int j = 0; j < codelistNames.size(); j++){
					String value 		= codelistNames.getString(j);
					String text			= codelistObject.getString(value);
					codelist.put(value, text);
				}
				cpi.setCodelist(codelist);
			}
			columns.add(cpi);
		}
		return columns;
	}
	
	/**
	 * 报表打印执行。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward print(ActionMapping mapping ,ActionForm form ,HttpServletRequest request ,HttpServletResponse response) throws Exception
	{
		Report report = (Report) request.getSession().getAttribute(printSessionID);
		// The attribute is removed before the null check so a report is never printed twice from
		// the same init.
		request.getSession().removeAttribute(printSessionID);
		if(report == null){
			// Replies 400 when init was not called first or its report was already printed.
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return null;
		}
		try {
			
			report.print(response.getOutputStream());
		} catch (IOException e) {
			// A write failure is only printed, not rethrown, and the action still returns null.
			e.printStackTrace();
		}
		return null;
	}
	
}
