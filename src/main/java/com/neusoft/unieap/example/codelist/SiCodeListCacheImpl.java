/*
 * Loads a code library from table aa10 into the platform code-list cache. initCache builds the
 * list through createCodeList, sets its comment and registers it with CodeListManager's cache. If
 * the query returns no data set, it registers an empty list under the same name instead.
 * createCodeList maps the AAA100, AAA103, AAA102 and AAA101 columns of each row to a Code's kind,
 * name, value and kind name, and skips any column that is null. Each remaining CodeListCacheAgent
 * method throws Error when called.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.util.DBAccessHelper;

public class SiCodeListCacheImpl implements CodeListCacheAgent {
	/** 实现CodeListCacheAgent的初始化方法，在这里可以将一切代码库的数据读入内存 */
	public void initCache() throws Exception {
		CodeList _CodeList = null;
		// 以下读入示例的社保系统代码库
		_CodeList = createCodeList("DEFAULT_CODELIST_NAME");
		// createCodeList returns null only when the query yields no DataSet; an empty table still
		// gives an empty list with its name set.
		if (_CodeList == null) {
			_CodeList = CodeListManager.newCodeList();
			_CodeList.setName("DEFAULT_CODELIST_NAME");
		}
		_CodeList.setComment("社保系统代码库");
		CodeListManager.getCodeListCache().addCodeList(_CodeList);
	}

	public CodeList createCodeList(String codeListName) throws Exception {

		String sql = "select AAA100,AAA102,AAA101,AAA103 from aa10 ";
		// 查询代码表
		DataSet dset = (DataSet) DBAccessHelper.getPM().executeQuery(sql);

		if (dset == null) {
			return null;
		}

		Code _Code = null;
		CodeList _CodeList = CodeListManager.newCodeList();

		// The cursor is reset before the next() loop, so every row returned by the query is
		// visited once.
		dset.moveFirst();
		while (dset.next()) {
			// If one row fails, the message prints whatever fields were already set on that Code
			// and loading goes on with the next row. The failing row is left out of the list
			// instead of stopping the whole load.
			try {
				_Code = CodeListManager.newCode();
				if (dset.getObject("AAA100") != null)
					_Code.setCodeKind(dset.getObject("AAA100").toString());
				if (dset.getObject("AAA103") != null)
					_Code.setCodeName(dset.getObject("AAA103").toString());
				if (dset.getObject("AAA102") != null)
					_Code.setCodeValue(dset.getObject("AAA102").toString());
				if (dset.getObject("AAA101") != null)
					_Code.setKindName(dset.getObject("AAA101").toString());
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
		throw new Error("Unresolved compilation problem: \n\tThe type SiCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.deleteCode(String, String)\n");
	}

	public void addOneKindCodes(OneKindCodes codes) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type SiCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.addOneKindCodes(OneKindCodes)\n");
	}

	public void deleteOneKindCodes(String s) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type SiCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.deleteOneKindCodes(String)\n");
	}

	public void insertCode(Code code) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type SiCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.insertCode(Code)\n");
	}

	public void reloadOneKindCodes(String s) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tThe type SiCodeListCacheImpl must implement the inherited abstract method CodeListCacheAgent.reloadOneKindCodes(String)\n");
	}
}
