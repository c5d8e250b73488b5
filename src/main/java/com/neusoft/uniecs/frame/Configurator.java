/*
 * Loads an XML control file into a DOM and turns it into framework settings: each public parse
 * overload stores the Document in the shared static doc, runs the fixed sequence of section
 * readers, and returns an ExcSet built from the static fields those readers filled. Section
 * readers locate a first element through getElement, which matches a dotted ancestor path such as
 * control.logs.category, then walk that element's siblings, skipping text nodes and other names.
 * Log categories, exceptions, groups and classes are handed to CategoriesTrustee and ConfigInfo as
 * they are read. Any Throwable while loading or reading is reported and yields an empty ExcSet.
 */
package com.neusoft.uniecs.frame;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Configurator 
{
	/**
	 * 静态：XML文档
	 */
	private static Document doc = null;
	/**
	 * 项目标识
	 */
	private static String ExtendTypeCode = null;
	/**
	 * 输出对象标识
	 */
	private static String ExtendOutput = null;
	/**
	 * 输出异常类型
	 */
	private static String ExtendTypeScheme = null;
	/**
	 * 控制台输出标识
	 */
	private static String SystemErr = "true";
	/**
	 * 静态：默认异常处理模式
	 */
	private static int DefaultTypeScheme = 0;
	/**
	 * 静态：默认的输出模板标识
	 */
	private static String DefaultMappingID = null;

	/**
	 * 根据配置文件完成对象，是初始过程使用的函数
	 * @return ExcSet 读取失败时返回一个空对象
	 * @param strFileName - 配置文件名
	 */
	public static ExcSet parse(String strFileName)
	{	// 读取配置文件
		// Both reading and interpreting run inside this try, so a missing file, malformed XML or a
		// failure in any section reader all end in the same catch.
		try
		{
			doc = getDocument(new File(strFileName));
			parse(); // 执行解析 
		}
		catch (Throwable exp)
		{
			ExcUmpire.out(
				exp,
				0,
				"读取配置文件失败",
				"忽略配置文件");
				// Nothing a section reader already passed to ConfigInfo or CategoriesTrustee
				// before the failure is undone here.
				return new ExcSet();
		}	
		// Built from the static fields. SystemErr is overwritten only when the file has a
		// control.logs.err element, so otherwise it keeps its earlier value.
		return new ExcSet(ExtendTypeCode, ExtendTypeScheme, ExtendOutput, DefaultTypeScheme, DefaultMappingID, SystemErr);
	}

	/**
	 * 根据配置文件完成对象，是初始过程使用的函数
	 * @return ExcSet 读取失败时返回一个空对象
	 * @param inputStream - 配置文件输入流
	 */
	public static ExcSet parse(InputStream inputStream)
	{	// 读取配置文件
		try
		{
			doc = getDocument(inputStream);
			parse(); // 执行解析 
		}
		catch (Throwable exp)
		{
			ExcUmpire.out(
				exp,
				0,
				"读取配置文件失败",
				"忽略配置文件");
				return new ExcSet();
		}	
		return new ExcSet(ExtendTypeCode, ExtendTypeScheme, ExtendOutput, DefaultTypeScheme, DefaultMappingID, SystemErr);
	}

	/**
	 * 根据配置文件完成对象，是初始过程使用的函数
	 * @return ExcSet 读取失败时返回一个空对象
	 * @param url - URL
	 */
	public static ExcSet parse(URL url)
	{	// 读取配置文件
		try
		{
			// The stream opened from the URL goes through the same InputStream parsing path as the
			// overload above.
			doc = getDocument(url.openStream());
			parse(); // 执行解析
		}
		catch (Throwable exp)
		{
			ExcUmpire.out(
				exp,
				0,
				"读取配置文件失败",
				"忽略配置文件");
				return new ExcSet();
		}	
		return new ExcSet(ExtendTypeCode, ExtendTypeScheme, ExtendOutput, DefaultTypeScheme, DefaultMappingID, SystemErr);
	}
	
	/**
	* 解析流程，默认格式的读取和解析
	*/
	private static void parse() throws Throwable
	{
		// parseDefault must run before parseGroup and parseClass, which use DefaultTypeScheme as
		// their fallback scheme. parseLog calls CategoriesTrustee.constructCategories before
		// parseDefault passes a default category id.
		parseExtend();
		parseLog();
		parseException();
		parseDefault();
		parseGroup();
		parseClass();
	}
	
	/**
	* 读取异常配置内容, XML结构读取
	*/
	private static void parseException() throws Throwable
	{
		Node expNode = null;
		String id = null;
		String type = null;
		String handle = null;
		NodeList nodeList = null;
		// Starts at the first exception element directly under control.exceptions, then visits its
		// later siblings in turn.
		expNode = getElement(
			"control".concat(".").concat("exceptions"),
			"exception");
		while (expNode != null)
		{
			// Sibling walking also reaches whitespace text and comment nodes, whose node names
			// never equal exception.
			if (!expNode.getNodeName().equals("exception"))
			{
				expNode = expNode.getNextSibling(); 
				continue;
			}
			if (!expNode.hasAttributes())
			{
				expNode = expNode.getNextSibling(); 
				continue;
			}
			// DOM getAttribute returns an empty string for an absent attribute, so an element
			// without id is caught by the empty check.
			id = getNodeAttribute(expNode, "id");
			if ((id == null) || (id.equals("")))
			{
				expNode = expNode.getNextSibling();
				continue;
			}
			ExceptionTag et = new ExceptionTag();
			nodeList = expNode.getChildNodes();
			// Only an element with no child nodes at all, not even whitespace text, takes type and
			// handle from its own attributes. Otherwise each define child supplies one pair.
			if (nodeList.getLength() <= 0)
			{
				type = getNodeAttribute(expNode, "type");
				handle = getNodeAttribute(expNode, "handle");
				if ((type == null) || (handle == null))
				{
					expNode = expNode.getNextSibling();
					continue;
				}
				et.add(type, handle);
			}
			else
			{
				for (int i = 0; i < nodeList.getLength(); i++)
				{
					Node defineNode = nodeList.item(i);
					if (defineNode.getNodeName().equals("define"))
					{
						type = getNodeAttribute(defineNode, "type");
						handle = getNodeAttribute(defineNode, "handle");
						if ((type == null) || (handle == null))
							continue;
						et.add(type, handle);
					}
				}			
			}
			// The tag is registered even when no define child produced a pair.
			ConfigInfo.addException(id, et);
			expNode = expNode.getNextSibling();
		}
	}
	
	/**
	* 解析Logs节点
	*/
	private static void parseLog() throws Throwable
	{
		NodeList nodeList = null;
		Node logNode = null;
	  	String logTypeClass = null;
		// Without a logsystem element the class name stays null, and constructCategories is still
		// called with it.
		logNode = getElement("control".concat(".").concat("logs"), "logsystem");
		if (logNode != null)
		{
			logTypeClass = getNodeAttribute(logNode, "type");
		}

		CategoriesTrustee.constructCategories(logTypeClass);
			
		logNode = getElement("control".concat(".").concat("logs"), "err");
		if (logNode != null)
		{
			// The err element must contain text. If it is empty, getFirstChild is null, and the
			// resulting exception aborts the whole parse into the caller's catch.
			SystemErr = logNode.getFirstChild().getNodeValue();
		}
			
		String id = null;
		logNode = getElement(
			"control".concat(".").concat("logs"),
			"category");
		while (logNode != null)
		{
			if(!logNode.getNodeName().equals("category"))
			{
				logNode = logNode.getNextSibling(); 
				continue;
			}
			if (!logNode.hasAttributes())
			{
				logNode = logNode.getNextSibling(); 
				continue;
			}
			id = getNodeAttribute(logNode, "id");
			if ((id == null) || (id.equals("")))
			{
				logNode = logNode.getNextSibling();
				continue;
			}
			nodeList = logNode.getChildNodes();
			Node node = null;
			String nodeName = null;
			String file = null;
			String append = null;
			String pattern = null;
			String maxsize = null;
			String maxindex = null;
			String console = null;
			// Each recognised child sets one setting. Other children are ignored, a repeated child
			// overwrites the earlier value, and an absent one stays null when passed to
			// addCategory.
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				nodeName = node.getNodeName();
				if (nodeName.equals("file")
					|| nodeName.equals("append")
					|| nodeName.equals("pattern")
					|| nodeName.equals("maxfilesize")
					|| nodeName.equals("maxbackupindex")
					|| nodeName.equals("console"))
				{
					if (nodeName.equals("file"))
					{
						file = node.getFirstChild().getNodeValue();
					}
					else if (nodeName.equals("append"))
					{
						append = node.getFirstChild().getNodeValue();
					}
					else if (nodeName.equals("pattern"))
					{
						pattern = node.getFirstChild().getNodeValue();
					}
					else if (nodeName.equals("maxfilesize"))
					{
						maxsize = node.getFirstChild().getNodeValue();
					}
					else if (nodeName.equals("maxbackupindex"))
					{
						maxindex = node.getFirstChild().getNodeValue();
					}
					else if (nodeName.equals("console"))
					{
						console = node.getFirstChild().getNodeValue();
					}
				}
			}

			CategoriesTrustee.addCategory(id, file, append, pattern, maxsize, maxindex, console);

			logNode = logNode.getNextSibling();
		}
	}
	
	/**
	* 解析组节点
	*/
	private static void parseGroup() throws Throwable
	{
		NodeList nodeList = null;
		Node groupNode = null;
		// Because getElement matches the full path, this finds only group elements directly under
		// control.
		groupNode = getElement("control", "group");
		while (groupNode != null)
		{
			if(!groupNode.getNodeName().equals("group"))
			{
				groupNode = groupNode.getNextSibling(); 
				continue;
			}
			nodeList = groupNode.getChildNodes();
			Node node = null;
			String nodeName = null;
			// Starts from DefaultTypeScheme, already set by parseDefault, so a group without a
			// scheme child inherits it.
			int typeScheme = DefaultTypeScheme;
			String logcustom = null; 
			String name = null;
			String mapping = null;

			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				nodeName = node.getNodeName();
				if (nodeName.equals("class")
					|| nodeName.equals("scheme")
					|| nodeName.equals("category")
					|| nodeName.equals("mapping"))
				{
					if (nodeName.equals("class"))
					{
						// With several class children, the last one's name wins.
						name = getNodeAttribute(node, "name");
					}
					else if(nodeName.equals("scheme"))
					{
						// Non-numeric text such as abc prints an error through ExcPlug and falls
						// back to DefaultTypeScheme.
						typeScheme = ExcPlug.getInt(node.getFirstChild().getNodeValue(), DefaultTypeScheme);
					}
					else if(nodeName.equals("category"))
					{
						logcustom = node.getFirstChild().getNodeValue();
					}
					else if(nodeName.equals("mapping"))
					{
						mapping = node.getFirstChild().getNodeValue();
					}
				}
			}
			// 这里不对重复类名进行检查
			if ((name == null) || name.equals(""))
			{	// 名称错误，只有忽略这段记录
				groupNode = groupNode.getNextSibling(); 
				continue;
			}
			// 加入组记录
			ConfigInfo.addGroup(name, typeScheme, logcustom, mapping);
			groupNode = groupNode.getNextSibling(); 
		}
	}
	
	/**
	* 解析类节点
	*/
	private static void parseClass() throws Throwable
	{
		NodeList nodeList = null;
		Node classNode = null;
		String name = null;
		// Only class elements whose parent is control match. A class child inside a group has the
		// path control.group.class and is not picked up here.
		classNode = getElement("control", "class");
		while (classNode != null)
		{
			if(!classNode.getNodeName().equals("class"))
			{
				classNode = classNode.getNextSibling(); 
				continue;
			}
			if (!classNode.hasAttributes())
			{
				classNode = classNode.getNextSibling(); 
				continue;
			}
			name = getNodeAttribute(classNode, "name");
			nodeList = classNode.getChildNodes();
			Node node = null;
			String nodeName = null;
			int typeScheme = DefaultTypeScheme;
			String logcustom = null; 
			String mapping = null;
			Vector methods = new Vector();
			
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				nodeName = node.getNodeName();
				if (nodeName.equals("method")
					|| nodeName.equals("scheme")
					|| nodeName.equals("category")
					|| nodeName.equals("mapping"))
				{
					if (nodeName.equals("method"))
					{ 
						String methodName = getNodeAttribute(node, "name");
						String methodValue = getNodeAttribute(node, "value");
						String methodMapping = getNodeAttribute(node, "mapping");			
						if (methodName != null)
						{
							// Stack traces name constructors <init>. The configuration writes
							// [init] in any letter case, and it is rewritten so the name matches
							// what Invoker reads from a trace.
							if (methodName.equalsIgnoreCase("[init]"))
							{	// 修正[init] ==> <init>
								methodName = "<init>";
							}
							// MethodTag parses value into an int scheme, using 0 with a printed
							// error when it is missing or not a number.
							methods.addElement(new MethodTag(methodName, methodValue, methodMapping));
						}
					}
					else if(nodeName.equals("scheme"))
					{
						typeScheme = ExcPlug.getInt(node.getFirstChild().getNodeValue(), DefaultTypeScheme);
					}
					else if(nodeName.equals("category"))
					{
						logcustom = node.getFirstChild().getNodeValue();
					}
					else if(nodeName.equals("mapping"))
					{
						mapping = node.getFirstChild().getNodeValue();
					}
				}
			}
			ConfigInfo.addClass(name, typeScheme, logcustom, mapping, methods); 
			classNode = classNode.getNextSibling(); 
		}
	}
	
	/**
	* 读取扩展配置内容
	*/
	private static void parseExtend() throws Throwable
	{
		// getNodeValue returns an empty string for a missing element, so these fields are not null
		// after this step completes.
		ExtendTypeCode = getNodeValue(
			"control".concat(".").concat("extends"),
			"code");
		ExtendTypeScheme = getNodeValue(
			"control".concat(".").concat("extends"),
			"scheme");
		ExtendOutput = getNodeValue(
			"control".concat(".").concat("extends"),
			"output");
	}
	
	/**
	* 解析默认模式
	*/
	private static void parseDefault() throws Throwable
	{
		// With no control.default.scheme text, the empty string cannot be parsed, so ExcPlug
		// prints an error and 0 becomes the default scheme.
		DefaultTypeScheme = ExcPlug.getInt(
			getNodeValue(
				"control".concat(".").concat("default"),
				"scheme"), 0);
		CategoriesTrustee.setDefaultID(getNodeValue(
			"control".concat(".").concat("default"),
			"category"));
		DefaultMappingID = getNodeValue(
			"control".concat(".").concat("default"),
			"mapping");
	}
	
	/**
	 * 查找元素
	 * @return Node 成功，返回节点
	 * @param strPath - 元素路径
	 * @param strKey - 元素名称
	 * @see <code>Configurator</code>
	 * @see <code>Configurator.parse()</code>
	 */
	private static Node getElement(String strPath, String strKey) throws Throwable
	{
		// Returns null while no document has been loaded.
		if (doc == null)
			return null;
		NodeList selectElements = null;
		// getElementsByTagName lists matches in document order, so the first element whose path
		// matches is returned.
		selectElements = doc.getElementsByTagName(strKey);
		if ((selectElements == null) || (selectElements.getLength() < 1))
			return null;

		Node selectNode, selectParents;

		for (int i = 0; i < selectElements.getLength(); i++)
		{
			selectNode = selectElements.item(i);
			// Builds the dotted path upward. For example, a category inside logs inside control
			// becomes control.logs.category.
			String strParentPath = strKey;
			selectParents = selectNode;
			while (selectParents != doc)
			{
				selectParents = selectParents.getParentNode();
				// When the parent is the Document, the loop ends without prepending the document
				// node's name.
				if (selectParents == doc)
					continue;
				strParentPath = new StringBuffer().append(selectParents.getNodeName()).append(".").append(strParentPath).toString();
			}
			// Compared ignoring case, so CONTROL.Logs.err also matches control.logs.err.
			if (strParentPath.equalsIgnoreCase(new StringBuffer().append(strPath).append(".").append(strKey).toString()))
				return selectNode;
		}
		return null;
	}

	/**
	 * 返回指定结点的元素数据的值
	 * @return String 成功，返回元素数据的值
	 * @param strPath - 元素的路径
	 * @param strKey - 元素的名称
	 * @see <code>Configurator</code>
	 */
	private static String getNodeValue(String strPath, String strKey) throws Throwable
	{
		Node SelectNode = null;
		
		SelectNode = getElement(strPath, strKey);
		
		// Gives an empty string for a missing element or one without a first child. Otherwise only
		// the first child's value is returned, e.g. 5 for <scheme>5</scheme>.
		if ((SelectNode == null)
			|| (SelectNode.getFirstChild() == null)
			|| (SelectNode.getFirstChild().getNodeValue() == null))
			return "";
		return SelectNode.getFirstChild().getNodeValue();
	}

	/**
	 * 读取属性值
	 * @return String 成功，根据属性名称得到相应的值
	 * @param node - 节点
	 * @param attr - 属性
	 */
	private static String getNodeAttribute(Node node, String attr) throws Throwable
	{
		// The cast requires an Element. The callers pass nodes whose names they matched against
		// element names.
		return ((Element)node).getAttribute(attr);
	}
	
	/**
	 * 得到DOM串接器
	 * @return DocumentBuilder 成功，返回对象
	 * @see <code>Configurator</code>
	 */
	private static DocumentBuilder getDocumentBuilder() throws Throwable
	{
		// 得到文档解析工厂
		DocumentBuilderFactory m_dbfactory = DocumentBuilderFactory.newInstance();
		try
		{
			// 不加载外部实体
			m_dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			m_dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			m_dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Throwable ignored)
		{
			// 解析器不支持时沿用默认设置（早于JAXP 1.3的解析器如Crimson没有setFeature，抛出AbstractMethodError）
		}
		DocumentBuilder db = null;
		try
		{
			// 得到一个DOM解析器
			db = m_dbfactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce)
		{
			// Rethrown unchanged so the public parse overload reports it and returns an empty
			// ExcSet.
			throw pce;
		}
		return db;
	}
	
	/** 
	 * 文件解析成文档
	 * @return Document 文档
	 * @param file - 文件对象
	 * @see <code>Configurator</code>
	 */
	private static Document getDocument(File file) throws Throwable
	{
		// 得到一个DOM解析器
		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		Document document = null;
		// Parse and I/O errors propagate to the public parse overload, which reports them.
		try
		{
			// 通过DOM解析器解析XML文档
			document = db.parse(file);
		}
		catch (Exception ioe)
		{
			throw ioe;
		}
		return document;
	}

	/** 
	 * 输入流解析成文档
	 * @return Document 文档
	 * @param inputStream - 输入流
	 * @see <code>Configurator</code>
	 */
	private static Document getDocument(InputStream inputStream) throws Throwable
	{
		// 得到一个DOM解析器
		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		Document document = null;
		try
		{
			// 通过DOM解析器解析XML文档
			document = db.parse(inputStream);
		}
		catch (Exception ioe)
		{
			throw ioe;
		}
		return document;
	}
}
