/*
 * Models a schema string type whose only legal values are "input", "select" and "textarea", as an
 * XMLBeans XmlString. The type constant is resolved once from the shared type system, and every
 * Factory method passes it to the context type loader, so each new or parsed value is typed as
 * this enumeration. Enum pairs each of the three strings with a fixed int code, and its Table
 * resolves either form back to the same shared instance.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface EditerType extends XmlString
{
  /**
   * Every Factory method relies on this handle; the casts on their results hold only because the
   * loader builds objects of this type.
   */
  public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("editertype2278type");

  /**
   * These resolve through Enum.table, so INPUT is the very instance that forString("input")
   * returns later, and values can be compared with ==.
   */
  public static final Enum INPUT = Enum.forString("input");
  public static final Enum SELECT = Enum.forString("select");
  public static final Enum TEXTAREA = Enum.forString("textarea");
  /**
   * Same codes as the Enum table entries: input 1, select 2, textarea 3, for switching on
   * enumValue().intValue().
   */
  public static final int INT_INPUT = 1;
  public static final int INT_SELECT = 2;
  public static final int INT_TEXTAREA = 3;

  /**
   * Result is typed as the base class; cast it to Enum to use forInt codes or compare with INPUT,
   * SELECT or TEXTAREA.
   */
  public abstract StringEnumAbstractBase enumValue();

  public abstract void set(StringEnumAbstractBase value);

  public static final class Factory
  {
    /**
     * Converts obj through SchemaType.newValue for this type rather than parsing XML text.
     */
    public static EditerType newValue(Object obj)
    {
      return (EditerType)EditerType.type.newValue(obj);
    }

    public static EditerType newInstance()
    {
      // Passing null options makes the loader use its defaults; the options overload lets callers
      // supply their own.
      return (EditerType)XmlBeans.getContextTypeLoader().newInstance(EditerType.type, null);
    }

    public static EditerType newInstance(XmlOptions options) {
      return (EditerType)XmlBeans.getContextTypeLoader().newInstance(EditerType.type, options);
    }

    /**
     * Expects XML whose content is of this type; malformed input makes the loader throw
     * XmlException.
     */
    public static EditerType parse(String xmlAsString) throws XmlException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(xmlAsString, EditerType.type, null);
    }

    public static EditerType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(xmlAsString, EditerType.type, options);
    }

    public static EditerType parse(File file) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(file, EditerType.type, null);
    }

    public static EditerType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(file, EditerType.type, options);
    }

    public static EditerType parse(URL u) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(u, EditerType.type, null);
    }

    public static EditerType parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(u, EditerType.type, options);
    }

    public static EditerType parse(InputStream is) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(is, EditerType.type, null);
    }

    public static EditerType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(is, EditerType.type, options);
    }

    public static EditerType parse(Reader r) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(r, EditerType.type, null);
    }

    public static EditerType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(r, EditerType.type, options);
    }

    /**
     * Node and XMLInputStream overloads use XMLBeans API marked deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
	public static EditerType parse(Node node) throws XmlException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(node, EditerType.type, null);
    }

    @SuppressWarnings("deprecation")
	public static EditerType parse(Node node, XmlOptions options) throws XmlException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(node, EditerType.type, options);
    }

    @SuppressWarnings("deprecation")
	public static EditerType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(xis, EditerType.type, null);
    }

    @SuppressWarnings("deprecation")
	public static EditerType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (EditerType)XmlBeans.getContextTypeLoader().parse(xis, EditerType.type, options);
    }

    /**
     * Wraps the stream so events are checked against this type as they are read.
     */
    @SuppressWarnings("deprecation")
	public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EditerType.type, null);
    }

    @SuppressWarnings("deprecation")
	public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EditerType.type, options);
    }

    /**
     * Private so Factory holds only static methods and is never instantiated.
     */
    private Factory() {
    }
  }

  public static final class Enum extends StringEnumAbstractBase
  {
    /**
     * Package-level copies of the outer INT_ codes with the same numbers.
     */
    static final int INT_INPUT = 1;
    static final int INT_SELECT = 2;
    static final int INT_TEXTAREA = 3;
    /**
     * The table indexes each entry by string and by int, so these three pairs are the full set
     * forString and forInt can return.
     */
    public static final Table table = new Table(new Enum[] { new Enum("input", 1), new Enum("select", 2), new Enum("textarea", 3) });
    private static final long serialVersionUID = 1L;

    /**
     * Looks up the exact string in the table, e.g. "select" gives the entry with code 2.
     */
    public static Enum forString(String s) { return (Enum)table.forString(s); }

    /**
     * Looks up by code, e.g. 3 gives the textarea entry, the same object as TEXTAREA.
     */
    public static Enum forInt(int i) {
      return (Enum)table.forInt(i);
    }

    /**
     * Private, so the three table entries stay the only instances.
     */
    private Enum(String s, int i) {
      super(s, i);
    }

    /**
     * On deserialization, swaps the read copy for the table entry with the same int code, keeping
     * == comparisons valid.
     */
    private Object readResolve() {
      return forInt(intValue());
    }
  }
}
