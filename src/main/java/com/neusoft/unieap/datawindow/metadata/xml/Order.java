/*
 * Types a data window's sort order as an XMLBeans string limited to none, ascending or descending.
 * Enum pairs these with codes 1, 2 and 3 and resolves text or code through one table.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * The sort order of a data window's orderInfo.
 */
public interface Order extends XmlString {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("order4b43type");

    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    public static final class Enum extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        /**
         * Codes follow array order, so forString("descending") and forInt(3) return the same
         * constant.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("none", 1),
                new Enum("ascending", 2),
                new Enum("descending", 3),
        });

        private Enum(String s, int i) {
            super(s, i);
        }

        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Keeps one constant per code after deserialization.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
