/*
 * Points EAPConfig's web root at the source web app, starts the "statement" component from its
 * configuration and reads the shipped "codelist" statement. The two static settings it changes are
 * put back afterwards.
 */
package com.neusoft.unieap.comp.statement;

import com.neusoft.unieap.comp.statement.impl.StatementImpl;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.service.cache.impl.EhCacheManagerTest;

import java.io.File;

import junit.framework.TestCase;

/**
 * Statements as the "statement" component of EAPConfig.xml configures them: the shipped statement
 * files of its CONFIG_PATH give each statement's SQL and data source.
 */
public class StatementComponentTest extends TestCase {

    public void testShippedStatementComesFromTheConfiguredPath() throws Exception {
        String root = EAPConfig.web_root_path;
        String common = StatementConfig.commonConfigPath;
        // Kept with a trailing separator, the form in which the started platform holds the web
        // root.
        EAPConfig.web_root_path = new File("src/main/webapp").getAbsolutePath() + File.separator;
        try {
            EhCacheManagerTest.startComponent("statement");
            Statement statement = new StatementImpl("codelist");
            assertEquals("select CODEKIND, KINDNAME, CODEVALUE, CODENAME from UP_CODELIST order by CODEKIND, CODEVALUE",
                    statement.getStatement());
            assertEquals("UNIEAP", statement.getDataSourceID());
            assertEquals(20, statement.getPageSize());
        } finally {
            // Restored even when an assertion fails, so later tests that set their own
            // commonConfigPath do not inherit this web app's paths.
            EAPConfig.web_root_path = root;
            StatementConfig.commonConfigPath = common;
        }
    }
}
