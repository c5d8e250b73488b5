package com.neusoft.ca;

import com.neusoft.unieap.comp.codelist.CodeListCache;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * CaCodeListCacheImpl as the codelist component's CODECACHE_CLASS: the code list comes from the
 * table AA10 (db/services.sql).
 */
public class CaCodeListCacheImplTest extends EAPTestCase {

    public void testLoadsTheCodesOfAA10() throws Exception {
        getActionServlet();
        String configured = CodeListConfig.codeCacheClassName;
        CodeListConfig.codeCacheClassName = CaCodeListCacheImpl.class.getName();
        try {
            CodeListCache cache = CodeListManager.getCodeListCache();
            cache.initCache();
            assertEquals("蒙古族", cache.getCodeName("AAC005", "02"));
            assertEquals("民政系统代码库", cache.getDefaultCodeList().getComment());
        } finally {
            CodeListConfig.codeCacheClassName = configured;
        }
    }
}
