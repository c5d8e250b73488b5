/*
 * Types how an attribute's pop-up opens as an XMLBeans string limited to window or dialog. Enum
 * pairs these with codes 1 and 2 and resolves text or code through its table.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * How an attribute's pop-up is shown.
 */
public interface PopUpStyle extends XmlString {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("popupstyle23actype");

    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    public static final class Enum extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        /**
         * Text lookup is exact, so "Window" with a capital letter does not match "window".
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("window", 1),
                new Enum("dialog", 2),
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
         * Restores the shared constant when an instance is deserialized.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
