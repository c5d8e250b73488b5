/*
 * Builds a ReportModel from an XML document with SAX. The constructor opens a stream from a URL or
 * a file path. getReportModel parses that stream once through readXML, with this object as the
 * content handler. startElement and endElement keep a stack of open tags and a shared text buffer,
 * then hand off to parseStartElement and parseEndElement. A "common" element creates the model,
 * and a "cell" element creates a ReportCell that is filed under its "name" property when it
 * closes. A "property" element sets its trimmed text on the current cell, or on the model while no
 * cell has been started.
 */
package com.neusoft.unieap.comp.pdf;

import com.neusoft.unieap.config.SystemConfig;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class ReportParser extends DefaultHandler {
   
    protected Vector figures = new Vector();
    protected ReportModel report;
    protected ReportCell currentCell;
    protected String currentPropertyName; 
    
    /**
     * Opened by the constructor and read by readXML; it stays null when the stream cannot be
     * opened, and that error is only logged.
     */
    private InputStream  input ;    
    public ReportParser(String strFileName){
     // Accepts either a full URL or a plain file path; see createURL.
     URL url = createURL(strFileName);
     try{
         input = url.openStream();
     }catch(Exception e){
         LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
     }    
    }
    
    protected void parseStartElement(String namespaceURI, String localName,
                               String qName, Attributes attr) {
      try{
              if( localName.equalsIgnoreCase( "common") ) {
                  report = new ReportModel();
                  String id = attr.getValue("id");
                  report.setProperty( "id", id );
              }
              else if( localName.equalsIgnoreCase( "cell") ) {    	  
                  currentCell = new ReportCell();
                  String id = attr.getValue("id");
                  currentCell.setProperty( "id", id );            
              }
              else if( localName.equalsIgnoreCase( "property") ) {
                  String name = attr.getValue("name");
                  currentPropertyName = name;
              }
      }catch(Exception e){
          LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
      }                        
    }
   

    protected void parseEndElement(String namespaceURI, String localName, String qName) {
      try{        
          // Property text is trimmed, so leading and trailing whitespace around the value is
          // dropped.
          if( localName.equalsIgnoreCase( "property" ) ) {
              if( currentCell == null ) {
                  // Properties before any cell go to the report, which needs an earlier "common"
                  // element; otherwise the failure is caught and logged.
                  report.setProperty( currentPropertyName, contents.toString().trim() );
              }
              else {
                  currentCell.setProperty( currentPropertyName, contents.toString().trim() );
              }
          }
          else if( localName.equalsIgnoreCase( "cell") ) {
              // The finished cell is stored in the report's cells keyed by its own "name"
              // property.
              report.getCells().setCellInfo( (String)currentCell.getProperty( "name" ), currentCell );                
          }
          else if( localName.equalsIgnoreCase( "common") ) {	         
          }        	
      }catch(Exception e){
          LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
      }    	  
    }
    
    protected Stack tagStack = new Stack();
    protected CharArrayWriter contents = new CharArrayWriter();
    
    public void startElement(String namespaceURI,String localName,
                             String qName, Attributes attr)
        throws SAXException
    {
        // Resetting here means the buffer holds only text since the latest start tag, so a
        // property with child elements keeps just the text after the last child opens.
        contents.reset();
        tagStack.push( localName );
        parseStartElement( namespaceURI, localName, qName, attr );
    }
    
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        getTagPath();
        parseEndElement( namespaceURI, localName, qName );
        tagStack.pop();
    }
     
    /**
     * SAX may deliver one text node in several chunks, so the chunks are appended rather than
     * replacing each other.
     */
    public void characters(char ch[], int start, int length)
        throws SAXException
    {
        contents.write( ch, start, length );
    }
    
    /**
     * Joins the open tags from outermost to innermost, e.g. a stack of common, cell, property
     * gives "/common/cell/property".
     */
    protected String getTagPath() {
        String buffer = "";
        Enumeration e = tagStack.elements();
        while ( e.hasMoreElements() ) {
            buffer += "/" + (String)e.nextElement();
        }
        
        return buffer;
    }
    
    public void readXML() throws SAXException, IOException {
		// The Xerces parser class is named explicitly, so it must be on the classpath or
		// createXMLReader throws SAXException.
		XMLReader xr = XMLReaderFactory.createXMLReader( "org.apache.xerces.parsers.SAXParser" );
		// do not resolve external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
		ReportParser calcParser = this;
		xr.setContentHandler(calcParser);
     
		InputSource src = new InputSource(input);
		xr.parse(src);
    }

 

  /**
   * Parses on the first call only. Errors are logged, not thrown; the result is null when parsing
   * fails or no "common" element was read.
   */
  public ReportModel getReportModel(){
  	if(report == null){
  		try{
  			readXML();
  		}catch(Exception e){
  		    LogFactory.getLog(SystemConfig.logCatagroy).error("",e);	
  		    // Clears any model built before the error, so a failed parse returns null.
  		    report = null;
  		}
  	}  	
  	return report;
  }   
  

  /**
   * Returns null when the name is neither a URL nor convertible to one; a relative path resolves
   * against the working directory.
   */
  private URL createURL(String fileName)
  {
  	URL url = null;

  	try
  	{
  		url = new URL(fileName);
  	}
  	catch (MalformedURLException ex)
  	{
  		/*
  		 * the URL is not in a valid form
  		 */
  		File f = new File(fileName);
  		try
  		{
  			String path = f.getAbsolutePath();

  			// Convert the platform path into a "file://" URL path
  			// with forward slashes and a leading slash.
  			String fs = System.getProperty("file.separator");
  			if (fs.length() == 1)
  			{
  				char sep = fs.charAt(0);
  				if (sep != '/')
  					path = path.replace(sep, '/');
  				if (path.charAt(0) != '/')
  					path = '/' + path;
  			}
  			path = "file://" + path;
  			url = new URL(path);
  		}
  		catch (MalformedURLException e)
  		{
  		    LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
  		}
      }
  	return url;
  }  
   
  
}
