/*
 * Static methods that forward one to one to CodeListFactory, so both classes hand out the same
 * kinds of objects and the same cache. It also holds two string constants: a default code list
 * name and a fully qualified implementation class name.
 */
package com.neusoft.unieap.comp.codelist;

public class CodeListManager {

    private static CodeListManager manager = new CodeListManager();

    public static Code newCode() {
        return CodeListFactory.newCode();
    }

    public static CodeList newCodeList() {
        return CodeListFactory.newCodeList();
    }

    public static OneKindCodes newOneKindCodes() {
        return CodeListFactory.newOneKindCodes();
    }

    public static CodeListCache getCodeListCache() {
        return CodeListFactory.getCodeListCache();
    }

    public static final String DEFAULT_CODELIST_NAME = "DEFAULT_CODELIST_NAME";
    public static final String DEFAULT_IMPLCLS_NAME = "com.neusoft.unieap.example.codelist.SiCodeListCacheImpl";

}
