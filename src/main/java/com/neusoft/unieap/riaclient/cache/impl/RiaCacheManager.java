/*
 * Serves the default code list from the code-list cache through the IRiaCacheManager contract. The
 * constructor calls init, which binds codeList only when CodeListConfig.isEnabled is set;
 * otherwise the field stays null. Reads turn one kind of codes into an ArrayList of Code objects,
 * and addCacheObject turns such a list back into a OneKindCodes before inserting it. Time stamps
 * are read from the code list.
 */
package com.neusoft.unieap.riaclient.cache.impl;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.riaclient.cache.IRiaCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RiaCacheManager implements IRiaCacheManager {

	private CodeList codeList = null;

	public RiaCacheManager() throws Exception {
		init();
	}

	public void init() throws Exception {
		if (CodeListConfig.isEnabled) {
			codeList = CodeListManager.getCodeListCache()
					.getDefaultCodeList();
		}
	}

	public Object getCacheObject(String key) throws Exception {

		// An unknown kind returns null rather than an empty list. A known but empty kind returns
		// an empty ArrayList.
		if (codeList.getOneKindCodes(key) != null) {
			return convertOneKindCodesToList(codeList.getOneKindCodes(key));
		}
		return null;
	}

	public Map getAllCacheObj() throws Exception {
		Map cacheObjMap = new HashMap();

		List codesList = codeList.getAllKind();
		for (Iterator iterator = codesList.iterator(); iterator.hasNext();) {
			String codeListName = (String) iterator.next();
			// The name is both key and value, so the map lists the kind names and holds no codes.
			cacheObjMap.put(codeListName, codeListName);
		}
		return cacheObjMap;
	}

	public void addCacheObject(String key, Object cacheObjct) throws Exception {
		// cacheObjct must be an ArrayList of Code objects; any other type fails the cast with
		// ClassCastException.
		codeList.insertOneKindCodes(convertListToOneKindCodes(key,
				(ArrayList) cacheObjct));
	}
	
	public void remove(String key) throws Exception {
		codeList.removeOneKindCodes(key);
	}
	
	public void addNode(Code code)  throws Exception {
		codeList.addCode(code);
	}
	
	public void removeNode(String key, String value) throws Exception {
		codeList.removeCode(key, value);
	}
	
	public long getTimeStamp(String id) {
		return codeList.getTimeStamp(id);
	}
	
	public void updateTimeStamp(String id) {
	}

	public void load(String id) throws Exception {
	}

	private ArrayList convertOneKindCodesToList(OneKindCodes oneKindCodes) {
		ArrayList arrayList = new ArrayList();
		if (oneKindCodes == null || oneKindCodes.isEmpty()) {
			return arrayList;
		}
		// Codes are copied in index order, so the list keeps the order the code list holds.
		for (int i = 0; i < oneKindCodes.getSize(); i++) {
			Code code = oneKindCodes.getCode_ByIndex(i);
			arrayList.add(code);
		}
		return arrayList;
	}

	private OneKindCodes convertListToOneKindCodes(String key, ArrayList list)
			throws Exception {
		OneKindCodes oneKindCodes = CodeListManager.newOneKindCodes();
		// A null or empty list returns a OneKindCodes whose kind was never set to key.
		if (list == null || list.size() == 0) {
			return oneKindCodes;
		}
		oneKindCodes.setCodeKind(key);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			oneKindCodes.addCode((Code) iterator.next());
		}
		return oneKindCodes;
	}
}
