/*
 * Fills the code-list cache with generated codes instead of database rows. createCodeList builds
 * 55 codes of kind AAC005, numbered 0 to 54, and names the list. initCache then sets the list's
 * comment and registers it with CodeListManager's cache. Each remaining CodeListCacheAgent method
 * throws Error when called.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;

public class TextCodeListCacheImpl implements CodeListCacheAgent {
	/** 实现CodeListCacheAgent的初始化方法，在这里可以将一切代码库的数据读入内存 */
	public void initCache() throws Exception {
		CodeList _CodeList = null;
		// 以下读入示例的社保系统代码库
		_CodeList = createCodeList("DEFAULT_CODELIST_NAME");
		// createCodeList here always returns a list, so setComment needs no null check first.
		_CodeList.setComment("社保系统代码库");
		CodeListManager.getCodeListCache().addCodeList(_CodeList);
	}

	public CodeList createCodeList(String codeListName) throws Exception {

		Code _Code = null;
		CodeList _CodeList = CodeListManager.newCodeList();

		// Each index fills one code, so for i = 7 the name is 民7, the value is CodeValue7 and the
		// kind name is KindName7, all under kind AAC005.
		for (int i = 0; i < 55; i++) {
			try {
				_Code = CodeListManager.newCode();
				_Code.setCodeKind("AAC005");
				_Code.setCodeName(new StringBuffer("民").append(String.valueOf(i))
						.toString());
				_Code.setCodeValue(new StringBuffer("CodeValue").append(
						String.valueOf(i)).toString());
				_Code.setKindName(new StringBuffer("KindName").append(
						String.valueOf(i)).toString());
				_CodeList.addCode(_Code);
			} catch (Exception e) {
				StringBuffer msg = new StringBuffer(
						"初始化代码库错误(代码库名称:").append(codeListName);
				msg.append(",类别:").append(_Code.getCodeKind());
				msg.append(",类别名称:").append(_Code.getKindName());
				msg.append(",代码名称:").append(_Code.getCodeName());
				msg.append(",代码值:").append(_Code.getCodeValue());
				msg.append("),错误信息:").append(e.toString());
				System.out.println(msg.toString());
			}

		}

		_CodeList.setName(codeListName);
		return _CodeList;

	}

	public static void main(String[] args) {
	}

	/**
	 * This method and each one after it throw Error, so initCache and createCodeList are the only
	 * agent operations that complete.
	 */
	public void deleteCode(String s, String s1) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type TextCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.deleteCode(String, String)\n");
	}

	public void addOneKindCodes(OneKindCodes codes) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type TextCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.addOneKindCodes(OneKindCodes)\n");
	}

	public void deleteOneKindCodes(String s) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type TextCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.deleteOneKindCodes(String)\n");
	}

	public void insertCode(Code code) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type TextCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.insertCode(Code)\n");
	}

	public void reloadOneKindCodes(String s) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type TextCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.reloadOneKindCodes(String)\n");
	}
}
