/*
 * Resolves XML entities for Struts configuration documents by mapping a known DTD public
 * identifier to a classpath resource, so the DTD is read locally. Each lookup scans the shared
 * Resources.DTD_IDS table, whose rows pair by index with Resources.DTDS; column 0 holds the public
 * identifier and column 2 a version string.
 */
package com.neusoft.unieap.config;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 针对不同版本，使用resolver将publicID与SystemID挂接。
 * <?xml version="1.0" encoding="UTF-8"?>
 * <!DOCTYPE struts-config PUBLIC
 *       "-//Apache Software Foundation//DTD Struts Configuration 1.2//EN"
 *       "http://struts.apache.org/dtds/struts-config_1_2.dtd">
 *  ......
 *  </struts-config>
 */
public class StrutsResolver implements EntityResolver{
	
	/**
	 *  get the inputsource
	 */
	public InputSource resolveEntity(String publicId, String systemId){
		//将不同版本的publicID及systemID与本地挂接
		if (isValidPublicId(publicId)){

			String resource = resourceForPublicId(publicId);
	
				// Any failure, including a resource that getResource cannot find, returns null,
				// which tells the SAX parser to use its default resolution.
				try {
					InputSource inputSource = new InputSource(getClass()
							.getResource(resource).openStream());
					return inputSource;
				} catch (Exception ex) {
					return null;
				}
	 	}
		return null;
	}	

	private static String resourceForPublicId(String publicId) {
		for (int i = 0; i < Resources.DTD_IDS.length; i++) {
			if (Resources.DTD_IDS[i][0].equals(publicId)) {
				return Resources.DTDS[i];
			}
		}
		return null;
	}

	public static boolean isValidPublicId(String publicId) {
		for (int i = 0; i < Resources.DTD_IDS.length; i++) {
			if (Resources.DTD_IDS[i][0].equals(publicId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when no row matches publicId.
	 */
	public static String versionForPublicId(String publicId) {
		for (int i = 0; i < Resources.DTD_IDS.length; i++) {
			if (Resources.DTD_IDS[i][0].equals(publicId)) {
				return Resources.DTD_IDS[i][2];
			}
		}
		return null;
	}
}
