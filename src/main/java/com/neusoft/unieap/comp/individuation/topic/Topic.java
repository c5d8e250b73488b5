/*
 * Holds one application-wide set of style topics, loaded once by init from an XML file of topic
 * elements, and resolves which topic a request should use. Lookups go from the session, then to
 * the user's stored SUBJECT value through ProjectTopic, then to the default topic, and the result
 * is cached in the session. saveTopic writes the session first and then persists or removes the
 * stored value. Until init has run, getTopic(request) returns an empty string and the prefix
 * points at the plain css folder.
 */
package com.neusoft.unieap.comp.individuation.topic;

import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.comp.individuation.impl.topic.ProjectTopic;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Topic {
	
	/**
	 * Maps each topic name to the text of its topic element; filled by init and emptied by
	 * destroy.
	 */
	private final transient Map topicContianer;
	private String defaultTopic;
	private String TOPIC;
	private boolean started;

	private Topic() {
		topicContianer = new HashMap();
		defaultTopic = "";
		TOPIC = "com.neusoft.unieap.topic";
		started = false;
	}

	private static Topic instance = new Topic();

	public static Topic getInstance() {
		return instance;
	}

	public void init(HttpServlet servlet, String configFile) {
		if (configFile == null) configFile = "/WEB-INF/conf/unieap/topic/config.xml";
		InputStream is = ResourceTool.getInputStream(servlet,configFile);
		Document doc = DOMTool.loadDocumentFromInputStream(is);
		NodeList list = DOMTool.getMultiNodes(doc, "topic");
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			// The first topic is the default unless an element has default="true"; if several do,
			// the last one read wins.
			if (i==0) defaultTopic = DOMTool.getAttributeValue((Element) node, "name");
			topicContianer.put(DOMTool.getAttributeValue((Element) node, "name"), DOMTool.getNodeValue(node));
			if ("true".equals(DOMTool.getAttributeValue((Element) node, "default"))) {
				defaultTopic = DOMTool.getAttributeValue((Element) node, "name");
			}
		}
		started = true;
	}

	public String getDefaultTopic() {
		return defaultTopic;
	}
	
	public String getTopicTitle(String subjectStyle) {
		return (String) topicContianer.get(subjectStyle);
	}
	
	/**
	 * Names come out in HashMap iteration order, not file order.
	 */
	public String[] getTopic() {
		String[] args = new String[topicContianer.size()];
		Iterator item = topicContianer.keySet().iterator();
		int i = 0;
		while (item.hasNext()) {
			args[i] = (String) item.next();
			i++;
		}
		return args;
	}

	public String getTopic(HttpServletRequest request) {
		if (!started) return "";
		// With only one topic the session and stored value are not consulted.
		if (topicContianer.size()==1) return defaultTopic;
		String appName = getApplicationName(request);
		// The key is the TOPIC prefix, a dot and the application name, for example
		// com.neusoft.unieap.topic.unieap; the database is read only when this is missing.
		String topic = (String) request.getSession().getAttribute(TOPIC.concat(".").concat(appName));
		if (topic==null) {
		Individual individual = new ProjectTopic();
			topic = (String) individual.getIndividuation(individual.getAppContext(request), "SUBJECT", appName);
			if (topic==null) {
				topic = getDefaultTopic();
			}
			request.getSession().setAttribute(TOPIC.concat(".").concat(appName), topic);
		}
		return topic;
			
	}

	public String getTopicPrefix(HttpServletRequest request) {
		StringBuffer buf = new StringBuffer();
		buf.append(request.getContextPath());
		// For context path /app and topic blue this gives /app/unieap/style/blue; before init it
		// gives /app/unieap/css.
		if (started)
			buf.append("/unieap/style/").append(getTopic(request));
		else
			buf.append("/unieap/css");
		return buf.toString();
	}

	public int saveTopic(HttpServletRequest request,String topic) {
		String appName = getApplicationName(request);
		request.getSession().setAttribute(TOPIC.concat(".").concat(appName), topic);
		Individual individual = new ProjectTopic();
		// Picking the default removes the stored entry instead of saving it, and still reports 1.
		if (getDefaultTopic().equals(topic)) {
			individual.deleteIndividuation(individual.getAppContext(request), "SUBJECT", appName);
			return 1;
		}
		return individual.updateIndividuation(individual.getAppContext(request), "SUBJECT", appName, topic);
	}
	/**
	 * Only the map is cleared; started and defaultTopic keep their values.
	 */
	public void destroy(){
		topicContianer.clear();
	}

	public boolean getStarted() {
		return started;
	}
	

	private boolean applicationLevel = false;
	
	public void setApplicationLevel(boolean b) {
		applicationLevel = b;
	}
	
	public boolean isApplicationLevel() {
		return applicationLevel;
	}
	/**
	 * Gives unieap unless application level is on and the session's configured name is not null.
	 */
	private String getApplicationName(HttpServletRequest request) {
		String appName = "unieap";
		if (this.isApplicationLevel()) {
			appName = EAPConfigHelper.getApplicationName(request.getSession());
			if (appName == null) appName = "unieap";
		}
		return appName;
	}


}
