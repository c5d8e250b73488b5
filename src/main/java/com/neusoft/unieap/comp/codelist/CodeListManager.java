/*
 * Static entry point that hands out new Code, CodeList and OneKindCodes objects and the shared
 * CodeListCache, each call delegating to CodeListFactory.
 */
package com.neusoft.unieap.comp.codelist;

/**
 * 获取Code、CodeList、OneKindCodes的工厂类
 */
public class CodeListManager
{
	public static final String DEFAULT_IMPLCLS_NAME = "com.neusoft.unieap.example.codelist.SiCodeListCacheImpl";

	/**
	 * Key under which the cache stores and looks up the default code list.
	 */
	public static final String DEFAULT_CODELIST_NAME = "DEFAULT_CODELIST_NAME";

	/**
	 * 获取一条代码对象
	 * 
	 * @return Code
	 */
	public static Code newCode()
	{
		return CodeListFactory.newCode();
	}

	/**
	 * 获取CodeList对象
	 * 
	 * @return CodeList
	 */
	public static CodeList newCodeList()
	{
		return CodeListFactory.newCodeList();
	}

	/**
	 * 获取OneKindCodes对象
	 * 
	 * @return OneKindCodes
	 */
	public static OneKindCodes newOneKindCodes()
	{
		return CodeListFactory.newOneKindCodes();
	}

	public static CodeListCache getCodeListCache()
	{
		return CodeListFactory.getCodeListCache();
	}

}
