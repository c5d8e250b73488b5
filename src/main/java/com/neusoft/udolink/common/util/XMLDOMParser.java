/*
 * Caches parsed XML documents by file name and routes reads and updates through domparser's static
 * state. readItem and updateElement reuse or parse the cached Document, then, holding domparser's
 * class lock, install it with its file name and delegate. updateHash reparses a file to refresh
 * its entry. Failures surface as OPPersistenceException carrying only the original message.
 */
package com.neusoft.udolink.common.util;

import com.neusoft.udolink.OPPersistenceException;

import java.util.HashMap;

import org.w3c.dom.Document;

public final class XMLDOMParser extends domparser {

    /**
     * Keyed by the exact file name string, so two spellings of one path are parsed and cached
     * separately.
     */
    private static HashMap m_hDoc = new HashMap();

    public XMLDOMParser(String strFileName) {
        super(strFileName);
    }


    /**
     * As a static synchronized method it shares the XMLDOMParser class lock with the other two; a
     * null or empty name returns null before any parsing.
     */
    synchronized public static String readItem(String strFileName, String strPath, String strKey) {
        try {
            Document doc = null;
            Object obj = null;
            if (m_hDoc != null) {
                if (strFileName == null || strFileName.equalsIgnoreCase("")) {
                    return null;
                } else {
                    obj = m_hDoc.get(strFileName);
                }
            }
            if (obj != null) {
                doc = (Document) obj;
            }else {
                doc = domparser.getDocument(strFileName);
                m_hDoc.put(strFileName, doc);
            }
            // domparser.getChildElementNames swaps the same static document under domparser's lock.
            synchronized (domparser.class) {
                domparser.setDocument(doc);
                domparser.setFileName(strFileName);
                return domparser.readIni(strFileName, strPath, strKey);
            }
        } catch (Exception e) {
            throw new OPPersistenceException(e.getMessage());
        }
    }

    /**
     * A null or empty name returns false; otherwise the cached Document is installed in domparser
     * before the update.
     */
    synchronized public static boolean updateElement(String strFileName, String strPath, String strKey, String strNewValue) {
        try {
            Document doc = null;
            Object obj = null;
            if ( strFileName == null || strFileName.equalsIgnoreCase("")) {
                return false;
            } else {
                obj = m_hDoc.get(strFileName);
            }
            if (obj != null) {
                doc = (Document) obj;
            } else {
                doc = domparser.getDocument(strFileName);
                m_hDoc.put(strFileName, doc);
            }
            // domparser.getChildElementNames swaps the same static document under domparser's lock.
            synchronized (domparser.class) {
                domparser.setDocument(doc);
                domparser.setFileName(strFileName);
                return domparser.updateElement(strFileName, strPath, strKey, strNewValue);
            }
        } catch (Exception e) {
            throw new OPPersistenceException(e.getMessage());
        }
    }


    /**
     * Replaces the cached entry with a fresh parse, so later reads see the file's current
     * contents. A blank name does nothing, and a null parse leaves the old entry in place.
     */
    synchronized public static void updateHash(String strFileName) {
        try {
            Document doc = null;
            if (strFileName == null || strFileName.equalsIgnoreCase("")) {
            } else {
                doc = domparser.getDocument(strFileName);
            }
            if (doc == null) {
                return;
            }
            m_hDoc.put(strFileName, doc);
        } catch (Exception e) {
            throw new OPPersistenceException(e.getMessage());
        }
    }
}
