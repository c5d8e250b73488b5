/*
 * SAX handler that loads the layout control XML into two tables read by LayoutPolicy. One is a map
 * from page name + component name + role to a level string; the other is the list of distinct
 * roles in order of first appearance. startElement keeps the current page and component names
 * between events, so each decision element is filed under the nearest page and component start
 * tags before it. Both process overloads parse with external entities turned off, and they log and
 * rethrow any error. Nothing is cleared between calls, so parsing twice on one instance adds to
 * the same tables.
 */
package com.neusoft.unieap.security;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 角色权限解析配置参数
 */
public class PolicyConfig extends DefaultHandler
{
	
	private static Log log = LogFactory.getLog("PolicyconfigParser");

	/**
	 * config文件解析方法（流模式）
	 * 
	 * @param inputconfig
	 * @throws Exception
	 *             void
	 */
	public void process(InputStream inputconfig) throws Exception
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			log.debug("Parse layout config file");
			// The parser calls startElement on this instance for every element in the stream.
			parser.parse(inputconfig, this);
		}
		catch (Exception ex)
		{
			log.error("Error during parsing  layout-control.xml : " + ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * 直接解析布局控制文件（config文件．xml)
	 * 
	 * @param fileName
	 * @throws Exception
	 */
	public void process(String fileName) throws Exception
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			log.debug("Parse layout config file");
			// Here the string is taken as a URI, per the SAXParser API.
			parser.parse(fileName, this);
		}
		catch (Exception ex)
		{
			log.error("Error during parsing  layout-control.xml : " + ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
	}

	public PolicyConfig()
	{
		super();
	}

	/**
	 * 代理sax基类事件函数
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{

		// Namespace awareness is off, so the raw qName is matched against "page", "component" and
		// "decision".
		qName = qName.trim();

		// 如果是page元素开始
		if (qName.equals("page"))
		{
			currpage = attributes.getValue("name");
			currpage = currpage.trim();
		}
		// 如果是component元素开始
		else if (qName.equals("component"))
		{
			currcompanent = attributes.getValue("name");
			currcompanent = currcompanent.trim();
		}
		// 如果是decision元素开始
		else if (qName.equals("decision"))
		{
			// getValue returns null for a missing attribute, so trim throws, the parse stops, and
			// process logs and rethrows. Keys join parts with no separator: page "/a.jsp",
			// component "btn" and role "admin" give "/a.jspbtnadmin". This matches the key
			// LayoutPolicy builds.
			String role = attributes.getValue("role").trim();
			//角色表
			addRole(role);
			//页面+控件id＋角色对应控件权限（存数字）
			controlMap.put(currpage + currcompanent + role, attributes.getValue("capacity").trim());
		}

	}

	public HashMap getControlMap()
	{
		return controlMap;
	}

	public ArrayList getRolesList()
	{
		return rolesList;
	}

	private void addRole(String role)
	{
		// Keeping each role once means LayoutPolicy looks up each role only once per component.
		if (!rolesList.contains(role))
			rolesList.add(role);
	}

	//页面+控件+角色 -> 权限等级
	private HashMap controlMap = new HashMap();

	//角色表
	private ArrayList rolesList = new ArrayList();

	/**
	 * Set by a page start tag and never reset by an end tag, so it carries over until the next
	 * page element.
	 */
	private String currpage;

	private String currcompanent;

}
