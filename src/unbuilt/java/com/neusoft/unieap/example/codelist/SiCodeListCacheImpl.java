/*
 * Builds the whole code-list cache from table aa10. initCache asks createCodeList for a list, sets
 * its comment and registers it with the shared cache. createCodeList turns every row into a Code
 * in a new list, then names that list. A null dataset makes createCodeList return null.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.util.DBAccessHelper;

public class SiCodeListCacheImpl implements CodeListCacheAgent {

    public SiCodeListCacheImpl() {
    }

    public void initCache() throws Exception {
        //初始化代码库缓存
        CodeList _CodeList = null;

        // The name is the literal string "DEFAULT_CODELIST_NAME", and it is the name under which
        // the list is registered.
        _CodeList = createCodeList("DEFAULT_CODELIST_NAME");
        _CodeList.setComment("社保系统代码库");
        CodeListManager.getCodeListCache().addCodeList(_CodeList);
    }

    public CodeList createCodeList(String codeListName) throws Exception {
        //取得数据
        String sql = "select AAA100,AAA102,AAA101,AAA103 from aa10 ";
        // The query has no where clause, so every row of every kind is loaded in one pass.
        DataSet dset = (DataSet) DBAccessHelper.getPM().executeQuery(sql);
        if (dset == null) {
            return null;
        }

        //初始化代码
        Code _Code = null;
        // The new list is not in the cache until initCache adds it, so calling createCodeList
        // alone changes nothing shared.
        CodeList _CodeList = CodeListManager.newCodeList();

        for (dset.moveFirst(); dset.next();) {
            try {
                _Code = CodeListManager.newCode();

                // This uses the same column-to-property mapping as the single-kind loader. Null
                // columns stay unset.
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
        // The name is set after filling, just before the list is returned to initCache.
        _CodeList.setName(codeListName);
        return _CodeList;
    }

    public static void main(String[] args) {
    }

}
