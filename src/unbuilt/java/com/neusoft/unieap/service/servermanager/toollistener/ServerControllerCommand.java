/*
 * Reads and rewrites the host and port entries of ServicesConfig.xml under the web application's
 * WEB-INF/conf/unieap/ServicesConfig folder, for a remote tool. getForm returns the ip and port of
 * the Item named "Form" as a map keyed "host" and "port". saveForm and saveEdoc take such a map
 * from the request and write its values into the Item named "Form" or "Edoc". They then save the
 * whole document back to the file. Each call overwrites the same instance fields, so one instance
 * must not serve two requests at once.
 */
package com.neusoft.unieap.service.servermanager.toollistener;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerControllerCommand extends DispatchCommand {
    /**
     * Instance fields hold per-call work state. node is not reset at the start of a call, so it
     * keeps its value from an earlier call until a matching Item is found.
     */
    private Document doc = null;
    private NodeList nl = null;
    private Node node = null;
    private String name = null;
    private String host = null;
    private String port = null;
    private HashMap map = null;
    
    public ServerControllerCommand(){
        
    }
    
    public void getForm(HttpServletRequest request,HttpServletResponse response)throws Exception{
        try{
            doc = getServerDoc(request);
            nl = DOMTool.getMultiNodes(doc,"Item");
            for(int i=0;i<nl.getLength();i++){
                name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
                // Item names are matched case-insensitively, and only the first Item named "Form"
                // is used.
                if(name.equalsIgnoreCase("Form")){
                    node = nl.item(i);
                    break;
                }
            }
            host = DOMTool.getSingleNodeValue(node,"ip");
            port = DOMTool.getSingleNodeValue(node,"port");
            map = new HashMap();
            map.put("host",host);
            map.put("port",port);
            // The reply holds the raw child values; the "ip" child is sent under the key "host".
            super.writeOutputObject(response,map);
        }catch (IOException e){
            e.printStackTrace();
            // On a read failure the client gets a null object rather than a map.
            super.writeOutputObject(response,null);
        }
    }
    
    public void saveForm(HttpServletRequest request,HttpServletResponse response)throws Exception{
        // Expects a HashMap with String values under "host" and "port"; any other type fails the
        // cast.
        map = (HashMap)super.readInputObject(request);
        if(map == null){
            super.writeOutputObject(response,"failed");
            return;
        }
        try{
            host = (String)map.get("host");
            port = (String)map.get("port");
            doc = getServerDoc(request);
            nl = DOMTool.getMultiNodes(doc,"Item");
            for(int i=0;i<nl.getLength();i++){
                name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
                if(name.equalsIgnoreCase("Form")){
                    node = nl.item(i);
                    break;
                }
            }
            DOMTool.setSingleNodeValue(node,"ip",host);
            DOMTool.setSingleNodeValue(node,"port",port);
            
            // The reply string is "success" only when the file was written; every other path,
            // including a missing input map, falls through to "failed".
            if(setServerDoc(request,doc)){
                super.writeOutputObject(response,"success");
                return;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        super.writeOutputObject(response,"failed");
    }
    
    
    public void saveEdoc(HttpServletRequest request,HttpServletResponse response)throws Exception{
        map = (HashMap)super.readInputObject(request);
        if(map == null){
            super.writeOutputObject(response,"failed");
            return;
        }
        try{
            host = (String)map.get("host");
            port = (String)map.get("port");
            doc = getServerDoc(request);
            nl = DOMTool.getMultiNodes(doc,"Item");
            for(int i=0;i<nl.getLength();i++){
                name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
                // Same flow as saveForm, but it targets the Item whose name is "Edoc".
                if(name.equalsIgnoreCase("Edoc")){
                    node = nl.item(i);
                    break;
                }
            }
            DOMTool.setSingleNodeValue(node,"ip",host);
            DOMTool.setSingleNodeValue(node,"port",port);
            
            if(setServerDoc(request,doc)){
                super.writeOutputObject(response,"success");
                return;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        super.writeOutputObject(response,"failed");
    }
    
    
    private Document getServerDoc(HttpServletRequest request)
    throws IOException{
        // getRealPath returns null when the application is not expanded on disk; String.valueOf
        // then turns it into the text "null" in the file path.
        String path = request.getRealPath("/WEB-INF/conf/unieap/ServicesConfig");
        Document doc = null;
        File file = new File( new StringBuffer(String.valueOf(path)).append("/ServicesConfig.xml").toString());
        doc = DOMTool.loadDocumentFromFile(file);
        return doc;
    }
    
    private boolean setServerDoc(HttpServletRequest request,Document doc){
        String path = request.getRealPath("/WEB-INF/conf/unieap/ServicesConfig");
        PrintWriter pw = null;
        
        try{
            String reader = DOMTool.domToString(doc);
            // FileOutputStream truncates the file, so the saved XML replaces the old content
            // completely. PrintWriter does not throw on write errors, so only a failure to open
            // the file, or an IOException from serializing, returns false.
            pw = new PrintWriter(new FileOutputStream(new StringBuffer(String.valueOf(path)).append("/ServicesConfig.xml").toString()));
            pw.println(reader);
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }finally{
            // Closing in finally flushes the text and releases the file handle even when an
            // exception occurs.
            if(pw != null){
                pw.close();
            }
        }
        
        return true;
    }
}
