/*
 * Builds a code list by reading every row of the CODELIST table and turning each row into a Code
 * added to a new CodeList. Initialisation builds the list under the default name and registers it
 * in the cache obtained from CodeListManager.
 */
package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListCacheAgent;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.util.DBAccessHelper;

/**
 * 代码cache管理类实现,作为cache的代理类,提供创建cache相关对象的方式(目前实现是通过数据库)
 */
public class CodeListCacheAgentImpl implements CodeListCacheAgent {

    /**
     * 初始化<br>
     * 生成默认代码库并加入代码缓存
     */
    public void initCache() throws Exception {
        CodeList _CodeList = null;
        // This is the same literal key that the cache's default-list lookups use.
        _CodeList = createCodeList("DEFAULT_CODELIST_NAME");
        _CodeList.setComment("系统代码库");
        CodeListManager.getCodeListCache().addCodeList(_CodeList);
    }

    /**
     * 通过数据表,生成一个CodeList
     * @return CodeList实例
     */
    public CodeList createCodeList(String codeListName) throws Exception {
        // Columns map as follows: AAA100 to kind, AAA101 to kind name, AAA102 to value, and AAA103
        // to name.
        String sql = "select AAA100,AAA102,AAA101,AAA103 from CODELIST";
        DataSet dset = (DataSet) DBAccessHelper.getPM().executeQuery(sql);

        //resultSet为空，直接返回
        if (dset == null) {
            // The caller receives null instead of a list.
            return null;
        }

        //把记录行创建成code对象,并加入到codelist
        Code _Code = null;
        CodeList _CodeList = CodeListManager.newCodeList();

        //数据集定位到第一条记录
        dset.moveFirst();
        while (dset.next()) {
            //记录错误不终止
            try {
                _Code = CodeListManager.newCode();
                // A null column leaves that field at whatever value the new Code started with.
                if (dset.getObject("AAA100") != null) {
                    _Code.setCodeKind(dset.getObject("AAA100").toString());
                }
                if (dset.getObject("AAA103") != null) {
                    _Code.setCodeName(dset.getObject("AAA103").toString());
                }
                if (dset.getObject("AAA102") != null) {
                    _Code.setCodeValue(dset.getObject("AAA102").toString());
                }
                if (dset.getObject("AAA101") != null) {
                    _Code.setKindName(dset.getObject("AAA101").toString());
                }
                // Any exception while reading or adding this row is caught below. A bad row is
                // therefore printed and skipped rather than stopping the load.
                _CodeList.addCode(_Code);
            }
            catch (Exception e) {
                // The message shows whichever fields were set before the failure.
                StringBuffer msg = new StringBuffer("初始化代码库错误(代码库名称:").append(codeListName);
                msg.append(",类别:").append(_Code.getCodeKind());
                msg.append(",类别名称:").append(_Code.getKindName());
                msg.append(",代码名称:").append(_Code.getCodeName());
                msg.append(",代码值:").append(_Code.getCodeValue());
                msg.append("),错误信息:").append(e.toString());
                System.out.println(msg.toString());
            }
        }
        // The name is what the cache uses as this list's key when it is added.
        _CodeList.setName(codeListName);
        return _CodeList;
    }
}
