/*
 * Resolves a DTD reference by taking the file name after the last "/" of the system ID and loading
 * it from org/apache/struts/resources on the class path. It returns null when the system ID or the
 * resource is missing.
 */
package com.neusoft.unieap.example.permissionconf.pagepermission;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 解析struts-config时从struts包内读取其DTD，不访问网络
 */
public class StrutsDtdResolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId == null)
			return null;
		String name = systemId.substring(systemId.lastIndexOf('/') + 1);
		InputStream in = getClass().getClassLoader().getResourceAsStream("org/apache/struts/resources/" + name);
		return in == null ? null : new InputSource(in);
	}
}
