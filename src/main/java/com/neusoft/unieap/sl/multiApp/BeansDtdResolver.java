/*
 * Resolves DTDs from the classpath, looking first in Struts' resource folder and then in Spring's,
 * so that validating XML parsing can proceed offline. Returning null leaves resolution to the
 * parser's default handling of the system ID.
 */
package com.neusoft.unieap.sl.multiApp;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 从类路径载入配置文件的DTD(Struts的struts-config、Spring的beans)，使校验解析不需访问网络；
 * 其他DTD返回null，按系统ID读取。
 */
public class BeansDtdResolver implements EntityResolver {

	private static final String[] DTD_PATHS = {"/org/apache/struts/resources/",
			"/org/springframework/beans/factory/xml/"};

	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId == null || !systemId.endsWith(".dtd"))
			return null;
		// Only the file name after the last slash is kept: "a/b/c.dtd" gives "c.dtd". The first
		// folder that has the file wins.
		String name = systemId.substring(systemId.lastIndexOf('/') + 1);
		for (int i = 0; i < DTD_PATHS.length; i++) {
			InputStream in = BeansDtdResolver.class.getResourceAsStream(DTD_PATHS[i] + name);
			if (in != null) {
				InputSource source = new InputSource(in);
				source.setPublicId(publicId);
				source.setSystemId(systemId);
				return source;
			}
		}
		return null;
	}
}
