/*
 * Loads the rows of table aa10 into a code list and adds it to the shared CodeListManager cache.
 * Each column is checked for null, and only non-null columns are copied, so a row with null
 * columns is still added with those fields unset. If the query returns null, createCodeList
 * returns null and initCache registers an empty list under the same name instead. Errors while
 * building a row are printed to standard output, and that row is skipped.
 */
package com.neusoft.si;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.impl.CodeListCacheAgentImpl;
import com.neusoft.unieap.comp.codelist.CodeListManager;

/**
 * 关于公共代码库的一些操作-实现接口CodeListCacheAgent
 * 
 * 
 */

public class SiCodeListCacheImpl extends CodeListCacheAgentImpl{
	
	/**
	 * 初始化代码库
	 */
	public void initCache() throws Exception{
		CodeList _CodeList = null;
		//根据SQL 创建代码库
		_CodeList = createCodeList("DEFAULT_CODELIST_NAME");
		// Covers the null result from createCodeList, so a missing dataset still registers an
		// empty list named DEFAULT_CODELIST_NAME.
		if (_CodeList == null) {
			_CodeList = CodeListManager.newCodeList();
			_CodeList.setName("DEFAULT_CODELIST_NAME");
		}
	    _CodeList.setComment("社保系统代码库");
	    //把代码库放入缓冲区
	    CodeListManager.getCodeListCache().addCodeList(_CodeList);
		
	}

	/**
	 * 根据代码库名称创建代码库
	 * @param sCodeListName 代码库名称
	 * @return 生成的代码库
	 */
	public CodeList createCodeList(String sCodeListName) throws Exception {
		String sql="select AAA100,AAA102,AAA101,AAA103 from aa10 ";
		DBPersistenceManager dbpm = OPSysManager.getInstance().getDBPersistenceManager();
		DataSet dset =(DataSet) dbpm.executeQuery(sql, null, 1, -1);
        // Returns null before any list is built; initCache relies on this to substitute an empty
        // list.
        if (dset==null)
        	return null;
		Code _Code = null;			
		CodeList _CodeList = CodeListManager.newCodeList();
		//把指针移到第一条记录上
		dset.moveFirst();
		//是否存在下一条记录
		while (dset.next()){
		   try{
			   _Code = CodeListManager.newCode();
			   //把数据库中的数据放入具体代码中			   
			   if (dset.getObject("AAA100")!=null)
			       _Code.setCodeKind(dset.getObject("AAA100").toString());  //编码类别
			   if (dset.getObject("AAA103")!=null)
		           //编码名称
			       _Code.setCodeName(dset.getObject("AAA103").toString());    
			   if (dset.getObject("AAA102")!=null)
		           //编码值
			       _Code.setCodeValue(dset.getObject("AAA102").toString()); 
			   if (dset.getObject("AAA101")!=null)
		            //编码类别名称
			        _Code.setKindName(dset.getObject("AAA101").toString());    
			   //放入代码表中
			   _CodeList.addCode(_Code);
		   }catch (Exception e){
		  		StringBuffer msg = new StringBuffer("初始化代码库错误(代码库名称:").append(sCodeListName);
		   		msg.append(",类别:").append(_Code.getCodeKind());
		   		msg.append(",类别名称:").append(_Code.getKindName());
		   		msg.append(",代码名称:").append(_Code.getCodeName());
		   		msg.append(",代码值:").append(_Code.getCodeValue());
		   		msg.append("),错误信息:").append(e.toString());
		        // Goes to System.out, not to a logger.
		        System.out.println(msg.toString());		            				
		    }   		  
		}
	    _CodeList.setName(sCodeListName);
       return _CodeList; 
    }
	public static void main(String[] args) {
	}

}
