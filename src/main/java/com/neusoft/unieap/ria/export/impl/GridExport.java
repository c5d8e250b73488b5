/*
 * Writes grid data as comma-separated text in the gb2312 encoding, using a column list built from
 * the layout parameter. The client path takes rows from in-memory data stores. Subclasses supply
 * the server path, which builds a Statement from a store's attributes and streams a ResultSet
 * through outputDatas. Both paths write in the same order: the header line, the main rows, rows
 * from the optional lockedStore, then the footer parameter with no trailing line break. Every line
 * ends with CRLF, and cells are matched to columns by name.
 */
package com.neusoft.unieap.ria.export.impl;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.comp.statement.impl.StatementImpl;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.export.util.ExportUtil;
import com.neusoft.unieap.ria.impl.Column;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.logging.LogFactory;

/**
 * 表格数据导出实现类
 * 
 */
public abstract class GridExport {
	
	//服务端导出
	public abstract void doServerExport(IDataCenter dc,OutputStream out);
	
	//客户端导出，直接输出数据
	public void clientExport(IDataCenter dc, OutputStream out){
		OutputStreamWriter writer =null;
		
		try {
			// Closing this writer at the end flushes the buffered text into out; an IOException is
			// only logged, so callers see no failure.
			writer=new OutputStreamWriter(out,"gb2312");
			
			List headersInfo=getHeadersInfo(dc);
			// The dsName parameter names the grid's store and must be present, since toString is
			// called on it.
			IDataStore gridStore=dc.getDataStore(dc.getParameter("dsName").toString());
			IDataStore lockedStore=dc.getDataStore("lockedStore");
			
			outputHeaders(headersInfo,writer);
			outputColumns(headersInfo,gridStore.getRowDatas(),writer);
			
			if(lockedStore!=null)
			{
				outputColumns(headersInfo,lockedStore.getRowDatas(),writer);
			}
			
			outputFooter(dc,writer);
			writer.close();
		}catch (IOException ex){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
			ex.printStackTrace();
		}		
	}
	
	protected static List getHeadersInfo(IDataCenter dc) throws JSONException{
		List list=new ArrayList();
		
		JSONArray layout=(JSONArray)dc.getParameter("layout");
		Column cpi=null;
		
		// layout is an array of arrays of arrays of column objects, and flattening them in order
		// fixes the output column order; objects without a name produce no column.
		for(int i=0,j=layout.size();i<j;i++)
		{
			JSONArray firstArray=layout.getJSONArray(i);
			
			for(int k=0,l=firstArray.size();k<l;k++)
			{
				JSONArray secondArray=firstArray.getJSONArray(k);
				
				for(int m=0,n=secondArray.size();m<n;m++)
				{
					JSONObject obj=(JSONObject)secondArray.get(m);
					
					if(obj.containsKey("isMulTitle"))
					{
						continue;
					}
					
					if(obj.containsKey("name"))
					{
						// label becomes the header title, and dataFormat and decoder, when
						// present, are kept for ExportUtil.formatCellValue.
						cpi=new Column(obj.getString("name"),obj.getString("label"));
						if(obj.containsKey("dataFormat"))
						{
							cpi.setFormat(obj.getString("dataFormat"));
						}
						if(obj.containsKey("decoder"))
						{
							cpi.setCodelist((Map)obj.get("decoder"));
						}
						list.add(cpi);
					}	
				}
			}
		}
		
		return list;
	}
	
	protected static void outputHeaders(List headersInfo,OutputStreamWriter writer) throws IOException{
		int columnSize=headersInfo.size();
		
		Column cpi=null;
		
		for(int k=0;k<columnSize;k++)
		{
			cpi=(Column)headersInfo.get(k);
			
			// Titles are written unquoted and separated by commas, with none after the last, so
			// columns A, B, C give A,B,C plus CRLF.
			writer.write(cpi.getTitle());
			
			if(k!=columnSize-1)
			{
				writer.write(",");
			}
		}
		
		writer.write("\r\n");
	}
	
