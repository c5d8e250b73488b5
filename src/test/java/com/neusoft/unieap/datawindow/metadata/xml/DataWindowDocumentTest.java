/*
 * Parses the web app's emp data window definition into generated XMLBeans types and checks its
 * typed values. It then builds small documents on a minimal root element to check that validate
 * accepts or refuses them by the schema. Finally it checks that setters on a parsed window keep
 * the document valid.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.math.BigInteger;

import junit.framework.TestCase;

/**
 * The generated beans on the type system built from src/main/resources/xsd: a data window
 * definition of the web app parses into typed beans, and the schema's rules hold.
 */
public class DataWindowDocumentTest extends TestCase {

    /**
     * The default namespace declaration is spliced into each hand-built root element so that the
     * factory reads it against the data window schema.
     */
    private static final String NS = "xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\"";

    public void testDefinitionParsesIntoTypedBeans() throws Exception {
        DataWindowDocument doc = DataWindowDocument.Factory.parse(
                new File("src/main/webapp/WEB-INF/conf/unieap/datawindow/demo/emp.xml"));
        assertTrue(doc.validate());
        DataWindowDocument.DataWindow dw = doc.getDataWindow();
        assertEquals(DataWindowType.GRID_EDIT, dw.getType());
        assertEquals("emp", dw.getDataStoreInfo().getDataStoreName());
        assertEquals(Order.Enum.forString("ascending"), dw.getOrderInfo().getOrder());
        // Index 1 is the second attribute of the definition, and its second option is expected to
        // be Research and selected.
        AttributeDocument.Attribute dept = dw.getAttributes().getAttributeArray(1);
        assertEquals(Style.Enum.forString("Select"), dept.getStyle());
        assertEquals("Research", dept.getOptionArray(1).getStringValue());
        assertTrue(dept.getOptionArray(1).getSelected());
        assertEquals("like", dw.getFilters().getFilterArray(0).getOperator().toString());
        // colspan is compared as BigInteger.valueOf(2) because the generated getter returns a
        // BigInteger.
        assertEquals(BigInteger.valueOf(2), dw.getTitles().getTitleArray(0).getColspan());
    }

    public void testSchemaRules() throws Exception {
        String head = "<dataWindow " + NS + " type=\"READ_ONLY\" title=\"t\" width=\"1\" height=\"1\""
                + " isAutoRemove=\"true\" isEmptyOnCreate=\"true\">";
        // The head closed at once must validate, so the root attributes in head are enough, and
        // the failures below come only from the children added to it.
        assertTrue(DataWindowDocument.Factory.parse(head + "</dataWindow>").validate());
        // an operator outside the enumeration, a header without its attrIndex
        assertFalse(DataWindowDocument.Factory.parse(head + "<filters><filter index=\"1\" title=\"a\" filterName=\"a\""
                + " operator=\"~\" dataType=\"12\" type=\"input\" isNullable=\"true\" width=\"1\" style=\"Text\"/>"
                + "</filters></dataWindow>").validate());
        // Both broken documents still parse, because validate rather than parse reports the rule
        // they break, so each assertion checks for false.
        assertFalse(DataWindowDocument.Factory.parse(head + "<headers><header/></headers></dataWindow>").validate());
        // what the data window tag sets from its modification attributes
        DataWindowDocument doc = DataWindowDocument.Factory.parse(head + "</dataWindow>");
        // setWidth is given the text "640", and the assertion below expects getWidth to return the
        // BigInteger 640.
        doc.getDataWindow().setWidth("640");
        doc.getDataWindow().setEditor(EditorType.Enum.forString("textarea"));
        assertEquals(BigInteger.valueOf(640), doc.getDataWindow().getWidth());
        assertEquals(EditerType.TEXTAREA, doc.getDataWindow().getEditor());
        assertTrue(doc.validate());
    }
}
