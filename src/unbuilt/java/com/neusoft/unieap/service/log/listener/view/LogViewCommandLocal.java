/*
 * Answers a log-view request by finding an appender on the named log4j logger and reading one page
 * of log records from it. A QueryParas whose ReadParas starts with a digit goes to the logger's
 * FileAppender first. Otherwise, or when there is none, the first JDBCAppender or DBAppender is
 * used. Each branch returns a QueryData with column names and rows, and each failure returns a
 * QueryData built from a message.
 */
package com.neusoft.unieap.service.log.listener.view;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.log.DBAppender;
import com.neusoft.unieap.service.log.FileAppender;
import com.neusoft.unieap.service.log.JDBCAppender;
import com.neusoft.unieap.service.log.listener.QueryData;
import com.neusoft.unieap.service.log.listener.QueryParas;
import com.neusoft.unieap.service.log.listener.config.logListenerUtils;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.LogManager;

public class LogViewCommandLocal  {

	public Object execute(Object request) throws Exception {
		// 获取客户端传来的数据
		Object obj = request;
		// A null request returns a message QueryData instead of throwing.
		if (obj == null) {
			System.out.println("data from client not found");
			return new QueryData("You must send data to server");
		}
		// 判读当前对象是否是指定类型
		if (obj instanceof QueryParas) {
			QueryParas data = (QueryParas) obj;
			Appender ap=null;
			String strTemp="0123456789";
			// Only the first character is tested. A leading digit marks ReadParas as
			// comma-separated field indexes, such as "0,3", which the file branch expects.
			if(data.ReadParas!=null && data.ReadParas.length()>0 && strTemp.indexOf(data.ReadParas.charAt(0))>-1) //要读取的是文件
			{
			  ap = this.getFileAppender(data.Category);
			}
			// A non-numeric ReadParas, or a logger without a FileAppender, falls back to the
			// database appender.
			if(ap==null)
			  ap = this.getDBAppender(data.Category);
			if (ap == null) {
				return new QueryData("Your Category  have not a instance of DBAppender for ViewLog");				
			}
			if(ap instanceof JDBCAppender)
			{
			   JDBCAppender dap=(JDBCAppender)ap;
			   QueryData qd=new QueryData();
			   DataSet dset=null;
			   String ReadParas=data.ReadParas;
			   logListenerUtils lu=logListenerUtils.getInstance();
			   // An empty ReadParas takes the configured database read list. Either way, it must
			   // name log fields or a message is returned.
			   if(ReadParas==null || ReadParas.length()<1)
			   	 ReadParas=lu.getDBReadParas();
			   if(!lu.isParaNames(ReadParas))
			   	 return new QueryData("Your ReadParas must name fields of the log");
			   qd.ColNames=lu.getParaNames(ReadParas);	 
			   qd.dset=dap.read(ReadParas,data.Condition,data.Paras,data.beginRowNo,data.pageSize);
			   qd.totalRows=dap.getTotalRowCount(data.Condition,data.Paras);
				// When no column names can be derived from ReadParas, the appender's own read
				// names are used.
				if (qd.ColNames == null || qd.ColNames.length() < 1) {
					qd.ColNames = dap.getReadNames();
				}	   
				return qd;			
			}else if(ap instanceof DBAppender)
			{
			   DBAppender dap=(DBAppender)ap;
			   QueryData qd=new QueryData();
			   DataSet dset=null;
			   String ReadParas=data.ReadParas;
			   logListenerUtils lu=logListenerUtils.getInstance();
			   if(ReadParas==null || ReadParas.length()<1)
			   	 ReadParas=lu.getDBReadParas();
			   if(!lu.isParaNames(ReadParas))
			   	 return new QueryData("Your ReadParas must name fields of the log");
			   // For any category except root (case ignored), a log_category filter is added to
			   // the caller's QueryParas. For example, "log_priority=?" becomes "log_priority=?
			   // and log_category=?", with the category appended to Paras. The JDBCAppender branch
			   // adds no such filter.
			   if(!data.Category.equalsIgnoreCase("root"))
			   {
			   	 if(data.Condition==null || data.Condition.trim().length()<1) {
			   	 	data.Condition="log_category=?";
			   	 	data.Paras=new Object[] { data.Category };
			   	 } else {
			   	 	data.Condition=data.Condition+" and log_category=?";
			   	 	data.Paras=LogViewCommand.appendParam(data.Paras, data.Category);
			   	 }
			   }	
			   qd.ColNames=lu.getParaNames(ReadParas);	 
			   qd.dset=dap.read(ReadParas,data.Condition,data.Paras,data.beginRowNo,data.pageSize);
			   qd.totalRows=dap.getTotalRowCount(data.Condition,data.Paras);
				if (qd.ColNames == null || qd.ColNames.length() < 1) {
					qd.ColNames = dap.getReadNames();
				}	   
				return qd;					
			}else if(ap instanceof FileAppender)
			{
				FileAppender dap=(FileAppender)ap;
				QueryData qd=new QueryData();
				logListenerUtils lu=logListenerUtils.getInstance();
				// Overwrites the default field list held in this object.
				this.ReadParas=data.ReadParas;
				String[] str=lu.getLogFieldNames().split(",");
				String[] strt=this.ReadParas.split(",");
				String ColName=null;
				for (int i=0;i<strt.length;i++)
				{
				   // Each index picks a name from the configured field list, so "0,2" gives
				   // str[0]+","+str[2]. A non-numeric or out-of-range index throws.
				   int j=Integer.parseInt(strt[i]);
				   if(ColName==null)
				   	 ColName=str[j];
				   else
				     ColName=ColName+","+str[j];
				}
				qd.ColNames=ColName;
				// The file read never receives a null Condition.
				if(data.Condition==null)
					data.Condition=">>";
			    // totalRows is not set for file reads.
			    qd.dset=dap.read(this.ReadParas,data.Condition,data.Paras,data.beginRowNo,data.pageSize);

			    return qd;
				
			}	
		}
		// Also reached when the appender found is none of the three handled types.
		return new QueryData("Your data is not instance of CustomData");			
	}
	/**
	 * Returns the first JDBCAppender or DBAppender attached directly to the logger, or null if
	 * there is none. The name "root", in any case, selects the root logger.
	 */
	private Appender getDBAppender(String category)
	{
		Category logger;
		if (category.equalsIgnoreCase("root"))
		{
			logger = LogManager.getRootLogger();
		}
		else
		{
			logger = LogManager.getLogger(category);
		}
		Enumeration enumeration = logger.getAllAppenders();
		while (enumeration.hasMoreElements())
		{
			Appender appender = (Appender) enumeration.nextElement();	
			if (appender instanceof JDBCAppender || appender instanceof DBAppender)
			{
				return appender;
			}
		}
		return null;
	}
	/**
	 * Same lookup as getDBAppender, but for the first FileAppender.
	 */
	private Appender getFileAppender(String category)
	{
		Category logger;
		if (category.equalsIgnoreCase("root"))
		{
			logger = LogManager.getRootLogger();
		}
		else
		{
			logger = LogManager.getLogger(category);
		}
		Enumeration enumeration = logger.getAllAppenders();
		while (enumeration.hasMoreElements())
		{
			Appender appender = (Appender) enumeration.nextElement();	
			if (appender instanceof FileAppender)
			{
				return appender;
			}
		}
		return null;
	}
	private String  ReadParas      ="log_date,log_category,log_priority,log_message";
	private String  ReadNames      ="'日志时间','日志类别','日志级别','日志信息'";
	
	/**
	 * Reads the first five rows from the root logger's database appender. The cast requires that
	 * appender to be a JDBCAppender.
	 */
	public static void main(String args[])
	{
		System.setProperty("OP_SYS_PATH", "EAPDomain/WEB-INF/conf/unieap/udolink");		
		LogViewCommandLocal lc=new LogViewCommandLocal();
		JDBCAppender ja=(JDBCAppender)lc.getDBAppender("root");
		Vector ds=ja.read(null,"",new Object[0],1,5);
		System.out.println(ds.size());
	}	
}
