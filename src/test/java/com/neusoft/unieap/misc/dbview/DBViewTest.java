/*
 * Reads table metadata through Database and Table, then has DAO generate sources into a temporary
 * folder and checks their text. The second test cleans up in finally, deleting the files first,
 * then the package folder, then the root, because a folder must be empty to be deleted.
 */
package com.neusoft.unieap.misc.dbview;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * What DBView shows: the tables of the database and the columns of its table ROLES
 * (db/core.sql), read from the database dbview.properties names.
 */
public class DBViewTest extends TestCase {

    public void testBrowseViewOfTheRolesTable() throws Exception {
        // Database is built from the name xmldbms.
        assertTrue(new Database("xmldbms").getTables().size() > 0);
        Table table = new Table("ROLES");
        Vector rows = table.getBrowseViewModelData();
        // Each browse row is a Vector that starts with a column name; ROLES gives three of them.
        assertEquals(3, rows.size());
        Vector first = (Vector) rows.get(0);
        assertEquals("ROLE_ID", first.get(0));
        assertEquals("是", first.get(1));
        // ROLES has a single primary key column.
        assertEquals(1, table.getPKs().size());
        assertEquals("role name", ((Column) table.getColumns().get(1)).getTitle());
    }

    /** DAOPanel's button: the table's DAO and its Home, named after the table, are written. */
    public void testGenerateDAOOfTheOrgRoleTable() throws Exception {
        File src = Files.createTempDirectory("dao").toFile();
        // The package gen maps to the subfolder gen under the source root, which is created here.
        File dir = new File(src, "gen");
        dir.mkdirs();
        try {
            // The arguments are the table, the source root, the package and the data source name
            // that is written into the DAO.
            new DAO(new Table("ORG_ROLE"), src.getPath(), "gen", "ds").generate();
            // File names take the table name with only its first letter upper case: ORG_ROLE gives
            // Org_role and Org_roleHome.
            String home = new String(Files.readAllBytes(new File(dir, "Org_roleHome.java").toPath()));
            assertTrue(home, home.indexOf("public Org_roleHome()") > 0);
            String dao = new String(Files.readAllBytes(new File(dir, "Org_role.java").toPath()));
            assertTrue(dao, dao.indexOf("this.role_name=role_name;") > 0);
            assertTrue("its data source is the one named", dao.indexOf("DSNAME=\"ds\";") > 0
                    && dao.indexOf("DS=com.neusoft.udolink.OPSysManager.getPoolManager().getConnectionFactory(DSNAME);") > 0);
        } finally {
            // Clearing the files first lets dir.delete and src.delete succeed.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++)
                files[i].delete();
            dir.delete();
            src.delete();
        }
    }
}
