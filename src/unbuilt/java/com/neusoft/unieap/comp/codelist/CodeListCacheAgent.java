/*
 * Pairs a cache setup call with building one CodeList from its name.
 */
package com.neusoft.unieap.comp.codelist;

public interface CodeListCacheAgent {
    public void initCache() throws Exception;
    public CodeList createCodeList(String codeListName) throws Exception;
}
