/*
 * Loads every row of table aa10 into one code list and registers it in the shared CodeListManager
 * cache. initCache calls createCodeList, gives the result a comment and then adds it to the cache.
 * createCodeList queries four columns through the default persistence manager and builds one Code
 * per row. A row whose conversion throws is logged and left out, and the loop goes on to the next
 * row. The list is named only after all rows are read.
 */
package com.neusoft.ca;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.impl.CodeListCacheAgentImpl;
import com.neusoft.unieap.comp.codelist.CodeListManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 关于公共代码库的一些操作-实现接口CodeListCacheAgent
 * 
 */

public class CaCodeListCacheImpl extends CodeListCacheAgentImpl{
	/**
	 * Each failed row below is logged at warning level, so it stays visible without debug
	 * enabled for this class.
	 */
	protected static final Log log = LogFactory
	.getLog(CaCodeListCacheImpl.class);
	/**
	 * 初始化代码库
	 */
	public void initCache() throws Exception{
		CodeList _CodeList = null;
		//根据SQL 创建代码库
		_CodeList = createCodeList("DEFAULT_CODELIST_NAME");
	    _CodeList.setComment("民政系统代码库");
	    //把代码库放入缓冲区
	    CodeListManager.getCodeListCache().addCodeList(_CodeList);
		
	}

	/**
	 * 根据代码库名称创建代码库
	 * @param codeListName 代码库名称
	 * @return 生成的代码库
	 */
	public CodeList createCodeList(String codeListName) throws Exception {
		// Columns map as AAA100 to kind, AAA103 to name, AAA102 to value and AAA101 to kind name,
		// which is not the order they are selected in.
		String sql="select AAA100,AAA102,AAA101,AAA103 from aa10 ";
		DBPersistenceManager dbpm = OPSysManager.getInstance().getDBPersistenceManager();
		// Passes no parameters, with start row 1 and end row -1, to the paging overload; the cast
		// assumes that overload returns a DataSet.
		DataSet dset =(DataSet) dbpm.executeQuery(sql, null, 1, -1);
		Code _Code = null;			
		CodeList _CodeList = CodeListManager.newCodeList();
		//把指针移到第一条记录上
		dset.moveFirst();
		//是否存在下一条记录
		while (dset.next()){
		   // The try is per row, so one bad row does not end the load.
		   try{
			   // A new Code is assigned before the setters run, so the catch block can report the
			   // fields that were filled before the failure.
			   _Code = CodeListManager.newCode();
			   //把数据库中的数据放入具体代码中			   
			   _Code.setCodeKind((dset.getObject("AAA100").toString()));  //编码类别
			   _Code.setCodeName(dset.getObject("AAA103").toString());    //编码名称
			   _Code.setCodeValue(dset.getObject("AAA102").toString());   //编码值
			   _Code.setKindName(dset.getObject("AAA101").toString());    //编码类别名称
			   //放入代码表中
			   _CodeList.addCode(_Code);
		   }catch (Exception e){
		  		// Fields not yet set when the row failed show whatever a fresh Code returns for
		  		// them.
		  		StringBuffer msg = new StringBuffer("初始化代码库错误(代码库名称:").append(codeListName);
		   		msg.append(",类别:").append(_Code.getCodeKind());
		   		msg.append(",类别名称:").append(_Code.getKindName());
		   		msg.append(",代码名称:").append(_Code.getCodeName());
		   		msg.append(",代码值:").append(_Code.getCodeValue());
		   		msg.append("),错误信息:").append(e.toString());
		        log.warn(msg.toString());		            				
		    }   		  
		}
	   _CodeList.setName(codeListName);
       return _CodeList; 
    }
	
	
	public static void main(String[] args) {
	}

}
