/*
 * Lets the page tree walk list only what it can recurse into or parse. The .jsp suffix test is
 * case-sensitive.
 */
package com.neusoft.unieap.service.security.resource.adapters.page;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接受jsp文件和目录。
 */
class FileFilterImpl implements FileFilter{
	public boolean accept(File file) {
		if(file.isFile()){
			if(file.getName().endsWith(".jsp"))
				return true;
		}else if(file.isDirectory()){
			return true;
		}
		
		
		return false;
	}
}
