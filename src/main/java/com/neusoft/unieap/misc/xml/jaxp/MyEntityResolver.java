/*
 * Answers every external entity lookup with the configured DTD file, ignoring publicId and
 * systemId, so the DTD location comes from setDtdFile rather than from the document; a new stream
 * is opened on each call.
 */
package com.neusoft.unieap.misc.xml.jaxp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 为了指定DTD的路径
 *
 */
class MyEntityResolver implements EntityResolver{
    
    private String dtdFile = null;
    
    public void setDtdFile(String dtdFile){
        this.dtdFile = dtdFile;
    }
    
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException {
        InputStream input = null;
        try {
            input = new FileInputStream(dtdFile);
        } catch (FileNotFoundException e) {
            //文件不存在时返回不带输入流的InputSource
        }
        return new InputSource(input);
    }

}
