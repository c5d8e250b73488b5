/*
 * Models an XML document whose root is an editers element, holding an ordered list of editer
 * children plus an isAutoDraw boolean and a colsInOneRow positive integer. EditersDocument.Factory
 * creates or parses whole documents against the document type, and getEditers gives access to the
 * root's content as an Editers object. Each scalar property comes in two forms: the plain
 * accessors use Java types, while the x-prefixed ones work with XMLBeans schema values. The nested
 * Editers.Factory only builds empty standalone instances; reading existing XML goes through the
 * document Factory.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public abstract interface EditersDocument extends XmlObject
{
  /**
   * Document-level type handle, distinct from the element type Editers.type further down; parse
   * calls validate the root against this one.
   */
  public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("editers36e1doctype");

  /**
   * On an empty document from newInstance there is no root yet; addNewEditers creates it and
   * returns it for filling.
   */
  public abstract Editers getEditers();

  public abstract void setEditers(Editers editers);

  public abstract Editers addNewEditers();

  public static final class Factory
  {
    /**
     * Returns an empty document typed as this document type, with loader default options.
     */
    public static EditersDocument newInstance()
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().newInstance(EditersDocument.type, null);
    }

    public static EditersDocument newInstance(XmlOptions options)
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().newInstance(EditersDocument.type, options);
    }

    /**
     * Expects XML with an editers root; malformed input makes the loader throw XmlException.
     */
    public static EditersDocument parse(String xmlAsString) throws XmlException {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, EditersDocument.type, null);
    }

    public static EditersDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, EditersDocument.type, options);
    }

    public static EditersDocument parse(File file)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(file, EditersDocument.type, null);
    }

    public static EditersDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(file, EditersDocument.type, options);
    }

    public static EditersDocument parse(URL u)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(u, EditersDocument.type, null);
    }

    public static EditersDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(u, EditersDocument.type, options);
    }

    public static EditersDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(is, EditersDocument.type, null);
    }

    public static EditersDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(is, EditersDocument.type, options);
    }

    public static EditersDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(r, EditersDocument.type, null);
    }

    public static EditersDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(r, EditersDocument.type, options);
    }

    /**
     * Node and XMLInputStream overloads use XMLBeans API marked deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
	public static EditersDocument parse(Node node)
      throws XmlException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(node, EditersDocument.type, null);
    }

    @SuppressWarnings("deprecation")
	public static EditersDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(node, EditersDocument.type, options);
    }

    @SuppressWarnings("deprecation")
	public static EditersDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(xis, EditersDocument.type, null);
    }

    @SuppressWarnings("deprecation")
	public static EditersDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (EditersDocument)XmlBeans.getContextTypeLoader().parse(xis, EditersDocument.type, options);
    }

    /**
     * Wraps the stream so its events are validated against the document type as they are read.
     */
    @SuppressWarnings("deprecation")
	public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EditersDocument.type, null);
    }

    @SuppressWarnings("deprecation")
	public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EditersDocument.type, options);
    }

    /**
     * Private so Factory holds only static methods and is never instantiated.
     */
    private Factory()
    {
    }
  }

  public static abstract interface Editers extends XmlObject
  {
    /**
     * Element content type; Editers.Factory passes it to the loader when creating standalone
     * instances.
     */
    public static final SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("editers7a69elemtype");

    /**
     * Array form returns all editer children in document order; the index overload reads one of
     * them.
     */
    public abstract EditerDocument.Editer[] getEditerArray();

    public abstract EditerDocument.Editer getEditerArray(int index);

    /**
     * Valid indexes for the index-based methods run from 0 to this count minus one.
     */
    public abstract int sizeOfEditerArray();

    public abstract void setEditerArray(EditerDocument.Editer[] editers);

    public abstract void setEditerArray(int index, EditerDocument.Editer editer);

    /**
     * Inserts at index and shifts later editers up, e.g. with two editers, insertNewEditer(0) puts
     * the new one first and the old first becomes index 1.
     */
    public abstract EditerDocument.Editer insertNewEditer(int index);

    /**
     * Appends after the last editer, so the new one sits at index sizeOfEditerArray() minus one.
     */
    public abstract EditerDocument.Editer addNewEditer();

    /**
     * Removes the editer at index; later editers shift down by one.
     */
    public abstract void removeEditer(int index);

    /**
     * Plain form gives a Java boolean; xgetIsAutoDraw gives the XmlBoolean schema value.
     */
    public abstract boolean getIsAutoDraw();

    public abstract XmlBoolean xgetIsAutoDraw();

    public abstract void setIsAutoDraw(boolean isAutoDraw);

    public abstract void xsetIsAutoDraw(XmlBoolean isAutoDraw);

    /**
     * BigInteger matches the unbounded schema positiveInteger; values below 1 fall outside that
     * type.
     */
    public abstract BigInteger getColsInOneRow();

    public abstract XmlPositiveInteger xgetColsInOneRow();

    public abstract void setColsInOneRow(BigInteger colsInOneRow);

    public abstract void xsetColsInOneRow(XmlPositiveInteger colsInOneRow);

    public static final class Factory
    {
      /**
       * Creates an empty Editers not tied to a parsed document; there are no parse methods here.
       */
      public static Editers newInstance()
      {
        return (Editers)XmlBeans.getContextTypeLoader().newInstance(Editers.type, null);
      }

      public static Editers newInstance(XmlOptions options)
      {
        return (Editers)XmlBeans.getContextTypeLoader().newInstance(Editers.type, options);
      }

      private Factory()
      {
      }
    }
  }
}
