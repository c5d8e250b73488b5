/*
 * Runs a caller-supplied SQL query for the user in the given application context and turns the
 * result into a table of strings. The context is tagged with a job property and handed to
 * DrmSysManager before the query goes through CommonDataAccessApplogic. The first vector row holds
 * the column names, and each later row holds one record's values. Timestamps are formatted by
 * dateConvert and nulls become empty strings.
 */
package com.neusoft.unieap.example.dataauth.interaction;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.Attributes;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * @ClassName DataAuthExamInteractionObjImpl
 * 
 * 功能描述：数据权限例子的实现
 */
public class DataAuthExamInteractionObjImpl implements DataAuthExamInteractionObj {
	
	public Vector executeQuery(String sql, AppContext appContext) throws EAPException {

		Person psnObj = null;
		if ( appContext != null){
			psnObj = appContext.getPerson();//得到当前用户
		}
		appContext.setProperty("job","工程师");
		// Registered before executeQuery so the context, including the job property just set, is
		// in place when the query runs.
		DrmSysManager.setUserObject(appContext);
		
		SQLQueryPara para = new SQLQueryPara(sql);
		// The query runs through whatever CommonDataAccessApplogic.getInstance supplies via
		// getAgent.
		ValueDataSet dsResult = getAgent().executeQuery(para);
		
		// DataSet.moveTo()这个方法处理的时候是从1－－>dataset.getRowCount(),并不是标准的从0－－dataset.getRowCount()-1

		// 获取表中字段的数量，行的数量
		int cols = dsResult.getColumnCount(); // 列
		int rows = dsResult.getRowCount(); // 行
		// 元数据
		Attributes attrs = dsResult.getDataSetMetaData().getAttributes();
		Attribute attr = null;
		Vector vecRows = new Vector();// 二维数组
		Vector vecCols = new Vector(); // 单独的array
		String[] columns = new String[cols];
		// 取得表的字段名
		for (int i = 0; i < attrs.size(); i++) {
			attr = attrs.getAttribute(i);
			columns[i] = attr.getAttrName();
		}
		// 将columns加入
		for (int m = 0; m < cols; m++) {
			vecCols.add(columns[m]);  
		}
		// The header row comes first, so callers receive rows+1 vectors; for example, a two-record
		// result gives three.
		vecRows.add(vecCols);
		
		// 取得表的内容
		for (int i = 1; i < rows+1; i++) {
			vecCols = new Vector();
			for (int j = 0; j < cols; j++) {
				// 必须设置当前行位置
				dsResult.moveTo(i);
				Object obj = dsResult.getObject(columns[j]);
				if (obj == null) {
					vecCols.add("");
					continue;
				}
				if(obj.getClass().getName() == "java.sql.Timestamp"){ // 先判断时间类型
					vecCols.add(dateConvert(obj));
				}else{
					vecCols.add(obj.toString());
				}
			}
			vecRows.add(vecCols);
		}
		return vecRows;
	}
	
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
	
	/**
	 * Description:对sql语句进行解析，取得表格的标题
	 * @param str
	 * @return String
	 */
	@SuppressWarnings("unused")
	private String getColumnsString(String str)
	{
		int begin = str.indexOf("select");
		int end = str.indexOf("from");
		if(begin >= 0 && end > 0)
			return str.substring(begin + 6,end).trim();
		return null;
	}
	
	/**
	 * Description:对时间类型进行处理
	 * @param obj
	 * @return String
	 */
	private String dateConvert(Object obj){
		Timestamp timestamp = (Timestamp)obj;
		
		// getYear counts from 1900 and getMonth from 0, hence the offsets.
		String year = Integer.toString(timestamp.getYear()+ 1900);
		String month = Integer.toString(timestamp.getMonth()+ 1);
		String date = Integer.toString(timestamp.getDate());
		int hours = timestamp.getHours(),
				minutes = timestamp.getMinutes(),
				seconds = timestamp.getSeconds();
		
		// Midnight values drop the time part, and fields are not zero-padded, so 9:05:07 prints as
		// 9:5:7.
		if(hours == 0 && minutes ==0 && seconds == 0){
			return  new StringBuffer(String.valueOf(year)).append("-").append(month).append("-").append(date).toString();
		}else{
			return  new StringBuffer(String.valueOf(year)).append("-").append(month).append("-").append(date)
					.append(" ").append(Integer.toString(hours)).append(":")
					.append(Integer.toString(minutes)).append(":").append(Integer.toString(seconds)).toString();
		}
	}
}
