/*
 * Holds one table's metadata: its name, whether it is the primary table, an alias, and its
 * primary-key columns as PK objects. The DOM constructor reads "tableName" and "isPrimary" from
 * the element. It then reads the "pkName", "dataType" and "isAutoIncrement" attributes of the "pk"
 * children as three parallel arrays and builds one PK per key name.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Table implements Serializable {
    private String tableName;
    private boolean primary;
    private String alias;
    private PK[] pks;

    public Table(String tableName) {
        this.tableName = tableName;
    }

    public Table(Node table) {
        tableName = DOMTool.getAttributeValue((Element) table, "tableName");
        // Boolean.valueOf gives false for anything but "true" (ignoring case), so a missing
        // attribute means not primary.
        primary = Boolean.valueOf(DOMTool.getAttributeValue((Element) table,
            "isPrimary")).booleanValue();

        String[] pkNames = DOMTool.getMultiAttributeValue(table, "pk",
                "pkName");
        String[] pkTypes = DOMTool.getMultiAttributeValue(table, "pk",
                "dataType");
        String[] pkAutoIncrements = DOMTool.getMultiAttributeValue(table, "pk",
                "isAutoIncrement");
        // pkTypes and pkAutoIncrements are indexed by pkNames' length, so the three arrays are
        // assumed to line up entry for entry.
        pks = new PK[pkNames.length];

        for (int i = 0; i < pkNames.length; i++) {
            // Key names are lower-cased; dataType must parse as an integer or new Integer throws
            // NumberFormatException.
            pks[i] = new PK(tableName, pkNames[i].toLowerCase(),
                    new Integer(pkTypes[i]),
                    Boolean.valueOf(pkAutoIncrements[i]).booleanValue());
        }
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setIsMainTable(boolean isMainTable) {
        this.primary = isMainTable;
    }

    public String getAlias() {
        return alias;
    }

    public PK[] getPks() {
        return pks;
    }
}
