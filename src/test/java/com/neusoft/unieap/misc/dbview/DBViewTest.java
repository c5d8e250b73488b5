package com.neusoft.unieap.misc.dbview;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * What DBView shows: the tables of the database and the columns of its table ROLES
 * (db/core.sql), read from the database dbview.properties names.
 */
public class DBViewTest extends TestCase {

    public void testBrowseViewOfTheRolesTable() throws Exception {
        assertTrue(new Database("xmldbms").getTables().size() > 0);
        Table table = new Table("ROLES");
        Vector rows = table.getBrowseViewModelData();
        assertEquals(3, rows.size());
        Vector first = (Vector) rows.get(0);
        assertEquals("ROLE_ID", first.get(0));
        assertEquals("是", first.get(1));
        assertEquals(1, table.getPKs().size());
        assertEquals("role name", ((Column) table.getColumns().get(1)).getTitle());
    }
}
