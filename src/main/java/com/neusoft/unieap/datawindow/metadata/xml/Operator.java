/*
 * Types a filter's comparison operator as an XMLBeans string limited to sixteen fixed texts. Enum
 * pairs each text with an int code, and one shared table resolves either form to the same
 * constant.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * A filter's comparison operator, as DataStoreMgrInteractionObjectImpl writes it into the where clause.
 */
public interface Operator extends XmlString {
    /**
     * The schema type of this simple type, looked up by handle in the shared type system when the
     * interface is initialised.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("operator1d0btype");

    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    public static final class Enum extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        /**
         * Codes 1 to 16 follow array order, so "<>" is 2 and "!=" is 3, two distinct constants.
         * Text lookup is exact, so "LIKE" does not match "like".
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("=", 1),
                new Enum("<>", 2),
                new Enum("!=", 3),
                new Enum(">", 4),
                new Enum(">=", 5),
                new Enum("<", 6),
                new Enum("<=", 7),
                new Enum("like", 8),
                new Enum("not like", 9),
                new Enum("left_like", 10),
                new Enum("not left_like", 11),
                new Enum("right_like", 12),
                new Enum("not right_like", 13),
                new Enum("in", 14),
                new Enum("not in", 15),
                new Enum("is", 16),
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
         * On deserialization the read copy is swapped for the table's constant with the same code,
         * so constants stay unique and == comparison keeps working.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
