/*
 * Derives file system locations from where a given class was loaded: the WEB-INF/conf directory
 * above it, the directory of its class file, and the JAR that holds it; it can also open an entry
 * inside a JAR. Every location starts from the class file's resource URL, with URL scheme prefixes
 * stripped by clearPrefixInURL. Results are cached per instance, with NONE or -1 marking a value
 * not yet computed.
 */
package com.neusoft.unieap.connection.cfg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class UniEAPConfLocalizer {
	
	/**
	 * -1 means not yet checked, 1 means the class is in a JAR, 0 means it is not; set on the first
	 * isBaseClassInJar call.
	 */
	private int isBaseClassInJar = -1;
	private static final String CONFIGPATHSYMBOL		= "/WEB-INF";
	private static final String JARFILESYMBOL			= ".jar!/";
	private static final String[] prefixLibrary			= {"file:","jar:","zip:","wsjar:"};	
	// marks a cached path that has not been computed yet
	private static final String NONE					= "\r";
	private Class baseClass = null;
	private String cache_BaseClassJARFilePath = NONE;
	private String cache_BaseClassPath = NONE;
	private String cache_UniEAPConfigPath = NONE;
	
	private static String clearPrefixInURL(String strToClear){
		for(int i=0;i<prefixLibrary.length;i++){
			if(strToClear.startsWith(prefixLibrary[i])){
				strToClear = strToClear.substring(prefixLibrary[i].length());
				// Restarts the scan after each removal so stacked prefixes are all stripped, e.g.
				// "jar:file:/app/lib/x.jar!/a/B.class" becomes "/app/lib/x.jar!/a/B.class".
				i=-1;
			}
		}		
		return strToClear;
	}
	
	public boolean isBaseClassInJar() {
		if (isBaseClassInJar==-1) {
			String configPath = getClassLocation(baseClass);
			if (configPath.indexOf(JARFILESYMBOL) != -1) {
				isBaseClassInJar = 1;
				return true;
			} else{
				isBaseClassInJar = 0;
				return false;
			}
		} else {
			if(isBaseClassInJar==1)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Looks up the class's own .class file by simple name, relative to its package, and turns %20
	 * back into spaces. If no such resource exists, the resulting failure is rethrown as
	 * RuntimeException.
	 */
	private static String getClassLocation(Class clazz){
		String thisClassName = clazz.getName();
		String thisClassFileName = thisClassName.substring(thisClassName.lastIndexOf(".") + 1)
		+ ".class";
		URL pathUri = null;
		try {
			pathUri = clazz.getResource(thisClassFileName);
			return pathUri.getPath().replaceAll("%20", " ");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("can not locate class:" + thisClassName);
		}

	}
	
	public UniEAPConfLocalizer() {
		baseClass = this.getClass();
	}
	
	public UniEAPConfLocalizer(Class baseClass) {
		if(baseClass==null){
			this.baseClass = this.getClass();
		}
		else{
			this.baseClass = baseClass;
		}
	}
	
	public String getConfigPath() {
		if (NONE.equals(this.cache_UniEAPConfigPath)) {
			String result = null;
			String configPath = clearPrefixInURL(getClassLocation(this.baseClass));
			// Cuts after the first "/WEB-INF" and appends "/conf/", so
			// "/srv/app/WEB-INF/classes/a/B.class" gives "/srv/app/WEB-INF/conf/". Without
			// "/WEB-INF" the result is null, and null is cached because it no longer equals NONE.
			int temp = configPath.indexOf(CONFIGPATHSYMBOL);
			if (temp != -1) {
				result = configPath.substring(0,						
						temp + CONFIGPATHSYMBOL.length()) + "/conf/";				
			}
			this.cache_UniEAPConfigPath = result;
		}

		return this.cache_UniEAPConfigPath;
	}
	
	public String getBaseClassPath() {
		if (this.cache_BaseClassPath.equals(NONE)) {
			String result = clearPrefixInURL(getClassLocation(this.baseClass));
			// Keeps everything up to and including the last slash, so for a class in a JAR the
			// result still contains ".jar!/".
			int temp = result.lastIndexOf('/');
			if (temp != -1) {
				result = result.substring(0,temp+1);
			}
			this.cache_BaseClassPath = result;
		}
		return this.cache_BaseClassPath;

	}
	public String getBaseClassJARFilePath() {
		if (isBaseClassInJar()==true){
			if(this.cache_BaseClassJARFilePath.equals(NONE)){
				String tmp = clearPrefixInURL(getClassLocation(this.baseClass));
				// Subtracting 2 drops the "!/" but keeps ".jar": "/app/lib/x.jar!/a/B.class" gives
				// "/app/lib/x.jar".
				int loc = tmp.indexOf(JARFILESYMBOL);
				this.cache_BaseClassJARFilePath = tmp.substring(0,loc
						+ JARFILESYMBOL.length() - 2);
			}
			return this.cache_BaseClassJARFilePath;
		} else
			return null;
	}

	public String getBaseClassName() {
		return this.baseClass.getName();
	}

	private static void closeQuietly(JarFile jar) {
		if (jar == null) return;
		try {
			jar.close();
		} catch (IOException e) {
		}
	}

	/**
	 * On success the JarFile stays open, because the returned stream reads through it; it is
	 * closed on the two failure paths inside the try. A missing JAR, a missing entry or an I/O
	 * error is thrown as RuntimeException, never returned as null.
	 */
	public static InputStream getFileInputStreamInJar(String JARFilePath,
			String fileNameInJar) throws RuntimeException {
		File jarFile = new File(JARFilePath);
		if (jarFile.exists() && jarFile.isFile()) {
			InputStream is = null;
			JarFile jar = null;
			try {
				jar = new JarFile(jarFile);
				ZipEntry entry = jar.getEntry(fileNameInJar);
				if (entry==null) {
					closeQuietly(jar);
					throw new RuntimeException("Can not find '" + fileNameInJar
						+ "' in JAR file , which path is '" + JARFilePath
						+ "'.");
				}
				is = jar.getInputStream(entry);
			} catch (IOException ex) {
				closeQuietly(jar);
				throw new RuntimeException(
						"I/O exception occured while trying to get an input stream from '"
								+ JARFilePath + "'.", ex);
			}
			return is;
		} else
			throw new RuntimeException("Can not find JAR file, which path is '"
					+ JARFilePath + "'.");

	}
}
