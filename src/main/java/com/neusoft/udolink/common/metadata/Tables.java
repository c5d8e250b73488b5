/*
 * Wraps an array of Table metadata, built either from a given array or from every "table" child
 * under a DOM node. Tables can be looked up by position or by name, ignoring case.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tables implements Serializable {
    private Table[] tables;

    public Tables(Table[] tables) {
        this.tables = tables;
    }

    public Tables(Node tabs) {
        NodeList nl = DOMTool.getMultiNodes(tabs, "table");
        tables = new Table[nl.getLength()];

        for (int i = 0; i < nl.getLength(); i++) {
            tables[i] = new Table(nl.item(i));
        }
    }

    public Table getTable(int index) {
        return tables[index];
    }

    public void setTables(Table[] newTables) {
        this.tables = newTables;
    }

    /**
     * Linear scan where the first match wins, so among names equal ignoring case the earliest
     * table is returned; a null name or an unset array gives null.
     */
    public Table getTable(String tableName) {
        if ((tables == null) || (tableName == null)) {
            return null;
        }

        for (int i = 0; i < tables.length; i++) {
            if (tableName.equalsIgnoreCase(tables[i].getTableName())) {
                return tables[i];
            }
        }

        return null;
    }

    public int size() {
        return tables.length;
    }
}
