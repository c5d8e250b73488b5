/*
 * Contract for a cache of named code lists, each holding groups of codes by kind. Several lookups,
 * refreshes and removals come in two overloads, one that takes a code list name and one without
 * it. getCodeName and getCodeValue translate between a code's value and its name within a kind.
 * Refreshing can cover every list, one list, or one kind, and for a kind the caller supplies a
 * OneKindCodesRefresh that builds the replacement codes.
 */
package com.neusoft.unieap.comp.codelist;

public interface CodeListCache {
    public void initCache() throws Exception;

    public void refreshAll() throws Exception;

    public void refresh(String codeListName) throws Exception;

    public void refresh(String codeListName, String codeKind, OneKindCodesRefresh refresher) throws Exception;

    public void refresh(String codeKind, OneKindCodesRefresh refresher) throws Exception;


    public CodeList getDefaultCodeList() throws Exception;

    public CodeList getCodeList_ByName(String codelistName) throws Exception;

    public void removeAll();

    public void remove(String codeListName);
    public void remove(String codeListName ,String codeKind);

    public void addCodeList(CodeList codeList);

    public OneKindCodes getOneKindCodes(String codeKind) throws Exception;

    public OneKindCodes getOneKindCodes(String codeListName, String codeKind) throws Exception;


    public String getCodeName(String codeKind, String codeValue) throws Exception;
    public String getCodeName(String codeListName, String codeKind, String codeValue) throws Exception;

    public String getCodeValue(String codeKind, String codeName) throws Exception;
    public String getCodeValue(String codeListName, String codeKind, String codeName) throws Exception;
}
