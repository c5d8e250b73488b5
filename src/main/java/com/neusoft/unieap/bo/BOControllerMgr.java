/*
 * Keeps one shared registry that maps boController names to class names read from an XML file, and
 * creates a new controller by reflection on each lookup. init must run first: it stores the file
 * path that refresh reuses and fills the table, and later init calls do nothing. Each load builds
 * a fresh Hashtable and swaps it in through the volatile field, so a lookup sees either the old
 * table or the new one in full.
 */
package com.neusoft.unieap.bo;

import com.neusoft.util.DOMTool;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BOControllerMgr {
    private static BOControllerMgr mgr = new BOControllerMgr();

    private static String boControllerConfPath;

    private boolean hasInit = false;

    private volatile Hashtable boControllers;

    private BOControllerMgr() {
    }

    public void init(String boControllerPath) {
        if (hasInit) {
            return;
        } else {
            System.out.println("<-------BOControllerMgr is initializing...------->");
            this.boControllerConfPath = boControllerPath;
            this.boControllers = new Hashtable();
            File path = new File(boControllerConfPath);
            loadAllBOCs(path);
            hasInit = true;
            System.out.println("<-------BOControllerMgr init complete!------->");
        }
    }

    public void refresh() {
        System.out.println("<-------BOControllerMgr is refreshing...------->");
        File path = new File(boControllerConfPath);
        loadAllBOCs(path);
        System.out.println("<-------BOControllerMgr refresh complete!------->");
    }

    public static BOControllerMgr getInstance() {
        return mgr;
    }

    /**
     * An unknown name throws RuntimeException, but a class that cannot be loaded, built with a
     * no-argument constructor or cast to BOController yields null.
     */
    public BOController getBOController(String boControllerName)
            throws RuntimeException {
        String boControllerClassName = (String) this.boControllers
                .get(boControllerName);
        if (boControllerClassName == null) {

            throw new RuntimeException("no such boController with name of "
                    + boControllerName + " exists");
        }
        BOController boController;
        try {

            Object obj = Class.forName(boControllerClassName).newInstance();
            boController = (BOController) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return boController;
    }

    // Maps each boController name to its class name from the config file
    private void loadAllBOCs(File path) {
        Hashtable loaded = new Hashtable();
        
        // Reads the path saved by init; a later element with the same name replaces an earlier
        // one.
        Document doc = DOMTool.loadDocumentFromFile(new File(boControllerConfPath));
    	NodeList nl = DOMTool.getMultiNodes(doc,"boController");
        for(int i=0;i<nl.getLength();i++){
        	String boControllerName = DOMTool.getAttributeValue((Element)nl.item(i),"name");
        	String boControllerClassName = DOMTool.getAttributeValue((Element)nl.item(i),"className");
        	loaded.put(boControllerName, boControllerClassName);
        }
        boControllers = loaded;
        
    }

    public String printAll() {
        // Names come out in Hashtable order and are both returned and printed; before init the
        // table is still null, so this fails.
        Enumeration e = boControllers.keys();
        StringBuffer sb = new StringBuffer();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            sb.append("BOControllerName:" + key + "\n");
            System.out.println("BOControllerName:"+key);
        }
        return sb.toString();
    }

}
