/*
 * Binds a document holding one title element, a cell of a data window's multi-row heading. Title
 * carries the cell text, plus optional colspan, rowspan, row-begin and row-end flags and a cell
 * CSS value. Each optional field has a getter and setter, a typed x- form, isSet to tell an absent
 * attribute from a present one, and unset to remove it.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * A document containing one title element: a cell of a data window's multi-row title.
 */
public interface TitleDocument extends XmlObject {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("title8adddoctype");

    Title getTitle();

    void setTitle(Title title);

    Title addNewTitle();

    public interface Title extends XmlObject {
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("title84a1elemtype");

        String getValue();

        XmlString xgetValue();

        void setValue(String value);

        void xsetValue(XmlString value);

        /**
         * colspan and rowspan are plain XmlInteger rather than positive integers, so the type
         * alone does not rule out 0 or negative spans.
         */
        BigInteger getColspan();

        XmlInteger xgetColspan();

        boolean isSetColspan();

        void setColspan(BigInteger colspan);

        void xsetColspan(XmlInteger colspan);

        void unsetColspan();

        BigInteger getRowspan();

        XmlInteger xgetRowspan();

        boolean isSetRowspan();

        void setRowspan(BigInteger rowspan);

        void xsetRowspan(XmlInteger rowspan);

        void unsetRowspan();

        /**
         * The boolean getter cannot show whether the attribute is present; isSetIsRowBegin is how
         * to tell "absent" from "false".
         */
        boolean getIsRowBegin();

        XmlBoolean xgetIsRowBegin();

        boolean isSetIsRowBegin();

        void setIsRowBegin(boolean isRowBegin);

        void xsetIsRowBegin(XmlBoolean isRowBegin);

        void unsetIsRowBegin();

        boolean getIsRowEnd();

        XmlBoolean xgetIsRowEnd();

        boolean isSetIsRowEnd();

        void setIsRowEnd(boolean isRowEnd);

        void xsetIsRowEnd(XmlBoolean isRowEnd);

        void unsetIsRowEnd();

        /**
         * unsetTdcss removes the attribute entirely rather than leaving an empty string.
         */
        String getTdcss();

        XmlString xgetTdcss();

        boolean isSetTdcss();

        void setTdcss(String tdcss);

        void xsetTdcss(XmlString tdcss);

        void unsetTdcss();
    }
}
