/*
 * Holds a process-wide cache of code lists keyed by list name and loads it lazily. The first
 * lookup triggers initCache, which asks a reflectively created agent to fill the table. Lookups
 * then resolve code names and values by scanning one kind of a list. After each load or refresh,
 * initTimeStamp records one update time per code kind in UP_CACHEOBJECT_TIMESTAMP. The table and
 * the init flag are static, so they are shared by every instance; getInstance returns a single
 * one.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCache;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.OneKindCodesRefresh;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class CodeListCacheImpl implements CodeListCache {
	private static CodeListCacheImpl impl = new CodeListCacheImpl();
	/**
	 * Null until the first addCodeList and again after removeAll; readers treat null as empty.
	 */
	private static Hashtable codeListHash = null;
	private static boolean isInit = false;

	public static CodeListCacheImpl getInstance() {
		return impl;
	}

	/**
	 * Order matters. The table is cleared before the agent fills it again through addCodeList, and
	 * timestamps are written after loading. isInit is cleared first, so if loading throws, the
	 * next read tries again.
	 */
	public synchronized void initCache() throws Exception {
		isInit = false;
		removeAll();
		getCodeListCacheAgent().initCache();
		initTimeStamp(null);
		isInit = true;
	}

	/**
	 * For each list matching name (null matches all), every kind yields a row of "codelist_" plus
	 * the kind, with one shared current time, and the kind is pushed again through
	 * addOneKindCodesToCache. Example: kinds SEX and NATION give codelist_SEX and codelist_NATION.
	 * Old codelist_ rows are deleted and the new ones batch-inserted; with no kinds the table is
	 * left alone. Any failure is logged and swallowed, so it never stops a load.
	 */
	private void initTimeStamp(String name) {
		try {
			Date date = new Date(System.currentTimeMillis());
			List parameters = new ArrayList();
			String CODELIST_PREFIX = "codelist_";
			for (Iterator items = codeListHash.values().iterator(); items.hasNext();) {
				CodeList codeList = (CodeList)items.next();
				if (name == null || name.equals(codeList.getName())) {
					String[] kinds = codeList.getAllKindArray();
					for (int i = 0, len = kinds.length; i < len; i++) {
						parameters.add(new Object[] {CODELIST_PREFIX + kinds[i], date});
						((CodeListImpl)codeList).addOneKindCodesToCache(codeList.getOneKindCodes(kinds[i]));
					}
				}
			}

			if (parameters.size() > 0) {
				CommonDataAccessApplogic agent = CommonDataAccessApplogic.getInstance();
				agent.executeUpdate(DBAccessHelper.EAPSourceName,
					"delete from UP_CACHEOBJECT_TIMESTAMP where type like 'codelist_%' ");
				agent.executeUpdateBatch(DBAccessHelper.EAPSourceName,
					"insert into UP_CACHEOBJECT_TIMESTAMP(TYPE,UPDATE_TIME) values(?,?)", parameters);
			}
		} catch (Exception e) {
			LogFactory.getLog(getClass()).error(e);
		}
	}

	public synchronized void refreshAll() throws Exception {
		initCache();
	}

	/**
	 * Replaces one whole list by loading it again through a new agent, then restamps its kinds.
	 */
	public synchronized void refresh(String codeListName) throws Exception {
		remove(codeListName);
		addCodeList(getCodeListCacheAgent().createCodeList(codeListName));
		initTimeStamp(codeListName);
	}

	/**
	 * Drops the kind from the cached list, then leaves rebuilding it to oneKindCodesRefresh.
	 */
	public synchronized void refresh(String codeListName, String codeKind, OneKindCodesRefresh oneKindCodesRefresh)
		throws Exception {
		remove(codeListName, codeKind);
		oneKindCodesRefresh.createOneKindCodes(codeListName, codeKind);
		initTimeStamp(codeListName);
	}

	public synchronized void refresh(String codeKind, OneKindCodesRefresh oneKindCodesRefresh) throws Exception {
		String codeListName = CodeListManager.DEFAULT_CODELIST_NAME;
		refresh(codeListName, codeKind, oneKindCodesRefresh);
		initTimeStamp(codeListName);
	}

	public CodeList getDefaultCodeList() throws Exception {
		return getCodeList_ByName(CodeListManager.DEFAULT_CODELIST_NAME);
	}

	/**
	 * Calls init first, so the first read may load the whole cache. Returns null for an unknown
	 * name or an empty table.
	 */
	public synchronized CodeList getCodeList_ByName(String name) throws Exception {
		init();
		return codeListHash == null ? null : (CodeListImpl)codeListHash.get(name);
	}

	public void removeAll() {
		codeListHash = null;
	}

	public void remove(String name) {
		if (codeListHash == null)
			return;
		codeListHash.remove(name);
	}

	public void remove(String codeListName, String codeKind) {
		if (codeListHash == null)
			return;
		CodeList codeList = (CodeList)codeListHash.get(codeListName);
		if (codeList == null)
			return;
		try {
			codeList.removeOneKindCodes(codeKind);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addCodeList(CodeList codeList) {
		if (codeListHash == null) {
			codeListHash = new Hashtable();
		}

		codeListHash.put(codeList.getName(), codeList);
	}

	public OneKindCodes getOneKindCodes(String codeKind) throws Exception {
		return this.getOneKindCodes(CodeListManager.DEFAULT_CODELIST_NAME, codeKind);
	}

	/**
	 * Unlike getCodeList_ByName, a missing list raises an exception here instead of returning
	 * null.
	 */
	public synchronized OneKindCodes getOneKindCodes(String codeListName, String codeKind) throws Exception {
		init();
		CodeList codeList = getCodeList_ByName(codeListName);

		if (codeList == null)
			throw new Exception("no such codeKind:".concat(codeListName));

		return codeList.getOneKindCodes(codeKind);

	}

	public String getCodeName(String codeKind, String codeValue) throws Exception {
		return this.getCodeName(CodeListManager.DEFAULT_CODELIST_NAME, codeKind, codeValue);
	}

	/**
	 * Falls back to returning codeValue itself when the kind yields null, when codeValue is null
	 * or when no code matches. With duplicate values the first by index wins. Example: with code
	 * ("1","Male") in the kind, "1" gives "Male" and "9" gives "9".
	 */
	public String getCodeName(String codeListName, String codeKind, String codeValue) throws Exception {
		init();
		OneKindCodes oneKindCodes = this.getOneKindCodes(codeListName, codeKind);

		if (oneKindCodes == null || codeValue == null)
			return codeValue;

		for (int i = 0; i < oneKindCodes.getSize(); i++) {
			if (codeValue.equals(oneKindCodes.getCode_ByIndex(i).getCodeValue()))
				return oneKindCodes.getCode_ByIndex(i).getCodeName();
		}
		return codeValue;
	}

	public String getCodeValue(String codeKind, String codeName) throws Exception {
		return this.getCodeValue(CodeListManager.DEFAULT_CODELIST_NAME, codeKind, codeName);
	}

	/**
	 * Reverse lookup by display name; unlike getCodeName it returns null, not the input, when
	 * nothing matches.
	 */
	public String getCodeValue(String codeListName, String codeKind, String codeName) throws Exception {
		init();
		OneKindCodes oneKindCodes = this.getOneKindCodes(codeListName, codeKind);

		if (oneKindCodes == null || codeName == null)
			return null;

		for (int i = 0; i < oneKindCodes.getSize(); i++) {
			if (codeName.equals(oneKindCodes.getCode_ByIndex(i).getCodeName()))
				return oneKindCodes.getCode_ByIndex(i).getCodeValue();
		}
		return null;
	}

	/**
	 * Creates a fresh agent on every call. The configured class needs a public no-argument
	 * constructor and must implement CodeListCacheAgent, or reflection or the cast throws.
	 */
	private CodeListCacheAgent getCodeListCacheAgent() throws Exception {
		Class tmpCls = Class.forName(getClsName());
		CodeListCacheAgent tmpAgent = (CodeListCacheAgent)tmpCls.newInstance();
		return tmpAgent;
	}

	/**
	 * 返回代码库缓存管理器的实现类名，如果没有，则抛出异常
	 * 
	 * @throws java.lang.Exception
	 * @return java.lang.String
	 */
	private String getClsName() throws Exception {
		String clsName = CodeListConfig.codeCacheClassName;

		if (clsName == null || clsName.trim().length() == 0) {
			throw new Exception("CODECACHE_CLASS excepted in EAPConfig.xml");
		}
		return clsName;
	}

	/**
	 * Every cached read goes through here. Once isInit is true, nothing reloads until refreshAll
	 * or initCache runs again.
	 */
	private void init() throws Exception {
		if (!isInit) {
			initCache();
		}
	}
}
