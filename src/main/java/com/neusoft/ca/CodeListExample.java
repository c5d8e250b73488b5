/*
 * Logs, at debug level, a walk through the shared code-list cache. It lists every code of kind
 * CBAC011 by index, then looks up a name for value "1" and a value for a name. Any exception is
 * logged at error level and not rethrown.
 */
package com.neusoft.ca;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 关于公用代码的一些例子
 * 
 * 
 */

public class CodeListExample {
	
	protected static final Log log = LogFactory
	.getLog(CodeListExample.class);
	
	/**
	 * 关于代码库的一些例子
	 */
	public static void example(){
		log.debug("代码缓冲区演示.................................");
	    try {   
	    	//取得代码库CBAC011中的所有代码	        
	        OneKindCodes  list = CodeListManager.getCodeListCache().getOneKindCodes("CBAC011");
	        // getOneKindCodes can return null for an absent kind; the log then shows null instead
	        // of throwing.
	        log.debug("CBAC011的代码类别名称："+(list != null ? list.getKindName() : null));
	        Code code = null;
	        if(list != null){
	            // Indexes run from 0 to getSize()-1.
	            for(int i=0;i<list.getSize();i++){
	                code = list.getCode_ByIndex(i);
	                log.debug("代码名称:"+code.getCodeName());
	                log.debug("代码值:"+code.getCodeValue());
	            }
	        }
	        log.debug("演示把代码值转换成代码名称..............");
	        //把代码值转换成代码名称
	        log.debug("代码类别：CBAC011：代码值为 "+ "1 " +"：代码名称："+CodeListManager.getCodeListCache().getCodeName("CBAC011","1"));
	        log.debug("演示把代码名称转换成代码值..............");
	        //把代码名称转换成代码值
	        log.debug("代码类别：CBAC011：代码名称 \"五保供养人员\" ："+"代码值为："+CodeListManager.getCodeListCache().getCodeValue("CBAC011","五保供养人员"));
	        
	    }catch (Exception e) {
	        log.error(e.getMessage(),e);	     
	    }
	}
}