	protected static void outputColumns(List headersInfo,List columnsInfo,OutputStreamWriter writer) throws IOException{
		String cellValue="";
		int headerSize=headersInfo.size();
		int columnSize=columnsInfo.size();
		
		Map map=null;
		Column cpi=null;
		
		for(int i=0;i<columnSize;i++)
		{
			map=(Map)columnsInfo.get(i);
			
			for(int j=0;j<headerSize;j++)
			{
				cpi=(Column)headersInfo.get(j);
				
				// Each row is a Map keyed by column name. A missing or null value, or a null
				// formatted value, is written as an empty quoted cell, so each line keeps as many
				// cells as the header.
				if(map.get(cpi.getName())==null)
				{
					cellValue=null;
				}
				else
				{
					cellValue=ExportUtil.formatCellValue(cpi,map.get(cpi.getName()));
				}
				
				if(cellValue==null)
				{
					writer.write("\"\"");
				}
				else
				{
					writer.write(cellValue);
				}
				
				if(j!=headerSize-1)
				{
					writer.write(",");
				}
			}
			
			writer.write("\r\n");
		}
	}
	
	protected static void outputFooter(IDataCenter dc,OutputStreamWriter writer) throws IOException{
		String footer="";
		
		if(dc.getParameter("footer")!=null)
		{
			footer=dc.getParameter("footer").toString();
			
			// A footer containing a comma or a newline is wrapped in double quotes with inner
			// quotes doubled, so a,"b" becomes "a,""b""".
			if(footer.indexOf(",")>-1||footer.indexOf("\n")>-1)
			{
				//处理 ,号
				footer="\""+footer.replace("\"", "\"\"")+"\"";
			}
			else
			{
				String pattern = "^(-)?\\d+(.)?\\d*$";
				 
				footer = footer.trim();
				// A trimmed footer that matches the numeric pattern and is at least 9 characters
				// long, or that starts with 0, is written as ="..."; so 0123 becomes ="0123" and
				// 123456789 becomes ="123456789", while 12345 is unchanged.
				if((footer.matches(pattern) && footer.length() >= 9)||(footer.startsWith("0")))
				{
					footer = "=" + "\"" + footer + "\"";
				}
			}
			
			writer.write(footer);
		}
	}

	protected static void outputDatas(ResultSet rs,IDataCenter dc,OutputStreamWriter writer, List headersInfo)
	     throws IOException, SQLException {
		String str="";
		Object cellValue = null;
		Column cpi=null;

		//向客户端输出查询结果数据
		int headerSize = headersInfo.size();
		// Cells are read by column name, so every Column name must be a column label of the query;
		// a null ResultSet writes no data rows.
		while (rs != null && rs.next()) {
			for (int i = 0; i < headerSize; i++) {
             cpi=(Column)headersInfo.get(i);
             cellValue=rs.getObject(cpi.getName());
			 if(cellValue==null){
			    writer.write("\"\"");
			 }else{
				  str=ExportUtil.formatCellValue(cpi,cellValue);
				  if(str == null){
				     writer.write("\"\"");
				  }else{
 				     writer.write(str);
				  }
			 }
			 if(i != headerSize -1){
				  writer.write(",");
		     }
			}
			writer.write("\r\n");
		}
		// Locked rows and the footer follow the database rows, in the same order that clientExport
		// uses.
		IDataStore lockedStore=dc.getDataStore("lockedStore");
		if(lockedStore!=null)
		{
			outputColumns(headersInfo,lockedStore.getRowDatas(),writer);
		}
		outputFooter(dc,writer);
		
	}
	/**
	 * Each attribute value is a List whose first element, as a string, becomes the statement
	 * parameter with the same key; a null attribute map passes null parameters.
	 */
	protected static Statement getStatement(IDataStore store){
		Map map=store.getAttributes();
		Map statementMap=null;
	    if(map!=null){
	    	statementMap=new HashMap();
	    	Iterator iter=map.entrySet().iterator();
	    	while(iter.hasNext()){
	    		Map.Entry entry=(java.util.Map.Entry) iter.next();
	    		statementMap.put(entry.getKey().toString(),((List) entry.getValue()).get(0).toString());
	    	}
	    }
	    StatementImpl statement = new StatementImpl(store.getStatementName(), statementMap);
	    // The application name is set only when an application context is bound.
	    if(AppContextContainer.getAppContext()!= null){
	    	statement.setAppName(AppContextContainer.getAppContext().getApplicationName());
	    }
	    return statement;
	}
}
