/*
 * Wraps the default code list from the code list cache, fetched at construction when code lists
 * are enabled. Lookups turn one kind's codes into a DataStore whose rows hold CODEVALUE, CODENAME
 * and any extended attributes. Additions turn a list of Code objects back into one kind. Failures
 * in lookup, addition and kind removal are logged and rethrown as DataCenterException, while
 * single-code changes report failures without rethrowing.
 */
package com.neusoft.unieap.ria.cache.impl;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.cache.IRiaCacheManager;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class RiaCacheManager implements IRiaCacheManager {
	/**
	 * Stays null when code lists are disabled or fetching the default list threw.
	 */
	private CodeList codeList = null;

	/**
	 * The interaction factory creates the manager with this constructor, so it loads the code list
	 * here.
	 */
	public RiaCacheManager() {
		init();
	}

	public void init() {
		// A fetch failure is logged and printed, not thrown, so construction still succeeds.
		if (CodeListConfig.isEnabled) {
			try {
				codeList = CodeListManager.getCodeListCache().getDefaultCodeList();
			} catch (Exception e) {
				e.printStackTrace();
				LogFactory.getLog(SystemConfig.logCatagroy).error(
						"初始化codeList出错", e);
				System.out.println("初始化codeList出错");
			}
		}
	}

	/**
	 * Does nothing; timestamps are read from the code list itself.
	 */
	public void updateTimeStamp(String code_kind) {
	
	}

	public long getTimeStamp(String code_kind) {
		long timeStamp = codeList.getTimeStamp(code_kind);
		return timeStamp;
	}

	public Object getCacheObject(String code_kind) {
		OneKindCodes oneKindCodes = null;
		try {
			oneKindCodes = codeList.getOneKindCodes(code_kind);
		} catch(Exception e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("取得缓存对象出错", e);
			throw new DataCenterException("取得缓存对象出错");
		}
		// A kind that is missing, or present but empty, yields null, because the converter also
		// returns null for an empty kind.
		if(oneKindCodes != null){
		    return convertOneKindCodesToDS(oneKindCodes);
		}else{
			return null; 
		}
	}

	public void load(String code_kind) {

	}

	public List getAllCacheObject() {
		List resultList = new ArrayList();
		List keys = null;
		try {
			keys = codeList.getAllKind();
		}catch(Exception e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("取得所有缓存的对象出错", e);
			throw new DataCenterException("取得所有缓存的对象出错");
		}
		if (keys != null) {
			for (int i = 0; i < keys.size(); i++) {
				// Missing or empty kinds come back null and are left out, so the result can be
				// shorter than the kind list. With no kinds the list is empty.
				Object object = getCacheObject((String) keys.get(i));
				if (object != null) {
					resultList.add(object);
				}
			}
		    return resultList;
		} else {
			return resultList;
		}
	}

	public void addCacheObject(String code_kind, List list) {
		try {
			codeList.insertOneKindCodes(convertListToOneKindCodes(code_kind, list));
		} catch(Exception e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("添加缓存的对象出错", e);
			throw new DataCenterException("添加缓存的对象出错");
		}
	}

	public void remove(String code_kind) {
		try {
			codeList.removeOneKindCodes(code_kind);
		}catch(Exception e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("删除缓存的对象出错", e);
			throw new DataCenterException("删除缓存的对象出错");
		}
	}
	
	/**
	 * Errors here are only printed, and the caller is not told.
	 */
	public void addNode(Code code){
		try{
			codeList.addCode(code);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void removeNode(String code_kind,String code_value){
		try{
			codeList.removeCode(code_kind, code_value);
		}catch(Exception e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			e.printStackTrace();
		}
		
	}  
	private DataStore convertOneKindCodesToDS(OneKindCodes oneKindCodes) {
		Map  map = new HashMap();
	    if (oneKindCodes == null || oneKindCodes.isEmpty()) {
			return null;
		}
		DataStore ds = new DataStore(oneKindCodes.getCodeKind());
		for (int i = 0; i < oneKindCodes.getSize(); i++) {
			// The one map is cleared and refilled for each code. Extended attributes go in last,
			// so an attribute keyed CODEVALUE or CODENAME overrides the code's own value.
			map.clear();
			Code code = oneKindCodes.getCode_ByIndex(i);
			map.put("CODEVALUE",code.getCodeValue());
			map.put("CODENAME", code.getCodeName());
			if(code.getExtendAttrHashMap() != null){
				map.putAll(code.getExtendAttrHashMap());
			}
			ds.addRowData(map);
		}
		
		return ds;
	}

	private OneKindCodes convertListToOneKindCodes(String code_kind, List list) throws Exception {
		// Built before the empty check, so a null or empty list yields a new, empty instance whose
		// kind is never set.
		OneKindCodes oneKindCodes = CodeListManager.newOneKindCodes();
		if (list == null || list.size() == 0) {
			return oneKindCodes;
		}
		oneKindCodes.setCodeKind(code_kind);
		for (int i = 0; i < list.size(); i++) {
			Code code = (Code) list.get(i);
			oneKindCodes.addCode(code);
		}
		return oneKindCodes;
	}
}
