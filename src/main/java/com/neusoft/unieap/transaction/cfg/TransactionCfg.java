/*
 * Finds transaction.xml and parses it once with TransactionHandler, keeping a map from each
 * configuration name to its Properties. The load happens either through an explicit load(dir)
 * call, or lazily in getTransProperties, which derives the directory from where this class sits
 * under WEB-INF. isConfigLoad is set only after a successful parse, so a failed load is tried
 * again on the next call.
 */
package com.neusoft.unieap.transaction.cfg;

import com.neusoft.unieap.transaction.exception.TransactionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class TransactionCfg {
	/**  配置文件名称 */
	private static final String configxmlFileName = "transaction.xml";;

	/**
	 * Together with TRANSACTIONPATH this gives the lookup directory "<web
	 * root>/WEB-INF/conf/unieap/transaction".
	 */
	private static final String CONFIGPATHSYMBOL = "/WEB-INF";

	private static final String TRANSACTIONPATH = "/conf/unieap/transaction";
	private static final String FILEPREFIX = "file:";
	
	private static Logger logger = Logger.getLogger("com.neusoft.unieap.transaction");
		
	private static volatile boolean isConfigLoad = false;
	
	/**
	 * reload replaces this map wholesale with the handler's map.
	 */
	private static volatile Map transPropertiesMap = new HashMap();
	
	/**
	 * 确定文件存在的存在性以及文件性质。
	 * @param filePath
	 * @return
	 */
	private static boolean isFileValid(String filePath){
		File f = new File(filePath);
		boolean result = false;
		if(f.exists()&&f.isFile()){
			result = true;
		}
		return result;
	}
	/**
	 * 根据文件地址获取文件流。
	 * @param fileName
	 * @return
	 */
	private static InputStream getInputStreamFromFile(String fileName){
		File f = new File(fileName);
		try {
			return new FileInputStream(f);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	private static InputStream getInputStreamForConfigFile(String filePath)
			throws Exception {
		InputStream is = null;
		// A missing path or a directory gives null, which reload turns into a "Failed to load"
		// exception.
		if(isFileValid(filePath)){
			is = getInputStreamFromFile(filePath);//找到配置文件
		}
		return is;
	}
	/**
	 * load 配置文件路径下的配置文件.
	 * @param filePath
	 * @throws TransactionException
	 */
	public synchronized static void load(String filePath)throws TransactionException{
		// This check sits outside the try, so the caller receives IllegalArgumentException rather
		// than TransactionException.
		if(filePath == null || filePath.equals("")){
			throw new IllegalArgumentException("transaction path is null!");
		}
		try {
			// The flag is checked inside this synchronized method, so callers racing through the
			// unsynchronized getTransProperties parse the file only once.
			if(!isConfigLoad){
				reload(getInputStreamForConfigFile(filePath+"/"+configxmlFileName));
			}
		} catch (Exception e) {
			// The cause is replaced by a fixed message.
			throw new TransactionException("can not initialize transaction manager!");
		}
	}
	
	/**
	 * @param configFileInputStream the config file stream.
	 * @throws Exception If an error occurs while loading the config file.
	 */
	private static void reload(InputStream configFileInputStream) throws Exception {
		if (configFileInputStream == null) {
			throw new Exception("Failed to load 'transaction.xml' in all possible location.");
		}

        InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(configFileInputStream);
			TransactionHandler handler = new TransactionHandler();
			// Requires the Xerces parser class on the classpath.
			XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			// 不解析外部实体
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A document that declares an external DTD is parsed without that DTD being fetched.
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			org.xml.sax.InputSource input = new org.xml.sax.InputSource(isr);

	        parser.setContentHandler(handler);
			parser.parse(input);
	        // The map is published before the volatile flag is set, so a reader that sees the flag
	        // as true also sees the new map.
	        transPropertiesMap = handler.getTransPropertiesMap();
	        isConfigLoad = true;
		} catch (IOException  e) {
			logger.error("Failed to load UNIEAP Transaction configuration file 'transaction.xml', please check the content of the file.");
			throw new Exception("Failed to load UNIEAP Transaction configuration file 'transaction.xml', please check the content of the file.", e);
		} finally {
        	isr.close();
        }
	}
	
	public static Properties getTransProperties(String transName)throws Exception{
		Properties prop = null;
		if(!isConfigLoad){
			loadCfgByClass();
		}
		prop = (Properties)transPropertiesMap.get(transName);
		// A name that is absent from the file is an error here; TransactionManagerAdaptor falls
		// back only for "default".
		if(prop == null){
			throw new Exception("can not find UNIEAP Transaction implemention class which name is '"
					+ transName
					+ "'. Please check the config file: "+configxmlFileName);
		}
		return prop;
	}
	
	/**
	 * 通过TransactionCfg本身取得获取加载配置文件
	 *
	 */
	private static void loadCfgByClass(){
		String thisClassName = TransactionCfg.class.getName();
		int temp = thisClassName.lastIndexOf(".")+1;
		// Gives "TransactionCfg.class", which getResource resolves relative to this class's
		// package.
		String thisClassFileName = thisClassName.substring(temp) + ".class";
		URL pathUri = null;
		try {
			pathUri = TransactionCfg.class.getResource(thisClassFileName);
			String classPath = pathUri.getPath().replaceAll("%20", " ");
			// A class loaded from a jar has a path beginning with "file:", and that prefix is
			// removed here.
			if (classPath.startsWith(FILEPREFIX)) {
				classPath = classPath.substring(FILEPREFIX.length());
			}
			// For example, "/app/WEB-INF/lib/x.jar!/com/..." splits to "/app", which yields
			// "/app/WEB-INF/conf/unieap/transaction".
			String[] paths = classPath.split(CONFIGPATHSYMBOL);

			String webPath = paths[0] + CONFIGPATHSYMBOL + TRANSACTIONPATH;
			load(webPath);
		} catch (Exception e) {
			e.printStackTrace(); 
			// Every failure, a missing configuration file included, surfaces as a
			// RuntimeException; TransactionManagerAdaptor catches it as an Exception.
			throw new RuntimeException("can not locate class:" + thisClassName);
		}
		
	}
}
