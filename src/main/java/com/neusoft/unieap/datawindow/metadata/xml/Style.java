/*
 * Types the input style of an attribute or filter as an XMLBeans string limited to fourteen names,
 * from Text to TextArea. Enum gives them codes 1 to 14 in array order and resolves text or code to
 * the same constant.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * The input component (TC) of an attribute or filter; TCConfig holds one entry per value.
 */
public interface Style extends XmlString {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("style5966type");

    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    public static final class Enum extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        /**
         * Names are capitalised and matched exactly, so "text" does not find Text. forInt(7) and
         * forString("Select") return the same constant.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("Text", 1),
                new Enum("Integer", 2),
                new Enum("Date", 3),
                new Enum("Money", 4),
                new Enum("Number", 5),
                new Enum("Double", 6),
                new Enum("Select", 7),
                new Enum("QuickSelect", 8),
                new Enum("Email", 9),
                new Enum("ReadOnly", 10),
                new Enum("Password", 11),
                new Enum("PasswordConfirm", 12),
                new Enum("IDCard", 13),
                new Enum("TextArea", 14),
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
         * Swaps a deserialized copy for the table's constant with the same code.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
