/*
 * Declares the settings a rich editor reads: a base directory, allowed and denied file extensions
 * for attachments, images and flash media, and a map of other properties.
 */
package com.neusoft.unieap.ria.richeditor;

import java.util.HashMap;

public interface IRichEditorConfig {
	String getBaseDir();

	void setBaseDir(String baseDir);

	/**
	 * 附件可允许的文件后缀名
	 */
	String getAllowedExtensionsFile();

	/**
	 * 附件不允许的文件后缀名
	 */
	String getDeniedExtensionsFile();

	/**
	 * 图象可允许的文件后缀名
	 */
	String getAllowedExtensionsImage();

	/**
	 * 图象不允许的文件后缀名
	 */
	String getDeniedExtensionsImage();

	/**
	 * 影音可允许的文件后缀名
	 */
	String getAllowedExtensionsFlash();

	/**
	 * 影音不允许的文件后缀名
	 */
	String getDeniedExtensionsFlash();

	/**
	 * 其余附加属性
	 */
	HashMap getOtherProp();

}
