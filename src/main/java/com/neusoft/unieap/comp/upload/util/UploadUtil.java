/*
 * Strips client-side paths and extensions from uploaded file names, handling both slash and
 * backslash separators.
 */
package com.neusoft.unieap.comp.upload.util;

/**
 * 上传文件名的处理.
 */
public class UploadUtil {

	/**
	 * 去掉客户端路径(/或\\之前的部分), 如 C:\\a\\b.txt -> b.txt
	 */
	public static String getFileName(String pathName) {
		if (pathName == null)
			return null;
		int pos = Math.max(pathName.lastIndexOf('/'), pathName.lastIndexOf('\\'));
		return pos < 0 ? pathName : pathName.substring(pos + 1);
	}

	/**
	 * 扩展名, 如 exp.txt -> txt; 无扩展名时为空串.
	 */
	public static String getFileExt(String name) {
		String fileName = getFileName(name);
		if (fileName == null)
			return "";
		int pos = fileName.lastIndexOf('.');
		// Uses the last dot, so 'a.tar.gz' gives 'gz' and 'name.' gives an empty string.
		return pos < 0 ? "" : fileName.substring(pos + 1);
	}
}
