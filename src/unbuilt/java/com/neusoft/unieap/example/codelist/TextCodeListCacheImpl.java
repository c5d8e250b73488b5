/*
 * Builds a mock code list without any database and registers it the same way the table-based
 * loader does. The list is named by the literal "DEFAULT_CODELIST_NAME" and holds 55 generated
 * codes, all of kind AAC005.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;

/**
 * 创建一个模拟代码缓存
 */

public class TextCodeListCacheImpl implements CodeListCacheAgent
{


    public void initCache() throws Exception {
        //初始化代码库缓存
        CodeList _CodeList = null;

        // createCodeList here never returns null, so setComment always has a list to act on.
        _CodeList = createCodeList("DEFAULT_CODELIST_NAME");
        _CodeList.setComment("社保系统代码库");
        CodeListManager.getCodeListCache().addCodeList(_CodeList);
    }

    public CodeList createCodeList(String codeListName) throws Exception {


        //初始化代码
        Code _Code = null;
        CodeList _CodeList = CodeListManager.newCodeList();

        // i runs from 0 to 54. For example, i=7 gives name "民7", value "CodeValue7" and kind name
        // "KindName7". Names 民0 to 民9 have length 2 and 民10 to 民54 have length 3, so the "hz"
        // filter with count "2" keeps 10 codes.
        for (int i = 0;i < 55;i++) {
            try {
                _Code = CodeListManager.newCode();
                _Code.setCodeKind("AAC005");
                _Code.setCodeName("民" + String.valueOf(i));
                _Code.setCodeValue("CodeValue" + String.valueOf(i));
                _Code.setKindName("KindName" + String.valueOf(i));
                _CodeList.addCode(_Code);
            } catch (Exception e) {
                StringBuffer msg = new StringBuffer("初始化代码库错误(代码库名称:");
                msg.append(codeListName);
                msg.append(",类别:").append(_Code.getCodeKind());
                msg.append(",类别名称:").append(_Code.getKindName());
                msg.append(",代码名称:").append(_Code.getCodeName());
                msg.append(",代码值:").append(_Code.getCodeValue());
                msg.append("),错误信息:").append(e.toString());
                System.out.println(msg.toString());
            }
        }
        // The name is applied after all codes are added, and the unregistered list is returned to
        // initCache.
        _CodeList.setName(codeListName);
        return _CodeList;
    }

    public static void main(String[] args) {
    }
}
