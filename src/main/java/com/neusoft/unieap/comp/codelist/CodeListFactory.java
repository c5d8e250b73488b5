/*
 * Static entry points that create codes, code lists and kind groups as their impl classes and hand
 * out the cache. Each new* call builds a fresh object, while getCodeListCache returns whatever
 * CodeListCacheImpl.getInstance gives, so callers of the factory depend only on the interfaces.
 */
package com.neusoft.unieap.comp.codelist;

import com.neusoft.unieap.comp.codelist.impl.CodeImpl;
import com.neusoft.unieap.comp.codelist.impl.CodeListCacheImpl;
import com.neusoft.unieap.comp.codelist.impl.CodeListImpl;
import com.neusoft.unieap.comp.codelist.impl.OneKindCodesImpl;

public class CodeListFactory {
    public static Code newCode() {
        return new CodeImpl();
    }

    public static Code newCode(String codeKind, String kindName, String codeValue, String codeName) {
        return new CodeImpl(codeKind, kindName, codeValue, codeName);
    }

    public static CodeList newCodeList() {
        return new CodeListImpl();
    }

    public static OneKindCodes newOneKindCodes() {
        return new OneKindCodesImpl();
    }

    public static CodeListCache getCodeListCache() {
        return CodeListCacheImpl.getInstance();
    }
}
