/*
 * Holds, in one process-wide instance, the match definitions read from an XML configuration file
 * and the named groups of match names. init loads the file and fills the match map keyed by name,
 * then the group map. Lookups only read those maps, so they find nothing until init has run with a
 * non-empty path.
 */
package com.neusoft.unieap.datawindow.multidatawindow;

import com.neusoft.util.DOMTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MultiDataWindowMgr {
	private MultiDataWindowMgr() {}

	public static MultiDataWindowMgr getInstace() {
		return mgr;
	}

	/**
     * 加载配置文件。
     * 
     * @param file
     */
	public void init(String file) {
		// A null or empty path leaves both maps as they were.
		if (file == null || file.equals("")) {
			return;
		}

		Document doc = DOMTool.loadDocumentFromFile(new File(file));
		Node node = DOMTool.getSingleNode(doc, "multidatawindow");

		initMatchMap(DOMTool.getSingleNode(node, "matchs"));

		initMultiMatchMap(DOMTool.getSingleNode(node, "multimatchs"));
	}

	/**
	 * 根据多窗口配置定义查找匹配配置定义
	 * @param name
	 * @return
	 */
	public ArrayList getMatchNames(String name){
		// Returns the match names of a multimatch group, or null if no group has that name; each
		// name can be passed to getMatch.
		return (ArrayList)multiMatchMap.get(name);
	}	
	
	/**
	 * 根据名称查找匹配配置定义
	 * @param name
	 * @return
	 */
	public Match getMatch(String name){
		return (Match)matchMap.get(name); 
	}

	/**
	 * 根据主、子窗口查找匹配定义对象
	 * @param rootname
	 * @param childname
	 * @return
	 */
	public Match getMatchByWindowsName(String rootname, String childname) {
		Collection collection = matchMap.values();
		Iterator iter = collection.iterator();
		while(iter.hasNext()) {
			Match conf = (Match)iter.next();
			// Returns the first match whose child and root names both equal the arguments. HashMap
			// iteration order is unspecified, so if several matches share a window pair, which one
			// is returned is not fixed.
			if (conf.getChildName().equals(childname) && conf.getRootName().equals(rootname))
				return conf;
		}		
		return null;
	}	
	
	private void initMatchMap(Node node) {
	
		NodeList nodes = DOMTool.getMultiNodes(node, "match");
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Match conf = new Match(nodes.item(i));	
			// A later match with the same name replaces an earlier one.
			matchMap.put(conf.getName(), conf);
		}
    }

    private void initMultiMatchMap(Node node){
    	NodeList nodes = DOMTool.getMultiNodes(node, "multimatch");
    	
		for (int i = 0; i < nodes.getLength(); i++){
			
			//根据多窗口配置定义查找匹配配置定义
			String multiMatchName = DOMTool.getAttributeValue((Element) nodes.item(i), "name");

			ArrayList matchList = new ArrayList();
			NodeList nodes1 = DOMTool.getMultiNodes(nodes.item(i), "matchmember");

			for (int j = 0; j < nodes1.getLength(); j++){
				String matchName = DOMTool.getAttributeValue((Element) nodes1.item(j), "name");
				matchList.add(matchName);
			}

			// Member names are stored as given, with no check that a match of that name exists; a
			// repeated group name replaces the earlier list.
			multiMatchMap.put(multiMatchName, matchList); 
		}
    }	
	
	private static MultiDataWindowMgr mgr= new MultiDataWindowMgr();
	private HashMap multiMatchMap = new HashMap();
	private HashMap  matchMap = new HashMap();
}
