/*
 * Loads the codes of one kind from the CODELIST table into an already cached code list, then
 * returns that list's view of the kind. It builds the query with the kind's quotes escaped and
 * picks the target list by name, or the default list when no name is given. It adds one Code per
 * row, printing and skipping rows that fail.
 */
package com.neusoft.unieap.example.codelist;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeList;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.OneKindCodesRefresh;
import com.neusoft.unieap.util.DBAccessHelper;

public class OneKindCodesRefreshImpl implements OneKindCodesRefresh
{
    
    public OneKindCodesRefreshImpl()
    {
    }

    
    public OneKindCodes createOneKindCodes(String codeListName, String codeKind)
            throws Exception
    {
        //取得数据
        String sql = "select AAA100,AAA102,AAA101,AAA103 from CODELIST";

		// 单引号转义后拼入SQL
		sql = sql.concat(" where AAA100='").concat(codeKind.replace("'", "''")).concat("'");

        // A null dataset returns null before any cached list is touched.
        DataSet dset = (DataSet)DBAccessHelper.getPM().executeQuery(sql);
        if (dset == null) {
            return null;
        }

        //初始化代码
        Code _Code = null;
        CodeList _CodeList = null;
        // A null or empty list name selects the cache's default list.
        if(codeListName!=null&&codeListName.length()!=0)
     	   _CodeList = CodeListManager.getCodeListCache().getCodeList_ByName(codeListName);
        else
     	   _CodeList= CodeListManager.getCodeListCache().getDefaultCodeList();
        
        for (dset.moveFirst(); dset.next(); ) {
            try {
                _Code = CodeListManager.newCode();

                // Column mapping is AAA100 for kind, AAA103 for name, AAA102 for value and AAA101
                // for kind name. A null column leaves that property unset.
                if (dset.getObject("AAA100") != null)
                    _Code.setCodeKind(dset.getObject("AAA100").toString());

                if (dset.getObject("AAA103") != null)
                    _Code.setCodeName(dset.getObject("AAA103").toString());

                if (dset.getObject("AAA102") != null)
                    _Code.setCodeValue(dset.getObject("AAA102").toString()); 

                if (dset.getObject("AAA101") != null)
                    _Code.setKindName(dset.getObject("AAA101").toString());

                // Codes go into the list held by the shared cache, not into a copy, so the refresh
                // changes what other readers of that list see.
                _CodeList.addCode(_Code);

            } catch (Exception e) {
                // A failing row is printed to stdout together with its fields, and the loop
                // continues with the next row.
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
        // The result is taken from the list after loading, so it reflects this query's rows plus
        // whatever the list already held.
        return _CodeList.getOneKindCodes(codeKind);
    }
}
