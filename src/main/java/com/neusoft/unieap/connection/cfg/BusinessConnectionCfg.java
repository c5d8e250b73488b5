/*
 * Finds and parses the business connection XML config, then answers lookups of the pool
 * implementation class from it. On first use, getBizConnPoolImplClassSet calls load. load opens
 * the file through getInputStreamForConfigFile, which tries the UniEAP conf directory, then the
 * class's own directory, then its JAR. reload then feeds the stream to BusinessConnectionHandler
 * through a SAX parser. The static isConfigLoad flag and bizConnSets map hold the loaded state for
 * every caller, so after one successful parse the file is not read again.
 */
package com.neusoft.unieap.connection.cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class BusinessConnectionCfg {	
	private static String configxmlFileName = "business-connection-config.xml";	
	private static Logger logger = Logger.getLogger("com.neusoft.unieap.connection");
	
	/**
	 * Set only after a successful parse, and volatile so the unlocked check in
	 * getBizConnPoolImplClassSet sees a value set by load in another thread.
	 */
	private static volatile boolean isConfigLoad = false;
	/**
	 * Replaced by the handler's result map, whose keys are handler keys such as "bizConnImplClass"
	 * and whose values are the trimmed element text.
	 */
	private static Map bizConnSets = new HashMap();
	
	private static boolean isFileValid(String filePath){
		File file = new File(filePath);
		boolean result = false;
		if(file.exists() && file.isFile())
			result = true;
		return result;
	}
	
	private static InputStream getInputStreamFromFile(String fileName){
		File file = new File(fileName);
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * Returns true when the file is missing from the conf directory, telling the caller to move on
	 * to the next location.
	 */
	private static boolean doPolicy1(String UniEAPConfPath){
		String path = UniEAPConfPath + "unieap/connection/" + configxmlFileName;
		return !isFileValid(path);
	}
	
	/*
	 * Without an explicit file name, the config file is looked up in the
	 * UniEAP conf directory, then next to this class, then inside its JAR.
	 */
	private static InputStream getInputStreamForConfigFile(String fileName){
		InputStream is = null;
		
		
		if(fileName==null){
			boolean tryNextPolicy = false;
			String path = null;
			
			Class localClz = null;
			// Resolves this class once and keeps it in cachedClass; the localizer uses the class
			// file's location to derive the candidate directories.
			localClz = cachedClass;
			if(localClz==null){
				try {
					localClz = Class.forName("com.neusoft.unieap.connection.cfg.BusinessConnectionCfg");
					cachedClass = localClz;
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
			}
			UniEAPConfLocalizer localizer = new UniEAPConfLocalizer(localClz);
			
			path = localizer.getConfigPath();
			                
			if (path != null) {
				// Example: conf path "/srv/app/WEB-INF/conf/" gives
				// "/srv/app/WEB-INF/conf/unieap/connection/business-connection-config.xml", and
				// fileName is set only if that file exists.
				tryNextPolicy = doPolicy1(path);
				if (!tryNextPolicy) {
					fileName = path + "unieap/connection/" + configxmlFileName;
					logger.info(new StringBuffer("Using business connection pool config file in '").append(fileName).append("'.").toString());
					System.out.println("[UniEAP Connection Module] "
									+ new StringBuffer("Using business connection pool config file in '").append(fileName).append("'.").toString());
				}
				
			} else {
				tryNextPolicy = true;
			}
			
			if (tryNextPolicy) {
				tryNextPolicy = false;
				// Second location: the directory holding the class file, used only when the class
				// is not packed in a JAR. fileName keeps this path even when the file is missing.
				if (!localizer.isBaseClassInJar()) {
					fileName = localizer.getBaseClassPath() + configxmlFileName;
					if (!isFileValid(fileName)) {
						tryNextPolicy = true;
					} else{
						logger.info(new StringBuffer("Using business connection pool config file in '").append(fileName).append("'.").toString());
						System.out.println("[UniEAP Connection Module] "
								+ new StringBuffer("Using business connection pool config file in '").append(fileName).append("'.").toString());
					}
						
				} else {
					tryNextPolicy = true;
				}
			}

			if (tryNextPolicy) {
				tryNextPolicy = false;
				// Third location: the entry under the class's package path inside its JAR. When
				// the class is not in a JAR the JAR path is null, File(null) throws
				// NullPointerException, and the catch leaves is null.
				try {
					String jarFilePath = localizer.getBaseClassJARFilePath();
					is = UniEAPConfLocalizer.getFileInputStreamInJar(jarFilePath, "com/neusoft/unieap/connection/cfg/" + configxmlFileName);
					logger.info(new StringBuffer("Using business connection pool config file in JAR file '").append(jarFilePath).append("', which path is '")
											.append("com/neusoft/unieap/connection/cfg/" + configxmlFileName).append("'.").toString());
					System.out.println("[UniEAP Connection Module] "
									+ new StringBuffer("Using business connection pool config file in JAR file '").append(jarFilePath).append("', which path is '")
											.append("com/neusoft/unieap/connection/cfg/" + configxmlFileName).append("'.").toString());
				} catch (Exception ex) {
					is = null;
					ex.printStackTrace();
				}
			}
			 
		}
		// When no JAR stream was found, opens a plain file: either the caller's explicit fileName
		// or the path chosen above. If that file is missing, null is returned, and reload turns
		// null into an exception.
		if ((is == null)&&(fileName != null)&&(isFileValid(fileName))) {
			is = getInputStreamFromFile(fileName);
		}
					
		return is;
	}
	
	/**
	 * Filled lazily by getInputStreamForConfigFile; static and package-private, so every lookup
	 * shares it.
	 */
	static Class cachedClass;

	/**
	 * Synchronized so that concurrent first calls parse only once, with the flag rechecked inside
	 * the lock. A null fileName searches the default locations. A failed load leaves the flag
	 * false, so the next call tries again.
	 */
	public static synchronized void load(String fileName) throws Exception {	
		if(!isConfigLoad) reload(getInputStreamForConfigFile(fileName));
	}

	private static void reload(InputStream configFileInputStream) throws Exception {	
		if (configFileInputStream == null)
			throw new Exception("Failed to load '" + configxmlFileName + "' in all possible location.");
			
		// The reader uses the platform default charset, so the parser receives characters and does
		// not act on the file's declared encoding.
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(configFileInputStream);
			BusinessConnectionHandler handler = new BusinessConnectionHandler(); 
			XMLReader parser = XMLReaderFactory.createXMLReader(
					"org.apache.xerces.parsers.SAXParser");
			// External general entities, external parameter entities and external DTDs are not
			// loaded, so the parse reads only the given stream.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource input = new InputSource(isr);
			parser.setContentHandler(handler);
			parser.parse(input);
			// Only IOException is wrapped here; SAX parse errors propagate unchanged and leave
			// isConfigLoad false.
			bizConnSets = handler.getConnTransIntegrationMap();
			isConfigLoad = true;
		} catch (IOException e) {
			logger.error("Failed to load business connection pool configuration file '"+configxmlFileName+"', please check the content of the file.");
			throw new Exception("Failed to load business connection pool configuration file '"+configxmlFileName+"', please check the content of the file.",e); 
		} finally {
			isr.close();
		}
	}
		
	/**
	 * configName must match a handler key such as "bizConnImplClass", whose value is the
	 * business-connection-class text. An unknown key or a missing element throws rather than
	 * returning null.
	 */
	public static String getBizConnPoolImplClassSet(String configName) throws Exception{
		String result = null;
		if(!isConfigLoad)
			load(null);
		result=(String)bizConnSets.get(configName);
        if (result == null)
            throw new Exception("Can not find business connection pool implemention class. Please check the config file "+ configxmlFileName);
		return result;
	}

}
