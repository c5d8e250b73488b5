/*
 * Reads and rewrites ServicesConfig.xml under the web app's WEB-INF/conf/unieap/ServicesConfig
 * directory, giving a client tool access to the ip and port of the Item entries named Form or
 * Edoc. Each handler loads the file through getServerDoc and takes the first Item whose name
 * matches. It then either returns host and port in a map, or writes the request's values into that
 * Item and saves the file with setServerDoc. Replies go back through the superclass's
 * writeOutputObject as a map, null, or the string "success" or "failed".
 */
package com.neusoft.unieap.service.servermanager.toollistener;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerControllerCommand extends DispatchCommand{
	/**
	 * Working values live in instance fields rather than locals, so every handler overwrites them
	 * and they are shared across calls on one instance.
	 */
	private Document doc = null;
	private NodeList nl = null;
	private Node node = null;
	private String name = null;
	private String host = null;
	private String port = null;
	private HashMap map = null;
	
	public ServerControllerCommand(){}
	
	public void getForm(HttpServletRequest req,HttpServletResponse res) throws Exception{	
		try{
			doc = this.getServerDoc(req);
			nl = DOMTool.getMultiNodes(doc,"Item");
			// The name match ignores case, so an Item named "FORM" also matches; the loop stops at
			// the first match.
			for(int i=0;i<nl.getLength();i++){
				name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
				if(name.equalsIgnoreCase("Form")){
					node = nl.item(i);
					break;
				}
			}
			host = DOMTool.getSingleNodeValue(node,"ip");
			port = DOMTool.getSingleNodeValue(node,"port");
			// The keys "host" and "port" are the same ones saveForm and saveEdoc read back.
			map = new HashMap();
			map.put("host",host);
			map.put("port",port);
			super.writeOutputObject(res,map);
		}catch(IOException e){
			// On an IOException the client receives null instead of the map.
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			super.writeOutputObject(res,null);
		}			
	}
	public void saveForm(HttpServletRequest req,HttpServletResponse res) throws Exception{
		// Expects a map with String values under "host" and "port"; without a map the reply is
		// "failed" and the file is not touched.
		map = (HashMap) super.readInputObject(req);
		if(map==null){
			super.writeOutputObject(res,"failed");
			return;
		}
		try{
			host = (String) map.get("host");
			port = (String) map.get("port");
			doc = this.getServerDoc(req);
			nl = DOMTool.getMultiNodes(doc,"Item");
			for(int i=0;i<nl.getLength();i++){
				name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
				if(name.equalsIgnoreCase("Form")){
					node = nl.item(i);
					break;
				}
			}
			// These edits change only the in-memory document; nothing reaches disk until
			// setServerDoc runs.
			DOMTool.setSingleNodeValue(node,"ip",host);
			DOMTool.setSingleNodeValue(node,"port",port);
			if(this.setServerDoc(req,doc))
				super.writeOutputObject(res,"success");
				else
				super.writeOutputObject(res,"failed");
		}catch(IOException e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			super.writeOutputObject(res,"failed");
		}		
	}
	/**
	 * Follows the same flow as saveForm but targets the Item named Edoc.
	 */
	public void saveEdoc(HttpServletRequest req,HttpServletResponse res) throws Exception{
		map = (HashMap) super.readInputObject(req);
		if(map==null){
			super.writeOutputObject(res,"failed");
			return;
		}
		try{
			host = (String) map.get("host");
			port = (String) map.get("port");
			doc = this.getServerDoc(req);
			nl = DOMTool.getMultiNodes(doc,"Item");
			for(int i=0;i<nl.getLength();i++){
				name = DOMTool.getAttributeValue((Element)nl.item(i),"name");
				if(name.equalsIgnoreCase("Edoc")){
					node = nl.item(i);
					break;
				}
			}
			DOMTool.setSingleNodeValue(node,"ip",host);
			DOMTool.setSingleNodeValue(node,"port",port);
			if(this.setServerDoc(req,doc))
				super.writeOutputObject(res,"success");
				else
				super.writeOutputObject(res,"failed");
		}catch(IOException e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			super.writeOutputObject(res,"failed");
		}		
	}
	private Document getServerDoc(HttpServletRequest req) throws IOException{
		String path = req.getRealPath("/WEB-INF/conf/unieap/ServicesConfig");
		Document doc = null;
		File file = new File(path+"/ServicesConfig.xml");
		doc = DOMTool.loadDocumentFromFile(file);
		return doc;
	}
	/**
	 * Serializes the whole document over ServicesConfig.xml, replacing its content, and returns
	 * true only if no IOException was thrown.
	 */
	private boolean setServerDoc(HttpServletRequest req,Document doc){
		String path = req.getRealPath("/WEB-INF/conf/unieap/ServicesConfig");
		PrintWriter pw = null;
		try{
			String xml = DOMTool.domToString(doc);
			pw = new PrintWriter(new FileOutputStream(path+"/ServicesConfig.xml"));
			pw.println(xml);
			return true;
		}catch(IOException e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return false;
		}finally{
			// The PrintWriter wraps a buffered writer, so closing it here also flushes the XML to
			// the file.
			if(pw!=null)
				pw.close();
		}
	}

}
