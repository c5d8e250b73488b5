/*
 * Callback that builds the codes of one kind in a named code list, passed to
 * CodeListCache.refresh.
 */
package com.neusoft.unieap.comp.codelist;

public interface OneKindCodesRefresh {
    public OneKindCodes createOneKindCodes(String codeListName, String codeKind) throws Exception;
}
